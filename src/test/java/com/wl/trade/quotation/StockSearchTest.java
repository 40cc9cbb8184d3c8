package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.bean.SearchItem;
import com.wl.trade.quotation.view.activity.StockSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Stock search as the header's search opens it: a typed name finds the server's stocks. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void typingANameListsTheMatchingStocks() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StockSearchActivity.startActivity(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        StockSearchActivity search = Robolectric.buildActivity(StockSearchActivity.class, intent).setup().get();
        EditText keyword = search.findViewById(R.id.etCondition);
        assertNotNull(keyword);
        keyword.setText("tenc");
        RecyclerView results = search.findViewById(R.id.rvSearch);
        ReplacementServer.waitFor(() -> results.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1);
        SearchItem found = (SearchItem) ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().get(0);
        assertEquals("00700.HK", found.getId());
        assertEquals("Tencent", found.getName());
    }
}
