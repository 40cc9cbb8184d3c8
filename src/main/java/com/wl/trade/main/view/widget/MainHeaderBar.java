/*
 * Builds a horizontal title bar in code and keeps its right-hand icons in step with the login
 * state and with unread messages. The constructor adds the views in left-to-right order and sets
 * the login views from TradeTimeUtils.isLogin(). After that, EventBus events received while the
 * bar is attached switch those views. Registration starts in onAttachedToWindow and ends in
 * onDetachedFromWindow. Only the unread event is sticky, so it is the only one redelivered on
 * registration; login events posted while the bar is detached do not reach it. Page code sets the
 * title, the back button, the menu and the search icon through the public setters.
 */
package com.wl.trade.main.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wl.trade.R;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.event.UpdateEvent;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.mine.view.activity.MsgTypeListActivity;
import com.wl.trade.mine.view.activity.SwitchUserActivity;
import com.wl.trade.quotation.view.activity.StockSearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The title bar of the main tab pages (watch list, market, trade): a back button on pages that
 * are not a main tab, the title, and on the right the stock search, the login button or, once
 * logged in, the account switch and the trade menu, and the message centre whose icon marks
 * unread messages. It follows the login (QuoteHolder 101 logged in, 102 logged out) and unread
 * (UpdateEvent) events by itself while it is attached.
 */
public class MainHeaderBar extends LinearLayout {
    /** QuoteHolder codes of a login and a logout. */
    private static final int CODE_LOGIN = 101;
    private static final int CODE_LOGOUT = 102;

    private final ImageView ivBack;
    private final TextView tvTitle;
    private final ImageView ivSearch;
    private final TextView tvLogin;
    private final ImageView ivAccountSwitch;
    private final ImageView ivMenu;
    private final ImageView ivMessage;
    /**
     * Written only by setTabLayoutPosition.
     */
    private int tabPosition;

    public MainHeaderBar(Context context) {
        this(context, null);
    }

    public MainHeaderBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHeaderBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setPadding(dp(8), 0, dp(8), 0);

        ivBack = icon(R.drawable.icon_back);
        // Hidden by default; setMainPage(false) shows it.
        ivBack.setVisibility(GONE);
        ivBack.setOnClickListener(v -> {
            // The tap does nothing unless the bar's context is an Activity.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(ivBack);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(getResources().getColor(R.color.light_text_1));
        tvTitle.setSingleLine(true);
        tvTitle.setPadding(dp(8), 0, dp(8), 0);
        // Width 0 with weight 1 lets the title take all space the icons leave, pushing the icons
        // to the right edge.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        ivSearch = icon(R.drawable.icon_search);
        ivSearch.setOnClickListener(v -> StockSearchActivity.startActivity(getContext()));
        addView(ivSearch);

        tvLogin = new TextView(context);
        tvLogin.setText(R.string.go_login);
        tvLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvLogin.setTextColor(getResources().getColor(R.color.ui_theme));
        tvLogin.setPadding(dp(8), dp(8), dp(8), dp(8));
        tvLogin.setOnClickListener(v -> LoginActivity.startActivity(getContext()));
        addView(tvLogin);

        ivAccountSwitch = icon(R.drawable.user_acc);
        ivAccountSwitch.setOnClickListener(v -> SwitchUserActivity.startActivity(getContext()));
        addView(ivAccountSwitch);

        ivMenu = icon(R.drawable.ic_more_horiz_black_36dp);
        ivMenu.setOnClickListener(this::showMenu);
        addView(ivMenu);

        ivMessage = icon(R.drawable.icon_message);
        ivMessage.setOnClickListener(v -> {
            // Opening the message centre counts as reading the new ones.
            ivMessage.setImageResource(R.drawable.icon_message);
            MsgTypeListActivity.startActivity(getContext());
        });
        addView(ivMessage);

        // Sets the starting state, since login events only arrive after attachment.
        updateLoginViews(TradeTimeUtils.isLogin());
    }

    /**
     * Each icon is 40dp square with 8dp padding on every side, leaving 24dp for the image.
     */
    private ImageView icon(int res) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(res);
        int pad = dp(8);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new LayoutParams(dp(40), dp(40)));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The trade menu: ending the trade login (the trade password is asked again next time). */
    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        menu.getMenu().add(R.string.h10_trade_logout);
        menu.setOnMenuItemClickListener(item -> {
            // This handler does not change the bar's views itself. Returning true marks the item
            // click as handled.
            TradeTimeUtils.clearLoginState();
            return true;
        });
        menu.show();
    }

    private void updateLoginViews(boolean loggedIn) {
        setLoginVisible(!loggedIn);
        setAccountSwitchVisible(loggedIn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus refuses to register the same subscriber twice, so registration happens only
        // when it is not yet registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops event delivery to a bar that is off screen.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /** A main tab page has no back button; any other page gets one that goes back. */
    public void setMainPage(boolean mainPage) {
        ivBack.setVisibility(mainPage ? GONE : VISIBLE);
    }

    public void setAccountSwitchVisible(boolean visible) {
        ivAccountSwitch.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMenuVisible(boolean visible) {
        ivMenu.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLoginVisible(boolean visible) {
        tvLogin.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The page that the tab strip under the header shows. The stock search is offered over the
     * first page (the watch list, where a found stock is added) only.
     */
    public void setTabLayoutPosition(int position) {
        tabPosition = position;
        // Before this is first called, the search icon is visible on every page.
        ivSearch.setVisibility(tabPosition == 0 ? VISIBLE : GONE);
    }

    /** New messages came: the message icon marks them until the message centre is opened. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUnreadCountEvent(UpdateEvent event) {
        // The event's content is not read; any UpdateEvent sets the unread mark.
        ivMessage.setImageResource(R.drawable.icon_new_message);
    }

    /** Login (101) shows the account switch instead of the login button; logout (102) the reverse. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        // Codes other than 101 and 102 are ignored.
        if (event.getCode() == CODE_LOGIN) {
            updateLoginViews(true);
        } else if (event.getCode() == CODE_LOGOUT) {
            updateLoginViews(false);
            // A logout also clears the unread mark.
            ivMessage.setImageResource(R.drawable.icon_message);
        }
    }
}
