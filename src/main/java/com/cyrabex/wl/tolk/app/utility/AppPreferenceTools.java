/*
 * Wraps one private SharedPreferences file holding the session tokens, the signed-in user, the
 * location, the shown business, point balances and theme colors. Every getter supplies its own
 * default when a key is absent, and every write ends in apply(), so later reads in the same
 * process see it at once while the disk write happens in the background. Instances built for the
 * same file name share Android's cached SharedPreferences object, so several instances see each
 * other's writes.
 */
package com.cyrabex.wl.tolk.app.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrabex.wl.tolk.app.models.AuthenticationResponseModel;
import com.cyrabex.wl.tolk.app.models.business_settings.Colors;

/**
 * Reads and writes the app's values in the "app_preference" file. Values that callers parse
 * (colors, coordinates, point balances) have numeric or color defaults, so they parse before
 * anything is saved.
 */
public class AppPreferenceTools {

    /**
     * Renaming this file makes every stored value unreachable, and existing users would appear
     * signed out.
     */
    private static final String PREF_FILE = "app_preference";

    /**
     * Key strings are the storage format, so changing one loses the value saved under the old key.
     */
    private static final String PREF_ACCESS_TOKEN = "pref_access_token";
    private static final String PREF_REFRESH_TOKEN = "pref_refresh_token";
    private static final String PREF_TOKEN_TYPE = "pref_token_type";
    private static final String PREF_EXPIRES_IN = "pref_expires_in";
    private static final String PREF_EXPIRATION_DATE_TOKEN = "pref_expiration_date_token";
    private static final String PREF_EMAIL_USER = "pref_email_user";
    private static final String PREF_USERNAME = "pref_username";
    // MembershipActivity.attachBaseContext reads this key from the file directly.
    private static final String PREF_USER_LANGUAGE = "pref_user_language";
    private static final String PREF_MEASUREMENT = "pref_measurement";
    private static final String PREF_LATITUDE = "pref_latitude";
    private static final String PREF_LONGITUDE = "pref_longitude";
    private static final String PREF_BUSINESS_ID = "pref_business_id";
    private static final String PREF_BUSINESS_NAME = "pref_business_name";
    private static final String PREF_BUSINESS_ABOUT = "pref_business_about";
    private static final String PREF_BUSINESS_LOGO = "pref_business_logo";
    private static final String PREF_COVER_PHOTO = "pref_cover_photo";
    private static final String PREF_CURRENCY_SYMBOL = "pref_currency_symbol";
    private static final String PREF_BALANCE_POINTS = "pref_balance_points";
    private static final String PREF_QR_CODE = "pref_qr_code";
    private static final String PREF_NOTIF_SETTINGS_ID = "pref_notif_settings_id";
    private static final String PREF_NOTIF_SETTING_BUSINESS_ID = "pref_notif_setting_business_id";
    private static final String PREF_MEMBER_POINT_BALANCE = "pref_member_point_balance";
    private static final String PREF_MEMBER_CURRENCY_SYMBOL = "pref_member_currency_symbol";

    /**
     * Set once in the constructor; all reads and writes go through this object.
     */
    private SharedPreferences mPreferences;

