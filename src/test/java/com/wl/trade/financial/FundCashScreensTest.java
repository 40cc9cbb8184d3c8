/*
 * Robolectric tests for the cash fund screens. The first three build one activity from intent
 * extras and check what it shows without any server data. The rest run against ReplacementServer,
 * started once for the class, with a fresh app sign-in and trade token before each test and the
 * token cleared after. Each of those reads HKD cash and fund shares straight from the services,
 * drives the screens, and checks the change, so they hold whatever state earlier tests left
 * behind. positionPage, next and laidOut host the position fragment, follow each started activity,
 * and force layout so lists bind their rows.
 */
package com.wl.trade.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.utils.EncryptUtils;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FundCashPositionListDataBean;
import com.wl.trade.financial.model.bean.FundCashWorthHistoryResult;
import com.wl.trade.financial.view.activity.cash.FundCashBuyActivity;
import com.wl.trade.financial.view.activity.cash.FundCashDetailActivity;
import com.wl.trade.financial.view.activity.cash.FundCashOrderDetailActivity;
import com.wl.trade.financial.view.activity.cash.FundCashRecordActivity;
import com.wl.trade.financial.view.activity.cash.FundCashRedeemActivity;
import com.wl.trade.financial.view.fragment.cash.FundCashPositionFragment;
import com.wl.trade.main.util.JsonEncryptor;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.TradeSteps;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The cash fund (cash treasure) screens: their own checks, then buying, redeeming, the records and the worth against the server. */
@RunWith(RobolectricTestRunner.class)
public class FundCashScreensTest extends AppTestBase {

    /**
     * Gives the intent an explicit component in the com.wl.trade package, so buildActivity
     * receives a started intent whose extras each test adds.
     */
    private static Intent intentFor(Class<?> activity) {
        return new Intent().setClassName("com.wl.trade", activity.getName());
    }

    @Test
    public void redeemShowsThePositionAndRedeemAllFillsItsValue() {
        // the position row's JSON, as the position banner hands it over
        String position = "{\"productId\":\"C1\",\"productName\":\"Cash One\",\"currency\":\"HKD\","
                + "\"availableShare\":\"100\",\"latestNavPrice\":\"1.5\"}";
        // setup() runs create, start and resume, so the views are filled from the extra before the
        // checks. An availableShare of 100 at a latestNavPrice of 1.5 gives 150, which the limit
        // label must contain.
        FundCashRedeemActivity redeem = Robolectric.buildActivity(FundCashRedeemActivity.class,
                intentFor(FundCashRedeemActivity.class).putExtra("position_detail_bean", position)).setup().get();
        assertEquals("Cash One", ((TextView) redeem.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) redeem.findViewById(R.id.tvOrderLimit)).getText().toString().contains("150"));

        // Redeem all is expected to put that same 150 into the amount with two decimals. Idling
        // the main looper runs any work the click posted before the field is read.
        redeem.findViewById(R.id.tvRedeemAll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("150.00", ((EditText) redeem.findViewById(R.id.etOrderAmount)).getText().toString());
    }

    @Test
    public void orderDetailShowsTheOrderItWasOpenedFor() {
        // An order_type of 2 is expected to show the redeem label, and the order number to be
        // shown as passed.
        FundCashOrderDetailActivity detail = Robolectric.buildActivity(FundCashOrderDetailActivity.class,
                intentFor(FundCashOrderDetailActivity.class).putExtra("order_no", "R-77").putExtra("order_type", 2))
                .setup().get();
        assertEquals("R-77", ((TextView) detail.findViewById(R.id.tvFundsOrderNo)).getText().toString());
        assertEquals(detail.getString(R.string.funds_cash_order_redeem),
                ((TextView) detail.findViewById(R.id.tvFundsOrderType)).getText().toString());
    }

