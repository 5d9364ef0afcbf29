package com.cyrabex.wl.tolk.app.utility;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public class Keyboard {

    /**
     * Hides the soft keyboard shown for the window that view belongs to.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token, not the view, selects the window; flag 0 hides the keyboard however it
        // was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
