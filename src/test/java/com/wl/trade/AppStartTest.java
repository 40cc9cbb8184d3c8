/*
 * Two Robolectric checks of the start path. The first resolves the launcher entry, pages through
 * the guide, follows the intent its enter button starts and opens the main screen from that
 * intent. The second posts page codes on the default EventBus and reads the main screen's current
 * tab straight after each post, so delivery must finish before post returns.
 */
package com.wl.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.RadioGroup;

import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.wl.trade.main.BaseApplication;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.IndexActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsGuideThenMainTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // Limited to the app's package so the match is this manifest's launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.wl.trade");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        assertNotNull(info);
        assertEquals(IndexActivity.class.getName(), info.activityInfo.name);

        // setup runs create, start, postCreate, resume and visible, so the guide's pager and its
        // fragments' views exist.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewPager pager = index.findViewById(R.id.vpGuide);
        assertEquals(3, pager.getAdapter().getCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // the enter button shows on the last page only
        assertEquals(View.GONE, pages.getItem(0).getView().findViewById(R.id.btnEnter).getVisibility());
        // Jumps without animation; idling the main looper runs the work the page change posted
        // before the last page's view is read.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View lastPage = pages.getItem(2).getView();
        assertEquals(View.VISIBLE, lastPage.findViewById(R.id.btnEnter).getVisibility());
        lastPage.findViewById(R.id.btnEnter).performClick();

        // Robolectric only records the start; the intent is popped here and the main screen is
        // built from it by hand below.
        Intent next = Shadows.shadowOf(index).getNextStartedActivity();
        assertEquals(new ComponentName(index, MainActivity.class), next.getComponent());
        // The guide finishes itself when it hands over.
        assertTrue(index.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        RadioGroup tabs = main.get().findViewById(R.id.rgMainTabs);
        assertEquals(5, tabs.getChildCount());
        assertEquals(R.id.rbMainHome, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void pageCodesPostedOnEventBusSwitchMainTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The code-to-tab mapping belongs to MainActivity; this pins two of its entries.
        EventBus.getDefault().post(new TimeoutHolder(305));
        assertEquals(MainActivity.TAB_TRADE, main.getCurrentTab());
        EventBus.getDefault().post(new TimeoutHolder(310));
        assertEquals(MainActivity.TAB_QUOTATION, main.getCurrentTab());
    }
}