    @Test
    public void buyingWithoutAnAmountAsksForOne() {
        // No amount is typed, so the click must toast the amount hint instead of placing an order.
        FundCashBuyActivity buy = Robolectric.buildActivity(FundCashBuyActivity.class,
                intentFor(FundCashBuyActivity.class).putExtra("product_id", "C1")).setup().get();
        buy.findViewById(R.id.tvFundsBuy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(buy.getString(R.string.funds_cash_buy_amount_hint), ShadowToast.getTextOfLatestToast());
    }

    // ---- against the replacement server, as demo (who holds 20,000 units of the HKD money market fund) ----

    private static final String CASH_FUND = "CASH-HKD-01";

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Before
    public void signInAndLogInToTrading() {
        // The app login comes first and its result is saved as the session, so the screens' own
        // calls run as this user. The trade login then puts its token in the static tradeToken,
        // which the screens and the direct order in the records test read.
        UserSession.saveUser(RuntimeEnvironment.getApplication(), RetrofitClient.getInstance()
                .loginByPassword("demo", EncryptUtils.encrypt("demo1234"), "").toBlocking().first(), "demo");
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
    }

    @After
    public void forgetTradeLogin() {
        // The token is static, so clearing it keeps one test's trade login from carrying into the
        // next. The cash tab test depends on starting without it.
        TradeTimeUtils.tradeToken = "";
    }

    /**
     * Adds the available and frozen balances, so the total changes only when money enters or
     * leaves the account and not when it merely moves between the two.
     */
    private static double hkdCash() {
        for (AssetBean.CurrencyFundInfosBean cash : TradeApi.getInstance().queryAsset("80001234").toBlocking().first().getCurrencyFundInfos()) {
            if ("2".equals(cash.getMoneyType())) { // the trade system's money type of HKD
                return Double.parseDouble(cash.getEnableCurrencyBalance()) + Double.parseDouble(cash.getAllFrozenBalance());
            }
        }
        // Fails the test outright rather than returning a value that would make the later
        // comparisons meaningless.
        throw new AssertionError("no HKD cash");
    }

    /**
     * Returns 0 when the fund is not held, so a first purchase is still measured from zero.
     */
    private static double serverShares() {
        for (FundCashPositionListDataBean p : FinancialRetrofit.SINGLETON.getService().getCashPositionList().toBlocking().first().data.getData()) {
            if (CASH_FUND.equals(p.getProductId())) {
                return Double.parseDouble(p.getAvailableShare());
            }
        }
        return 0;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The cash fund position page (the "cashFund" tab of my funds) once its holding is shown, laid out. */
    private static View positionPage(FragmentActivity host) throws InterruptedException {
        // commitNow attaches the fragment at once, so its views exist before the wait below looks
        // them up.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FundCashPositionFragment.newInstance()).commitNow();
        View page = host.getWindow().getDecorView();
        // Each check measures and lays the whole window out at 1080 by 4000, so the fragment's
        // views, pager pages included, exist when the share label is looked up. It passes once
        // that label exists and has text.
        ReplacementServer.waitFor(() -> {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 4000);
            return page.findViewById(R.id.tv_position_share) != null && !text(page, R.id.tv_position_share).isEmpty();
        });
        return page;
    }

    private static <T extends Activity> T next(Class<T> type, Activity from) {
        // Robolectric removes the intent from its queue when it is taken, so each call gets the
        // next activity started. The activity is built from that very intent, so its extras
        // arrive.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Uses the same size as positionPage. A RecyclerView has no child rows until it is laid out,
     * which is why the waits below call this before counting children.
     */
    private static <T extends View> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The holding's buy button: the cash goes down by the amount, the holding up, and the order opens. */
    @Test
    public void buyingFromThePositionTakesTheCashIntoTheHolding() throws Exception {
        // Both values are read first because the server keeps state between tests, and the checks
        // only compare against these starting values.
        double cash = hkdCash();
        double shares = serverShares();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = positionPage(host);
        // The shown share is the server's value rounded to two decimals and passed through
        // formatShare.
        assertEquals(NumberFormatUtils.formatShare(String.format("%.2f", shares)), text(page, R.id.tv_position_share));
        page.findViewById(R.id.tvBuy).performClick();

        FundCashBuyActivity buy = next(FundCashBuyActivity.class, host);
        View screen = buy.getWindow().getDecorView();
        // Waits until the product name and the fund account have loaded, so the buy click does not
        // come before the screen has them.
        ReplacementServer.waitFor(() -> text(screen, R.id.tvFundsBuyProduct).startsWith("HKD Money Market Fund")
                && AssetManager.getInstance().getFundAccount() != null);
        ((EditText) buy.findViewById(R.id.etFundsBuyAmount)).setText("1000");
        buy.findViewById(R.id.tvFundsBuy).performClick();
        // The buy screen finishing marks the order as submitted.
        ReplacementServer.waitFor(buy::isFinishing);

        assertEquals(cash - 1000, hkdCash(), 0.001);
        // Expects one share for each HKD paid: 1000 HKD adds exactly 1000 shares.
        assertEquals(shares + 1000, serverShares(), 0.001);
        // the holding page shows the new holding
        String held = NumberFormatUtils.formatShare(String.format("%.2f", shares + 1000));
        // The page is laid out again on each check so its refreshed holding is bound before the
        // text is read.
        ReplacementServer.waitFor(() -> held.equals(text(laidOut(page), R.id.tv_position_share)));
        // The order detail is the activity the buy screen started, not the host.
        FundCashOrderDetailActivity order = next(FundCashOrderDetailActivity.class, buy);
        View detail = order.getWindow().getDecorView();
        ReplacementServer.waitFor(() -> !text(detail, R.id.tvFundsOrderState).isEmpty());
        // The amount is shown with grouping and two decimals.
        assertEquals("1,000.00", text(detail, R.id.tvFundsOrderAmount));
        assertEquals(buy.getString(R.string.funds_cash_order_buy), text(detail, R.id.tvFundsOrderType));
    }

    /** The holding's redeem button: the holding goes down by the amount, the cash up, and the redemption opens. */
    @Test
    public void redeemingFromThePositionGivesTheCashBack() throws Exception {
        double cash = hkdCash();
        double shares = serverShares();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        positionPage(host).findViewById(R.id.tvRedeem).performClick();

        FundCashRedeemActivity redeem = next(FundCashRedeemActivity.class, host);
        EditText amount = redeem.findViewById(R.id.etOrderAmount);
        // The hint is filled only after the position loads, so typing waits until it is there.
        ReplacementServer.waitFor(() -> amount.getHint() != null && amount.getHint().length() > 0);
        // a first keystroke may be the decimal point
        amount.setText(".");
        amount.setText("500");
        redeem.findViewById(R.id.tvSure).performClick();
        ReplacementServer.waitFor(redeem::isFinishing);

        // Redeeming 500 shares returns 500 HKD: cash rises and shares fall by the same amount.
        assertEquals(cash + 500, hkdCash(), 0.001);
        assertEquals(shares - 500, serverShares(), 0.001);
        FundCashOrderDetailActivity order = next(FundCashOrderDetailActivity.class, redeem);
        View detail = order.getWindow().getDecorView();
        ReplacementServer.waitFor(() -> !text(detail, R.id.tvFundsOrderState).isEmpty());
        assertEquals("500.00", text(detail, R.id.tvFundsOrderAmount));
        assertEquals(redeem.getString(R.string.funds_cash_order_redeem), text(detail, R.id.tvFundsOrderType));
    }

    /** The position page's records list the purchase made; its cancel gives the cash back. */
    @Test
    public void theRecordsListAPurchaseThatCanBeCancelled() throws Exception {
        // Places a 200 HKD purchase directly through the service, encrypted and carrying the
        // current trade token, so the records hold an order that can still be cancelled. Cash is
        // read after it, so the baseline already lacks those 200.
        JSONObject order = new JSONObject().put("productId", CASH_FUND).put("amount", "200").put("currency", "HKD")
                .put("token", TradeTimeUtils.tradeToken);
        FinancialRetrofit.SINGLETON.getService().subscribeCashTreasure(JsonEncryptor.encrypt(order)).toBlocking().first();
        double cash = hkdCash();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = positionPage(host);
        page.findViewById(R.id.siRecord).performClick();
        // The record screen may start after the click returns. peekNextStartedActivity leaves the
        // intent queued, so next can still take it.
        ReplacementServer.waitFor(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);

        FundCashRecordActivity records = next(FundCashRecordActivity.class, host);
        RecyclerView rows = records.findViewById(R.id.rvFundsRecords);
        ReplacementServer.waitFor(() -> laidOut(rows).getChildCount() > 0);
        // The newest order is expected in the top row, and it is the one just placed.
        View newest = rows.getChildAt(0);
        assertEquals("200.00", text(newest, R.id.tv_order_value));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_cancel_order).getVisibility());

        // Read before the cancel, this still counts the pending 200, so afterwards the page must
        // show 200 fewer.
        double shares = serverShares();
        newest.findViewById(R.id.tv_cancel_order).performClick();
        // Waits until the top row no longer offers cancel, which marks the cancel as handled.
        ReplacementServer.waitFor(() -> laidOut(rows).getChildCount() > 0
                && rows.getChildAt(0).findViewById(R.id.tv_cancel_order).getVisibility() != View.VISIBLE);
        // Cash goes back up by the cancelled 200 over the baseline read after the purchase.
        assertEquals(cash + 200, hkdCash(), 0.001);
        // the holding page shows the holding without the cancelled purchase
        String held = NumberFormatUtils.formatShare(String.format("%.2f", shares - 200));
        ReplacementServer.waitFor(() -> held.equals(text(laidOut(page), R.id.tv_position_share)));
    }

