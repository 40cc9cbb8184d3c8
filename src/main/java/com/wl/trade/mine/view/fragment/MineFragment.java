/*
 * Builds the mine page's header and its rows. showUser draws the header from the values the app
 * keeps (nickname, customer number, avatar) or from the signed-out prompt. onLoadData and the
 * EventBus handlers decide when showUser runs. Rows that need a user go through checkLogin, which
 * opens the login page instead. The other rows open their pages directly. Subclasses may override
 * onLoadData and the handlers, and can call showUser again.
 */
package com.wl.trade.mine.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.view.BstImageView;
import com.wl.trade.R;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.UserHelper;
import com.wl.trade.insurance.view.activity.InsuranceListActivity;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.mine.view.activity.DisplaySettingActivity;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.mine.view.activity.MsgTypeListActivity;
import com.wl.trade.mine.view.activity.PersonalInformationActivity;
import com.wl.trade.mine.view.activity.SettingActivity;
import com.wl.trade.remind.view.activity.StockRemindListActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The mine page: the signed-in user's avatar, nickname and customer number (from what the app
 * keeps of the user), and the ways to their personal information, messages, the help centre, the
 * display settings and the settings, and the price reminders. The header follows sign-in and sign-out (QuoteHolder 101,
 * 102) and changes of the avatar or nickname (MarketStatusEvent 201, 202).
 */
public class MineFragment extends BaseFragment<BasePresenter<?>> {

    /**
     * Bound in initLayout. Until then they are null, and showUser checks for that before it draws.
     */
    private BstImageView ivAvatar;
    private TextView tvNickName;
    private TextView tvCustomerNo;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    /**
     * true: the page takes part in EventBus, which the QuoteHolder and MarketStatusEvent handlers
     * below need.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ivAvatar = view.findViewById(R.id.iv_mine_avatar);
        tvNickName = view.findViewById(R.id.tv_mine_nick_name);
        tvCustomerNo = view.findViewById(R.id.tv_mine_customer_no);
        // The header and the personal-information row lead to the same place, behind the same
        // login check.
        view.findViewById(R.id.ll_mine_header).setOnClickListener(v -> openPersonalInformation());
        view.findViewById(R.id.si_mine_personal).setOnClickListener(v -> openPersonalInformation());
        view.findViewById(R.id.si_mine_messages).setOnClickListener(v -> {
            if (checkLogin()) {
                MsgTypeListActivity.startActivity(requireContext());
            }
        });
        // The insurance list opens for any user, signed in or not.
        view.findViewById(R.id.si_mine_insurance).setOnClickListener(v -> InsuranceListActivity.start(requireContext()));
        // the reminders page asks a signed-out user to sign in itself
        view.findViewById(R.id.si_mine_reminders).setOnClickListener(v -> StockRemindListActivity.starter(requireContext()));
        view.findViewById(R.id.si_mine_help).setOnClickListener(v -> AdvancedWebActivity.startActivity(
                requireContext(), getString(R.string.f16_help_center), TradeConstants.HELP_URL + "helpCenter?device=android"));
        view.findViewById(R.id.si_mine_display).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), DisplaySettingActivity.class)));
        view.findViewById(R.id.si_mine_settings).setOnClickListener(v -> SettingActivity.startActivity(requireContext()));
    }

    @Override
    public void onLoadData() {
        showUser();
    }

    private void openPersonalInformation() {
        if (checkLogin()) {
            PersonalInformationActivity.startActivity(requireContext());
        }
    }

    /** True when a user is signed in; otherwise opens the login page. */
    private boolean checkLogin() {
        if (UserHelper.isLogin()) {
            return true;
        }
        LoginActivity.startActivity(requireContext());
        return false;
    }

    /** Shows the signed-in user as the app keeps them, or the sign-in prompt. */
    protected void showUser() {
        // A sticky MarketStatusEvent or a login event can arrive before initLayout has bound the
        // views, and then there is nothing to draw.
        if (tvNickName == null) {
            return;
        }
        if (!UserHelper.isLogin()) {
            tvNickName.setText(R.string.f16_login_or_register);
            tvCustomerNo.setText(R.string.f16_not_logged_in);
            ivAvatar.setImageResource(R.drawable.icon_log);
            return;
        }
        // The same keys NewMineFragment writes after it fetches the user from the server. An empty
        // nickname falls back to the default one.
        String nickName = PreferenceUtils.getString("user_nick_name");
        tvNickName.setText(TextUtils.isEmpty(nickName) ? getString(R.string.default_nickname) : nickName);
        String customerNo = PreferenceUtils.getString("stock_account");
        // With no customer number stored, the line is left blank rather than showing the formatted
        // label with nothing in it.
        tvCustomerNo.setText(TextUtils.isEmpty(customerNo) ? "" : getString(R.string.f16_customer_no, customerNo));
        String avatar = PreferenceUtils.getString("user_avatar");
        if (TextUtils.isEmpty(avatar)) {
            ivAvatar.setImageResource(R.drawable.icon_log);
        } else {
            ivAvatar.setImageUriPath(avatar);
        }
    }

    /** 101: a user signed in, 102: the user signed out. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        // Other QuoteHolder codes go through this page without effect.
        if (event.getCode() == 101 || event.getCode() == 102) {
            showUser();
        }
    }

    /** 201: the avatar changed, 202: the nickname changed. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketStatusEvent event) {
        // The event is sticky: a change posted before the page registers is still delivered, and
        // the header redraws.
        if (event.getStatus() == 201 || event.getStatus() == 202) {
            showUser();
        }
    }
}
