/*
 * Robolectric tests for the main screen's trade tab: the logged-out login prompt, trade password
 * entry leading to the asset figures, the per-currency market value lines, and the camera
 * permission check before opening an account. A replacement server is started once for the whole
 * class. Each test builds MainActivity on the trade tab and polls with ReplacementServer.waitFor
 * until the asynchronous replies have reached the views before asserting. The static trade token
 * is cleared after every test.
 */
package com.wl.trade.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.power.view.activity.CustomerAuthActivity;
import com.wl.trade.power.view.activity.CustomerResultActivity;
import com.wl.trade.trade.net.TradeApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The trade tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TradeTabTest extends AppTestBase {

    /**
     * Runs once before any test in the class, which is why JUnit requires the method to be static.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void forgetTradeLogin() {
        // tradeToken is a static field, so without this reset a value set during one test would
        // still be there when the next test in the same JVM starts.
        TradeTimeUtils.tradeToken = "";
    }

    @Test
    public void loggedOutTradeTabShowsTheLoginPrompt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rgMainTabs);
        // Checking the radio button is what switches the tab here. Idling the main looper runs the
        // posted work, so getCurrentTab reflects the switch.
        tabs.check(R.id.rbMainTrade);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.TAB_TRADE, main.getCurrentTab());

        TextView login = main.findViewById(R.id.btn_login);
        assertNotNull(login);
        assertEquals(View.VISIBLE, login.getVisibility());
        TextView openAccount = main.findViewById(R.id.tv_open_account);
        assertEquals(main.getString(R.string.guide_open_account), openAccount.getText().toString());

        login.performClick();
        // Robolectric records started intents instead of launching them. getNextStartedActivity
        // removes and returns the oldest recorded one.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, LoginActivity.class), next.getComponent());
    }

    @Test
    public void signedInUserGivesTheTradePasswordAndSeesTheAssets() throws Exception {
        MainActivity main = OrderScreenTest.signedInOnTheTradeTab();

        // Signed in, the trade tab shows the assets page, which asks for the trade password.
        TradeSteps.closeFingerprintTip(main);
        // The first password is expected to be refused. The test waits until a dialog carrying the
        // "input again" text appears.
        TradeSteps.enterTradePassword(main, "135790");
        String again = main.getString(R.string.input_again);
        ReplacementServer.waitFor(() -> TradeSteps.dialogWith(again) != null);
        Dialog refused = TradeSteps.showing();
        assertNotNull(TradeSteps.find(refused.getWindow().getDecorView(), "Wrong trade password, 4 tries left"));
        // A refused password must leave the trade login unset.
        assertFalse(TradeTimeUtils.isTradeLogin());

        TradeSteps.click(refused.getWindow().getDecorView(), again);
        TradeSteps.enterTradePassword(main, "246810");
        ReplacementServer.waitFor(() -> {
            TextView cash = main.findViewById(R.id.trade_main_cash_value_tv);
            // Polls until the cash figure is visible with comma grouping and exactly two decimals,
            // for example "12,345.67".
            return cash != null && cash.isShown() && cash.getText().toString().matches("[\\d,]+\\.\\d\\d");
        });
        assertTrue(TradeTimeUtils.isTradeLogin());
        // Net assets: the HKD cash (other tests spend some of it) and the HK holdings at the live prices.
        TextView total = main.findViewById(R.id.trade_main_assets_total_assets);
        TextView stocks = main.findViewById(R.id.trade_main_stock_value_tv);
        // Commas are stripped before parsing, so "1,234.50" becomes 1234.5.
        double held = Double.parseDouble(stocks.getText().toString().replace(",", ""));
        assertTrue(held > 0);
        double cash = Double.parseDouble(((TextView) main.findViewById(R.id.trade_main_cash_value_tv)).getText().toString().replace(",", ""));
        assertTrue(cash > 0);
        // The 0.01 tolerance absorbs rounding in each shown figure. For example, cash 1000.00 plus
        // held 2345.67 must match a total of 3345.67 to within a cent.
        assertEquals(cash + held, Double.parseDouble(total.getText().toString().replace(",", "")), 0.01);
    }

    @Test
    public void marketValueLinesShowTheTotalsWhicheverReplyComesLast() throws Exception {
        MainActivity main = HoldingsTest.assetsPage();
        ((ViewPager) main.findViewById(R.id.vpTrade)).setCurrentItem(1);
        List<String> currencies = new ArrayList<>();
        // Builds the expected currency names by calling the API directly for account "80001234"
        // and blocking on the first reply. The order of the asset sums sets the expected line
        // order.
        for (MineAssetResult.AssetSumListBean sum : TradeApi.getInstance().queryMineAsset("80001234").toBlocking().first().getAssetSumList()) {
            currencies.add(CurrencyUtils.getCurrencyName(sum.getMoneyType()));
        }
        // on opening, the asset reply and the trade-restriction reply come in either order
        ReplacementServer.waitFor(() -> currencies.equals(marketValueLines(main)));
        // the lines are each currency's stock market value, under that field's own heading
        View lines = main.findViewById(R.id.ll_traded_total_assets);
        // The heading is searched in the parent layout, not among the lines, because the lines
        // container holds only currency rows.
        assertNotNull(TradeSteps.find((View) lines.getParent(), main.getString(R.string.keys_112)));
        // the customer authorisation asks the trade restriction again, not the assets: its reply comes last
        View prompt = main.findViewById(R.id.tv_wain_open_account);
        // The prompt becomes visible only once the restriction reply has arrived, so the test
        // waits for it before clicking.
        ReplacementServer.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        prompt.performClick();
        CustomerAuthActivity auth = Robolectric.buildActivity(CustomerAuthActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ((CheckBox) auth.findViewById(R.id.cb_power_agree)).setChecked(true);
        ((CheckBox) auth.findViewById(R.id.cb_customer_discerm)).setChecked(true);
        auth.findViewById(R.id.tv_empower).performClick();
        Robolectric.buildActivity(CustomerResultActivity.class, Shadows.shadowOf(auth).getNextStartedActivity()).setup().visible();
        // The check compares by reference, so it passes only once the lines layout has been
        // replaced by a new, non-null instance after the later reply.
        ReplacementServer.waitFor(() -> main.findViewById(R.id.ll_traded_total_assets) != lines && main.findViewById(R.id.ll_traded_total_assets) != null);
        // After the rebuild, the same currencies must appear in the same order.
        assertEquals(currencies, marketValueLines(main));
    }

    @Test
    public void openingAnAccountWaitsForTheCameraPermission() {
        WatchListTest.signIn("newuser", "welcome1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_TRADE);
        ShadowLooper.idleMainLooper();
        View openAccount = main.findViewById(R.id.tv_open_account);

        // refused: no account page
        openAccount.performClick();
        // Pressing the negative button on the latest alert dialog refuses the prompt. The
        // assertNull below confirms that no page was started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // allowed: the account page, once
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openAccount.performClick();
        // With CAMERA granted, the click goes straight to AdvancedWebActivity.
        assertEquals(new ComponentName(main, AdvancedWebActivity.class), Shadows.shadowOf(main).getNextStartedActivity().getComponent());
        // A second empty poll proves that exactly one intent was started.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** The currency of each line under Market Value, each line with its amount. */
    private static List<String> marketValueLines(MainActivity main) {
        // Returns an empty list when the container is absent, because the loop condition checks
        // for null before reading children.
        LinearLayout lines = main.findViewById(R.id.ll_traded_total_assets);
        List<String> currencies = new ArrayList<>();
        for (int i = 0; lines != null && i < lines.getChildCount(); i++) {
            String line = ((TextView) lines.getChildAt(i)).getText().toString();
            // Each row must be text, one space, an optional minus sign and a comma-grouped amount
            // with two decimals. The row itself is the failure message, so a mismatch shows the
            // offending text.
            assertTrue(line, line.matches(".+ -?[\\d,]+\\.\\d\\d"));
            // Cutting at the last space keeps currency names that contain spaces intact. For
            // example, "US Dollar -12.30" yields "US Dollar".
            currencies.add(line.substring(0, line.lastIndexOf(' ')).trim());
        }
        return currencies;
    }
}
