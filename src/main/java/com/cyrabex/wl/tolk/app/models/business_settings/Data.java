/*
 * Top-level holder pairing a Colors palette with a Business record; either getter returns null
 * when its key is missing, so chains such as getBusiness().getSettings() need a null check at each
 * step.
 */
package com.cyrabex.wl.tolk.app.models.business_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("colors")
    @Expose
    private Colors colors;
    @SerializedName("business")
    @Expose
    private Business business;

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public Colors getColors() {
        return colors;
    }

    public void setColors(Colors colors) {
        this.colors = colors;
    }
}
