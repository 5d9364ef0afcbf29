/*
 * One offer of a membership, read-only once Gson fills it: texts, a type, an expiry, numeric
 * values, actions, branches and images. Every list here stays null rather than empty when its key
 * is missing.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Offer {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A string key of the offer, separate from the numeric id.
     */
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Raw string from the JSON, not parsed into a date here.
     */
    @SerializedName("expires_at")
    @Expose
    private String expiresAt;
    /**
     * discountValue, multipFactor and points go through DecimalFormat.format, so they stay Numbers.
     */
    @SerializedName("discount_value")
    @Expose
    private Double discountValue;
    /**
     * The key is multip_factor, spelled as in the JSON; null when the offer has no such value.
     */
    @SerializedName("multip_factor")
    @Expose
    private Double multipFactor;
    /**
     * Boxed Integer, so an offer without points gives null, and unboxing that null to int throws a
     * NullPointerException.
     */
    @SerializedName("points")
    @Expose
    private Integer points;
    /**
     * Uses this package's Action, whose type can also be set through its setter.
     */
    @SerializedName("actions")
    @Expose
    private List<Action> actions = null;
    /**
     * OfferBranches, not Branch: the offers adapter casts the elements to it.
     */
    @SerializedName("branches")
    @Expose
    private List<OfferBranches> branches = null;
    /**
     * Uses this package's Image, holding the large string.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;

    public Integer getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    public Double getMultipFactor() {
        return multipFactor;
    }

    public Integer getPoints() {
        return points;
    }

    public List<Action> getActions() {
        return actions;
    }

    public List<OfferBranches> getBranches() {
        return branches;
    }

    public List<Image> getImages() {
        return images;
    }

}
