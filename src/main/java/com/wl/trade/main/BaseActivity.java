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

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's screens. A screen that uses the new architecture gives its layout by
 * getLayoutResource(); this class puts it under the navigation bar inside a state container, calls
 * initLayout with it and then onLoadData. The presenter is made from the class's type argument and
 * attached to the screen while it lives.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity
        implements IBaseView, IStateView {
    protected P presenter;
    protected AppNavBar appNavBar;
    private FrameLayout stateContainer;
    private View contentView;
    private TextView stateText;
    private ProgressDialog waitingDialog;
    private BackListener backListener;

    /**
     * Says whether back may close the screen as usual (true) or was handled (false).
     */
    public interface BackListener {
        Boolean doBack();
    }

    public P getPresenter() {
        return presenter;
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
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        if (useNewArchitecture()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundResource(getRootViewBackgroundColorResId());
            appNavBar = new AppNavBar(this);
            appNavBar.setLeftIcon(R.drawable.icon_back, v -> onBackPressed());
            root.addView(appNavBar);
            stateContainer = new FrameLayout(this);
            root.addView(stateContainer, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            contentView = LayoutInflater.from(this).inflate(getLayoutResource(), stateContainer, false);
            stateContainer.addView(contentView);
            setContentView(root);
            initLayout(contentView);
            onLoadData();
        }
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) arg)
                        && arg != BasePresenter.class) {
                    try {
                        return (P) ((Class<?>) arg).newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return null;
            }
        }
        return null;
    }

    @Override
    public void setState(ViewState state) {
        if (stateContainer == null) {
            return;
        }
        if (stateText == null) {
            stateText = new TextView(this);
            stateText.setGravity(android.view.Gravity.CENTER);
            stateContainer.addView(stateText, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        contentView.setVisibility(state == ViewState.SUCCESS ? View.VISIBLE : View.INVISIBLE);
        stateText.setVisibility(state == ViewState.SUCCESS ? View.GONE : View.VISIBLE);
        if (state == ViewState.LOADING) {
            stateText.setText(R.string.quotation_loading);
        } else if (state == ViewState.EMPTY) {
            stateText.setText(R.string.empty_default);
        } else if (state == ViewState.ERROR) {
            stateText.setText(R.string.quotation_loading_error);
            stateText.setOnClickListener(v -> onLoadData());
        }
    }

    public void setOnBackPressedListener(BackListener listener) {
        backListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (backListener != null && !Boolean.TRUE.equals(backListener.doBack())) {
            return;
        }
        super.onBackPressed();
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        replaceFragment(containerId, fragment, fragment.getClass().getName());
    }

    protected void replaceFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void showWaiting(String message, boolean cancelable) {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
        }
        waitingDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.watting) : message);
        waitingDialog.setCancelable(cancelable);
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

    @Override
    protected void onDestroy() {
        dismissWaiting();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
