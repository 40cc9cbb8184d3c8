/*
 * A login form, with its own presenter, created in onViewCreated and detached in onDestroyView.
 * submit checks the fields, puts the chosen calling code before an account made only of digits,
 * and calls the presenter. The presenter reports back through the UserInfoView callbacks: loading
 * turns the button off and on, errors go under the form, and success posts the login code and
 * closes the screen. An EventBus subscription lives between view creation and view destruction, so
 * the form also hears a passed identity check and accounts handed to it from elsewhere.
 */
package com.wl.trade.mine.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wl.trade.R;
import com.wl.trade.common.event.AuthStatusEvent;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.event.MarketMoreEvent;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.presenter.LoginPresenter;
import com.wl.trade.mine.view.activity.CountryCodeActivity;
import com.wl.trade.mine.view.UserInfoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The login form: account and password go to LoginPresenter.loginByPassword; the server's answer
 * (a refused password among others) is shown under the form. Once the user is saved and the user
 * info is fetched, the login (QuoteHolder 101) is posted and the screen closes, back to the page
 * that opened it or to the main screen.
 */
public class LoginFragment extends Fragment implements UserInfoView {
    /**
     * Both arguments are read with a default of false, so a fragment built without arguments
     * prefills the last account and opens the main screen after login.
     */
    private static final String ARG_ADD_USER = "add_user";
    private static final String ARG_BACK_AFTER_LOGIN = "back_after_login";
    /** QuoteHolder code of a login, as MainHeaderBar and the trade tab read it. */
    private static final int CODE_LOGIN = 101;
    /**
     * The request code that onActivityResult checks before it takes a calling code from
     * CountryCodeActivity.
     */
    private static final int REQUEST_COUNTRY_CODE = 1;

    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvLoginError;
    private TextView tvRegion;
    private LoginPresenter presenter;

    public static LoginFragment newInstance(boolean addUser, boolean backAfterLogin) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_ADD_USER, addUser);
        args.putBoolean(ARG_BACK_AFTER_LOGIN, backAfterLogin);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter for each view. The old one is detached in onDestroyView.
        presenter = new LoginPresenter(this);
        etAccount = view.findViewById(R.id.etLoginAccount);
        etPassword = view.findViewById(R.id.etLoginPassword);
        btnLogin = view.findViewById(R.id.btnLoginSubmit);
        tvLoginError = view.findViewById(R.id.tvLoginError);
        // Another user is added with an empty form; otherwise the last user's name is offered.
        if (!isAddUser()) {
            etAccount.setText(PreferenceUtils.getString("last_user_name"));
        }
        btnLogin.setOnClickListener(v -> submit());
        tvRegion = view.findViewById(R.id.tvLoginRegion);
        // The picked code comes back through onActivityResult, which writes it into tvRegion.
        // submit later reads it from there.
        tvRegion.setOnClickListener(v -> CountryCodeActivity.startForResult(this, REQUEST_COUNTRY_CODE));
        // The view can be created again while the fragment lives, for example coming back from the
        // back stack. The check keeps a second register from throwing, and onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean isAddUser() {
        return getArguments() != null && getArguments().getBoolean(ARG_ADD_USER, false);
    }

    private void submit() {
        // Both fields are trimmed, so a password of only spaces counts as empty.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(String.format(getString(R.string.input_empty_error), getString(R.string.f10_login_account)));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(String.format(getString(R.string.input_empty_error), getString(R.string.account_password)));
            return;
        }
        // The last attempt's error is hidden before the new attempt, so only the current answer is
        // shown.
        tvLoginError.setVisibility(View.GONE);
        // a phone number signs in with its calling code before it
        if (TextUtils.isDigitsOnly(account)) {
            account = tvRegion.getText().toString().replace("+", "") + account;
        }
        presenter.loginByPassword(requireContext(), account, password, "", "login");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, the result code and the calling code must all pass before the region
        // label changes. A cancelled pick leaves it as it was.
        String code = CountryCodeActivity.getExtraCountryCode(data);
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(code)) {
            tvRegion.setText(NumberFormatUtils.formatRegionCode(code));
        }
    }

    @Override
    public void showUserInfo(UserBean user) {
        // The answer can arrive after the fragment has left its activity. In that case there is
        // nothing to close or start.
        if (getActivity() == null) {
            return;
        }
        // The login is posted before the activity finishes, so pages that listen, such as the mine
        // page, refresh while this screen closes.
        EventBus.getDefault().post(new QuoteHolder(CODE_LOGIN));
        boolean backAfterLogin = getArguments() != null && getArguments().getBoolean(ARG_BACK_AFTER_LOGIN, false);
        if (!backAfterLogin) {
            MainActivity.start(getActivity());
        }
        getActivity().finish();
    }

    @Override
    public void showUserError(int code, String message) {
        // The server's message is shown as it is. Only an empty one is replaced by the generic
        // retry text.
        tvLoginError.setText(TextUtils.isEmpty(message) ? getString(R.string.login_fail_try_again_please) : message);
        tvLoginError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUserLoading() {
        btnLogin.setEnabled(true);
    }

    @Override
    public void showUserLoading() {
        // The button stays off until hideUserLoading, so one login cannot be submitted twice.
        btnLogin.setEnabled(false);
    }

    @Override
    public void showUserMessage(String messages) {
        if (!TextUtils.isEmpty(messages)) {
            ToastUtils.show(messages);
        }
    }

    /** The identity check that a login may ask for passed (1402): the login is done. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthStatusEvent event) {
        if (event.getCode() == 1402 && getActivity() != null) {
            getActivity().finish();
        }
    }

    /** An account handed to the form: it is shown with an empty password, ready to sign in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketMoreEvent event) {
        // Events can still arrive when there is no form, and an empty account leaves the form as
        // it was.
        if (TextUtils.isEmpty(event.getAccount()) || etAccount == null) {
            return;
        }
        etAccount.setText(event.getAccount());
        etPassword.setText("");
        tvLoginError.setVisibility(View.GONE);
        etPassword.requestFocus();
    }

    @Override
    public void onDestroyView() {
        // The subscription ends with the view, matching the register in onViewCreated.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
