package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.view.activity.CompanyExecutivesActivity;
import com.wl.trade.quotation.view.fragment.StockProfileFragment;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The company executives screen, opened from the stock detail's profile tab as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyExecutivesTest extends AppTestBase {

    /** Shows the stock detail's profile tab and taps the executives' "more" link. */
    private CompanyExecutivesActivity open(IndividualBean bean) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StockProfileFragment.newInstance(bean)).commitNow();
        host.findViewById(R.id.tv_desc).performClick();
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CompanyExecutivesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CompanyExecutivesActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheStockAndNoDataWhenNoListCame() throws InterruptedException {
        // No server answers this path here: the list ends with its no-data row.
        CompanyExecutivesActivity screen = open(new IndividualBean("00700", "Tencent", MarketType.HK, 1));
        TextView name = screen.findViewById(R.id.tv_stock_name_id);
        assertTrue(name.getText().toString().endsWith("Tencent"));
        RecyclerView list = screen.findViewById(R.id.rv_company_executives_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getFooterLayoutCount() > 0);
        assertEquals(0, adapter.getData().size());
        assertEquals(1, adapter.getFooterLayoutCount());
    }

    @Ignore("needs the replacement server's route GET /finance/stocknews/app/api/executives")
    @Test
    public void listsTheExecutivesTheServerAnswers() throws Exception {
        java.lang.reflect.Method start = Class.forName("com.wl.trade.ReplacementServer").getDeclaredMethod("start");
        start.setAccessible(true);
        start.invoke(null);
        CompanyExecutivesActivity screen = open(new IndividualBean("00700", "Tencent", MarketType.HK, 1));
        RecyclerView list = screen.findViewById(R.id.rv_company_executives_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        assertTrue(adapter.getData().size() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView firstName = list.getChildAt(0).findViewById(R.id.tv_left);
        assertTrue(firstName.getText().length() > 0);
    }
}
