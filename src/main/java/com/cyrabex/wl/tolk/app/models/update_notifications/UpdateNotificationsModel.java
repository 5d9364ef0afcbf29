/*
 * Outgoing notification-settings model: the id, the three channel switches and the business are
 * set through setters before the object is written as JSON. Its id is a String, unlike the Integer
 * id of Datum, which uses the same keys.
 */
package com.cyrabex.wl.tolk.app.models.update_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateNotificationsModel {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The switches have no getters: only setters fill them, and a switch that is never set stays
     * null.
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAllowEmail(Boolean allowEmail) {
        this.allowEmail = allowEmail;
    }

    public void setAllowSms(Boolean allowSms) {
        this.allowSms = allowSms;
    }

    public void setAllowPush(Boolean allowPush) {
        this.allowPush = allowPush;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

}
