/*
 * One gift card in the membership features response, holding an id, texts, an expiry string and a
 * list of this package's Image, all read-only.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Giftcard {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Raw string from the JSON; nothing here parses it into a date.
     */
    @SerializedName("expires_at")
    @Expose
    private String expiresAt;
    /**
     * Null, not an empty list, when the images key is missing.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public List<Image> getImages() {
        return images;
    }

}
