/*
 * Runs the trade-account login flow for one Context. It checks whether a trade token is already
 * held; if not, it prompts for the trade password or a fingerprint, sends the login through
 * TradeApi, and reports success through a LoginCallback. Fingerprint login decrypts the password
 * stored under TRADE_PASSWORD_ENCODE with the text of public_key.txt, and some password logins
 * write that entry by encrypting with private_key.txt. Separate checks tell whether the user is
 * logged in and whether the trade account is opened, opening or not opened, and show a tip dialog
 * for each case that blocks. The dialog fields keep one instance of each dialog kind on screen. An
 * AuthStatusEvent received over EventBus can restart the token check with the last callback.
 */
package com.wl.trade.main.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.codersun.fingerprintcompat.FingerManager;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.app.CommonApp;
import com.westock.common.net.ApiException;
import com.westock.common.ui.dialog.OnDialogClickListener;
import com.westock.common.utils.CryptoUtils;
import com.westock.common.utils.KeyboardUtils;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.common.event.AuthStatusEvent;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.TradeLoginBean;
import com.wl.trade.main.callback.AccountStatusCallback;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.callback.LoginFailCallback;
import com.wl.trade.main.callback.TradeTokenCallback;
import com.wl.trade.main.constant.AccountStatus;
import com.wl.trade.main.help.WebPageLauncher;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.main.view.widget.DialogOpenFingerprintTip;
import com.wl.trade.main.view.widget.InputDialog;
import com.wl.trade.main.view.widget.LoadingDialog;
import com.wl.trade.mine.view.MyFingerprintDialog;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.mine.view.activity.SettingActivity;
import com.wl.trade.mine.view.activity.TradePsdTipActivity;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.net.TradeRequestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Base64;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 交易登录管理类，用于管理用户交易账号的登录以及反馈登录状态
 */
public class TradeLoginManager {

    /**
     * Used for strings, dialogs and the files directory. Fingerprint prompts cast it to Activity
     * and the fingerprint tip casts it to FragmentActivity, so those paths need such a context.
     */
    private final Context context;
    /**
     * Hex colours placed inside an HTML font tag for dialog titles. The light one is used on the
     * dark theme and the dark one otherwise.
     */
    private static String titleColorLight = "#FFFFFF";
    private static String titleColorDark = "#2E333F";
    /**
     * Each tip dialog field holds the last dialog shown of its kind, so a repeated call returns
     * early while that dialog is still showing.
     */
    private Dialog loginTipDialog;
    private Dialog openAccountDialog;
    private Dialog openAccountProgressDialog;
    /**
     * Shared by the retry, lock and main password dialogs. While any one of them is showing, the
     * other three calls return without showing anything.
     */
    private Dialog alertDialog;
    /**
     * Shared by the fingerprint-password and fingerprint-locked dialogs, so only one of those two
     * shows at a time.
     */
    private Dialog passwordDialog;
    /**
     * Reset to null by hideLoading, so the next showLoading builds a fresh dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Remembered by checkTradeLogin so that onEventMainThread can rerun the check with the same
     * callback.
     */
    private LoginCallback loginCallback;

    public TradeLoginManager(Context context) {
        this.context = context;
    }

