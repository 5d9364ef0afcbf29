/*
 * Product in the membership features response, with a title, a description, two prices and images.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * real_price and actual_price are separate boxed Doubles; either may be null, so check it
     * before unboxing or comparing.
     */
    @SerializedName("real_price")
    @Expose
    private Double realPrice;
    @SerializedName("actual_price")
    @Expose
    private Double actualPrice;
    /**
     * Uses Image__, not Image, though both hold only the large string.
     */
    @SerializedName("images")
    @Expose
    private List<Image__> images = null;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Double getRealPrice() {
        return realPrice;
    }

    public Double getActualPrice() {
        return actualPrice;
    }

    public List<Image__> getImages() {
        return images;
    }

}
