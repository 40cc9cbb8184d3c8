/*
 * Static launchers that open in-app web pages. Each one builds an address from a base constant in
 * TradeConstants, WebConstants or the app configuration, plus a path and query, and starts
 * AdvancedWebActivity with a title, usually taken from a string resource. The two NotSkin variants
 * start AdvancedWebNotSkinActivity instead. Pages tied to the user are opened from the onSuccess
 * callback of TradeLoginManager.checkLogin, and trade pages nest checkTradeLogin inside it; in
 * those callbacks parameters are appended as base, then user, then trade. The class keeps no state
 * apart from envType, which is read from preferences once.
 */
package com.wl.trade.main.help;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.westock.common.helper.PermissionHelper;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.appconfig.AppConfigManager;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.constant.WebConstants;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.UrlUtils;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.main.view.activity.AdvancedWebNotSkinActivity;
import com.wl.trade.main.view.widget.CommonDialog;

/**
 * Web帮助
 */
public class WebPageLauncher {
    // 当前H5环境
    public static int envType = PreferenceUtils.getPreferences().getInt("ENV", 4);

    //直接打开webview
    public static void openWebPage(Context context, String title, String url) {
        // Title and url are passed through unchanged and nothing is appended, so the caller must
        // supply the complete address.
        AdvancedWebActivity.startActivity(context, title, url);
    }

