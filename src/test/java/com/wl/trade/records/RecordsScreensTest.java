/*
 * Robolectric tests for screens that run without the replacement server: switching user, the
 * second password check, and stock reminders for a signed-out user. Each test seeds the state the
 * screen reads (current user id, saved users, last user name) into PreferenceUtils, then opens the
 * screen through its launcher method. `layOut` gives the user list a fixed size so that its rows
 * exist as child views.
 */
package com.wl.trade.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.utils.JsonUtils;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.mine.view.activity.DoubleCheckActivity;
import com.wl.trade.mine.view.activity.SwitchUserActivity;
import com.wl.trade.main.view.fragment.NeedLoginFragment;
import com.wl.trade.remind.view.activity.StockRemindListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.Consumer;

/** The records helper's screens that need no server: switching user and the second password check. */
@RunWith(RobolectricTestRunner.class)
public class RecordsScreensTest extends AppTestBase {

    /**
     * Only the fields these screens read are set. An empty session marks a user whose session has
     * run out.
     */
    private static UserBean user(String id, String nick, String login, String phone, String email, String session) {
        UserBean user = new UserBean();
        user.setUserId(id);
        user.setNickName(nick);
        user.setLoginUserName(login);
        user.setPhone(phone);
        user.setEmail(email);
        user.setSession(session);
        return user;
    }

    /** Starts the screen as the app's launcher method does from another screen (the Intent it sends). */
    private static <T extends Activity> T started(Class<T> type, Consumer<Activity> launcher) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.accept(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * Exact 1080 by 1920 specs force a full measure and layout, so the RecyclerView binds the rows
     * that fit and getChildAt can return them.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void switchUserListsDeviceUsersAndAsksExpiredOneToSignInAgain() {
        // 10001 is the current user. The saved list puts 10002, with an empty session, first.
        PreferenceUtils.putString("user_id", "10001");
        PreferenceUtils.putString("LOGGED_IN_USERS", JsonUtils.toJson(Arrays.asList(
                user("10002", "New user", "new@example.com", "85269876543", "new@example.com", ""),
                user("10001", "Demo", "85261234567", "85261234567", "demo@example.com", "s-10001"))));
        SwitchUserActivity page = started(SwitchUserActivity.class, SwitchUserActivity::launch);
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.rvUsers);
        layOut(list);

        // The user with a saved session comes first, with the tick of the user in use.
        View first = list.getChildAt(0);
        // Demo is shown first although saved second, because users with a saved session come
        // first.
        assertEquals("Demo", ((TextView) first.findViewById(R.id.tv_switch_user_name)).getText().toString());
        // The phone 85261234567 keeps its first three and last four digits: 852****4567.
        assertEquals("852****4567", ((TextView) first.findViewById(R.id.tv_switch_user_account)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_switch_user_current).getVisibility());
        View second = list.getChildAt(1);
        assertEquals("ne***@example.com", ((TextView) second.findViewById(R.id.tv_switch_user_account)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_switch_user_expired).getVisibility());
        // The list ends with the row that signs in one more user.
        assertEquals(3, list.getAdapter().getItemCount());

        // The user whose session ran out can't be switched to without signing in.
        second.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After the tap the current user id is still 10001, so nothing was switched.
        assertEquals("10001", PreferenceUtils.getString("user_id"));
    }

    @Test
    public void doubleCheckRefusesEmptyPasswordAndCantBeSkipped() {
        // The tip shows this stored name.
        PreferenceUtils.putString("last_user_name", "demo");
        DoubleCheckActivity page = started(DoubleCheckActivity.class, DoubleCheckActivity::launch);
        TextView account = page.findViewById(R.id.tv_double_check_account);
        assertEquals(page.getString(R.string.records_double_check_tip, "demo"), account.getText().toString());

        // Confirming with an empty password sets the hint text as the field's error.
        page.findViewById(R.id.tv_double_check_confirm).performClick();
        EditText password = page.findViewById(R.id.et_double_check_password);
        assertEquals(page.getString(R.string.records_double_check_hint), password.getError().toString());

        // Back neither closes the screen nor marks the password as checked.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertFalse(PreferenceUtils.getBoolean("password_checked", false));
    }

    @Test
    public void stockRemindersAskSignedOutUserToSignIn() {
        // No user is signed in.
        StockRemindListActivity page = started(StockRemindListActivity.class, StockRemindListActivity::starter);
        ShadowLooper.idleMainLooper();
        NeedLoginFragment login = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof NeedLoginFragment) {
                login = (NeedLoginFragment) f;
            }
        }
        assertNotNull(login);
        // The login fragment must be both present and visible, and the reminder list is kept
        // INVISIBLE behind it.
        assertTrue(login.isVisible());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rvStockRemind).getVisibility());
    }
}
