/*
 * Checks that the market tab and the fund home rebuild their pagers from app-config events, then
 * walks from the main screen to the fund page to test the Equity block's More link and a public
 * fund subscription. The first test hosts MarketTabFragment in a bare FragmentActivity and posts
 * AppConfigEvent on the default EventBus. It idles the main looper after each post so the pagers
 * are updated before they are read. The other two tests start from fundHome(), which is public and
 * static so other classes can reach it, and need ReplacementServer started. Each screen opened by
 * a tap is built from the shadow's next started intent, so the tests follow the app's navigation
 * step by step.
 */
package com.wl.trade.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.westock.common.view.TabPagerAdapter;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.appconfig.event.AppConfigEvent;
import com.wl.trade.financial.view.activity.publicfund.FundPublicApplyActivity;
import com.wl.trade.financial.view.activity.publicfund.FundPublicDetailActivity;
import com.wl.trade.financial.view.activity.publicfund.FundProfitRangeActivity;
import com.wl.trade.financial.view.fragment.publicfund.FundFragment;
import com.wl.trade.financial.view.fragment.publicfund.FundHotProductFragment;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.quotation.view.fragment.MarketTabFragment;
import com.wl.trade.quotation.view.fragment.PrivateFundFragment;
import com.wl.trade.trade.TradeSteps;
import com.wl.trade.trade.net.asset.AssetManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The fund home as the market tab shows it: a "FUND" entry in the market tab list gives the fund
 * home page, whose own pages follow the fund home tab list.
 */
