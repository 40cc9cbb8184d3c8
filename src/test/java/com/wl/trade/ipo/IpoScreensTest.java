/*
 * Exercises the IPO screens against the replacement server, which keeps its state for the whole
 * class. It covers the IPO page's list and notice, an IPO's detail, applying and then changing an
 * application behind the trade password dialog, allotted shares in the application history,
 * grey-market quotes and selling, and the IPO strategies on the assets page. Tests sign in
 * themselves through signIn, and the @After clears the trade token and stored session. The shared
 * helpers work together: next builds the activity Robolectric recorded as started and makes it
 * visible, layOut gives a RecyclerView its row views, and find and first search view trees. The
 * application and hkdCash helpers read the server directly, so effects are checked on both sides.
 */
package com.wl.trade.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.ipo.view.activity.DarkMarketTradingActivity;
import com.wl.trade.ipo.view.activity.IpoApplyingActivity;
import com.wl.trade.ipo.view.activity.IpoDetailsActivity;
import com.wl.trade.ipo.view.activity.IpoHistoryActivity;
import com.wl.trade.ipo.view.fragment.MainIpoFragment;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.quotation.view.activity.IndividualDetailActivity;
import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.ipo.net.IpoApplyModel;
import com.wl.trade.main.bean.OrderDarkResultBean;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.net.OrderCancelApi;
import com.wl.trade.trade.view.activity.EntrustIpoHistoryStrategyActivity;
import com.wl.trade.trade.view.activity.EntrustIpoStrategyActivity;
import com.wl.trade.trade.view.activity.TradeModifyActivity;
import com.wl.trade.trade.view.fragment.TradeAssetsMainFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The IPO screens against the replacement server, signed in as demo: an IPO's detail from the IPO page, applying
 * (after the trade password) and changing the application, the applications with their allotted shares, and the
 * grey market with an order placed there.
 */
