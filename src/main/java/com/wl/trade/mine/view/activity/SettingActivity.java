/*
 * Wires the settings rows in initLayout and keeps the page in step with display and login changes.
 * The cache row shows the recursive size of the cache directory. A tap empties the directory and
 * measures it again. The developer fragment is added once, only in debuggable builds. Logging out
 * clears local login data, posts event 102 for other screens and closes the page. An EmptyHolder
 * event recreates the activity, so all of initLayout runs again with the new settings.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.View;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.util.UserHelper;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.mine.view.fragment.DebugFragment;
import com.wl.trade.mine.view.widget.SettingItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * The app's settings: display settings, the user agreement and privacy policy pages, clearing the
 * app's file cache, the version, the developer options (debuggable builds only) and logging out.
 * A change of the display settings (EmptyHolder) redraws the page in the new language and theme.
 */
public class SettingActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * Kept as a field because the click handler rewrites its description after clearing.
     */
    private SettingItem siClearCache;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        // A context that is not an activity can only start an activity in a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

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
        return R.layout.activity_setting;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.f16_settings));
        view.findViewById(R.id.si_display_setting).setOnClickListener(
                v -> startActivity(new Intent(this, DisplaySettingActivity.class)));
        // Both legal pages are built from the shared web base URL plus a path, with share=0 in the
        // query.
        view.findViewById(R.id.si_user_agreement).setOnClickListener(v -> AdvancedWebActivity.startActivity(
                this, getString(R.string.f16_user_agreement),
                TradeConstants.WEB_BASE_URL + "file/userAgreement.html?share=0"));
        view.findViewById(R.id.si_privacy_policy).setOnClickListener(v -> AdvancedWebActivity.startActivity(
                this, getString(R.string.f16_privacy_policy),
                TradeConstants.WEB_BASE_URL + "file/privacyPolicy.html?share=0"));
        siClearCache = view.findViewById(R.id.si_clear_cache);
        // sizeOf gives bytes, which Formatter turns into a short text with a unit.
        siClearCache.setDesc(Formatter.formatShortFileSize(this, sizeOf(getCacheDir())));
        siClearCache.setOnClickListener(v -> {
            // Only the contents are deleted; the cache directory itself stays. The size is then
            // measured again rather than set to zero, so files that could not be deleted still
            // count.
            deleteContents(getCacheDir());
            siClearCache.setDesc(Formatter.formatShortFileSize(this, sizeOf(getCacheDir())));
            ToastUtils.show(getString(R.string.f16_cache_cleared));
        });
        SettingItem siVersion = view.findViewById(R.id.si_version);
        siVersion.setDesc(versionName());

        // FLAG_DEBUGGABLE is set only for debuggable builds, so release builds keep the developer
        // area hidden.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            view.findViewById(R.id.fl_setting_debug).setVisibility(View.VISIBLE);
            // After recreate or a restored state the fragment may already be in the container, so
            // this check prevents a second copy.
            if (getSupportFragmentManager().findFragmentById(R.id.fl_setting_debug) == null) {
                replaceFragment(R.id.fl_setting_debug, DebugFragment.newInstance());
            }
        }

        View logout = view.findViewById(R.id.tv_logout);
        // Read once per initLayout; the recreate after a settings change reads it again.
        logout.setVisibility(UserHelper.isLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(v -> logout());
    }

    /** Forgets the signed-in user on this device and tells the other screens (QuoteHolder 102). */
    private void logout() {
        // Local state is cleared before the post, so screens reacting to 102 run after it.
        TradeTimeUtils.clearLoginState();
        PreferenceUtils.clearUserCache();
        EventBus.getDefault().post(new QuoteHolder(102));
        ToastUtils.show(getString(R.string.f16_logged_out));
        finish();
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version row is left with empty text.
            return "";
        }
    }

    /**
     * Sums file lengths down the tree. For example, a folder holding a 100-byte file and a
     * subfolder with a 50-byte file gives 150.
     */
    private static long sizeOf(File file) {
        // A null or missing file counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for a directory it cannot read, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null or unreadable directory is left alone.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory's children go first, because deleting a directory that is not empty
                // fails.
                deleteContents(child);
            }
            // A file that cannot be deleted stays where it is and is counted in the size shown
            // after.
            child.delete();
        }
    }

    /** The display settings changed: the page is drawn again with them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder event) {
        // recreate rebuilds the activity under the current configuration, so initLayout runs
        // again.
        recreate();
    }
}
