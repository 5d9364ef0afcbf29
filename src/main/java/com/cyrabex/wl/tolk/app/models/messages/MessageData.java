/*
 * One message entry with an id, a type, a description, an amount, points, a hidden flag and
 * actions, all filled by Gson and read-only.
 */
package com.cyrabex.wl.tolk.app.models.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * amount is a String while points is a boxed Integer, so the two values need different
     * handling for display.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("points")
    @Expose
    private Integer points;
    /**
     * Boxed Boolean: null when the key is absent, so unboxing it directly can throw.
     */
    @SerializedName("hidden")
    @Expose
    private Boolean hidden;
    @SerializedName("actions")
    @Expose
    private List<Action> actions = null;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public Integer getPoints() {
        return points;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public List<Action> getActions() {
        return actions;
    }

}
