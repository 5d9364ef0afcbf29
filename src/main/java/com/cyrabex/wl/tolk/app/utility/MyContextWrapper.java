package com.cyrabex.wl.tolk.app.utility;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources resolve in a chosen language.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    /**
     * Wraps context with a configuration whose locale is language (for example "en" or "fr").
     */
    public static ContextWrapper wrap(Context context, String language) {
        // The current configuration is copied so only the locale changes; the context passed in
        // keeps its own configuration.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        // Only resources read through the returned wrapper resolve in the new language.
        return new MyContextWrapper(context.createConfigurationContext(configuration));
    }
}
