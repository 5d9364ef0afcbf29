package com.cyrabex.wl.tolk.app.models.notification_settings.whitelabel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Links {

    /**
     * URL of the next page, or null on the last page.
     */
    @SerializedName("next")
    @Expose
    private Object next;

    /**
     * Typed Object: a JSON string arrives as a String, a JSON null as null.
     */
    public Object getNext() {
        return next;
    }

}
