/*
 * Drives the order screen end to end against the replacement server, from how it is opened to the
 * orders the server then holds. Most tests sign in with tradeLoggedIn, open the screen through
 * orderScreen, type a price and quantity, confirm the dialog, and then check both the screen's
 * lists and the server's own answers. orderScreen always waits for firstFill, so the user's
 * entries are not overwritten by the screen's own first fill. Tests that leave an order working
 * cancel it in a finally block. This matters because confirmed expects exactly one working order
 * at the server.
 */
package com.wl.trade.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.OrderCancelApi;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.view.activity.TradeModifyActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The order screen, opened the way a stock page opens it once the trade login is done. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void forgetTradeLogin() {
        // Every test sets or gains a trade token, so clearing it here means each test must set or
        // obtain one again.
        TradeTimeUtils.tradeToken = "";
    }

    @Test
    public void orderScreenShowsTheOrderForm() {
        // The token is set directly instead of through tradeLoggedIn, so this test needs no
        // sign-in steps.
        TradeTimeUtils.tradeToken = "trade-session";
        Activity stockPage = Robolectric.buildActivity(Activity.class).setup().get();

        TradeModifyActivity.startActivity(stockPage, "00700.HK", "Tencent", 1, false);
        Intent opened = Shadows.shadowOf(stockPage).getNextStartedActivity();
        // The intent must target the order screen and carry the stock as the asset_id extra before
        // the screen is built from it.
        assertEquals(TradeModifyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("00700.HK", opened.getStringExtra("asset_id"));

        TradeModifyActivity screen = Robolectric.buildActivity(TradeModifyActivity.class, opened).setup().get();
        // Running the posted main-looper work lets the layout settle before any visibility is
        // checked.
        ShadowLooper.idleMainLooper();

        EditText price = screen.findViewById(R.id.etPrice);
        EditText amount = screen.findViewById(R.id.etAmount);
        TextView buy = screen.findViewById(R.id.tvBuy);
        TextView sell = screen.findViewById(R.id.tvSell);
        TextView orderType = screen.findViewById(R.id.tvOrderType);
        assertNotNull(price);
        assertNotNull(amount);
        assertTrue(price.isShown());
        assertTrue(amount.isShown());
        // The buy label depends on the account's HK buying authorisation (app configuration).
        assertTrue(buy.isShown());
        assertEquals(screen.getString(R.string.normal_sell), sell.getText().toString());
        assertEquals(screen.getString(R.string.trade_order_type_limit), orderType.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlPrice).getVisibility());
        // The stock's bid/ask panel sits above the form.
        assertNotNull(screen.findViewById(R.id.rvBuy));
    }

    @Test
    public void buyOrderIsPlacedModifiedCancelledAndFilled() throws Exception {
        MainActivity main = tradeLoggedIn();

        // From the stock page's Trade button: the positions tab holds Tencent; a buy well under the live price stays open.
        TradeModifyActivity screen = orderScreen(main);
        RecyclerView positions = screen.findViewById(R.id.rvPosition);
        // The positions list must show at least one row before the first order is typed.
        ReplacementServer.waitFor(() -> positions.getAdapter().getItemCount() > 0);
        order(screen, "300", "100");
        RecyclerView open = screen.findViewById(R.id.rvUncomplete);
        // Both the adapter count and the laid-out child count must be 1 before child 0 is read.
        // The price shows with three decimals, so a typed "300" displays as "300.000".
        ReplacementServer.waitFor(() -> open.getAdapter().getItemCount() == 1 && open.getChildCount() == 1
                && "300.000".contentEquals(((TextView) open.getChildAt(0).findViewById(R.id.tvOrderPrice)).getText()));

        // Modify: the order screen again, from the order; the new price replaces the old one.
        open.getChildAt(0).findViewById(R.id.rlModify).performClick();
        // The modify click starts a new order screen from the current one. visible() attaches its
        // window so that its views report as shown.
        TradeModifyActivity modify = Robolectric.buildActivity(TradeModifyActivity.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        order(modify, "310", "100");
        RecyclerView modified = modify.findViewById(R.id.rvUncomplete);
        ReplacementServer.waitFor(() -> modified.getChildCount() == 1
                && "310.000".contentEquals(((TextView) modified.getChildAt(0).findViewById(R.id.tvOrderPrice)).getText()));

        // Cancel, confirmed: nothing is left working.
        modified.getChildAt(0).findViewById(R.id.rlCancel).performClick();
        String ok = modify.getString(R.string.ok);
        // The cancel asks for confirmation first, so the dialog with the OK text must be showing
        // before it can be clicked.
        ReplacementServer.waitFor(() -> TradeSteps.dialogWith(ok) != null);
        TradeSteps.click(TradeSteps.showing().getWindow().getDecorView(), ok);
        // The list empties only after the server's answer to the cancel comes back.
        ReplacementServer.waitFor(() -> modified.getAdapter().getItemCount() == 0);

        // A buy above the live price fills at once: today's orders (cancelled and filled) show it.
        TradeModifyActivity buy = orderScreen(main);
        order(buy, "420", "100");
        String placed = buy.getString(R.string.entrust_success);
        ReplacementServer.waitFor(() -> placed.equals(ShadowToast.getTextOfLatestToast()));
        TradeModifyActivity after = orderScreen(main);
        RecyclerView done = after.findViewById(R.id.rvComplete);
        // Two completed orders are expected: the 310 buy that was cancelled and the 420 buy that
        // filled.
        ReplacementServer.waitFor(() -> done.getAdapter().getItemCount() == 2);

        // Today's statistics (the last tab of the lists the arrow opens): the HKD trades of the day and their turnover,
        // as the server counts them.
        after.findViewById(R.id.ivCheckAll).performClick();
        // The statistics tab is found by its label inside the screen's window after the arrow has
        // opened the lists.
        TradeSteps.click(after.getWindow().getDecorView(), after.getString(R.string.today_statistics));
        AssetBean.CurrencyFundInfosBean hkd = null;
        // The loop keeps the last fund whose money type is "2". If none matches, hkd stays null
        // and the assertion below fails with a NullPointerException.
        for (AssetBean.CurrencyFundInfosBean fund : TradeApi.getInstance().queryAsset("80001234").toBlocking().first().getCurrencyFundInfos()) {
            hkd = "2".equals(fund.getMoneyType()) ? fund : hkd; // the trade system's money type of HKD
        }
        // Only the 420 buy filled, so the server counts one trade.
        assertEquals("1", hkd.getCurrTradeNum());
        // The turnover is formatted with the same utility and flag the screen is expected to use,
        // so the two texts can be compared exactly.
        String turnover = NumberFormatUtils.formatAmount(hkd.getCurrTradeBalance(), true);
        TextView trades = after.findViewById(R.id.tv_today_turnover);
        TextView amount = after.findViewById(R.id.tv_today_turnover_all);
        ReplacementServer.waitFor(() -> "1".contentEquals(trades.getText()) && turnover.contentEquals(amount.getText()));
    }

    @Test
    public void sellFromThePositionIsPlacedAndAnEmptyQuantityIsRefused() throws Exception {
        TradeModifyActivity screen = orderScreen(tradeLoggedIn(), "00005.HK", "HSBC Holdings");
        RecyclerView positions = screen.findViewById(R.id.rvPosition);
        TextView sellable = screen.findViewById(R.id.tvSellEnable);
        // contentEquals needs the exact formatted text, so the wait ends only once the position's
        // 800 sellable shares appear.
        ReplacementServer.waitFor(() -> WatchListTest.rows(positions).toString().contains("HSBC Holdings")
                && screen.getString(R.string.trade_sell_enable, "800", "").contentEquals(sellable.getText()));

        // No quantity: the sell button is off, a tap on it opens no confirmation and sends nothing.
        ((EditText) screen.findViewById(R.id.etPrice)).setText("99");
        ((EditText) screen.findViewById(R.id.etAmount)).setText("");
        View sell = screen.findViewById(R.id.tvSell);
        // With no quantity the sell button must already be disabled.
        assertFalse(sell.isEnabled());
        // tap is used instead of performClick, because performClick calls the listener even on a
        // disabled view.
        tap(sell);
        String confirm = screen.getString(R.string.trade_btn_sell_confirm);
        assertNull(TradeSteps.dialogWith(confirm));
        // The server shows no working order, so the refused tap sent nothing.
        assertTrue(openOrders().isEmpty());

        // The position's sellable quantity fills the amount; sold above the market, the order stays open.
        sellable.performClick();
        // Clicking the sellable label copies its 800 into the amount field.
        assertEquals("800", ((TextView) screen.findViewById(R.id.etAmount)).getText().toString());
        // The button turns on only after the screen has seen the new amount.
        ReplacementServer.waitFor(sell::isEnabled);
        tap(sell);
        Order placed = confirmed(confirm);
        // The finally block cancels the order even if an assertion fails, so later tests do not
        // find a stray working order.
        try {
            assertEquals("00005", placed.getStock_code());
            assertEquals("2", placed.getEntrust_bs());
            assertEquals(800.0, placed.getEntrust_amount(), 0);
            RecyclerView open = screen.findViewById(R.id.rvUncomplete);
            // Once 800 shares are held by the open order, the sellable text drops to "0".
            ReplacementServer.waitFor(() -> open.getChildCount() == 1
                    && "99.000".contentEquals(((TextView) open.getChildAt(0).findViewById(R.id.tvOrderPrice)).getText())
                    && screen.getString(R.string.trade_sell_enable, "0", "").contentEquals(sellable.getText()));
        } finally {
            OrderCancelApi.getInstance().cancelOrder(placed.getEntrust_no(), false).toBlocking().first();
        }
    }

    @Test
    public void usSellFromTheStockPageReachesTheServer() throws Exception {
        MainActivity main = tradeLoggedIn();
        // Watch list -> Apple -> Trade: the form offers the 50 AAPL held
        main.selectTab(MainActivity.TAB_SELF);
        // The watch list view may still be null until the tab has been shown.
        ReplacementServer.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rvFollowStock);
            return list != null && WatchListTest.rows(list).contains("Apple");
        });
        WatchListTest.row(main.findViewById(R.id.rvFollowStock), "Apple").performClick();
        NewIndividualDetailActivity page = Robolectric.buildActivity(NewIndividualDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.tvTrade).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        ReplacementServer.waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        TradeModifyActivity screen = Robolectric.buildActivity(TradeModifyActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().visible().get();
        firstFill(screen);
        TextView sellable = screen.findViewById(R.id.tvSellEnable);
        // The form must show the 50 AAPL held before any entries are typed.
        ReplacementServer.waitFor(() -> screen.getString(R.string.trade_sell_enable, "50", "").contentEquals(sellable.getText()));

        // a price typed, then the quantity: sold above the market, the order stays open at the server
        EditText price = screen.findViewById(R.id.etPrice);
        // The price field is focused and filled first, then the quantity, in the order a user
        // types them.
        price.requestFocus();
        price.setText("999.99");
        ((EditText) screen.findViewById(R.id.etAmount)).setText("10");
        screen.findViewById(R.id.etAmount).requestFocus();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tvSell).performClick();
        String confirm = screen.getString(R.string.trade_btn_sell_confirm);
        Order placed = confirmed(confirm);
        try {
            assertEquals("AAPL", placed.getStock_code());
            assertEquals("2", placed.getEntrust_bs());
            assertEquals(10.0, placed.getEntrust_amount(), 0);
        } finally {
            // Cancels the order so that no working order is left for later tests.
            OrderCancelApi.getInstance().cancelOrder(placed.getEntrust_no(), false).toBlocking().first();
        }
    }

    /** The main screen, signed in as demo from the trade tab's login button; no trade password given yet. */
    static MainActivity signedInOnTheTradeTab() throws InterruptedException {
        // visible() attaches the window so the tab switch and the login button act as they do on
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioGroup) main.findViewById(R.id.rgMainTabs)).check(R.id.rbMainTrade);
        // Idling lets the trade tab show before its login button is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btn_login).performClick();
        TradeSteps.signIn(main);
        return main;
    }

    /** Signs in from the trade tab and answers the trade password: the main screen, trade login done. */
    static MainActivity tradeLoggedIn() throws InterruptedException {
        MainActivity main = signedInOnTheTradeTab();
        // The fingerprint tip is closed before the trade password is entered.
        TradeSteps.closeFingerprintTip(main);
        TradeSteps.enterTradePassword(main, "246810");
        // The trade login is done only once TradeTimeUtils reports it, after the server has
        // answered the password.
        ReplacementServer.waitFor(TradeTimeUtils::isTradeLogin);
        return main;
    }

    /** Confirms the order in its dialog: the one order then working at the server. */
    private static Order confirmed(String confirm) throws InterruptedException {
        // The confirmation dialog comes up asynchronously, so the wait happens before the click.
        ReplacementServer.waitFor(() -> TradeSteps.dialogWith(confirm) != null);
        TradeSteps.click(TradeSteps.showing().getWindow().getDecorView(), confirm);
        ReplacementServer.waitFor(() -> openOrders().size() == 1);
        // Because earlier tests cancel their orders, the single working order here is the one just
        // confirmed.
        return openOrders().get(0);
    }

    /** The account's working orders as the server holds them. */
    static List<Order> openOrders() {
        // Blocks on the first answer from the server and returns its order list.
        return TradeApi.getInstance().queryOrder("2", null, null, null).toBlocking().first().getList();
    }

    /** A finger's tap: a disabled button takes it without clicking. */
    /** Priced at the best bid, the form takes each new best bid that the order book tells (1109), not the ask. */
    @Test
    public void bidOnePriceFollowsTheBestBid() throws Exception {
        TradeModifyActivity screen = orderScreen(tradeLoggedIn());
        // The quick-price icon opens a popup window, and idling the looper lets it show.
        screen.findViewById(R.id.ivQuickPrice).performClick();
        ShadowLooper.idleMainLooper();
        // The bid-one choice is clicked inside the application's latest popup window.
        TradeSteps.click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                screen.getString(R.string.trade_price_bidone));
        // The second argument, 300.2, is expected to become the price and the third, 300.4, is
        // not.
        EventBus.getDefault().post(new OrderParams(1109, "300.2", "300.4"));
        ShadowLooper.idleMainLooper();
        // The text is parsed before comparing, so "300.2" and "300.200" both pass.
        assertEquals(300.2, Double.parseDouble(((EditText) screen.findViewById(R.id.etPrice)).getText().toString()), 1e-9);
    }

    private static void tap(View v) {
        // A down event and an up event 50 ms later at (1,1) go through dispatchTouchEvent. A
        // disabled view therefore handles the tap as a real touch instead of running its listener.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    static TradeModifyActivity orderScreen(Activity from) throws InterruptedException {
        // Tencent is the default stock for tests that do not name one.
        return orderScreen(from, "00700.HK", "Tencent");
    }

    private static TradeModifyActivity orderScreen(Activity from, String assetId, String name) throws InterruptedException {
        TradeModifyActivity.startActivity(from, assetId, name, 1, false);
        TradeModifyActivity screen = Robolectric.buildActivity(TradeModifyActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().visible().get();
        firstFill(screen);
        return screen;
    }

    /**
     * Waits for the order form's own first fill, which comes before the user's entries: the stock's quote, and one
     * lot each time the buying power answers (asked from initLayout and again from the first load).
     */
    public static void firstFill(Activity screen) throws InterruptedException {
        EditText price = screen.findViewById(R.id.etPrice);
        EditText amount = screen.findViewById(R.id.etAmount);
        // The wait ends once the quote and the lot have both filled the form.
        ReplacementServer.waitFor(() -> price.getText().length() > 0 && amount.getText().length() > 0);
        long settled = System.currentTimeMillis() + 1000;
        // A further second passes so a later buying-power answer, which refills the lot, lands
        // before the caller types its own entries.
        ReplacementServer.waitFor(() -> System.currentTimeMillis() > settled);
    }

    /** Types the price and quantity, buys and confirms the order. */
    private static void order(Activity screen, String price, String amount) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etPrice)).setText(price);
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        // Focus moves to the amount field after both values are set, the same way the tests type
        // them elsewhere.
        screen.findViewById(R.id.etAmount).requestFocus();
        screen.findViewById(R.id.tvBuy).performClick();
        String ok = screen.getString(R.string.trade_btn_buy_confirm);
        // The buy confirmation dialog must be showing before its button can be clicked.
        ReplacementServer.waitFor(() -> TradeSteps.dialogWith(ok) != null);
        TradeSteps.click(TradeSteps.showing().getWindow().getDecorView(), ok);
    }
}
