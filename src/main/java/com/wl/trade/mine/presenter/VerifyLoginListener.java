/*
 * Takes the phone and SMS code from the verification dialog, shows the loading state and logs in
 * with them. ThirdBindCallback handles the result and reads presenter, context and tag from this
 * object. The subscription is registered on the presenter.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;

import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.main.util.VerifyCodeHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class VerifyLoginListener implements VerifyCodeHelper.Callback {
	final LoginPresenter presenter;
	final Context context;
	final String tag;

	VerifyLoginListener(LoginPresenter presenter, Context context, String tag) {
		this.presenter = presenter;
		this.context = context;
		this.tag = tag;
	}

	@Override
	public void onVerified(String phone, String smsCode) {
		if (presenter.view != null) {
			presenter.view.showUserLoading();
		}

		Subscription s = RetrofitClient.getInstance()
				.loginByVerifyCode(phone, smsCode)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ThirdBindCallback(this, phone, smsCode));
		presenter.addSubscription(s);
	}
}
