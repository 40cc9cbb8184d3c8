/*
 * Collects the account name that the phone is to be bound to and hands it to a LoginPresenter of
 * its own. startActivity passes the phone and code as extras. initLayout shows the phone, creates
 * the presenter with this activity as its UserInfoView and checks the input on the button. The
 * presenter answers through the UserInfoView callbacks, which drive a waiting dialog and toasts.
 * onDestroy detaches the presenter.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.mine.presenter.LoginPresenter;
import com.wl.trade.mine.view.UserInfoView;

/**
 * Opened when an SMS-code login finds no account for the phone (the server's code 400): the user
 * names the account to bind the phone to, confirms with a new SMS code and the binding is sent
 * (LoginPresenter.bindAccount), which opens the main screen once it is done.
 */
public class ThirdBindActivity extends BaseActivity<BasePresenter> implements UserInfoView {
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_CODE = "code";

    /**
     * Separate from the base class's presenter. It is created in initLayout and detached in
     * onDestroy.
     */
    private LoginPresenter loginPresenter;

    public static void startActivity(Context context, String phone, String code) {
        Intent intent = new Intent(context, ThirdBindActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_CODE, code);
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
    public int getLayoutResource() {
        return R.layout.activity_third_bind;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.f10_bind_title));
        loginPresenter = new LoginPresenter(this);
        final String phone = getIntent().getStringExtra(EXTRA_PHONE);
        TextView tvPhone = view.findViewById(R.id.tvBindPhone);
        tvPhone.setText(phone);
        final EditText etAccount = view.findViewById(R.id.etBindAccount);
        view.findViewById(R.id.btnBindAccount).setOnClickListener(v -> {
            // The input is trimmed, so input of only spaces counts as empty.
            String bindId = etAccount.getText().toString().trim();
            if (TextUtils.isEmpty(bindId)) {
                // The account label fills the placeholder in the generic "input empty" message.
                ToastUtils.show(String.format(getString(R.string.input_empty_error), getString(R.string.f10_login_account)));
                return;
            }
            // The phone from the intent and the typed account go to the presenter; the waiting
            // dialog comes from its showUserLoading callback.
            loginPresenter.bindAccount(this, bindId, phone);
        });
    }

    @Override
    public void showUserInfo(UserBean user) {
    }

    @Override
    public void showUserError(int code, String message) {
        // The server's message is shown as it is.
        ToastUtils.show(message);
    }

    @Override
    public void hideUserLoading() {
        // Ends the dialog opened by showUserLoading.
        dismissWaiting();
    }

    @Override
    public void showUserLoading() {
        showWaiting(getString(R.string.quotation_loading), true);
    }

    @Override
    public void showUserMessage(String messages) {
        ToastUtils.show(messages);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy keeps later presenter callbacks away from this
        // destroyed view.
        loginPresenter.detachView();
        super.onDestroy();
    }
}
