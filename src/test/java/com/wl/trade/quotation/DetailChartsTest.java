/*
 * Checks the stock detail pages and their charts against the replacement server. This covers the
 * paged detail a rank list opens, the single-stock detail, the full-screen chart, open orders
 * drawn over the chart, K-line periods and indicator sub-charts, and the time-share chart's right
 * axis. Helpers search fragments recursively through child managers and read the chart's config
 * for its entries and component factories. Tests build each activity from the intent the previous
 * screen recorded, idle the main looper after clicks, and poll ReplacementServer.waitFor for
 * anything the server supplies. Open orders reach the charts as OrderEventX posts on the default
 * EventBus.
 */
package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qiniu.quotation.activitys.StockBigChartActivity;
import com.qiniu.quotation.fragments.ChartModuleEvent;
import com.qiniu.quotation.fragments.NewBaseStockChartModuleFragment;
import com.qiniu.quotation.fragments.TimeShareStockChartModuleFragment;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.bean.StockBaseBean;
import com.wl.trade.main.chart.tag.PendingOrder;
import com.wl.trade.main.chart.tag.PendingOrderView;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.quotation.event.OrderEventX;
import com.wl.trade.quotation.view.activity.IndividualDetailActivity;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment;
import com.wl.trade.quotation.view.fragment.ChartWithTradeByTradeFragment;
import com.wl.trade.quotation.view.fragment.HKETFLanguageUSPanelFragment;
import com.wl.trade.quotation.view.fragment.HKWARRANTLanguageUSPanelFragment;
import com.wl.trade.quotation.view.fragment.IndividualDetailFragment;
import com.wl.trade.quotation.view.fragment.PanelFragment;
import com.wl.trade.quotation.view.fragment.QuotationHKFragment;
import com.wl.trade.quotation.view.fragment.StockGradeFragment;
import com.wl.trade.quotation.view.fragment.TradeByTradeFragment;
import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry;
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig;
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig2;
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig;
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartView;
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartView;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The paged detail of a list, the full-screen chart and the open orders drawn on the charts. */
@RunWith(RobolectricTestRunner.class)
public class DetailChartsTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Depth-first search that returns the first instance of type, a parent before its children, or
     * null. A fragment that is not added is not descended into, because getChildFragmentManager
     * throws for a fragment that is not attached.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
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
     * Builds one order of volume 200 at price 350.00 with direction 1, inside a mutable ArrayList
     * rather than the fixed singleton list.
     */
    private static List<PendingOrder> oneBuyOrder() {
        PendingOrder order = new PendingOrder();
        order.setVolume(200);
        order.setPrice("350.00");
        order.setDirection(1);
        return new ArrayList<>(Collections.singletonList(order));
    }

    /**
     * True once any layer of the chart is a PendingOrderView holding exactly one order, which is
     * the count oneBuyOrder posts.
     */
    private static boolean hasOrderLines(StockChart chart) {
        for (Object layer : chart.getLayers()) {
            if (layer instanceof PendingOrderView && ((PendingOrderView) layer).getPendingOrderList().size() == 1) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRankListOpensPagesThatSwipeThroughItsStocks() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<IndividualBean> stocks = new ArrayList<>();
        stocks.add(new IndividualBean("00700.HK", "Tencent", MarketType.HK, 1));
        stocks.add(new IndividualBean("09988.HK", "Alibaba", MarketType.HK, 1));
        // Opening the list at index 1 makes the second stock the first page shown, as the title
        // check below confirms.
        StockNavigator.startStockList(list, stocks, 1);
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(IndividualDetailActivity.class.getName(), opened.getComponent().getClassName());

        // visible() attaches the window so the pager lays out its pages. The idle then runs
        // whatever the pager and its fragments posted.
        IndividualDetailActivity pages = Robolectric.buildActivity(IndividualDetailActivity.class, opened).setup().visible().get();
        ShadowLooper.idleMainLooper();
        TextView title = pages.findViewById(R.id.tv_pager_title);
        assertEquals("Alibaba", title.getText().toString());
        assertNotNull(find(pages.getSupportFragmentManager(), IndividualDetailFragment.class));

        // Prev moves the pager from index 1 to 0, and the title and subtitle follow the current
        // page.
        pages.findViewById(R.id.iv_pager_prev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewPager) pages.findViewById(R.id.vp_individual_pager)).getCurrentItem());
        assertEquals("Tencent", title.getText().toString());
        assertTrue(((TextView) pages.findViewById(R.id.tv_pager_sub_title)).getText().toString().startsWith("00700.HK"));
    }

    /** The fragments of the type under the manager, nested ones included. */
    private static int count(FragmentManager manager, Class<?> type) {
        int found = 0;
        for (Fragment fragment : manager.getFragments()) {
            // Counts this fragment if it matches, plus, for an added fragment, every match nested
            // below it. Unlike find, it does not stop at the first match.
            found += (type.isInstance(fragment) ? 1 : 0) + (fragment.isAdded() ? count(fragment.getChildFragmentManager(), type) : 0);
        }
        return found;
    }

    /** The paged detail page that the first row of the market tab's HK rank list at that position opens. */
    private static IndividualDetailActivity pagedPage(int list) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.selectTab(MainActivity.TAB_QUOTATION);
        ShadowLooper.idleMainLooper();
        // rvMarketOther holds one row per rank list, and `list` is that row's adapter position.
        RecyclerView ranks = find(main.getSupportFragmentManager(), QuotationHKFragment.class).getView().findViewById(R.id.rvMarketOther);
        // Each poll scrolls the row into view first, because a holder exists only for a laid-out
        // row. The row is ready once marketRankView's second child has at least one child, and
        // that child is the stock tapped next.
        ReplacementServer.waitFor(() -> {
            ranks.scrollToPosition(list);
            RecyclerView.ViewHolder ranked = ranks.findViewHolderForAdapterPosition(list);
            return ranked != null && ((ViewGroup) ranked.itemView.findViewById(R.id.marketRankView)).getChildCount() > 1
                    && ((ViewGroup) ((ViewGroup) ranked.itemView.findViewById(R.id.marketRankView)).getChildAt(1)).getChildCount() > 0;
        });
        ((ViewGroup) ((ViewGroup) ranks.findViewHolderForAdapterPosition(list).itemView.findViewById(R.id.marketRankView)).getChildAt(1)).getChildAt(0).performClick();
        // Building the page from the tap's intent keeps the list and position the rank list
        // passed.
        IndividualDetailActivity pages = Robolectric.buildActivity(IndividualDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return pages;
    }

    @Test
    public void backToAStockOnThePagedPageShowsItsWholePageAgain() throws Exception {
        IndividualDetailActivity pages = pagedPage(0);
        // two stocks on, the first page's view is released; two back, it is made again
        for (int arrow : new int[]{R.id.iv_pager_next, R.id.iv_pager_next, R.id.iv_pager_prev, R.id.iv_pager_prev}) {
            pages.findViewById(arrow).performClick();
            ShadowLooper.idleMainLooper();
        }
        ViewPager pager = pages.findViewById(R.id.vp_individual_pager);
        // FragmentPagerAdapter tags each page fragment as android:switcher, then the pager id,
        // then the item id. That tag finds the first page's fragment even after its view was
        // destroyed and rebuilt.
        View first = pages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_individual_pager + ":"
                + ((FragmentPagerAdapter) pager.getAdapter()).getItemId(0)).getView();
        // Waiting for the data tabs to show gives the rebuilt page time to load before its parts
        // are checked.
        ReplacementServer.waitFor(() -> first.findViewById(R.id.tlIndividual).isShown());
        assertTrue(first.findViewById(R.id.rlWarrant).isShown() && first.findViewById(R.id.btn_F10).isShown());
        assertTrue(WatchListTest.texts(first.findViewById(R.id.tlIndividual)).containsAll(java.util.Arrays.asList(pages.getString(R.string.news),
                pages.getString(R.string.fund), pages.getString(R.string.notice), pages.getString(R.string.watch_tab_grades))));
        // Also fails the test if the round trip opened the crash report.
        assertNoCrashReport();
    }

    /** Whether the view is shown and ends within the first screen. */
    private static boolean onFirstScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // getLocationOnScreen writes the view's x and y into `at`. The view fits if its top plus
        // its height stays within the display height. Under the w360dp-h640dp-xxhdpi qualifiers
        // used below, that height is 640 × 3 = 1920 px.
        return view.isShown() && at[1] + view.getHeight() <= view.getResources().getDisplayMetrics().heightPixels;
    }

    /** The quote panel with its folded part opened by its arrow. */
    private static View unfolded(View panel) {
        // The arrow toggles the folded part, so one click opens it and a second call would fold it
        // again.
        panel.findViewById(R.id.iv_stock_snapshot_switch).performClick();
        assertTrue(panel.findViewById(R.id.cl_stock_zd_pe).isShown());
        return panel;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aMainBoardRowOpensAPageWithOnePanelOneOrderBookAndTheChartAndThePanelUnfoldsItsStatistics() throws Exception {
        IndividualDetailActivity pages = pagedPage(0);

        IndividualDetailFragment page = find(pages.getSupportFragmentManager(), IndividualDetailFragment.class);
        // Counting nested fragments catches a panel or order book that is added twice anywhere
        // under the page.
        assertEquals(1, count(page.getChildFragmentManager(), PanelFragment.class));
        assertTrue(count(page.getChildFragmentManager(), BuyAndSellFragment.class) <= 1);
        StockChart chart = page.getView().findViewById(R.id.mMaxBugChartView);
        // Entries come from the server, so the chart is waited for before its size is checked.
        ReplacementServer.waitFor(() -> !chart.getConfig().getEntries().isEmpty());
        assertTrue(chart.isShown() && chart.getHeight() > 0);
        // The quote panel is compact enough that the whole chart is on the first screen.
        TextView price = find(page.getChildFragmentManager(), PanelFragment.class).getView().findViewById(R.id.tvPrice);
        // The price filling in means the panel holds its quote, so the chart's position is checked
        // after the panel's content arrives.
        ReplacementServer.waitFor(() -> price.getText().length() > 0);
        assertTrue(onFirstScreen(chart));
        // The panel's arrow unfolds the day's and the years' statistics.
        View panel = unfolded(find(pages.getSupportFragmentManager(), HKETFLanguageUSPanelFragment.class).getView());
        TextView yearHigh = panel.findViewById(R.id.tv52WeeksHighestValue);
        TextView average = panel.findViewById(R.id.tvAveragePriceValue);
        // Both values must be digits, dots or commas only, so a placeholder keeps the wait going.
        ReplacementServer.waitFor(() -> yearHigh.getText().toString().matches("[0-9.,]+") && average.getText().toString().matches("[0-9.,]+"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCbbcRowOpensAPageWithTheWarrantPanelAndTheWholeChartOnTheFirstScreenAndThePanelUnfoldsItsTerms() throws Exception {
        // The third rank list is the CBBCs by turnover.
        IndividualDetailActivity pages = pagedPage(2);

        IndividualDetailFragment page = find(pages.getSupportFragmentManager(), IndividualDetailFragment.class);
        // A CBBC row's page carries the warrant panel.
        assertNotNull(find(page.getChildFragmentManager(), HKWARRANTLanguageUSPanelFragment.class));
        TextView price = find(page.getChildFragmentManager(), PanelFragment.class).getView().findViewById(R.id.tvPrice);
        StockChart chart = page.getView().findViewById(R.id.mMaxBugChartView);
        ReplacementServer.waitFor(() -> price.getText().length() > 0 && !chart.getConfig().getEntries().isEmpty());
        assertTrue(onFirstScreen(chart));
        // The panel's arrow unfolds the warrant's terms.
        View panel = unfolded(find(pages.getSupportFragmentManager(), HKWARRANTLanguageUSPanelFragment.class).getView());
        TextView breakEven = panel.findViewById(R.id.tvShareFightValue);
        TextView lastTradingDay = panel.findViewById(R.id.tvEndTraderValue);
        // The break-even must be numeric, and the last trading day must be a four-digit year,
        // two-digit month and two-digit day joined by dashes.
        ReplacementServer.waitFor(() -> breakEven.getText().toString().matches("[0-9.,]+")
                && lastTradingDay.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void aTapOnTheDetailChartOpensTheFullScreenChartWithTheServersData() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // openStockDetail starts the single-stock detail page rather than the paged one.
        StockNavigator.openStockDetail(list, "00700.HK", "Tencent", "1");
        NewIndividualDetailActivity page = Robolectric.buildActivity(NewIndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        NewBaseStockChartModuleFragment module = find(page.getSupportFragmentManager(), NewBaseStockChartModuleFragment.class);
        // A click on the detail chart starts the full-screen chart.
        module.getView().findViewById(R.id.mMaxBugChartView).performClick();
        Intent big = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(StockBigChartActivity.class.getName(), big.getComponent().getClassName());

        StockBigChartActivity screen = Robolectric.buildActivity(StockBigChartActivity.class, big).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Tencent", ((TextView) screen.findViewById(R.id.tv_big_name)).getText().toString());
        TextView price = screen.findViewById(R.id.tv_big_price);
        // The price reads "--" until the quote arrives, so both an empty text and "--" keep the
        // wait going.
        ReplacementServer.waitFor(() -> price.getText().length() > 0 && !"--".contentEquals(price.getText()));

        TimeShareStockChartModuleFragment chartModule = find(screen.getSupportFragmentManager(), TimeShareStockChartModuleFragment.class);
        assertNotNull(chartModule);
        StockChart chart = chartModule.getView().findViewById(R.id.mMaxBugChartView);
        ReplacementServer.waitFor(() -> !chart.getConfig().getEntries().isEmpty());

        // The stock's open orders are drawn over the chart and counted above it.
        EventBus.getDefault().post(new OrderEventX("00700.HK", oneBuyOrder()));
        // The post runs on the test's main thread, and the order lines are asserted right after it
        // without any waiting.
        assertTrue(hasOrderLines(chart));
        ChartModuleEvent orders = find(screen.getSupportFragmentManager(), ChartModuleEvent.class);
        String line = ((TextView) orders.getView().findViewById(R.id.tv_chart_orders)).getText().toString();
        // The count line ends in the number of open orders, which here is one.
        assertTrue(line, line.endsWith(" 1"));

        screen.findViewById(R.id.iv_big_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDetailChartDrawsTheStocksOrdersAndReloadsItsTradesOnNewQuoteRights() throws Exception {
        StockBaseBean stock = new StockBaseBean();
        stock.setStkName("Tencent");
        stock.setAssetId("00700.HK");
        // The fragment is created directly with newInstance in a bare host, with no detail page
        // around it.
        ChartWithTradeByTradeFragment chartWithTrades = ChartWithTradeByTradeFragment.newInstance(stock, "00700.HK",
                MarketType.HK, true, 1, false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chartWithTrades).commitNow();
        ShadowLooper.idleMainLooper();

        // An order event for another stock code must not draw lines on this chart.
        EventBus.getDefault().post(new OrderEventX("09988.HK", oneBuyOrder()));
        StockChart chart = find(host.getSupportFragmentManager(), TimeShareStockChartModuleFragment.class)
                .getView().findViewById(R.id.mMaxBugChartView);
        assertFalse(hasOrderLines(chart));
        EventBus.getDefault().post(new OrderEventX("00700.HK", oneBuyOrder()));
        assertTrue(hasOrderLines(chart));

        // The trades list is a child of the chart-with-trades fragment, so it is found through
        // that fragment's own manager.
        TradeByTradeFragment trades = find(chartWithTrades.getChildFragmentManager(), TradeByTradeFragment.class);
        androidx.recyclerview.widget.RecyclerView ticks = trades.getView().findViewById(R.id.rvTradeByTrade);
        ReplacementServer.waitFor(() -> ticks.getAdapter().getItemCount() > 0);
        // After the MarketStatusEvent, the trades fragment found under the same parent must be a
        // different instance. This shows it was replaced rather than reused.
        EventBus.getDefault().post(new MarketStatusEvent(203));
        ShadowLooper.idleMainLooper();
        TradeByTradeFragment reloaded = find(chartWithTrades.getChildFragmentManager(), TradeByTradeFragment.class);
        assertNotNull(reloaded);
        assertFalse(trades == reloaded);
    }

    /** Whether the chart's K-line candles are each minDays to maxDays apart (the oldest may cover fewer days). */
    private static boolean candlesApart(StockChart chart, long minDays, long maxDays) {
        List<Long> times = new ArrayList<>();
        for (Object entry : chart.getConfig().getEntries()) {
            if (entry instanceof KLineEntry) {
                // Keeps only the K-line entries' timestamps, in the order the chart holds them, in
                // milliseconds.
                times.add(((KLineEntry) entry).getTimestamp());
            }
        }
        // The loop starts at 2, so the gap between the oldest two candles is never checked. Each
        // later gap is turned into whole days by integer division by 86,400,000 ms and must lie
        // within the range. For example, week candles give 604,800,000 ms, which is 7 days.
        for (int i = 2; i < times.size(); i++) {
            long days = (times.get(i) - times.get(i - 1)) / 86_400_000L;
            if (days < minDays || days > maxDays) {
                return false;
            }
        }
        // More than 10 candles are required, so an empty or still-loading chart, which passes the
        // loop untouched, still returns false.
        return times.size() > 10;
    }

    /**
     * True if any of the chart's component factories is an instance of the given class.
     */
    private static boolean drawn(StockChart chart, Class<?> indicator) {
        for (BaseChartFactory<?> factory : chart.getConfig().getComponents()) {
            if (indicator.isInstance(factory)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index chart of the first component whose child config is the K chart, or null
     * when there is none.
     */
    private static BaseChartFactory<?> mainIndex(StockChart chart) {
        for (BaseChartFactory<?> factory : chart.getConfig().getComponents()) {
            if (factory.getChildChartConfig() instanceof KChartConfig) {
                return ((KChartConfig) factory.getChildChartConfig()).getIndexChart();
            }
        }
        return null;
    }

    @Test
    public void weekAndMonthKLinesDrawTheServersBarsAndTheIndicatorsSwitch() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStockDetail(list, "00700.HK", "Tencent", "1");
        NewIndividualDetailActivity page = Robolectric.buildActivity(NewIndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View module = find(page.getSupportFragmentManager(), NewBaseStockChartModuleFragment.class).getView();
        StockChart chart = module.findViewById(R.id.mMaxBugChartView);

        // the server's week bars are a week apart, its month bars (21 trading days) about a month
        module.findViewById(R.id.rbKMonth).performClick();
        // Month gaps must be 28 to 31 days and week gaps exactly 7. Each wait therefore ends only
        // once that period's data has replaced the previous one.
        ReplacementServer.waitFor(() -> candlesApart(chart, 28, 31));
        module.findViewById(R.id.rbKWeek).performClick();
        ReplacementServer.waitFor(() -> candlesApart(chart, 7, 7));

        // each sub-chart box adds its indicator chart, and takes it away again
        for (int box : new int[]{R.id.tvStockViewSetUpKDJ, R.id.tvStockViewSetUpMACD, R.id.tvStockViewSetUpRSI}) {
            // Maps each box to the class whose presence among the chart's components shows that
            // its sub-chart is drawn.
            Class<?> indicator = box == R.id.tvStockViewSetUpKDJ ? KdjChartConfig2.class
                    : box == R.id.tvStockViewSetUpMACD ? MacdChartView.class : RsiChartView.class;
            CheckBox check = module.findViewById(box);
            // Two taps per box: the first adds the sub-chart and the second takes it away. After
            // each tap, the checked state must match whether the sub-chart is drawn.
            for (int tap = 0; tap < 2; tap++) {
                check.performClick();
                assertEquals(check.isChecked(), drawn(chart, indicator));
            }
        }
        // the main chart's index picks another indicator chart
        module.findViewById(R.id.rbBoll).performClick();
        // Held only for identity: after the index switch, a different factory object must be in
        // place.
        BaseChartFactory<?> boll = mainIndex(chart);
        module.findViewById(R.id.rbschool).performClick();
        assertNotNull(mainIndex(chart));
        assertFalse(mainIndex(chart) == boll);
    }

    @Test
    public void afterTheNewsTabAndBackTheWeekButtonStillDrawsWeekCandles() throws Exception {
        NewIndividualDetailActivity page = StockDetailPageTest.openTencent();
        View tabs = page.findViewById(R.id.mSlidingTabLayout);
        WatchListTest.tap(tabs, page.getString(R.string.news));
        WatchListTest.tap(tabs, page.getString(R.string.tab_quotation));
        // The module is looked up again after the tab round trip, so the check uses the view shown
        // now.
        View module = find(page.getSupportFragmentManager(), NewBaseStockChartModuleFragment.class).getView();
        StockChart chart = module.findViewById(R.id.mMaxBugChartView);
        module.findViewById(R.id.rbKWeek).performClick();
        ReplacementServer.waitFor(() -> candlesApart(chart, 7, 7));
    }

    /** Whether the chart is set up for candles: K-line main type, hollow candles, month labels under them. */
    private static boolean drawsCandles(StockChart chart) {
        boolean candles = false;
        boolean monthLabels = false;
        for (BaseChartFactory<?> factory : chart.getConfig().getComponents()) {
            Object config = factory.getChildChartConfig();
            // Scans every component. One K config with hollow candles and one time bar with month
            // labels anywhere are enough, together with main type 8.
            candles |= config instanceof KChartConfig && ((KChartConfig) config).getKChartType() instanceof KChartConfig.KChartType.HOLLOW;
            monthLabels |= config instanceof TimeBarConfig && ((TimeBarConfig) config).getType() instanceof TimeBarConfig.Type.NMonth;
        }
        return chart.getConfig().getMainType() == 8 && candles && monthLabels;
    }

    @Test
    public void afterTheFullScreenChartAndBackEachPeriodDrawsItsOwnKindOfChart() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStockDetail(list, "00700.HK", "Tencent", "1");
        ActivityController<NewIndividualDetailActivity> controller = Robolectric.buildActivity(NewIndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible();
        NewIndividualDetailActivity page = controller.get();
        ShadowLooper.idleMainLooper();
        View module = find(page.getSupportFragmentManager(), NewBaseStockChartModuleFragment.class).getView();
        StockChart chart = module.findViewById(R.id.mMaxBugChartView);
        ReplacementServer.waitFor(() -> !chart.getConfig().getEntries().isEmpty());

        // the full-screen chart covers the page; its close button comes back to it
        chart.performClick();
        // The page is paused and stopped before the full-screen chart is built, and later
        // restarted and resumed after that chart is destroyed. This follows the lifecycle of a
        // page covered by another activity and then uncovered.
        controller.pause().stop();
        ActivityController<StockBigChartActivity> big = Robolectric.buildActivity(StockBigChartActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().visible();
        StockChart bigChart = find(big.get().getSupportFragmentManager(), TimeShareStockChartModuleFragment.class)
                .getView().findViewById(R.id.mMaxBugChartView);
        ReplacementServer.waitFor(() -> !bigChart.getConfig().getEntries().isEmpty());
        big.get().findViewById(R.id.iv_big_close).performClick();
        // The full-screen activity is fully destroyed before the detail page comes back.
        big.pause().stop().destroy();
        controller.restart().resume();
        ShadowLooper.idleMainLooper();

        module.findViewById(R.id.rbKWeek).performClick();
        // After the round trip, the week button must draw week-spaced entries in candle form.
        ReplacementServer.waitFor(() -> candlesApart(chart, 7, 7) && drawsCandles(chart));
        module.findViewById(R.id.rbFiveDay).performClick();
        // Five-day must switch to main type 3 and must no longer read as candles 1 to 7 days
        // apart.
        ReplacementServer.waitFor(() -> chart.getConfig().getMainType() == 3 && !candlesApart(chart, 1, 7));
        module.findViewById(R.id.rbKDay).performClick();
        // Day candles are allowed 1 to 4 days apart to cover weekends and holidays. For example,
        // Friday to Monday is 3 days.
        ReplacementServer.waitFor(() -> candlesApart(chart, 1, 4));
        assertTrue(drawsCandles(chart));
    }

    /** Whether every K-line candle of the chart, the newest among them, is on screen. */
    private static boolean allCandlesShown(StockChart chart) {
        List<?> entries = chart.getConfig().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            // Any K-line entry whose index falls before getVisibleStart or after getVisibleEnd is
            // scrolled out of view.
            if (entries.get(i) instanceof KLineEntry && (i < chart.getVisibleStart() || i > chart.getVisibleEnd())) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theYearButtonDrawsTheServersYearlyCandles() throws Exception {
        NewIndividualDetailActivity page = StockDetailPageTest.openTencent();
        View module = find(page.getSupportFragmentManager(), NewBaseStockChartModuleFragment.class).getView();
        StockChart chart = module.findViewById(R.id.mMaxBugChartView);
        module.findViewById(R.id.rbKYear).performClick();
        // the server's 12 year bars (252 trading days each) are about a year apart, and all are drawn
        ReplacementServer.waitFor(() -> candlesApart(chart, 350, 366) && allCandlesShown(chart));
    }

    /** The right axis's text at 1% above the chart's first price. */
    private static String rightAxisAbove(StockChart chart) {
        for (BaseChartFactory<?> factory : chart.getConfig().getComponents()) {
            Object config = factory.getChildChartConfig();
            // Uses the first K config that has a right label config. The first entry is cast to
            // KLineEntry, so the entries must begin with one.
            if (config instanceof KChartConfig && ((KChartConfig) config).getRightLabelConfig() != null) {
                KLineEntry first = (KLineEntry) chart.getConfig().getEntries().get(0);
                // Formats 1.01 times the first close. For example, a close of 350 asks the axis to
                // format 353.5.
                return ((KChartConfig) config).getRightLabelConfig().format(first.getClosePrice() * 1.01f);
            }
        }
        return null;
    }

    /** Waits for the drawn chart's right axis to read a change from the previous close, not 0.00%. */
    private static void rightAxisReadsAChange(StockChart chart) throws InterruptedException {
        // First waits for both entries and a right label, so the second wait never compares a
        // null. It then waits until the label for 1% above the first close reads something other
        // than 0.00%.
        ReplacementServer.waitFor(() -> !chart.getConfig().getEntries().isEmpty() && rightAxisAbove(chart) != null);
        ReplacementServer.waitFor(() -> !"0.00%".equals(rightAxisAbove(chart)));
    }

    @Test
    public void onFirstDisplayTheTimeSharesRightAxisReadsTheChangeFromThePreviousClose() throws Exception {
        NewIndividualDetailActivity page = StockDetailPageTest.openTencent();
        StockChart chart = find(page.getSupportFragmentManager(), NewBaseStockChartModuleFragment.class)
                .getView().findViewById(R.id.mMaxBugChartView);
        rightAxisReadsAChange(chart);
    }

    @Test
    public void theFirstPagedPagesTimeShareRightAxisReadsTheChangeFromThePreviousClose() throws Exception {
        IndividualDetailActivity pages = pagedPage(0);
        StockChart chart = find(pages.getSupportFragmentManager(), IndividualDetailFragment.class)
                .getView().findViewById(R.id.mMaxBugChartView);
        rightAxisReadsAChange(chart);
    }

    @Test
    public void onThePagedPageYearThenIntradayDrawsTheTimeLineWithItsRightAxis() throws Exception {
        View page = find(pagedPage(0).getSupportFragmentManager(), IndividualDetailFragment.class).getView();
        StockChart chart = page.findViewById(R.id.mMaxBugChartView);
        rightAxisReadsAChange(chart);
        // Switching to the year view and then back to intraday must bring the time line back with
        // its right axis working.
        page.findViewById(R.id.rbKYear).performClick();
        ReplacementServer.waitFor(() -> candlesApart(chart, 350, 366));
        page.findViewById(R.id.rbTimeSharing).performClick();
        // Main type 1 marks the chart as switched back, and the axis is then checked again.
        ReplacementServer.waitFor(() -> chart.getConfig().getMainType() == 1);
        rightAxisReadsAChange(chart);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aWeekKLineWithKdjLeavesTheCandlesMoreRoomThanTheKdj() throws Exception {
        NewIndividualDetailActivity page = DetailJoinsTest.detail("AAPL.US", "Apple");
        View module = find(page.getSupportFragmentManager(), NewBaseStockChartModuleFragment.class).getView();
        StockChart chart = module.findViewById(R.id.mMaxBugChartView);
        ReplacementServer.waitFor(() -> !chart.getConfig().getEntries().isEmpty());
        module.findViewById(R.id.rbKWeek).performClick();
        // The wait needs the KDJ sub-chart drawn as well as the week-spaced entries.
        ReplacementServer.waitFor(() -> candlesApart(chart, 7, 7) && drawn(chart, KdjChartConfig2.class));

        // the candles take the height the charts under them leave free
        int candles = chart.getHeight();
        int kdj = 0;
        for (BaseChartFactory<?> factory : chart.getConfig().getComponents()) {
            if (!(factory.getChildChartConfig() instanceof KChartConfig)) {
                // Starts from the chart's whole height and subtracts every non-K component's
                // height, leaving the candles' share.
                candles -= factory.getChildChartConfig().getHeight();
            }
            if (factory instanceof KdjChartConfig2) {
                kdj = factory.getChildChartConfig().getHeight();
            }
        }
        // For example, a 900 px chart with a 150 px time bar and a 200 px KDJ leaves 550 px of
        // candles, which is more than 200.
        assertTrue(candles + " px of candles, " + kdj + " px of KDJ", candles > kdj);
    }

    @Test
    public void aStocksRatingsTabListsTheBanksRatings() throws Exception {
        IndividualDetailActivity pages = tencentAndAlibabaPages();
        // the data tabs show half a second after the page
        ReplacementServer.waitFor(() -> pages.findViewById(R.id.tlIndividual) != null && pages.findViewById(R.id.tlIndividual).isShown());

        // The ratings tab is tapped by its text anywhere under the decor view.
        WatchListTest.tap(pages.getWindow().getDecorView(), pages.getString(R.string.watch_tab_grades));
        StockGradeFragment grades = find(pages.getSupportFragmentManager(), StockGradeFragment.class);
        RecyclerView rows = grades.getView().findViewById(R.id.rv_single);
        // Waits until the adapter is set and a known bank's row is shown, then checks the other
        // rows.
        ReplacementServer.waitFor(() -> rows.getAdapter() != null && WatchListTest.rows(rows).contains("Harbour Capital"));
        List<String> shown = WatchListTest.rows(rows);
        assertTrue(shown.toString(), shown.contains("Lantau Brokers") && shown.contains(pages.getString(R.string.rank_buy)));
    }

    /** The paged detail of a two-stock list, opened on Tencent as a rank list opens it. */
    private static IndividualDetailActivity tencentAndAlibabaPages() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<IndividualBean> stocks = new ArrayList<>();
        stocks.add(new IndividualBean("00700.HK", "Tencent", MarketType.HK, 1));
        stocks.add(new IndividualBean("09988.HK", "Alibaba", MarketType.HK, 1));
        // Index 0 opens the pages on the first stock of the two.
        StockNavigator.startStockList(list, stocks, 0);
        IndividualDetailActivity pages = Robolectric.buildActivity(IndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        return pages;
    }
}
