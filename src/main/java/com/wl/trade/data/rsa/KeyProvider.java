/*
 * Builds the key from the stored user id on every call and caches nothing, so it follows sign-in
 * and sign-out at once.
 */
package com.wl.trade.data.rsa;

import com.wl.trade.main.util.PreferenceUtils;

/**
 * The preferences key the signed-in user's follow groups are stored under (FollowGroupRepository
 * writes the server's list there, the stock edit page reads the groups back from it). The key is
 * scoped to the user in PreferenceUtils' form "account_&lt;userId&gt;_&lt;key&gt;", so each user keeps
 * their own groups and PreferenceUtils.clearUserCache() removes them with the user's data.
 */
public final class KeyProvider {

    private static final String FOLLOW_GROUPS = "FOLLOW_GROUPS";

    private KeyProvider() {
    }

    /** The follow groups' key of the signed-in user; without one, the key of no user. */
    public static String getCacheKey() {
        String userId = PreferenceUtils.getString("user_id");
        // Without a user id, the unscoped key is shared by every signed-out use; user id 42, for
        // example, gives account_42_FOLLOW_GROUPS.
        if (userId == null || userId.isEmpty()) {
            return FOLLOW_GROUPS;
        }
        return "account_" + userId + "_" + FOLLOW_GROUPS;
    }
}
