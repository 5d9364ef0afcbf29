/*
 * One offer as Gson reads it: id and slug, display text, type, expiry, the numeric reward terms,
 * and the nested actions, branches, images and included block. Every field is read-only here.
 * Missing keys leave reference fields null and the primitive id at 0.
 */
package com.cyrabex.wl.tolk.app.models.offers;

import com.cyrabex.wl.tolk.app.models.locations.Branch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An offer's branches have the same shape as the locations' ones, so that Branch is reused.
 */
public class MyOffer {

    /**
     * A primitive int: OffersFragment compares it with == against an Integer.
     */
    @SerializedName("id")
    @Expose
    private int id;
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
     * expires_at is kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("expires_at")
    @Expose
    private String expiresAt;
    /**
     * Numbers as the API sends them: the adapter shows them with String.valueOf, so 15 stays "15", not "15.0".
     */
    @SerializedName("discount_value")
    @Expose
    private Number discountValue;
    /**
     * Also a Number, so an integer or a decimal from the API keeps its form; convert it with
     * intValue() or doubleValue() before doing arithmetic.
     */
    @SerializedName("multip_factor")
    @Expose
    private Number multipFactor;
    /**
     * Boxed, so it is null when points is missing or null in the JSON.
     */
    @SerializedName("points")
    @Expose
    private Integer points;
    @SerializedName("actions")
    @Expose
    private List<Action> actions = null;
    @SerializedName("branches")
    @Expose
    private List<Branch> branches = null;
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    @SerializedName("included")
    @Expose
    private MainOfferIncluded included;

    /**
     * Returns 0 when the JSON had no id, since a primitive cannot be null.
     */
    public int getId() {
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

    public Number getDiscountValue() {
        return discountValue;
    }

    public Number getMultipFactor() {
        return multipFactor;
    }

    public Integer getPoints() {
        return points;
    }

    public List<Action> getActions() {
        return actions;
    }

    public List<Branch> getBranches() {
        return branches;
    }

    public List<Image> getImages() {
        return images;
    }

    public MainOfferIncluded getIncluded() {
        return included;
    }

}
