/*
 * Signs in, logs in to trading and walks the assets page's entries: my stocks, my cash, the
 * charts, the positions page's sorting, sharing, statements, the customer authorisation, my funds
 * and the user switch. assetsPage() is the common start and is also used by BoundScreensTest. The
 * ShareCard shadow replaces ViewUtils.createBitmap, which is why the Config instruments
 * com.qiniu.util: it records the view a share draws, so a test can read the card's texts after
 * tapping share. The view-walk helpers search the shown tree depth first, and sortsBy taps a
 * column header twice and compares the row order with the page's own data sorted the same way.
 */
package com.wl.trade.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.qiniu.util.ViewUtils;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.EmailPdfActivity;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.AssetChartsActivity;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.mine.view.activity.MyAllSelfEffActivity;
import com.wl.trade.mine.view.activity.StatementActivity;
import com.wl.trade.mine.view.activity.SwitchUserActivity;
import com.wl.trade.power.view.activity.CustomerAuthActivity;
import com.wl.trade.power.view.activity.CustomerResultActivity;
import com.wl.trade.quotation.view.fragment.TraderAssetsFragment;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.view.activity.MyCashActivity;
import com.wl.trade.trade.view.activity.MyFundActivity;
import com.wl.trade.trade.view.activity.MyStockActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowLooper;

