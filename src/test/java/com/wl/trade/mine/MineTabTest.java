/*
 * Drives the mine tab and two of its settings pages in Robolectric, with no replacement server. A
 * signed-out tab shows the sign-in prompt in the name slot and links to settings. The nickname
 * editor refuses a blank name. The display settings write the chosen language to preferences. Each
 * test builds its activity fresh, and after any click that posts work it idles the main looper
 * before asserting, because tab switches, toasts and dialog choices are all delivered through that
 * looper.
 */
package com.wl.trade.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.DisplaySettingActivity;
import com.wl.trade.mine.view.activity.EditUserInformationActivity;
import com.wl.trade.mine.view.activity.SettingActivity;
import com.wl.trade.mine.view.widget.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AlertDialog;

/** The mine tab and the pages of the user's own that need no server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestBase {

    @Test
    public void mineTabShowsSignInPromptAndOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rgMainTabs);
        // Checking the radio button is what switches tabs. The idle that follows lets the posted
        // switch run, so that getCurrentTab and the tab's views reflect it.
        tabs.check(R.id.rbMainMine);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTab());
        TextView nickName = main.findViewById(R.id.tv_mine_nick_name);
        // The name slot holds the sign-in prompt only while no user is signed in, and this test
        // never signs in.
        assertEquals(main.getString(R.string.f16_login_or_register), nickName.getText().toString());

        main.findViewById(R.id.si_mine_settings).performClick();
        // getNextStartedActivity only returns the recorded intent, so SettingActivity itself is
        // never created here.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, SettingActivity.class), next.getComponent());
    }

    @Test
    public void emptyNicknameIsRefused() {
        Intent intent = new Intent().putExtra(EditUserInformationActivity.EXTRA_NICK_NAME, "Old");
        // The extra seeds the field, as the next check confirms. setClassName gives the intent an
        // explicit target, so buildActivity can start from it.
        EditUserInformationActivity edit = Robolectric.buildActivity(EditUserInformationActivity.class,
                intent.setClassName("com.wl.trade", EditUserInformationActivity.class.getName())).setup().get();
        EditText et = edit.findViewById(R.id.et_nick_name);
        assertEquals("Old", et.getText().toString());
        // The name is three spaces rather than an empty string, so the toast below proves that a
        // whitespace-only name is treated as empty.
        et.setText("   ");
        edit.findViewById(R.id.tv_save_nick_name).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.f16_nickname_empty)));
        // Not finishing shows that the refusal keeps the editor open instead of saving and
        // returning.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void displaySettingsChangeTheLanguage() {
        DisplaySettingActivity display = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        SettingItem language = display.findViewById(R.id.si_language);
        // The language row starts on the simplified-language entry, so the later choice is a real
        // change.
        assertEquals(display.getString(R.string.f16_lang_simplified), language.getDesc().toString());
        language.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Picks list position 2 with a null view. The two preference keys below are what that
        // choice writes, so position 2 is the entry that maps to en and US.
        dialog.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("en", PreferenceUtils.getString("SP_LANGUAGE"));
        assertEquals("US", PreferenceUtils.getString("SP_COUNTRY"));
    }
}
