/*
 * Signs in, then builds real screens, lays them out at 1080 x 1920 and inspects only what is
 * visibly shown. It checks the US-access tip on the market tab's ETF page and on a US stock's
 * paged detail, every visible text on the trade tab's second page, and the controls of the IPO
 * apply screen. The tree walkers withId and shownTexts skip anything not shown, so they depend on
 * the screen being visible and laid out first. The trade tests also log in to trade through
 * TradeApi before building screens. signOut clears both sign-ins so each test starts signed out.
 */
package com.wl.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.appconfig.AppConfigManager;
import com.wl.trade.ipo.IpoScreensTest;
import com.wl.trade.ipo.view.activity.IpoApplyingActivity;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.main.view.activity.PdfActivity;
import com.wl.trade.quotation.view.activity.IndividualDetailActivity;
import com.wl.trade.trade.net.TradeApi;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The screens of issue 22 for demo, who has no US quote rights: the US-access tip (its agreement words are the
 * link), the trade tab's second page showing words rather than resource names, and the apply-IPO choices.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTextTest extends AppTestBase {

    /**
     * Started once for the class; every test goes through it for sign-in, quotes and
     * configuration.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void signOut() {
        // Both the in-memory trade token and the stored session are cleared, since either one left
        // set would carry a signed-in state into the next test.
        TradeTimeUtils.tradeToken = "";
        PreferenceUtils.putString("login_session", "");
    }

    /**
     * Measures exactly at 1080 x 1920 and lays out at that size, so widths, heights and shown
     * state are real when checked.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search for the first shown view with the id, so a hidden copy, such as one on
     * another pager page, is passed over. The match is cast to TextView, so the id must belong to
     * one, and null comes back when none is shown.
     */
    private static TextView withId(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return (TextView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects the text of every shown TextView in tree order, and a hidden parent prunes its
     * whole subtree. Buttons and EditTexts extend TextView, so their texts are collected too.
     */
    private static void shownTexts(View view, List<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The text a string shows while it has none of its own: its name ("keys_07", "Tv itme func 01"). */
    private static Set<String> resourceNames() {
        Set<String> names = new HashSet<>();
        for (Field field : R.string.class.getFields()) {
            String name = field.getName();
            // A name with an underscore is kept as it is, e.g. keys_07.
            if (name.contains("_")) {
                names.add(name);
            }
            // A name holding a digit is also added with underscores turned to spaces and its first
            // letter upper-cased, so tv_itme_func_01 gives "Tv itme func 01". A name with neither
            // underscore nor digit is never collected.
            if (name.matches(".*\\d.*")) {
                String spaced = name.replace('_', ' ');
                names.add(Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1));
            }
        }
        return names;
    }

    /** The tip's link covers whole words that name the agreement, and opens the agreement. */
    private static void assertTheAgreementIsTheLink(Activity page) {
        // Searched from the decor view after layout, so only a tip that is actually shown counts.
        TextView tip = withId(page.getWindow().getDecorView(), R.id.tvFriendlyTip);
        assertNotNull("no US-access tip shown", tip);
        // The cast fails if the tip holds plain text with no spans.
        Spanned text = (Spanned) tip.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one link is allowed on the tip.
        assertEquals(1, links.length);
        int start = text.getSpanStart(links[0]);
        int end = text.getSpanEnd(links[0]);
        String linked = text.subSequence(start, end).toString();
        assertTrue(linked, linked.contains("Agreement"));
        // The link must start right after a space and stop before a non-letter, so it covers whole
        // words. A span cut mid-word or starting at index 0 fails, and charAt(end) also requires
        // at least one character after the link.
        assertTrue(linked, start > 0 && text.charAt(start - 1) == ' ' && !Character.isLetter(text.charAt(end)));
        // Clicking the span directly, as a tap would, must start PdfActivity from the same page.
        links[0].onClick(tip);
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void marketTabAndUsPagedDetailShowTheTipWithTheAgreementLinked() throws Exception {
        // Reuses IpoScreensTest's sign-in before the main screen is built.
        IpoScreensTest.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.selectTab(MainActivity.TAB_QUOTATION);
        ShadowLooper.idleMainLooper();
        // the ETF page: its US list is the tip for a user without US quote rights
        ((ViewPager) main.findViewById(R.id.vpQuotation)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // Layout runs after paging so the ETF page's views report as shown.
        layOut(main.getWindow().getDecorView());
        assertTheAgreementIsTheLink(main);

        // a US stock of a list, opened as the lists open it: the paged detail
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        List<IndividualBean> stocks = new ArrayList<>();
        stocks.add(new IndividualBean("AAPL.US", "Apple", MarketType.US, StockTypeUtils.TYPE_STOCK));
        stocks.add(new IndividualBean("MSFT.US", "Microsoft", MarketType.US, StockTypeUtils.TYPE_STOCK));
        // Passes both US stocks with index 0, which opens AAPL.US in the paged detail form.
        StockNavigator.openStockList(list, stocks, 0);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(IndividualDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail is made visible and, after the looper drains, laid out before the tip is
        // searched for.
        IndividualDetailActivity detail = Robolectric.buildActivity(IndividualDetailActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        layOut(detail.getWindow().getDecorView());
        assertTheAgreementIsTheLink(detail);
    }

    @Test
    public void tradeTabsSecondPageShowsWordsNotResourceNames() throws Exception {
        IpoScreensTest.signIn();
        // toBlocking().first() holds the test thread until the trade login's first result arrives,
        // then keeps its token.
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioGroup) main.findViewById(R.id.rgMainTabs)).check(R.id.rbMainTrade);
        // Waits for the trade pager's adapter to report two pages, since page 1 must exist before
        // it can be selected.
        ReplacementServer.waitFor(() -> main.findViewById(R.id.vpTrade) != null
                && ((ViewPager) main.findViewById(R.id.vpTrade)).getAdapter() != null
                && ((ViewPager) main.findViewById(R.id.vpTrade)).getAdapter().getCount() == 2);
        ((ViewPager) main.findViewById(R.id.vpTrade)).setCurrentItem(1, false);
        // The shown form of tv_itme_func_01 marks that page 1's content has been drawn with real
        // words.
        String trade = main.getString(R.string.tv_itme_func_01);
        ReplacementServer.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            shownTexts(main.getWindow().getDecorView(), texts);
            return texts.contains(trade);
        });
        List<String> texts = new ArrayList<>();
        shownTexts(main.getWindow().getDecorView(), texts);
        // Builds the resource-name forms once, for checking every collected text.
        Set<String> names = resourceNames();
        for (String text : texts) {
            // A text fails if it equals a name form, or if the part before its first colon does,
            // e.g. "Tv itme func 01: 5". Text with no colon splits into itself.
            assertFalse(text, names.contains(text) || names.contains(text.split(":")[0]));
        }
    }

    @Test
    public void applyIpoChoicesAndPlusMinusCanBeSeenAndTapped() throws Exception {
        IpoScreensTest.signIn();
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
        // the app's configuration (fetched as the app starts) offers financing
        ReplacementServer.waitFor(() -> AppConfigManager.getConfigurations2().getFinanceIPOStatus() == 1);
        // A plain Activity launches the apply screen, so the intent is whatever
        // IpoApplyingActivity.startActivity builds.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IpoApplyingActivity.startActivity(from, "02359", "0", "");
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        IpoApplyingActivity apply = Robolectric.buildActivity(IpoApplyingActivity.class, intent).setup().visible().get();
        TextView count = apply.findViewById(R.id.tvApplyCount);
        // Waits until the count shows 500 and the financing choice is enabled, the state every
        // later check starts from.
        ReplacementServer.waitFor(() -> "500".equals(count.getText().toString()) && apply.findViewById(R.id.llFinancialIpo).isEnabled());
        layOut(apply.getWindow().getDecorView());
        // Each control must be shown and have a non-zero size after layout, and a failure names
        // the control's resource entry.
        for (int id : new int[]{R.id.llCashIpo, R.id.llFinancialIpo, R.id.ivPlus, R.id.ivMinus}) {
            View view = apply.findViewById(id);
            assertTrue(view.getResources().getResourceEntryName(id), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }

        // Plus moves the count from 500 to 1000, and minus brings it back to 500.
        apply.findViewById(R.id.ivPlus).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1000", count.getText().toString());
        apply.findViewById(R.id.ivMinus).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("500", count.getText().toString());

        // Choosing financing selects it, deselects cash and shows the financing block; choosing
        // cash again hides that block.
        apply.findViewById(R.id.llFinancialIpo).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(apply.findViewById(R.id.llFinancialIpo).isSelected());
        assertFalse(apply.findViewById(R.id.llCashIpo).isSelected());
        assertTrue(apply.findViewById(R.id.clFinancialIpo).isShown());
        apply.findViewById(R.id.llCashIpo).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(apply.findViewById(R.id.llCashIpo).isSelected());
        assertFalse(apply.findViewById(R.id.clFinancialIpo).isShown());
    }
}
