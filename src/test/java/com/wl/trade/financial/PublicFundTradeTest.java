/*
 * Runs the public-fund flows end to end against the replacement server: subscribing, cancelling a
 * subscription, redeeming shares, browsing a fund's worth history and profit ranking, and refusing
 * an amount under the minimum. Before each test, setup signs in and logs in to trading through the
 * same Retrofit clients the app uses, then stores the session and the static trade token that the
 * screens read. Each test builds real activities and fragments, then polls with
 * ReplacementServer.waitFor until asynchronous loads reach the views. It then checks what the
 * screens show against what the server returns through FinancialRetrofit. The server keeps its
 * state for the whole class, so tests compare against counts and amounts read before they act
 * rather than against fixed totals.
 */
package com.wl.trade.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.utils.EncryptUtils;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FundProfitRangeBean;
import com.wl.trade.financial.model.bean.FundPublicHistoryWorth;
import com.wl.trade.financial.model.bean.FundPublicPositionDetail;
import com.wl.trade.financial.model.bean.FundPublicPositionTradeBean;
import com.wl.trade.financial.view.activity.publicfund.FundProfitRangeActivity;
import com.wl.trade.financial.view.activity.publicfund.FundPublicApplyActivity;
import com.wl.trade.financial.view.activity.publicfund.FundPublicDetailActivity;
import com.wl.trade.financial.view.activity.publicfund.FundPublicPositionDetailActivity;
import com.wl.trade.financial.view.fragment.publicfund.FundHotProductFragment;
import com.wl.trade.financial.view.fragment.publicfund.FundProfitRangeFragment;
import com.wl.trade.financial.view.fragment.publicfund.FundPublicPositionFragment;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.util.JsonEncryptor;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.net.asset.AssetManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

/** Buying a public fund, cancelling the order and redeeming a holding, signed in and logged in to trading. */
@RunWith(RobolectricTestRunner.class)
public class PublicFundTradeTest extends AppTestBase {

