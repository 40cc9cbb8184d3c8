/*
 * Opens the order screen for a stock with a trade token already set, then waits until the quote
 * push has put a live price after the stock's name in the screen's nav bar title. The server is
 * started once for the class, and the token is cleared after each test so the next test starts
 * without a trade login.
 */
package com.wl.trade.trade;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wl.trade.AppTestBase;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.widget.AppNavBar;
import com.wl.trade.trade.view.activity.TradeModifyActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The order screen following the quote push of its stock. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenEventsTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void forgetTradeLogin() {
        // Emptying the token after every test keeps a token set here from carrying into later
        // tests, which expect to be logged out until they log in themselves.
        TradeTimeUtils.tradeToken = "";
    }

    @Test
    public void titleShowsTheStocksLivePrice() throws Exception {
        TradeTimeUtils.tradeToken = "trade-session";
        Activity stockPage = Robolectric.buildActivity(Activity.class).setup().get();
        TradeModifyActivity.startActivity(stockPage, "00700.HK", "Tencent", 1, false);
        // startActivity only records the intent on the calling activity's shadow, so the intent is
        // taken from there and used to build the screen.
        Intent opened = Shadows.shadowOf(stockPage).getNextStartedActivity();
        TradeModifyActivity screen = Robolectric.buildActivity(TradeModifyActivity.class, opened).setup().get();

        AppNavBar bar = find(screen.getWindow().getDecorView(), AppNavBar.class);
        // The title must be the name, two spaces and a number with an optional fraction. For
        // example, "Tencent  312.4" matches, but "Tencent" alone or "Tencent  --" does not, so the
        // wait ends only once a price has arrived.
        ReplacementServer.waitFor(() -> bar.getTitle().toString().matches("Tencent {2}\\d+(\\.\\d+)?"));
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match. For
     * example, the decor view itself is not an AppNavBar, so each child subtree is searched in
     * turn. It returns null when nothing in the tree matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
