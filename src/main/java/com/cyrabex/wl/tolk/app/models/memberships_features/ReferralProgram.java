/*
 * Holds one referral rule: an id, a name, a minimum-amount condition, what the referee and the
 * referer earn, an expiry value, whether link referrals are on, and the referral link. Every field
 * is a boxed type or a String, so each absent key reads as null.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralProgram {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("rule_name")
    @Expose
    private String ruleName;
    @SerializedName("cond_min_amount")
    @Expose
    private Integer condMinAmount;
    /**
     * referee_earns and referer_earns differ by one letter; each key binds only to its own field,
     * so swapping them swaps the two rewards.
     */
    @SerializedName("referee_earns")
    @Expose
    private Integer refereeEarns;
    @SerializedName("referer_earns")
    @Expose
    private Integer refererEarns;
    /**
     * Stored exactly as received; no unit conversion happens in this class.
     */
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    /**
     * Boolean, not boolean: null, true and false are three distinct states, so test with
     * Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("link_referral_enabled")
    @Expose
    private Boolean linkReferralEnabled;
    @SerializedName("referral_link")
    @Expose
    private String referralLink;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public Integer getCondMinAmount() {
        return condMinAmount;
    }

    public void setCondMinAmount(Integer condMinAmount) {
        this.condMinAmount = condMinAmount;
    }

    public Integer getRefereeEarns() {
        return refereeEarns;
    }

    public void setRefereeEarns(Integer refereeEarns) {
        this.refereeEarns = refereeEarns;
    }

    public Integer getRefererEarns() {
        return refererEarns;
    }

    public void setRefererEarns(Integer refererEarns) {
        this.refererEarns = refererEarns;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public Boolean getLinkReferralEnabled() {
        return linkReferralEnabled;
    }

    public void setLinkReferralEnabled(Boolean linkReferralEnabled) {
        this.linkReferralEnabled = linkReferralEnabled;
    }

    public String getReferralLink() {
        return referralLink;
    }

    public void setReferralLink(String referralLink) {
        this.referralLink = referralLink;
    }

}
