/*
 * Wraps the thumbnail string read from a logo object's thumbnail key; it is null when the key is
 * missing.
 */
package com.cyrabex.wl.tolk.app.models.notification_settings.whitelabel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logo {

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

}
