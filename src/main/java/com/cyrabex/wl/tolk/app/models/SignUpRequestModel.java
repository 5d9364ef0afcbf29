/*
 * Holds the phone, country code and email for a sign-up request; there is no constructor logic, so
 * every field stays null until the caller sets it.
 */
package com.cyrabex.wl.tolk.app.models;

public class SignUpRequestModel {

    public String phone;
    public String country_code;
    public String email;
}
