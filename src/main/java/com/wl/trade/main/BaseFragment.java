/*
 * Gives every fragment page one life cycle and keeps it consistent across view re-creation.
 * onCreate reads arguments and makes the presenter once. onCreateView wraps the page's layout in a
 * FrameLayout with an id, under a title bar if asked. onViewCreated attaches the presenter, shows
 * loading if asked, calls initLayout, registers EventBus and posts the first load. Visibility
 * means resumed, view made, and this fragment and every parent added, shown and user-visible; each
 * change runs a fixed series of hooks and is passed to child BaseFragments. onDestroyView undoes
 * the view-bound parts and, unless the view is cached, resets the flags so a new view loads again.
 */
package com.wl.trade.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.baseclass.IBaseView;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.main.view.widget.AppNavBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments, the counterpart of BaseActivity. The layout comes from
 * getLayoutResource() and sits inside a state container (content, loading, empty or error, see
 * setState); initLayout gets the inflated view and onLoadData then loads the page, at once or,
 * for a lazy fragment, the first time it is shown to the user, unless the page has loaded itself
 * by then (see noteOwnLoad). The presenter is made from the
 * class's type argument (or by createPresenter) and attached while the view lives; its requests
 * and those added with addSubscription end with the view. Shown and hidden (by a pager, a tab
 * switch or the screen going to the background) are reported through the visibility hooks.
 *
 * Pull to refresh: no refresh widget is on the class path, so where the refresh is enabled the
 * content sits in the plain container and a refresh request (requestRefresh) calls onLoadData.
 */
public abstract class BaseFragment<P> extends Fragment implements IBaseView, IStateView {
    /**
     * Kept across view re-creation: made once in onCreate, attached in every onViewCreated and
     * detached in every onDestroyView.
     */
    protected P presenter;
    /**
     * Only ever cleared, never unsubscribed itself, so it keeps accepting requests after a view is
     * destroyed and made again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Holds the content view and, once a non-content state has been shown, the state layer on top
     * of it; its id is generated anew for each view.
     */
    private FrameLayout containerHolder;
    private View contentView;
    private View rootView;
    private FrameLayout stateLayer;
    private TextView stateText;
    private AppNavBar navBar;
    /**
     * Recorded even while there is no view, so getState and getStateMessage answer before the
     * layout exists.
     */
    private ViewState currentState = ViewState.SUCCESS;
    private ProgressDialog waitingDialog;

    /**
     * viewCreated: onViewCreated has run for the current view; dataLoaded: a first load has
     * happened or was noted; everVisible: the current view has been shown once. All three are
     * reset with the view unless it is cached.
     */
    private boolean viewCreated;
    private boolean dataLoaded;
    /**
     * The last result of refreshVisibleState; resumed below mirrors onResume and onPause.
     */
    private boolean visibleToUser;
    private boolean everVisible;
    /**
     * Blocks a second requestRefresh until resetRefreshStatus or onDestroyView clears it.
     */
    private boolean refreshing;
    /**
     * Set only when this class did the registering, so onDestroy never unregisters a registration
     * made elsewhere.
     */
    private boolean eventBusRegistered;
    private boolean resumed;

    // ---------------------------------------------------------------- what a subclass declares

    /** The page's layout; 0 leaves the container empty. */
    public int getLayoutResource() {
        return 0;
    }

    /** Called with the inflated layout, before the data is loaded. */
    public void initLayout(View view) {
    }

    /** Loads the page's data. */
    public void onLoadData() {
        // A page overriding this without super is still marked loaded when it calls
        // addSubscription or setState inside it (noteOwnLoad).
        dataLoaded = true;
    }

    /** Loads the page's data again (by default as the first time). */
    public void refreshData() {
        onLoadData();
    }

    /** Loads the page's data; list pages override it with their paged request. */
    protected void loadData() {
        // The first, lazy and auto-refresh loads go through here, while requestRefresh and the
        // error retry call onLoadData directly, so an override of this only serves the former.
        onLoadData();
    }

    /** Reads the fragment's arguments; called first in onCreate. */
    public void initArguments() {
    }

