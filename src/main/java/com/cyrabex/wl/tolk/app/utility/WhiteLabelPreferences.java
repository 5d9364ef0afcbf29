/*
 * Declares a single no-argument, no-result callback for white-label preference handling.
 */
package com.cyrabex.wl.tolk.app.utility;

public interface WhiteLabelPreferences {


    void getWhiteLabelPref();
}
