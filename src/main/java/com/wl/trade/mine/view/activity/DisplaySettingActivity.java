/*
 * The saved preferences are the only state. Each dialog takes its checked row from languageIndex
 * or themeIndex, which map the stored values onto the fixed LANGUAGES and NIGHT_MODES tables, so
 * the tables and the name arrays must stay in the same order. A pick that differs from the saved
 * one is written, applied and announced. Because this page also subscribes to EmptyHolder, it then
 * recreates itself with the new labels.
 */
package com.wl.trade.mine.view.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.mine.view.widget.SettingItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * The display settings: the app's language (simplified Chinese, traditional Chinese, English;
 * kept as SP_LANGUAGE and SP_COUNTRY, which the servers and web pages are also told) and its theme
 * (day, night or as the system; kept as APP_NIGHT_MODE). A change is applied at once and told to
 * the open screens with EmptyHolder, which redraw themselves.
 */
public class DisplaySettingActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * The preference key under which the chosen AppCompatDelegate night mode is stored.
     */
    public static final String KEY_NIGHT_MODE = "APP_NIGHT_MODE";

    /**
     * Row i holds the language and country of choice i, and languageNames must list its labels in
     * the same order.
     */
    private static final String[][] LANGUAGES = {{"zh", "CN"}, {"zh", "HK"}, {"en", "US"}};
    /**
     * Index i pairs with themeNames()[i]: day, night, then as the system.
     */
    private static final int[] NIGHT_MODES = {AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};

    private SettingItem siLanguage;
    private SettingItem siTheme;

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_display_setting;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.f16_display_settings));
        siLanguage = view.findViewById(R.id.si_language);
        siTheme = view.findViewById(R.id.si_theme);
        // The descriptions show the saved choices. languageIndex and themeIndex only return 0 to
        // 2, so these lookups stay in bounds.
        siLanguage.setDesc(languageNames()[languageIndex()]);
        siTheme.setDesc(themeNames()[themeIndex()]);
        siLanguage.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.f16_language)
                .setSingleChoiceItems(languageNames(), languageIndex(), (dialog, which) -> {
                    dialog.dismiss();
                    // The saved index is read again when the user clicks. Picking the current row
                    // only closes the dialog and triggers no redraw.
                    if (which != languageIndex()) {
                        applyLanguage(which);
                    }
                })
                .show());
        siTheme.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.f16_theme)
                .setSingleChoiceItems(themeNames(), themeIndex(), (dialog, which) -> {
                    dialog.dismiss();
                    if (which != themeIndex()) {
                        applyTheme(which);
                    }
                })
                .show());
    }

    /**
     * The labels are built on each call with getString, so after a language change and recreate
     * they come out in the new language.
     */
    private String[] languageNames() {
        return new String[]{getString(R.string.f16_lang_simplified), getString(R.string.f16_lang_traditional),
                getString(R.string.f16_lang_english)};
    }

    private String[] themeNames() {
        return new String[]{getString(R.string.f16_theme_day), getString(R.string.f16_theme_night),
                getString(R.string.f16_theme_system)};
    }

    /** The chosen language; simplified Chinese when none was chosen. */
    static int languageIndex() {
        String language = PreferenceUtils.getString("SP_LANGUAGE", "zh");
        String country = PreferenceUtils.getString("SP_COUNTRY", "CN");
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i][0].equals(language) && LANGUAGES[i][1].equals(country)) {
                return i;
            }
        }
        // Unmatched pairs fall back by language alone. An English locale with another country,
        // such as en/GB, maps to English (2); any other pair, such as zh/TW, maps to simplified
        // Chinese (0).
        return "en".equals(language) ? 2 : 0;
    }

    /** The chosen theme; as the system when none was chosen. */
    static int themeIndex() {
        int mode = PreferenceUtils.getInt(KEY_NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        for (int i = 0; i < NIGHT_MODES.length; i++) {
            if (NIGHT_MODES[i] == mode) {
                return i;
            }
        }
        // A stored mode that is not in the table is shown as the system choice (2).
        return 2;
    }

    private void applyLanguage(int index) {
        // The choice is stored before it is applied, so languageIndex already returns it when the
        // page is recreated.
        PreferenceUtils.putString("SP_LANGUAGE", LANGUAGES[index][0]);
        PreferenceUtils.putString("SP_COUNTRY", LANGUAGES[index][1]);
        Locale locale = new Locale(LANGUAGES[index][0], LANGUAGES[index][1]);
        // Locale.setDefault covers formatting that uses the JVM default locale. Updating the
        // application's resources as well as this activity's makes strings read through the
        // application context follow the change too.
        Locale.setDefault(locale);
        updateLocale(getApplicationContext().getResources(), locale);
        updateLocale(getResources(), locale);
        EventBus.getDefault().post(new EmptyHolder());
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(Resources resources, Locale locale) {
        // A copy of the current configuration is changed, so every setting except the locale stays
        // as it was.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private void applyTheme(int index) {
        PreferenceUtils.putInt(KEY_NIGHT_MODE, NIGHT_MODES[index]);
        // setDefaultNightMode applies the mode to the whole app rather than to one activity.
        AppCompatDelegate.setDefaultNightMode(NIGHT_MODES[index]);
        EventBus.getDefault().post(new EmptyHolder());
    }

    /** A display setting changed: the page is drawn again with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder event) {
        // Every EmptyHolder, including the one this page posts, redraws the page, so its dialogs
        // and descriptions pick up the new language or theme.
        recreate();
    }
}
