/*
 * Robolectric tests that attach the stock detail's tab fragments to a bare FragmentActivity, let
 * them load from the replacement server, and check what they show. Every test builds its screen
 * through host(), then polls with ReplacementServer.waitFor, because the tabs fill their views
 * only after asynchronous responses arrive. The finance tests read rows through shown() and
 * periods(), and change the report period through pickStage(), which drives the picker dialog with
 * synthetic touches. The bid/ask test signs a user in, so signOut clears the stored session and HK
 * level after every test to keep that state out of later tests.
 */
package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.AppTestBase;
import com.wl.trade.ReplacementServer;
import com.wl.trade.R;
import com.wl.trade.app.data.net.RetrofitClient;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.view.activity.CompanyOverviewActivity;
import com.wl.trade.quotation.view.activity.CompanyStockSplitActivity;
import com.wl.trade.quotation.view.adapter.AskAdapter;
import com.wl.trade.quotation.view.adapter.BidAdapter;
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment;
import com.wl.trade.quotation.view.fragment.FundFlowFragment;
import com.wl.trade.quotation.view.fragment.StockFinanceFragment;
import com.wl.trade.quotation.view.fragment.StockProfileFragment;
import com.wl.trade.widget.EasyPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stock detail's finance and profile tabs, as the detail screen adds them for a stock. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTabsTest extends AppTestBase {

    /**
     * The one stock that the finance and profile tabs are built for; the arguments are passed as
     * they stand.
     */
    private static final IndividualBean TENCENT = new IndividualBean("00700", "Tencent", MarketType.HK, 1);

    /**
     * commitNow attaches the fragment and creates its view before the method returns, and idling
     * the main looper then runs any work the fragment posted, so callers can look up the tab's
     * views at once. Each call builds a new activity, so tests never share a view hierarchy.
     */
    private static FragmentActivity host(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; every test depends on it to answer the network calls the
        // fragments make.
        ReplacementServer.start();
    }

    @Test
    public void financeTabListsTheServersReportsAndSwitchesTheIndicator() throws Exception {
        // The adapter can be null until data arrives, so the wait checks for null before counting
        // rows. Indicator 01 is selected by default, and a click on 05 must move the selection
        // rather than add to it.
        FragmentActivity host = host(StockFinanceFragment.newInstance(TENCENT));
        RecyclerView rows = host.findViewById(R.id.rv_finance_indicator_list);
        ReplacementServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, host.findViewById(R.id.tv_finance_indicator_empty).getVisibility());
        assertTrue(host.findViewById(R.id.tv_finance_indicator_01).isSelected());
        host.findViewById(R.id.tv_finance_indicator_05).performClick();
        assertTrue(host.findViewById(R.id.tv_finance_indicator_05).isSelected());
        assertFalse(host.findViewById(R.id.tv_finance_indicator_01).isSelected());
    }

    /**
     * The cast is unchecked because generic types are erased. Each row is a Kotlin Pair that the
     * tests read as period (first) and formatted amount (second).
     */
    @SuppressWarnings("unchecked")
    private static List<kotlin.Pair<String, String>> shown(RecyclerView rows) {
        return ((BaseQuickAdapter<kotlin.Pair<String, String>, ?>) rows.getAdapter()).getData();
    }

    /**
     * Builds a new list on every call and keeps the adapter's order, so the waitFor lambdas see
     * current data and the equality checks also check order.
     */
    private static List<String> periods(RecyclerView rows) {
        List<String> periods = new ArrayList<>();
        shown(rows).forEach(row -> periods.add(row.getFirst()));
        return periods;
    }

    /** Opens the report period picker, drags its wheel down to the row and confirms. */
    private static void pickStage(FragmentActivity host, int row) {
        // The wheel gets a 500x500 layout first, because a view with no size has no rows to
        // scroll. The drag starts at y=400 and moves up 100 * row pixels, so row 1 ends at y=300
        // and row 2 at y=200. All three events share downTime t, so the wheel sees them as one
        // gesture, and tvEnd confirms the choice.
        host.findViewById(R.id.tv_n_financial_report_).performClick();
        // This relies on the click above having shown the picker synchronously, so the latest
        // dialog is that picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        EasyPickerView wheel = picker.findViewById(R.id.epv_list);
        wheel.layout(0, 0, 500, 500);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 400 - 100 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 400 - 100 * row, 0));
        picker.findViewById(R.id.tvEnd).performClick();
    }

    @Test
    public void financeTabAsksForThePickedReportPeriodAndShowsAmountsInThePickedCurrency() throws Exception {
        FragmentActivity host = host(StockFinanceFragment.newInstance(TENCENT));
        RecyclerView rows = host.findViewById(R.id.rv_finance_indicator_list);
        TextView stage = host.findViewById(R.id.tv_n_financial_report_);
        TextView currency = host.findViewById(R.id.tv_finance_currency);
        // The company's first report period (annual, 2025) and the reports' own currency come first.
        ReplacementServer.waitFor(() -> periods(rows).equals(Arrays.asList("2025-12-31")) && "CNY".contentEquals(currency.getText()));
        assertEquals("Annual 2025", stage.getText().toString());

        // Picking row 1 adds the previous annual report after the first one, newest first. Row 1's
        // amount is compared with the server value passed through the same formatMoney call the
        // list uses.
        pickStage(host, 1);
        ReplacementServer.waitFor(() -> periods(rows).equals(Arrays.asList("2025-12-31", "2024-12-31")));
        assertEquals(NumberFormatUtils.formatMoney(609015d), shown(rows).get(1).getSecond());
        // Another report type: the interim reports.
        pickStage(host, 2);
        // Row 2 changes the report type, so the list holds only the single interim period rather
        // than adding to the annual rows.
        ReplacementServer.waitFor(() -> periods(rows).equals(Arrays.asList("2025-06-30")));
        assertEquals("Interim 2025-06", stage.getText().toString());

        currency.performClick();
        RecyclerView currencies = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // The dialog's list is never laid out by a window, so it is measured and laid out by hand
        // at 1000x2000. Without this, getChildCount is 0 and no currency row can be clicked.
        currencies.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        currencies.layout(0, 0, 1000, 2000);
        StringBuilder names = new StringBuilder();
        // Each currency name shown is recorded so that a failed assertion lists them all, and the
        // USD row is clicked.
        for (int i = 0; i < currencies.getChildCount(); i++) {
            View row = currencies.getChildAt(i);
            CharSequence name = ((TextView) row.findViewById(R.id.tv_name)).getText();
            names.append(name).append(' ');
            if ("USD".contentEquals(name)) {
                row.performClick();
            }
        }
        assertEquals(names.toString(), "USD", currency.getText().toString());
        // The server's rate of CNY to USD (rates.json: 0.1282 / 0.9260, to four places)
        assertEquals(NumberFormatUtils.formatMoney(320301 * 0.1384), shown(rows).get(0).getSecond());
    }

    @Test
    public void profileTabOpensTheOverviewAndTheSplits() {
        // The profile tab shows without waiting on the server. Each getNextStartedActivity call
        // takes the next recorded intent, so the later call sees only the splits intent. Building
        // each activity from its intent checks that it can set up from the extras the fragment
        // passed.
        FragmentActivity host = host(StockProfileFragment.newInstance(TENCENT));
        host.findViewById(R.id.tv_CompanyOverview_desc).performClick();
        Intent overview = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CompanyOverviewActivity.class.getName(), overview.getComponent().getClassName());
        Robolectric.buildActivity(CompanyOverviewActivity.class, overview).setup();

        host.findViewById(R.id.tv_StockSplit_desc).performClick();
        Intent splits = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CompanyStockSplitActivity.class.getName(), splits.getComponent().getClassName());
        CompanyStockSplitActivity screen = Robolectric.buildActivity(CompanyStockSplitActivity.class, splits).setup().get();
        RecyclerView columns = screen.findViewById(R.id.rv_tab_right);
        // The count is read right after setup, with no wait, so the split screen must fill its
        // column list synchronously.
        assertEquals(15, columns.getAdapter().getItemCount());
    }

    @After
    public void signOut() {
        // JUnit does not fix the order of tests, so clearing the session and the HK level after
        // each one keeps the sign-in in bidAskQueueShowsTheServersDepth from carrying into other
        // tests.
        PreferenceUtils.putString("login_session", "");
        PreferenceUtils.putString("MARKET_LEVEL_HK", "");
    }

    @Test
    public void bidAskQueueShowsTheServersDepth() throws Exception {
        // Without real-time HK quotes the queue is not shown; a signed-in user with them sees it.
        FragmentActivity guest = host(BuyAndSellFragment.newInstance("00700.HK", MarketType.HK, 3, -1));
        // The guest fragment is built before any sign-in, so it shows the no-access status. A
        // second, new instance is built after sign-in rather than reusing this one.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.noMarketAccessStatus).getVisibility());
        // The login call blocks on the replacement server's response, and the user it returns is
        // saved as the current session before the second fragment is created.
        UserSession.saveUser(RuntimeEnvironment.getApplication(),
                RetrofitClient.getApi().loginByPassword("demo", "demo1234", "").toBlocking().first(), "demo");
        FragmentActivity host = host(BuyAndSellFragment.newInstance("00700.HK", MarketType.HK, 3, -1));
        RecyclerView bids = host.findViewById(R.id.rvBuy);
        RecyclerView asks = host.findViewById(R.id.rvSell);
        // Both the bid and the ask adapters must have levels before the content and the unit label
        // are checked.
        ReplacementServer.waitFor(() -> bids.getAdapter().getItemCount() > 0 && asks.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.rlContent).getVisibility());
        String unit = ((TextView) host.findViewById(R.id.tvUnit)).getText().toString();
        assertTrue(unit, unit.startsWith("\u00d7100"));
        // so each level's quantity, bid and ask, is counted in lots of 100
        ShadowLooper.idleMainLooper();
        assertEquals(lots(((BidAdapter) bids.getAdapter()).getData().get(0).getBidQty()), firstAmount(bids));
        assertEquals(lots(((AskAdapter) asks.getAdapter()).getData().get(0).getAskQty()), firstAmount(asks));
        String buyShare = ((TextView) host.findViewById(R.id.tv_left_ratio)).getText().toString();
        // The buy share must be digits, a point, exactly two decimals and a percent sign, for
        // example 52.31%.
        assertTrue(buyShare, buyShare.matches("\\d+\\.\\d{2}%"));
    }

    /**
     * Converts a share count into lots of 100 the way the rows are expected to show it, for
     * example "2500" becomes 25.0 before it is passed to formatQuantity.
     */
    private static String lots(String shares) {
        return NumberFormatUtils.formatQuantity(NumberUtils2.toDouble(shares) / 100);
    }

    private static String firstAmount(RecyclerView levels) {
        // Callers must make sure position 0 is laid out first, because
        // findViewHolderForAdapterPosition returns null for a row that has no view holder.
        return ((TextView) levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAmount)).getText().toString();
    }

    @Test
    public void fundFlowShowsTodaysSplitAndTheLastFiveDays() throws Exception {
        FragmentActivity host = host(FundFlowFragment.newInstance(MarketType.HK, "00700.HK", 1));
        TextView mainInflow = host.findViewById(R.id.tvMainInflow);
        // Each wait marks a separate response: a percent sign in the main inflow means today's
        // split has arrived, and a digit in the first date cell means the five-day data has
        // arrived. The all-zero image must stay hidden with the server's data.
        ReplacementServer.waitFor(() -> mainInflow.getText().toString().contains("%"));
        ViewGroup dates = host.findViewById(R.id.llFiveDayFundFlowDate);
        ReplacementServer.waitFor(() -> ((TextView) dates.getChildAt(0)).getText().toString().matches(".*\\d.*"));
        assertEquals(View.GONE, host.findViewById(R.id.ivBarChartAllZero).getVisibility());
    }
}
