/*
 * Drives the watch-list, group editor, stock search, stock page follow button and price reminder
 * screens under Robolectric, with the app's own Retrofit clients talking to ReplacementServer. The
 * view helpers work as a chain: texts collects shown strings depth-first, find returns the first
 * shown match, rows forces a fixed layout so RecyclerView children exist, and row, tap and
 * answerDialog build on these. Each test acts through views, idles the main looper, and then polls
 * with ReplacementServer.waitFor until the screen or a blocking server query (serverGroups,
 * serverStocks, serverNames) reaches the expected state. Server queries go out as whichever
 * account signIn saved last, so a test signs in before it builds any screen or asks the server
 * anything.
 */
package com.wl.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qiniu.quotation.fragments.NewBaseStockChartModuleFragment;
import com.westock.common.utils.EncryptUtils;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.SelfEditActivity;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.bean.FollowGroup;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.quotation.view.activity.StockSearchActivity;
import com.wl.trade.remind.model.StockRemindApi;
import com.wl.trade.remind.view.activity.StockRemindListActivity;
import com.wl.trade.remind.view.activity.StockRemindSettingActivity;
import com.wl.trade.selfstock.net.SelfStockApi;

import org.junit.BeforeClass;
import com.wl.trade.data.rsa.KeyProvider;
import com.wl.trade.main.util.PreferenceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The watch-list tab of the main screen, signed in, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest extends AppTestBase {

    /**
     * JUnit runs this once, before any test of the class, so the server is already answering when
     * the first signIn makes its blocking login call.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /** The texts shown under the view. */
    public static List<String> texts(View view) {
        // Pre-order walk: a view's own text comes before the texts of its children. Visibility is
        // checked on each TextView alone and is not inherited, so a VISIBLE TextView inside a
        // hidden group is still collected.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    public static void signIn() {
        // Default account for the tests that only read the server's state.
        signIn("demo", "demo1234");
    }

    /** The jobs that change the server's state use the second account, which the other tests leave alone. */
    public static void signIn(String account, String password) {
        // toBlocking().first() holds the test thread until the login Observable emits; an error
        // emission is rethrown here, so a refused login fails the test at this point and not at
        // some later view lookup.
        UserBean user = RetrofitClient.getInstance()
                .loginByPassword(account, EncryptUtils.encrypt(password), "").toBlocking().first();
        // Stores the returned user in UserSession under the account name. Each caller does this
        // before building any activity.
        UserSession.saveUser(RuntimeEnvironment.getApplication(), user, account);
    }

    /** The first view under root that is of the type and (when text is given) shows the text. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // A match needs the type, isShown (the view and every ancestor visible and attached) and,
        // when text is non-null, exact text equality on a TextView. The root is tested before its
        // children, so a matching ancestor wins over matching descendants.
        if (type.isInstance(root) && root.isShown()
                && (text == null || (root instanceof TextView && text.equals(((TextView) root).getText().toString())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the subtree matches. tap and answerDialog dereference the result
        // directly, so a missing label ends there in a NullPointerException.
        return null;
    }

    /** The list row (laid out) that shows the text. */
    public static View row(RecyclerView list, String text) {
        // Called only for its layout side effect: without a measure and layout pass the
        // RecyclerView has no attached children to search.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // contains compares whole strings, so the text must equal a row's label exactly; the
            // first row from the top that holds it is returned.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message carries every text of the list, so a failing lookup shows what was on screen
        // instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Taps the text as a finger would: the nearest view that listens for clicks gets it. */
    public static void tap(View root, String text) {
        // The label is often a plain TextView inside a clickable row, so the climb goes up until
        // it meets a view that has an OnClickListener.
        View view = find(root, TextView.class, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the main-thread work the click posted (dialogs, fragment transactions, started
        // requests) before the caller looks at the result.
        ShadowLooper.idleMainLooper();
    }

    /** Types into the open dialog's field (if any) and taps its button. */
    static void answerDialog(String typed, String button) {
        // Idling first lets a dialog posted by the preceding click get shown, so getLatestDialog
        // returns that dialog and not an older one.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Confirmation dialogs pass null here; any other value, the empty string included, goes
        // into the first shown EditText of the dialog.
        if (typed != null) {
            find(root, EditText.class, null).setText(typed);
        }
        // The button is found by its exact label, so the caller passes the resolved string
        // resource.
        find(root, TextView.class, button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the oldest start the shadow recorded, so each call
        // consumes one start, and two starts from the same screen need two calls.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent that was started, so its extras reach it;
        // setup() runs the lifecycle through resume, and visible() attaches the window so
        // isShown-based lookups can see its views.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    static List<FollowGroup> serverGroups() {
        // Asked as the currently saved user, so the groups belong to whoever signed in last.
        return SecurityRetrofit.getInstance().getFollowGroups().toBlocking().first();
    }

    static FollowGroup serverGroup(String name) {
        for (FollowGroup g : serverGroups()) {
            // First group whose name matches exactly; null when the server has none, which
            // serverStocks would then dereference.
            if (name.equals(g.group_name)) {
                return g;
            }
        }
        return null;
    }

    public static List<String> serverStocks(FollowGroup group) {
        // The group id travels to the API as a string.
        return SelfStockApi.getInstance().getGroupStockIds(String.valueOf(group.group_id)).toBlocking().first();
    }

    /** Lays the list out on a tall screen and gives the texts of its rows. */
    public static List<String> rows(RecyclerView list) {
        // EXACTLY specs make the list take 1080 × 4000 pixels, so it lays out every row that fits
        // in 4000 pixels; rows beyond that stay detached and are missing from the returned texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    @Test
    public void watchListShowsTheGroupsAndStocksOfTheServer() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the watch-list tab is what starts the group load that the waits below
        // observe.
        main.selectTab(MainActivity.TAB_SELF);
        assertEquals(MainActivity.TAB_SELF, main.getCurrentTab());

        ViewPager groups = main.findViewById(R.id.mViewPager);
        // The pager gets its adapter only after the asynchronous group load; polling for both a
        // non-null adapter and the server's two groups avoids reading a half-built pager.
        ReplacementServer.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        assertEquals("All", groups.getAdapter().getPageTitle(0).toString());
        assertEquals("Tech", groups.getAdapter().getPageTitle(1).toString());
        // The group names must also appear in the tab strip itself, not only as pager titles.
        List<String> tabTexts = texts(main.findViewById(R.id.mSlidingTabLayout));
        assertTrue(tabTexts.toString(), tabTexts.contains("All") && tabTexts.contains("Tech"));

        // the first group's stocks, with their names from the quote panels
        ReplacementServer.waitFor(() -> {
            // The list is looked up again on each poll because the page fragment that holds it may
            // not have created its view yet; hence the null checks.
            RecyclerView list = main.findViewById(R.id.rvFollowStock);
            return list != null && list.getAdapter() != null && rows(list).contains("Tencent");
        });
        List<String> rows = rows(main.findViewById(R.id.rvFollowStock));
        assertTrue(rows.toString(), rows.contains("NVIDIA") && rows.contains("Alibaba"));
    }

    /** The texts of one cell of each row, top to bottom. */
    static List<String> cells(RecyclerView list, int id) {
        // Lays the list out first; rows whose layout lacks the id are skipped, so the result can
        // be shorter than the number of rows.
        rows(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cell = list.getChildAt(i).findViewById(id);
            if (cell != null) {
                out.add(cell.getText().toString());
            }
        }
        return out;
    }

    static List<Double> numbers(RecyclerView list, int id) {
        List<Double> out = new ArrayList<>();
        for (String cell : cells(list, id)) {
            // Everything except digits, dot and minus is stripped before parsing: "+1.25%" becomes
            // 1.25, "-0.50%" becomes -0.5, "1,234.50" becomes 1234.5. A cell with no digits, such
            // as "--", is left as "--" and Double.valueOf throws NumberFormatException.
            out.add(Double.valueOf(cell.replaceAll("[^0-9.\\-]", "")));
        }
        return out;
    }

    @Test
    public void watchListFollowsThePushAndSortsByEachColumn() throws Exception {
        signIn();
        // visible() attaches the window, so the header views found below by id belong to a shown
        // page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.selectTab(MainActivity.TAB_SELF);
        ReplacementServer.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rvFollowStock);
            return list != null && list.getAdapter() != null && rows(list).contains("NVIDIA");
        });
        RecyclerView list = main.findViewById(R.id.rvFollowStock);
        // Snapshot of the price cells taken once the rows first show.
        List<String> prices = cells(list, R.id.tvPrice);
        // Passes only after at least one price cell differs from the snapshot, showing that pushed
        // quotes reach rows already on screen.
        ReplacementServer.waitFor(() -> !cells(list, R.id.tvPrice).equals(prices));

        // each column of the header: descending, ascending, then the group's own order again
        List<String> groupOrder = cells(list, R.id.tvStockName);
        // The sort header is not inside the RecyclerView, so the walk climbs ancestors until one
        // whose subtree holds the price header.
        View page = list;
        while (page.findViewById(R.id.fl_sorted_price) == null) {
            page = (View) page.getParent();
        }
        // Each pair is a header container id and the cell id whose values it sorts.
        for (int[] column : new int[][]{{R.id.fl_sorted_price, R.id.tvPrice}, {R.id.fl_sorted_change_pct, R.id.tvChangePct}}) {
            // First click: the shown values must equal a descending-sorted copy of themselves, so
            // the list is in descending order.
            page.findViewById(column[0]).performClick();
            List<Double> shown = numbers(list, column[1]);
            List<Double> expected = new ArrayList<>(shown);
            expected.sort(Collections.reverseOrder());
            assertEquals(expected, shown);
            // Second click on the same header: the shown values must be ascending.
            page.findViewById(column[0]).performClick();
            shown = numbers(list, column[1]);
            expected = new ArrayList<>(shown);
            Collections.sort(expected);
            assertEquals(expected, shown);
            // Third click clears the sort; the rows are compared by name with the order read
            // before sorting.
            page.findViewById(column[0]).performClick();
            assertEquals(groupOrder, cells(list, R.id.tvStockName));
        }
    }

    @Test
    public void stockFollowedFromItsPageJoinsTheWatchListAndLeavesIt() throws Exception {
        // Second account, so following and unfollowing changes no state the read-only tests depend
        // on.
        signIn("newuser", "welcome1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened from a bare Activity the way the app's navigator does it, so the detail screen
        // receives the intent the app builds.
        StockNavigator.openStockDetail(from, "00005.HK", "HSBC Holdings", "1");
        NewIndividualDetailActivity page = next(from, NewIndividualDetailActivity.class);
        // Lets the page's fragments attach and create their views before they are listed.
        ShadowLooper.idleMainLooper();
        // The loop keeps the view of the last chart-module fragment found; with none, module stays
        // null and the lookup that follows fails.
        View module = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            module = fragment instanceof NewBaseStockChartModuleFragment ? fragment.getView() : module;
        }
        TextView focus = module.findViewById(R.id.tvFocus);
        // Precondition: the stock is not yet in the All group on the server.
        assertFalse(serverStocks(serverGroup("All")).contains("00005.HK"));
        ShadowLooper.idleMainLooper();

        // during the HK session the page first offers the groups: none ticked, it joins the whole list
        module.findViewById(R.id.rlFocus).performClick();
        ShadowLooper.idleMainLooper();
        // The group chooser fragment is looked up by tag; when it is absent the click went
        // straight to the follow request and there is nothing to confirm.
        Fragment groups = page.getSupportFragmentManager().findFragmentByTag("DialogFundAddFocusInfo");
        if (groups != null) {
            groups.getView().findViewById(R.id.h10_tv_focus_confirm).performClick();
        }
        // The button's label turning to the cancel text is the sign that the follow request
        // finished; the server is checked only after it.
        ReplacementServer.waitFor(() -> page.getString(R.string.cancel_focus).contentEquals(focus.getText()));
        assertTrue(serverStocks(serverGroup("All")).contains("00005.HK"));

        // Second press on the same control unfollows; the test expects no chooser here and waits
        // for the label to turn back.
        module.findViewById(R.id.rlFocus).performClick();
        ReplacementServer.waitFor(() -> page.getString(R.string.focus).contentEquals(focus.getText()));
        assertFalse(serverStocks(serverGroup("All")).contains("00005.HK"));
    }

    @Test
    public void editorShowsTheStocksOfTheGroup() throws Exception {
        signIn();
        // Built without visible(); this test uses only findViewById and activity starts, which do
        // not need isShown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_SELF);
        ViewPager groups = main.findViewById(R.id.mViewPager);
        // The pager must hold the two groups before the more icon is pressed, so the editor is
        // opened for a loaded group.
        ReplacementServer.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);

        main.findViewById(R.id.fl_stock_more_icon).performClick();
        ShadowLooper.idleMainLooper();
        // Read straight from the shadow here, compared as a whole ComponentName with the editor
        // class.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, SelfEditActivity.class), next.getComponent());

        SelfEditActivity edit = Robolectric.buildActivity(SelfEditActivity.class, next).setup().get();
        TextView title = edit.findViewById(R.id.tvChildTitle);
        // The editor's title wraps the group name in the bracket format; the first group is the
        // one in view, so the title names All.
        assertEquals(edit.getString(R.string.bracket_format, "All"), title.getText().toString());
        ReplacementServer.waitFor(() -> {
            RecyclerView list = edit.findViewById(R.id.rvGroupStock);
            // the stocks and the "add" row under them
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 6 && rows(list).contains("Tencent");
        });
        // Stock codes show as separate cells, so both a name and a code are checked.
        List<String> rows = rows(edit.findViewById(R.id.rvGroupStock));
        assertTrue(rows.toString(), rows.contains("Apple") && rows.contains("00700"));
    }

    /** The group viewed (the last tab) deleted in the editor: the list is back on All, and so is the edit icon. */
    @Test
    public void editAfterDeletingTheViewedGroupOpensAll() throws Exception {
        signIn("newuser", "welcome1");
        // The extra group is created before the main screen is built, so it is part of the first
        // group load; the count is read after creating it.
        SecurityRetrofit.getInstance().addGroup("Viewed").toBlocking().first();
        int count = serverGroups().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.selectTab(MainActivity.TAB_SELF);
        ViewPager groups = main.findViewById(R.id.mViewPager);
        ReplacementServer.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == count);
        // Tapping the tab's label reaches the clickable tab view through tap's climb and selects
        // that group.
        tap(main.findViewById(R.id.mSlidingTabLayout), "Viewed");

        main.findViewById(R.id.fl_stock_more_icon).performClick();
        ShadowLooper.idleMainLooper();
        SelfEditActivity edit = next(main, SelfEditActivity.class);
        ((ViewPager) edit.findViewById(R.id.vpSelfEdit)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView editGroups = edit.findViewById(R.id.rvGroup);
        ReplacementServer.waitFor(() -> rows(editGroups).contains("Viewed"));
        row(editGroups, "Viewed").findViewById(R.id.ivGroupDelete).performClick();
        answerDialog(null, edit.getString(R.string.ok));
        // The main screen's pager shrinks while the editor is still open, so the deletion reaches
        // the main screen without it being rebuilt.
        ReplacementServer.waitFor(() -> groups.getAdapter().getCount() == count - 1);

        main.findViewById(R.id.fl_stock_more_icon).performClick();
        ShadowLooper.idleMainLooper();
        // The more icon must now open the editor for All, the group the main screen fell back to.
        SelfEditActivity again = next(main, SelfEditActivity.class);
        TextView title = again.findViewById(R.id.tvChildTitle);
        assertEquals(again.getString(R.string.bracket_format, "All"), title.getText().toString());
    }

    @Test
    public void stockAddedFromSearchShowsInTheWatchList() throws Exception {
        signIn("newuser", "welcome1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StockSearchActivity.startActivity(from);
        StockSearchActivity search = next(from, StockSearchActivity.class);
        ((EditText) search.findViewById(R.id.etCondition)).setText("micro");
        RecyclerView results = search.findViewById(R.id.rvSearch);
        // Waits for exactly one result in the adapter's data, so the row looked up next comes from
        // this query.
        ReplacementServer.waitFor(() -> results.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1);
        // The add icon of the result row follows the stock directly, with no dialog for the test
        // to answer.
        row(results, "Microsoft").findViewById(R.id.ivAddFollow).performClick();
        // Checked on the server before the main screen is built, so the watch list below loads a
        // state that already holds the stock.
        ReplacementServer.waitFor(() -> serverStocks(serverGroup("All")).contains("MSFT.US"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_SELF);
        ReplacementServer.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rvFollowStock);
            return list != null && list.getAdapter() != null && rows(list).contains("Microsoft");
        });
    }

    @Test
    public void groupsAreCreatedRenamedReorderedAndDeleted() throws Exception {
        signIn("newuser", "welcome1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SelfEditActivity.startActivity(from, serverGroup("All").group_id, "All", 1);
        SelfEditActivity edit = next(from, SelfEditActivity.class);
        RecyclerView groups = edit.findViewById(R.id.rvGroup);
        // The editor is ready once its group list shows All.
        ReplacementServer.waitFor(() -> groups.getAdapter() != null && rows(groups).contains("All"));

        // create two groups from the footer row
        for (String name : Arrays.asList("Ideas", "Later")) {
            // row finds the footer row by its label and tap climbs from that label to the
            // clickable view; the same label text serves both lookups.
            tap(row(groups, edit.getString(R.string.add_follow_group)), edit.getString(R.string.add_follow_group));
            answerDialog(name, edit.getString(R.string.ok));
            // The row for each new name must show before the next group is created, so the two
            // creations reach the server one after the other.
            ReplacementServer.waitFor(() -> rows(groups).contains(name));
        }
        // serverNames keeps the server's order, so this also shows the two groups were stored in
        // creation order.
        assertEquals(Arrays.asList("Ideas", "Later"), serverNames("Ideas", "Later"));

        // drag "Later" above "Ideas" by its handle, then leave: the new order is saved
        View handle = row(groups, "Later").findViewById(R.id.ivGroupDrag);
        // getDrawingRect gives the handle's bounds in its own coordinates;
        // offsetDescendantRectToMyCoords moves them into the list's coordinates, where the touch
        // events are dispatched.
        Rect at = new Rect();
        handle.getDrawingRect(at);
        groups.offsetDescendantRectToMyCoords(handle, at);
        float x = at.centerX();
        float y = at.centerY();
        // Row height sets the drag distance: each of the ten moves goes up rowHeight/8, so the
        // finger ends 1.25 rows higher; with a 160-pixel row that is 20 pixels a step and 200 in
        // all, matching the UP position.
        int rowHeight = row(groups, "Later").getHeight();
        long t = SystemClock.uptimeMillis();
        groups.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            groups.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y - step * rowHeight / 8f, 0));
            // Re-laying out between moves lets the list swap rows as the dragged one passes its
            // neighbour.
            rows(groups);
        }
        groups.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - rowHeight * 1.25f, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(rows(groups).toString(), rows(groups).indexOf("Later") < rows(groups).indexOf("Ideas"));
        // Leaving the editor is what sends the new order; the server is polled until it holds the
        // new order.
        edit.onBackPressed();
        ReplacementServer.waitFor(() -> serverNames("Ideas", "Later").equals(Arrays.asList("Later", "Ideas")));

        // rename: the editor opened on the user's own group offers it on the group page
        FollowGroup ideas = serverGroup("Ideas");
        // The editor is opened on the group itself this time, so its group page offers renaming.
        SelfEditActivity.startActivity(from, ideas.group_id, "Ideas", 2);
        SelfEditActivity own = next(from, SelfEditActivity.class);
        ((ViewPager) own.findViewById(R.id.vpSelfEdit)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // an empty name is refused on the spot and nothing is sent
        own.findViewById(R.id.tvRename).performClick();
        answerDialog("", own.getString(R.string.ok));
        // The toast must be the empty-name message; the successful rename that follows still shows
        // the old name went away untouched until then.
        assertEquals(own.getString(R.string.group_name_empty), ShadowToast.getTextOfLatestToast());
        own.findViewById(R.id.tvRename).performClick();
        answerDialog("Notes", own.getString(R.string.ok));
        TextView title = own.findViewById(R.id.tvChildTitle);
        // The title showing the new name in the bracket format marks the rename as done on screen.
        ReplacementServer.waitFor(() -> own.getString(R.string.bracket_format, "Notes").equals(title.getText().toString()));
        // Only the new name remains among the two asked for.
        assertEquals(Arrays.asList("Notes"), serverNames("Ideas", "Notes"));

        // delete "Later" with its row's button, confirmed
        RecyclerView ownGroups = own.findViewById(R.id.rvGroup);
        ReplacementServer.waitFor(() -> rows(ownGroups).contains("Later"));
        row(ownGroups, "Later").findViewById(R.id.ivGroupDelete).performClick();
        answerDialog(null, own.getString(R.string.ok));
        ReplacementServer.waitFor(() -> !rows(ownGroups).contains("Later"));
        // The deleted group is gone while the renamed one remains.
        assertEquals(Arrays.asList("Notes"), serverNames("Notes", "Later"));
    }

    /** Which of these groups the server holds, in its order. */
    static List<String> serverNames(String... names) {
        // Result order follows the server, not the arguments, and names the server lacks are left
        // out. With server groups [All, Later, Ideas], serverNames("Ideas", "Later") gives [Later,
        // Ideas].
        List<String> out = new ArrayList<>();
        for (FollowGroup g : serverGroups()) {
            if (Arrays.asList(names).contains(g.group_name)) {
                out.add(g.group_name);
            }
        }
        return out;
    }

    @Test
    public void stocksJoinAnotherGroupAndLeaveIt() throws Exception {
        signIn("newuser", "welcome1");
        // Both stocks are added to the account's list and a new group is created up front; the
        // groups are then fetched so their ids are known.
        SecurityRetrofit.getInstance().addAssets(Arrays.asList("AAPL.US", "SPY.US")).toBlocking().first();
        SecurityRetrofit.getInstance().addGroup("Moves").toBlocking().first();
        FollowGroup all = serverGroup("All");
        FollowGroup moves = serverGroup("Moves");

        // from the whole list: tick Apple, "add to group", tick the group, OK
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SelfEditActivity.startActivity(from, all.group_id, "All", 1);
        SelfEditActivity edit = next(from, SelfEditActivity.class);
        RecyclerView stocks = edit.findViewById(R.id.rvGroupStock);
        ReplacementServer.waitFor(() -> stocks.getAdapter() != null && rows(stocks).contains("Apple"));
        // the chooser offers the groups the screen's own load stored: wait for it to hold the new group
        ReplacementServer.waitFor(() -> String.valueOf(PreferenceUtils.getString(KeyProvider.getCacheKey())).contains("Moves"));
        ((CheckBox) row(stocks, "Apple").findViewById(R.id.cbStockEdit)).setChecked(true);
        edit.findViewById(R.id.tvJoinOther).performClick();
        ShadowLooper.idleMainLooper();
        // The chooser dialog's first RecyclerView holds the target groups.
        RecyclerView targets = (RecyclerView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class, null);
        ReplacementServer.waitFor(() -> rows(targets).contains("Moves"));
        ((CheckBox) row(targets, "Moves").findViewById(R.id.cbGroupName)).setChecked(true);
        answerDialog(null, edit.getString(R.string.ok));
        ReplacementServer.waitFor(() -> serverStocks(moves).contains("AAPL.US"));
        // Only the ticked stock joins the group; the other stock of the list stays out.
        assertFalse(serverStocks(moves).contains("SPY.US"));

        // in the group: tick Apple, "remove from group", OK: it leaves the group, not the list
        SelfEditActivity.startActivity(from, moves.group_id, "Moves", 2);
        SelfEditActivity inGroup = next(from, SelfEditActivity.class);
        RecyclerView groupStocks = inGroup.findViewById(R.id.rvGroupStock);
        ReplacementServer.waitFor(() -> groupStocks.getAdapter() != null && rows(groupStocks).contains("Apple"));
        ((CheckBox) row(groupStocks, "Apple").findViewById(R.id.cbStockEdit)).setChecked(true);
        inGroup.findViewById(R.id.tvRemove).performClick();
        answerDialog(null, inGroup.getString(R.string.ok));
        ReplacementServer.waitFor(() -> !rows(groupStocks).contains("Apple"));
        assertFalse(serverStocks(moves).contains("AAPL.US"));
        // Removal from the group leaves the stock in All.
        assertTrue(serverStocks(all).contains("AAPL.US"));
    }

    /** The reminder setting of the stock, opened as the stock page opens it, once its conditions show. */
    static StockRemindSettingActivity remindSetting(String assetId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened from a bare Activity with only the asset id, as the stock page starts it.
        StockRemindSettingActivity.startActivity(from, assetId);
        StockRemindSettingActivity setting = next(from, StockRemindSettingActivity.class);
        RecyclerView conditions = setting.findViewById(R.id.rvRemindSetting);
        // The setting is ready once the price condition row shows; callers look that row up by the
        // same label.
        ReplacementServer.waitFor(() -> conditions.getAdapter() != null && rows(conditions).contains("Price reaches"));
        return setting;
    }

    @Test
    public void priceReminderIsSetListedChangedAndCancelled() throws Exception {
        signIn("newuser", "welcome1");
        // switched on with no price: the save is refused and nothing is stored
        StockRemindSettingActivity empty = remindSetting("MSFT.US");
        View emptyPrice = row(empty.findViewById(R.id.rvRemindSetting), "Price reaches");
        CompoundButton emptySwitch = emptyPrice.findViewById(R.id.swStatus);
        // The condition is switched on while its value field stays empty.
        emptySwitch.setChecked(true);
        empty.findViewById(R.id.tvSaveRemind).performClick();
        ShadowLooper.idleMainLooper();
        // The refusal toast names the condition through the formatted string resource.
        assertEquals(empty.getString(R.string.f9_remind_value_empty, "Price reaches"), ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refused save.
        assertFalse(empty.isFinishing());
        // Asked of the reminder API directly: the account's subscription list is still empty, so
        // the refused save sent nothing.
        assertTrue(StockRemindApi.Companion.getService().fetchStockRemindList().toBlocking().first().data.getSubscribeList().isEmpty());
        // Finished so the next setting screen is a fresh one.
        empty.finish();

        // a price: saved
        StockRemindSettingActivity setting = remindSetting("MSFT.US");
        assertEquals("Microsoft", ((TextView) setting.findViewById(R.id.tvRemindStkName)).getText().toString());
        View price = row(setting.findViewById(R.id.rvRemindSetting), "Price reaches");
        ((CompoundButton) price.findViewById(R.id.swStatus)).setChecked(true);
        ((EditText) price.findViewById(R.id.etValue)).setText("450");
        setting.findViewById(R.id.tvSaveRemind).performClick();
        // A successful save finishes the screen, so isFinishing is the wait's signal.
        ReplacementServer.waitFor(setting::isFinishing);

        // listed on the reminders page that the mine tab opens
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_MINE);
        // Lets the mine tab's fragment create its views before its reminders item is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.si_mine_reminders).performClick();
        StockRemindListActivity list = next(main, StockRemindListActivity.class);
        RecyclerView reminders = list.findViewById(R.id.rvStockRemind);
        ReplacementServer.waitFor(() -> reminders.getAdapter() != null && rows(reminders).contains("Microsoft"));
        assertTrue(rows(reminders).toString(), rows(reminders).contains("Price reaches"));
        // The stored price comes back formatted with two decimals.
        assertTrue(rows(reminders).toString(), rows(reminders).contains("450.00"));

        // changed from its row: the setting opens with the stored price, a new one replaces it
        row(reminders, "Microsoft").findViewById(R.id.tvEditRemind).performClick();
        ShadowLooper.idleMainLooper();
        StockRemindSettingActivity change = next(list, StockRemindSettingActivity.class);
        RecyclerView conditions = change.findViewById(R.id.rvRemindSetting);
        // Polls until some condition text starts with the stored price, showing the screen filled
        // in the stored value before the test replaces it.
        ReplacementServer.waitFor(() -> conditions.getAdapter() != null && rows(conditions).stream().anyMatch(t -> t.startsWith("450")));
        ((EditText) row(conditions, "Price reaches").findViewById(R.id.etValue)).setText("460");
        change.findViewById(R.id.tvSaveRemind).performClick();
        ReplacementServer.waitFor(change::isFinishing);
        // The main screen's reminders item is used again, so a second list screen loads the
        // changed reminder from the server.
        main.findViewById(R.id.si_mine_reminders).performClick();
        RecyclerView changed = next(main, StockRemindListActivity.class).findViewById(R.id.rvStockRemind);
        ReplacementServer.waitFor(() -> changed.getAdapter() != null && rows(changed).contains("460.00"));

        // cancelled from its row, confirmed
        row(reminders, "Microsoft").findViewById(R.id.tvCancelRemind).performClick();
        // This dialog's confirm label is a different string resource from the editor dialogs.
        answerDialog(null, list.getString(R.string.btn_ok));
        // Passes once the row is gone or the list itself is no longer shown.
        ReplacementServer.waitFor(() -> !(reminders.isShown() && rows(reminders).contains("Microsoft")));
        assertTrue(StockRemindApi.Companion.getService().fetchStockRemindList().toBlocking().first().data.getSubscribeList().isEmpty());
    }

    @Test
    public void aReminderTheServerRefusesSaysWhy() throws Exception {
        signIn("newuser", "welcome1");
        StockRemindSettingActivity setting = remindSetting("MSFT.US");
        View price = row(setting.findViewById(R.id.rvRemindSetting), "Price reaches");
        ((CompoundButton) price.findViewById(R.id.swStatus)).setChecked(true);
        ((EditText) price.findViewById(R.id.etValue)).setText("450");
        // the session has ended at the server meanwhile
        PreferenceUtils.putString("login_session", "ended");
        setting.findViewById(R.id.tvSaveRemind).performClick();
        // The toast text comes from the server's refusal.
        ReplacementServer.waitFor(() -> "Please sign in first".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save leaves the screen open.
        assertFalse(setting.isFinishing());
    }
}
