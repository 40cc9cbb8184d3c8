/*
 * Checks, screen by screen, that ReplacementServer's quote and news answers reach the views the
 * app draws. Covered are industry boards, index constituents, warrant and CBBC rankings, the US
 * ranking sections, the US quote-level grant, the grey-market trade label, prices for bare codes,
 * the time-share start, revenue segments and news lists. Pages are reached as the app reaches
 * them: fragments are hosted in a bare activity by host, and detail activities are opened through
 * StockNavigator and then rebuilt from the recorded Intent by opened. Fragment and RecyclerView
 * lookups reuse StockDetailPageTest.find and list, and every wait polls through
 * ReplacementServer.waitFor.
 */
package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qiniu.quotation.fragments.NewBaseStockChartModuleFragment;
import com.wl.trade.AppTestBase;
import com.westock.common.utils.EncryptUtils;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.bean.RecommendNewsListBean;
import com.wl.trade.main.bean.StkBean;
import com.wl.trade.main.bean.StockBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.mine.view.fragment.IpoFirstNewsFragment;
import com.wl.trade.quotation.repo.bean.MainCompositionBean;
import com.wl.trade.quotation.view.activity.IndividualDetailActivity;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.quotation.view.activity.QuotationListActivity;
import com.wl.trade.quotation.view.adapter.MarketAdapter;
import com.wl.trade.quotation.view.fragment.IndividualDetailFragment;
import com.wl.trade.quotation.view.fragment.NewsFragment;
import com.wl.trade.quotation.view.fragment.QuotationHKFragment;
import com.wl.trade.quotation.view.fragment.QuotationListFragment;
import com.wl.trade.quotation.view.fragment.QuotationUSFragment;
import com.wl.trade.quotation.view.fragment.StkListFragment;
import com.wl.trade.quotation.view.fragment.StockFinanceFragment;
import com.wl.trade.quotation.view.fragment.UsQuotationReceiveFragment;
import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The quote and news answers of the replacement server, each as the app's screens ask for and show it. */
@RunWith(RobolectricTestRunner.class)
public class MarketServerAnswersTest extends AppTestBase {

