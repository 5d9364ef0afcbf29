/*
 * Holds a business name, a logo and three notification opt-in flags for one member, all as
 * Strings. They are set through a single constructor and can be changed afterwards by setters.
 */
package com.cyrabex.wl.tolk.app.models.notification_settings_members;

public class NotifSet {

    private String business_name;
    private String business_logo;
    /**
     * The allow_* flags are Strings rather than booleans, so their meaning depends on whatever
     * text the caller stores.
     */
    private String allow_sms;
    private String allow_email;
    private String allow_push;


    /**
     * The arguments run sms, push, email, not the field order of sms, email, push. Passing the
     * email value third would swap the push and email flags.
     */
    public NotifSet(String business_name, String business_logo, String allow_sms, String allow_push, String allow_email) {
        this.business_name = business_name;
        this.business_logo = business_logo;
        this.allow_sms = allow_sms;
        this.allow_email = allow_email;
        this.allow_push = allow_push;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_logo() {
        return business_logo;
    }

    public void setBusiness_logo(String business_logo) {
        this.business_logo = business_logo;
    }

    public String getAllow_sms() {
        return allow_sms;
    }

    public void setAllow_sms(String allow_sms) {
        this.allow_sms = allow_sms;
    }

    public String getAllow_email() {
        return allow_email;
    }

    public void setAllow_email(String allow_email) {
        this.allow_email = allow_email;
    }

    public String getAllow_push() {
        return allow_push;
    }

    public void setAllow_push(String allow_push) {
        this.allow_push = allow_push;
    }

}