    /** A tap on the holding opens the fund's page with its net value history, newest first. */
    @Test
    public void theHoldingOpensTheFundWithItsWorthHistory() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = positionPage(host);
        View item = page.findViewById(R.id.tv_position_cash_title);
        // Climbs from the title to the view whose parent is the ViewPager, the pager's page, and
        // clicks that view rather than the title.
        while (!(item.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            item = (View) item.getParent();
        }
        item.performClick();
        FundCashDetailActivity detail = next(FundCashDetailActivity.class, host);
        RecyclerView worth = detail.findViewById(R.id.rvFundsCashWorth);
        ReplacementServer.waitFor(() -> laidOut(worth).getChildCount() > 0);
        // Takes the first entry of the history the service returns, which the list's top row must
        // match in date and formatted price.
        FundCashWorthHistoryResult.DataBean latest = FinancialRetrofit.SINGLETON.getService()
                .getCashWorthHistory(20, 1, CASH_FUND).toBlocking().first().data.getData().get(0);
        assertEquals(latest.getNavDate(), text(worth.getChildAt(0), R.id.tvDate));
        assertEquals(NumberFormatUtils.formatPrice(latest.getPrice()), text(worth.getChildAt(0), R.id.tvWorth));
        // The minimum redemption is expected as 100 with two decimals.
        assertEquals("100.00", text(detail.getWindow().getDecorView(), R.id.tvFundsMinimumRedemption));
    }

