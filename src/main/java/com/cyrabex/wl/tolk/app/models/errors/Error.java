package com.cyrabex.wl.tolk.app.models.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of an error body. Its name shadows java.lang.Error inside this package,
 * which is what APIError and BalanceError rely on.
 */
public class Error {

    /**
     * This is null when the error object carries no "description" key.
     */
    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

}
