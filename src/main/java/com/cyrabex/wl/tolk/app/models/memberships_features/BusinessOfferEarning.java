/*
 * One link in the Data rules-to-earning chain: a reward ratio and the social-media reward
 * settings.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessOfferEarning {

    @SerializedName("social_media")
    @Expose
    private BusinessOfferSocialMedia socialMedia;

    /**
     * Boxed Integer; a missing reward_ratio yields null, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("reward_ratio")
    @Expose
    private Integer rewardRatio;

    public Integer getRewardRatio() {
        return rewardRatio;
    }

    public void setRewardRatio(Integer rewardRatio) {
        this.rewardRatio = rewardRatio;
    }

    public BusinessOfferSocialMedia getSocialMedia() {
        return socialMedia;
    }

    public void setSocialMedia(BusinessOfferSocialMedia socialMedia) {
        this.socialMedia = socialMedia;
    }

}
