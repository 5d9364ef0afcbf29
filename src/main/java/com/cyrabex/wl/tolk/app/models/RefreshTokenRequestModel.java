/*
 * Builds the body of a refresh-token grant request: the constructor presets grant type, scope and
 * client credentials from ClientConfig. It leaves refresh_token null, so the caller must assign it
 * before use.
 */
package com.cyrabex.wl.tolk.app.models;

import com.cyrabex.wl.tolk.app.utility.ClientConfig;

public class RefreshTokenRequestModel {

    public String refresh_token;
    public String client_id;
    public String grant_type;
    public String scope;
    public String client_secret;

    public RefreshTokenRequestModel() {
        this.grant_type = "refresh_token";
        this.client_id = ClientConfig.CLIENT_ID;
        this.client_secret = ClientConfig.CLIENT_SECRET;
        this.scope = "user";
    }
}