    /**
     * 检测用户交易账号登录接口
     */
    public void checkTradeLogin(final LoginCallback callback, final boolean keepToken) {

        // Read once at entry and captured by the onReady closure below.
        final boolean followFingerprint = PreferenceUtils.getBoolean("FOLLOW_FINGERPRINT_SWITCH", false);

        // Overwritten on every call, so an AuthStatusEvent reruns the check with the most recent
        // callback.
        loginCallback = callback;

        // A fresh login happens when the in-memory token is empty or the caller passes keepToken.
        // For example, a token "abc" with keepToken false goes straight to onSuccess with no
        // prompt.
        if ("".equals(TradeTimeUtils.tradeToken) || keepToken) {
            LogUtils.info("tag_trade_login : check trade token is not access!");

            // A LoginFailCallback hears onTokenInvalid before any prompt is shown. A plain
            // LoginCallback gets no such notice.
            if (callback != null && callback instanceof LoginFailCallback) {
                LoginFailCallback callback1 = (LoginFailCallback) callback;
                callback1.onTokenInvalid();
            }

            // In the shown code, onReady runs synchronously in both branches of
            // checkTradeEnvironment. The only difference is whether this instance registers for
            // AuthStatusEvent first.
            checkTradeEnvironment(new TradeTokenCallback() {
                @Override
                public void onReady() {
                    // On the first pass the fingerprint tip is shown and the method returns. No
                    // prompt appears and the callback is not called, so the caller has to check
                    // again.
                    boolean isUserKnowFingerprint = PreferenceUtils.getBoolean("is_user_know_fingerprint", false);

                    if (!isUserKnowFingerprint) {
                        showFingerprintTip();
                        return;
                    }

                    //如果开启指纹功能则使用指纹确认登录
                    if (followFingerprint && callback != null) {
                        verifyFingerprint(callback, keepToken);
                    }

                    if (!followFingerprint) {
                        // rememberPwd is false, so this typed password is never encrypted into
                        // preferences. removeToken carries keepToken through to requestLogin.
                        showPasswordDialog(callback, false, keepToken);
                    }
                }

            });
        } else {
            LogUtils.info("tag_trade_login : check trade token is access!");

            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * 验证指纹
     *
     * @param callback    指纹验证成功后的回调
     * @param removeToken true:不覆盖token
     */
    private void verifyFingerprint(final LoginCallback callback, final boolean removeToken) {
        // Below API 23 the method returns with no prompt and no callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // SUPPORT builds and starts a prompt. SUPPORT_WITHOUT_DATA turns the fingerprint switch
        // off and falls back to the password dialog. Any other result does nothing.
        switch (FingerManager.checkSupport(context)) {
            case SUPPORT:
                FingerManager.updateFingerData(context);
                com.codersun.fingerprintcompat.FingerManagerBuilder fingerprintBuilder = FingerManager.build();
                fingerprintBuilder.setApplication(CommonApp.getApplication());
                fingerprintBuilder.setTitle(context.getString(R.string.verify_fingerprint_information));
                fingerprintBuilder.setDes(context.getString(R.string.verify_fingerprints_for_transactions));
                fingerprintBuilder.setNegativeText(context.getString(R.string.fund_cash_cancel_button));
                fingerprintBuilder.setFingerDialogApi23(new MyFingerprintDialog());

                fingerprintBuilder.setFingerCallback(new com.codersun.fingerprintcompat.IFingerCallback() {

                    @Override
                    public void onSucceed() {

                        // Set before decrypting, then reset to false in the catch block if the
                        // stored password cannot be recovered.
                        TradeTimeUtils.setRememberPassword(true);

                        File filesDir = context.getFilesDir();
                        File publicKeyFile = new File(filesDir, "public_key.txt");
                        // The key file's text, read from the app's private files directory.
                        String publicKeyStr = WebNavigator.readFile(publicKeyFile.getAbsolutePath());

                        try {

                            String encodePwd = PreferenceUtils.getString("TRADE_PASSWORD_ENCODE");
                            byte[] encodeBytes, publicBytes;
                            // On API 26 and above, the stored password and the key are Base64 text
                            // decoded to bytes. Below that, their raw string bytes are used. This
                            // matches how requestLogin and requestLoginAndStore write the entry on
                            // the same API level.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                encodeBytes = Base64.getDecoder().decode(encodePwd);
                                publicBytes = Base64.getDecoder().decode(publicKeyStr);
                            } else {
                                encodeBytes = encodePwd.getBytes();
                                publicBytes = publicKeyStr.getBytes();
                            }
                            // The decrypted bytes become the password. rememberPwd is false so the
                            // stored entry is left as it is, and removeToken is passed through.
                            byte[] decode = CryptoUtils.decryptByPublicKey(encodeBytes, publicBytes);
                            String password = new String(decode);
                            requestLogin(password, callback, false, removeToken);

                        } catch (Exception e) {
                            TradeTimeUtils.setRememberPassword(false);
                            showRetryPasswordError(callback, context.getString(R.string.show_psd_input_error));
                            // 使用原有的密码登录操作时，如果出现密码异常的情况，关闭指纹功能
                            PreferenceUtils.putBoolean("FOLLOW_FINGERPRINT_SWITCH", false);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the prompt only shows a toast. The callback is not told.
                        ToastUtils.show(context.getString(R.string.cancel_fingerprint_identification));
                    }

                    @Override
                    public void onError(String errorStr) {
                        // Matched as a substring of the localized string. Only the
                        // too-many-attempts error falls back to a password dialog; any other error
                        // is ignored.
                        if (errorStr.contains(context.getString(R.string.too_many_fingerprint_attempts))) {
                            showFingerprintLockedDialog(callback);
                        }
                    }
                });

                fingerprintBuilder.setFingerChangeCallback(new com.codersun.fingerprintcompat.AFingerChangeCallback() {
                    @Override
                    protected void onFingerDataChange() {
                        LogUtils.debug("dev:指纹数据变动");
                    }
                });
                // Casts the context to Activity, so a non-Activity context fails here.
                fingerprintBuilder.create().startListener((Activity) context);

                break;
            case SUPPORT_WITHOUT_DATA:
                PreferenceUtils.putBoolean("FOLLOW_FINGERPRINT_SWITCH", false);
                // 指纹不可用的情况下，弹出密码输入框
                showPasswordDialog(callback, false, false);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the trade login and handles the result on the main thread. rememberPwd decides whether
     * the password is encrypted and stored, and removeToken keeps the in-memory token from being
     * replaced. The loading dialog shows until either result arrives.
     */
    private void requestLogin(String password, final LoginCallback callback, final boolean rememberPwd, final boolean removeToken) {
        LogUtils.info("tag_trade_login : send trade login request");
        showLoading();

        // observeOn moves the result to the main thread, because both handlers touch dialogs and
        // the callback.
        TradeApi.getInstance().login(password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<TradeLoginBean>(context, null, true) {
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Every failed login clears the remember flag, including logins started
                        // from a fingerprint.
                        TradeTimeUtils.setRememberPassword(false);

                        // An ApiException with code 820 shows the OK-only lock dialog with the
                        // server message and offers no retry. Other ApiExceptions show their own
                        // message, and any other throwable shows the generic server error, both in
                        // the retry-password dialog.
                        if (e instanceof ApiException && ((ApiException) e).getCode() == 820) {
                            LogUtils.error("tag_trade_login : response error, show lockDialog");
                            showLockDialog(e.getMessage());
                        } else {
                            LogUtils.error("tag_trade_login : response error, show errorDialog");
                            String msg;
                            if (e instanceof ApiException) {
                                msg = e.getMessage();
                            } else {
                                msg = context.getString(R.string.server_error);
                            }
                            showRetryPasswordError(callback, msg);
                        }

                        // The failure is logged and also sent to the crash reporter as a caught
                        // exception.
                        BuglyLog.e("tag_trade_login : ", e.getMessage());
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(TradeLoginBean response) {
                        LogUtils.info("tag_trade_login : response success");
                        hideLoading();

                        // Only the retry dialog's "input again" path reaches here with rememberPwd
                        // true. The password is encrypted with the private key file's text and
                        // saved as TRADE_PASSWORD_ENCODE. Any failure is printed and swallowed,
                        // and the login still succeeds.
                        if (rememberPwd) {
                            try {
                                File filesDir = context.getFilesDir();
                                File privateKeyFile = new File(filesDir, "private_key.txt");
                                String privateKeyStr = WebNavigator.readFile(privateKeyFile.getAbsolutePath());

                                String encodePwd;
                                // Mirrors the decoding in verifyFingerprint. On API 26 and above
                                // the key is Base64-decoded and the result Base64-encoded; below
                                // that, raw string bytes are used both ways.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    byte[] b = Base64.getDecoder().decode(privateKeyStr);
                                    byte[] encrypt = CryptoUtils.encryptByPrivateKey(password.getBytes(), b);
                                    encodePwd = Base64.getEncoder().encodeToString(encrypt);
                                } else {
                                    byte[] encrypt = CryptoUtils.encryptByPrivateKey(password.getBytes(), privateKeyStr.getBytes());
                                    encodePwd = new String(encrypt);
                                }

                                PreferenceUtils.putString("TRADE_PASSWORD_ENCODE", encodePwd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The token is always saved to preferences under trade_token, even for a
                        // keepToken check.
                        if (response != null) {
                            PreferenceUtils.saveString("trade_token", response.getToken());
                        }

                        // With removeToken true, as from checkTradeLogin with keepToken, the
                        // stored token is refreshed but the in-memory token used by
                        // checkTradeLogin keeps its old value.
                        if (!removeToken) {
                            TradeTimeUtils.tradeToken = response.getToken();
                        }

                        // Called last, after the token is stored, so the callback can rely on it.
                        if (callback != null) {
                            callback.onSuccess();
                        }

                    }
                });
    }

    /**
     * 验证登录，供指纹可用使用
     */
    private void requestLoginAndStore(String password, final LoginCallback callback) {
        LogUtils.info("tag_trade_login : send trade login request");
        showLoading();

        TradeApi.getInstance().login(password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<TradeLoginBean>(context, null, true) {
                    @Override
                    public void onSuccess(TradeLoginBean response) {
                        LogUtils.info("tag_trade_login : response success");
                        hideLoading();
                        if (response != null) {
                            // The start time is System.currentTimeMillis() stored as a decimal
                            // string, e.g. "1700000000000".
                            PreferenceUtils.saveString("trade_token", response.getToken());
                            //将当前时间存入prefrence
                            PreferenceUtils.saveString("trade_token_start_time", String.valueOf(System.currentTimeMillis()));
                        }

                        // The callback runs before the password is encrypted and stored, so code
                        // in the callback does not yet see a new TRADE_PASSWORD_ENCODE.
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // Runs no matter what the remember choice was. Failures are printed only,
                        // and the callback has already fired.
                        try {
                            File filesDir = context.getFilesDir();
                            File privateKeyFile = new File(filesDir, "private_key.txt");
                            String privateKeyStr = WebNavigator.readFile(privateKeyFile.getAbsolutePath());

                            String encodePwd;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                byte[] b = Base64.getDecoder().decode(privateKeyStr);
                                byte[] encrypt1 = CryptoUtils.encryptByPrivateKey(password.getBytes(), b);
                                encodePwd = Base64.getEncoder().encodeToString(encrypt1);
                            } else {
                                byte[] encrypt = CryptoUtils.encryptByPrivateKey(password.getBytes(), privateKeyStr.getBytes());
                                encodePwd = new String(encrypt);
                            }

                            PreferenceUtils.putString("TRADE_PASSWORD_ENCODE", encodePwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike requestLogin, a failure here leaves the remember flag unchanged.
                        // Non-lock errors reopen the fingerprint password dialog instead of the
                        // plain one.
                        hideLoading();

                        if (e instanceof ApiException && ((ApiException) e).getCode() == 820) {
                            LogUtils.error("tag_trade_login : response error, show lockDialog");
                            showLockDialog(e.getMessage());
                        } else {
                            LogUtils.error("tag_trade_login : response error, show errorDialog");
                            String msg;
                            if (e instanceof ApiException) {
                                msg = e.getMessage();
                            } else {
                                msg = context.getString(R.string.server_error);
                            }
                            showRetryFingerprintError(callback, msg);
                        }

                        BuglyLog.e("tag_trade_login : ", e.getMessage());
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Shows an error with Cancel and "input again". Input again reopens showPasswordDialog with
     * rememberPwd true, so a successful retry stores the encrypted password. Nothing happens if
     * alertDialog is already showing.
     */
    public void showRetryPasswordError(final LoginCallback callback, String message) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(context.getString(R.string.cancel), null);
        commonDialog.setPositiveButton(context.getString(R.string.input_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : errorDialog click confirm, show password dialog again");
                showPasswordDialog(callback, true, false);
            }
        });
        (alertDialog = commonDialog).show();
    }

    /**
     * Same as showRetryPasswordError, except that retrying goes through
     * showFingerprintPasswordDialog and so through requestLoginAndStore.
     */
    public void showRetryFingerprintError(final LoginCallback callback, String message) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(context.getString(R.string.cancel), null);
        commonDialog.setPositiveButton(context.getString(R.string.input_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : errorDialog click confirm, show password dialog again");
                showFingerprintPasswordDialog(callback);
            }
        });
        (alertDialog = commonDialog).show();
    }

    /**
     * An OK-only dialog with no callback path. After a lock the caller is never told and no new
     * prompt is offered.
     */
    private void showLockDialog(String message) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : lockDialog click confirm, dialog dismiss");
            }
        });
        (alertDialog = commonDialog).show();
    }

    /**
     * Builds a new dialog whenever none is showing. It can be cancelled with Back but not by
     * touching outside it. Cancelling does not stop the request, and hideLoading still runs when
     * the response arrives.
     */
    private void showLoading() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            LogUtils.info("tag_trade_login : show loading status");
            loadingDialog = LoadingDialog.create(context, context.getString(R.string.quotation_loading));
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * The dismiss is skipped when the Activity is finishing, but the reference is always dropped,
     * so a finished screen's dialog is not reused.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (context instanceof Activity) {
                if (context != null && !((Activity) context).isFinishing()) {
                    loadingDialog.dismiss();
                }
            } else {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Factory that gives the same result as the constructor.
     */
    public static TradeLoginManager create(Context context) {
        return new TradeLoginManager(context);
    }

    /**
     * The seen flag is set before the dialog shows, so the tip appears at most once even if it is
     * dismissed. Confirm opens SettingActivity, and the cast requires a FragmentActivity.
     */
    private void showFingerprintTip() {
        PreferenceUtils.putBoolean("is_user_know_fingerprint", true);

        final DialogOpenFingerprintTip dialogCloseFingerprint = new DialogOpenFingerprintTip();
        dialogCloseFingerprint.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                SettingActivity.startActivity(context);
            }

            @Override
            public void onCancel() {
            }
        });
        dialogCloseFingerprint.show(((FragmentActivity) context).getSupportFragmentManager(), "DialogCloseFingerprint");
    }

