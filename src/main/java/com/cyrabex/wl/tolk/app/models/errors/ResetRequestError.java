/*
 * Error body of a reset request, with a list of messages per field; email or phone stays null when
 * that field had no error.
 */
package com.cyrabex.wl.tolk.app.models.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResetRequestError {

    @SerializedName("email")
    @Expose
    private List<String> email = null;
    @SerializedName("phone")
    @Expose
    private List<String> phone = null;

    public List<String> getEmail() {
        return email;
    }

    public List<String> getPhone() {
        return phone;
    }

}