    public AppPreferenceTools(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * getString throws ClassCastException if the key holds a non-string, so PREF_EXPIRES_IN, which
     * is stored as a long, must never be read through this helper.
     */
    private String get(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /**
     * A null value removes the key, so the matching getter falls back to its default.
     */
    private void save(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns the color stored under key ("pref_" + the Colors JSON name). With none stored, fills
     * and backgrounds default to white and everything else, including the text drawn on them, to
     * black; the text on buttons and on the toolbar defaults to white.
     */
    public String getColor(String key) {
        // Matched with String.equals. These white-default cases must match the key strings in
        // saveColors exactly, or that color defaults to black. For example,
        // getColor("pref_mobile_color_cards") on an empty file returns "#FFFFFF", while
        // getColor("pref_color_text") returns "#000000".
        switch (key) {
            case "pref_mobile_background_color":
            case "pref_mobile_color_cards":
            case "pref_mobile_color_drawer_bg":
            case "pref_mobile_color_tab_bg":
            case "pref_mobile_color_button_text":
            case "pref_mobile_color_toolbar_text":
            case "pref_mobile_color_toolbar_icons":
                return get(key, "#FFFFFF");
            default:
                return get(key, "#000000");
        }
    }

    /**
     * Stores every color of the business settings under "pref_" + its JSON name. A null color
     * removes the key, so getColor falls back to its default.
     */
    public void saveColors(Colors colors) {
        // All colors share one editor and one apply(), so readers see either the old set or the
        // whole new one.
        mPreferences.edit()
                .putString("pref_color_slide_h1", colors.getColorSlideH1())
                .putString("pref_color_slide_h2", colors.getColorSlideH2())
                .putString("pref_color_slide_h3", colors.getColorSlideH3())
                .putString("pref_color_slide_bg", colors.getColorSlideBg())
                .putString("pref_color_titles", colors.getColorTitles())
                .putString("pref_color_text", colors.getColorText())
                .putString("pref_color_buttons", colors.getColorButtons())
                .putString("pref_color_buttons_redeem", colors.getColorButtonsRedeem())
                .putString("pref_color_keypad_phone", colors.getColorKeypadPhone())
                .putString("pref_color_keypad_employee", colors.getColorKeypadEmployee())
                .putString("pref_color_keypad_user", colors.getColorKeypadUser())
                .putString("pref_color_keypad_redeem", colors.getColorKeypadRedeem())
                .putString("pref_mobile_background_color", colors.getMobileBackgroundColor())
                .putString("pref_mobile_color_buttons", colors.getMobileColorButtons())
                .putString("pref_mobile_color_button_text", colors.getMobileColorButtonText())
                .putString("pref_mobile_color_text", colors.getMobileColorText())
                .putString("pref_mobile_color_titles", colors.getMobileColorTitles())
                .putString("pref_mobile_color_toolbar_bg", colors.getMobileColorToolbarBg())
                .putString("pref_mobile_color_toolbar_icons", colors.getMobileColorToolbarIcons())
                .putString("pref_mobile_color_toolbar_text", colors.getMobileColorToolbarText())
                .putString("pref_mobile_color_tab_bg", colors.getMobileColorTabBg())
                .putString("pref_mobile_color_tab_indicator", colors.getMobileColorTabIndicator())
                .putString("pref_mobile_color_tab_text", colors.getMobileColorTabText())
                .putString("pref_mobile_color_inactive_inputs", colors.getMobileColorInactiveInputs())
                .putString("pref_mobile_color_active_inputs", colors.getMobileColorActiveInputs())
                .putString("pref_mobile_color_cards", colors.getMobileColorCards())
                .putString("pref_mobile_color_rewards_fill", colors.getMobileColorRewardsFill())
                .putString("pref_mobile_color_drawer_bg", colors.getMobileColorDrawerBg())
                .apply();
    }

    /**
     * The three token strings go into one editor, so the access and refresh tokens are never
     * visible half-updated; a null token removes its key.
     */
    public void saveAuthenticationInfo(AuthenticationResponseModel authenticationInfo) {
        SharedPreferences.Editor editor = mPreferences.edit()
                .putString(PREF_ACCESS_TOKEN, authenticationInfo.access_token)
                .putString(PREF_REFRESH_TOKEN, authenticationInfo.refresh_token)
                .putString(PREF_TOKEN_TYPE, authenticationInfo.token_type);
        // expires_in is a boxed value; unboxing it into putLong when null would throw
        // NullPointerException, so the stale value is removed instead.
        if (authenticationInfo.expires_in != null) {
            editor.putLong(PREF_EXPIRES_IN, authenticationInfo.expires_in);
        } else {
            editor.remove(PREF_EXPIRES_IN);
        }
        // Nothing is stored until this apply(), including the token strings.
        editor.apply();
    }

    public String getAccessToken() {
        // The null default is what makes isAuthorized() false on a fresh install.
        return get(PREF_ACCESS_TOKEN, null);
    }

    public String getRefreshToken() {
        return get(PREF_REFRESH_TOKEN, null);
    }

    /**
     * True while an access token is stored.
     */
    public boolean isAuthorized() {
        return getAccessToken() != null;
    }

    /**
     * Removes the access token, so isAuthorized() becomes false.
     */
    public void deleteAccessToken() {
        // Only the access token goes; the refresh token, token type and expiry stay stored.
        mPreferences.edit().remove(PREF_ACCESS_TOKEN).apply();
    }

    public void saveExpirationDateToken(String date) {
        // Stored as given text with no format check; the reader must parse it in the same format.
        save(PREF_EXPIRATION_DATE_TOKEN, date);
    }

    public String getExpirationDateToken() {
        return get(PREF_EXPIRATION_DATE_TOKEN, null);
    }

    /**
     * Stores username as the user's email when isEmail is true; a phone sign-in clears it, so no
     * phone number is shown as the email.
     */
    public void saveEmailUser(String username, boolean isEmail) {
        if (isEmail) {
            save(PREF_EMAIL_USER, username);
        } else {
            // Removing rather than saving null leaves getEmailUser() returning null after a phone
            // sign-in.
            mPreferences.edit().remove(PREF_EMAIL_USER).apply();
        }
    }

    public String getEmailUser() {
        return get(PREF_EMAIL_USER, null);
    }

    public void saveUsername(String username) {
        save(PREF_USERNAME, username);
    }

    public void saveLanguage(String language) {
        save(PREF_USER_LANGUAGE, language);
    }

    public String getUserLanguage() {
        // Defaults to "en", so a user who never picks a language gets English.
        return get(PREF_USER_LANGUAGE, "en");
    }

    /**
     * "km" or "mi"; null until one is saved.
     */
    public String getMeasurement() {
        return get(PREF_MEASUREMENT, null);
    }

    public void saveMeasurement(String measurement) {
        save(PREF_MEASUREMENT, measurement);
    }

    /**
     * "0.0" until saved, which callers read as "location unknown".
     */
    public String getLatitude() {
        // Returned as text; callers parse it, and "0.0" parses cleanly.
        return get(PREF_LATITUDE, "0.0");
    }

    public void saveLatitude(String latitude) {
        save(PREF_LATITUDE, latitude);
    }

    /**
     * "0.0" until saved, which callers read as "location unknown".
     */
    public String getLongtitude() {
        // Pairs with getLatitude; both default to "0.0", so an unsaved location reads as 0.0, 0.0.
        return get(PREF_LONGITUDE, "0.0");
    }

    public void saveLongtitude(String longitude) {
        save(PREF_LONGITUDE, longitude);
    }

    /**
     * Stores the business shown by the app; logoUrl and coverUrl are image URLs.
     */
    public void saveBusiness(String id, String name, String about, String logoUrl, String coverUrl) {
        // The five values are written in one apply(). A null argument removes that key, so its
        // getter then returns null.
        mPreferences.edit()
                .putString(PREF_BUSINESS_ID, id)
                .putString(PREF_BUSINESS_NAME, name)
                .putString(PREF_BUSINESS_ABOUT, about)
                .putString(PREF_BUSINESS_LOGO, logoUrl)
                .putString(PREF_COVER_PHOTO, coverUrl)
                .apply();
    }

    public String getBusinessId() {
        return get(PREF_BUSINESS_ID, null);
    }

    public String getBusinessName() {
        return get(PREF_BUSINESS_NAME, null);
    }

    public String getBusinessAbout() {
        return get(PREF_BUSINESS_ABOUT, null);
    }

    public String getBusinessLogo() {
        return get(PREF_BUSINESS_LOGO, null);
    }

    public String getCoverPhoto() {
        return get(PREF_COVER_PHOTO, null);
    }

    public void saveCurrencySymbol(String currencySymbol) {
        save(PREF_CURRENCY_SYMBOL, currencySymbol);
    }

    public String getCurrencySymbol() {
        // The empty default lets callers concatenate the symbol without printing "null".
        return get(PREF_CURRENCY_SYMBOL, "");
    }

    public void saveBalancePoints(String balancePoints) {
        save(PREF_BALANCE_POINTS, balancePoints);
    }

    /**
     * A whole number as text, "0" until saved.
     */
    public String getBalancePoints() {
        // Defaults to "0" so that Integer.parseInt and similar calls succeed before any balance is
        // saved.
        return get(PREF_BALANCE_POINTS, "0");
    }

    public void saveQrCode(String qrCode) {
        save(PREF_QR_CODE, qrCode);
    }

    public String getQrCode() {
        // Null until saveQrCode runs; callers must check for it before drawing the code.
        return get(PREF_QR_CODE, null);
    }

    /**
     * The notification-settings record id; "null" (the null_string text) while there is none.
     */
    public String getNotifSettingsId() {
        // The default is the four-letter text "null", so compare with equals; this getter never
        // returns a null reference, because putString with null removes the key.
        return get(PREF_NOTIF_SETTINGS_ID, "null");
    }

    public String getNotifSettingBusinessId() {
        // Unlike getNotifSettingsId, this one defaults to a real null reference.
        return get(PREF_NOTIF_SETTING_BUSINESS_ID, null);
    }

    public void saveMemberPointBalance(String pointBalance) {
        save(PREF_MEMBER_POINT_BALANCE, pointBalance);
    }

    /**
     * A whole number as text, "0" until saved.
     */
    public String getMemberPointBalance() {
        // Kept apart from getBalancePoints under its own key; the two balances are saved and read
        // independently.
        return get(PREF_MEMBER_POINT_BALANCE, "0");
    }

    public void saveMemberCurrencySymbol(String currencySymbol) {
        save(PREF_MEMBER_CURRENCY_SYMBOL, currencySymbol);
    }

    public String getMemberCurrencySymbol() {
        // Empty by default, like getCurrencySymbol, so it can be concatenated without a null
        // check.
        return get(PREF_MEMBER_CURRENCY_SYMBOL, "");
    }
}