/** What a trade-logged-in user opens from the trade tab's assets page: my stocks, my cash, the asset charts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.qiniu.util", shadows = HoldingsTest.ShareCard.class)
public class HoldingsTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void forgetTradeLogin() {
        // Clears the static token the trade login set.
        TradeTimeUtils.tradeToken = "";
        // The next tests start signed out (the session would outlive this test otherwise).
        com.wl.trade.main.util.PreferenceUtils.putString("login_session", "");
    }

    /** Signs in, gives the trade password and waits for the assets page. */
    static MainActivity assetsPage() throws Exception {
        // OrderScreenTest.tradeLoggedIn signs in and gives the trade password; the page counts as
        // ready once the cash figure is shown and formatted.
        MainActivity main = OrderScreenTest.tradeLoggedIn();
        ReplacementServer.waitFor(() -> {
            TextView cash = main.findViewById(R.id.trade_main_cash_value_tv);
            // The pattern takes digits and commas, a dot and exactly two decimals: "250,000.00"
            // matches, while an empty or placeholder text does not, so this waits for the loaded
            // figure.
            return cash != null && cash.isShown() && cash.getText().toString().matches("[0-9,]+\\.[0-9]{2}");
        });
        return main;
    }

    /**
     * Reads the started intent right after the click, so it suits only screens the click starts at
     * once, unlike BoundScreensTest.open, which waits; a missing start fails on assertNotNull.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    @Test
    public void assetsPageOpensMyStocksMyCashAndTheCharts() throws Exception {
        MainActivity main = assetsPage();

        // My stocks: the HK page lists the HK holdings.
        MyStockActivity stocks = open(main, R.id.trade_main_stock_rl, MyStockActivity.class);
        // The decor view is the window's root, so the search covers the whole screen.
        View stocksRoot = stocks.getWindow().getDecorView();
        // Waits until TradeSteps.find reports a view for the held stock's name, meaning the
        // holdings have loaded.
        ReplacementServer.waitFor(() -> TradeSteps.find(stocksRoot, "Tencent") != null);

        // My cash: one row a currency, the HKD row with the cash the assets page shows (250,000.00 unless other tests spent some).
        String hkd = ((TextView) main.findViewById(R.id.trade_main_cash_value_tv)).getText().toString();
        // The HKD figure was read from the assets page just before, so the check holds whatever
        // the balance is.
        MyCashActivity cash = open(main, R.id.trade_main_cash_rl, MyCashActivity.class);
        View cashRoot = cash.getWindow().getDecorView();
        ReplacementServer.waitFor(() -> TradeSteps.find(cashRoot, hkd) != null);

        // Asset charts: the account's net assets day by day.
        AssetChartsActivity charts = open(main, R.id.ll_asset_change, AssetChartsActivity.class);
        com.github.mikephil.charting.charts.CombinedChart chart = charts.findViewById(R.id.cb_asset_charts_worth);
        // The chart's data arrive asynchronously, so the wait checks both that data are set and
        // the entry count of the first line data set.
        ReplacementServer.waitFor(() -> chart.getData() != null && chart.getData().getLineData().getDataSets().get(0).getEntryCount() == 21);
    }

    @Test
    public void secondTradePageSortsTheHkPositionsByEachColumn() throws Exception {
        MainActivity main = assetsPage();
        ((ViewPager) main.findViewById(R.id.vpTrade)).setCurrentItem(1); // the user swipes to the positions page
        // Names are searched in the HK panel only, so names from other blocks on the page are not
        // counted.
        View panel = main.findViewById(R.id.rm_list_hk_data);
        // A sorted set drops order and duplicates, so the first wait checks only which stocks are
        // listed.
        java.util.Set<String> held = new java.util.TreeSet<>();
        for (AssetBean.PositionsBean p : TradeApi.getInstance().queryAsset("80001234").toBlocking().first().getPositions()) {
            if ("2".equals(p.getMoney_type())) {
                held.add(p.getStock_name());
            }
        }
        // Looks one level down, among the child fragments of main's fragments; the last
        // TraderAssetsFragment found is kept.
        TraderAssetsFragment page = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                page = child instanceof TraderAssetsFragment ? (TraderAssetsFragment) child : page;
            }
        }
        // The page's HK positions (as the server valued them when it loaded) are the account's HK holdings.
        List<AssetBean.PositionsBean> hk = page.getHkPositions();
        // Waits until the panel lists exactly the held names before the page's positions are used
        // as the sort reference.
        ReplacementServer.waitFor(() -> panel.isShown() && held.equals(new java.util.TreeSet<>(names(panel))));
        // At least two rows are needed for a sort order to be seen.
        assertTrue(hk.size() >= 2);

        // Each column header: a first tap sorts ascending, a second descending, by the figures the server gave the page.
        int[] titles = {R.string.trade_position_entrust_price_amount, R.string.trade_position_price_market_value,
                R.string.today_position_profit, R.string.trade_position_profit};
        // One comparator per header, in the order of titles: the first two headers are both
        // expected to sort by market value.
        List<Comparator<AssetBean.PositionsBean>> keys = new ArrayList<>();
        // The figures are strings from the server; parseDouble turns them into numbers, so "9.5"
        // sorts below "10" where a string compare would put it after.
        keys.add(Comparator.comparingDouble(p -> Double.parseDouble(p.getMarket_value())));
        keys.add(Comparator.comparingDouble(p -> Double.parseDouble(p.getMarket_value())));
        keys.add(Comparator.comparingDouble(p -> Double.parseDouble(p.getCurr_day_income_balance())));
        keys.add(Comparator.comparingDouble(p -> Double.parseDouble(p.getIncome_balance())));
        for (int i = 0; i < titles.length; i++) {
            // Headers are found by their shown title text, so the string resource decides which
            // view is tapped.
            TextView header = TradeSteps.find(panel, main.getString(titles[i]));
            // Each header starts from the order the previous one left, but the expected order
            // depends only on the page's positions, so that does not matter.
            sortsBy(panel, header, hk, keys.get(i));
        }
        // The name column's title cell.
        sortsBy(panel, titleCell(panel), hk, Comparator.comparing(AssetBean.PositionsBean::getStock_name));
    }

    @Test
    public void authorisationHidesTheSecondTradePagesPrompt() throws Exception {
        MainActivity main = assetsPage();
        View prompt = main.findViewById(R.id.tv_wain_open_account); // the second page's
        ReplacementServer.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        CustomerAuthActivity auth = open(main, R.id.tv_wainOpenAccount, CustomerAuthActivity.class);
        ((CheckBox) auth.findViewById(R.id.cb_power_agree)).setChecked(true);
        ((CheckBox) auth.findViewById(R.id.cb_customer_discerm)).setChecked(true);
        CustomerResultActivity result = open(auth, R.id.tv_empower, CustomerResultActivity.class);
        TextView text = result.findViewById(R.id.tv_result);
        ReplacementServer.waitFor(() -> result.getString(R.string.customer_power_success).contentEquals(text.getText()));
        ((ViewPager) main.findViewById(R.id.vpTrade)).setCurrentItem(1);
        ReplacementServer.waitFor(() -> prompt.getVisibility() == View.GONE);
    }

    @Test
    public void hkBlocksShareFillsTheCardFromTheFiguresShown() throws Exception {
        MainActivity main = assetsPage();
        ((ViewPager) main.findViewById(R.id.vpTrade)).setCurrentItem(1);
        TextView profit = main.findViewById(R.id.tv_hk_xj_);
        ReplacementServer.waitFor(() -> profit.isShown() && profit.getText().length() > 0);
        main.findViewById(R.id.tvHkShare).performClick();
        assertEquals(main.getString(R.string.key_144), ShareCard.text(R.id.share_position_title_tv_2));
        assertEquals(profit.getText().toString(), ShareCard.text(R.id.share_position_earnings_tv_1));
        assertEquals(((TextView) main.findViewById(R.id.tv_hk_xj_bfb)).getText().toString(), ShareCard.text(R.id.share_position_earnings_tv_2));
    }

    @Test
    public void statementsPdfScreenOpensWithNoCrashReport() throws Exception {
        MainActivity main = assetsPage();
        ((ViewPager) main.findViewById(R.id.vpTrade)).setCurrentItem(1);
        RecyclerView functions = main.findViewById(R.id.rm_list_func);
        ReplacementServer.waitFor(() -> functions.getChildCount() > 0);
        functions.getChildAt(0).performClick();
        MyAllSelfEffActivity all = Robolectric.buildActivity(MyAllSelfEffActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        StatementActivity daily = open(all, R.id.tvAccount6, StatementActivity.class);
        RecyclerView statements = daily.findViewById(R.id.rvStatement);
        ReplacementServer.waitFor(() -> statements.getChildCount() > 0);
        statements.getChildAt(0).performClick();
        EmailPdfActivity pdf = Robolectric.buildActivity(EmailPdfActivity.class,
                Shadows.shadowOf(daily).getNextStartedActivity()).setup().visible().get();
        // the downloaded statement is handed to the PDF view as it shows
        ReplacementServer.waitFor(() -> TradeSteps.find(pdf.getWindow().getDecorView(), PDFView.class) != null);
        assertNoCrashReport();
    }

    /** Keeps the card that a share draws into its picture. */
    @Implements(ViewUtils.class)
    public static class ShareCard {
        /**
         * Static, so it holds the last card drawn in this process until another share replaces it;
         * text() before any share fails.
         */
        private static View card;

        @Implementation
        protected static Bitmap createBitmap(View view, int width, int height) {
            card = view;
            // Each ClassParameter pairs an argument with its declared type, so the right method
            // signature is found.
            return Shadow.directlyOn(ViewUtils.class, "createBitmap", ClassParameter.from(View.class, view),
                    ClassParameter.from(int.class, width), ClassParameter.from(int.class, height));
        }

        static String text(int id) {
            return ((TextView) card.findViewById(id)).getText().toString();
        }
    }

    /** Taps the column twice and checks the rows ascending, then descending. */
    private static void sortsBy(View panel, View column, List<AssetBean.PositionsBean> hk, Comparator<AssetBean.PositionsBean> key)
            throws InterruptedException {
        // The key and then its reverse, so the first tap is checked ascending and the second
        // descending.
        for (Comparator<AssetBean.PositionsBean> order : java.util.Arrays.asList(key, key.reversed())) {
            // A copy is sorted so hk keeps the page's order for the next column.
            List<AssetBean.PositionsBean> sorted = new ArrayList<>(hk); // the page's positions at the tap
            // List.sort is stable, so positions with equal keys keep hk's order; the page must
            // break ties the same way for the names to match.
            sorted.sort(order);
            List<String> expected = new ArrayList<>();
            sorted.forEach(p -> expected.add(p.getStock_name()));
            column.performClick();
            // Runs the re-sort the click posted before the names are read.
            ShadowLooper.idleMainLooper();
            ReplacementServer.waitFor(() -> expected.equals(names(panel)));
        }
    }

    /** The stock names of the panel's rows, top to bottom. */
    private static List<String> names(View v) {
        // Walks depth first, parent before children, so names come top to bottom; empty name views
        // are skipped, so rows not yet bound add nothing.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getId() == R.id.tv_stock_name && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(names(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static View titleCell(View v) {
        // Several views may carry the id title; the one with a click listener is taken as the
        // sortable header cell.
        if (v.getId() == R.id.title && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = titleCell(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no such view exists in this subtree, so the caller goes on searching the next
        // child.
        return null;
    }

    @Test
    public void tradeGuideOpensMyFundsWithTheFundsHeld() throws Exception {
        MainActivity main = assetsPage();
        MyStockActivity stocks = open(main, R.id.trade_main_stock_rl, MyStockActivity.class);
        // My stocks must have loaded its holdings before the guide is opened.
        ReplacementServer.waitFor(() -> TradeSteps.find(stocks.getWindow().getDecorView(), "Tencent") != null);

        // The guide (help icon) lists the kinds of fund; the public funds open My funds on that tab.
        stocks.findViewById(R.id.iv_trade_grade).performClick();
        String publicFunds = stocks.getString(R.string.fund_tab_public);
        // The guide dialog appears asynchronously; TradeSteps.dialogWith is used to wait for one
        // holding the public-funds label.
        ReplacementServer.waitFor(() -> TradeSteps.dialogWith(publicFunds) != null);
        View kind = TradeSteps.find(TradeSteps.showing().getWindow().getDecorView(), publicFunds);
        // Climbs from the label to the direct child of the RecyclerView, the item view whose click
        // the list handles.
        while (!(kind.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            kind = (View) kind.getParent();
        }
        kind.performClick();
        Intent next = Shadows.shadowOf(stocks).getNextStartedActivity();
        assertEquals(MyFundActivity.class.getName(), next.getComponent().getClassName());
        MyFundActivity funds = Robolectric.buildActivity(MyFundActivity.class, next).setup().visible().get();

        // The public fund the demo account holds, with its shares.
        ReplacementServer.waitFor(() -> {
            TextView name = funds.findViewById(R.id.tvFundsPositionName);
            return name != null && name.isShown() && name.getText().toString().startsWith("Lion Rock Global Bond Fund A HKD");
        });
        // The fund's shares are checked as the screen formats them.
        assertEquals("1,500.00", ((TextView) funds.findViewById(R.id.tvFundsPositionShare)).getText().toString());
        // the grade icon opens the funds' grade guide
        funds.findViewById(R.id.iv_trade_grade).performClick();
        // Runs the work the click posted, so the guide fragment is added before it is looked up by
        // its tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(funds.getSupportFragmentManager().findFragmentByTag("DialogTradeGuidePost"));
    }

    @Test
    public void headerSwitchesBetweenTheUsersSignedInOnThisDevice() throws Exception {
        MainActivity main = OrderScreenTest.signedInOnTheTradeTab();
        // Runs pending work so the header shows its icons before they are searched.
        ShadowLooper.idleMainLooper();

        // The trade tab's header offers the account switch once signed in.
        ImageView switchIcon = find(main.findViewById(R.id.main_header_bar), R.drawable.user_acc);
        assertNotNull(switchIcon);
        switchIcon.performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SwitchUserActivity.class.getName(), next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<SwitchUserActivity> controller =
                Robolectric.buildActivity(SwitchUserActivity.class, next).setup().visible();
        SwitchUserActivity switcher = controller.get();

        // Adds a second user: signs in as newuser from the list's add row.
        switcher.findViewById(R.id.tvAddUser).performClick();
        Intent add = Shadows.shadowOf(switcher).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, add).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("newuser");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("welcome1");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        // The login screen finishes once the sign-in is done, so its finishing marks the end of
        // the request.
        ReplacementServer.waitFor(login::isFinishing);
        // The current user id is now that of the user just added.
        assertEquals("10002", TradeTimeUtils.getCurrentUserId());

        // Back on the list both users show; tapping Demo switches back to demo.
        controller.pause().resume();
        // After the pause and resume above, which stand for coming back from the login screen, the
        // list is expected to show both users.
        View root = switcher.getWindow().getDecorView();
        ReplacementServer.waitFor(() -> TradeSteps.find(root, "New user") != null && TradeSteps.find(root, "Demo") != null);
        View row = TradeSteps.find(root, "Demo");
        // As in the guide test, the climb ends at the list item, since the item and not the label
        // takes the click.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The switch changes the current user asynchronously, so the test waits for the id to
        // return to the first user's.
        ReplacementServer.waitFor(() -> "10001".equals(TradeTimeUtils.getCurrentUserId()));
    }

    /**
     * Finds the first shown ImageView, depth first, whose drawable Robolectric records as created
     * from the given resource id; null if none.
     */
    private static ImageView find(View v, int drawable) {
        if (v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() != null
                && Shadows.shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = find(((ViewGroup) v).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
