/*
 * Logs a user in by password, by mobile token or by SMS code, and binds an account after SMS
 * verification. Every successful login goes through onLoginSuccess, which merges settings stored
 * on the device for that user, saves the session, reloads the profile, releases cached assets and
 * posts account events. The presenter keeps its own UserInfoView, set in the constructor and
 * checked for null before each use. VerifyLoginListener and ThirdBindCallback reach into that view
 * and into onLoginSuccess to finish the SMS flow.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.net.ApiException;
import com.westock.common.utils.EncryptUtils;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.common.event.AccountChangedEvent;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.event.LevelHolder;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.main.util.VerifyCodeHelper;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.UserInfoView;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.trade.net.asset.AssetManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 登录逻辑，如果登录成功，统一保存用户，添加其他操作
 */
public class LoginPresenter extends BasePresenter {
	/**
	 * Held apart from the base class's view and may be null. Every use in this package checks it
	 * first.
	 */
	final UserInfoView view;

	public LoginPresenter(UserInfoView view) {
		this.view = view;
	}

	/**
	 * Copies device-side settings from a stored copy of the same user onto the fresh login result.
	 * It does nothing when nothing is stored or the stored text parses to null. The fresh user
	 * needs a non-empty id for any match.
	 */
	private void restoreLoggedInUserInfo(UserBean user) {
		String msg = PreferenceUtils.getString("LOGGED_IN_USERS");
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		List<UserBean> users = JsonUtils.fromJson(msg, List.class, UserBean.class);
		if (users == null) {
			return;
		}
		// Stops at the first stored entry with the same user id; any later duplicates are ignored.
		for (int i = 0; i < users.size(); i++) {
			UserBean u = users.get(i);
			if (!TextUtils.isEmpty(user.getUserId()) && user.getUserId().equals(u.getUserId())) {
				user.setMark(u.isMark());
				user.setLaunchAdId(u.getLaunchAdId());
				user.setLoginFollowAllGroupId(u.getLoginFollowAllGroupId());
				user.setMarketLevelHk(u.getMarketLevelHk());
				user.setMarketLevelUs(u.getMarketLevelUs());
				user.setUsExpiringTime(u.getUsExpiringTime());
				user.setRememberTradePassword(u.isRememberTradePassword());
				user.setFundAccount(u.getFundAccount());
				break;
			}
		}
	}

	/**
	 * Package-private so that ThirdBindCallback can finish an SMS login in the same way.
	 */
	final void onLoginSuccess(UserBean user, String mobile, Context context, String from) {
		user.setLoginUserName(mobile);

		// Must run before saveUser, so that the merged settings are part of what gets saved.
		restoreLoggedInUserInfo(user);

		UserSession.saveUser(context, user, mobile);
		fetchUserInfo(context);

		// Assets are released before AccountChangedEvent is posted. The event is sticky, so
		// screens created later still receive it.
		AssetManager.getInstance().release();
		EventBus.getDefault().postSticky(new AccountChangedEvent());
		EventBus.getDefault().post(new LevelHolder(1));
	}

