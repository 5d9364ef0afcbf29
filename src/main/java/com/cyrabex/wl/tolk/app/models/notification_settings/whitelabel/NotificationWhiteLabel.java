/*
 * Top level of the notification-settings reply: the data list of Datum entries plus the links
 * paging object.
 */
package com.cyrabex.wl.tolk.app.models.notification_settings.whitelabel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationWhiteLabel {

    /**
     * Stays null if the reply has no data key, so callers check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;
    @SerializedName("links")
    @Expose
    private Links links;

    public List<Datum> getData() {
        return data;
    }

    public Links getLinks() {
        return links;
    }

}
