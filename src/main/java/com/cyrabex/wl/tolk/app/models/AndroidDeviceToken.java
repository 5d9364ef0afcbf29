/*
 * Holds a single Android device token string, read from and written to the JSON key
 * android_device_token.
 */
package com.cyrabex.wl.tolk.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AndroidDeviceToken {

    /**
     * The JSON key is fixed by this annotation, so renaming the Java field leaves the wire format
     * unchanged.
     */
    @SerializedName("android_device_token")
    @Expose
    private String androidDeviceToken;

    public String getAndroidDeviceToken() {
        return androidDeviceToken;
    }

    public void setAndroidDeviceToken(String androidDeviceToken) {
        this.androidDeviceToken = androidDeviceToken;
    }

}
