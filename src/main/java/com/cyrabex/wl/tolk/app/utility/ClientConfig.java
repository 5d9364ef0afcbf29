package com.cyrabex.wl.tolk.app.utility;

/**
 * Build settings: the API addresses, the OAuth client credentials and the application key. The
 * two hosts can be overridden with the system properties tolk.api.base and tolk.members.host.
 */
public class ClientConfig {

    /**
     * Retrofit base URL; ends in "/".
     */
    public static final String API_BASE = System.getProperty("tolk.api.base", "http://localhost:8089/");

    /**
     * Web base for offer and PayPal links: "https://" plus a host with no port and no trailing
     * slash, since callers cut the first 8 characters to get the host.
     */
    public static final String API_MEMBERS = "https://" + System.getProperty("tolk.members.host", "localhost");

    /**
     * These are compile-time constants, so the compiler copies them into every class that uses
     * them; a changed value takes effect only after those classes are recompiled.
     */
    public static final String CLIENT_ID = "tolk-android";
    public static final String CLIENT_SECRET = "tolk-android-secret";
    public static final String APPLICATION_KEY = "tolk-app-key";

    /**
     * False in this white-label build (one business); true for the multi-business build. Not final,
     * so a test can switch it.
     */
    public static boolean IS_KANGAROO_APP = Boolean.getBoolean("tolk.coalition");
}