    /**
     * Starts the server once for the class; every test below reads its answers.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Unlike the overview tests' host, this one idles the main looper once after commitNow, so
     * work posted while the page is created has run before the test continues.
     */
    private static FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** The first shown TextView with this text under the view, or null. */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        // The loop condition rechecks instanceof on every round, so a view that is not a group
        // never enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The adapter is cast unchecked to BaseQuickAdapter and its data list is returned. A missing
     * list or a missing adapter yields a new empty list, so waits can poll the size before the
     * page has been set up.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The activity that the host started last, built and shown. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Comparing class name strings gives a readable failure when a different activity was
        // started.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from the recorded Intent, made visible so isShown works, and the
        // looper is idled so its first posted work runs.
        T page = Robolectric.buildActivity(type, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The detail page of a list of stocks, opened on the first as a list's row opens it. */
    private static NewIndividualDetailActivity detail(IndividualBean stock) {
        // A bare Activity launches the detail, with openStockDetail getting a one-element list and
        // position 0, as a list row does; opened then builds the started
        // NewIndividualDetailActivity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStockDetail(list, new ArrayList<>(Arrays.asList(stock)), 0);
        return opened(list, NewIndividualDetailActivity.class);
    }

    /** The stocks a board's or index's detail page lists. */
    private static List<String> constituents(Activity page) throws InterruptedException {
        // The search includes child fragments, and assertNotNull fails right away when the list
        // fragment is absent instead of timing out below.
        StkListFragment stocks = StockDetailPageTest.find(((FragmentActivity) page).getSupportFragmentManager(), StkListFragment.class);
        assertNotNull(stocks);
        ReplacementServer.waitFor(() -> !rows(StockDetailPageTest.list(stocks.getView())).isEmpty());
        // Asset ids are returned in adapter order, so callers comparing with a fixed list also
        // check that order.
        return rows(StockDetailPageTest.list(stocks.getView())).stream().map(row -> ((StkBean) row).getAssetId()).collect(Collectors.toList());
    }

    @Test
    public void anIndustryBoardsDetailShowsItsStocksCountsAndLeader() throws Exception {
        FragmentActivity host = host(QuotationHKFragment.newInstance());
        View overview = host.findViewById(R.id.rvConceptIndustry);
        ReplacementServer.waitFor(() -> find(overview, "Insurance") != null);
        // The label's own view is only the text, so the loop below climbs to the item view that
        // owns the click and the price and change children.
        View row = find(overview, "Insurance");
        // The climb stops at the child whose parent is the RecyclerView, so row is the whole item
        // view.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the leader's price takes its change's colour
        assertEquals(((ColorDrawable) row.findViewById(R.id.tvChangePct).getBackground()).getColor(), ((TextView) row.findViewById(R.id.tvPrice)).getCurrentTextColor());
        // Clicking the row starts the board's detail activity, which opened then checks and
        // builds.
        row.performClick();
        FragmentActivity board = opened(host, NewIndividualDetailActivity.class);
        TextView leader = board.findViewById(R.id.tvOpenStockTimeTip);
        // data/stocks.json: AIA is the Insurance board's one stock
        ReplacementServer.waitFor(() -> leader.getText().toString().endsWith("AIA"));
        // The rise, flat and fall counts are summed; with one stock, exactly one of them is 1.
        // Text that is not numeric throws NumberFormatException and fails the test.
        int counted = 0;
        for (int id : new int[]{R.id.tvRiseValue, R.id.tvFlatPlateValue, R.id.tvFallValue}) {
            counted += Integer.parseInt(((TextView) board.findViewById(id)).getText().toString());
        }
        assertEquals(1, counted);
    }

    @Test
    public void anIndexListsItsOwnConstituents() throws Exception {
        NewIndividualDetailActivity index = detail(new IndividualBean("HSTECH.IDX.HK", "Hang Seng TECH", MarketType.HK, 5));
        // The list equality checks both membership and order of the constituents.
        assertEquals(Arrays.asList("00700.HK", "09988.HK"), constituents(index));
    }

    @Test
    public void aConstituentTradingNormallyShowsNoStatus() throws Exception {
        NewIndividualDetailActivity index = detail(new IndividualBean("HSI.HK", "Hang Seng Index", MarketType.HK, 5));
        // Called only for its wait, so that the rows are loaded before the list is laid out.
        constituents(index);
        RecyclerView rows = StockDetailPageTest.list(StockDetailPageTest.find(index.getSupportFragmentManager(), StkListFragment.class).getView());
        // Measuring and laying out with fixed 1000 by 3000 bounds gives the RecyclerView child
        // views, so find can see the row text.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        // "0", trading normally (the market session code read as the status showed "halt" before the open)
        assertEquals("0", ((StkBean) rows(rows).get(0)).getStatus());
        // find matches the whole text, so a row showing the code with a market suffix would not
        // match "00700".
        assertNotNull("Tencent's row shows its code alone", find(rows, "00700"));
    }

    @Test
    public void theWarrantAndCbbcRankingsListTheirStocks() throws Exception {
        FragmentActivity host = host(QuotationHKFragment.newInstance());
        View overview = host.findViewById(R.id.rvIndex).getRootView();
        // Both rankings on the overview must have loaded before the "more" link is used.
        ReplacementServer.waitFor(() -> find(overview, "BABA Bull CBBC") != null && find(overview, "TCH Call Warrant") != null);
        // the warrant turnover's "more": the warrants by turnover (list code 4)
        new MarketAdapter.MarketClickListener(4).onClick(host.findViewById(R.id.rvIndex));
        QuotationListActivity warrants = opened(host, QuotationListActivity.class);
        QuotationListFragment ranking = StockDetailPageTest.find(warrants.getSupportFragmentManager(), QuotationListFragment.class);
        // The wait is for exactly 2 rows, so a longer or shorter ranking times out.
        ReplacementServer.waitFor(() -> rows(StockDetailPageTest.list(ranking.getView())).size() == 2);
        // The ids are sorted before comparing, so the ranking's own order does not matter here.
        List<String> shown = rows(StockDetailPageTest.list(ranking.getView())).stream().map(row -> ((StockBean) row).getAssetId()).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("16001.HK", "16002.HK"), shown);
    }

