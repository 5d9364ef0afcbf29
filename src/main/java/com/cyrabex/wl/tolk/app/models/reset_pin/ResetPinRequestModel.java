/*
 * Public-field request: contact fields, verification code and PIN, named as their JSON keys.
 */
package com.cyrabex.wl.tolk.app.models.reset_pin;

public class ResetPinRequestModel {
    public String email;
    public String phone;
    public String country_code;
    public String verification_code;
    public String pin_code;
}
