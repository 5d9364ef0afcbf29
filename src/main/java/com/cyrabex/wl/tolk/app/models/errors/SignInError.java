/*
 * Sign-in error body carrying a single message string, unlike the per-field lists of the other
 * error bodies.
 */
package com.cyrabex.wl.tolk.app.models.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInError {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

}