    public static void openStockReceive(Context context) {
        // The query is fixed (_appAdd=100). No login check runs and no base or user parameters are
        // added.
        String url = TradeConstants.H5_URL + "apph5/usStockReceive.html?_appAdd=100";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.goto_receive_access), url);
    }

    /**
     * 跳到用户协议
     */
    public static void openUserAgreement(Context context) {
        String title = context.getString(R.string.user_proxy);
        // share=0 is written into the address directly. No login check runs and nothing is
        // appended, so the address never depends on the user.
        String url = TradeConstants.WEB_BASE_URL + "file/userAgreement.html?share=0";
        AdvancedWebActivity.startActivity(context, title, url);
    }

    /**
     * Same title and address as openUserAgreement, but the address is logged at error level and
     * then started in AdvancedWebNotSkinActivity.
     */
    public static void openUserAgreementNotSkin(Context context) {
        String title = context.getString(R.string.user_proxy);
        String url = TradeConstants.WEB_BASE_URL + "file/userAgreement.html?share=0";
        Log.e("result", "goUserProxyNotSkin: " + url);
        AdvancedWebNotSkinActivity.startActivity(context, title, url);
    }

    /**
     * 跳到牛熊证风险
     */
    public static void openWarrantRiskPage(Context context) {
        String url = TradeConstants.H5_URL + "apph5/socketWheelIndex.html";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.warrant_risk_page_title), url);
    }

    /**
     * 跳到账户付款
     */
    public static void openAccountPointHelp(Context context) {
        // The help-centre article is chosen by its id query, with device=android added; no login
        // check is made.
        String url = TradeConstants.HELP_URL + "helpDetail?id=14&device=android";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.account_piad_point), url);
    }

    /**
     * 跳到开户赠股
     */
    public static void openOpenAmountGift(Context context, String url) {
        String url1 = TradeConstants.H5_URL + "wap/event/newRewardActivity_1015.html?_appAdd=100&share=0";
        // The page address comes from AppConfigManager.getConfigurations2().getOpenAmountGift()
        // and the title is empty.
        AdvancedWebActivity.startActivity(context, "", AppConfigManager.getConfigurations2().getOpenAmountGift());

    }

    /**
     * 跳到开户须知
     */
    public static void openAccountOpenHelp(Context context) {
        // Help article selected by id with device=android, built the same way as
        // openAccountPointHelp.
        String url = TradeConstants.HELP_URL + "helpDetail?id=464&device=android";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.account_open_point), url);

    }

    /**
     * 跳到储蓄金额页面
     */
    public static void openSaveMoney(final Context context) {
        // The page is started from onSuccess of the login check; no other callback method is
        // overridden, so only that path opens anything here.
        TradeLoginManager.create(context).checkLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                String url = TradeConstants.ACCOUNT_URL + "userCenter/deposit?share=0";
                // Base parameters are appended first and user parameters second. The trade-gated
                // pages below use the same chain and then add trade parameters last.
                url = UrlUtils.appendBaseParams(url);
                url = UrlUtils.appendUserParams(url);
                AdvancedWebActivity.startActivity(context, context.getString(R.string.title_save_money), url);
            }
        });
    }

	/**
     * 跳转交易忘记密码
	 *
	 * @param context
	 */
	public static void openForgetPassword(Context context) {
		// The address is fixed and opened without a login check or appended parameters.
		String url = TradeConstants.ACCOUNT_URL + "forgetPassword?share=0";
		AdvancedWebActivity.startActivity(context, context.getString(R.string.forget_pwd_title), url);
	}

	/**
	 * 投资关系评估
	 *
	 * @param context
	 */
	public static void openRiskEvaluation(Context context, boolean isFinish) {
		// When isFinish is true this picks the private evaluation page, whose query has no
		// share=0. Otherwise it picks the public page with share=0. Both use the same title.
		String url = isFinish ? TradeConstants.H5_URL + "wap/fund/riskEvaluationPrivate.html?_appAdd=100" : TradeConstants.H5_URL + "wap/fund/riskEvaluation.html?_appAdd=100&share=0";
		AdvancedWebActivity.startActivity(context, context.getString(R.string.fund_risk_evaluation), url);
	}

	/**
	 * 提额
	 *
	 * @param context
	 */
	public static void openFinancingLimit(final Context context) {
		// One manager is created and captured as final so the nested callbacks can reuse it for
		// checkTradeLogin after the first login check.
		final TradeLoginManager loginManager = TradeLoginManager.create(context);
		loginManager.checkLogin(new LoginCallback() {
			@Override
			public void onSuccess() {
				// Runs only after the login check succeeds. The fund account is loaded, and
				// everything after this point depends on the bean handed to onResult.
				FundAccountLoader.loadFundAccount().subscribe(new ResultSubscriber<FundAccountBean>() {
					@Override
					public void onResult(FundAccountBean data) {
						// The base subscriber's onResult runs before the account type is
						// inspected.
						super.onResult(data);
						// A cash account is sent to a dialog offering a phone call instead of the
						// funding page; any other account moves on to the trade login check.
						if (data.isCashAccount()) {
							CommonDialog commonDialog = new CommonDialog(context);
							commonDialog.setMessage(R.string.upgrade_account_msg);
							commonDialog.setNegativeButton(R.string.cancel, null);
							commonDialog.setPositiveButton(R.string.btn_call, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_DIAL only fills the dialer with the number and the
                                    // user still places the call, so the app needs no call
                                    // permission for this intent.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:852-12345678"));
                                    context.startActivity(intent);
                                }
							});
							commonDialog.show();
							// Without this return, the trade login check and the funding page
							// below would also run behind the dialog.
							return;
						}
						// The trade login is checked with false as the second argument, and the
						// funding page is built only inside its success callback.
						loginManager.checkTradeLogin(new LoginCallback() {
							@Override
							public void onSuccess() {
								String url = TradeConstants.USER_H5_URL + "usercenter/applyFunding.html?share=0";
								url = UrlUtils.appendBaseParams(url);
								url = UrlUtils.appendUserParams(url);
								// Trade parameters are appended after base and user parameters,
								// matching the order used on every trade-gated page in this class.
								url = UrlUtils.appendTradeParams(url);
								AdvancedWebActivity.startActivity(context, context.getString(R.string.improve_financing_limit), url);
							}
						}, false);
					}
				});
			}
		});
	}

	/**
	 * 购买行情
	 *
	 * @param context
	 */
	public static void openBuyMarketAccess(final Context context) {
		final TradeLoginManager loginManager = TradeLoginManager.create(context);
		loginManager.checkLogin(new LoginCallback() {
			@Override
			public void onSuccess() {
				// The trade login is checked only after the ordinary login succeeds, so the two
				// checks run one after the other and the page opens in the inner callback.
				loginManager.checkTradeLogin(new LoginCallback() {
					@Override
					public void onSuccess() {
						String url = TradeConstants.ACCOUNT_URL + "userCenter/buyRealtime?share=0";
						url = UrlUtils.appendBaseParams(url);
						url = UrlUtils.appendUserParams(url);
						url = UrlUtils.appendTradeParams(url);
						AdvancedWebActivity.startActivity(context, context.getString(R.string.title_buy_market_access), url);
					}
				}, false);
			}
		});
	}

    /**
     * 跳注册页面页面
     *
     * @param context
     */
    public static void openRegister(Context context, String title, String email) {
        // Fixed register address with share=0 and the register title resource, opened without a
        // login check.
        String url = TradeConstants.ACCOUNT_URL + "register?share=0";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_register), url);
    }

    /**
     * 投资关系评估
     *
     * @param context
     */
    public static void openRiskAssess(final Context context) {
        // Risk assessment needs only the ordinary login. The address gets base parameters only and
        // carries no share=0.
        final TradeLoginManager loginManager = TradeLoginManager.create(context);
        loginManager.checkLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                String url = TradeConstants.ACCOUNT_URL + "userCenter/riskAssess";
                url = UrlUtils.appendBaseParams(url);
                AdvancedWebActivity.startActivity(context, context.getString(R.string.risk_evaluation), url);
            }
        });
    }

    /**
     * 打开安全设置
     *
     * @param context
     */
    public static void openSecuritySettings(Context context) {
        TradeLoginManager loginManager = TradeLoginManager.create(context);
        // The page opens only when a trade token is already held. Otherwise the method returns
        // without a prompt, a dialog or a login request.
        if (loginManager.hasTradeToken()) {
            String url = TradeConstants.ACCOUNT_URL + "userCenter/security?share=0";
            url = UrlUtils.appendBaseParams(url);
            // The final address is logged at debug level before the page starts.
            LogUtils.d("安全设置：" + url);
            AdvancedWebActivity.startActivity(context, context.getString(R.string.security_settings), url);
        }
    }


    /**
     * 打开客户服务
     *
     * @param context
     */
    public static void openCustomerService(Context context, boolean isLogin) {
        // The address ends in a bare '?' with no query, and no login check is made; isLogin is not
        // read.
        AdvancedWebActivity.startActivity(context, context.getResources().getString(R.string.setting_customer_service), TradeConstants.H5_URL + "createAccount/contactService?");

    }

    /**
     * 打开交易-->存取资金
     *
     * @param context
     */
    public static void openTradeDeposit(Context context) {
        // A single manager instance serves both nested checks, as in openFinancingLimit.
        final TradeLoginManager loginManager = TradeLoginManager.create(context);
        loginManager.checkLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                loginManager.checkTradeLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // Both the ordinary and the trade login have passed before this address is
                        // built. It uses the withdraw path with the title_deposite title.
                        String url = TradeConstants.ACCOUNT_URL + "userCenter/withdraw?share=0";
                        url = UrlUtils.appendBaseParams(url);
                        url = UrlUtils.appendUserParams(url);
                        url = UrlUtils.appendTradeParams(url);
                        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_deposite), url);
                    }
                }, false);
            }
        });
    }


    public static void openAccountWithCameraPermission(final Context context, final int title) {
        // context is cast to Activity, so passing a non-Activity Context throws
        // ClassCastException. The page is opened once permission is granted.
        PermissionHelper.requestCameraPermission((Activity) context,
                context.getString(R.string.open_account_need_camera_permission),
                new PermissionHelper.PermissionCallback() {
                    // The title resource id is resolved to text only when permission is granted,
                    // and then passed to openCreateAccount.
                    @Override
                    public void onGranted() {
                        openCreateAccount(context, context.getString(title));
                    }

                    // On denial this callback does nothing, so no page opens and no message is
                    // shown from here.
                    @Override
                    public void onDenied() {
                    }
                });
    }

    /**
     * 打开开户页面
     *
     * @param context
     * @param title
     */
    public static void openCreateAccount(final Context context, final String title) {
        // The version query value is a fixed literal. Base parameters are appended after it, and
        // no login check runs.
        String url = TradeConstants.ACCOUNT_URL + "createAccount/index?share=0&version=" + "\uD83D\uDC2E";
        url = UrlUtils.appendBaseParams(url);
        AdvancedWebActivity.startActivity(context, title, url);


    }

    /**
     * 打开转仓页面
     *
     * @param context
     */
    public static void openTransfer(final Context context, final String title) {
        // The transfer page gets base parameters only, with no share=0 and no login check. The
        // title comes from the caller.
        String url = TradeConstants.ACCOUNT_URL + "createAccount/transfer";
        url = UrlUtils.appendBaseParams(url);
        AdvancedWebActivity.startActivity(context, title, url);

    }

    /**
     * 打开标题页面
     *
     * @param context
     * @param title
     */
    public static void openTitledPage(final Context context, final String title, final String url) {
        // Plain pass-through; it behaves exactly like openWebPage.
        AdvancedWebActivity.startActivity(context, title, url);
    }

    /**
     * 打开港股转股
     *
     * @param context
     */
    public static void openExchangeStock(Context context) {
        // Only the ordinary login gates this page, and only base parameters are appended, inline
        // in the startActivity call.
        TradeLoginManager loginManager = TradeLoginManager.create(context);
        loginManager.checkLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                String url = TradeConstants.ACCOUNT_URL + "userCenter/transferStock?share=0";
                AdvancedWebActivity.startActivity(context, context.getString(R.string.title_exchange_stock), UrlUtils.appendBaseParams(url));
            }
        });
    }

    public static void openAbout(Context context) {
        // Fixed address with no parameters appended and no login check.
        String url = TradeConstants.ACCOUNT_URL + "userCenter/about";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.about_westock), url);
    }


    public static void openCertification(Context context) {
        // The address is read from the app configuration at call time and the title is empty.
        AdvancedWebActivity.startActivity(context, "", AppConfigManager.getConfigurations2().getCertificationUrl());
    }

    //交易计算方法
    public static void openCalculationMethod(Context context, String text) {
        String url;
        // envType is read once, when the class loads, with a default of 4. Only the value 1
        // selects the dev page; here both are served by the help server the setting names.
        if (envType == 1) {
            url = TradeConstants.HELP_URL + "helpDetail?id=495";// 港股计算方法dev
        } else {
            url = TradeConstants.HELP_URL + "helpDetail?id=495"; // 港股计算方法prod
        }
        AdvancedWebActivity.startActivity(context, context.getString(R.string.calculation_method), url);

    }

    public static void openHelpArticle422(Context context) {
        // Mobile-site help article chosen by its aid query; the title is empty.
        AdvancedWebActivity.startActivity(context, "", TradeConstants.MOBILE_SITE_URL + "m/help/info?aid=422");
    }

    /**
     * 授权(陈述)
     *
     * @param context
     */
    public static void openAuthorizeList(Context context) {
        String url = TradeConstants.WEB_BASE_URL + "app/authorizeList.html";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.customer_power), url);
    }

    /**
     * 跳转到股票详情页面
     *
     * @param context
     * @param name
     * @param symbol
     */
    public static void openStockPage(Context context, String name, String symbol) {
        // Both name and symbol must be non-empty. If either is null or "", the method returns and
        // nothing opens.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(symbol)) {
            return;
        }
        String url;
        String cid = symbol;
        // A Hong Kong symbol loses its suffix and at most one leading zero, then gets the HK
        // prefix: 00700.HK becomes 00700, then 0700, giving cid HK0700.
        if (symbol.endsWith(".HK")) {
            String symbolTmp = symbol.replace(".HK", "");
            if (symbolTmp.startsWith("0")) {
                symbolTmp = symbolTmp.replaceFirst("0", "");
            }
            cid = "HK" + symbolTmp;
        }
        // This test is on cid, so a US symbol such as AAPL.US becomes AAPL. A symbol with any
        // other suffix, such as 600000.SH, is used unchanged.
        if (cid.endsWith(".US")) {
            cid = (cid.replace(".US", ""));
        }
        //股票链接
        url = TradeConstants.STOCK_PAGE_URL + cid + ".html";
        // The title uses the original symbol, not cid, so the user sees the symbol as passed in,
        // for example "Name 00700.HK".
        AdvancedWebActivity.startActivity(context, name + " " + symbol, url);
    }


    /**
     * 经纪商服务协议及中登账户协议
     *
     * @param context
     */
    public static void openFundAgreement(Context context) {
        String url = TradeConstants.H5_URL + "wap/fund/fundAgreement.html?_appAdd=100&share=0";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_fund_agreement), url);
    }

    /**
     * 资金存取风险声明
     *
     * @param context
     */
    public static void openFundCashRisk(Context context) {
        // Fixed risk statement page under WEB_BASE_URL, with no query and no login check.
        String url = TradeConstants.WEB_BASE_URL + "gaotenRiskTxt.html";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_fund_cash_risk), url);
    }

    /**
     * 交易规则
     *
     * @param context
     * @param productId
     */
    public static void openGaotenTradeRules(Context context, String productId) {
        // productId is concatenated without encoding. A null productId becomes the text "null"
        // through Java string concatenation.
        String url = TradeConstants.H5_URL + "wap/fund/gaotenTradeRules.html?productId=" + productId;
        AdvancedWebActivity.startActivity(context, context.getString(R.string.trade_rule), url);
    }

    /**
     * 基金购买问卷
     *
     * @param context
     */
    public static void openFundQuestion(Context context) {
        // Opens a mobile-site help list selected by sid, under the fund question title.
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_fund_question), TradeConstants.MOBILE_SITE_URL + "m/help/list?sid=71");
    }

	/**
	 * 安全保障
	 *
	 * @param context
	 */
	public static void openFundSafePage(Context context) {
		// Mobile-site help article chosen by aid, with no login check.
		String url = TradeConstants.MOBILE_SITE_URL + "m/help/info?aid=118";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.title_fund_safe_page), url);
	}

    /**
     * 交易规则
     *
     * @param context
     * @param productId
     */
    public static void openFundTradeRules(Context context, String productId) {
        // Same pattern as openGaotenTradeRules, but on the tradeRules page with share=0 placed
        // before productId.
        String url = TradeConstants.H5_URL + "wap/fund/tradeRules.html?share=0&productId=" + productId;
        AdvancedWebActivity.startActivity(context, context.getString(R.string.trade_rule), url);
    }

    /**
     * 帮助页面
     *
     * @param context
     */
    public static void openHelp(Context context) {
        // Help-centre home with share=0 and device=android in its query.
        AdvancedWebActivity.startActivity(context, context.getString(R.string.activity_title_help), TradeConstants.HELP_URL + "help?share=0&device=android");
    }

    /**
     * 打开帮助详情(id=515)
     *
     * @param context
     * @param title
     */
    public static void openActivityRules515(Context context, String title) {
        // Differs from openActivityRules516 only in the id query; the title is supplied by the
        // caller.
        AdvancedWebActivity.startActivity(context, title, TradeConstants.HELP_URL + "helpDetail?activeName=29&sub_id=80&id=515");
    }

    /**
     * 打开帮助详情(id=516)
     *
     * @param context
     * @param title
     */
    public static void openActivityRules516(Context context, String title) {
        // Same address as openActivityRules515 except id=516.
        AdvancedWebActivity.startActivity(context, title, TradeConstants.HELP_URL + "helpDetail?activeName=29&sub_id=80&id=516");
    }

    /**
     * 基金活动页面
     */
    public static void openFundActivity(Context context) {
        // This page uses _appAdd=110 plus toGet=1, and the title is empty.
        String url = TradeConstants.H5_URL + "wap/event/fundActivity.html?_appAdd=110&toGet=1";
        AdvancedWebActivity.startActivity(context, "", url);
    }


    public static void openChangeInfo(Context context) {
        // Mobile-site help article chosen by aid; it shares this pattern with openIWantPay and
        // openClaimWithdrawal, which differ only in aid and title.
        String url = TradeConstants.MOBILE_SITE_URL + "m/help/info?aid=123";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.change_info), url);
    }

    public static void openIWantPay(Context context) {
        // Same pattern as openChangeInfo with a different aid.
        String url = TradeConstants.MOBILE_SITE_URL + "m/help/info?aid=121";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.i_want_pay), url);
    }

    public static void openClaimWithdrawal(Context context) {
        // Same pattern as openChangeInfo with a different aid.
        String url = TradeConstants.MOBILE_SITE_URL + "m/help/info?aid=122";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.claim_withdrawal), url);
    }

    //帮助中心
    public static void openHelpCategory(Context context) {
        // HELP_CENTER_URL is joined to a path that begins with its own '/', unlike the
        // TradeConstants bases, whose paths are appended without one.
        AdvancedWebActivity.startActivity(context,
                context.getString(R.string.activity_title_help),
                WebConstants.HELP_CENTER_URL + "/category?id=8");
    }

    public static void openUsOpenTimeInfo(Context context) {
        // Help detail chosen by id, with no device or share query.
        String url = TradeConstants.HELP_URL + "helpDetail?id=492";// 开盘收盘时间介绍
        AdvancedWebActivity.startActivity(context, context.getString(R.string.desc_pe_info_us_open_time), url);
    }

    public static void openPositionEarnings(Context context, String baseUrl) {
        // baseUrl is placed after '#', so it becomes the fragment of the address. It is read by
        // the page in the browser and is not sent to the server in the request.
        String url = TradeConstants.WEB_BASE_URL + "positionEarnings.html#" + baseUrl;
        AdvancedWebActivity.startActivity(context, context.getString(R.string.position_earnings), url);
    }

    public static void openAuthorizeAgree(Context context) {
        // Same base and title as openAuthorizeList, on the authorizeAgree page.
        String url = TradeConstants.WEB_BASE_URL + "app/authorizeAgree.html";
        AdvancedWebActivity.startActivity(context, context.getString(R.string.customer_power), url);
    }

    public static void openPickToBookRatio(Context context) {
        // Help detail chosen by id, opened with no login check.
        String url = TradeConstants.HELP_URL + "helpDetail?id=490";// 市净率介绍
        AdvancedWebActivity.startActivity(context, context.getString(R.string.desc_of_pick_to_book_ratio), url);
    }

    public static void openPrivacyPolicy(Context context) {
        // Same shape as openUserAgreement, on the privacy policy page.
        String title = context.getString(R.string.private_proxy);
        String url = TradeConstants.WEB_BASE_URL + "file/privacyPolicy.html?share=0";
        AdvancedWebActivity.startActivity(context, title, url);
    }

    public static void openPrivacyPolicyNotSkin(Context context) {
        // Same title and address as openPrivacyPolicy, but logged at error level and started in
        // AdvancedWebNotSkinActivity.
        String title = context.getString(R.string.private_proxy);
        String url = TradeConstants.WEB_BASE_URL + "file/privacyPolicy.html?share=0";
        Log.e("result", "goUserProxyNotSkin: " + url);
        AdvancedWebNotSkinActivity.startActivity(context, title, url);
    }

    // Trade pages: opening an account, the market's trade rules and the option positions.
    public static void openAccountPage(Context context) {
        // Delegates to openCreateAccount with the open-account title resource, so no camera
        // permission is requested on this path.
        openCreateAccount(context, context.getString(R.string.activity_title_open_account));
    }

    public static void openMarketRules(Context context) {
        // Base parameters are appended, but there is no login check, so the rules page opens for
        // any user.
        String url = UrlUtils.appendBaseParams(TradeConstants.ACCOUNT_URL + "userCenter/tradeRules?share=0");
        AdvancedWebActivity.startActivity(context, context.getString(R.string.trade_rule), url);
    }

    public static void openOptionPosition(final Context context) {
        // Only the ordinary login is checked here, even though trade parameters are appended
        // below.
        TradeLoginManager.create(context).checkLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                String url = TradeConstants.ACCOUNT_URL + "userCenter/optionPosition?share=0";
                // The nested calls apply base, then user, then trade parameters, the same order as
                // the step-by-step assignments in the other methods.
                url = UrlUtils.appendTradeParams(UrlUtils.appendUserParams(UrlUtils.appendBaseParams(url)));
                AdvancedWebActivity.startActivity(context, context.getString(R.string.trade_option_position), url);
            }
        });
    }

    // ---- records helper: the account centre's contact change and the insurance service pages

    /** Opens the account centre's page to change the bound phone number or mail address. */
    public static void openModifyContact(Context context) {
        // Only this method and openInsurancePage return early on a null context. The other methods
        // use context without a check.
        if (context == null) {
            return;
        }
        // share=0 is in the path before base parameters are appended, and no login check is made.
        String url = UrlUtils.appendBaseParams(TradeConstants.ACCOUNT_URL + "userCenter/modifyContact?share=0");
        AdvancedWebActivity.startActivity(context, context.getString(R.string.modify_contact), url);
    }

    /** Insurance: paying a policy's premium. */
    public static void openPayment(Context context) {
        // Each insurance method passes only a title resource id and a path; openInsurancePage
        // builds the address and opens it.
        openInsurancePage(context, R.string.records_insurance_payment, "insurance/payment");
    }

    /** Insurance: claims (settlement). */
    public static void openSettlement(Context context) {
        // Same helper with the settlement path and title.
        openInsurancePage(context, R.string.records_insurance_settlement, "insurance/settlement");
    }

    /** Insurance: changing the information of a policy. */
    public static void openInfoChange(Context context) {
        // Same helper with the infoChange path and title.
        openInsurancePage(context, R.string.records_insurance_info_change, "insurance/infoChange");
    }

    /**
     * Shared by the three insurance methods. The title is a resource id, resolved only after the
     * null check.
     */
    private static void openInsurancePage(Context context, int title, String path) {
        if (context == null) {
            return;
        }
        // The path gets ?share=0 and then base parameters, so insurance/payment becomes H5_URL
        // plus insurance/payment?share=0 before appendBaseParams runs.
        String url = UrlUtils.appendBaseParams(TradeConstants.H5_URL + path + "?share=0");
        AdvancedWebActivity.startActivity(context, context.getString(title), url);
    }
}