    public int getRootViewBackgroundColorResId() {
        return 0;
    }

    /** The page's background colour resource; 0 for none. */
    public int getBackgroundColorRes() {
        // Both default to 0, so no background is set unless a page overrides one of them.
        return getRootViewBackgroundColorResId();
    }

    /** A name of the page for statistics. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getStatisticsName() {
        return getPageName();
    }

    /** Whether the page follows the app's skin (colours that change with the theme). */
    public boolean supportChangeSkin() {
        return false;
    }

    // Refresh.

    public boolean isRefreshEnable() {
        return false;
    }

    public boolean supportsPullRefresh() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    /** Whether a refresh request reloads the page: any of the refresh switches above. */
    public boolean isRefreshEnabled() {
        // Example: a page overriding only isSwipeEnabled() to return true gets reloaded by
        // requestRefresh.
        return isRefreshEnable() || supportsPullRefresh() || isSwipeEnabled();
    }

    /** Whether a list page loads further pages when scrolled to its end. */
    public boolean isLoadMoreEnable() {
        return false;
    }

    /** Whether the data is loaded again each time the page comes back into view. */
    public boolean isAutoRefresh() {
        return false;
    }

    // Lazy loading: any of these makes the first load wait until the page is shown.

    public boolean isLazyLoad() {
        return false;
    }

    public boolean isNeedLazyLoad() {
        return false;
    }

    public boolean isLazyLoadEnabled() {
        return false;
    }

    public boolean enableLazyLoad() {
        return false;
    }

    public boolean needsLazyLoad() {
        return false;
    }

    public boolean isUseLazyLoad() {
        return false;
    }

    public boolean isLazyEnabled() {
        return false;
    }

    public boolean hasLazyLoad() {
        return false;
    }

    public boolean shouldLoadOnVisible() {
        return false;
    }

    /** Whether the first load waits until the page is shown. */
    public boolean isLazy() {
        // True if any of the nine is true; such a page, unless isPreloadEnabled(), gets its first
        // load from onFragmentFirstVisible instead of onViewCreated.
        return isLazyLoad() || isNeedLazyLoad() || isLazyLoadEnabled() || enableLazyLoad()
                || needsLazyLoad() || isUseLazyLoad() || isLazyEnabled() || hasLazyLoad()
                || shouldLoadOnVisible();
    }

    /** A lazy page that still loads as soon as its view is made. */
    public boolean isPreloadEnabled() {
        return false;
    }

    /** Whether the data is loaded by itself (at once, or when shown for a lazy page). */
    public boolean isAutoLoadEnabled() {
        // This and isDataLoadEnabled must both be true for any automatic first load, lazy or not;
        // with either false the page loads only when something calls it.
        return true;
    }

    public boolean isDataLoadEnabled() {
        return true;
    }

    /** Keeps the made view when the fragment's view is destroyed, and gives it back next time. */
    public boolean isCacheEnabled() {
        // When true, onCreateView hands back the old view detached from its former parent,
        // onViewCreated skips initLayout and the first load, and onDestroyView keeps the flags and
        // views.
        return false;
    }

    // State view: any of these starts the page in the loading state until setState is called.

    public boolean isStateViewEnabled() {
        return false;
    }

    public boolean needsStateView() {
        return false;
    }

    public boolean useEmptyStateView() {
        return false;
    }

    public boolean hasStateView() {
        return false;
    }

    public boolean usesStateView() {
        return false;
    }

    public boolean supportsStateView() {
        return false;
    }

    public boolean isStateEnabled() {
        return false;
    }

    private boolean stateViewWanted() {
        // Any of these true starts the page in LOADING in onViewCreated, before initLayout, and
        // lets updateState act without force.
        return isStateViewEnabled() || needsStateView() || useEmptyStateView() || hasStateView()
                || usesStateView() || supportsStateView() || isStateEnabled();
    }

    /** A view of the page's own to show in the empty state; null for the text. */
    public View getEmptyView() {
        return null;
    }

    /** A new "no data" row, for a list to show as its footer while it holds no rows. */
    public View headEmpty() {
        // Inflated without a parent and new on each call, since a view can belong to one list
        // only; requireContext throws while the fragment is not attached.
        return LayoutInflater.from(requireContext()).inflate(R.layout.layout_list_no_data, null, false);
    }

