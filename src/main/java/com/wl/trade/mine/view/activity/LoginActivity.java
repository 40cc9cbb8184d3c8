/*
 * The two static starters put both flags into the intent, false by default. initLayout reads them
 * back once to build LoginFragment. The activity itself only hosts that fragment and sets the
 * title.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.mine.view.fragment.LoginFragment;

/**
 * The login screen of the app's user (account and password), hosting LoginFragment. Opened from
 * the trade tab, the header's login button, the login tips and the switch-user page; the two flags
 * of the switch-user page ask for an empty form (another user is added) and for a return to the
 * page that opened it once the login is done.
 */
public class LoginActivity extends BaseActivity<BasePresenter> {
    /**
     * Intent keys that initLayout reads back and passes on to LoginFragment.newInstance.
     */
    public static final String EXTRA_ADD_USER = "add_user";
    public static final String EXTRA_BACK_AFTER_LOGIN = "back_after_login";

    public static void startActivity(Context context) {
        startActivity(context, false, false);
    }

    public static void startActivity(Context context, boolean addUser, boolean backAfterLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_ADD_USER, addUser);
        intent.putExtra(EXTRA_BACK_AFTER_LOGIN, backAfterLogin);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new screen in the caller's task.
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
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.f10_login_title));
        // After a recreation the fragment manager restores the existing LoginFragment into the
        // container. A new one is added only the first time, because replacing it again would drop
        // what the user had typed.
        if (getSupportFragmentManager().findFragmentById(R.id.flLoginContent) == null) {
            Intent intent = getIntent();
            // commitNowAllowingStateLoss adds the fragment at once and does not throw if the state
            // was already saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flLoginContent, LoginFragment.newInstance(
                            intent.getBooleanExtra(EXTRA_ADD_USER, false),
                            intent.getBooleanExtra(EXTRA_BACK_AFTER_LOGIN, false)))
                    .commitNowAllowingStateLoss();
        }
    }
}
