/*
 * Shows a web page in an in-app WebView under a nav bar, without skin switching. startActivity
 * appends a lang query parameter built from the stored language and country, then passes title and
 * URL as extras. onCreate binds the views before initView reads those extras, wires the nav bar's
 * close and back icons, sets up the WebView and loads the URL. onResume and onPause pass lifecycle
 * calls to the WebView and pair TCAgent page timing under the title plus "-H5". onDestroy blanks,
 * detaches and releases the WebView before the base teardown.
 */
package com.wl.trade.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tendcloud.tenddata.TCAgent;
import com.wl.trade.R;
import com.wl.trade.main.BaseNotSkinActivity;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.view.fragment.ActivityResultDispatcher;
import com.wl.trade.main.view.widget.MyAdvancedWebView;

/**
 * description: 通用WebView  不支持换肤的
 */
public class AdvancedWebNotSkinActivity extends BaseNotSkinActivity{

    /**
     * Intent extra keys; only EXTRA_TITLE and EXTRA_URL are written or read in this class.
     */
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_URL = "url";
    public static String EXTRA_ORIGINAL_URL = "originalUrl";
    public static String EXTRA_SHARE_TITLE = "shareTitle";
    public static String EXTRA_SHARE_LOGO = "shareLogo";
    public static String EXTRA_SHARE_IS_ENABLE = "shareIsEnable";
    /**
     * Static, so it keeps the last URL built by startActivity across all calls, not per screen.
     */
    static String URLString = "";

    @BindView(R.id.advWebView)
    MyAdvancedWebView webView;
    @BindView(R.id.flRoot)
    LinearLayout flRoot;


    /**
     * The URL from the launching intent, already carrying the lang parameter when started through
     * startActivity.
     */
    private String mFirstUrl;
    private String mCurrentTitle;
    private String mFirstTitle;

    /**
     * True between a TCAgent page start and its matching page end, so a start is never sent twice
     * in a row.
     */
    private boolean isPageStartCompleted = false;

    /**
     * 布局id
     */
    @Override
    public int getLayoutResource() {
        return R.layout.activity_advanced_web_not_skin;
    }

    /**
     * 是否使用新的架构组件
     */
    @Override
    public boolean useNewArchitecture() {
        return true;
    }


    private void initView() {
        Intent intent = getIntent();
        mFirstTitle = intent.getStringExtra(EXTRA_TITLE);
        mFirstUrl = intent.getStringExtra(EXTRA_URL);
        appNavBar.setTitle(mFirstTitle);
        appNavBar.setIvCloseVisibility(View.VISIBLE);

        // The close icon finishes at once, while the back icon goes through onBackPressed so
        // normal back handling still applies.
        appNavBar.setIvClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appNavBar.setLeftIcon(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //设置是否显示右侧的按钮
        appNavBar.setIvRightVisibility(false);



        // JavaScript is enabled before the first load, and setting a plain WebViewClient makes
        // links open inside this WebView rather than in an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setActivity(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mFirstUrl);
    }

    public static void startActivity(Context context, String title, String url) {
        /** 在h5的url后拼接当前的语言和国家信息*/
        String lang = "lang=" + PreferenceUtils.getString("SP_LANGUAGE", "zh") + "-" + PreferenceUtils.getString("SP_COUNTRY", "CN");
        if (url.contains("?")) {
            URLString = url + "&" + lang;
        } else {
            URLString = url + "?" + lang;
        }
        Log.e("result", "startActivity: " + URLString);
        Intent intent = new Intent(context, AdvancedWebNotSkinActivity.class);
        // Needed because context may be a non-Activity context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, URLString);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data)) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which uses the bound webView and flRoot fields.
        ButterKnife.bind(this);
        initView();
    }
    @Override
    protected void onDestroy() {
        // Loads a blank page and clears history before removing the view from flRoot and releasing
        // it; webView is nulled before super.onDestroy so the field holds no released view.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        flRoot.removeView(webView);
        webView.release();
        webView = null;
        super.onDestroy();

    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();

        // 使用TCAgent，结束页面计时
        if (!TextUtils.isEmpty(mFirstTitle)) {
            TCAgent.onPageEnd(this, mFirstTitle  + "-H5");
            isPageStartCompleted = false;
        }
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();

        // 使用TCAgent，启动页面计时
        if (!TextUtils.isEmpty(mFirstTitle) && !isPageStartCompleted) {
            TCAgent.onPageStart(this, mFirstTitle + "-H5");
            isPageStartCompleted = true;
        }
    }
}
