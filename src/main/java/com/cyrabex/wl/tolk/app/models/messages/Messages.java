/*
 * Message list response; data holds the MessageData entries, or null when the response has no data
 * key.
 */
package com.cyrabex.wl.tolk.app.models.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Messages {

    @SerializedName("data")
    @Expose
    private List<MessageData> data = null;

    public List<MessageData> getData() {
        return data;
    }

}
