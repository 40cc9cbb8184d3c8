/*
 * Opens the all-functions screen for a signed-out user and checks two kinds of entry: one that
 * only shows a toast, and one that needs the app login, which shows a login dialog instead of
 * starting a screen.
 */
package com.wl.trade.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.mine.view.activity.MyAllSelfEffActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The assets page's "all functions" screen (MyAllSelfEffActivity), for a signed-out user. */
@RunWith(RobolectricTestRunner.class)
public class AssetsFunctionsTest extends AppTestBase {

    @Test
    public void allFunctionsAsksSignedOutUserToSignInBeforeStockRecords() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyAllSelfEffActivity.startActivity(from);
        // MyAllSelfEffActivity.startActivity only records the intent here; the screen is then
        // built from that intent, so it gets whatever extras the app passes.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MyAllSelfEffActivity.class.getName(), intent.getComponent().getClassName());
        MyAllSelfEffActivity page = Robolectric.buildActivity(MyAllSelfEffActivity.class, intent).setup().visible().get();

        // An entry that is not open yet says so.
        page.findViewById(R.id.tvAccount1).performClick();
        assertEquals("还未开放此功能", ShadowToast.getTextOfLatestToast());

        // The stock records need the app login first: the login prompt shows, no screen opens.
        page.findViewById(R.id.tvStock3).performClick();
        // The dialog comes from posted work, so the main looper runs it before the latest dialog
        // is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // No intent was recorded, so the stock-records screen did not open.
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
    }
}
