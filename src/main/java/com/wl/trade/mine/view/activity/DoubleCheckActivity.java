/*
 * The only state on the page is the password field. checkPassword validates the input locally,
 * sends it through RetrofitClient, and on acceptance stores password_checked before finishing.
 * onEventMainThread listens on EventBus for the logout code. With back disabled, those two
 * finishes and the forgotten-password page are the only ways off the screen.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.westock.common.utils.EncryptUtils;
import com.wl.trade.R;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.help.WebPageLauncher;
import com.wl.trade.main.util.PreferenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The second check of a user who turned it on (is_double_check): after switching to that user the
 * login password is asked again before the app goes on. A password the server accepts marks the
 * session checked (password_checked) and closes the page; the page can't be left by back, only
 * through the forgotten-password page or by signing out (a logout, QuoteHolder 102, closes it).
 */
public class DoubleCheckActivity extends BaseActivity {

    /** QuoteHolder code of a logout. */
    private static final int EVENT_LOGOUT = 102;

    /**
     * Read by checkPassword and cleared after a rejected password.
     */
    private EditText etPassword;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DoubleCheckActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_double_check;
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
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.records_double_check_title));
        TextView tvAccount = view.findViewById(R.id.tv_double_check_account);
        // last_user_name fills the tip, so the user sees which account is being checked.
        tvAccount.setText(getString(R.string.records_double_check_tip, PreferenceUtils.getString("last_user_name")));
        etPassword = view.findViewById(R.id.et_double_check_password);
        view.findViewById(R.id.tv_double_check_confirm).setOnClickListener(v -> checkPassword());
        view.findViewById(R.id.tv_double_check_forget).setOnClickListener(
                v -> WebPageLauncher.openForgetPassword(DoubleCheckActivity.this));
        // The check can't be skipped: back stays on this page.
        setOnBackPressedListener(() -> false);
    }

    /**
     * An empty field shows the hint as an inline error and sends nothing. Otherwise a waiting
     * dialog stays up until the server answers.
     */
    private void checkPassword() {
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            etPassword.setError(getString(R.string.records_double_check_hint));
            return;
        }
        showWaiting("", false);
        // The password is passed through EncryptUtils.encrypt before it goes into the request.
        addSubscription(RetrofitClient.getService().checkPassword(EncryptUtils.encrypt(password))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        dismissWaiting();
                        // The flag is stored before finish(), so it is already set by the time the
                        // page closes.
                        PreferenceUtils.putBoolean("password_checked", true);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaiting();
                        // A rejected password is cleared so the next try starts empty.
                        // super.onFailure then leaves the error report to ApiSubscriber.
                        etPassword.setText("");
                        super.onFailure(e);
                    }
                }));
    }

    /** A logout ends the check. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        // Other QuoteHolder codes are ignored, so only a logout closes the page this way.
        if (event != null && event.getCode() == EVENT_LOGOUT) {
            finish();
        }
    }
}
