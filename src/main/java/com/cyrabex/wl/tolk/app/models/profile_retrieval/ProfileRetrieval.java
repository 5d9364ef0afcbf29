/*
 * Profile reply wrapper; MainActivity reads the language and qrcode strings from getData() after a
 * successful call.
 */
package com.cyrabex.wl.tolk.app.models.profile_retrieval;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRetrieval {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
