/*
 * Sets up a WebView that sends links outside the web to other apps and serves page file inputs
 * through the host activity. In the file flow, onShowFileChooser calls chooseFiles, which
 * registers fileResultListener with the dispatcher and starts the picker. The dispatcher hands the
 * picker's result to that listener. The listener parses the result, and deliverFiles passes it to
 * the page and unregisters. Only one pick is pending at a time: pendingFiles holds the page's
 * callback until it is answered. release answers any open pick before the view is destroyed.
 */
package com.wl.trade.main.view.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wl.trade.main.view.fragment.ActivityResultDispatcher;

/**
 * The app's web view. Pages keep DOM storage and open their web links inside the view; other
 * links (tel:, mailto:, app schemes) go to the app that handles them. A file input opens the
 * system's file picker through the host activity given by {@link #setActivity(Activity)}, whose
 * result comes back through the {@link ActivityResultDispatcher}. Callers that set clients of
 * their own replace these (a chrome client that extends {@link FileChooserChromeClient} keeps
 * file inputs). {@link #release()} frees the view when its screen goes.
 */
public class MyAdvancedWebView extends WebView {
    /** The request code of the file picker. */
    private static final int REQUEST_FILE_CHOOSER = 0x5747;

    /**
     * Null until setActivity; while null, links open from the view's own context and file inputs
     * are refused.
     */
    private Activity activity;
    /**
     * The page's callback for the current pick; it is null when no pick is open.
     */
    private ValueCallback<Uri[]> pendingFiles;
    private final ActivityResultDispatcher.OnActivityResultListener fileResultListener =
            (requestCode, resultCode, data) -> {
                // Returns false for request codes other than the picker's, leaving them to other
                // listeners.
                if (requestCode != REQUEST_FILE_CHOOSER) {
                    return false;
                }
                // parseResult gives null when the pick is cancelled, so the page then gets no
                // files.
                deliverFiles(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                return true;
            };

    public MyAdvancedWebView(Context context) {
        super(context);
        init();
    }

    public MyAdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyAdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        // Together with overview mode, a wide viewport lays out the page at its own width and
        // zooms it out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A true result keeps the WebView from loading the URL itself.
                return openOutside(request.getUrl());
            }
        });
        setWebChromeClient(new FileChooserChromeClient());
    }

    /**
     * The view's chrome client: a file input opens the system's file picker. A screen that wants
     * a chrome client of its own (progress, title) extends this one to keep file inputs working.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return chooseFiles(filePathCallback, fileChooserParams);
        }
    }

    /** The screen that hosts the view, which starts what the page opens (the file picker). */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Web links stay in the view; any other link goes to the app that handles it. */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        // A null scheme is treated like a web link and loads in the view.
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Context context = activity != null ? activity : getContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app takes the link: the page stays as it is.
        }
        // Returns true even when no app took the link, so the WebView never tries to load a tel:
        // or mailto: URL itself.
        return true;
    }

    private boolean chooseFiles(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (activity == null) {
            // False tells the WebView that no chooser is shown.
            return false;
        }
        // Any earlier pick is answered with null first, because the WebView waits for each
        // callback to be answered before it offers another file input.
        deliverFiles(null);
        pendingFiles = callback;
        // The listener is registered before the picker starts, so the result cannot arrive before
        // the listener is in place.
        ActivityResultDispatcher.getInstance().register(fileResultListener);
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            deliverFiles(null);
            // True is returned because the callback was already answered with null just above.
            return true;
        }
    }

    /** Gives the page the files chosen (null for none) and ends the pick. */
    private void deliverFiles(Uri[] files) {
        // Unregistering runs on every call, even when no pick is open.
        ActivityResultDispatcher.getInstance().unregister(fileResultListener);
        if (pendingFiles != null) {
            pendingFiles.onReceiveValue(files);
            pendingFiles = null;
        }
    }

    /** Frees the view: stops loading, leaves its parent and destroys it. Call it once, last. */
    public void release() {
        // The page's callback is answered before the view is destroyed.
        deliverFiles(null);
        activity = null;
        stopLoading();
        // The view leaves its parent before destroy(), as WebView requires.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
