/*
 * Holds one notification-settings entry as Gson reads it from JSON: an id, three channel switches
 * and the owning business. Only the switches have setters, so a screen can change them on this
 * object. The id and the business can only be read.
 */
package com.cyrabex.wl.tolk.app.models.notification_settings.whitelabel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Boxed: null for a business that has no saved settings yet.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Boxed Booleans: a missing or null allow_email key leaves null, and unboxing null in a
     * condition throws NullPointerException.
     */
    @SerializedName("allow_email")
    @Expose
    private Boolean allowEmail;
    @SerializedName("allow_sms")
    @Expose
    private Boolean allowSms;
    @SerializedName("allow_push")
    @Expose
    private Boolean allowPush;
    @SerializedName("business")
    @Expose
    private Business business;

    public Integer getId() {
        return id;
    }

    public Boolean getAllowEmail() {
        return allowEmail;
    }

    public void setAllowEmail(Boolean allowEmail) {
        this.allowEmail = allowEmail;
    }

    public Boolean getAllowSms() {
        return allowSms;
    }

    public void setAllowSms(Boolean allowSms) {
        this.allowSms = allowSms;
    }

    public Boolean getAllowPush() {
        return allowPush;
    }

    public void setAllowPush(Boolean allowPush) {
        this.allowPush = allowPush;
    }

    public Business getBusiness() {
        return business;
    }

}
