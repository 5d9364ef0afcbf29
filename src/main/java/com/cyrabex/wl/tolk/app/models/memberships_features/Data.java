/*
 * Holds a business profile with the same keys as MembershipData plus a rules object, so one
 * response carries both profile fields and earning rules. Reward settings sit several levels deep:
 * getRules(), then getEarning(), then getSocialMedia(); each step returns null when its key is
 * absent, so every level is checked before the next.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("about")
    @Expose
    private String about;
    /**
     * Logo and CoverPhoto here differ from the Logo_ and CoverPhoto_ types this package's Branch
     * uses for the same keys.
     */
    @SerializedName("logo")
    @Expose
    private Logo logo;
    @SerializedName("cover_photo")
    @Expose
    private CoverPhoto coverPhoto;
    @SerializedName("category")
    @Expose
    private Category category;
    @SerializedName("settings")
    @Expose
    private Settings settings;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("loyalty_type")
    @Expose
    private String loyaltyType;
    /**
     * Typed as BusinessOfferRules, whose social-media reward points are String elements, not the
     * Object elements reached through OfferRules.
     */
    @SerializedName("rules")
    @Expose
    private BusinessOfferRules rules;

    public BusinessOfferRules getRules() {
        return rules;
    }

    public void setRules(BusinessOfferRules rules) {
        this.rules = rules;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoyaltyType() {
        return loyaltyType;
    }

    public void setLoyaltyType(String loyaltyType) {
        this.loyaltyType = loyaltyType;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public CoverPhoto getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(CoverPhoto coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

}