    //监听登录认证状态事件
    @Subscribe
    public void onEventMainThread(AuthStatusEvent event) {
        // Only types 1402 and 1403 are handled; others are ignored and the registration stays.
        // Type 1402 reruns checkTradeLogin with the remembered callback and keepToken false. Both
        // types then unregister, so one event ends the subscription.
        if (event.getType() == 1402 || event.getType() == 1403) {
            if (event.getType() == 1402) {
                checkTradeLogin(loginCallback, false);
            } else {
                event.getType();
            }

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            // When the manager belongs to LoginActivity, that screen closes after the event.
            if (this.context instanceof LoginActivity) {
                ((BaseActivity) context).finish();
            }
        }
    }

    /**
     * 校验交易环境
     */
    public void checkTradeEnvironment(final TradeTokenCallback callback) {
        // Registers for AuthStatusEvent only when the account is opened but not trade-logged-in.
        // onReady is called right away in either case, so callers cannot tell the two apart.
        if (TradeTimeUtils.isAccountOpened() && !TradeTimeUtils.isTradeLogin()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            callback.onReady();
        } else {
            callback.onReady();
        }
    }

    /**
     * 检测用户是否有交易密码
     */
    public void checkPasswordFlag() {
        // When pwd_flag is "0", TradePsdTipActivity opens. Any other value, or a missing key, does
        // nothing.
        BariteRetrofit.getInstance().getPasswordFlag()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> stringStringMap) {
                        String flag = stringStringMap.get("pwd_flag");
                        if ("0".equals(flag)) {
                            TradePsdTipActivity.startActivity(context);
                        }
                    }
                });

    }

    /**
     * Returns false and shows the login tip when TradeTimeUtils.getLoginToken is null or empty.
     * Otherwise it returns true with no UI.
     */
    public boolean hasTradeToken() {
        if (TextUtils.isEmpty(TradeTimeUtils.getLoginToken())) {
            showLoginTip();
            return false;
        }
        return true;
    }


    /**
     * Same as checkLoginWithCallback with onlyNeedLoginCallback false, so an account still opening
     * shows the progress tip.
     */
    public void checkLogin(final LoginCallback callback) {
        checkLoginWithCallback(callback, false);
    }

    /**
     * 检测交易账号登录状态
     *
     * @param callback             回调接口
     * @param onlyNeedLoginCallback false交易账号开户/登录时跳转其它页面，true交易账号开户/登录时直接走用户设置的登录回调
     */
    public void checkLoginWithCallback(final LoginCallback callback, final boolean onlyNeedLoginCallback) {
        // When the user is not logged in, ensureLogin shows the login tip and the callback is
        // never called.
        if (ensureLogin()) {
            dispatchLoginStatus(new AccountStatusCallback() {
                @Override
                public void onNotOpened() {
                    showOpenAccountTip();
                }

                @Override
                public void onOpened() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onOpening(String tag, String status) {
                    // With onlyNeedLoginCallback true, an account that is still opening counts as
                    // success. Otherwise the progress tip shows and the callback is not called.
                    if (onlyNeedLoginCallback) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        showOpenAccountProgressTip();
                    }
                }
            });
        }
    }

    /**
     * Checks run in order: opened first, then opening, then not opened. The opening case passes
     * the raw status from TradeTimeUtils together with its text from AccountStatus.getStatusText.
     */
    public void dispatchLoginStatus(AccountStatusCallback callback) {
        if (TradeTimeUtils.isAccountOpened()) {
            callback.onOpened();
        } else//开户中
            if (TradeTimeUtils.isAccountOpening()) {
                String g = TradeTimeUtils.getAccountStatus();
                String b = AccountStatus.getStatusText(g);
                callback.onOpening(g, b);
            } else {
                callback.onNotOpened();
            }
    }

    /**
     * 检测用户交易账号是否登录
     */
    public boolean ensureLogin() {
        // Shows the login tip and returns false when not logged in. There is no retry or callback;
        // the caller must check again.
        if (!TradeTimeUtils.isLogin()) {
            showLoginTip();
            return false;
        }
        return true;
    }

    /**
     * Tip for a user who is not logged in. Yes opens LoginActivity and No only closes the dialog.
     * The title is HTML so its colour can follow the theme.
     */
    public void showLoginTip() {
        if (loginTipDialog != null && loginTipDialog.isShowing()) {
            return;
        }

        StringBuffer title = new StringBuffer();
        title.append("<font color='");
        //根据皮肤调整标题颜色
        if (ThemeUtils.isDarkTheme()) {
            title.append(titleColorLight);
        } else {
            title.append(titleColorDark);
        }
        title.append("'>").append(context.getString(R.string.tips)).append("</font>");

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitle(Html.fromHtml(title.toString()));
        commonDialog.setMessage(context.getString(R.string.msg_not_login));
        commonDialog.setNegativeButton(context.getString(R.string.btn_no), null);
        commonDialog.setPositiveButton(context.getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginActivity.startActivity(context);
            }
        });
        (loginTipDialog = commonDialog).show();
    }

    /**
     * Tip for an account that is not opened. The positive button opens the account-opening page
     * through WebPageLauncher with the open-account title.
     */
    public void showOpenAccountTip() {
        if (openAccountDialog != null && openAccountDialog.isShowing()) {
            return;
        }

        StringBuffer title = new StringBuffer();
        title.append("<font color='");
        //根据皮肤调整标题颜色
        if (ThemeUtils.isDarkTheme()) {
            title.append(titleColorLight);
        } else {
            title.append(titleColorDark);
        }
        title.append("'>").append(context.getString(R.string.tips)).append("</font>");


        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitle(Html.fromHtml(title.toString()));
        commonDialog.setMessage(context.getString(R.string.guide_to_open_account));
        commonDialog.setNegativeButton(context.getString(R.string.btn_cancel), null);
        commonDialog.setPositiveButton(context.getString(R.string.open_account_right_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WebPageLauncher.openCreateAccount(context, context.getString(R.string.action_open_account));
            }
        });
        (openAccountDialog = commonDialog).show();
    }

    /**
     * Same layout as showOpenAccountTip, but the button opens the same launcher with the
     * open-progress title.
     */
    public void showOpenAccountProgressTip() {
        if (openAccountProgressDialog != null && openAccountProgressDialog.isShowing()) {
            return;
        }

        StringBuffer title = new StringBuffer();
        title.append("<font color='");
        //根据皮肤调整标题颜色
        if (ThemeUtils.isDarkTheme()) {
            title.append(titleColorLight);
        } else {
            title.append(titleColorDark);
        }
        title.append("'>").append(context.getString(R.string.tips)).append("</font>");


        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitle(Html.fromHtml(title.toString()));
        commonDialog.setMessage(context.getString(R.string.msg_account_opening));
        commonDialog.setNegativeButton(context.getString(R.string.btn_cancel), null);
        commonDialog.setPositiveButton(context.getString(R.string.action_check_open_progress_in_dialog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WebPageLauncher.openCreateAccount(context, context.getString(R.string.activity_title_open_account_progress));
            }
        });
        (openAccountProgressDialog = commonDialog).show();
    }

    /**
     * The main trade-password prompt. Input is capped at 12 characters and the dialog cannot be
     * cancelled with Back. The checkbox sets the remember flag, while rememberPwd alone decides
     * whether requestLogin stores the encrypted password. It returns early while any alertDialog
     * is showing, including the retry dialog that calls it.
     */
    public void showPasswordDialog(final LoginCallback callback, final boolean rememberPwd, final boolean removeToken) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        LogUtils.info("tag_trade_login : show passwordDialog");
        final InputDialog inputDialog = new InputDialog(context, "", "", true);
        inputDialog.setEtMaxLength(12);
        StringBuffer title = new StringBuffer();
        title.append("<font color='");
        //根据皮肤调整标题颜色
        if (ThemeUtils.isDarkTheme()) {
            title.append(titleColorLight);
        } else {
            title.append(titleColorDark);
        }
        title.append("'>").append(context.getString(R.string.trade_password_title)).append("</font>");
        final EditText input = inputDialog.getEtInput();

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setCancelable(false);
        commonDialog.setDialogTitle(Html.fromHtml(title.toString()));
        commonDialog.setView(inputDialog);
        commonDialog.setCancelButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click cancel, dialog dismiss");
                KeyboardUtils.hideSoftInput(input);
            }
        });
        commonDialog.setConfirmButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click confirm");
                // The checkbox state becomes the remember flag before validation, so it is set
                // even when the password turns out empty.
                boolean checkState = inputDialog.getCheckState();
                TradeTimeUtils.setRememberPassword(checkState);
                String pwd = input.getText().toString().trim();

                // An input that is empty after trimming shows a toast and sends no request. For
                // example, "   " counts as empty.
                if (TextUtils.isEmpty(pwd)) {
                    LogUtils.error("tag_trade_login : faild because password empty");
                    ToastUtils.show(String.format(context.getString(R.string.input_empty_error), context.getString(R.string.account_password)));
                    return;
                }

                KeyboardUtils.hideSoftInput(input);
                requestLogin(pwd, callback, rememberPwd, removeToken);
            }
        });
        (alertDialog = commonDialog).show();

        // The keyboard is requested 500 ms after show, once the input is on screen, so the user
        // can type without tapping the field.
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, 0);
            }
        }, 500);
    }

    /**
     * Password prompt for fingerprint setup. Its title is plain text, not themed HTML, and it is
     * guarded by passwordDialog rather than alertDialog. Confirm always clears the remember flag
     * and sends the password through requestLoginAndStore, which stores it for later fingerprint
     * logins.
     */
    public void showFingerprintPasswordDialog(final LoginCallback callback) {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            return;
        }

        LogUtils.info("tag_trade_login : show passwordDialog");
        final InputDialog inputDialog = new InputDialog(context, "", "", true);
        inputDialog.setEtMaxLength(12);
        inputDialog.setTip(context.getString(R.string.trade_password_for_fingerprint_tip));
        final EditText input = inputDialog.getEtInput();

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setCancelable(false);
        commonDialog.setDialogTitle(context.getString(R.string.trade_password_title));
        commonDialog.setView(inputDialog);
        commonDialog.setCancelButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click cancel, dialog dismiss");
                KeyboardUtils.hideSoftInput(input);
            }
        });
        commonDialog.setConfirmButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click confirm");
                //在使用指纹周否记住密码那可以忽略，直接传入false
                TradeTimeUtils.setRememberPassword(false);
                String pwd = input.getText().toString().trim();

                if (TextUtils.isEmpty(pwd)) {
                    LogUtils.error("tag_trade_login : faild because password empty");
                    ToastUtils.show(String.format(context.getString(R.string.input_empty_error), context.getString(R.string.account_password)));
                    return;
                }

                KeyboardUtils.hideSoftInput(input);
                // requestLoginAndStore stores the encrypted password on success whatever the
                // remember flag says.
                requestLoginAndStore(pwd, callback);
            }
        });
        (passwordDialog = commonDialog).show();

        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, 0);
            }
        }, 500);
    }

    /**
     * 指纹尝试次数过多时弹出密码输入框
     */
    public void showFingerprintLockedDialog(final LoginCallback callback) {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            return;
        }

        LogUtils.info("tag_trade_login : show passwordDialog");
        final InputDialog inputDialog = new InputDialog(context, "", "", true);
        inputDialog.setEtMaxLength(12);
        inputDialog.setTip(context.getString(R.string.fingerprint_error_too_many_times));
        final EditText input = inputDialog.getEtInput();
        StringBuffer title = new StringBuffer();
        title.append("<font color='"); //根据皮肤调整标题颜色
        if (ThemeUtils.isDarkTheme()) {
            title.append(titleColorLight);
        } else {
            title.append(titleColorDark);
        }
        title.append("'>").append(context.getString(R.string.trade_password_title)).append("</font>");

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setCancelable(false);
        commonDialog.setDialogTitle(Html.fromHtml(title.toString()));
        commonDialog.setView(inputDialog);
        commonDialog.setCancelButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click cancel, dialog dismiss");
                KeyboardUtils.hideSoftInput(input);
            }
        });
        commonDialog.setConfirmButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.info("tag_trade_login : passwordDialog click confirm");
                TradeTimeUtils.setRememberPassword(inputDialog.getCheckState());
                String pwd = input.getText().toString().trim();

                if (TextUtils.isEmpty(pwd)) {
                    LogUtils.error("tag_trade_login : faild because password empty");
                    ToastUtils.show(String.format(context.getString(R.string.input_empty_error), context.getString(R.string.account_password)));
                    return;
                }

                KeyboardUtils.hideSoftInput(input);
                requestLogin(pwd, callback, false, false);
            }
        });
        (passwordDialog = commonDialog).show();

        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, 0);
            }
        }, 500);
    }
}
