/*
 * Jackson fills it from the account reply and the device's user list stores it too, so one object
 * carries both the server's fields and the device-only choices; keys it does not know are skipped
 * on read. compareTo reads only session and loginUserName.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The signed-in user as the account server sends it, plus what the app keeps per user in the list of
 * users signed in on this device (login name, session, market data levels, the trade-password choice).
 * The device list is shown sorted: users who still hold a session come first, then by login name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean implements Comparable<UserBean> {
    private String userId;
    private String loginUserName;
    /**
     * Both null and the empty string count as no session in compareTo.
     */
    private String session;
    private String name;
    private String nickName;
    private String avatar;
    private String phone;
    private String email;
    private String idCard;
    private String certificateType;
    /** account opening status code, see AccountStatus */
    private String openStatus;
    /** 1 when the login needs a second check */
    private int isDoubleCheck;
    private String fundAccount;
    private String launchAdId;
    private String loginFollowAllGroupId;
    /**
     * Each market's level is kept as separate text, exactly as sent; nothing here checks it.
     */
    private String marketLevelHk;
    private String marketLevelUs;
    /**
     * Kept as text, so comparing it with a date needs a parse first.
     */
    private String usExpiringTime;
    /**
     * Jackson maps isMark and setMark to the key mark, so a boolean getter named isX reads and
     * writes the key X.
     */
    private boolean mark;
    private boolean rememberTradePassword;

    @Override
    public int compareTo(UserBean other) {
        boolean hasSession = session != null && !session.isEmpty();
        boolean otherHasSession = other.session != null && !other.session.isEmpty();
        if (hasSession != otherHasSession) {
            // -1 puts this user, who holds a session, before the other, who does not.
            return hasSession ? -1 : 1;
        }
        // A null name becomes empty text, which sorts before any other name. For example, with
        // both users holding a session, bob against Alice gives a positive result, so Alice comes
        // first, while Amy against amy gives 0.
        String name = loginUserName == null ? "" : loginUserName;
        String otherName = other.loginUserName == null ? "" : other.loginUserName;
        return name.compareToIgnoreCase(otherName);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    /**
     * Jackson reads this getter as the key isDoubleCheck; the field is a primitive int, so an
     * absent key reads as 0.
     */
    public int getIsDoubleCheck() {
        return isDoubleCheck;
    }

    public void setIsDoubleCheck(int isDoubleCheck) {
        this.isDoubleCheck = isDoubleCheck;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getLaunchAdId() {
        return launchAdId;
    }

    public void setLaunchAdId(String launchAdId) {
        this.launchAdId = launchAdId;
    }

    public String getLoginFollowAllGroupId() {
        return loginFollowAllGroupId;
    }

    public void setLoginFollowAllGroupId(String loginFollowAllGroupId) {
        this.loginFollowAllGroupId = loginFollowAllGroupId;
    }

    public String getMarketLevelHk() {
        return marketLevelHk;
    }

    public void setMarketLevelHk(String marketLevelHk) {
        this.marketLevelHk = marketLevelHk;
    }

    public String getMarketLevelUs() {
        return marketLevelUs;
    }

    public void setMarketLevelUs(String marketLevelUs) {
        this.marketLevelUs = marketLevelUs;
    }

    public String getUsExpiringTime() {
        return usExpiringTime;
    }

    public void setUsExpiringTime(String usExpiringTime) {
        this.usExpiringTime = usExpiringTime;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public boolean isRememberTradePassword() {
        return rememberTradePassword;
    }

    public void setRememberTradePassword(boolean rememberTradePassword) {
        this.rememberTradePassword = rememberTradePassword;
    }

}
