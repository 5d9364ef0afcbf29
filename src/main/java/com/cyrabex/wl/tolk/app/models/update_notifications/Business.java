/*
 * Business reference carrying only an id string, with a setter so a request can name the business.
 */
package com.cyrabex.wl.tolk.app.models.update_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Business {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
