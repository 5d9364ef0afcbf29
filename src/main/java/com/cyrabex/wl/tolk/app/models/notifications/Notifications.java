/*
 * Reply wrapper whose data key holds the notification list; the list is null when that key is
 * absent.
 */
package com.cyrabex.wl.tolk.app.models.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notifications {

    @SerializedName("data")
    @Expose
    private List<NotificationData> data = null;

    public List<NotificationData> getData() {
        return data;
    }

}
