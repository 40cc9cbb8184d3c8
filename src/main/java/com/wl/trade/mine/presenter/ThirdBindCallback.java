/*
 * Handles the result of an SMS-code login started by VerifyLoginListener. Success finishes the
 * login through the presenter's onLoginSuccess, and opens MainActivity when the login began from
 * AdvancedWebActivity. A server error with code 400 closes the current screen and opens
 * ThirdBindActivity with the phone and SMS code.
 */
package com.wl.trade.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.net.ApiException;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.ThirdBindActivity;

class ThirdBindCallback extends ResultSubscriber<UserBean> {

    final VerifyLoginListener listener;
    final String phone;
    final String code;

    ThirdBindCallback(VerifyLoginListener listener, String phone, String code) {
        this.listener = listener;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onNext(UserBean user) {
        // Logs in with the entered phone as the user name, so saveUser receives it as the mobile.
        listener.presenter.onLoginSuccess(user, phone, listener.context, listener.tag);
        // The cast throws when the context is not an Activity; that exception is caught and
        // reported, and no screen is opened.
        try {
            Activity activity = (Activity) listener.context;
            if (activity instanceof AdvancedWebActivity) {
                MainActivity.start(listener.context);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (listener.presenter.view != null) {
            listener.presenter.view.hideUserLoading();
        }
        // Server error codes other than 400 get no toast here beyond whatever super.onError does.
        if (e instanceof ApiException) {
            ApiException ae = (ApiException) e;
            int errorCode = ae.getCode();
            // The current activity is finished before the bind screen starts. If the cast fails,
            // the exception is reported and the bind screen still opens.
            if (errorCode == 400) {
                try {
                    Activity activity = (Activity) listener.context;
                    activity.finish();
                } catch (Exception ex) {
                    CrashReport.postCatchedException(ex);
                }
                ThirdBindActivity.startActivity(listener.context, phone, code);
            }
        } else {
            // Non-server errors show their own message, or the generic retry text when that
            // message is empty.
            ToastUtils.showToast(TextUtils.isEmpty(e.getMessage()) ? ResourceHelper.getString(R.string.login_fail_try_again_please) : e.getMessage());
            LogUtils.e(e, e.getMessage());
            CrashReport.postCatchedException(e);
        }
    }

}
