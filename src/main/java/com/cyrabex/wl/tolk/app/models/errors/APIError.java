/*
 * Holds an error response body: per-field message lists for email, pin_code and phone, a message,
 * a description, the nested error object and a status code read through status().
 */
package com.cyrabex.wl.tolk.app.models.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIError {

    /**
     * Nothing here sets statusCode, so status() returns 0 unless the field is written
     * reflectively.
     */
    private int statusCode;
    public String message;

    private List<String> email = null;
    private List<String> pin_code = null;
    private List<String> phone = null;
    private String description  = null;

    /**
     * The key is the literal string to.email, dot included, not a path into a nested to object.
     */
    @SerializedName("to.email")
    @Expose
    private List<String> toEmail = null;

    /**
     * The "error" object of the body: this package's Error, not java.lang.Error.
     */
    @SerializedName("error")
    @Expose
    private Error error;

    public APIError() {
    }

    public int status() {
        return statusCode;
    }

    public List<String> getToEmail() {
        return toEmail;
    }

    public List<String> getEmail() {
        return email;
    }

    public List<String> getPin_code() {
        return pin_code;
    }

    public List<String> getPhone() {
        return phone;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() { return description; }

    public Error getError() {
        return error;
    }

}
