/*
 * Hosts five tab pages in one container and switches between them from a RadioGroup. Checking a
 * button calls showTab, which hides the current fragment and shows the chosen one, creating it on
 * first use and tagging it "tab" plus its index. The tabs array and currentTab hold the shared
 * state. The tags let a rebuilt activity find its fragments again, and the saved index decides
 * which button is checked. EventBus events from other screens select tabs by code, drop pages that
 * hold user data on sign-in or sign-out, offer the watch-list groups, reload the watch list, or
 * recreate the screen.
 */
package com.wl.trade.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import androidx.appcompat.app.AlertDialog;

import com.wl.trade.common.event.QuoteSwitchEvent;
import com.wl.trade.common.event.QuoteTabEvent;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.FollowGroup;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.event.FollowGroupHolder;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.event.QuoteRequest;
import com.wl.trade.main.event.ResultCode;
import com.wl.trade.main.event.TabSwitchEvent;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.mine.view.fragment.FistPageFragment;
import com.wl.trade.quotation.view.fragment.MarketTabFragment;
import com.wl.trade.mine.view.fragment.NewMineFragment;
import com.wl.trade.quotation.view.fragment.SelfStockListRootFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The main screen: the home, market, watch-list, trade and mine tabs under one bottom bar. Other
 * screens switch its tab through EventBus.
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_QUOTATION = 1;
    public static final int TAB_SELF = 2;
    public static final int TAB_TRADE = 3;
    public static final int TAB_MINE = 4;
    /** The shown tab, kept when the screen is rebuilt (a language or theme change). */
    private static final String KEY_TAB = "main_tab";
    /**
     * Position i here is tab i, matching the TAB_ constants; the same index is used for the tabs
     * array and the fragment tags.
     */
    private static final int[] TAB_IDS = {R.id.rbMainHome, R.id.rbMainQuotation, R.id.rbMainSelf,
            R.id.rbMainTrade, R.id.rbMainMine};

    private RadioGroup rgMainTabs;
    /**
     * Filled when a tab is first shown, or from the fragment manager after a rebuild; null means
     * that page has not been built.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 until the first tab is shown, so showTab has nothing to hide at start.
     */
    private int currentTab = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Brings an existing main screen forward and closes the screens above it, instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter: this screen drives its fragments directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mySetStatusBarColor();
        rgMainTabs = findViewById(R.id.rgMainTabs);
        int startTab = TAB_HOME;
        if (savedInstanceState != null) {
            // Rebuilt: the tab pages come back with the fragment manager; the shown one stays.
            startTab = savedInstanceState.getInt(KEY_TAB, TAB_HOME);
            for (int i = 0; i < tabs.length; i++) {
                // Found by the same tag showTab uses. A tab that was never built before the
                // rebuild stays null and is created when it is shown.
                tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
        }
        // Set before selectTab below, because checking a button is what shows its page.
        rgMainTabs.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps the checked button id back to its tab index; an id not in TAB_IDS changes
            // nothing.
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    showTab(i);
                }
            }
        });
        selectTab(startTab);
        // Registered last, once the bar and the first page exist, so any event that arrives can
        // act on them.
        EventBus.getDefault().register(this);
    }

    public void selectTab(int index) {
        // Goes through the radio group so the checked button and the shown page always match. An
        // index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        rgMainTabs.check(TAB_IDS[index]);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void showTab(int index) {
        // Checking the tab already shown does nothing, so its page is never added twice.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabs[currentTab] != null) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            // createTab returns null for an unknown index. Then nothing is added, but the index
            // still becomes currentTab.
            if (tabs[index] != null) {
                transaction.add(R.id.flMainContent, tabs[index], "tab" + index);
            }
        } else {
            transaction.show(tabs[index]);
        }
        // Committed now rather than queued, so tabs[] matches the fragment manager before the next
        // event. State loss is allowed so an event that arrives after onSaveInstanceState can
        // still switch tabs.
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
    }

    /** The page of each tab; a tab whose page is not in the build yet shows the bar alone. */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_HOME:
                return new FistPageFragment();
            case TAB_SELF:
                return SelfStockListRootFragment.newInstance();
            case TAB_MINE:
                return NewMineFragment.newInstance();
            case TAB_TRADE:
                return new com.wl.trade.quotation.view.fragment.TradeFragment();
            case TAB_QUOTATION:
                return MarketTabFragment.newInstance();
            default:
                return null;
        }
    }

    /** A page code posted by the app's screens (TimeoutHolder); see switchToPage. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeoutHolder event) {
        switchToPage(event.getTimeout());
    }

    /** A tab switch asked for without a TimeoutHolder (e.g. the repayment guide's 305). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSwitchEvent event) {
        switchToPage(event.getTimeout());
    }

    /** 304 the market tab, 301/302/306/310/311 its HK, US, fund, IPO and ETF pages; 305 the trade tab. */
    private void switchToPage(int code) {
        // Example: 302 selects the market tab and nothing more; no code chooses a page inside that
        // tab. Any code not listed is ignored.
        switch (code) {
            case 301:
            case 302:
            case 304:
            case 306:
            case 310:
            case 311:
                selectTab(TAB_QUOTATION);
                break;
            case 305:
                selectTab(TAB_TRADE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteSwitchEvent event) {
        // Any QuoteSwitchEvent brings the watch-list tab forward, whatever it carries.
        selectTab(TAB_SELF);
    }

    /** A language or theme change (DisplaySettingActivity): the screen is drawn again with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder event) {
        // recreate saves the shown tab through onSaveInstanceState, so the rebuilt screen opens on
        // the same tab.
        recreate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clamped so a value of -1, saved before any tab was shown, becomes the home tab.
        outState.putInt(KEY_TAB, Math.max(currentTab, TAB_HOME));
    }

    /**
     * A login (101) or logout (102): the hidden tab pages that show the user's own data (watch
     * list, trade, mine) were built for the other user and are dropped, to be built anew when shown;
     * the shown page follows the event itself. A login error (105) is shown by the login form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        // All other codes are ignored here.
        if (event.getCode() != 101 && event.getCode() != 102) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int index : new int[]{TAB_SELF, TAB_TRADE, TAB_MINE}) {
            // The page on screen is kept and this event does not rebuild it; the home and market
            // pages are never dropped.
            if (index != currentTab && tabs[index] != null) {
                transaction.remove(tabs[index]);
                tabs[index] = null;
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The watch list's group title was tapped (SelfFragment): the groups are offered over the main
     * screen; the chosen one is posted (sticky) for the watch list to show and kept as the last seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowGroupHolder event) {
        // Removed first so the sticky copy does not open the dialog again for a subscriber that
        // registers later, such as this screen after a recreate.
        EventBus.getDefault().removeStickyEvent(event);
        List<FollowGroup> groups = event.getGroups();
        if (groups == null || groups.isEmpty()) {
            return;
        }
        String[] names = new String[groups.size()];
        // Stays -1, with no item checked, when the event names no group or a group missing from
        // the list.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = groups.get(i).group_name;
            // Matched by group_id, not by object, so a different instance of the same group is
            // still found.
            if (event.getGroup() != null && groups.get(i).group_id == event.getGroup().group_id) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.self_select)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    FollowGroup group = groups.get(which);
                    // Stored as text so the choice is kept as the last seen group; posted sticky
                    // so a watch list that registers later still receives it.
                    PreferenceUtils.putString("LAST_SKIM_FOLLOW_GROUP_ID", String.valueOf(group.group_id));
                    EventBus.getDefault().postSticky(group);
                })
                .show();
    }

    /**
     * A watch-list change: leaving a group's edit page (1004) or the default group chosen after the
     * viewed one was removed (1006) brings the watch-list tab up; the tab reloads itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteRequest event) {
        if (event.getType() == 1004 || event.getType() == 1006) {
            selectTab(TAB_SELF);
        }
    }

    /** A watch-list group was changed (GroupEditFragment): the watch-list tab reloads its groups. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteTabEvent event) {
        // Only a watch-list page that has been built and still has its view is told to load.
        if (tabs[TAB_SELF] instanceof BaseFragment && tabs[TAB_SELF].getView() != null) {
            ((BaseFragment<?>) tabs[TAB_SELF]).onLoadData();
        }
    }

    /** A result code that names the page to show, as TimeoutHolder's codes do. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultCode event) {
        // These codes follow TimeoutHolder's, so the same mapping applies.
        switchToPage(event.getCode());
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so a destroyed screen, including one being recreated,
        // receives no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