    public CharSequence getEmptyMessage() {
        return null;
    }

    public CharSequence getEmptyViewText() {
        return null;
    }

    // Title bar.

    /** Puts the app's title bar above the page. */
    public boolean isTitleBarEnabled() {
        return false;
    }

    /** Gives the title bar a back button that closes the screen. */
    public boolean isBackEnabled() {
        return false;
    }

    /** Whether the page shows its header part. */
    public boolean isHeaderVisible() {
        return false;
    }

    public boolean supportsHeader() {
        return isHeaderVisible();
    }

    public boolean isTitleVisible() {
        return isHeaderVisible();
    }

    /** Whether the page has a search box. */
    public boolean isSearchEnabled() {
        return false;
    }

    // EventBus: any of these registers the fragment while it lives.

    public boolean useEventBus() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public boolean isEventEnabled() {
        return false;
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    public boolean isUserEventBus() {
        return false;
    }

    public boolean shouldRegisterEventBus() {
        return false;
    }

    private boolean eventBusWanted() {
        // Any switch, or a @Subscribe method declared in the page's own classes, registers the
        // fragment in onViewCreated.
        return useEventBus() || isEventBusEnabled() || isEventEnabled() || isRegisterEventBus()
                || isUserEventBus() || shouldRegisterEventBus() || hasSubscriberMethods();
    }

    /** A page with @Subscribe handlers of its own is registered too, or they would never run. */
    private boolean hasSubscriberMethods() {
        // Scans the declared methods, of any visibility, of each class from the page up to but not
        // including BaseFragment; handlers declared in BaseFragment or above are not looked for.
        for (Class<?> c = getClass(); c != null && c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- presenter

    /** Makes the presenter: by default the class's type argument, made with its no-arg constructor. */
    public BasePresenter createPresenter() {
        // Climbs from the page's class; the nearest superclass written with type arguments
        // decides, and only its first argument counts. For P extends BaseFragment<Q>, with Q a
        // concrete BasePresenter subclass having a no-arg constructor, a new Q is returned. A type
        // variable, BasePresenter itself, a non-presenter type such as Object, or a failing
        // constructor gives null.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() instanceof Class
                    && BaseFragment.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) arg)
                        && arg != BasePresenter.class) {
                    try {
                        return (BasePresenter) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
                return null;
            }
        }
        return null;
    }

    public BasePresenter getPresenter() {
        // Null when P is not a BasePresenter; getMPresenter returns the field itself.
        return presenter instanceof BasePresenter ? (BasePresenter) presenter : null;
    }

    /** The presenter under its other name (Kotlin reads it as mPresenter). */
    public P getMPresenter() {
        return presenter;
    }

