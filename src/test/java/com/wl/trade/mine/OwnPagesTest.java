/*
 * Exercises the signed-in user's own pages against the replacement server, which startServer
 * starts once for the class. Most tests reach the mine tab through mineTab, which signs in before
 * MainActivity is built. After each click, next reads the intent the previous screen started and
 * builds the target activity from it. Server answers arrive asynchronously, so every check of
 * loaded data polls ReplacementServer.waitFor with a condition. The crash test calls the
 * process-wide default uncaught-exception handler directly and reads the report it starts from the
 * application.
 */
package com.wl.trade.mine;

import static com.wl.trade.WatchListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.insurance.view.activity.InsuranceListActivity;
import com.wl.trade.main.view.activity.CrashReportActivity;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.CountryCodeActivity;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.mine.view.activity.MsgListActivity;
import com.wl.trade.mine.view.activity.MsgTypeListActivity;
import com.wl.trade.mine.view.activity.TradeMsgListActivity;
import com.wl.trade.main.bean.EntrustBean;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.power.view.activity.CustomerAuthActivity;
import com.wl.trade.power.view.activity.CustomerResultActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The user's own pages: messages, insurance policies, the customer authorisation, the country code and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class OwnPagesTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Asserts that the last activity started from `from` is of `type`, then builds that activity
     * from the very same intent so its extras reach it. If nothing was started, the intent is null
     * and the call fails with a NullPointerException rather than an assertion message.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity mineTab() {
        // Signs in first, so the MainActivity is created already signed in.
        WatchListTest.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // selectTab switches tabs directly, without the radio-group click that MineTabTest uses.
        main.selectTab(MainActivity.TAB_MINE);
        return main;
    }

    @Test
    public void messagesAreListedByTypeAndNewestFirst() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.si_mine_messages).performClick();
        MsgTypeListActivity types = next(main, MsgTypeListActivity.class);
        RecyclerView typeList = types.findViewById(R.id.rv_msg_list);
        // The check uses at least three rows rather than an exact count. This keeps the test
        // independent of whether an order has already filled on the same server, since a filled
        // order adds a fourth type.
        ReplacementServer.waitFor(() -> typeList.getAdapter().getItemCount() >= 3);
        // one row a type with its latest message: account, new-stock news, notices (after the trade messages, once an order has filled)
        assertTrue(rows(typeList).contains("System maintenance on Sunday"));

        // The last row is the notices type, and clicking it opens that type's message list.
        typeList.getChildAt(typeList.getChildCount() - 1).performClick();
        MsgListActivity notices = next(types, MsgListActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv_msg_list);
        ReplacementServer.waitFor(() -> rows(list).contains("System maintenance on Sunday"));
        List<String> shown = rows(list);
        // A lower index means a higher row, so the maintenance notice must be listed above the
        // holiday one.
        assertTrue(shown.indexOf("System maintenance on Sunday") < shown.indexOf("Trading hours over the holidays"));
    }

    @Test
    public void aFilledOrderIsAmongTheTradeMessages() throws Exception {
        MainActivity main = mineTab();
        // Signs in to the trade side and keeps the token in TradeTimeUtils.tradeToken for the
        // order call that follows. The finally block resets it whether or not the order call
        // throws.
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
        try {
            EntrustBean sell = new EntrustBean();
            sell.setStock_code("00700");
            sell.setExchange_type("K");
            sell.setEntrust_bs("2");
            sell.setEntrust_prop("e");
            sell.setEntrust_price("1"); // below the market: it fills at once
            sell.setEntrust_amount("100");
            // toBlocking().first() waits for the server's answer, so the order exists before the
            // messages page is opened.
            TradeApi.getInstance().entrustEnter(sell).toBlocking().first();
        } finally {
            TradeTimeUtils.tradeToken = "";
        }
        main.findViewById(R.id.si_mine_messages).performClick();
        MsgTypeListActivity types = next(main, MsgTypeListActivity.class);
        RecyclerView typeList = types.findViewById(R.id.rv_msg_list);
        // The count is exactly four types once the filled order has added the trade-messages type.
        ReplacementServer.waitFor(() -> typeList.getAdapter().getItemCount() == 4);
        rows(typeList);
        // the trade messages (type 4) come first
        typeList.getChildAt(0).performClick();
        TradeMsgListActivity trades = next(types, TradeMsgListActivity.class);
        RecyclerView list = trades.findViewById(R.id.rv_msg_list);
        // Waits for the stock code to appear, then checks that the rows also carry the title, the
        // sell side, the filled state and the 100-share quantity of the order placed above.
        ReplacementServer.waitFor(() -> rows(list).contains("00700"));
        assertTrue(rows(list).toString(), rows(list).containsAll(Arrays.asList(trades.getString(R.string.trade_msg_title),
                trades.getString(R.string.normal_sell), trades.getString(R.string.fill_sold), "100")));
    }

    @Test
    public void insurancePoliciesOfTheUserAreListed() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.si_mine_insurance).performClick();
        InsuranceListActivity page = next(main, InsuranceListActivity.class);
        RecyclerView policies = page.findViewById(R.id.rv_policy);
        // The signed-in user has exactly one policy on the server, so any other row would be
        // wrong.
        ReplacementServer.waitFor(() -> policies.getAdapter().getItemCount() == 1);
        assertTrue(rows(policies).contains("Whole Life Saver"));
    }

    @Test
    public void authorisationNeedsBothConsentsThenShowsItsResult() throws Exception {
        WatchListTest.signIn();
        // A bare Activity gives startActivity a context whose started intents can be read back.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerAuthActivity.startActivity(from);
        CustomerAuthActivity auth = next(from, CustomerAuthActivity.class);
        ((CheckBox) auth.findViewById(R.id.cb_power_agree)).setChecked(true);
        auth.findViewById(R.id.tv_empower).performClick();
        // With only the first box ticked, the empower tap starts nothing, so both consents are
        // needed.
        assertNull(Shadows.shadowOf(auth).getNextStartedActivity());

        ((CheckBox) auth.findViewById(R.id.cb_customer_discerm)).setChecked(true);
        auth.findViewById(R.id.tv_empower).performClick();
        // With the second box ticked as well, the same tap opens the result page, whose text then
        // waits for the server's answer.
        CustomerResultActivity result = next(auth, CustomerResultActivity.class);
        TextView text = result.findViewById(R.id.tv_result);
        ReplacementServer.waitFor(() -> result.getString(R.string.customer_power_success).equals(text.getText().toString()));
    }

    @Test
    public void aChosenCountryCodeGoesBeforeAPhoneNumberAtSignIn() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.startActivity(from);
        LoginActivity login = next(from, LoginActivity.class);
        login.findViewById(R.id.tvLoginRegion).performClick();
        // The region picker is started for a result, so its intent is read from the for-result
        // queue and later handed back through receiveResult.
        Intent pick = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
        CountryCodeActivity codes = Robolectric.buildActivity(CountryCodeActivity.class, pick).setup().get();
        RecyclerView list = codes.findViewById(R.id.rv_country_code);
        ReplacementServer.waitFor(() -> rows(list).contains("Singapore"));
        ((EditText) codes.findViewById(R.id.et_Search)).setText("Singa");
        // Typing filters the list down to one row, whose two texts are the country name and its
        // dialling code.
        assertEquals(Arrays.asList("Singapore", "65"), rows(list));
        list.getChildAt(0).performClick();
        assertTrue(codes.isFinishing());
        // The two activities are built separately, so the picker's result intent is fed back to
        // the login page by hand, as if the picker had returned.
        Shadows.shadowOf(login).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(codes).getResultIntent());
        TextView region = login.findViewById(R.id.tvLoginRegion);
        assertEquals("+65", region.getText().toString());

        // demo's phone is +852 61234567: under +65 the number is no account
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("61234567");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("demo1234");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        TextView error = login.findViewById(R.id.tvLoginError);
        ReplacementServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        // Setting the region text directly is enough for the next submit, which shows the login
        // reads the dialling code from that view.
        region.setText("+852");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        // The login page finishing is the sign of success: the same number signs in under its own
        // code.
        ReplacementServer.waitFor(login::isFinishing);
    }

    @Test
    public void aCrashOpensTheCrashReportWithItsStackTrace() {
        // Calls the handler directly instead of throwing, so the test thread survives. The report
        // is then read from the application's started intents, so the handler must start it from
        // the application context.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), shown.getComponent().getClassName());
        CrashReportActivity report = Robolectric.buildActivity(CrashReportActivity.class, shown).setup().get();
        // The report begins with the exception's own toString, which is the first line of its
        // stack trace.
        assertTrue(((TextView) report.findViewById(R.id.tvStackTrace)).getText().toString()
                .startsWith("java.lang.IllegalStateException: boom"));
        report.findViewById(R.id.tvDone).performClick();
        // Done starts MainActivity again.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }
}
