/*
 * Callback contract for showing a user record, an error code and message, loading start and end,
 * and a plain message.
 */
package com.wl.trade.mine.view;

import com.wl.trade.main.bean.UserBean;

public interface UserInfoView {
    void showUserInfo(UserBean user);

    void showUserError(int code, String message);

    void hideUserLoading();

    void showUserLoading();

    void showUserMessage(String messages);
}