    /** Signed in, before the trade password: the fund home's Cash Management tab asks it, as the trade tab does, and then shows the cash fund page. */
    @Test
    public void theCashTabAsksTheTradePasswordAndShowsTheCashFunds() throws Exception {
        // An empty token stands for no trade login, so the tab has to ask for the password.
        TradeTimeUtils.tradeToken = "";
        MainActivity main = FundHomeTest.fundHome();
        View screen = main.getWindow().getDecorView();
        // Tabs are found and tapped by their label text.
        WatchListTest.tap(screen, main.getString(R.string.fund_tab_cash));
        // the first trade login tells of the fingerprint login first; shown again, the tab asks the password
        TradeSteps.closeFingerprintTip(main);
        // Leaving the tab and coming back shows it a second time, and that second showing is when
        // it asks for the password.
        WatchListTest.tap(screen, main.getString(R.string.fund_tab_public));
        WatchListTest.tap(screen, main.getString(R.string.fund_tab_cash));
        TradeSteps.enterTradePassword(main, "246810");
        // Passes once the cash fund page's share label is on screen with text, which shows the
        // password step led to the holding.
        ReplacementServer.waitFor(() -> {
            TextView share = main.findViewById(R.id.tv_position_share);
            return share != null && share.isShown() && !share.getText().toString().isEmpty();
        });
    }
}
