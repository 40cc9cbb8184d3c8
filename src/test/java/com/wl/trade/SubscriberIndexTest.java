/*
 * Checks the generated subscriber index in two ways. The first reads its static table by
 * reflection and needs no server. The second starts the server itself, posts tab, quote and
 * account events to a running main screen and watches each take effect.
 */
package com.wl.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.common.event.AccountChangedEvent;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.main.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** The generated EventBus index: the start installs it, and the subscribers register through it. */
@RunWith(RobolectricTestRunner.class)
public class SubscriberIndexTest extends AppTestBase {

    /** EventBus looks each listed handler up on its class when one registers: a renamed or retyped one throws. */
    @Test
    public void everyHandlerTheIndexListsIsDeclaredOnItsClass() throws Exception {
        // The index keeps its entries in a private static map, read here by reflection.
        Field field = TradeSubscriberIndex.class.getDeclaredField("SUBSCRIBER_INFOS");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, SubscriberInfo> infos = (Map<Class<?>, SubscriberInfo>) field.get(null);
        for (SubscriberInfo info : infos.values()) {
            // getSubscriberMethods resolves each listed method on its class by reflection, so a
            // missing one throws here; the message names the class.
            assertTrue(info.getSubscriberClass().getName(), info.getSubscriberMethods().length > 0);
        }
    }

    private static String firstIndexPrice(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.rvIndex);
        View cell = grid == null ? null : grid.getChildAt(0);
        // Empty until the grid exists and has a laid-out first cell, so waitFor can poll it before
        // the market tab is built.
        return cell == null ? "" : ((TextView) cell.findViewById(R.id.tvMarketIndexPrice)).getText().toString();
    }

    @Test
    public void tabQuoteAndAccountEventsReachTheMainScreenThroughTheIndex() throws Exception {
        // EventBus's toString reports how many indexes the default bus was built with.
        assertTrue(EventBus.getDefault().toString().contains("indexCount=1"));
        ReplacementServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View discussion = main.findViewById(R.id.tv_ipo_discussion);
        assertEquals(View.GONE, discussion.getVisibility());

        // a tab switch
        EventBus.getDefault().post(new TimeoutHolder(304));
        assertEquals(MainActivity.TAB_QUOTATION, main.getCurrentTab());
        // quotes: the market tab's first HK index follows the push
        ReplacementServer.waitFor(() -> !firstIndexPrice(main).isEmpty());
        String before = firstIndexPrice(main);
        // A second, different price shows the push updating the cell.
        ReplacementServer.waitFor(() -> !firstIndexPrice(main).equals(before));

        // an account change: the home tab offers the IPO discussion to a user whose account is open
        WatchListTest.signIn();
        // Sticky, so subscribers that register later also receive it; the check right after shows
        // delivery happened within the post.
        EventBus.getDefault().postSticky(new AccountChangedEvent());
        assertEquals(View.VISIBLE, discussion.getVisibility());
    }
}
