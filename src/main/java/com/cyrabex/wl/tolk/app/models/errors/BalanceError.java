/*
 * Narrower error body with only the to.email list and the nested error object; unlike APIError it
 * lets callers replace the error through setError.
 */
package com.cyrabex.wl.tolk.app.models.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceError {

    @SerializedName("to.email")
    @Expose
    private List<String> toEmail ;

    @SerializedName("error")
    @Expose
    private Error error;

    public BalanceError() {
    }

    public List<String> getToEmail() {
        return toEmail;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

}