    @Test
    public void theNyseAndChineseConceptRankingsListTheirStocks() throws Exception {
        FragmentActivity host = host(QuotationUSFragment.newInstance());
        // The two sections are searched separately, so the same name must appear in each, while
        // the NYSE section must not show the other name.
        View nyse = host.findViewById(R.id.expandableRankNYSE);
        View chinese = host.findViewById(R.id.expandableRankChineseConcept);
        ReplacementServer.waitFor(() -> find(nyse, "Alibaba ADR") != null && find(chinese, "Alibaba ADR") != null);
        assertTrue(find(nyse, "Apple") == null);
    }

    /** Signs in as the sign-in page does. */
    private static void signIn(String account, String password) {
        // The password is passed through EncryptUtils.encrypt, with "" as the third argument. The
        // call blocks until its first emission, and saveUser then stores that answer together with
        // the account.
        UserSession.saveUser(RuntimeEnvironment.getApplication(), RetrofitClient.getInstance()
                .loginByPassword(account, EncryptUtils.encrypt(password), "").toBlocking().first(), account);
    }

    @Test
    public void receivingTheUsQuotesRaisesTheUsersLevel() throws Exception {
        signIn("newuser", "welcome1");
        // Before anything is received, the stored US level is "1".
        assertEquals("1", PreferenceUtils.getString("MARKET_LEVEL_US"));
        FragmentActivity host = host(UsQuotationReceiveFragment.newInstance());
        host.findViewById(R.id.tvReceive).performClick();
        // Receiving updates the stored level asynchronously, so the test polls until it reads "2".
        ReplacementServer.waitFor(() -> "2".equals(PreferenceUtils.getString("MARKET_LEVEL_US")));
        // the next sign-in reads the level from the server's user info
        signIn("newuser", "welcome1");
        assertEquals("2", PreferenceUtils.getString("MARKET_LEVEL_US"));
    }

    @Test
    public void aStockOnItsGreyMarketDayOffersTheGreyMarketTrade() throws Exception {
        // A bare Activity starts the stock pager as a list would, and position 0 puts the stock's
        // page first.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // data/ipos.json: Pearl Health lists tomorrow, so today is its grey-market day
        // (beside a board: a stock's panel would also set the page's trade button)
        StockNavigator.startStockList(list, new ArrayList<>(Arrays.asList(new IndividualBean("06618.HK", "Pearl Health", MarketType.HK, 1),
                new IndividualBean("IND.INSURANCE.HK", "Insurance", MarketType.HK, 7))), 0);
        // startStockList opens IndividualDetailActivity, which holds one detail fragment per
        // listed item.
        IndividualDetailActivity pages = opened(list, IndividualDetailActivity.class);
        IndividualDetailFragment page = StockDetailPageTest.find(pages.getSupportFragmentManager(), IndividualDetailFragment.class);
        // The trade label is searched under the first detail fragment's own view, so the board's
        // page cannot supply it.
        TextView trade = page.getView().findViewById(R.id.rlTrade).findViewById(R.id.tvTrade);
        // The expected label comes from the app's string resource, not from a fixed literal.
        String dark = pages.getString(R.string.stock_status_dark);
        ReplacementServer.waitFor(() -> dark.equals(trade.getText().toString()));
    }

    @Test
    public void aBareCodeFromAPositionRowShowsTheStocksPrice() throws Exception {
        // PositionPanelAdapter opens the detail with the trade system's code
        NewIndividualDetailActivity page = detail(new IndividualBean("00700", "Tencent", MarketType.HK, 1));
        // The price is taken from the header bar, so another tvPrice elsewhere on the page is not
        // read.
        TextView price = page.findViewById(R.id.header_bar).findViewById(R.id.tvPrice);
        // The pattern demands digits, a dot, then digits, which rules out placeholders; the value
        // must also be above 0.
        ReplacementServer.waitFor(() -> price.getText().toString().matches("\\d+\\.\\d+") && Double.parseDouble(price.getText().toString()) > 0);
    }

