/*
 * Address with a formatted line, a street and coordinates. The coordinates are boxed Doubles, so a
 * missing lat or long stays null instead of 0.0.
 */
package com.cyrabex.wl.tolk.app.models.locations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @SerializedName("formatted")
    @Expose
    private String formatted;
    @SerializedName("street")
    @Expose
    private String street;
    /**
     * Latitude from the JSON key lat; null when absent.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    /**
     * The JSON key is "long", a Java keyword.
     */
    @SerializedName("long")
    @Expose
    private Double _long;

    public String getFormatted() {
        return formatted;
    }

    public String getStreet() {
        return street;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLong() {
        return _long;
    }

}
