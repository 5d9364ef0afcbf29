/*
 * Public-field request whose mode is "verification_code" unless the caller overwrites it.
 */
package com.cyrabex.wl.tolk.app.models.reset_pin;

public class ResetRequestModel {
    public String email;
    public String phone;
    public String country_code;
    public String mode = "verification_code";
}