    /**
     * Product ids shared by all tests; because the server keeps state, orders placed by one test
     * are still listed for the others.
     */
    private static final String EQUITY_FUND = "HK0000447943";
    /** demo holds 1,500 shares of it (users.json). */
    private static final String BOND_FUND = "HK0000512987";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before the per-test login at 160 needs it.
        ReplacementServer.start();
    }

    @Before
    public void signInAndLogInToTrading() {
        // Blocking sign-in with the encrypted password; saving the returned user as the session is
        // what lets the screens send signed-in requests.
        UserBean user = RetrofitClient.getInstance()
                .loginByPassword("demo", EncryptUtils.encrypt("demo1234"), "").toBlocking().first();
        UserSession.saveUser(RuntimeEnvironment.getApplication(), user, "demo");
        // The trading login's token goes into the static field the trading screens read; the clear
        // at 168 keeps it from leaking into later test classes.
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
    }

    @After
    public void forgetTradeLogin() {
        TradeTimeUtils.tradeToken = "";
    }

    /** The server's orders of the fund, newest first. */
    private static List<FundPublicPositionTradeBean.DataBean> serverOrders(String productId) {
        // Asks for the first page of 50 orders, filtered only by product, and blocks for the first
        // emission; callers rely on index 0 being the newest order.
        return FinancialRetrofit.SINGLETON.getService().getPublicOrderList(1, 50, productId, null, null, null)
                .toBlocking().first().data.getData();
    }

    private static FundPublicPositionDetail serverHolding(String productId) {
        // Amounts in the holding are strings, and tests wrap them in BigDecimal so that comparing
        // them is exact.
        return FinancialRetrofit.SINGLETON.getService().getPublicPositionDetail(productId).toBlocking().first().data;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of the first list under root, laid out on a tall screen. */
    private static RecyclerView list(View root) {
        // Depth-first, in child order: on a page with several lists the one earliest in the tree
        // is returned.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            // A list that has not been laid out has no row views, so getChildCount would stay 0. A
            // 1080 by 4000 exact size binds many rows, and because every call lays the list out
            // again, polling with this helper picks up rows that arrive later.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Also reached for a null root, because instanceof is false on null; this lets callers
        // pass a fragment view that is not created yet.
        return null;
    }

    private static FundPublicPositionDetailActivity openHolding(String productId) throws InterruptedException {
        // Opening by product id alone works because the page loads the holding itself; the share
        // field gaining text is the sign that the holding has arrived.
        FundPublicPositionDetailActivity holding = Robolectric.buildActivity(FundPublicPositionDetailActivity.class,
                new Intent().putExtra("product_id", productId)).setup().get();
        ReplacementServer.waitFor(() -> !text(holding.getWindow().getDecorView(), R.id.tvFundPublicPositionShare).isEmpty());
        return holding;
    }

    /** The fund page's buy button opens the subscription; its order and the pending money show on the holding's page. */
    @Test
    public void buyingAFundPlacesAnOrderShownWithTheHolding() throws Exception {
        // Counts read before acting, because earlier tests may already have added orders for this
        // fund.
        int ordersBefore = serverOrders(EQUITY_FUND).size();
        BigDecimal pendingBefore = new BigDecimal(serverHolding(EQUITY_FUND).pendingAmount);
        FundPublicDetailActivity detail = Robolectric.buildActivity(FundPublicDetailActivity.class,
                new Intent().putExtra("product_id", EQUITY_FUND)).setup().get();
        detail.findViewById(R.id.tv_fund_public_buy).performClick();
        // Robolectric records the started intent instead of launching the screen, so the test
        // builds the next activity from it.
        Intent opened = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(FundPublicApplyActivity.class.getName(), opened.getComponent().getClassName());

        FundPublicApplyActivity apply = Robolectric.buildActivity(FundPublicApplyActivity.class, opened).setup().get();
        View screen = apply.getWindow().getDecorView();
        // Confirming is tried only once both the product and the fund account from AssetManager
        // have loaded.
        ReplacementServer.waitFor(() -> text(screen, R.id.tvFundApplyName).startsWith("Harbour Asia Equity Fund")
                && AssetManager.getInstance().getFundAccount() != null);
        ((EditText) apply.findViewById(R.id.etFundApplyAmount)).setText("1000");
        apply.findViewById(R.id.tvFundApplyConfirm).performClick();
        // The screen finishing is the sign that the subscription was accepted.
        ReplacementServer.waitFor(apply::isFinishing);

        List<FundPublicPositionTradeBean.DataBean> orders = serverOrders(EQUITY_FUND);
        assertEquals(ordersBefore + 1, orders.size());
        // The server stores the typed "1000" with two decimals, and the newest order is at index
        // 0.
        assertEquals("1000.00", orders.get(0).getSubscribeAmount());
        // compareTo ignores scale, so for example a pending 0 before the order and "1000.00" after
        // compare as equal to 0 + 1000.
        assertEquals(0, pendingBefore.add(new BigDecimal("1000")).compareTo(new BigDecimal(serverHolding(EQUITY_FUND).pendingAmount)));
        Intent next = Shadows.shadowOf(apply).getNextStartedActivity();
        assertEquals(FundPublicPositionDetailActivity.class.getName(), next.getComponent().getClassName());

        FundPublicPositionDetailActivity holding = Robolectric.buildActivity(FundPublicPositionDetailActivity.class, next).setup().get();
        View page = holding.getWindow().getDecorView();
        // The holding page lists all of the fund's orders, so it waits for exactly one more row
        // than the server had before.
        ReplacementServer.waitFor(() -> list(page) != null && list(page).getChildCount() == ordersBefore + 1);
        // Row 0 is the newest order, and the page groups thousands, so 1000 shows as 1,000.00.
        assertEquals("1,000.00", text(list(page).getChildAt(0), R.id.tv_order_value));
        // The expected text comes from the app's own formatter and the server's current pending
        // amount, so the check follows whatever rounding the formatter applies.
        assertTrue(text(page, R.id.tvFundPublicPositionPending).contains(
                com.wl.trade.main.util.NumberFormatUtils.formatAmount(holding, serverHolding(EQUITY_FUND).pendingAmount)));
    }

    /** A row's cancel button cancels the subscription: the server gives the money back and the row can no longer be cancelled. */
    @Test
    public void cancellingASubscriptionGivesTheMoneyBack() throws Exception {
        // the order the subscription screen sends (its repository answers on the main thread, which waits here)
        JSONObject order = new JSONObject().put("token", TradeTimeUtils.tradeToken).put("productId", EQUITY_FUND)
                .put("subscribeAmount", "500").put("currency", "USD");
        // errno 0 is the success this test needs before the holding page can list the order.
        assertEquals(0, FinancialRetrofit.SINGLETON.getService().subscribeIfast(JsonEncryptor.encrypt(order))
                .toBlocking().first().errno);
        // Read after the order is placed, so this total already includes the 500.
        BigDecimal pending = new BigDecimal(serverHolding(EQUITY_FUND).pendingAmount);
        FundPublicPositionDetailActivity holding = openHolding(EQUITY_FUND);
        View page = holding.getWindow().getDecorView();
        // Only waits for some row to appear; row 0 is then the 500 order just placed.
        ReplacementServer.waitFor(() -> list(page) != null && list(page).getChildCount() > 0);
        View newest = list(page).getChildAt(0);
        assertEquals("500.00", text(newest, R.id.tv_order_value));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_cancel_order).getVisibility());

        newest.findViewById(R.id.tv_cancel_order).performClick();
        // Polls the server until its newest order no longer reports the cancel status; from then
        // on the pending total is expected to be 500 lower.
        ReplacementServer.waitFor(() -> !serverOrders(EQUITY_FUND).get(0).isCancelStatus());
        assertEquals(0, pending.subtract(new BigDecimal("500")).compareTo(new BigDecimal(serverHolding(EQUITY_FUND).pendingAmount)));
        // The page refreshes on its own, and list re-lays it out on each poll until the row's
        // cancel button is gone.
        ReplacementServer.waitFor(() -> list(page).getChildAt(0).findViewById(R.id.tv_cancel_order).getVisibility() != View.VISIBLE);
    }

    /** A position row opens the holding; redeeming part of it lowers the shares, on the server and on the page. */
    @Test
    public void redeemingPartOfAHoldingLowersIt() throws Exception {
        // Shares before the redemption; the fixture holds 1,500, though earlier runs against the
        // same server may have lowered it.
        BigDecimal shares = new BigDecimal(serverHolding(BOND_FUND).availableShare);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FundPublicPositionFragment.newInstance()).commitNow();
        View positions = host.getWindow().getDecorView();
        ReplacementServer.waitFor(() -> list(positions) != null && list(positions).getChildCount() > 0);
        RecyclerView rows = list(positions);
        // Rows are matched by name prefix, and the last matching row is the one kept.
        View bondRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.tvFundsPositionName).startsWith("Lion Rock Global Bond Fund")) {
                bondRow = rows.getChildAt(i);
            }
        }
        // The row shows the holding with its revenue as the server works them out.
        FundPublicPositionDetail held = serverHolding(BOND_FUND);
        // The expected text goes through the app's formatter, so the test fixes which server field
        // each column shows rather than the format.
        assertEquals(NumberFormatUtils.formatAmount(host, held.marketValue), text(bondRow, R.id.tvFundsPositionValue));
        assertEquals("+" + NumberFormatUtils.formatAmount(host, held.profit), text(bondRow, R.id.tvFundsPositionProfit)); // a gain shows its sign
        bondRow.performClick();
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        // The click must pass the bond fund's id as the product_id extra that the holding page
        // reads.
        assertEquals(BOND_FUND, opened.getStringExtra("product_id"));

        FundPublicPositionDetailActivity holding = Robolectric.buildActivity(FundPublicPositionDetailActivity.class, opened).setup().get();
        View page = holding.getWindow().getDecorView();
        // The redeem field is filled only after the holding has loaded, shown by the share text.
        ReplacementServer.waitFor(() -> !text(page, R.id.tvFundPublicPositionShare).isEmpty());
        ((EditText) holding.findViewById(R.id.etFundPublicRedeemShare)).setText("200");
        holding.findViewById(R.id.tvFundPublicRedeem).performClick();

        // For example, 1,500 shares less 200 leaves 1,300, which the server must report and the
        // page must show.
        BigDecimal left = shares.subtract(new BigDecimal("200"));
        ReplacementServer.waitFor(() -> new BigDecimal(serverHolding(BOND_FUND).availableShare).compareTo(left) == 0);
        // The newest order is the redemption, with the typed 200 stored with two decimals.
        assertEquals("200.00", serverOrders(BOND_FUND).get(0).getRedemptionShare());
        String shown = com.wl.trade.main.util.NumberFormatUtils.formatShare(left.toPlainString());
        ReplacementServer.waitFor(() -> text(page, R.id.tvFundPublicPositionShare).contains(shown));
        // After the redemption the field no longer holds the typed amount.
        assertFalse(text(page, R.id.etFundPublicRedeemShare).contains("200"));
    }

    /** A hot product opens the fund's page with its worth history; its block's "more" ranks the block's funds by profit. */
    @Test
    public void aFundShowsItsWorthHistoryAndItsBlockRanksByProfit() throws Exception {
        // The hot-product list mixes group headers and fund rows; the loop at 316 tells them apart
        // by which text view each row contains.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FundHotProductFragment.newInstance()).commitNow();
        View home = host.getWindow().getDecorView();
        ReplacementServer.waitFor(() -> list(home) != null && list(home).getChildCount() > 0);
        View bondBlock = null;
        View bondRow = null;
        for (int i = 0; i < list(home).getChildCount(); i++) {
            View row = list(home).getChildAt(i);
            if (row.findViewById(R.id.tv_group_name) != null && "Bond funds".equals(text(row, R.id.tv_group_name))) {
                bondBlock = row;
            } else if (row.findViewById(R.id.tv_des) != null && text(row, R.id.tv_des).startsWith("Lion Rock")) {
                bondRow = row;
            }
        }
        bondRow.performClick();
        FundPublicDetailActivity detail = Robolectric.buildActivity(FundPublicDetailActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        // Waits for both the fund's name and its worth-history list before reading either.
        ReplacementServer.waitFor(() -> !text(page, R.id.tv_fund_public_name).isEmpty() && list(page).getChildCount() > 0);
        // The first page of 20 history entries, in the server's order.
        List<FundPublicHistoryWorth.DataBean> history = FinancialRetrofit.SINGLETON.getService()
                .getPublicHistoryNavs(BOND_FUND, 20, 1).toBlocking().first().data.getData();
        assertEquals("Lion Rock Global Bond Fund A HKD", text(page, R.id.tv_fund_public_name));
        // The header shows the first entry's date, and list row 1 shows the second entry's.
        assertEquals(history.get(0).getNavDate(), text(page, R.id.tv_fund_public_nav_date));
        assertEquals(history.get(1).getNavDate(), text(list(page).getChildAt(1), R.id.tvDate));

        // The block's "more" link opens the profit ranking, and Robolectric records it as the
        // host's next started activity.
        bondBlock.findViewById(R.id.tv_group_more).performClick();
        FundProfitRangeActivity ranges = Robolectric.buildActivity(FundProfitRangeActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pager = ranges.findViewById(R.id.customViewPager);
        assertEquals(2, pager.getCurrentItem()); // the fixed income tab
        // getView is null until the tab's fragment has been created; list then returns null, so
        // the wait below covers that case too.
        View bonds = ((FundProfitRangeFragment) ranges.getFragmentList().get(2)).getView();
        ReplacementServer.waitFor(() -> list(bonds) != null && list(bonds).getChildCount() > 0);
        // Only one fund belongs to the fixed-income tab.
        assertEquals(1, list(bonds).getChildCount());
        assertEquals("Lion Rock Global Bond Fund A HKD", text(list(bonds).getChildAt(0), R.id.tv_fund_product_name));
        View all = ((FundProfitRangeFragment) ranges.getFragmentList().get(0)).getView();
        // The first tab lists all three funds.
        ReplacementServer.waitFor(() -> list(all) != null && list(all).getChildCount() == 3);
        // The server's ranking for the same query, read so that row i on screen can be compared
        // with entry i.
        List<FundProfitRangeBean> ranked = FinancialRetrofit.SINGLETON.getService()
                .queryWarehousingProducts(1, 100, "", "0", "1month", 0).toBlocking().first().data.getData();
        for (int i = 0; i < 3; i++) {
            assertEquals(ranked.get(i).getProductName(), text(list(all).getChildAt(i), R.id.tv_fund_product_name));
        }
        // Checks that the ranking runs from higher performance to lower, comparing the first entry
        // with the third.
        assertTrue(Double.parseDouble(ranked.get(0).getPerformance()) >= Double.parseDouble(ranked.get(2).getPerformance()));
    }

    /** An amount under the fund's minimum subscription is refused: the screen says why and stays, and no order is kept. */
    @Test
    public void anAmountUnderTheMinimumIsRefused() throws Exception {
        // Counted first, so the check at 369 can show that the refusal kept no order.
        int ordersBefore = serverOrders(EQUITY_FUND).size();
        FundPublicApplyActivity apply = Robolectric.buildActivity(FundPublicApplyActivity.class,
                new Intent().putExtra("product_id", EQUITY_FUND)).setup().get();
        View screen = apply.getWindow().getDecorView();
        ReplacementServer.waitFor(() -> !text(screen, R.id.tvFundApplyName).isEmpty()
                && AssetManager.getInstance().getFundAccount() != null);
        ((EditText) apply.findViewById(R.id.etFundApplyAmount)).setText("100");
        apply.findViewById(R.id.tvFundApplyConfirm).performClick();
        // Waits for any toast, then checks its exact text, which names the fund's minimum and
        // currency.
        ReplacementServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The least you can subscribe to Harbour Asia Equity Fund A USD is 500.00 USD",
                ShadowToast.getTextOfLatestToast());
        // The screen stays open so the user can correct the amount.
        assertFalse(apply.isFinishing());
        assertEquals(ordersBefore, serverOrders(EQUITY_FUND).size());
    }
}
