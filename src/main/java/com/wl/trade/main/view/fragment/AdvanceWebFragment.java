/*
 * A fragment that is only a web view. onCreateView builds the view; onViewCreated configures it,
 * loads the address from param and registers on EventBus; onDestroyView unregisters and releases
 * it. param reads each value from the fragment arguments first and from the host's intent second,
 * so the fragment works whether it was made by newInstance or placed by a host that only passed
 * extras. Three events act on the live view: sign-in or sign-out reloads it, a notice sends it to
 * a new page, and a labelled code shows a toast.
 */
package com.wl.trade.main.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wl.trade.main.event.CodeLabelHolder;
import com.wl.trade.main.event.NoticeEvent;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.util.UrlUtils;
import com.wl.trade.main.view.widget.MyAdvancedWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A web page inside a screen (WebNativeActivity's page): it loads the address of its arguments,
 * or of its activity's "url" extra, and shows the page's title as the activity's when the
 * activity gave none. The page is loaded again when the user signs in or out (its content is the
 * user's), goes to a notice it is asked to show, and shows the messages handed to it.
 */
public class AdvanceWebFragment extends Fragment {
    public static final String ARG_URL = "url";
    public static final String ARG_TITLE = "title";

    /**
     * Exists from onCreateView to onDestroyView and is null outside that span, which every handler
     * checks.
     */
    private MyAdvancedWebView webView;

    public static AdvanceWebFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        AdvanceWebFragment fragment = new AdvanceWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The argument, or else the host activity's extra of the same name. */
    private String param(String key) {
        // An argument that is missing or null falls through to the intent; an empty argument
        // string is returned as it is.
        if (getArguments() != null && getArguments().getString(key) != null) {
            return getArguments().getString(key);
        }
        // Before the fragment is attached there is no activity, so the result is null.
        Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        return intent != null ? intent.getStringExtra(key) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code with the inflater's context rather than from a layout file, and set to
        // fill its parent.
        webView = new MyAdvancedWebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setActivity(getActivity());
        // An inner-class client of this same view; only the title callback is changed.
        webView.setWebChromeClient(webView.new FileChooserChromeClient() {
            @Override
            public void onReceivedTitle(WebView v, String pageTitle) {
                // param is read for every title, so when neither the arguments nor the intent give
                // a title, each new page renames the activity.
                if (TextUtils.isEmpty(param(ARG_TITLE)) && getActivity() != null) {
                    getActivity().setTitle(pageTitle);
                }
            }
        });
        String url = param(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            // The address is expanded by UrlUtils.getFullUrl before it is loaded; with no address
            // the view stays empty.
            webView.loadUrl(UrlUtils.getFullUrl(url));
        }
        // Registered here, not in onCreate, so events only reach a fragment whose view exists; the
        // matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /** The page as loaded now (null before any). */
    public WebView getWebView() {
        return webView;
    }

    /** A sign-in (101) or sign-out (102): the page shows the user's content, so it is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        // reload repeats the current page, which may be one reached by navigation or a notice
        // rather than the first address.
        if (webView != null && (event.getCode() == 101 || event.getCode() == 102)) {
            webView.reload();
        }
    }

    /** A notice to show: the page goes to it (back returns), under the notice's title. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeEvent event) {
        if (webView == null || TextUtils.isEmpty(event.getUrl())) {
            return;
        }
        // A normal load, so the previous page stays in history and goBack returns to it.
        webView.loadUrl(UrlUtils.getFullUrl(event.getUrl()));
        if (!TextUtils.isEmpty(event.getTitle()) && getActivity() != null) {
            getActivity().setTitle(event.getTitle());
        }
    }

    /** A message for the page (a code with its text): the text is shown to the user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeLabelHolder event) {
        // The code is not used here, and an empty label shows nothing.
        if (webView != null && !TextUtils.isEmpty(event.getLabel())) {
            ToastUtils.show(event.getLabel());
        }
    }

    /** Back goes back in the page's history first: true when it did. */
    public boolean goBack() {
        // Returns false when the page has no history or the view is gone, leaving the back press
        // to the caller.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is released, so no handler can run against a released view.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // Set to null so the handlers and getWebView see no view until a new one is created.
            webView.release();
            webView = null;
        }
        super.onDestroyView();
    }
}
