package com.wl.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.view.activity.WebNativeActivity;
import com.wl.trade.main.view.fragment.AdvanceWebFragment;
import com.wl.trade.mine.view.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen (WebNativeActivity with its AdvanceWebFragment). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void pageLoadsAndIsLoadedAgainOnSignIn() throws Exception {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WebNativeActivity.startActivity(from, "Offers", "http://127.0.0.1/wap/offers.html");
        Intent opened = Shadows.shadowOf(from).getNextStartedActivity();
        WebNativeActivity screen = Robolectric.buildActivity(WebNativeActivity.class, opened).setup().get();
        assertEquals("Offers", screen.getTitle().toString());
        AdvanceWebFragment page = (AdvanceWebFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_web_native);
        ShadowWebView web = Shadows.shadowOf(page.getWebView());
        assertEquals("http://127.0.0.1/wap/offers.html", web.getLastLoadedUrl());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("demo");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("demo1234");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        ReplacementServer.waitFor(login::isFinishing);
        assertTrue(web.getReloadInvocations() >= 1);
    }
}
