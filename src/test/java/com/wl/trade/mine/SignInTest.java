/*
 * Signs in from the mine tab's header against the replacement server's users, starting the server
 * once for the class. The test opens LoginActivity from the header click and submits a wrong
 * password, then waits for the error row. It then submits the right password and waits for the
 * page to finish. After each attempt it checks UserHelper's signed-in state, and at the end it
 * checks the real name stored in preferences.
 */
package com.wl.trade.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.UserHelper;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Signing in from the mine tab, against the replacement server's users. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rgMainTabs)).check(R.id.rbMainMine);
        // Lets the tab switch posted by the radio check run before the header is looked up.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_mine_header).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Built from the header's own intent, so any extras it carries reach the login page.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        EditText account = login.findViewById(R.id.etLoginAccount);
        EditText password = login.findViewById(R.id.etLoginPassword);
        TextView error = login.findViewById(R.id.tvLoginError);
        account.setText("demo");
        password.setText("not-the-password");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        // Sign-in answers come back asynchronously, so the error row is polled rather than checked
        // once.
        ReplacementServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong account or password", error.getText().toString());
        // A refused attempt must leave the user signed out.
        assertFalse(UserHelper.isLogin());

        password.setText("demo1234");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        // Success is signalled by the login page finishing, and only then are the sign-in flag and
        // the stored name checked.
        ReplacementServer.waitFor(login::isFinishing);
        assertTrue(UserHelper.isLogin());
        // The name is read back from preferences under user_real_name, so a successful sign-in
        // must have written the profile there.
        assertEquals("Chan Tai Man", PreferenceUtils.getString("user_real_name"));
    }
}
