/*
 * Sign-up error body that may carry both a general error object, typed as this package's Error,
 * and a list of phone messages.
 */
package com.cyrabex.wl.tolk.app.models.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignUpPhoneError {

    @SerializedName("error")
    @Expose
    private Error error;
    @SerializedName("phone")
    @Expose
    private List<String> phone = null;

    public Error getError() {
        return error;
    }

    public List<String> getPhone() {
        return phone;
    }

}
