/*
 * Gives every screen one shared life cycle. onCreate makes and attaches the presenter and
 * registers EventBus when asked. For a new-architecture screen it builds a vertical root of title
 * bar plus weighted state container, inflates the page's layout into it, then calls initLayout,
 * initComp and, once the content view is attached, a single onLoadData. The loaded flag, set by
 * the base onLoadData or by noteOwnLoad from addSubscription and setState, stops that first load
 * from running twice. onDestroy undoes the dialog, EventBus, requests and presenter in turn.
 */
package com.wl.trade.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.baseclass.IBaseView;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.main.view.widget.AppNavBar;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's screens. A screen that uses the new architecture gives its layout by
 * getLayoutResource(); this class puts it under the navigation bar inside a state container, calls
 * initLayout with it and then onLoadData, unless the page has loaded itself by then (see noteOwnLoad). The presenter is made from the class's type argument and
 * attached to the screen while it lives; requests added with addSubscription end with it. A
 * screen may put a title bar of its own (getNavBar) in place of appNavBar.
 */
public abstract class BaseActivity<P> extends AppCompatActivity
        implements IBaseView, IStateView {
    /**
     * Null unless the page's type argument is a concrete BasePresenter subclass (see
     * createPresenter); a BaseActivity<Any> page has none.
     */
    protected P presenter;
    /**
     * Made in onCreate only for new-architecture screens, and made even when getNavBar() supplies
     * the bar that is actually shown.
     */
    protected AppNavBar appNavBar;
    private FrameLayout stateContainer;
    private View contentView;
    private TextView stateText;
    private ProgressDialog waitingDialog;
    private BackListener backListener;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set by the base onLoadData or by noteOwnLoad and never reset, so once true the posted first
     * load is skipped and noteOwnLoad stops walking the stack.
     */
    private boolean loaded;

    /**
     * Says whether back may close the screen as usual (true) or was handled (false).
     */
    public interface BackListener {
        Boolean doBack();
    }

    public BasePresenter getPresenter() {
        // Null when the type argument is not a BasePresenter, e.g. BaseActivity<Any>;
        // getMPresenter returns the field as it is.
        return presenter instanceof BasePresenter ? (BasePresenter) presenter : null;
    }

    /** The presenter under its other name (Kotlin reads it as mPresenter). */
    public P getMPresenter() {
        return presenter;
    }

    /** A title bar of the screen's own, put in place of appNavBar; null keeps appNavBar. */
    public View getNavBar() {
        return null;
    }

    /** Shows or hides the divider under appNavBar. */
    public void setNavBarDivVisible(boolean visible) {
        if (appNavBar != null) {
            appNavBar.setDivVisible(visible);
        }
    }

    /** The background of the loading, empty and error states; 0 for the page's own. */
    public int getStateViewBgColorRes() {
        return 0;
    }

    /** The text of the empty state; null for the default. */
    public CharSequence getEmptyText() {
        return null;
    }

    /** Sets up the screen's components, after initLayout and before the first onLoadData. */
    public void initComp() {
    }

    public void addSubscription(Subscription subscription) {
        // Called inside the page's onLoadData, this marks the page loaded before the posted first
        // load can run; a null subscription is not added but still counts.
        noteOwnLoad();
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    public boolean useNewArchitecture() {
        return false;
    }

    public int getLayoutResource() {
        return 0;
    }

    public void initLayout(View view) {
    }

    public void onLoadData() {
        // A subclass overriding this without super is marked loaded through noteOwnLoad instead;
        // the error state's retry also comes here.
        loaded = true;
    }

    /**
     * Notes a request the page's own onLoadData makes (the first commit's pages call it from initLayout or
     * when resumed), so that the base's first load doesn't load the page a second time.
     */
    public void noteOwnLoad() {
        // The loaded test comes first, so the stack walk only runs until the first counted
        // request.
        if (!loaded && inOwnOnLoadData(this, BaseActivity.class)) {
            loaded = true;
        }
    }

    /** Whether the page's onLoadData (its class's or a base's up to base) is running on this thread. */
    static boolean inOwnOnLoadData(Object page, Class<?> base) {
        // A frame named onLoadData counts when its class is the page's class or any class above
        // it, up to and including base. For a page P extending BaseActivity, P and BaseActivity
        // are tried and the loop stops at AppCompatActivity, base's superclass. A call made later
        // from an async callback has no onLoadData frame below it and does not count.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if ("onLoadData".equals(frame.getMethodName())) {
                for (Class<?> c = page.getClass(); c != null && c != base.getSuperclass(); c = c.getSuperclass()) {
                    if (c.getName().equals(frame.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean useEventBus() {
        return false;
    }

    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    public boolean isRefreshEnable() {
        return false;
    }

    public String getStatisticsName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made and attached before any layout exists, so initLayout and the first onLoadData can
        // already use it.
        presenter = createPresenter();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).attachView(this);
        }
        if (useEventBus()) {
            // A sticky event is delivered during register, so here it reaches the page before its
            // views exist.
            EventBus.getDefault().register(this);
        }
        if (useNewArchitecture()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundResource(getRootViewBackgroundColorResId());
            appNavBar = new AppNavBar(this);
            appNavBar.setLeftIcon(R.drawable.icon_back, v -> onBackPressed());
            View ownNavBar = getNavBar();
            // A page's own bar takes appNavBar's place in the layout; appNavBar and its back icon
            // are then not shown.
            root.addView(ownNavBar != null ? ownNavBar : appNavBar);
            stateContainer = new FrameLayout(this);
            // Height 0 with weight 1 makes the container take all the height the bar leaves.
            root.addView(stateContainer, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            // Inflated against the container so its root gets FrameLayout params, but not attached
            // (false), so it is added explicitly and kept as contentView.
            contentView = LayoutInflater.from(this).inflate(getLayoutResource(), stateContainer, false);
            stateContainer.addView(contentView);
            // The content must be set before initLayout, since pages look up their views with
            // findViewById there.
            setContentView(root);
            initLayout(contentView);
            initComp();
            // after the page's own first load, where it makes one (from initLayout, or once resumed)
            contentView.post(() -> {
                // A view not yet attached holds posted work until it is attached, so this runs
                // after onResume; isFinishing skips a screen that called finish() during setup.
                if (!loaded && !isFinishing()) {
                    onLoadData();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        // Climbs from the page's class, stopping before BaseActivity; the first superclass written
        // with type arguments decides. For P extends BaseActivity<Q>, Q a concrete BasePresenter
        // subclass, a new Q comes from its no-arg constructor; a type variable, BasePresenter
        // itself or any other type gives null.
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) arg)
                        && arg != BasePresenter.class) {
                    try {
                        return (P) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        // A missing or inaccessible no-arg constructor, or one that throws, leaves
                        // the page without a presenter instead of failing onCreate.
                        return null;
                    }
                }
                // Only the first parameterized superclass is read: an intermediate generic base
                // whose first argument is not a presenter gives null even if a class above it
                // names one.
                return null;
            }
        }
        return null;
    }

    @Override
    public void setState(ViewState state) {
        // Counts as the page's own load when called inside its onLoadData, as addSubscription
        // does.
        noteOwnLoad();
        // Screens without the new architecture have no container, so states are ignored.
        if (stateContainer == null) {
            return;
        }
        if (stateText == null) {
            // Made once and added after the content, so it lies over it in the FrameLayout.
            stateText = new TextView(this);
            stateText.setGravity(android.view.Gravity.CENTER);
            stateContainer.addView(stateText, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (getStateViewBgColorRes() != 0) {
            stateText.setBackgroundResource(getStateViewBgColorRes());
        }
        // INVISIBLE rather than GONE keeps the content's measured size while the text covers it.
        contentView.setVisibility(state == ViewState.SUCCESS ? View.VISIBLE : View.INVISIBLE);
        stateText.setVisibility(state == ViewState.SUCCESS ? View.GONE : View.VISIBLE);
        if (state == ViewState.LOADING) {
            stateText.setText(R.string.quotation_loading);
        } else if (state == ViewState.EMPTY) {
            CharSequence empty = getEmptyText();
            if (TextUtils.isEmpty(empty)) {
                stateText.setText(R.string.empty_default);
            } else {
                stateText.setText(empty);
            }
        } else if (state == ViewState.ERROR) {
            stateText.setText(R.string.quotation_loading_error);
            // Tapping the error text calls onLoadData again.
            stateText.setOnClickListener(v -> onLoadData());
        }
    }

    /** The state container's helper: a page (e.g. a login prompt) put in its place goes there. */
    public StateHelper getHelper() {
        // The id is generated on first use and then kept, so every StateHelper of this screen
        // names the same container for fragment transactions.
        if (stateContainer.getId() == View.NO_ID) {
            stateContainer.setId(View.generateViewId());
        }
        return new StateHelper(stateContainer.getId());
    }

    /** The id of the container that holds the content and its loading, empty and extra states. */
    public static class StateHelper {
        private final int containerId;

        StateHelper(int containerId) {
            this.containerId = containerId;
        }

        public int getContainerId() {
            return containerId;
        }
    }

    /** Ends a pull-to-refresh in progress; the screens here have none of their own. */
    @Override
    public void resetRefreshStatus() {
    }

    public void setOnBackPressedListener(BackListener listener) {
        backListener = listener;
    }

    @Override
    public void onBackPressed() {
        // Example: a doBack that returns false or null keeps the screen; only Boolean.TRUE, or
        // having no listener, passes back on to the default handling.
        if (backListener != null && !Boolean.TRUE.equals(backListener.doBack())) {
            return;
        }
        super.onBackPressed();
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        replaceFragment(containerId, fragment, fragment.getClass().getName());
    }

    protected void replaceFragment(int containerId, Fragment fragment, String tag) {
        // commitAllowingStateLoss does not throw after the state is saved, but such a change may
        // be lost when the screen is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void showWaiting(String message, boolean cancelable) {
        if (waitingDialog == null) {
            // One dialog per screen, made on first use and reused with each new message and
            // cancelability.
            waitingDialog = new ProgressDialog(this);
        }
        waitingDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.watting) : message);
        waitingDialog.setCancelable(cancelable);
        // No dialog is shown over a screen that is finishing.
        if (!isFinishing()) {
            waitingDialog.show();
        }
    }

    @Override
    public void dismissWaiting() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /** Colours the status bar as the app's title bar. */
    protected void mySetStatusBarColor() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.ui_theme));
    }

    /** Colours the status bar as the window, for screens without a coloured title bar. */
    protected void mySetStatusBarColor02() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.ui_bg_window));
    }

    /** The pull-to-refresh header of this screen's SmartRefreshLayout: the app's loading mark. */
    public com.scwang.smartrefresh.layout.api.RefreshHeader getRefreshHeader() {
        final View header = new com.wl.trade.main.view.widget.RefreshHeaderView(this, null);
        // The header view is made once per call, and the returned lambda hands out that same view
        // each time.
        return () -> header;
    }

    /** A new "no data" row, for a list to show as its footer while it holds no rows. */
    public View getNewNoDateLayout() {
        // Inflated without a parent so the caller can attach it anywhere; each call gives a new
        // view, since a view can have only one parent.
        return LayoutInflater.from(this).inflate(R.layout.layout_list_no_data, null, false);
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so no dialog window outlives the screen.
        dismissWaiting();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // clear() ends every request added with addSubscription, so no reply arrives after the
        // screen is gone.
        subscriptions.clear();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView();
        }
        super.onDestroy();
    }
}
