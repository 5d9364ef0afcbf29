/*
 * Carries a single public intent string for an outgoing message request.
 */
package com.cyrabex.wl.tolk.app.models.messages;

public class MessageRequestModel {
    public String intent;

    public MessageRequestModel() {

    }
}