    /** Detaches the presenter; called when the view is destroyed, so that no reply reaches the released views. */
    @SuppressWarnings("unchecked")
    public void releasePresenter() {
        BasePresenter p = getPresenter();
        // A page without a BasePresenter has nothing to detach.
        if (p != null) {
            p.detachView();
        }
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the presenter is made, so an override of createPresenter can
        // use them.
        initArguments();
        // A presenter already set, for example by a subclass constructor, is kept.
        if (presenter == null) {
            presenter = (P) createPresenter();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (isCacheEnabled() && rootView != null) {
            // A cached view is handed back; it is removed from its old parent first, because a
            // view cannot be added under a second parent.
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        containerHolder = new FrameLayout(inflater.getContext());
        // The generated id lets child fragments be put into this container (see
        // getContainerHolder).
        containerHolder.setId(View.generateViewId());
        int layout = getLayoutResource();
        // Layout 0 gets an empty FrameLayout, so contentView is never null while the view lives
        // and setState always has something to hide.
        contentView = layout != 0 ? inflater.inflate(layout, containerHolder, false)
                : new FrameLayout(inflater.getContext());
        containerHolder.addView(contentView);
        View root = containerHolder;
        if (isTitleBarEnabled()) {
            LinearLayout column = new LinearLayout(inflater.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            navBar = new AppNavBar(inflater.getContext());
            if (isBackEnabled()) {
                navBar.setLeftIcon(R.drawable.icon_back, v -> {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                });
            }
            column.addView(navBar);
            // Height 0 with weight 1 makes the container fill what the title bar leaves.
            column.addView(containerHolder, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            root = column;
        }
        int background = getBackgroundColorRes();
        if (background != 0) {
            root.setBackgroundResource(background);
        }
        rootView = root;
        return root;
    }

    /** The fragment's whole view (the state container, under the title bar if any); null without a view. */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached on every view, cached or not, because onDestroyView detaches it each time.
        BasePresenter p = getPresenter();
        if (p != null) {
            p.attachView(this);
        }
        // A re-used cached view is already set up; running initLayout or the first load on it
        // again would repeat both.
        if (viewCreated && isCacheEnabled()) {
            return;
        }
        viewCreated = true;
        // LOADING is set before initLayout, so any state that initLayout sets or a load it starts
        // wins.
        if (stateViewWanted()) {
            setState(ViewState.LOADING);
        }
        initLayout(contentView);
        // Registered once the page has read its arguments and made its views and presenter: a sticky
        // event comes at once on registering, and the pages' handlers use those.
        if (eventBusWanted() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        // Example: a lazy page without preload posts nothing here; a non-lazy page posts
        // firstLoad, which runs once the view is attached.
        if (isAutoLoadEnabled() && isDataLoadEnabled() && (!isLazy() || isPreloadEnabled())) {
            // after the page's own first load, where it makes one (from initLayout, or once shown)
            view.post(this::firstLoad);
        }
    }

    /** The base's first load, unless the page has loaded itself (see noteOwnLoad). */
    private void firstLoad() {
        // contentView is null when the view was destroyed before this ran; setting dataLoaded
        // first makes any other pending first load, such as the one onFragmentFirstVisible posts,
        // do nothing.
        if (!dataLoaded && contentView != null) {
            dataLoaded = true;
            loadData();
        }
    }

    /**
     * Notes a request the page's own onLoadData makes (the first commit's pages call it from initLayout or
     * when shown), so that the base's first load doesn't load the page a second time.
     */
    public void noteOwnLoad() {
        // The same stack test as BaseActivity, stopping at BaseFragment: an onLoadData frame of
        // the page's class, or a class above it up to BaseFragment, must be on the stack.
        if (!dataLoaded && BaseActivity.inOwnOnLoadData(this, BaseFragment.class)) {
            dataLoaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set before recomputing, so a page already shown by its pager and parents
        // becomes visibleToUser here.
        resumed = true;
        refreshVisibleState();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        refreshVisibleState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // show() and hide() transactions arrive here; isFragmentVisible's parent walk then hides
        // this page's children as well.
        refreshVisibleState();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can come before the view exists; viewCreated is then false, nothing changes, and
        // onResume recomputes later.
        refreshVisibleState();
    }

    @Override
    public void onDestroyView() {
        // Reported hidden while the views still exist, so the hide hooks can still touch them.
        if (visibleToUser) {
            visibleToUser = false;
            dispatchInvisible();
        }
        onRelease();
        unsubscribe();
        // A refresh cut off with the view must not block the next requestRefresh.
        refreshing = false;
        releasePresenter();
        dismissWaiting();
        // Without the cache, the flags and views are forgotten, so the next view goes through
        // initLayout, the first load and the first-visible hook again; the state layer goes with
        // the old view.
        if (!isCacheEnabled()) {
            viewCreated = false;
            dataLoaded = false;
            everVisible = false;
            rootView = null;
            contentView = null;
            containerHolder = null;
            stateLayer = null;
            stateText = null;
            navBar = null;
            currentState = ViewState.SUCCESS;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistered here rather than in onDestroyView, so the fragment keeps receiving events
        // between view re-creations.
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- visibility

    /** Works out whether the page is now in front of the user and reports a change. */
    public void refreshVisibleState() {
        // Example: a resumed page in a pager with its hint false gives false; when the pager sets
        // the hint, setUserVisibleHint recomputes to true and dispatchVisible runs. An unchanged
        // result returns at once, so the hooks fire only on a change.
        boolean now = resumed && viewCreated && isFragmentVisible(this);
        if (now == visibleToUser) {
            return;
        }
        visibleToUser = now;
        if (now) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
        // Children depend on this page through isFragmentVisible's parent walk, so they are
        // recomputed after it; getChildFragmentManager throws for a fragment that is not attached,
        // hence the isAdded test.
        if (isAdded()) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof BaseFragment) {
                    ((BaseFragment<?>) child).refreshVisibleState();
                }
            }
        }
    }

    private void dispatchVisible() {
        // everVisible is set before any hook runs, so a hook that triggers another recompute
        // cannot produce a second first show.
        boolean first = !everVisible;
        everVisible = true;
        if (first) {
            onFragmentFirstVisible();
        } else if (isAutoRefresh() && dataLoaded) {
            loadData();
        }
        // onShownChanged comes first, so base classes in this package react before the page's own
        // hooks.
        onShownChanged(true);
        onFragmentVisible();
        onVisible();
        onPageShown();
        onPageVisible();
        onUserVisible();
        onShow();
        onFragmentShown();
        onFragmentResume();
        onFragmentResumed();
        onResumeFragment();
        onPageResume();
    }

    private void dispatchInvisible() {
        // Pause hooks run first, then the hidden ones, the reverse of dispatchVisible, which runs
        // shown hooks before resume hooks.
        onFragmentPause();
        onPauseFragment();
        onShownChanged(false);
        onFragmentInvisible();
        onInvisible();
        onPageHidden();
        onViewHidden();
        onUserInvisible();
        onHide();
        onFragmentHidden();
    }

    /** Base classes' own reaction to the page being shown or hidden, before the hooks below. */
    void onShownChanged(boolean shown) {
    }

    /** The page is shown for the first time; a lazy page loads here. */
    public void onFragmentFirstVisible() {
        // Runs on every page's first show, lazy or not. If a non-lazy page's posted firstLoad has
        // not run yet, both posts test dataLoaded and only the first to run loads. A subclass
        // overriding this without super loses its lazy load.
        if (!dataLoaded && isAutoLoadEnabled() && isDataLoadEnabled()) {
            // after the hooks below, which may load the page themselves
            getView().post(() -> {
                if (!dataLoaded && contentView != null) {
                    dataLoaded = true;
                    onLazyLoad();
                }
            });
        }
    }

    /** The first load of a lazy page. */
    public void onLazyLoad() {
        // Goes through loadData, so a list page's paged request also serves the lazy first load.
        loadData();
    }

    // Shown to the user (each of these, in this order).
    public void onFragmentVisible() {
    }

    public void onVisible() {
    }

    public void onPageShown() {
    }

    public void onPageVisible() {
    }

    public void onUserVisible() {
    }

    public void onShow() {
    }

    public void onFragmentShown() {
    }

    // Hidden from the user.
    public void onFragmentInvisible() {
    }

    public void onInvisible() {
    }

    public void onPageHidden() {
    }

    public void onViewHidden() {
    }

    public void onUserInvisible() {
    }

    public void onHide() {
    }

    public void onFragmentHidden() {
    }

    // The page came in front of the user (the screen resumed, or a pager or tab showed it) or left it.
    public void onFragmentResume() {
    }

    public void onFragmentResumed() {
    }

    public void onResumeFragment() {
    }

    public void onPageResume() {
    }

    public void onFragmentPause() {
    }

    public void onPauseFragment() {
    }

    /** Whether the page is in front of the user now. */
    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    public boolean isFragmentVisible() {
        return visibleToUser;
    }

    public boolean isPageVisible() {
        return visibleToUser;
    }

    public boolean isUserVisible() {
        return visibleToUser;
    }

    public boolean getIsVisible() {
        return visibleToUser;
    }

    /** Whether a pager shows this page (its user-visible hint), the screen aside. */
    @SuppressWarnings("deprecation")
    public boolean isVisibleInViewPager() {
        // Ignores the parents and the resumed state; isFragmentVisible adds the parent walk.
        return getUserVisibleHint() && !isHidden();
    }

    public boolean isViewPagerVisible() {
        return isVisibleInViewPager();
    }

    public boolean getIsViewPagerFragmentVisible() {
        return isVisibleInViewPager();
    }

    /** Whether the resumed page may show something now. */
    public boolean isReadyToShow() {
        return resumed && visibleToUser;
    }

    /** Whether a fragment is added, shown, not hidden, and so are all its parents. */
    @SuppressWarnings("deprecation")
    public boolean isFragmentVisible(Fragment fragment) {
        // Example: a shown child inside a hidden parent gives false, because the walk reaches the
        // parent.
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (!f.isAdded() || f.isHidden() || !f.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }

    /** Whether a fragment is added to a live screen and not being removed. */
    public boolean isFragmentActive(Fragment fragment) {
        // Null-safe, and false once the screen is finishing.
        if (fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return activity != null && !activity.isFinishing();
    }

    public boolean isFragmentActive() {
        return isFragmentActive(this);
    }

    public boolean isAttachedFragment(Fragment fragment) {
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }

    /** Whether the view is made and the fragment is added. */
    public boolean isFragmentReady() {
        return viewCreated && isAdded();
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    public boolean isLayoutLoaded() {
        return viewCreated && contentView != null;
    }

    /** Whether a request may start now: added to a screen, with its view made. */
    public boolean canLoadData() {
        // isAdded and getActivity are tested as well because viewCreated alone stays true for a
        // cached view after its view is destroyed.
        return isAdded() && getActivity() != null && viewCreated;
    }

    // ---------------------------------------------------------------- state

    @Override
    public void setState(ViewState state) {
        // Counts as the page's own load when called inside its onLoadData.
        noteOwnLoad();
        currentState = state;
        // Before onCreateView, or after the view is gone, only the state is recorded and nothing
        // is drawn.
        if (containerHolder == null || contentView == null) {
            return;
        }
        // EXTRA is treated as SUCCESS here: the content shows and the layer hides.
        if (state == ViewState.SUCCESS || state == ViewState.EXTRA) {
            contentView.setVisibility(View.VISIBLE);
            if (stateLayer != null) {
                stateLayer.setVisibility(View.GONE);
            }
            return;
        }
        if (stateLayer == null) {
            // Made on the first non-content state and kept for this view; added last, so it lies
            // over the content.
            stateLayer = new FrameLayout(containerHolder.getContext());
            stateText = new TextView(containerHolder.getContext());
            stateText.setGravity(Gravity.CENTER);
            stateText.setTextColor(getResources().getColor(R.color.text_color_gray_06));
            containerHolder.addView(stateLayer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Cleared each time because it holds either the text or the page's empty view, never both.
        stateLayer.removeAllViews();
        // INVISIBLE keeps the content's size while the layer covers it.
        contentView.setVisibility(View.INVISIBLE);
        stateLayer.setVisibility(View.VISIBLE);
        View empty = state == ViewState.EMPTY ? getEmptyView() : null;
        if (empty != null) {
            // An empty view still attached elsewhere, such as under this layer from an earlier
            // call, is removed first, since addView throws for a view that already has a parent.
            if (empty.getParent() instanceof ViewGroup) {
                ((ViewGroup) empty.getParent()).removeView(empty);
            }
            stateLayer.addView(empty);
            return;
        }
        // New layout params each time, since removeAllViews detached the text.
        stateLayer.addView(stateText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateText.setText(getStateMessage());
        // Only the error text retries (LOADING, then onLoadData); other states clear the listener,
        // so an earlier retry cannot fire.
        stateText.setOnClickListener(state == ViewState.ERROR ? v -> {
            setState(ViewState.LOADING);
            onLoadData();
        } : null);
    }

    /** Sets the state; forced, it also shows when the page asked for no state view. */
    public void updateState(ViewState state, boolean force) {
        // Example: on a page without a state view, updateState(EMPTY, false) does nothing and
        // updateState(EMPTY, true) shows the empty text.
        if (force || stateViewWanted()) {
            setState(state);
        }
    }

    public ViewState getState() {
        return currentState;
    }

    /** The text that the current state shows. */
    public CharSequence getStateMessage() {
        if (currentState == ViewState.LOADING) {
            return getString(R.string.quotation_loading);
        }
        if (currentState == ViewState.ERROR) {
            return getString(R.string.quotation_loading_error);
        }
        // Every other state, SUCCESS and EXTRA included, gets the empty message: getEmptyMessage,
        // then getEmptyViewText, then the default string.
        CharSequence message = getEmptyMessage();
        if (TextUtils.isEmpty(message)) {
            message = getEmptyViewText();
        }
        return TextUtils.isEmpty(message) ? getString(R.string.empty_default) : message;
    }

    /** The container that holds the page's layout (it has an id, for fragment transactions). */
    public FrameLayout getContainerHolder() {
        return containerHolder;
    }

    /** The page's own layout as inflated from getLayoutResource(). */
    public View getContentView() {
        return contentView;
    }

    /** The title bar, where isTitleBarEnabled() put one; else null. */
    public AppNavBar getNavBar() {
        return navBar;
    }

    // ---------------------------------------------------------------- refresh

    /** Asks the page to reload, as a pull on a refresh layout would. */
    public void requestRefresh() {
        // Example: two requests in a row make one onLoadData; the second is dropped until
        // resetRefreshStatus or onDestroyView clears refreshing.
        if (!isRefreshEnabled() || refreshing) {
            return;
        }
        refreshing = true;
        onLoadData();
    }

    public boolean isRefreshInProgress() {
        return refreshing;
    }

    /** The app's refresh mark as the header of a page's SmartRefreshLayout. */
    public com.scwang.smartrefresh.layout.api.RefreshHeader createRefreshHeader() {
        // requireContext throws while the fragment is not attached; the lambda hands out the same
        // header view each time.
        final View header = new com.wl.trade.main.view.widget.RefreshHeaderView(requireContext(), null);
        return () -> header;
    }

    public com.scwang.smartrefresh.layout.api.RefreshHeader getRefreshHeader() {
        return createRefreshHeader();
    }

    /** Ends a refresh in progress, once its data has come. */
    @Override
    public void resetRefreshStatus() {
        refreshing = false;
    }

    // ---------------------------------------------------------------- requests

    public void addSubscription(Subscription subscription) {
        noteOwnLoad();
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /** Ends the requests added so far; the fragment may add new ones. */
    public void clearSubscriptions() {
        // CompositeSubscription.clear ends the requests yet leaves the composite open for new
        // ones, unlike unsubscribing it; the two methods below do the same.
        subscriptions.clear();
    }

    public void unsubscribeAll() {
        subscriptions.clear();
    }

    /** Ends the fragment's requests; called when its view goes. */
    public void unsubscribe() {
        subscriptions.clear();
    }

    /** Releases what the view held; called when the view goes, before unsubscribe(). */
    public void onRelease() {
    }

    // ---------------------------------------------------------------- children and dialogs

    public void replaceFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss does not throw after the state is saved, but the change may be
        // lost when the page is restored.
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    public void loadChildFragment(int containerId, Fragment fragment) {
        replaceFragment(containerId, fragment);
    }

    /** Puts a child page into the container under its class name, unless it is there already. */
    public void addFragment(int containerId, Fragment fragment) {
        addFragment(containerId, fragment, fragment.getClass().getName());
    }

    /** Puts a child page into the container under the tag, unless it is there already (a restored one). */
    public void addFragment(int containerId, Fragment fragment, String tag) {
        // A fragment already added, such as one the manager restored, is not put in again;
        // otherwise replace removes whatever the container held.
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void showWaiting(String message, boolean cancelable) {
        Activity activity = getActivity();
        // No dialog is shown for a fragment without a screen or over a screen that is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (waitingDialog == null) {
            // Made for the activity of the first call and reused afterwards; onDestroyView
            // dismisses it.
            waitingDialog = new ProgressDialog(activity);
        }
        waitingDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.watting) : message);
        waitingDialog.setCancelable(cancelable);
        waitingDialog.show();
    }

    @Override
    public void dismissWaiting() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }
}
