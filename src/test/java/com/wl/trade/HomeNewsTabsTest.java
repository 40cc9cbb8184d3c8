/*
 * Drives the news pager on the main screen against the replacement server. It finds tab fragments
 * by class and waits with the server's polling helper for the loaded rows. It checks the first
 * headline and its click into the web activity, and that asking the recommended tab for more adds
 * nothing.
 */
package com.wl.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.quotation.view.fragment.InformationFragment;
import com.wl.trade.quotation.view.fragment.RecommendNewsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The home page's news tabs: the headlines tab and the recommended tab's next page. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTabsTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Searches one level down, the child fragments of each top-level fragment, and returns the
     * first of the type, or null while the tab is not yet created.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    @Test
    public void headlinesTabListsTheNewsNewestFirstAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager pager = main.findViewById(R.id.ipo_news_vp);
        // Pins that the third page is the headlines tab before switching to it.
        assertEquals(main.getString(R.string.ticks_important_news), pager.getAdapter().getPageTitle(2).toString());
        pager.setCurrentItem(2);
        InformationFragment headlines = tab(main, InformationFragment.class);
        assertNotNull(headlines);
        RecyclerView rows = headlines.getView().findViewById(R.id.rv_information_news);
        // news.json: 15 news and 2 IPO news
        ReplacementServer.waitFor(() -> rows.getAdapter().getItemCount() == 17 && rows.getChildCount() > 0);
        TextView title = rows.getChildAt(0).findViewById(R.id.tv_news_title);
        assertEquals("Tencent reports quarterly revenue up on games and advertising", title.getText().toString());

        rows.getChildAt(0).performClick();
        // Robolectric records the start instead of running it, so the intent is read back from the
        // shadow.
        Intent article = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AdvancedWebActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void recommendedTabsNextPageIsThePageAfterTheFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecommendNewsFragment recommended = tab(main, RecommendNewsFragment.class);
        RecyclerView rows = recommended.getView().findViewById(R.id.rv_recommend_news);
        ReplacementServer.waitFor(() -> rows.getAdapter().getItemCount() == 15);
        // The server holds 15 news besides the IPO ones: the page after the first is empty, so nothing is added.
        recommended.loadMore();
        // A fixed two-second window instead of waitFor: the expected result is that nothing
        // changes, which no condition can wait for. The looper is idled every 50 ms so a late
        // answer would still land before the count is read.
        long until = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(15, rows.getAdapter().getItemCount());
    }
}
