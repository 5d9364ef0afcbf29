/*
 * Error body of a PIN reset. Each key maps to a list of messages, and a list stays null when the
 * server sent none for that field.
 */
package com.cyrabex.wl.tolk.app.models.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResetPinCodeError {

    @SerializedName("verification_code")
    @Expose
    private List<String> verificationCode = null;
    @SerializedName("pin_code")
    @Expose
    private List<String> pinCode = null;

    public List<String> getVerificationCode() {
        return verificationCode;
    }

    public List<String> getPinCode() {
        return pinCode;
    }

}