	public void fetchUserInfo(final Context context) {
		Subscription subs = RetrofitClient.getInstance()
				.getUserInfo().observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<UserBean>(context) {
					@Override
					public void onNext(UserBean user) {
						// The real name is saved even when no view is attached.
						PreferenceUtils.putString("user_real_name", user.getName());
						if (view != null) {
							view.hideUserLoading();
							view.showUserInfo(user);

						}
					}

					@Override
					public void onError(Throwable e) {
						if (view != null) {
							view.hideUserLoading();
							view.showUserMessage(e.getMessage());
						}
					}
				});
		addSubscription(subs);
	}

	/**
	 * The password is encrypted with EncryptUtils before sending. On success the account as typed
	 * becomes the stored login name.
	 */
	public void loginByPassword(final Context context, final String account, String passWord, String imageCode, final String from) {
		if (view != null) {
			view.showUserLoading();
		}

		Subscription s = RetrofitClient.getInstance()
				.loginByPassword(account, EncryptUtils.encrypt(passWord), imageCode)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<UserBean>(){
					@Override
					public void onNext(UserBean response) {
						onLoginSuccess(response, account, context, from);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (view != null) {
							view.hideUserLoading();
						}
						// A server error posts QuoteHolder(105, ...) and shows its code and
						// message, but only while a view is attached. Other errors show a generic
						// retry toast. Every error is logged and reported.
						if (e instanceof ApiException) {
							ApiException ae = (ApiException) e;
							if (view != null) {
								EventBus.getDefault().post(new QuoteHolder(105, ae.getCode(), ae.getMessage()));
								view.showUserError(ae.getCode(), ae.getMessage());
							}
						} else {
							ToastUtils.showToast(ResourceHelper.getString(R.string.login_fail_try_again_please));
						}
						LogUtils.e(e, e.getMessage());
						CrashReport.postCatchedException(e);
					}
						});
		addSubscription(s);
	}


	/**
	 * Only opens the SMS dialog; VerifyLoginListener performs the login once a code is entered.
	 */
	public void loginWithVerifyCode( String phone, Context context, String from) {
		VerifyCodeHelper vch = new VerifyCodeHelper();
		vch.setPhone(phone);
		vch.setCallback(new VerifyLoginListener(this, context, from));
		vch.show();
	}

	/**
	 * After SMS verification, binds bindId using the code. Success shows a toast and opens
	 * MainActivity.
	 */
	public void bindAccount(Context context, String bindId, String phone) {
		VerifyCodeHelper vch = new VerifyCodeHelper();
		vch.setPhone(phone);
		vch.setCallback(new VerifyCodeHelper.Callback() {
			@Override
			public void onVerified(String phone, String smsCode) {
				Subscription s = SecurityRetrofit.getInstance()
						.bindAccount(bindId, smsCode)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ResultSubscriber<Object>() {
							@Override
							public void onNext(Object object) {
								ToastUtils.showToast(ResourceHelper.getString(R.string.account_binder_success));
								MainActivity.start(context);
							}

							@Override
							public void onError(Throwable e) {
								super.onError(e);
								if (e instanceof ApiException) {
									// A server error with an empty message falls back to the
									// generic binding-failure text.
									ToastUtils.showToast(TextUtils.isEmpty(e.getMessage()) ? ResourceHelper.getString(R.string.account_binder_fail) : e.getMessage());
								} else {
									ToastUtils.showToast(ResourceHelper.getString(R.string.account_binder_fail));
								}
								LogUtils.e(e, e.getMessage());
								CrashReport.postCatchedException(e);
							}
						});
				addSubscription(s);
			}
		});
		vch.show();
	}

	/**
	 * Follows the same flow as loginByPassword, except the token is encrypted and phone becomes
	 * the stored login name. Non-server errors show the binding-failure text rather than the retry
	 * text.
	 */
	public void loginByMobile(final Context context, final String accountSid, String token, String phone, String code, String countryCode, final String from) {
        if (view != null) {
            view.showUserLoading();
        }

        Subscription s = RetrofitClient.getInstance()
                .loginByMobile( accountSid, EncryptUtils.encrypt(token), phone, code, countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserBean>(){
                    @Override
                    public void onNext(UserBean response) {
                        onLoginSuccess(response, phone, context, from);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.hideUserLoading();
                        }
                        if (e instanceof ApiException) {
                            ApiException ae = (ApiException) e;
                            if (view != null) {
                                EventBus.getDefault().post(new QuoteHolder(105, ae.getCode(), ae.getMessage()));
                                view.showUserError(ae.getCode(), ae.getMessage());
                            }
                        } else {
							ToastUtils.showToast(ResourceHelper.getString(R.string.account_binder_fail));
                        }
                        LogUtils.e(e, e.getMessage());
                        CrashReport.postCatchedException(e);
                    }
                });
        addSubscription(s);
    }

}
