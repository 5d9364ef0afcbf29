/*
 * Carries an OAuth-style token response; the fields are public and unannotated, so their
 * snake_case names must match the JSON keys exactly, and a missing expires_in stays null because
 * it is a boxed Long.
 */
package com.cyrabex.wl.tolk.app.models;

public class AuthenticationResponseModel {

    public String access_token;
    public String refresh_token;
    public String token_type;
    public Long expires_in;
}
