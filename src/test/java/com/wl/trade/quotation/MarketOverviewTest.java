/*
 * Hosts the HK and US market overview pages under Robolectric against ReplacementServer and checks
 * what they show and where their links lead. Each test puts one overview fragment in a bare
 * FragmentActivity with host. It then polls the view tree with waitFor and find until the server's
 * answers are drawn, because results reach the page asynchronously and only land once the main
 * looper is idled. Link clicks are checked through the Intent that Robolectric records instead of
 * launching. The US test also builds the started list activity and compares its descending order
 * with a direct ascending API call.
 */
package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.bean.StockBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.quotation.view.activity.QuotationListActivity;
import com.wl.trade.quotation.view.activity.UsStockListActivity;
import com.wl.trade.quotation.view.fragment.QuotationHKFragment;
import com.wl.trade.quotation.view.adapter.StockListAdapter;
import com.wl.trade.quotation.view.fragment.QuotationUSFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The market tab's HK and US overviews (the pages MarketTabFragment pages): their index grids from
 * the replacement server, and the "more" links that open the full lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOverviewTest extends AppTestBase {

    /**
     * The server is started once for the whole class, before any page is hosted, and every test
     * relies on it answering the page's requests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Runs a plain FragmentActivity through setup (create, start, resume) and adds the page to the
     * content root with commitNow. The page's views therefore already exist when this returns, and
     * findViewById on the host reaches them.
     */
    private static FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    /**
     * Polls for up to 20_000 ms, idling the main looper on each round so queued callbacks such as
     * delivered results run, then sleeping 50 ms so background work can progress. The final assert
     * evaluates the condition again rather than the clock, so a condition that turns true right at
     * the deadline still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The first shown TextView with this text under the view, or null. */
    private static TextView find(View view, String text) {
        // A match needs the exact full text and isShown, so a hidden view carrying the same label
        // is skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        // The search is depth-first in child order and stops at the first hit, so among duplicates
        // the earliest one in the hierarchy wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void hkOverviewShowsHkIndexesAndOpensTheConceptBoards() throws Exception {
        FragmentActivity host = host(QuotationHKFragment.newInstance());
        // getRootView climbs from the index grid to the window root, so find searches the whole
        // page and not just the grid.
        View page = host.findViewById(R.id.rvIndex).getRootView();
        waitFor(() -> find(page, "Hang Seng Index") != null);
        assertNotNull(find(page, "Hang Seng TECH"));

        // The "more" label is searched only under the concept/industry header, so the same string
        // in another section is not clicked.
        View conceptHeader = host.findViewById(R.id.ehConceptIndustry);
        find(conceptHeader, host.getString(R.string.h10_more)).performClick();
        // Robolectric records startActivity instead of launching; this reads the most recently
        // recorded Intent.
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(new ComponentName(host, QuotationListActivity.class), next.getComponent());
        // The default of 0 means a missing TYPE extra cannot pass as 1.
        assertEquals(1, next.getIntExtra("TYPE", 0));
        assertEquals(MarketType.HK, next.getSerializableExtra("MARKET_TYPE"));
    }

    /**
     * Returns "" while the grid has no child view yet, so waitFor can poll this before any data
     * arrives instead of failing on a null cell.
     */
    private static String firstIndexPrice(RecyclerView grid) {
        View cell = grid.getChildAt(0);
        return cell == null ? "" : ((TextView) cell.findViewById(R.id.tvMarketIndexPrice)).getText().toString();
    }

    @Test
    public void hkIndexPricesFollowTheQuotePush() throws Exception {
        FragmentActivity host = host(QuotationHKFragment.newInstance());
        RecyclerView grid = host.findViewById(R.id.rvIndex);
        waitFor(() -> !firstIndexPrice(grid).isEmpty());
        // The first non-empty price is the baseline; the test passes once a later push changes the
        // first cell's text.
        String first = firstIndexPrice(grid);
        // The server moves its prices every second and pushes the market's indexes on channel 212.
        waitFor(() -> !firstIndexPrice(grid).equals(first));
    }

    @Test
    public void usOverviewShowsUsIndexesAndOpensTheNasdaqList() throws Exception {
        FragmentActivity host = host(QuotationUSFragment.newInstance());
        View page = host.findViewById(R.id.rvIndex).getRootView();
        waitFor(() -> find(page, "Dow Jones") != null);
        assertNotNull(find(page, "S&P 500"));

        View nasdaq = host.findViewById(R.id.expandableRankNasdaq);
        find(nasdaq, host.getString(R.string.h10_more)).performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(new ComponentName(host, UsStockListActivity.class), next.getComponent());
        // The default of -1 keeps a missing TAB extra from matching 3.
        assertEquals(3, next.getIntExtra("TAB", -1));

        // The Nasdaq tab (list code 16) asks for the board's stocks by change, highest first ("D").
        FragmentActivity list = (FragmentActivity) Robolectric.buildActivity(UsStockListActivity.class, next).setup().get();
        // Keeps the last tab whose STOCK_TYPE argument is 16; the ternary leaves the earlier pick
        // in place for every other tab.
        Fragment nasdaqList = null;
        for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
            nasdaqList = tab.getArguments().getInt("STOCK_TYPE") == 16 ? tab : nasdaqList;
        }
        RecyclerView rows = nasdaqList.getView().findViewById(R.id.rvQuotation);
        // The wait accepts three or more rows, while the assert below requires exactly 3, so extra
        // rows fail there rather than hang here.
        waitFor(() -> rows.getAdapter().getItemCount() >= 3);
        List<StockBean> shown = ((StockListAdapter) rows.getAdapter()).getData();
        // A direct blocking call with "A" and page 0 fetches the same board in ascending order,
        // giving the opposite order to check beside the page's descending one.
        List<StockBean> ascending = QuotationApi.getInstance().getStockRank(MarketType.US, 0, "A", 16).toBlocking().first();
        assertEquals(3, shown.size());
        assertEquals(3, ascending.size());
        // Prices move every second: each answer is checked against its own changes.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(change(shown.get(i - 1)) >= change(shown.get(i)));
            assertTrue(change(ascending.get(i - 1)) <= change(ascending.get(i)));
        }
    }

    /**
     * The change percent arrives as text; a value that is not numeric throws NumberFormatException
     * and fails the test.
     */
    private static double change(StockBean row) {
        return Double.parseDouble(row.getStkChgPct());
    }
}
