package com.wl.trade.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The trade tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TradeTabTest extends AppTestBase {

    @Test
    public void loggedOutTradeTabShowsTheLoginPrompt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rgMainTabs);
        tabs.check(R.id.rbMainTrade);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.TAB_TRADE, main.getCurrentTab());

        TextView login = main.findViewById(R.id.btn_login);
        assertNotNull(login);
        assertEquals(View.VISIBLE, login.getVisibility());
        TextView openAccount = main.findViewById(R.id.tv_open_account);
        assertEquals(main.getString(R.string.guide_open_account), openAccount.getText().toString());

        login.performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, LoginActivity.class), next.getComponent());
    }
}