    @Test
    public void theTimeShareLineStartsAtTheSessionsOpen() throws Exception {
        NewIndividualDetailActivity page = detail(new IndividualBean("00700.HK", "Tencent", MarketType.HK, 1));
        // The chart view sits inside the chart module fragment, which is found by searching
        // through child fragments.
        StockChart chart = StockDetailPageTest.find(page.getSupportFragmentManager(), NewBaseStockChartModuleFragment.class).getView().findViewById(R.id.mMaxBugChartView);
        List<KLineEntry> points = new ArrayList<>();
        // The point list is rebuilt on every poll, keeping only KLineEntry items, so entries
        // replaced between polls never leave stale points.
        ReplacementServer.waitFor(() -> {
            points.clear();
            chart.getConfig().getEntries().stream().filter(e -> e instanceof KLineEntry).forEach(e -> points.add((KLineEntry) e));
            return !points.isEmpty();
        });
        // The first point's epoch milliseconds are read as Hong Kong local time. LocalTime
        // equality also needs zero seconds and nanoseconds, so the point must fall exactly on
        // 09:30.
        LocalTime first = Instant.ofEpochMilli(points.get(0).getTimestamp()).atZone(ZoneId.of("Asia/Hong_Kong")).toLocalTime();
        assertEquals(LocalTime.of(9, 30), first);
    }

    @Test
    public void theRevenueCompositionListsTheReportsSegments() throws Exception {
        // The finance page is given the bare code without a market suffix.
        FragmentActivity host = host(StockFinanceFragment.newInstance(new IndividualBean("00700", "Tencent", MarketType.HK, 1)));
        RecyclerView segments = host.findViewById(R.id.rv_main_composition_list);
        // The test waits for exactly three segments, then checks that the empty-state view is
        // GONE.
        ReplacementServer.waitFor(() -> rows(segments).size() == 3);
        assertEquals(View.GONE, host.findViewById(R.id.tv_main_composition_empty).getVisibility());
        // data/companies.json: the largest segment of the latest report is the one marked
        assertTrue(((MainCompositionBean.DataBean.SegmentsBean) rows(segments).get(0)).isCk());
    }

    @Test
    public void aStocksNewsShowsTheArticlesDates() throws Exception {
        NewIndividualDetailActivity page = detail(new IndividualBean("00700.HK", "Tencent", MarketType.HK, 1));
        // The news fragment is looked up before its tab is selected, and its view is searched for
        // the list afterwards.
        NewsFragment news = StockDetailPageTest.find(page.getSupportFragmentManager(), NewsFragment.class);
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.vp_quotation)).setCurrentItem(1);
        // Idling after selecting the tab lets the pager settle before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = StockDetailPageTest.list(news.getView());
        ReplacementServer.waitFor(() -> !rows(rows).isEmpty());
        // A fixed layout gives the RecyclerView child views, so the first row's time text can be
        // read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        String date = ((TextView) rows.getChildAt(0).findViewById(R.id.tvInfoTime)).getText().toString();
        // data/news.json: Tencent's latest news, of 2025-12-14 (HK)
        assertTrue(date, date.startsWith("2025-12-1"));
        // The title comes from the adapter's data, not from the drawn row.
        assertEquals("Tencent reports quarterly revenue up on games and advertising", ((InformationBean) rows(rows).get(0)).getTitle());
    }

    @Test
    public void theIpoNewsTabListsTheIpoArticles() throws Exception {
        // The IPO news fragment is hosted alone, and the test waits for its list to fill.
        FragmentActivity host = host(IpoFirstNewsFragment.newInstance());
        RecyclerView news = host.findViewById(R.id.rv_ipo_first_news);
        ReplacementServer.waitFor(() -> !rows(news).isEmpty());
        List<String> titles = rows(news).stream().map(row -> ((RecommendNewsListBean.DataBean) row).getTitle()).collect(Collectors.toList());
        // The comparison is exact, so both the IPO titles and their order are fixed.
        assertEquals(Arrays.asList("Harbour Robotics opens its Hong Kong IPO for subscription",
                "Pearl Health sets its offer price before the grey market"), titles);
        // Makes sure that a stock's general news is not mixed into the IPO list.
        assertFalse(titles.contains("Tencent reports quarterly revenue up on games and advertising"));
    }
}