@RunWith(RobolectricTestRunner.class)
public class IpoScreensTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; every helper that calls the server needs it running.
        ReplacementServer.start();
    }

    @After
    public void signOut() {
        // Both the static trade token and the stored session are cleared, so each test starts
        // signed out unless it signs in.
        TradeTimeUtils.tradeToken = "";
        PreferenceUtils.putString("login_session", "");
    }

    public static void signIn() {
        // Logs in through the app's API with a blocking call and saves the result as the app's
        // session for the demo user.
        UserSession.saveUser(RuntimeEnvironment.getApplication(),
                RetrofitClient.getApi().loginByPassword("demo", "demo1234", "").toBlocking().first(), "demo");
        // Sets the is_user_know_fingerprint preference to true before any trading screen reads it.
        PreferenceUtils.putBoolean("is_user_know_fingerprint", true);
    }

    /** Answers the trade password dialog as the user would. */
    private static void enterTradePassword() throws InterruptedException {
        // The password dialog appears asynchronously after a tap, so this waits for a showing
        // dialog before using it.
        ReplacementServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Takes the first EditText in the dialog's tree, which this dialog's single password field
        // must be.
        EditText password = first(root, EditText.class);
        password.setText("246810");
        // Taps the shown view whose text is the app's OK string, found by text rather than by id.
        find(root, RuntimeEnvironment.getApplication().getString(R.string.ok)).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails with the source screen named when nothing was started, instead of a null pointer
        // further on.
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, which makes isShown true; without it find would skip
        // every view in the new screen.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void layOut(View root) {
        // The width is exact and the height is at most 4000, then layout uses the measured height,
        // so only rows that fit are bound as children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View view, Class<T> type) {
        // The root itself counts, so a view of the asked type is returned before any of its
        // children.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view whose text is the one given, else the first whose text holds it. */
    private static TextView find(View view, String text) {
        // An exact match is preferred: searching "OK" returns a view whose text is exactly "OK"
        // rather than an earlier longer text that merely contains it.
        TextView exact = find(view, text, true);
        return exact != null ? exact : find(view, text, false);
    }

    private static TextView find(View view, String text, boolean exact) {
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // Only views that are shown count, so hidden copies of a text are skipped.
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text)) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static FragmentActivity ipoPage() throws InterruptedException {
        // visible() makes the page's views shown, which find and clicks rely on.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainIpoFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.rvIpoInfoList);
        // The fixture has four IPOs, and the page counts as loaded once the adapter holds all of
        // them.
        ReplacementServer.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 4);
        return host;
    }

    @Test
    public void ipoPageOpensTheDetailOfAnIpo() throws Exception {
        FragmentActivity host = ipoPage();
        // the IPOs open for applications with financing head the page (the financing intention list)
        ReplacementServer.waitFor(() -> host.findViewById(R.id.rl_financing_intention).getVisibility() == View.VISIBLE);
        // The financing-intention line ends with the name of the IPO open for applications with
        // financing.
        assertTrue(text(host, R.id.tv_financing_intention).endsWith("Harbour Robotics"));
        RecyclerView list = host.findViewById(R.id.rvIpoInfoList);
        // The list must be laid out before child 0 exists to click.
        layOut(list);
        list.getChildAt(0).performClick();

        IpoDetailsActivity detail = next(host, IpoDetailsActivity.class);
        ReplacementServer.waitFor(() -> "Harbour Robotics".equals(text(detail, R.id.tv_ipo_detail_name)));
        // Price, lot size, status and button label come from the fixture, with the status and
        // button matching the app's strings for an IPO open for applications.
        assertEquals("12.80", text(detail, R.id.tv_ipo_detail_price));
        assertEquals("500", text(detail, R.id.tv_ipo_detail_lot));
        assertEquals(detail.getString(R.string.f13_ipo_status_applying), text(detail, R.id.tv_ipo_detail_status));
        assertEquals(detail.getString(R.string.ipo_apply_now), text(detail, R.id.tv_ipo_detail_apply));
    }

    @Test
    public void theNoticeOpensItsTextAndConfirmClosesIt() throws Exception {
        FragmentActivity host = ipoPage();
        ReplacementServer.waitFor(() -> host.findViewById(R.id.ipoMainNoticeTv).getVisibility() == View.VISIBLE);
        host.findViewById(R.id.ipoMainNoticeTv).performClick();
        // Idling lets the click's dialog show before it is read.
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "Trading hours change on the day before the holiday: the market closes at 12:00."));
        find(dialog, host.getString(R.string.ok)).performClick();
        ShadowLooper.idleMainLooper();
        // After OK, the latest dialog is the same one, and it is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void applyingAfterTheTradePasswordTakesTheCashAndTheApplicationCanBeChanged() throws Exception {
        IpoApplyingActivity apply = applyForm("02359", "Harbour Robotics");
        // HKD cash before applying, available plus frozen, which is compared at 569 and 585.
        double before = hkdCash();
        // One lot of 500 at its minimum amount, plus the cash handling fee.
        ReplacementServer.waitFor(() -> text(apply, R.id.tvApplyCount).equals("500") && text(apply, R.id.tvApplyAmount).contains("6,514.50"));
        // The money without the fee: 6,514.50 − 6,464.50 leaves the 50 fee.
        assertTrue(text(apply, R.id.tvApplyMoney), text(apply, R.id.tvApplyMoney).contains("6,464.50"));
        // Plus adds one lot, so 500 becomes 1000.
        apply.findViewById(R.id.ivPlus).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1000", text(apply, R.id.tvApplyCount));
        submit(apply, R.string.ipo_apply_success);
        // The server holds the application and took two lots' amount and the fee from the HKD cash.
        assertEquals("1000", application("02359").getAppliedQuantity());
        // 12,929.00 is two lots of 6,464.50, plus the 50 fee; the 0.001 tolerance absorbs double
        // rounding.
        assertEquals(before - 12929.00 - 50, hkdCash(), 0.001);

        // The IPO's detail now offers to change the application: three lots instead.
        IpoDetailsActivity.start(apply, "02359");
        // start records the intent from the apply screen, and next builds that screen's detail.
        IpoDetailsActivity again = next(apply, IpoDetailsActivity.class);
        // The button's label turns into the modify string once the detail has loaded the existing
        // application.
        ReplacementServer.waitFor(() -> again.getString(R.string.ipo_modify_now).equals(text(again, R.id.tv_ipo_detail_apply)));
        assertEquals("1000", text(again, R.id.tv_ipo_detail_applied));
        again.findViewById(R.id.tv_ipo_detail_apply).performClick();
        // The tap starts the form asynchronously, so this waits for the recorded intent before
        // next reads it.
        ReplacementServer.waitFor(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null);
        IpoApplyingActivity modify = next(again, IpoApplyingActivity.class);
        // The form opens with the current application, showing the money for two lots.
        ReplacementServer.waitFor(() -> text(modify, R.id.tvApplyMoney).contains("12,929.00"));
        modify.findViewById(R.id.ivPlus).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1500", text(modify, R.id.tvApplyCount));
        submit(modify, R.string.ipo_modify_success);
        assertEquals("1500", application("02359").getAppliedQuantity());
        // Three lots, 3 × 6,464.50 = 19,393.50, and the fee is still counted once: total cash is
        // down by 19,443.50 from the start.
        assertEquals(before - 19393.50 - 50, hkdCash(), 0.001);
    }

    @Test
    public void kowloonFoodsWithoutFinancingIsAppliedForInCash() throws Exception {
        // This IPO's lot is 1000, so two taps on plus make 3000.
        IpoApplyingActivity apply = applyForm("09696", "Kowloon Foods");
        // one lot of 1000 at its minimum amount, plus the cash handling fee
        ReplacementServer.waitFor(() -> text(apply, R.id.tvApplyCount).equals("1000") && text(apply, R.id.tvApplyAmount).contains("5,302.41"));
        assertEquals("Kowloon Foods", text(apply, R.id.tvStockName));
        apply.findViewById(R.id.ivPlus).performClick();
        apply.findViewById(R.id.ivPlus).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3000", text(apply, R.id.tvApplyCount));
        submit(apply, R.string.ipo_apply_success);
        assertEquals("3000", application("09696").getAppliedQuantity());
    }

    /** Signs in and opens the IPO's apply form from its detail, behind the trade password. */
    private static IpoApplyingActivity applyForm(String code, String name) throws Exception {
        // Signing in comes first because the detail offers to apply only to a signed-in user who
        // passes the trade password.
        signIn();
        // A blank activity serves only as the source the detail is started from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IpoDetailsActivity.start(from, code);
        IpoDetailsActivity detail = next(from, IpoDetailsActivity.class);
        ReplacementServer.waitFor(() -> name.equals(text(detail, R.id.tv_ipo_detail_name)));
        detail.findViewById(R.id.tv_ipo_detail_apply).performClick();
        enterTradePassword();
        // The form starts once the password is accepted, which takes a server round trip.
        ReplacementServer.waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        return next(detail, IpoApplyingActivity.class);
    }

    /** Taps Apply and waits for the form's success dialog. */
    private static void submit(IpoApplyingActivity form, int success) throws Exception {
        form.findViewById(R.id.tvApply).performClick();
        // Idling lets the submit's work run before the wait begins.
        ShadowLooper.idleMainLooper();
        // Waits until the latest dialog shows the given success string, so a failure dialog never
        // satisfies it.
        ReplacementServer.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                form.getString(success)) != null);
    }

    private static IpoInfoBean application(String code) {
        // Searches only the first page of 20 applications, and throws if the code is not there.
        for (IpoInfoBean bean : new IpoApplyModel().getApplications(1, 20).toBlocking().first()) {
            if (code.equals(bean.getStockCode())) {
                return bean;
            }
        }
        throw new AssertionError("no application for " + code);
    }

    private static double hkdCash() {
        // Queries the assets of the account id given, with a blocking call.
        for (AssetBean.CurrencyFundInfosBean cash : TradeApi.getInstance().queryAsset("80001234").toBlocking().first().getCurrencyFundInfos()) {
            if ("2".equals(cash.getMoneyType())) { // the trade system's money type of HKD
                // Available plus frozen HKD, so money only frozen for an application still counts
                // in the total.
                return Double.parseDouble(cash.getEnableCurrencyBalance()) + Double.parseDouble(cash.getAllFrozenBalance());
            }
        }
        throw new AssertionError("no HKD cash");
    }

    @Test
    public void applicationsShowTheSharesAllottedOnceTheBallotIsDrawn() throws Exception {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IpoHistoryActivity.start(from);
        IpoHistoryActivity history = next(from, IpoHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_ipo_history);
        // At least two applications, because other tests may have added more.
        ReplacementServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 2);
        layOut(list);
        View pearl = find(list, "Pearl Health");
        // Climbs from the matched text view to the row that is a direct child of the list, so the
        // row's own views can be read.
        while (pearl.getParent() != list) {
            pearl = (View) pearl.getParent();
        }
        // The applied quantity and the allotted quantity are both in the fixture: 1000 applied and
        // 500 allotted.
        assertEquals("1000", ((TextView) pearl.findViewById(R.id.tv_history_applied)).getText().toString());
        assertEquals("500", ((TextView) pearl.findViewById(R.id.tv_history_allotted)).getText().toString());

        // The row opens the IPO, trading in today's grey market, with the shares allotted.
        list.getChildViewHolder(pearl).itemView.performClick();
        IpoDetailsActivity detail = next(history, IpoDetailsActivity.class);
        // The allotted 500 shows once the detail has loaded.
        ReplacementServer.waitFor(() -> "500".equals(text(detail, R.id.tv_ipo_detail_allotted)));
        assertEquals(detail.getString(R.string.f13_ipo_status_grey), text(detail, R.id.tv_ipo_detail_status));
        // The status is grey-market trading, and the apply button shows applications as closed.
        assertEquals(detail.getString(R.string.f13_ipo_apply_closed), text(detail, R.id.tv_ipo_detail_apply));
    }

    /** Opens the grey-market screen from the IPO page once its one quote row has come, laid out. */
    private static DarkMarketTradingActivity greyMarket() throws Exception {
        FragmentActivity host = ipoPage();
        // The grey-market entry on the IPO page opens the grey-market screen.
        host.findViewById(R.id.Rl_grey_market_trading).performClick();
        ShadowLooper.idleMainLooper();
        DarkMarketTradingActivity grey = next(host, DarkMarketTradingActivity.class);
        RecyclerView quotes = grey.findViewById(R.id.rv_grey_market);
        // The fixture has exactly one grey-market quote today.
        ReplacementServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) quotes.getAdapter()).getData().size() == 1);
        layOut(quotes);
        return grey;
    }

    @Test
    public void greyMarketListsTodaysIpoAndSellsAllottedShares() throws Exception {
        DarkMarketTradingActivity grey = greyMarket();
        RecyclerView quotes = grey.findViewById(R.id.rv_grey_market);
        assertNotNull(find(quotes, "Pearl Health"));

        // The grey-market stock's order screen (as its stock page opens it), after the trade password: the
        // allotted shares are sold there (grey-market buying is off).
        signIn();
        Activity stockPage = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the order screen the way the stock page does, with the arguments given, and the
        // trade password dialog follows.
        TradeModifyActivity.startActivity(stockPage, "06618.HK", "Pearl Health", 1, true);
        enterTradePassword();
        ReplacementServer.waitFor(() -> Shadows.shadowOf(stockPage).peekNextStartedActivity() != null);
        TradeModifyActivity order = next(stockPage, TradeModifyActivity.class);
        com.wl.trade.trade.OrderScreenTest.firstFill(order);
        ((EditText) order.findViewById(R.id.etPrice)).setText("50.000");
        ((EditText) order.findViewById(R.id.etAmount)).setText("200");
        // The sell button is enabled only after the form has taken the price and amount.
        ReplacementServer.waitFor(() -> order.findViewById(R.id.tvSell).isEnabled());
        order.findViewById(R.id.tvSell).performClick();
        String confirm = order.getString(R.string.trade_btn_sell_confirm);
        // Waits for a dialog that shows the sell-confirm string, so no earlier dialog can satisfy
        // it.
        ReplacementServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm).performClick();

        // The server holds the open grey-market order.
        ReplacementServer.waitFor(() -> !OrderCancelApi.getInstance().queryDarkOrder("2").toBlocking().first().getResult().isEmpty());
        OrderDarkResultBean placed = OrderCancelApi.getInstance().queryDarkOrder("2").toBlocking().first().getResult().get(0);
        assertEquals("06618.HK", placed.getStockCode());
        assertEquals("2", placed.getSide());
        // The order holds the 200 shares typed at 693.
        assertEquals(200.0, placed.getQty(), 0);

        // A new trade login ends the order token the app holds: the server refuses it and the app orders again with a new one.
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
        ((EditText) order.findViewById(R.id.etAmount)).setText("100");
        Thread.sleep(1100); // the sell button takes one tap a second
        order.findViewById(R.id.tvSell).performClick();
        // The second tap needs its own confirm dialog.
        ReplacementServer.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm).performClick();
        // Two open orders mean the second sell went through despite the refused token.
        ReplacementServer.waitFor(() -> OrderCancelApi.getInstance().queryDarkOrder("2").toBlocking().first().getResult().size() == 2);

        // The grey-market screen lists it among the open orders.
        DarkMarketTradingActivity.startActivity(stockPage);
        DarkMarketTradingActivity after = next(stockPage, DarkMarketTradingActivity.class);
        // The open-order count on the new screen shows 2.
        ReplacementServer.waitFor(() -> "2".equals(text(after, R.id.tvUncomAll)));
        RecyclerView open = after.findViewById(R.id.rvUncomplete);
        layOut(open);
        assertNotNull(find(open, "Pearl Health"));
    }

    @Test
    public void greyMarketRowOpensTheStockPageThatSellsInTheGreyMarket() throws Exception {
        signIn();
        DarkMarketTradingActivity grey = greyMarket();
        RecyclerView quotes = grey.findViewById(R.id.rv_grey_market);
        quotes.getChildAt(0).performClick();

        // Pearl Health's page offers its grey-market trade, which opens the grey-market order screen
        IndividualDetailActivity page = next(grey, IndividualDetailActivity.class);
        // Waits for the stock page to show the app's grey-market status string.
        ReplacementServer.waitFor(() -> find(page.getWindow().getDecorView(), page.getString(R.string.stock_status_dark)) != null);
        page.findViewById(R.id.rlTrade).performClick();
        enterTradePassword();
        ReplacementServer.waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        TradeModifyActivity order = next(page, TradeModifyActivity.class);
        ShadowLooper.idleMainLooper();
        // The sell button carries the grey-market sell label, and buy is disabled.
        assertEquals(order.getString(R.string.dark_sell), text(order, R.id.tvSell));
        assertFalse(order.findViewById(R.id.tvBuy).isEnabled());
        // the 500 allotted shares: sellable, and among the form's grey-market positions
        ReplacementServer.waitFor(() -> order.getString(R.string.trade_sell_enable, "500", "").equals(text(order, R.id.tvSellEnable)));
        ReplacementServer.waitFor(() -> com.wl.trade.WatchListTest.rows(order.findViewById(R.id.rvPosition)).contains("Pearl Health"));
    }

    @Test
    public void ipoStrategiesOfTheAssetsPageShowTheirApplicationsAndEndWhenCancelled() throws Exception {
        signIn();
        // Logs in to trading directly, since the assets page reads the static trade token.
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TradeAssetsMainFragment.newInstance()).commitNow();
        RecyclerView strategies = host.findViewById(R.id.trade_all_entrust_content_rv);
        // The fixture has one running strategy.
        ReplacementServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) strategies.getAdapter()).getData().size() == 1);
        layOut(strategies);
        assertNotNull(find(strategies, "HK IPO Select"));
        strategies.getChildAt(0).performClick();

        // the strategy's IPO applications: 2 lots of 500, 4 of 100 and 5 of 1000
        EntrustIpoStrategyActivity strategy = next(host, EntrustIpoStrategyActivity.class);
        RecyclerView ipos = strategy.findViewById(R.id.rv_entrust_ipo_strategy);
        ReplacementServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) ipos.getAdapter()).getData().size() == 3);
        // 2 × 500 + 4 × 100 + 5 × 1000 = 6,400 shares in total.
        assertEquals("6,400", text(strategy, R.id.tv_entrust_ipo_qty));
        layOut(ipos);
        assertNotNull(find(ipos, "Pearl Health"));
        // Cash read before cancelling, to show the money coming back.
        double before = hkdCash();
        strategy.findViewById(R.id.tv_entrust_ipo_cancel).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel button is gone once the strategy has ended.
        ReplacementServer.waitFor(() -> strategy.findViewById(R.id.tv_entrust_ipo_cancel).getVisibility() == View.GONE);
        // Cancelling returns more than 99,000 HKD to the account.
        assertTrue(hkdCash() > before + 99000);

        // ended, it is among the past strategies
        host.findViewById(R.id.trade_all_entrust_strategy_history_tv).performClick();
        EntrustIpoHistoryStrategyActivity history = next(host, EntrustIpoHistoryStrategyActivity.class);
        RecyclerView past = history.findViewById(R.id.rv_entrust_ipo_history);
        // Two past strategies: the one just cancelled and the other in the fixture.
        ReplacementServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) past.getAdapter()).getData().size() == 2);
        layOut(past);
        assertNotNull(find(past, "HK IPO Select"));
        assertNotNull(find(past, "HK IPO Spring"));
    }
}
