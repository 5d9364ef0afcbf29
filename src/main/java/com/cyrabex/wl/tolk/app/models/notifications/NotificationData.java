/*
 * One notification entry read by Gson: title, description and creation time. All three are kept as
 * the raw strings from the JSON, so created_at is not parsed into a date here.
 */
package com.cyrabex.wl.tolk.app.models.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}
