/*
 * Robolectric tests of the trade-by-trade screen's ticks and totals, an ETF detail page's
 * holdings, and the quote panel's rebuilds. Each screen is opened through its own starter or
 * StockNavigator, and the test builds it from the intent that Robolectric records. find() searches
 * the fragment tree because tabs sit in child managers, and text() and volume() read cells from
 * rows that are already laid out. Pushes are simulated by posting events to the default EventBus
 * and then idling the main looper so that subscribers run before the asserts.
 */
package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.main.bean.TradeByTradeBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.view.activity.EtfPositionedListActivity;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.quotation.view.activity.TransByTradeActivity;
import com.wl.trade.quotation.view.fragment.EtfTopTenPositionedFragment;
import com.wl.trade.quotation.view.fragment.PanelFragment;
import com.wl.trade.quotation.view.fragment.TransByTradeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The trade-by-trade screen's totals tab, an ETF detail page's holdings tab and the quote panel's rebuilds. */
@RunWith(RobolectricTestRunner.class)
public class TradeTotalsAndEtfHoldingsTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * A depth-first search that returns the first fragment of the given type, or null. It descends
     * only into added fragments, because getChildFragmentManager throws for a fragment that has no
     * host.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String text(RecyclerView list, int row, int id) {
        // findViewByPosition returns null for a row that is not laid out, so callers wait on
        // getChildCount before reading cells.
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    private static long volume(RecyclerView list, int row) {
        // Removes the comma grouping before parsing, for example "1,234,500" becomes 1234500.
        return Long.parseLong(text(list, row, R.id.tvVolume).replace(",", ""));
    }

    @Test
    public void tradesTabListsTheServersTicks() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        TransByTradeActivity.starter(detail, MarketType.HK, "00700.HK", false, 1, 0);
        TransByTradeActivity screen = Robolectric.buildActivity(TransByTradeActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.rvTradeByTrade);
        ReplacementServer.waitFor(() -> !((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        @SuppressWarnings("unchecked")
        List<TradeByTradeBean> shown = ((BaseQuickAdapter<TradeByTradeBean, ?>) rows.getAdapter()).getData();
        // The same ticks are fetched directly with arguments 0 and 2000. Each shown tick must
        // match a server tick on timestamp, price and volume, but the screen need not show every
        // server tick, and the tick's price is the failure message.
        List<TradeByTradeBean> server = QuotationApi.getInstance().getTradeByTrade(MarketType.HK, "00700.HK", 0, 2000)
                .toBlocking().first().getTxs();
        for (TradeByTradeBean tick : shown) {
            assertTrue(tick.getPrice(), server.stream().anyMatch(t -> t.getTimestamp() == tick.getTimestamp()
                    && t.getPrice().equals(tick.getPrice()) && t.getVolume().equals(tick.getVolume())));
        }
    }

    @Test
    public void totalsTabSumsTheDaysTradesAndAddsPushedOnes() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        TransByTradeActivity.starter(detail, MarketType.HK, "00700.HK", false, 1, 0);
        Intent opened = Shadows.shadowOf(detail).getNextStartedActivity();
        TransByTradeActivity screen = Robolectric.buildActivity(TransByTradeActivity.class, opened).setup().visible().get();
        // Idling after the click runs the tab switch's fragment transaction, so the totals
        // fragment can be found anywhere in the tree.
        screen.findViewById(R.id.tvDetailTabTotals).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(find(screen.getSupportFragmentManager(), TransByTradeFragment.class));

        RecyclerView rows = screen.findViewById(R.id.rvTransTotals);
        // Both the adapter count and the laid-out children must reach 3, because text() reads
        // views by position.
        ReplacementServer.waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() == 3);
        assertEquals(screen.getString(R.string.ticks_trans_buy), text(rows, 0, R.id.tvName));
        assertEquals(screen.getString(R.string.ticks_trans_neutral), text(rows, 2, R.id.tvName));
        long bought = volume(rows, 0);
        long all = bought + volume(rows, 1) + volume(rows, 2);
        // %,d groups the digits with the default locale, so the sum of the three rows must match
        // the total label's own grouping.
        assertEquals(screen.getString(R.string.ticks_trans_total, String.format("%,d", all)),
                ((TextView) screen.findViewById(R.id.tvTransTotalVolume)).getText().toString());

        // A pushed buy tick of 100 must raise the buy row by exactly 100, which shows that pushes
        // are added to the fetched totals rather than replacing them.
        EventBus.getDefault().post(new QuotationIdEvent(406, "[{\"txs\":[{\"price\":\"368.2\",\"volume\":\"100\",\"trdTyp\":\"B\"}]}]"));
        ShadowLooper.idleMainLooper();
        assertEquals(bought + 100, volume(rows, 0));
    }

    @Test
    public void etfDetailPageShowsTheTopHoldingsAndOpensTheWholeList() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are passed as they stand. The test waits for the ETF holdings tab to
        // appear, because the page adds its tabs only after its data loads.
        StockNavigator.openStockDetail(list, "02800.HK", "Tracker Fund", "3");
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        NewIndividualDetailActivity page = Robolectric.buildActivity(NewIndividualDetailActivity.class, opened).setup().visible().get();

        ReplacementServer.waitFor(() -> find(page.getSupportFragmentManager(), EtfTopTenPositionedFragment.class) != null);
        EtfTopTenPositionedFragment tab = find(page.getSupportFragmentManager(), EtfTopTenPositionedFragment.class);
        RecyclerView stocks = tab.getView().findViewById(R.id.rvEtfTopTenStocks);
        RecyclerView industries = tab.getView().findViewById(R.id.rvEtfTopTenIndustries);
        // The top-holdings tab shows 4 stocks and 3 industries from the server's data.
        ReplacementServer.waitFor(() -> stocks.getAdapter().getItemCount() == 4);
        assertEquals(3, industries.getAdapter().getItemCount());

        // The whole-list screen opened from the tab must load the same 4 holdings.
        tab.getView().findViewById(R.id.tvEtfAllStocks).performClick();
        Intent all = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(EtfPositionedListActivity.class.getName(), all.getComponent().getClassName());
        EtfPositionedListActivity holdings = Robolectric.buildActivity(EtfPositionedListActivity.class, all).setup().get();
        RecyclerView rows = holdings.findViewById(R.id.rv_etf_positioned);
        ReplacementServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 4);
    }

    @Test
    public void panelIsBuiltAgainWhenTheStocksStatusOrTheQuoteRightsChange() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A stock the server does not push, so that only the pushes below arrive.
        PanelFragment panel = PanelFragment.newInstance("Test", MarketType.HK, "99999.HK", 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        ShadowLooper.idleMainLooper();
        // The first child fragment is kept so that assertSame and assertNotSame can tell whether
        // the panel replaced it.
        Fragment first = panel.getChildFragmentManager().getFragments().get(0);

        // Neither a status-1 push for this stock nor a status-3 push naming a different stock
        // rebuilds the child. Only the status-3 push for this stock below replaces it.
        EventBus.getDefault().post(new QuotationIdEvent(403, "[{\"assetId\":\"99999.HK\",\"status\":1}]"));
        EventBus.getDefault().post(new QuotationIdEvent(403, "[{\"assetId\":\"00005.HK\",\"status\":3}]"));
        ShadowLooper.idleMainLooper();
        assertSame(first, panel.getChildFragmentManager().getFragments().get(0));

        EventBus.getDefault().post(new QuotationIdEvent(403, "[{\"assetId\":\"99999.HK\",\"status\":3}]"));
        ShadowLooper.idleMainLooper();
        Fragment second = panel.getChildFragmentManager().getFragments().get(0);
        assertNotSame(first, second);

        // A market status event rebuilds the panel again, even with no push naming this stock.
        EventBus.getDefault().post(new MarketStatusEvent(203));
        ShadowLooper.idleMainLooper();
        assertNotSame(second, panel.getChildFragmentManager().getFragments().get(0));
    }
}
