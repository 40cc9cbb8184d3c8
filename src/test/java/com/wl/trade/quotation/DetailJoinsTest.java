/*
 * Robolectric tests that drive the app's market tab, stock detail pages and home news lists by
 * real taps, with every network reply coming from ReplacementServer, started once for the class.
 * Each step that opens a new screen is followed by reading the intent the shadow recorded and
 * building that activity from it, so each screen starts exactly as the app asked. Replies arrive
 * asynchronously, so assertions on loaded data sit inside ReplacementServer.waitFor polls rather
 * than running right after a single looper idle. The helpers open a detail page, find a pager page
 * by its adapter tag, and search a view tree for shown text.
 */
package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qiniu.quotation.fragments.NewBaseStockChartModuleFragment;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.bean.TradeByTradeBean;
import com.wl.trade.main.bean.TradeStatisticsListBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.UserHelper;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.mine.view.fragment.IpoFirstNewsFragment;
import com.wl.trade.quotation.view.activity.IndividualDetailActivity;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.quotation.view.activity.SearchWarrantActivity;
import com.wl.trade.quotation.view.activity.TransByTradeActivity;
import com.wl.trade.quotation.view.adapter.DealListByTransAdapter;
import com.wl.trade.quotation.view.adapter.DealListSecondAdapter;
import com.wl.trade.quotation.view.fragment.AllEtfListFragment;
import com.wl.trade.quotation.view.fragment.IndividualDetailFragment;
import com.wl.trade.quotation.view.fragment.RecommendNewsFragment;
import com.wl.trade.quotation.view.fragment.StockGradeFragment;
import com.wl.trade.quotation.view.fragment.TodayFundFlowFragment;
import com.wl.trade.quotation.view.fragment.TradeByTradeByTransFragment;
import com.wl.trade.quotation.view.fragment.TradeByTradeFragment;
import com.wl.trade.quotation.view.fragment.TradeByTradeTransParentFragment;
import com.wl.trade.quotation.view.fragment.UsQuotationReceiveFragment;
import com.wl.trade.widget.stockChartViewAll.StockChart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The market tab, the stock detail's charts and tabs, and the home tab's news rows, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class DetailJoinsTest extends AppTestBase {

    /**
     * Runs once before any test in the class and must be static for JUnit; every test's data
     * depends on this server being up first.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void signingInOnceTheMarketTabWasOpenedSwapsTheEtfTabsUsPage() throws Exception {
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window, which isShown() checks and laid-out heights later need.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        main.selectTab(MainActivity.TAB_QUOTATION);
        ShadowLooper.idleMainLooper();
        AllEtfListFragment etfs = StockDetailPageTest.find(main.getSupportFragmentManager(), AllEtfListFragment.class);
        ViewPager pages = etfs.getView().findViewById(R.id.vpAllEtf);
        // The ETF pager's second page is captured before sign-in so that its identity can be
        // compared with the page the adapter gives afterwards.
        Fragment before = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);

        // the sign-in form covers the main screen while it signs in
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The sign-in screen is built from an intent aimed at LoginActivity, while the main
        // activity's controller stays stopped in the background.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(main, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("demo");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("demo1234");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        // Success is judged by the form finishing itself; only after that is the signed-in state
        // asserted.
        ReplacementServer.waitFor(login::isFinishing);
        assertTrue(UserHelper.isLogin());
        // restart() then resume() bring the main activity back through its restart lifecycle, and
        // the looper idle lets any work it posts run before the adapter is read again.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();

        // demo's account is opened without US quotes: the US page becomes the claim screen, its agreement linked
        Fragment after = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        // Both checks are needed: the page must be the claim screen and a new instance, not the
        // fragment captured before sign-in.
        assertTrue(after instanceof UsQuotationReceiveFragment && after != before);
        // Selecting the US button brings the claim page on screen; without it tip.isShown() would
        // be false.
        main.findViewById(R.id.rbUsEtf).performClick();
        ShadowLooper.idleMainLooper();
        TextView tip = after.getView().findViewById(R.id.tvFriendlyTip);
        assertTrue(tip.isShown());
        // Spans are collected over the whole tip text, and exactly one clickable span must be
        // found.
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        assertEquals(1, links.length);
    }
    /** A stock's detail page, opened as the app's lists open it. */
    static NewIndividualDetailActivity detail(String assetId, String name) {
        // A bare activity stands in for a list; openStockDetail starts an intent from it, which
        // the shadow records instead of launching.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStockDetail(list, assetId, name, "1");
        NewIndividualDetailActivity page = Robolectric.buildActivity(NewIndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        // Idling lets the detail page's posted fragment work run, so the later lookups find its
        // fragments.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void theDetailChartHidesItsLoadingLabelOnceTheServersTrendCame() throws Exception {
        // The chart module fragment is found on the HK detail page, and its view is kept for both
        // waits below.
        View module = StockDetailPageTest.find(detail("00700.HK", "Tencent").getSupportFragmentManager(), NewBaseStockChartModuleFragment.class).getView();
        StockChart chart = module.findViewById(R.id.mMaxBugChartView);
        // Entries are awaited first and the label second, because the label may be hidden only
        // after the trend has been applied.
        ReplacementServer.waitFor(() -> !chart.getConfig().getEntries().isEmpty());
        ReplacementServer.waitFor(() -> !module.findViewById(R.id.tvLoading).isShown());
    }
    @Test
    public void theTradeBlocksByPriceTabListsARowAPriceWithItsRateAndBar() throws Exception {
        NewIndividualDetailActivity apple = detail("AAPL.US", "Apple");
        // Tapping the price-stats tab of the parent fragment swaps in the by-price child fragment
        // that is looked up next.
        StockDetailPageTest.find(apple.getSupportFragmentManager(), TradeByTradeTransParentFragment.class)
                .getView().findViewById(R.id.tvDetailTabPriceStats).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = StockDetailPageTest.find(apple.getSupportFragmentManager(), TradeByTradeByTransFragment.class)
                .getView().findViewById(R.id.rvTradeByTrade);
        // Rows exist only after the reply is bound, so the wait is for at least one child view.
        ReplacementServer.waitFor(() -> rows.getChildCount() > 0);
        TradeStatisticsListBean first = ((DealListByTransAdapter) rows.getAdapter()).getData().get(0);
        View row = rows.getChildAt(0);
        assertEquals(first.getPriceStr(), ((TextView) row.findViewById(R.id.tv_deal_price)).getText().toString());
        // The rate text is the bean's total percent with "%" appended, e.g. 12.5 gives "12.5%".
        assertEquals(first.getTotalPercent() + "%", ((TextView) row.findViewById(R.id.tvRate)).getText().toString());
        // A row shorter than the list and a bar with non-zero height show that the row was laid
        // out with its ratio bar drawn.
        assertTrue(row.getHeight() < rows.getHeight() && row.findViewById(R.id.viewTotalRatio).getHeight() > 0);
    }
    @Test
    public void aTradeRowOpensTheTradeDetailsOnTheLatestTrade() throws Exception {
        NewIndividualDetailActivity apple = detail("AAPL.US", "Apple");
        RecyclerView column = StockDetailPageTest.find(apple.getSupportFragmentManager(), TradeByTradeFragment.class)
                .getView().findViewById(R.id.rvTradeByTrade);
        ReplacementServer.waitFor(() -> column.getChildCount() > 0);
        // Clicking the first trade row starts the trade details activity, whose intent is read on
        // the next line.
        column.getChildAt(0).performClick();
        TransByTradeActivity details = Robolectric.buildActivity(TransByTradeActivity.class,
                Shadows.shadowOf(apple).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = details.findViewById(R.id.rvTradeByTrade);
        DealListSecondAdapter adapter = (DealListSecondAdapter) rows.getAdapter();
        // the history's reply replaces the adapter's list, so the list is read once it has come
        ReplacementServer.waitFor(() -> adapter.getData().size() > 1 && !rows.canScrollVertically(1));
        List<TradeByTradeBean> trades = adapter.getData();
        // The last trade must be newer than the first, so the list runs oldest to newest and ends
        // on the latest trade.
        assertTrue(trades.get(trades.size() - 1).getTimestamp() > trades.get(0).getTimestamp());
    }
    @Test
    public void buyWarrantListsTheChosenKindOfTheStocksWarrantsAndARowOpensItsPage() throws Exception {
        NewIndividualDetailActivity tencent = detail("00700.HK", "Tencent");
        // Buy Warrant on the detail page starts the warrant search activity.
        tencent.findViewById(R.id.tvBuyWarrant).performClick();
        SearchWarrantActivity warrants = Robolectric.buildActivity(SearchWarrantActivity.class,
                Shadows.shadowOf(tencent).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = warrants.findViewById(R.id.rv_single);
        // all of Tencent's warrants first, then only the put warrants once that kind is chosen
        ReplacementServer.waitFor(() -> WatchListTest.rows(rows).containsAll(java.util.Arrays.asList("16001.HK", "16002.HK")));
        warrants.findViewById(R.id.rlBuyput).performClick();
        // Waiting for one known code to leave the list shows that the filtered reply has replaced
        // the unfiltered one.
        ReplacementServer.waitFor(() -> !WatchListTest.rows(rows).contains("16001.HK"));
        assertTrue(warrants.findViewById(R.id.tvBuyput).isSelected() && WatchListTest.rows(rows).contains("TCH Put Warrant"));

        // After filtering, the first row is a put warrant, and tapping it opens that warrant's own
        // detail page.
        rows.getChildAt(0).performClick();
        NewIndividualDetailActivity put = Robolectric.buildActivity(NewIndividualDetailActivity.class,
                Shadows.shadowOf(warrants).getNextStartedActivity()).setup().visible().get();
        // The warrant's name is searched for through the whole window, since its exact view is not
        // fixed.
        ReplacementServer.waitFor(() -> shown(put.getWindow().getDecorView(), "TCH Put Warrant"));
    }
    @Test
    public void aPageReachedByTheArrowLoadsItsStockAndItsFundTabShowsTodaysFlow() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<IndividualBean> stocks = new ArrayList<>();
        stocks.add(new IndividualBean("09988.HK", "Alibaba", MarketType.HK, 1));
        stocks.add(new IndividualBean("01299.HK", "AIA", MarketType.HK, 1));
        // Index 0 opens the list on the first stock; the arrow then moves to position 1.
        StockNavigator.startStockList(list, stocks, 0);
        IndividualDetailActivity pages = Robolectric.buildActivity(IndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        pages.findViewById(R.id.iv_pager_next).performClick();
        ShadowLooper.idleMainLooper();

        // AIA's quote panel loads: its previous close and lot size from the server's data
        IndividualDetailFragment aia = (IndividualDetailFragment) page(pages, 1);
        TextView preClose = aia.getView().findViewById(R.id.tvYesterdayClosingPriceDescValue);
        // contentEquals compares the TextView's CharSequence directly, so a styled text still
        // matches.
        ReplacementServer.waitFor(() -> "57.350".contentEquals(preClose.getText()));
        assertEquals("200", ((TextView) aia.getView().findViewById(R.id.tvPerHandValue)).getText().toString());

        // The tab strip must be shown before a tab can be tapped by its label.
        ReplacementServer.waitFor(() -> aia.getView().findViewById(R.id.tlIndividual).isShown());
        WatchListTest.tap(aia.getView(), pages.getString(R.string.fund));
        // The fund fragment lives in the page fragment's child manager, not the activity's.
        TodayFundFlowFragment today = StockDetailPageTest.find(aia.getChildFragmentManager(), TodayFundFlowFragment.class);
        TextView mainInflow = today.getView().findViewById(R.id.tvMainInflow);
        // The pattern wants digits or dots, then "% / ", then any text, e.g. "12.5% / 3.2M".
        ReplacementServer.waitFor(() -> mainInflow.getText().toString().matches("[\\d.]+% / .+"));
    }
    @Test
    public void theRatingsTabSumsUpTheBanksRatingsAndShowsTheEmptyStateForAStockWithNone() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<IndividualBean> stocks = new ArrayList<>();
        stocks.add(new IndividualBean("00700.HK", "Tencent", MarketType.HK, 1));
        stocks.add(new IndividualBean("01299.HK", "AIA", MarketType.HK, 1));
        StockNavigator.startStockList(list, stocks, 0);
        IndividualDetailActivity pages = Robolectric.buildActivity(IndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();

        // Tencent: three buy, one hold and one sell rating, their target prices averaging 413
        View tencent = pageView(pages, 0);
        // The tab strip appears only once the page has loaded, so tapping waits for it.
        ReplacementServer.waitFor(() -> tencent.findViewById(R.id.tlIndividual).isShown());
        WatchListTest.tap(tencent, pages.getString(R.string.watch_tab_grades));
        View grades = StockDetailPageTest.find(pages.getSupportFragmentManager(), StockGradeFragment.class).getView();
        TextView average = grades.findViewById(R.id.tvGradeAvgAimPrice);
        // The average is checked through the app's own format string with "413.000", so a change
        // in wording still matches.
        ReplacementServer.waitFor(() -> average.isShown() && pages.getString(R.string.grade_avg_aim_price, "413.000").contentEquals(average.getText()));
        // Each count is built through the same helper that formats the summary's name-and-count
        // text.
        assertEquals(rating(pages, R.string.rank_buy, 3), ((TextView) grades.findViewById(R.id.tvGradeBuy)).getText().toString());
        assertEquals(rating(pages, R.string.rank_hold, 1), ((TextView) grades.findViewById(R.id.tvGradeHold)).getText().toString());
        assertEquals(rating(pages, R.string.rank_sell, 1), ((TextView) grades.findViewById(R.id.tvGradeSell)).getText().toString());

        // AIA has no rating: its tab shows the empty state
        pages.findViewById(R.id.iv_pager_next).performClick();
        ShadowLooper.idleMainLooper();
        View aia = pageView(pages, 1);
        ReplacementServer.waitFor(() -> aia.findViewById(R.id.tlIndividual).isShown());
        WatchListTest.tap(aia, pages.getString(R.string.watch_tab_grades));
        StockGradeFragment none = null;
        // Only the pager page whose view is the second page is searched, so the first page's grade
        // fragment is never picked; if none matches, none stays null and getView() throws.
        for (Fragment page : pages.getSupportFragmentManager().getFragments()) {
            if (page.getView() == aia) {
                none = StockDetailPageTest.find(page.getChildFragmentManager(), StockGradeFragment.class);
            }
        }
        View empty = none.getView();
        String emptyText = pages.getString(R.string.empty_default);
        ReplacementServer.waitFor(() -> shown(empty, emptyText));
    }

    /** A rating's name with its count, as the summary shows it. */
    private static String rating(Activity activity, int name, int count) {
        // The two-parameter string joins the rating's name and its count, e.g. the buy label and
        // "3".
        return activity.getString(R.string.two_params_with_two_blank, activity.getString(name), String.valueOf(count));
    }

    private static View pageView(IndividualDetailActivity pages, int position) {
        // Returns null's getView failure if the page was not yet created, since page() then finds
        // no fragment.
        return page(pages, position).getView();
    }

    /** The paged detail's page at the position, by the tag its adapter gives it. */
    private static Fragment page(IndividualDetailActivity pages, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's view id and the
        // item id, so the same tag finds it here.
        ViewPager pager = pages.findViewById(R.id.vp_individual_pager);
        // The item id comes from the adapter, so an adapter that overrides getItemId still
        // resolves; with the default, position 1 gives id 1.
        long id = ((FragmentPagerAdapter) pager.getAdapter()).getItemId(position);
        // findFragmentByTag returns null for a page the adapter has not instantiated yet.
        return pages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_individual_pager + ":" + id);
    }

    /** Whether a view under root shows the text. */
    private static boolean shown(View root, String text) {
        // isShown() also requires every ancestor to be visible, so text inside a hidden tab does
        // not count.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        // The search is depth-first and returns on the first match without visiting the remaining
        // children.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shown(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Non-text leaves and groups with no matching descendant end here.
        return false;
    }

    @Test
    public void theHomeTabsRecommendedAndIpoNewsRowsOpenTheirArticle() throws Exception {
        // The main activity opens on its default tab, where both news lists live.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecommendNewsFragment recommended = StockDetailPageTest.find(main.getSupportFragmentManager(), RecommendNewsFragment.class);
        opensFirstArticle(main, recommended.getView().findViewById(R.id.rv_recommend_news));
        ((ViewPager) main.findViewById(R.id.ipo_news_vp)).setCurrentItem(1);
        IpoFirstNewsFragment ipo = StockDetailPageTest.find(main.getSupportFragmentManager(), IpoFirstNewsFragment.class);
        opensFirstArticle(main, ipo.getView().findViewById(R.id.rv_ipo_first_news));
    }

    /** Taps the list's first row: its news article opens. */
    private static void opensFirstArticle(MainActivity main, RecyclerView rows) throws Exception {
        // News rows arrive by network, so the tap waits for at least one bound row.
        ReplacementServer.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // The article intent is only recorded by the shadow, never launched, so its extras can be
        // read directly.
        Intent article = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AdvancedWebActivity.class.getName(), article.getComponent().getClassName());
        String url = article.getStringExtra(AdvancedWebActivity.EXTRA_URL);
        // The URL doubles as the failure message; it must contain "files/news/" followed by digits
        // and ".html".
        assertTrue(url, url.matches(".*files/news/\\d+\\.html.*"));
    }
}
