package com.cyrabex.wl.tolk.app;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context where the network layer, the sign-in screen and the push
 * service read it before any activity starts.
 */
public class WApplication extends Application {

    /**
     * Set in onCreate, so anything reading it before the Application is created gets null. It
     * holds the application context, which lives as long as the process, so no activity is kept
     * alive through this static field.
     */
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
