/*
 * Checks screens reached from the trade tab's assets page and from the settings against the
 * account data the server returns. The assets page comes from HoldingsTest.assetsPage, and the
 * expected values are read straight from the server through asset(), so the tests hold whatever
 * the account's balances are. open() taps a view and waits until a screen start is recorded;
 * texts() walks a view tree collecting the shown texts of one id. After every test the trade token
 * and the stored login session are cleared, so the next test starts signed out.
 */
package com.wl.trade.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.SettingActivity;
import com.wl.trade.quotation.view.activity.StockTransactionDetails;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.view.activity.MyCashActivity;

import java.util.ArrayList;
import java.util.List;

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

/** Screens reached from the trade tab's assets and from the settings, each as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class BoundScreensTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void forgetTradeLogin() {
        TradeTimeUtils.tradeToken = "";
        // Clears the saved session as well; otherwise the sign-in would carry into the next test.
        PreferenceUtils.putString("login_session", "");
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> type) throws InterruptedException {
        from.findViewById(id).performClick();
        // The click may start the screen only after a server answer, so this waits with peek,
        // which leaves the intent queued, and then takes it with getNextStartedActivity.
        ReplacementServer.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    private static void collect(View v, int id, List<String> out) {
        // isShown() is false for a view that is hidden itself or under a hidden ancestor, so rows
        // of pages not on screen are left out.
        if (v instanceof TextView && v.getId() == id && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        // Children are visited after their parent, depth first and in order, which for a vertical
        // list gives the rows top to bottom.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The texts of the views with that id that are shown, top to bottom. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static AssetBean asset() {
        // Asks the server directly for the account's assets, blocking on the first answer, to get
        // the figures the screens should show.
        return TradeApi.getInstance().queryAsset("80001234").toBlocking().first();
    }

    /** My cash lists a row for each currency the account holds, with the cash it may take out. */
    @Test
    public void myCashShowsARowForEachCurrency() throws Exception {
        MyCashActivity cash = open(HoldingsTest.assetsPage(), R.id.trade_main_cash_rl, MyCashActivity.class);
        List<String> expected = new ArrayList<>();
        for (AssetBean.CurrencyFundInfosBean f : asset().getCurrencyFundInfos()) {
            // Formatted with NumberFormatUtils so the expected strings compare exactly with the
            // row texts, kept in the server's currency order.
            expected.add(NumberFormatUtils.formatMoney(cash, f.getFetchBalanceT()));
        }
        RecyclerView rows = cash.findViewById(R.id.rv_cash_type);
        // Rows bind asynchronously; waiting for the full count first keeps a partly filled list
        // from failing the comparison.
        ReplacementServer.waitFor(() -> texts(rows, R.id.tv_can_out_).size() == expected.size());
        assertEquals(expected, texts(rows, R.id.tv_can_out_));
    }

    /**
     * The HK transaction details list each HK position once, show their title in place of the empty price block,
     * and the asset overview the cash the header shows.
     */
    @Test
    public void transactionDetailsShowTheirTitleTheTotalCashAndEachPositionOnce() throws Exception {
        MainActivity main = HoldingsTest.assetsPage();
        ((ViewPager) main.findViewById(R.id.vpTrade)).setCurrentItem(1);
        // Runs the page change so the second page's views are created before they are searched.
        ShadowLooper.idleMainLooper();
        List<String> held = new ArrayList<>();
        for (AssetBean.PositionsBean p : asset().getPositions()) {
            // Only positions whose money type is "2" are expected in this list.
            if ("2".equals(p.getMoney_type())) {
                held.add(p.getStock_name());
            }
        }
        // Waits until the HK block is on screen before tapping it.
        ReplacementServer.waitFor(() -> main.findViewById(R.id.consHk).isShown());
        StockTransactionDetails details = open(main, R.id.consHk, StockTransactionDetails.class);
        View panel = details.findViewById(R.id.rm_list_data);
        // Waits for at least as many names as positions; a later duplicate load would add rows,
        // which the exact comparison after settle() then catches.
        ReplacementServer.waitFor(() -> texts(panel, R.id.tv_stock_name).size() >= held.size());
        ReplacementServer.settle(); // the answers to every load the screen sent have come
        List<String> shown = texts(panel, R.id.tv_stock_name);
        // Both lists are sorted because only which names show and how often is checked, not the
        // row order.
        java.util.Collections.sort(held);
        java.util.Collections.sort(shown);
        assertEquals(held, shown);
        // Exactly one shown title view in the whole window, holding the keys_128 string.
        assertEquals(java.util.Collections.singletonList(details.getString(R.string.keys_128)), texts(details.getWindow().getDecorView(), R.id.tvStockName02));
        assertFalse(details.findViewById(R.id.clStockInfo).isShown());
        // The second value of the asset overview list must read the same as the cash the header
        // shows.
        assertEquals(((TextView) details.findViewById(R.id.tv_xj_value)).getText().toString(), texts(details.findViewById(R.id.rv_list_zc), R.id.tv_pair_value).get(1));
    }

    /** The settings' debug rows act: clearing the common cache says so. */
    @Test
    public void debugRowsClearTheCache() throws Exception {
        // a debug build (the settings show the debug rows only there)
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Built after the flag is set, so the screen sees a debuggable application.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.si_clear_common_cache).performClick();
        // Runs any work the click posted before the toast text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(R.string.clear_common_tip), ShadowToast.getTextOfLatestToast());
    }
}
