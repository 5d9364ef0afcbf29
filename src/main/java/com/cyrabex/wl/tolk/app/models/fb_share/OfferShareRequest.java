/*
 * Request body of an offer share, filled through setters and serialized by Gson under the keys
 * type, facebook_user_id and friends_count.
 */
package com.cyrabex.wl.tolk.app.models.fb_share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferShareRequest {

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * A Long holds ids beyond the int range.
     */
    @SerializedName("facebook_user_id")
    @Expose
    private Long facebookUserId;
    @SerializedName("friends_count")
    @Expose
    private Integer friendsCount;

    public void setType(String type) {
        this.type = type;
    }

    public void setFacebookUserId(Long facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public void setFriendsCount(Integer friendsCount) {
        this.friendsCount = friendsCount;
    }

}
