// Stand-in for the Facebook SDK, which no registry here serves; only what OffersFragment and RecyclerViewOffersAdapter call.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A login of the stand-in Facebook user: its id and the permissions granted (all that were asked; none
 * declined). Setting a different current token tells every tracking AccessTokenTracker.
 */
public final class AccessToken {
    /** The stand-in user that every login signs in, as the Graph stand-in describes it. */
    public static final String USER_ID = "100000000000001";
    public static final String USER_NAME = "Stand-in User";
    public static final int FRIEND_COUNT = 3;

    private static AccessToken sCurrent;

    final String mUserId;
    private final Set<String> mPermissions;

    public AccessToken(String userId, Collection<String> permissions) {
        mUserId = userId;
        mPermissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = sCurrent;
        sCurrent = accessToken;
        if (old != accessToken) {
            AccessTokenTracker.currentAccessTokenChanged(old, accessToken);
        }
    }

    /**
     * Never expires here; the SDK compares the token's expiry date with now.
     */
    public boolean isExpired() {
        return false;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public Set<String> getDeclinedPermissions() {
        return Collections.emptySet();
    }
}
