/*
 * Maps the status codes of a trade account application to enum constants and their display text.
 * fromCode compares the trimmed code with each constant's code in declaration order. getStatusText
 * builds on fromCode and reads the string resource through the application object from CommonApp,
 * so that object must exist before it is called.
 */
package com.wl.trade.main.constant;

import android.text.TextUtils;

import com.westock.common.app.CommonApp;
import com.wl.trade.R;

/**
 * The states of a user's trade account opening, with the status codes the account service sends
 * (the user's openStatus, kept under the "account_status" preference).
 */
public enum AccountStatus {
    /** No application made. */
    NOT_OPENED("0", R.string.h2_account_status_not_opened),
    /** Application submitted, waiting for the first review. */
    SUBMITTED("1", R.string.h2_account_status_submitted),
    /** Rejected at the first review: the application has to be made again. */
    FIRST_AUDIT_REJECT("2", R.string.h2_account_status_first_audit_reject),
    /** Passed the first review, waiting for the second. */
    SECOND_AUDIT("3", R.string.h2_account_status_second_audit),
    /** Account opened. */
    OPENED("4", R.string.h2_account_status_opened);

    /**
     * Compared exactly after trimming, so "04" or "4.0" match no constant and give null.
     */
    private final String code;
    private final int textRes;

    AccountStatus(String code, int textRes) {
        this.code = code;
        this.textRes = textRes;
    }

    public String getCode() {
        return code;
    }

    /** The status of a code; null when the code is empty or unknown. */
    public static AccountStatus fromCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (AccountStatus status : values()) {
            // Only the input is trimmed, never the constant's code, so " 3 " gives SECOND_AUDIT.
            if (status.code.equals(code.trim())) {
                return status;
            }
        }
        return null;
    }

    /** The text of a status code; "" when the code is empty or unknown. */
    public static String getStatusText(String code) {
        AccountStatus status = fromCode(code);
        // The resource id is resolved only here, so an unknown code never touches resources and
        // just gives "".
        return status == null ? "" : CommonApp.getApplication().getString(status.textRes);
    }
}
