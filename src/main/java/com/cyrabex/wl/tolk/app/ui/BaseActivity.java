/*
 * Activity base that builds a preferences helper on creation and can hand out a context wrapped
 * with the user's saved language.
 */
package com.cyrabex.wl.tolk.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.MyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    private AppPreferenceTools mAppPreferenceTools;

    /**
     * Builds a fresh AppPreferenceTools on every call and reads the stored language at that
     * moment.
     */
    public Context getMyContext(){
        mAppPreferenceTools = new AppPreferenceTools(BaseActivity.this);
        return MyContextWrapper.wrap(BaseActivity.this, mAppPreferenceTools.getUserLanguage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Initialize the Preferences
        mAppPreferenceTools = new AppPreferenceTools(BaseActivity.this);
        super.onCreate(savedInstanceState);
    }
}
