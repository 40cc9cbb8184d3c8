/*
 * Robolectric tests that sign in to a trade account against the replacement server, create records
 * by placing real orders over HTTP, then open each records screen and compare what it shows with
 * the server's own answers. The screens covered are realised profit, fund and stock movements,
 * frozen shares and allotments, statements and PDF e-mail, currency exchange and the repayment
 * guide. Each screen is reached through the app's own launcher method called on a blank activity,
 * and the Intent that call records is built into the real screen. `ReplacementServer.waitFor`
 * polls until the asynchronous loads land. The trade token in `TradeTimeUtils` is shared static
 * state: `tradeLogin` sets it and the `@After` hook clears it.
 */
package com.wl.trade.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.data.StatementRepository;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.mine.model.bean.Statement;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.FundInfoBean;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.EmailPdfActivity;
import com.wl.trade.main.view.widget.AppNavBar;
import com.wl.trade.mine.view.activity.ExchangeActivity;
import com.wl.trade.mine.view.activity.RecordOfFundActivity;
import com.wl.trade.mine.view.activity.RecordOfStockActivity;
import com.wl.trade.mine.view.activity.StatementActivity;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.trade.model.bean.StockProfitListBean;
import com.wl.trade.trade.net.OrderCancelApi;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.view.activity.FreezeListActivity;
import com.wl.trade.trade.view.activity.FreezeListDetailsActivity;
import com.wl.trade.trade.view.activity.MyAllocationDetailActivity;
import com.wl.trade.trade.view.activity.MyReleaseRecordActivity;
import com.wl.trade.trade.view.activity.RepaymentGuideActivity;
import com.wl.trade.trade.view.activity.TradeHistoryProfitActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;
import com.wl.trade.network.http.retrofit.WeStockRetrofit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Consumer;