@RunWith(RobolectricTestRunner.class)
public class FundHomeTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test, because the navigation tests and the sign-in load their
        // data from it.
        ReplacementServer.start();
    }

    @Test
    public void marketTabShowsTheFundHomeWithTheConfiguredFundPages() {
        // A plain activity is enough as host. commitNow attaches the fragment at once, so its
        // views exist before the first event is posted.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MarketTabFragment.newInstance()).commitNow();

        // A quotation-tabs config that holds only "FUND" must leave the market pager with one
        // page, and that page must be the fund home.
        EventBus.getDefault().post(new AppConfigEvent(AppConfigEvent.EVENT_CODE_QUOTATION_TABS, "FUND"));
        // Runs the work the post queued on the main looper, so the pager has been rebuilt before
        // it is read.
        ShadowLooper.idleMainLooper();
        ViewPager market = host.findViewById(R.id.vpQuotation);
        assertEquals(1, market.getAdapter().getCount());
        assertEquals(host.getString(R.string.fund_title), market.getAdapter().getPageTitle(0).toString());
        Fragment fundHome = ((TabPagerAdapter) market.getAdapter()).getItem(0);
        assertTrue(fundHome instanceof FundFragment);
        // isAdded shows the adapter's fragment really is attached, so getView() at the fund pages
        // lookup is not null.
        assertTrue(fundHome.isAdded());

        // The fund home tabs come as colon-separated keys. The two keys here must give two pages
        // in the same order, public first and private second.
        EventBus.getDefault().post(new AppConfigEvent(AppConfigEvent.EVENT_CODE_FOUND_HOME_TABS, "publicFund:privateFund"));
        ShadowLooper.idleMainLooper();
        ViewPager fundPages = fundHome.getView().findViewById(R.id.vp_fund_home);
        assertEquals(2, fundPages.getAdapter().getCount());
        assertEquals(host.getString(R.string.fund_tab_public), fundPages.getAdapter().getPageTitle(0).toString());
        assertEquals(host.getString(R.string.fund_tab_private), fundPages.getAdapter().getPageTitle(1).toString());
        assertTrue(((TabPagerAdapter) fundPages.getAdapter()).getItem(0) instanceof FundHotProductFragment);
        assertTrue(((TabPagerAdapter) fundPages.getAdapter()).getItem(1) instanceof PrivateFundFragment);
        // With more than one page, the tab strip stays visible.
        assertEquals(View.VISIBLE, fundHome.getView().findViewById(R.id.tl_fund_home).getVisibility());

        // a single fund kind hides the strip
        EventBus.getDefault().post(new AppConfigEvent(AppConfigEvent.EVENT_CODE_FOUND_HOME_TABS, "cashFund"));
        // fundPages keeps the ViewPager found earlier, and its count is read again from its
        // adapter. So the fund home must update that same pager rather than inflate a new one.
        ShadowLooper.idleMainLooper();
        assertEquals(1, fundPages.getAdapter().getCount());
        assertEquals(View.GONE, fundHome.getView().findViewById(R.id.tl_fund_home).getVisibility());
    }

    /** The main screen on the market tab's Funds page. */
    public static MainActivity fundHome() throws InterruptedException {
        // visible() attaches the window, so taps and on-screen checks behave as on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioGroup) main.findViewById(R.id.rgMainTabs)).check(R.id.rbMainQuotation);
        // Checking the radio button switches to the quotation tab. Idling lets that switch finish
        // before the screen is searched.
        ShadowLooper.idleMainLooper();
        View screen = main.getWindow().getDecorView();
        // Waits until the fund title appears among the texts of the whole decor view, which shows
        // the market tabs have loaded. The title is then tapped to select the Funds page. The
        // page's own lists load later, so callers wait for them.
        ReplacementServer.waitFor(() -> WatchListTest.texts(screen).contains(main.getString(R.string.fund_title)));
        WatchListTest.tap(screen, main.getString(R.string.fund_title));
        return main;
    }

    /** The Equity block's More opens the fund ranking on its Equity tab, with the block's fund on the screen. */
    @Test
    public void theEquityBlocksMoreOpensTheRankingWithItsFundsOnTheScreen() throws Exception {
        MainActivity main = fundHome();
        // The fund page's block list. Its rows are matched by their text, so the wait below only
        // ends once the server's blocks have been bound.
        RecyclerView blocks = main.findViewById(R.id.rv_fund_hot_product);
        ReplacementServer.waitFor(() -> WatchListTest.rows(blocks).contains("Equity funds"));
        // The More link is looked up inside the "Equity funds" row, so this opens the ranking for
        // that block and no other.
        WatchListTest.row(blocks, "Equity funds").findViewById(R.id.tv_group_more).performClick();
        // The ranking is built from the intent the click started, so it receives the same extras
        // the block sent.
        FundProfitRangeActivity ranking = Robolectric.buildActivity(FundProfitRangeActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // The Equity tab is taken as the fourth fragment of the ranking's list. Its fund list is
        // read directly rather than by switching tabs.
        RecyclerView funds = ranking.getFragmentList().get(3).getView().findViewById(R.id.rv_g14_profit_range);
        // The first row must be laid out and actually visible on screen, not only bound, before
        // its name is compared.
        ReplacementServer.waitFor(() -> funds.getChildCount() > 0 && funds.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertEquals("Harbour Asia Equity Fund A USD",
                ((TextView) funds.getChildAt(0).findViewById(R.id.tv_fund_product_name)).getText().toString());
    }

    /**
     * Signed in, before the trade password: a fund's subscription, opened from the fund home, shows the cash that
     * may be spent once the trade password is given there.
     */
    @Test
    public void theSubscriptionShowsTheCashOnceTheTradePasswordIsGiven() throws Exception {
        // Signing in comes before the fund home opens, so every screen after it sees the session.
        WatchListTest.signIn();
        MainActivity main = fundHome();
        RecyclerView products = main.findViewById(R.id.rv_fund_hot_product);
        ReplacementServer.waitFor(() -> WatchListTest.rows(products).contains("Harbour Asia Equity Fund A USD"));
        WatchListTest.tap(products, "Harbour Asia Equity Fund A USD");
        FundPublicDetailActivity detail = Robolectric.buildActivity(FundPublicDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_fund_public_buy).performClick();
        FundPublicApplyActivity apply = Robolectric.buildActivity(FundPublicApplyActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        TextView available = apply.findViewById(R.id.tvFundApplyBalance);
        // Waits until the fund account has loaded and the balance field holds text. Without a
        // trade login, that text is the placeholder, as the next line asserts.
        ReplacementServer.waitFor(() -> AssetManager.getInstance().getFundAccount() != null && available.length() > 0);
        assertEquals(apply.getString(R.string.place_holder), available.getText().toString());

        // an amount under the fund's minimum: refused, the screen stays
        ((EditText) apply.findViewById(R.id.etFundApplyAmount)).setText("100");
        // The first press is followed by closing the fingerprint tip. A second press then leads to
        // the trade password entry.
        apply.findViewById(R.id.tvFundApplyConfirm).performClick();
        TradeSteps.closeFingerprintTip(apply);
        apply.findViewById(R.id.tvFundApplyConfirm).performClick();
        TradeSteps.enterTradePassword(apply, "246810");
        // The balance leaves the placeholder only after the trade password has been accepted.
        ReplacementServer.waitFor(() -> !apply.getString(R.string.place_holder).equals(available.getText().toString()));
        // The expected text puts the amount 32000.00 and the display name of USD into the app's
        // own balance string, so wording and formatting match the screen.
        assertEquals(apply.getString(R.string.funds_cash_buy_balance, "32000.00", CurrencyUtils.getCurrencyName("USD")),
                available.getText().toString());
        // The trade token is a static field. Clearing it keeps this login from reaching later
        // tests in the same process.
        TradeTimeUtils.tradeToken = "";
    }
}
