package com.cyrabex.wl.tolk.app.models.profile_retrieval;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * The language as sent; MainActivity saves it once the profile call succeeds.
     */
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("qrcode")
    @Expose
    private String qrcode;

    public String getLanguage() {
        return language;
    }

    /**
     * The member code; the start screen saves it for the QR view.
     */
    public String getQrcode() {
        return qrcode;
    }

}
