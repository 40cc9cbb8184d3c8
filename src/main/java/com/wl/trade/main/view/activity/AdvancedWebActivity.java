/*
 * A web screen that loads an address prepared by startActivity, with the language pair from
 * preferences added to the query. initLayout sets up the title bar (title, close, optional share
 * icon), hooks the chrome client up to the progress bar and title, then loads the page. Activity
 * results are passed on to ActivityResultDispatcher so listeners outside the activity receive
 * them. The web view is paused, resumed and released along with the activity.
 */
package com.wl.trade.main.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.view.fragment.ActivityResultDispatcher;
import com.wl.trade.main.view.widget.MyAdvancedWebView;

/**
 * The app's web page screen (it follows the app's skin; AdvancedWebNotSkinActivity is the one that
 * does not). It loads the address given, with the app's language and country added, under a
 * title bar showing the given title, or the page's own when none was given. Back goes back in the
 * page's history first; the close mark leaves at once. A page opened with a share title offers
 * to share its address.
 */
public class AdvancedWebActivity extends BaseActivity<BasePresenter<?>> {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHARE_TITLE = "shareTitle";
    public static final String EXTRA_SHARE_LOGO = "shareLogo";

    private MyAdvancedWebView webView;
    private ProgressBar progressBar;

    public static void startActivity(Context context, String title, String url) {
        startActivity(context, title, url, null, null);
    }

    /** With a share title the page can be shared; the logo is the picture of the share. */
    public static void startActivity(Context context, String title, String url, String shareTitle, String shareLogo) {
        // A null context or an empty address opens nothing, and no error is shown.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, AdvancedWebActivity.class);
        // Starting from a context that is not an activity, such as the application, needs a new
        // task; started from an activity, the screen joins that activity's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TITLE, title);
        // The language is added only here, when the intent is built; initLayout loads the stored
        // extra as it is.
        intent.putExtra(EXTRA_URL, withLanguage(url));
        intent.putExtra(EXTRA_SHARE_TITLE, shareTitle);
        intent.putExtra(EXTRA_SHARE_LOGO, shareLogo);
        context.startActivity(intent);
    }

    /** Adds the app's language and country ("lang=zh-CN") to the address for the page. */
    private static String withLanguage(String url) {
        String lang = "lang=" + PreferenceUtils.getString("SP_LANGUAGE", "zh") + "-"
                + PreferenceUtils.getString("SP_COUNTRY", "CN");
        return url + (url.contains("?") ? "&" : "?") + lang;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.h10_activity_advanced_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        webView = view.findViewById(R.id.h10_web_view);
        progressBar = view.findViewById(R.id.h10_web_progress);
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        // The given title is set at once; a null or empty one is replaced later by the page's
        // title in onReceivedTitle.
        appNavBar.setTitle(title);
        appNavBar.setIvCloseVisibility(View.VISIBLE);
        appNavBar.setIvClose(v -> finish());
        final String shareTitle = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
        if (!TextUtils.isEmpty(shareTitle)) {
            // Without a share title the right icon is hidden, so only pages opened with one can be
            // shared.
            appNavBar.setRightIcon(R.drawable.icon_share, v -> share(shareTitle));
        } else {
            appNavBar.setIvRightVisibility(false);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setActivity(this);
        // An inner-class client of this same view instance (webView.new), extended here to drive
        // the progress bar and the fallback title.
        webView.setWebChromeClient(webView.new FileChooserChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once loading reaches 100, and shown again when a later load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Checks the title captured from the intent, so a title passed in is never
                // replaced by the page's.
                if (TextUtils.isEmpty(title)) {
                    appNavBar.setTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** Shares the page's address under the share title through the apps that send text. */
    private void share(String shareTitle) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        // The address is read at share time, so the shared link is the page the user has navigated
        // to, not the one first loaded.
        send.putExtra(Intent.EXTRA_TEXT, shareTitle + " " + webView.getUrl());
        startActivity(Intent.createChooser(send, shareTitle));
    }

    @Override
    public void onBackPressed() {
        // webView is null after onDestroy. Back moves within the page while it has history,
        // otherwise it leaves the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the dispatcher after the base class has handled it; whether a
        // listener claimed it is ignored here.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Paused before super and resumed after it, so the view stops while the activity is still
        // active and starts again only once the activity has resumed.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Released and set to null, so later back presses and lifecycle calls find no view and
            // do nothing.
            webView.release();
            webView = null;
        }
        super.onDestroy();
    }
}
