/*
 * Drives MainActivity under Robolectric and checks how it reacts when other screens act: a
 * language picked in DisplaySettingActivity, the login form submitted, a sticky FollowGroupHolder
 * posted on the default EventBus, and a back press out of SelfEditActivity. Each test builds its
 * own activities and triggers the other screen. It then drains the main looper, or waits on
 * ReplacementServer for the networked login, so posted work reaches MainActivity. Only then does
 * it check the current tab and the fragments tagged tab0, tab1 and tab3.
 */
package com.wl.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.bean.FollowGroup;
import com.wl.trade.main.event.FollowGroupHolder;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.DisplaySettingActivity;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.mine.view.activity.SelfEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The main screen following what other screens tell it: display settings, sign-in, watch-list groups. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenEventsTest extends AppTestBase {

    /**
     * Runs once before any test in the class, so the login request in
     * signingInBuildsTheUserTabsAnew has a server to answer it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Switches tabs the way a tap would, by checking a button of rgMainTabs. It then drains the
     * main looper so the fragment transaction the check triggers is done before the caller looks
     * fragments up by tag.
     */
    private static void showTab(MainActivity main, int buttonId) {
        ((RadioGroup) main.findViewById(R.id.rgMainTabs)).check(buttonId);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void languageChangeRebuildsTheMainScreenOnItsTab() {
        // The controller is kept, not only the activity, because controller.get() is read again
        // after the language change to see whether the activity was replaced.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = controller.get();
        showTab(before, R.id.rbMainQuotation);

        DisplaySettingActivity display = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        // Tapping the language row opens an AlertDialog, and the next line clicks its list entry
        // at position 2 (id 2) to pick a language.
        display.findViewById(R.id.si_language).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Lets the work the language change posted run before the controller is read again.
        ShadowLooper.idleMainLooper();

        MainActivity after = controller.get();
        // A different instance shows the activity was recreated, not updated in place.
        assertNotSame(before, after);
        assertEquals(MainActivity.TAB_QUOTATION, after.getCurrentTab());
        // The pages come back once each: the market page shown, the home page hidden.
        assertEquals(2, after.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getTag() != null && f.getTag().startsWith("tab")).count());
        assertEquals(true, after.getSupportFragmentManager().findFragmentByTag("tab1").isVisible());
        assertEquals(true, after.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
    }

    @Test
    public void signingInBuildsTheUserTabsAnew() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The trade tab is visited first so its signed-out fragment exists under tag tab3. The
        // home tab is then shown, so sign-in happens while the trade tab is hidden.
        showTab(main, R.id.rbMainTrade);
        showTab(main, R.id.rbMainHome);
        Fragment tradeSignedOut = main.getSupportFragmentManager().findFragmentByTag("tab3");
        assertNotNull(tradeSignedOut);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("demo");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("demo1234");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        // Login goes over the network, so idling the looper is not enough; the test waits until
        // LoginActivity is finishing.
        ReplacementServer.waitFor(login::isFinishing);

        // After sign-in the old trade fragment is gone and the current tab stays home; the trade
        // page exists again only once its tab is shown.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tab3"));
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
        showTab(main, R.id.rbMainTrade);
        Fragment tradeSignedIn = main.getSupportFragmentManager().findFragmentByTag("tab3");
        assertNotNull(tradeSignedIn);
        // A new instance, not the one from before sign-in, shows the user tabs were built anew.
        assertNotSame(tradeSignedOut, tradeSignedIn);
    }

    @Test
    public void groupTitleOffersTheGroupsAndTheChoiceIsShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FollowGroup all = group(1, "All");
        FollowGroup tech = group(2, "Tech");
        // Posted sticky, so MainActivity still receives it if it registers after the post; the
        // holder lists both groups with all as the current one.
        EventBus.getDefault().postSticky(new FollowGroupHolder(Arrays.asList(all, tech), all));
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        // Position 1 is the second group, tech. Choosing it must make tech the sticky FollowGroup,
        // store id 2 as the string "2" and remove the sticky holder.
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertSame(tech, EventBus.getDefault().getStickyEvent(FollowGroup.class));
        assertEquals("2", PreferenceUtils.getString("LAST_SKIM_FOLLOW_GROUP_ID"));
        assertNull(EventBus.getDefault().getStickyEvent(FollowGroupHolder.class));
        // Choosing a group does not move the user off the home tab.
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
    }

    @Test
    public void leavingGroupEditingShowsTheWatchList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent SelfEditActivity.startActivity starts is read back from the shadow and used
        // to build the edit screen, so it gets exactly the extras that call puts in.
        SelfEditActivity.startActivity(main, 2, "Tech", 2);
        Intent opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        SelfEditActivity edit = Robolectric.buildActivity(SelfEditActivity.class, opened).setup().get();
        // Backing out of editing must bring MainActivity to its watch-list tab, TAB_SELF.
        edit.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.TAB_SELF, main.getCurrentTab());
    }

    /**
     * Only id and name are set; every other field keeps its default.
     */
    private static FollowGroup group(int id, String name) {
        FollowGroup group = new FollowGroup();
        group.group_id = id;
        group.group_name = name;
        return group;
    }
}
