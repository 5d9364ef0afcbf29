/*
 * Builds the body of a password-grant sign-in request: the constructor fills client credentials,
 * application key, grant type and scope. The caller must set username and password before sending,
 * or they stay null.
 */
package com.cyrabex.wl.tolk.app.models;

import com.cyrabex.wl.tolk.app.utility.ClientConfig;

public class SignInRequestModel {

    public String client_id;
    public String client_secret;
    public String grant_type;
    public String scope;
    public String username;
    public String password;
    public String application_key;


    public  SignInRequestModel() {
        this.client_id = ClientConfig.CLIENT_ID;
        this.client_secret = ClientConfig.CLIENT_SECRET;
        this.application_key = ClientConfig.APPLICATION_KEY;
        this.grant_type = "password";
        this.scope = "user";
    }
}
