package com.cyrabex.wl.tolk.app.utility;

/**
 * Switches read by the network interceptor for every request it builds.
 */
public class HeaderUtils {

    /**
     * When true, requests carry the X-Application-Key header. Screens set it before their calls
     * and sign-up clears it; it starts true so a screen that never sets it still sends the key.
     */
    public static boolean ADD_XAPPKEY_HEADER = true;

    /**
     * When true, requests are sent as multipart/form-data instead of JSON.
     */
    public static boolean IS_IMAGE_HEADER = false;
}
