/*
 * Binds the accounts saved on this device to rows on the switch-user page. Each row shows the
 * nickname or a masked account, a tick on the current user and a note when the session is empty.
 * getDisplayName decides what account text shows: a login name equal to the phone is masked by
 * maskPhone, and one that looks like a mail address by maskEmail. getUser maps a tapped position
 * back to a user, or gives null.
 */
package com.wl.trade.mine.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

/**
 * The users signed in on this device (the switch-user page): each row the user's nickname, the
 * account they sign in with (a phone number or mail address shown masked), a tick on the user in
 * use and a note on a user whose saved session has run out (a tap then asks for a new sign-in).
 */
public class SwitchUserAdapter extends BaseListAdapter<UserBean> {

    public SwitchUserAdapter() {
        super(R.layout.item_switch_user, new ArrayList<UserBean>());
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        // Null holders and items leave the row as it was bound before.
        if (helper == null || item == null) {
            return;
        }
        String nickName = item.getNickName();
        String account = getDisplayName(item.getLoginUserName(), item.getPhone(), item.getEmail());
        // Without a nickname the masked account fills both lines.
        helper.setText(R.id.tv_switch_user_name, TextUtils.isEmpty(nickName) ? account : nickName);
        helper.setText(R.id.tv_switch_user_account, account);
        // The current user is found by comparing ids with the one TradeTimeUtils reports.
        boolean current = TextUtils.equals(TradeTimeUtils.getCurrentUserId(), item.getUserId());
        helper.getView(R.id.iv_switch_user_current).setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        // The current user never shows the note, even with an empty session.
        helper.getView(R.id.tv_switch_user_expired).setVisibility(
                !current && TextUtils.isEmpty(item.getSession()) ? View.VISIBLE : View.GONE);
    }

    /** The user of the row at this position (the footer and out-of-range positions give null). */
    public UserBean getUser(int position) {
        // The footer sits past the last data index, so it falls outside this range too.
        if (position < 0 || position >= getData().size()) {
            return null;
        }
        return getData().get(position);
    }

    /**
     * The account a user signs in with, as the list shows it: a login name that is the user's phone
     * number keeps its first three and last four digits ("138****5678"), one that is the mail
     * address keeps the first two characters of the name part ("ab***@mail.com"); any other login
     * name shows as it is. Without a login name, the masked phone, else the masked mail address.
     */
    public String getDisplayName(String loginUserName, String phone, String email) {
        if (!TextUtils.isEmpty(loginUserName)) {
            // The phone comparison runs first, so a login name equal to the phone is masked as a
            // phone even if it also contains '@'.
            if (TextUtils.equals(loginUserName, phone)) {
                return maskPhone(phone);
            }
            if (TextUtils.equals(loginUserName, email) || loginUserName.contains("@")) {
                return maskEmail(loginUserName);
            }
            return loginUserName;
        }
        if (!TextUtils.isEmpty(phone)) {
            return maskPhone(phone);
        }
        if (!TextUtils.isEmpty(email)) {
            return maskEmail(email);
        }
        return "";
    }

    private static String maskPhone(String phone) {
        // Under 8 characters the kept 3 and 4 would overlap, so the number shows unmasked. For
        // "13812345678" the result is "138****5678".
        if (phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        // With no '@' (-1) or with '@' first (0) there is no name part to mask.
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        String kept = name.length() <= 2 ? name.substring(0, 1) : name.substring(0, 2);
        return kept + "***" + email.substring(at);
    }
}
