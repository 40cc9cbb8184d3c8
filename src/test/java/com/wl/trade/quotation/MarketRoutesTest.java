/*
 * Drives the real MainActivity to its quotation tab, turns the quotation pager to its second page,
 * then posts a TimeoutHolder carrying page code 311 on the default EventBus. It expects that same
 * pager to move to the ETF list. Before each next step, the test waits through
 * ReplacementServer.waitFor for a name from the server's answers, and it idles the main looper
 * after every tab, page or event change so pending transactions and subscribers have run. It ends
 * by comparing the text colours of the first ETF row's price and change.
 */
package com.wl.trade.quotation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.quotation.view.fragment.AllEtfListFragment;
import com.wl.trade.quotation.view.fragment.EtfListFragment;
import com.wl.trade.quotation.view.fragment.QuotationUSFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The market tab: switched to the US overview, then sent to the ETF list by its page code (311),
 * whose prices take their change's colour (the best first). */
@RunWith(RobolectricTestRunner.class)
public class MarketRoutesTest extends AppTestBase {

    /**
     * Starts the server once before any test, so the overview and ETF pages get answers when they
     * request data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /** The first shown TextView with this text under the view, or null. */
    private static TextView find(View view, String text) {
        // Only an exact, shown text matches, searched depth-first so that the first hit in child
        // order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void marketTabSwitchesToTheUsOverviewAndIsSentToTheEtfList() throws Exception {
        // visible() attaches the window so that views can report isShown, which find needs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.selectTab(MainActivity.TAB_QUOTATION);
        // Idling lets the tab switch finish before the pager is looked up.
        ShadowLooper.idleMainLooper();
        ViewPager pages = main.findViewById(R.id.vpQuotation);
        // Page index 1 is checked just below to hold QuotationUSFragment, so this step depends on
        // the adapter's page order.
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(QuotationUSFragment.class, ((com.westock.common.view.TabPagerAdapter) pages.getAdapter())
                .getItem(pages.getCurrentItem()).getClass());
        View root = pages.getRootView();
        ReplacementServer.waitFor(() -> find(root, "Dow Jones") != null);

        // Posting on the default bus reaches any subscriber registered by the main screen; idling
        // afterwards runs a main-thread delivery before the pager is checked again.
        EventBus.getDefault().post(new TimeoutHolder(311));
        ShadowLooper.idleMainLooper();
        assertEquals(AllEtfListFragment.class, ((com.westock.common.view.TabPagerAdapter) pages.getAdapter())
                .getItem(pages.getCurrentItem()).getClass());
        // The ETF list loads its rows asynchronously, so the test waits for a known name before
        // reading the first row.
        ReplacementServer.waitFor(() -> find(root, "Tracker Fund") != null);
        // the ETF pages are the ETF list's own children
        View row = ((ViewGroup) ((com.westock.common.view.TabPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem())
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EtfListFragment).findFirst().get().getView()
                .findViewById(R.id.rvQuotation)).getChildAt(0);
        // Only the two current colours are compared, so the check holds for a rising, falling or
        // flat first row, as long as the price follows its change.
        assertEquals(((TextView) row.findViewById(R.id.tvChangePct)).getCurrentTextColor(),
                ((TextView) row.findViewById(R.id.tvPrice)).getCurrentTextColor());
    }
}
