/*
 * Robolectric tests against the replacement server for how the main activity's watch list and
 * trade tab react to sign-in and user switches, and for where the order screens lead. The joins
 * covered are positions to the stock ordered, modify on an open order, order details, and
 * grey-market positions. A trade-logged-in main activity, the order screen and the open-order list
 * come from OrderScreenTest; dialog taps, sign-in and password entry go through TradeSteps.
 * Screens opened from a tap are built from the Intent the tap recorded on the calling activity.
 * Orders placed are cancelled in finally blocks, and the static trade token is cleared after each
 * test, so neither carries into the next test.
 */
package com.wl.trade.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.ipo.view.activity.DarkMarketTradingActivity;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.main.view.widget.AppNavBar;
import com.wl.trade.mine.view.activity.SwitchUserActivity;
import com.wl.trade.trade.net.OrderCancelApi;
import com.wl.trade.trade.view.activity.OrderDetailsActivity;
import com.wl.trade.trade.view.activity.TradeModifyActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Sign-in and account switch as the watch list and the trade tab hear them; order screen joins; grey-market positions. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrderJoinsTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void forgetTradeLogin() {
        TradeTimeUtils.tradeToken = "";
    }

    @Test
    public void watchListShowsTheUsersGroupsOnceSignedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.selectTab(MainActivity.TAB_SELF);
        ViewPager groups = main.findViewById(R.id.mViewPager);
        // Signed out, the group pager shows the no-data text.
        ReplacementServer.waitFor(() -> groups.getAdapter() != null
                && WatchListTest.texts(groups).contains(main.getString(R.string.not_data_now)));

        // the edit icon asks a signed-out user to sign in first
        main.findViewById(R.id.fl_stock_more_icon).performClick();
        ShadowLooper.idleMainLooper();
        // Answers yes in the sign-in prompt before signing in.
        TradeSteps.click(TradeSteps.showing().getWindow().getDecorView(), main.getString(R.string.btn_yes));
        TradeSteps.signIn(main);
        ReplacementServer.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rvFollowStock);
            // Signed in, the pager holds two groups, and the follow list shows Tencent.
            return groups.getAdapter().getCount() == 2 && list != null && WatchListTest.rows(list).contains("Tencent");
        });
    }

    @Test
    public void switchedBackToTheTradeAccountTheTradeTabAsksForItsPassword() throws Exception {
        MainActivity main = OrderScreenTest.tradeLoggedIn();
        // another user, added from the switch page: the tab shows their page (no account opened)
        SwitchUserActivity.launch(main);
        SwitchUserActivity switcher = Robolectric.buildActivity(SwitchUserActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView users = switcher.findViewById(R.id.rvUsers);
        WatchListTest.rows(users);
        // The add-user row on the switch page leads to signing in newuser.
        WatchListTest.tap(users, switcher.getString(R.string.records_add_user));
        TradeSteps.signIn(switcher, "newuser", "welcome1");
        // The trade cash figure disappearing shows the trade tab has changed to newuser's page.
        ReplacementServer.waitFor(() -> main.findViewById(R.id.trade_main_cash_value_tv) == null);

        // back to demo: the trade tab is demo's again and asks for the trade password
        WatchListTest.rows(users);
        // The rows are read again before tapping demo's row.
        WatchListTest.tap(users, "demo");
        // the switch is demo's once the server has taken demo's session back
        ReplacementServer.waitFor(() -> "10001".equals(TradeTimeUtils.getCurrentUserId()));
        TradeSteps.enterTradePassword(main, "246810");
        ReplacementServer.waitFor(() -> {
            TextView cash = main.findViewById(R.id.trade_main_cash_value_tv);
            // Demo's cash must be shown in a form like 12,345.67.
            return cash != null && cash.isShown() && cash.getText().toString().matches("[\\d,]+\\.\\d\\d");
        });
    }

    @Test
    public void switchedFromThePositionsPageToAUserWithoutATradeAccountTheTabShowsTheirPage() throws Exception {
        MainActivity main = OrderScreenTest.tradeLoggedIn();
        ((ViewPager) main.findViewById(R.id.vpTrade)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // the header's account switch, Add account: newuser signs in
        SwitchUserActivity.launch(main);
        SwitchUserActivity switcher = Robolectric.buildActivity(SwitchUserActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        switcher.findViewById(R.id.tvAddUser).performClick();
        TradeSteps.signIn(switcher, "newuser", "welcome1");
        ReplacementServer.waitFor(() -> main.findViewById(R.id.widget_user_state) != null
                && main.findViewById(R.id.widget_user_state).isShown());
        // the tab turns back to its first page before it rebuilds for newuser: that page's replies come after
        ReplacementServer.settle();
        assertNoCrashReport();
    }

    @Test
    public void positionTappedOnTheOrderScreenBecomesTheStockOrdered() throws Exception {
        MainActivity main = OrderScreenTest.tradeLoggedIn();
        // the trade tab's second page opens the order screen of the HKD account, no stock
        TradeModifyActivity.startWithMoneyType(main, "2");
        TradeModifyActivity screen = Robolectric.buildActivity(TradeModifyActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView positions = screen.findViewById(R.id.rvPosition);
        ReplacementServer.waitFor(() -> WatchListTest.rows(positions).contains("Tencent"));

        WatchListTest.tap(positions, "Tencent");
        ReplacementServer.waitFor(() -> {
            EditText price = screen.findViewById(R.id.etPrice);
            AppNavBar title = TradeSteps.find(screen.getWindow().getDecorView(), AppNavBar.class);
            // The title must start with Tencent, and the price must begin with a nonzero digit, as
            // in "320.4", so an empty or zero price fails.
            return WatchListTest.texts(title).stream().anyMatch(t -> t.startsWith("Tencent"))
                    && price != null && price.getText().toString().matches("[1-9][\\d.]*");
        });
    }

    @Test
    public void openBuyModifiedToASellChangesThatOrder() throws Exception {
        MainActivity main = OrderScreenTest.tradeLoggedIn();
        TradeModifyActivity screen = OrderScreenTest.orderScreen(main);
        // Two buys at 300 and 301 give two open orders; the sleep waits out the one-tap-a-second
        // limit on the buy button.
        order(screen, "300", "100", R.id.tvBuy, R.string.trade_btn_buy_confirm);
        ReplacementServer.waitFor(() -> OrderScreenTest.openOrders().size() == 1);
        Thread.sleep(1100); // the buy button takes one tap a second
        order(screen, "301", "100", R.id.tvBuy, R.string.trade_btn_buy_confirm);
        ReplacementServer.waitFor(() -> OrderScreenTest.openOrders().size() == 2);
        List<Order> placed = OrderScreenTest.openOrders();
        try {
            RecyclerView open = screen.findViewById(R.id.rvUncomplete);
            // The open list shows prices with three decimals.
            ReplacementServer.waitFor(() -> WatchListTest.rows(open).contains("300.000") && WatchListTest.rows(open).contains("301.000"));
            View first = open.getChildAt(0);
            // Picks the row containing 300.000, falling back to child 0 if none matches; the last
            // matching row wins.
            for (int i = 0; i < open.getChildCount(); i++) {
                first = WatchListTest.texts(open.getChildAt(i)).contains("300.000") ? open.getChildAt(i) : first;
            }

            // the 300 buy's modify: sold at 600 instead (above the market, it stays open)
            first.findViewById(R.id.rlModify).performClick();
            TradeModifyActivity modify = Robolectric.buildActivity(TradeModifyActivity.class,
                    Shadows.shadowOf(screen).getNextStartedActivity()).setup().visible().get();
            order(modify, "600", "100", R.id.tvSell, R.string.trade_btn_sell_confirm);
            ReplacementServer.waitFor(() -> byPrice(OrderScreenTest.openOrders(), 600) != null);
            Order sell = byPrice(OrderScreenTest.openOrders(), 600);
            Order buy = byPrice(OrderScreenTest.openOrders(), 301);
            assertEquals("2", sell.getEntrust_bs());
            // The sell keeps the 300 buy's entrust number, so the modify changed that order
            // instead of placing a new one.
            assertEquals(byPrice(placed, 300).getEntrust_no(), sell.getEntrust_no());
            assertEquals("1", buy.getEntrust_bs());
            // The 301 buy is untouched: still a buy ("1") with its original number.
            assertEquals(byPrice(placed, 301).getEntrust_no(), buy.getEntrust_no());
        } finally {
            for (Order o : OrderScreenTest.openOrders()) {
                OrderCancelApi.getInstance().cancelOrder(o.getEntrust_no(), false).toBlocking().first();
            }
        }
    }

    @Test
    public void openOrderDetailsShowTheOrderTimeAsTheOrderListsDo() throws Exception {
        TradeModifyActivity screen = OrderScreenTest.orderScreen(OrderScreenTest.tradeLoggedIn());
        order(screen, "300", "100", R.id.tvBuy, R.string.trade_btn_buy_confirm);
        RecyclerView open = screen.findViewById(R.id.rvUncomplete);
        try {
            ReplacementServer.waitFor(() -> open.getChildCount() == 1);
            // the order's Details: its time as MM.dd HH:mm:ss, not the trade system's raw yyyyMMdd HHmmss
            open.getChildAt(0).findViewById(R.id.rlDetail).performClick();
            OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                    Shadows.shadowOf(screen).getNextStartedActivity()).setup().visible().get();
            String label = details.getString(R.string.orders_details_time);
            ReplacementServer.waitFor(() -> WatchListTest.texts(details.findViewById(R.id.llOrderDetailsRows)).contains(label));
            List<String> rows = WatchListTest.texts(details.findViewById(R.id.llOrderDetailsRows));
            String time = rows.get(rows.indexOf(label) + 1);
            // The value after the label must be two digits, a dot, two digits, then a time such as
            // 09:30:05.
            assertTrue(time, time.matches("\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        } finally {
            for (Order o : OrderScreenTest.openOrders()) {
                OrderCancelApi.getInstance().cancelOrder(o.getEntrust_no(), false).toBlocking().first();
            }
        }
    }

    @Test
    public void greyMarketAsksTheTradePasswordOnOpenAndItsPositionsTabShowsTheAllottedShares() throws Exception {
        MainActivity main = OrderScreenTest.signedInOnTheTradeTab();
        TradeSteps.closeFingerprintTip(main);
        // After the fingerprint tip, a dialog with an OK button must appear and is dismissed
        // before the grey-market screen opens.
        ReplacementServer.waitFor(() -> TradeSteps.dialogWith(main.getString(R.string.ok)) != null);
        TradeSteps.showing().dismiss();
        DarkMarketTradingActivity.startActivity(main);
        DarkMarketTradingActivity grey = Robolectric.buildActivity(DarkMarketTradingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        TradeSteps.enterTradePassword(grey, "246810");
        ReplacementServer.waitFor(() -> {
            RecyclerView rows = grey.findViewById(R.id.rvPosition);
            return rows != null && WatchListTest.rows(rows).contains("Pearl Health");
        });
        List<String> row = WatchListTest.rows(grey.findViewById(R.id.rvPosition));
        // The allotted position row shows code 06618.HK and quantity 500.
        assertTrue(row.toString(), row.contains("06618.HK") && row.contains("500"));
    }

    /** Types the price and quantity, taps buy or sell and confirms the order. */
    private static void order(TradeModifyActivity screen, String price, String amount, int side, int confirm)
            throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etPrice)).setText(price);
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        // The side button is clicked only once it becomes enabled after the fields are filled.
        ReplacementServer.waitFor(() -> screen.findViewById(side).isEnabled());
        screen.findViewById(side).performClick();
        String ok = screen.getString(confirm);
        ReplacementServer.waitFor(() -> TradeSteps.dialogWith(ok) != null);
        TradeSteps.click(TradeSteps.showing().getWindow().getDecorView(), ok);
    }

    /** The order at that price, or null. */
    private static Order byPrice(List<Order> orders, double price) {
        for (Order o : orders) {
            // Prices are parsed and compared exactly as doubles, so "300.000" matches 300. The
            // first matching order is returned.
            if (Double.parseDouble(o.getEntrust_price()) == price) {
                return o;
            }
        }
        return null;
    }
}