/** The account's records and statements, signed in to demo's trade account, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest extends AppTestBase {

    /**
     * Runs once before any test in the class, so every test, including those that only read
     * balances, finds the server already up.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void forgetTradeLogin() {
        // Without this reset, a test that never calls tradeLogin would inherit the previous test's
        // trade token and run signed in to trading.
        TradeTimeUtils.tradeToken = "";
    }

    private static void tradeLogin() {
        // The app user must be signed in first, because the trade login that follows goes out
        // under that user's session.
        WatchListTest.signIn();
        // toBlocking().first() waits for the single login reply; its token goes into the static
        // field that the trade calls and screens read.
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
    }

    /** Places an order as the order screen sends it; answers the server's reply. */
    private static String order(String code, String side, String price, String amount) throws Exception {
        // The path is appended directly to the trade.server property, so that property's value has
        // to end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("trade.server") + "api/trade/order/enter").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The session header is read from the preference that sign-in stores, so an order only
        // carries a session after tradeLogin has run.
        c.setRequestProperty("QUARTZ-SESSION", PreferenceUtils.get("login_session"));
        try (OutputStream out = c.getOutputStream()) {
            // The JSON is built by string concatenation with no escaping, so codes, prices and
            // amounts must be plain digits and letters. The exchange type is always "K", and every
            // test here passes side "2", which its comments describe as a sell.
            out.write(("{\"stock_code\":\"" + code + "\",\"exchange_type\":\"K\",\"entrust_bs\":\"" + side
                    + "\",\"entrust_price\":\"" + price + "\",\"entrust_amount\":\"" + amount + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes next() return the whole body as one token. getInputStream
        // throws for an error HTTP status before the assertion is reached.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            String reply = in.next();
            // This is a literal prefix match, so a reply with leading whitespace or another first
            // key fails; the reply itself becomes the failure message.
            assertTrue(reply, reply.startsWith("{\"code\":0"));
            return reply;
        }
    }

    private static <T extends Activity> T started(Class<T> type, Consumer<Activity> launcher) {
        // A bare Activity stands in as the caller. The launcher records its Intent there, and
        // next() checks that Intent names the expected class before building the screen from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.accept(from);
        return next(from, type);
    }

    /**
     * The HK frozen shares list once it shows Tencent; opened a second time (as a user goes back and in) when its
     * one load shows none, which happened at times in full runs for a cause not yet found. The failure names what
     * the list and the server held.
     */
    private static FreezeListActivity frozenTencent() throws Exception {
        // At most two attempts: the first failure finishes the list and loops once more, and the
        // second throws with the list rows, the latest toast and the server's own frozen count.
        for (int attempt = 1; ; attempt++) {
            FreezeListActivity list = started(FreezeListActivity.class, from -> FreezeListActivity.startActivity(from, "HK"));
            RecyclerView frozen = list.findViewById(R.id.rvFreezeList);
            try {
                // The catch below relies on waitFor signalling a timeout with an AssertionError.
                ReplacementServer.waitFor(() -> WatchListTest.rows(frozen).toString().contains("Tencent"));
                return list;
            } catch (AssertionError notShown) {
                if (attempt == 2) {
                    throw new AssertionError("list " + WatchListTest.rows(frozen) + ", toast " + ShadowToast.getTextOfLatestToast()
                            + ", server " + WeStockRetrofit.getInstance().queryFrozenStocks("HK").toBlocking().first().size() + " frozen", notShown);
                }
                // The first list is finished before the second is opened, so only one frozen list
                // is left running.
                list.finish();
            }
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent it returns, so each launch can be consumed
        // once. The assertNotNull catches a launcher that started nothing.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the create, start and resume steps; visible() attaches the window so later
        // clicks and layout reach the views.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static List<String> rows(Activity page, int list) {
        return WatchListTest.rows(page.findViewById(list));
    }

    private static Map<String, BigDecimal> enableBalances() {
        Map<String, BigDecimal> out = new HashMap<>();
        // Maps each money type to its enable balance for account "80001234"; if a money type
        // repeats, the later entry wins. Parsing the string into BigDecimal keeps its exact digits
        // and scale.
        for (FundInfoBean f : TradeApi.getInstance().getFundInfos("80001234", "0", "").toBlocking().first()) {
            out.put(f.getMoney_type(), new BigDecimal(f.getEnable_balance()));
        }
        return out;
    }

    /** The title bar's button (its right icon). */
    private static View navBarRight(Activity page) throws ReflectiveOperationException {
        // appNavBar is declared on BaseActivity, so it is looked up there and read from the
        // subclass instance. Renaming either private field makes this throw at run time.
        Field navBar = BaseActivity.class.getDeclaredField("appNavBar");
        navBar.setAccessible(true);
        Field right = AppNavBar.class.getDeclaredField("ivRight");
        right.setAccessible(true);
        return (View) right.get(navBar.get(page));
    }

    /** Chooses "send to my e-mail" in the PDF screen's title bar menu; waits for the answer's dialog. */
    private static void sendToMyEmail(EmailPdfActivity pdf) throws Exception {
        // Clicking the right icon opens a menu dialog. Its touchable views are searched for the
        // TextView whose text equals send_to_my_email, and the last match wins.
        navBarRight(pdf).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        View send = null;
        for (View v : menu.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(pdf.getString(R.string.send_to_my_email))) {
                send = v;
            }
        }
        assertNotNull(send);
        send.performClick();
        // The wait ends only when a dialog other than the menu is the latest one and is showing,
        // so the menu itself can't satisfy it.
        ReplacementServer.waitFor(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
    }

    private static String serverLog() {
        try {
            // The path is relative to the working directory. A missing or unreadable file yields
            // an empty string instead of an exception.
            return new String(Files.readAllBytes(Paths.get("target/replacement-server.log")), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void historyProfitShowsRealisedProfitOverEachPeriod() throws Exception {
        // Sells 100 Tencent (00700) at price 1 so that today's realised profit includes a Tencent
        // row.
        tradeLogin();
        order("00700", "2", "1", "100"); // below the market: sells at once, realising profit
        TradeHistoryProfitActivity page = started(TradeHistoryProfitActivity.class,
                from -> TradeHistoryProfitActivity.Companion.start(from, 0, 1));
        ReplacementServer.waitFor(() -> rows(page, R.id.g12_profit_rv).contains("Tencent"));

        // The expected total is recomputed from the same profit service over one month back to
        // today, with both days written as eight-digit year-month-day strings in a fixed locale.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -1);
        StockProfitListBean month = SecurityRetrofit.getInstance()
                .getStockProfitList(day.format(start.getTime()), day.format(Calendar.getInstance().getTime()), 1).toBlocking().first();
        double total = 0;
        for (StockProfitListBean.ResultBean row : month.getResult()) {
            total += row.getProfit();
        }
        TextView totalTv = page.findViewById(R.id.g12_profit_total_tv);
        // Both sides pass through NumberFormatUtils.formatNumber with the same flag, so the screen
        // text must match that formatter exactly.
        assertEquals(NumberFormatUtils.formatNumber(total, true), totalTv.getText().toString());

        // another period asks again and still lists today's sale
        page.findViewById(R.id.g12_profit_1y_rb).performClick();
        ReplacementServer.waitFor(() -> rows(page, R.id.g12_profit_rv).contains("Tencent"));
        // The one-year total is compared with the one-month sum, which holds only while the server
        // has no realised profit older than a month.
        assertEquals(NumberFormatUtils.formatNumber(total, true), totalTv.getText().toString());
    }

    @Test
    public void historyProfitUsTabListsOnlyUsStocks() throws Exception {
        tradeLogin();
        order("00700", "2", "1", "100");
        // Sells one AAPL.US as well, so the HK and US tabs each have a row that the other tab must
        // leave out.
        order("AAPL.US", "2", "1", "1");
        TradeHistoryProfitActivity page = started(TradeHistoryProfitActivity.class,
                from -> TradeHistoryProfitActivity.Companion.start(from, 0, 1));
        ReplacementServer.waitFor(() -> rows(page, R.id.g12_profit_rv).contains("Tencent"));

        page.findViewById(R.id.us_title_rb).performClick();
        // Tapping the US tab adds a second fragment; index 1 is taken as the US page once the
        // manager holds two.
        ReplacementServer.waitFor(() -> page.getSupportFragmentManager().getFragments().size() == 2);
        View us = page.getSupportFragmentManager().getFragments().get(1).getView();
        ReplacementServer.waitFor(() -> WatchListTest.rows(us.findViewById(R.id.g12_profit_rv)).contains("Apple"));
        assertFalse(WatchListTest.rows(us.findViewById(R.id.g12_profit_rv)).contains("Tencent"));
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -1);
        double usTotal = 0;
        // This query passes 0 as its last argument, where the first test passes 1. Only codes
        // ending in ".US" are summed, so the Tencent sale contributes 0.
        for (StockProfitListBean.ResultBean row : SecurityRetrofit.getInstance().getStockProfitList(
                day.format(start.getTime()), day.format(Calendar.getInstance().getTime()), 0).toBlocking().first().getResult()) {
            usTotal += row.getStockCode().endsWith(".US") ? row.getProfit() : 0;
        }
        assertEquals(NumberFormatUtils.formatNumber(usTotal, true), ((TextView) us.findViewById(R.id.g12_profit_total_tv)).getText().toString());
    }

    @Test
    public void fundAndStockRecordsListTheDaysMovements() throws Exception {
        tradeLogin();
        // Selling 400 of 00005 produces a fund row ("Sold 00005") and a stock row carrying "-400".
        order("00005", "2", "1", "400");
        RecordOfFundActivity funds = started(RecordOfFundActivity.class, RecordOfFundActivity::startActivity);
        ReplacementServer.waitFor(() -> rows(funds, R.id.rvFundRecord).contains("Sold 00005"));

        RecordOfStockActivity stocks = started(RecordOfStockActivity.class, RecordOfStockActivity::startActivity);
        ReplacementServer.waitFor(() -> rows(stocks, R.id.rvStockRecord).contains("Sold"));
        assertTrue(rows(stocks, R.id.rvStockRecord).toString(), rows(stocks, R.id.rvStockRecord).contains("-400"));
    }

    @Test
    public void frozenSharesListTheOpenSellOrderWithItsAllocation() throws Exception {
        tradeLogin();
        // Priced at 99999, the sell stays open and its 100 shares show as frozen until it is
        // cancelled.
        String reply = order("00700", "2", "99999", "100"); // above the market: stays open, holding shares back
        // The regex keeps only the digits of entrust_no from the one-line JSON reply; the finally
        // block cancels by that number.
        String orderNo = reply.replaceAll(".*\"entrust_no\":\"(\\d+)\".*", "$1");
        try {
            FreezeListActivity list = frozenTencent();
            RecyclerView frozen = list.findViewById(R.id.rvFreezeList);
            // The first row is tapped, on the assumption that it is the Tencent row just waited
            // for.
            frozen.getChildAt(0).performClick();
            FreezeListDetailsActivity details = next(list, FreezeListDetailsActivity.class);
            ReplacementServer.waitFor(() -> rows(details, R.id.rm_list).contains(details.getString(R.string.wait_allocation)));
            assertTrue(rows(details, R.id.rm_list).contains("100"));

            // the allocated tab leaves the open order out
            details.findViewById(R.id.tvZs).performClick();
            ReplacementServer.waitFor(() -> details.findViewById(R.id.rm_list).getVisibility() == View.GONE
                    || !rows(details, R.id.rm_list).contains(details.getString(R.string.wait_allocation)));
        } finally {
            // Cancelling in finally releases the frozen shares even when an assertion fails, so
            // later tests don't find them held back.
            OrderCancelApi.getInstance().cancelOrder(orderNo, false).toBlocking().first();
        }
    }

    @Test
    public void allotmentRecordsOfIpoSharesOpenFromTheFrozenShares() throws Exception {
        tradeLogin();
        // Opens the details of 01810 directly, without going through the frozen list.
        FreezeListDetailsActivity details = started(FreezeListDetailsActivity.class,
                from -> FreezeListDetailsActivity.newInstance(from, "01810"));
        // the title bar's record button: the records of every allotment, newest first
        navBarRight(details).performClick();
        MyReleaseRecordActivity all = next(details, MyReleaseRecordActivity.class);
        ReplacementServer.waitFor(() -> rows(all, R.id.rv_allocation_records).contains("Lantau Energy"));
        List<String> shown = rows(all, R.id.rv_allocation_records);
        // "Pearl Health" must come before "Lantau Energy" (newest first), and the allotted
        // quantities +500 and +2000 and the figure 8000 must all appear.
        assertTrue(shown.toString(), shown.indexOf("Pearl Health") < shown.indexOf("Lantau Energy")
                && shown.contains("+500") && shown.contains("+2000") && shown.contains("8000"));

        // the allotted Lantau shares held back by an open sell order: its row opens that allotment's records
        String reply = order("01810", "2", "99999", "1000");
        String orderNo = reply.replaceAll(".*\"entrust_no\":\"(\\d+)\".*", "$1");
        try {
            // The tvAll tab is selected before reading rm_list; the wait requires the list to be
            // visible and to show the frozen 1000.
            details.findViewById(R.id.tvAll).performClick();
            RecyclerView frozen = details.findViewById(R.id.rm_list);
            ReplacementServer.waitFor(() -> frozen.getVisibility() == View.VISIBLE && WatchListTest.rows(frozen).contains("1000"));
            frozen.getChildAt(0).performClick();
            MyAllocationDetailActivity one = next(details, MyAllocationDetailActivity.class);
            ReplacementServer.waitFor(() -> rows(one, R.id.rv_allocation_records).contains("Lantau Energy"));
            // The single allotment's records contain only Lantau Energy, not the other allotment.
            assertFalse(rows(one, R.id.rv_allocation_records).contains("Pearl Health"));
        } finally {
            OrderCancelApi.getInstance().cancelOrder(orderNo, false).toBlocking().first();
        }
    }

    @Test
    public void statementOpensAsPdfAndIsSentToTheUsersEmail() throws Exception {
        tradeLogin();
        StatementActivity list = started(StatementActivity.class, from -> StatementActivity.launch(from, "daily"));
        RecyclerView statements = list.findViewById(R.id.rvStatement);
        // Waits until the adapter holds ten daily statements.
        ReplacementServer.waitFor(() -> statements.getAdapter().getItemCount() == 10);
        // The returned rows are not used here; the call only comes before getChildAt(0), which
        // returns null while no child views are attached.
        WatchListTest.rows(statements);
        statements.getChildAt(0).performClick();
        EmailPdfActivity pdf = next(list, EmailPdfActivity.class);

        // The PDF is saved under the app's files directory in sampleapp/pdf. listFiles returns
        // null while that directory doesn't exist, hence the null check before the length check.
        File dir = new File(pdf.getFilesDir(), "sampleapp/pdf");
        ReplacementServer.waitFor(() -> dir.listFiles((d, name) -> name.endsWith(".pdf")) != null
                && dir.listFiles((d, name) -> name.endsWith(".pdf")).length > 0);
        byte[] bytes = Files.readAllBytes(dir.listFiles((d, name) -> name.endsWith(".pdf"))[0].toPath());
        // ISO-8859-1 maps every byte to one char, so the binary PDF decodes without error and its
        // header, name and trailer can be matched as text.
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4") && text.contains("Chan Tai Man") && text.trim().endsWith("%%EOF"));

        // the title bar's menu sends it to the signed-in user's address
        sendToMyEmail(pdf);
        // The reply dialog names the signed-in user's address.
        assertTrue(WatchListTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()
                .contains("was sent to demo@example.com"));
        // The server log confirms the send for user 10001's daily statement.
        ReplacementServer.waitFor(() -> serverLog().contains("statement sent: 10001 daily"));
    }

    @Test
    public void statementIsNotSentToAUserWithoutAnEmailAddress() throws Exception {
        // newuser has bound no e-mail address: the server refuses with 703, which the screen answers with the
        // dialog offering to bind one
        UserSession.saveUser(RuntimeEnvironment.getApplication(),
                RetrofitClient.getApi().loginByPassword("newuser", "welcome1", "").toBlocking().first(), "newuser");
        // Takes the first daily statement from the repository and opens the PDF screen with it
        // directly.
        Statement statement = StatementRepository.INSTANCE.getStatements("daily").toBlocking().first().get(0);
        EmailPdfActivity pdf = started(EmailPdfActivity.class, from -> EmailPdfActivity.Companion.launch(from, statement));
        sendToMyEmail(pdf);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> shown = WatchListTest.texts(dialog);
        assertTrue(shown.toString(), shown.contains("Bind an e-mail address to receive statements")
                && shown.contains(pdf.getString(R.string.bind_right_now)));
        // No send line may appear in the log for user 10002.
        assertFalse(serverLog().contains("statement sent: 10002"));
    }

    @Test
    public void exchangeMovesHkdToUsdAtTheRate() throws Exception {
        tradeLogin();
        Map<String, BigDecimal> before = enableBalances();
        ExchangeActivity page = started(ExchangeActivity.class, ExchangeActivity::startActivity);
        // The exact rate text must appear; 0.1282 is also the factor behind the USD check below.
        ReplacementServer.waitFor(() -> page.findViewById(R.id.tv_exchange_rate) != null
                && ((TextView) page.findViewById(R.id.tv_exchange_rate)).getText().toString().equals("1 HKD = 0.1282 USD"));
        ((EditText) page.findViewById(R.id.et_exchange_amount)).setText("1000");
        page.findViewById(R.id.tv_exchange_submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishing is the sign that the exchange was accepted.
        ReplacementServer.waitFor(page::isFinishing);

        Map<String, BigDecimal> after = enableBalances();
        // compareTo ignores scale, so for example 128.2 and 128.20 compare equal where equals()
        // would not.
        assertEquals(0, before.get("HKD").subtract(new BigDecimal("1000")).compareTo(after.get("HKD")));
        assertEquals(0, before.get("USD").add(new BigDecimal("128.20")).compareTo(after.get("USD")));
        // the form shows the new balances
        ExchangeActivity again = started(ExchangeActivity.class, ExchangeActivity::startActivity);
        // setScale(2) without a rounding mode throws if the balance has more than two decimals.
        String hkd = again.getString(R.string.records_exchange_available, after.get("HKD").setScale(2).toPlainString(), "HKD");
        ReplacementServer.waitFor(() -> again.findViewById(R.id.tv_exchange_from_balance) != null
                && ((TextView) again.findViewById(R.id.tv_exchange_from_balance)).getText().toString().equals(hkd));
        // The swap puts USD on the from side, so the same balance label must now show the USD
        // balance.
        again.findViewById(R.id.iv_exchange_swap).performClick();
        assertEquals(again.getString(R.string.records_exchange_available, after.get("USD").setScale(2).toPlainString(), "USD"),
                ((TextView) again.findViewById(R.id.tv_exchange_from_balance)).getText().toString());
    }

    @Test
    public void repaymentGuideShowsTheCurrencysBalance() throws Exception {
        tradeLogin();
        RepaymentGuideActivity page = started(RepaymentGuideActivity.class, from -> RepaymentGuideActivity.start(from, "HKD"));
        // The expected text is the HKD balance at two decimals passed through formatAmount,
        // exactly as the screen is expected to format it.
        String expected = NumberFormatUtils.formatAmount(enableBalances().get("HKD").setScale(2).toPlainString(), true);
        TextView value = page.findViewById(R.id.tv_repayment_value);
        ReplacementServer.waitFor(() -> expected.equals(value.getText().toString()));
        page.findViewById(R.id.si_repayment_fund_exchange).performClick();
        // Idling the main looper runs any work the click posted before the started Intent is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(ExchangeActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
