/*
 * Robolectric tests of the stock search screen, launched through StockSearchActivity.startActivity
 * as a caller would, with searches answered by the replacement server. openSearch empties both
 * history stores before each launch, so every test starts with no browse or keyword history. The
 * tests type into etCondition and then poll with waitFor, because results and empty states update
 * asynchronously. rows() reads any list's adapter data, and emptyText() reads what the empty-state
 * view currently says.
 */
package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.bean.SearchItem;
import com.wl.trade.main.util.SearchHistoryUtils;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.quotation.view.activity.StockSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;

/** Stock search as the header's search opens it: a typed name finds the server's stocks. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any test types a keyword.
        ReplacementServer.start();
    }

    /** The search screen as the header's search button opens it, with no history on the device. */
    private static StockSearchActivity openSearch() {
        // History is read back from preferences, so an entry saved by
        // aCodeFoundAndOpenedIsInTheHistory would otherwise appear in later tests, and the
        // browse-empty text would never show.
        SearchHistoryUtils.clearBrowseHistory();
        SearchHistoryUtils.clearLatelySearchHistory();
        // Robolectric records the started intent instead of launching the activity, so the screen
        // is built from exactly the intent that startActivity produced.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StockSearchActivity.startActivity(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(StockSearchActivity.class, intent).setup().get();
    }

    private static List<?> rows(Activity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        // Gives an empty list while the adapter is still null, so the wait lambdas can poll before
        // the list is set up without throwing.
        return view.getAdapter() == null ? Collections.emptyList() : ((BaseQuickAdapter<?, ?>) view.getAdapter()).getData();
    }

    /** The text the empty-state view shows, or "" while it is hidden. */
    private static String emptyText(Activity screen) {
        View empty = screen.findViewById(R.id.pstEmpty);
        StringBuilder text = new StringBuilder();
        // isShown is part of the loop condition, so a hidden view, or one with a hidden ancestor,
        // yields "". Only visible TextView children are joined, in child order.
        for (int i = 0; empty.isShown() && i < ((ViewGroup) empty).getChildCount(); i++) {
            View child = ((ViewGroup) empty).getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                text.append(((TextView) child).getText());
            }
        }
        return text.toString();
    }

    @Test
    public void typingANameListsTheMatchingStocks() throws Exception {
        StockSearchActivity search = openSearch();
        EditText keyword = search.findViewById(R.id.etCondition);
        assertNotNull(keyword);
        // A lowercase fragment of the name must bring back exactly one result, the HK stock with
        // its full id.
        keyword.setText("tenc");
        RecyclerView results = search.findViewById(R.id.rvSearch);
        ReplacementServer.waitFor(() -> results.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1);
        SearchItem found = (SearchItem) ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().get(0);
        assertEquals("00700.HK", found.getId());
        assertEquals("Tencent", found.getName());
    }

    @Test
    public void aCodeFoundAndOpenedIsInTheHistory() throws Exception {
        StockSearchActivity search = openSearch();
        EditText keyword = search.findViewById(R.id.etCondition);
        keyword.setText("00700");
        RecyclerView results = search.findViewById(R.id.rvSearch);
        // The wait needs both the adapter row and one laid-out child view, because the click below
        // goes to that child.
        ReplacementServer.waitFor(() -> rows(search, R.id.rvSearch).size() == 1 && results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        // Comparing the ComponentName checks both the package and the class of the detail screen
        // that was started.
        assertEquals(new ComponentName(search, NewIndividualDetailActivity.class), detail.getComponent());

        // Back on the search screen, an empty box shows the history: the opened stock and the keyword.
        keyword.setText("");
        ReplacementServer.waitFor(() -> search.findViewById(R.id.rvBrowse).isShown());
        assertEquals("00700.HK", ((SearchItem) rows(search, R.id.rvBrowse).get(0)).getId());
        // The keyword history holds plain strings: the text as typed, not the stock id.
        assertEquals("00700", rows(search, R.id.rvLatelySearch).get(0));
        // Kept on the device: read back from the preferences.
        assertEquals("00700.HK", SearchHistoryUtils.loadBrowseHistory().get(0).getId());
    }

    @Test
    public void anEmptySearchSaysSo() throws Exception {
        StockSearchActivity search = openSearch();
        String noHistory = search.getString(R.string.title_browse_empty);
        // With both histories cleared, the empty view first shows the browse-empty title. A
        // keyword that matches nothing switches it to the search-empty title and leaves the result
        // list with no rows.
        ReplacementServer.waitFor(() -> noHistory.equals(emptyText(search)));
        ((EditText) search.findViewById(R.id.etCondition)).setText("zzzz");
        String none = search.getString(R.string.title_search_empty);
        ReplacementServer.waitFor(() -> none.equals(emptyText(search)));
        assertTrue(rows(search, R.id.rvSearch).isEmpty());
    }
}
