/*
 * Tests the stock detail activity, opened through StockNavigator with the Intent a list would
 * send. It covers the day candles, chip distribution, the news and notice tabs opening the web
 * screen, the pushed header price, and the header with the chart module. openTencent, find and
 * list are package-visible because MarketServerAnswersTest reuses them. find walks fragment
 * managers down into children, and list walks views depth-first for the first RecyclerView. Tests
 * poll through ReplacementServer.waitFor, and before reading or clicking rows they measure and lay
 * out lists with fixed bounds so the rows exist as views.
 */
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
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wl.trade.AppTestBase;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.quotation.view.fragment.ChipDistributionFragment;
import com.wl.trade.quotation.view.fragment.NewsFragment;
import com.wl.trade.quotation.view.fragment.NoticeFragment;
import com.wl.trade.main.bean.InformationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry;
import com.wl.trade.R;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.quotation.view.widget.IndividualHeaderBar;
import com.wl.trade.widget.stockChartViewAll.StockChart;

import org.junit.BeforeClass;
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

    /**
     * The server starts once for the class, before any detail page requests data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * The detail is opened through openStockDetail from a bare activity, rebuilt from the recorded
     * Intent, made visible so isShown works, and the looper is idled once.
     */
    static NewIndividualDetailActivity openTencent() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStockDetail(list, "00700.HK", "Tencent", "1");
        NewIndividualDetailActivity page = Robolectric.buildActivity(NewIndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * The search is depth-first, checking each fragment before its children. Children are searched
     * only when the fragment is added, because getChildFragmentManager throws
     * IllegalStateException on a fragment that is not attached. The result is null when nothing
     * matches.
     */
    static <T extends Fragment> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns the view itself when it is a RecyclerView, otherwise the first one found
     * depth-first, or null; rows() turns that null into an empty list.
     */
    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dayKLineDrawsTheServersCandles() throws Exception {
        NewIndividualDetailActivity page = openTencent();
        View module = find(page.getSupportFragmentManager(), NewBaseStockChartModuleFragment.class).getView();
        StockChart chart = module.findViewById(R.id.mMaxBugChartView);
        // Clicking the day period switches the chart from the time-share to day candles.
        module.findViewById(R.id.rbKDay).performClick();
        // The condition idles the looper on each poll and counts only KLineEntry items, waiting
        // for more than 20 candles.
        ReplacementServer.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            long candles = chart.getConfig().getEntries().stream().filter(e -> e instanceof KLineEntry).count();
            return candles > 20;
        });
        // The loop keeps the last KLineEntry in entry order, skipping the other kinds of entries.
        KLineEntry last = null;
        for (Object entry : chart.getConfig().getEntries()) {
            last = entry instanceof KLineEntry ? (KLineEntry) entry : last;
        }
        // The check needs a sane candle: high at least low, and low above 0.
        assertTrue(last.getHighPrice() >= last.getLowPrice() && last.getLowPrice() > 0);
    }

    @Test
    public void chipDistributionListsTheServersChips() throws Exception {
        NewIndividualDetailActivity page = openTencent();
        ChipDistributionFragment chips = find(page.getSupportFragmentManager(), ChipDistributionFragment.class);
        assertNotNull(chips);
        ViewGroup rows = chips.getView().findViewById(R.id.chart_ll_chip_rows);
        // The test waits for more than one child row in the chip table before reading the average
        // cost.
        ReplacementServer.waitFor(() -> rows.getChildCount() > 1);
        String cost = ((TextView) chips.getView().findViewById(R.id.chart_tv_chip_avg_cost)).getText().toString();
        // The regex accepts a decimal number anywhere in the text, so surrounding labels or units
        // do not matter.
        assertTrue(cost, cost.matches(".*\\d+\\.\\d+.*"));
    }

    @Test
    public void aNewsArticleOfTheNewsTabOpensInTheWebScreen() throws Exception {
        NewIndividualDetailActivity page = openTencent();
        NewsFragment news = find(page.getSupportFragmentManager(), NewsFragment.class);
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.vp_quotation)).setCurrentItem(1);
        // Idling after selecting the news tab lets the pager settle before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = list(news.getView());
        ReplacementServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Fixed bounds lay out the list, so the first row exists as a view that can be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        Intent article = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(AdvancedWebActivity.class.getName(), article.getComponent().getClassName());
        // The web activity is set up from the recorded Intent, and the URL it loaded is read from
        // the shadow WebView.
        AdvancedWebActivity web = Robolectric.buildActivity(AdvancedWebActivity.class, article).setup().get();
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.h10_web_view)).getLastLoadedUrl();
        // Opens a real HTTP connection to that URL, which checks that the server actually serves
        // the article as HTML.
        java.net.HttpURLConnection page2 = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page2.getResponseCode());
        assertTrue(page2.getContentType().startsWith("text/html"));
    }

    @Test
    public void theNoticeTabListsTheStocksNoticesAndOpensOne() throws Exception {
        NewIndividualDetailActivity page = openTencent();
        NoticeFragment notices = find(page.getSupportFragmentManager(), NoticeFragment.class);
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.vp_quotation)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        RecyclerView rows = list(notices.getView());
        // The wait is on the adapter's data, not the drawn children, because the list has not been
        // laid out yet.
        ReplacementServer.waitFor(() -> rows.getAdapter() != null && !((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        // news.json: Tencent's notices, newest first, and none of its news
        @SuppressWarnings("unchecked")
        java.util.List<InformationBean> shown = ((BaseQuickAdapter<InformationBean, ?>) rows.getAdapter()).getData();
        // The exact titles at index 0 and 1 check the newest-first order.
        assertEquals("Tencent: date of board meeting", shown.get(0).getTitle());
        assertEquals("Tencent: monthly return of equity issuer", shown.get(1).getTitle());
        // Every notice must carry the stock's title prefix, so news from other stocks fails the
        // test.
        assertTrue(shown.stream().allMatch(notice -> notice.getTitle().startsWith("Tencent: ")));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(AdvancedWebActivity.class.getName(), opened.getComponent().getClassName());
        AdvancedWebActivity web = Robolectric.buildActivity(AdvancedWebActivity.class, opened).setup().get();
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.h10_web_view)).getLastLoadedUrl();
        // Checks only that the loaded URL contains the notice's file path, whatever host and port
        // come before it.
        assertTrue(url, url.contains("/files/news/5002.html"));
    }

    @Test
    public void theHeaderPriceFollowsTheQuotePush() throws Exception {
        NewIndividualDetailActivity page = openTencent();
        TextView price = page.findViewById(R.id.header_bar).findViewById(R.id.tvPrice);
        // The test waits until the header shows a decimal price before taking the baseline.
        ReplacementServer.waitFor(() -> price.getText().toString().matches("\\d+\\.\\d+"));
        // This first price is the baseline that a later push must change.
        String first = price.getText().toString();
        // The server moves its prices every second and pushes the subscribed stock's quote (403).
        ReplacementServer.waitFor(() -> !price.getText().toString().equals(first));
        // After the change, the price must still have the decimal format.
        assertTrue(price.getText().toString(), price.getText().toString().matches("\\d+\\.\\d+"));
    }

    @Test
    public void detailPageShowsTheHeaderAndTheChartModule() {
        // Opens the page step by step, keeping the controller so the activity can be driven
        // through its ending lifecycle below.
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
        // The header must show the name passed to openStockDetail.
        assertEquals("Tencent", name.getText().toString());

        // Only top-level fragments are scanned here, unlike find, and the last match wins.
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
