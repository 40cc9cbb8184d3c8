/*
 * Opens the company executives screen the way the stock profile tab does and checks what it lists
 * from the replacement server. open hosts StockProfileFragment in a bare FragmentActivity, taps
 * its more link, and builds the screen from the intent that tap starts, so the screen receives the
 * same extras as in the app. One stock has three executives on the server. Another has none, which
 * the adapter shows as a footer with empty data.
 */
package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.AppTestBase;
import com.wl.trade.ReplacementServer;
import com.wl.trade.R;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.view.activity.CompanyExecutivesActivity;
import com.wl.trade.quotation.view.fragment.StockProfileFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


/** The company executives screen, opened from the stock detail's profile tab as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyExecutivesTest extends AppTestBase {

    /** Shows the stock detail's profile tab and taps the executives' "more" link. */
    private CompanyExecutivesActivity open(IndividualBean bean) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookup on the
        // next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StockProfileFragment.newInstance(bean)).commitNow();
        // The id is searched from the host's root, so the first tv_desc in the hierarchy is the
        // link that gets clicked.
        host.findViewById(R.id.tv_desc).performClick();
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CompanyExecutivesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CompanyExecutivesActivity.class, intent).setup().get();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void listsTheExecutivesTheServerAnswers() throws Exception {
        CompanyExecutivesActivity screen = open(new IndividualBean("00700", "Tencent", MarketType.HK, 1));
        TextView name = screen.findViewById(R.id.tv_stock_name_id);
        // Only the ending is checked, so the header may put other text, such as the code, before
        // the name.
        assertTrue(name.getText().toString().endsWith("Tencent"));
        RecyclerView list = screen.findViewById(R.id.rv_company_executives_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The adapter fills when the server answers. Waiting for any data and then asserting
        // exactly three also catches extra rows.
        ReplacementServer.waitFor(() -> !adapter.getData().isEmpty());
        assertEquals(3, adapter.getData().size());
        // The activity was never made visible, so the list is measured and laid out by hand within
        // a 1080 by 1920 frame to create the row views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView firstName = list.getChildAt(0).findViewById(R.id.tv_left);
        assertEquals("Ma Huateng", firstName.getText().toString());
    }

    @Test
    public void showsNoDataForAStockWithoutCompanyData() throws Exception {
        CompanyExecutivesActivity screen = open(new IndividualBean("09988", "Alibaba", MarketType.HK, 1));
        RecyclerView list = screen.findViewById(R.id.rv_company_executives_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // With no data, the adapter gains a footer while its data stays empty. The footer count is
        // therefore the signal that the answer has arrived.
        ReplacementServer.waitFor(() -> adapter.getFooterLayoutCount() > 0);
        assertEquals(0, adapter.getData().size());
    }
}
