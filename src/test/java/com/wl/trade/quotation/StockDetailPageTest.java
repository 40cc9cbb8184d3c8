package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiniu.quotation.fragments.NewBaseStockChartModuleFragment;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.quotation.view.widget.IndividualHeaderBar;
import com.wl.trade.widget.stockChartViewAll.StockChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The stock detail page, opened the way the app's lists open it: its header and its chart module. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailPageTest extends AppTestBase {

    @Test
    public void detailPageShowsTheHeaderAndTheChartModule() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStockDetail(list, "00700.HK", "Tencent", "1");
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(NewIndividualDetailActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<NewIndividualDetailActivity> controller =
                Robolectric.buildActivity(NewIndividualDetailActivity.class, opened).setup().visible();
        NewIndividualDetailActivity page = controller.get();
        ShadowLooper.idleMainLooper();

        IndividualHeaderBar header = page.findViewById(R.id.header_bar);
        TextView name = header.findViewById(R.id.tvStockName);
        assertEquals("Tencent", name.getText().toString());

        NewBaseStockChartModuleFragment chart = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewBaseStockChartModuleFragment) {
                chart = (NewBaseStockChartModuleFragment) fragment;
            }
        }
        assertNotNull(chart);
        View module = chart.getView();
        assertNotNull(module);
        StockChart stockChart = module.findViewById(R.id.mMaxBugChartView);
        assertNotNull(stockChart);
        // The module opens on the day's time-share, with the periods to switch to.
        assertTrue(((android.widget.RadioButton) module.findViewById(R.id.rbTimeSharing)).isShown());
        assertTrue(module.findViewById(R.id.rbKDay).isShown());
        assertEquals(page.getString(R.string.time_division),
                ((TextView) module.findViewById(R.id.rbTimeSharing)).getText().toString());

        // Leaving the page stops the chart's trend refresh.
        controller.pause().stop().destroy();
    }
}
