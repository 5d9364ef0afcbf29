/*
 * Wraps the "data" object of a message response, and data stays null when that key is missing.
 */
package com.cyrabex.wl.tolk.app.models.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponseModel {

    @SerializedName("data")
    @Expose
    private MessageData data = null;

    public MessageData getData() {
        return data;
    }

    public void setData(MessageData data) {
        this.data = data;
    }
}
