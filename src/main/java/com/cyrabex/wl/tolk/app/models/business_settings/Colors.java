/*
 * Holds a theme palette read from JSON as 28 string fields: twelve color_ keys for slides, titles,
 * text, buttons and keypads, and sixteen mobile_ keys. Every value is stored exactly as sent, with
 * no parsing or validation, and each field has a plain getter and setter. A missing key leaves its
 * field null, so code that turns these strings into colors has to supply a fallback.
 */
package com.cyrabex.wl.tolk.app.models.business_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Colors {

    /**
     * The three slide heading colors and the slide background use keys ending in h1, h2, h3 and
     * bg. The Java names are camelCase forms of those keys, but only the annotation string decides
     * which JSON key fills each field.
     */
    @SerializedName("color_slide_h1")
    @Expose
    private String colorSlideH1;
    @SerializedName("color_slide_h2")
    @Expose
    private String colorSlideH2;
    @SerializedName("color_slide_h3")
    @Expose
    private String colorSlideH3;
    @SerializedName("color_slide_bg")
    @Expose
    private String colorSlideBg;
    /**
     * Titles and text here are the color_ pair; the mobile_color_titles and mobile_color_text keys
     * further down fill separate fields and are never copied from these.
     */
    @SerializedName("color_titles")
    @Expose
    private String colorTitles;
    @SerializedName("color_text")
    @Expose
    private String colorText;
    @SerializedName("color_buttons")
    @Expose
    private String colorButtons;
    /**
     * The redeem button color has its own key, so leaving it out of the payload gives null here
     * even when color_buttons is set; nothing copies one value to the other.
     */
    @SerializedName("color_buttons_redeem")
    @Expose
    private String colorButtonsRedeem;
    /**
     * The four keypad colors follow the pattern color_keypad_ plus phone, employee, user or
     * redeem. Adding another keypad means a new field, key and accessor pair, since nothing here
     * is generic.
     */
    @SerializedName("color_keypad_phone")
    @Expose
    private String colorKeypadPhone;
    @SerializedName("color_keypad_employee")
    @Expose
    private String colorKeypadEmployee;
    @SerializedName("color_keypad_user")
    @Expose
    private String colorKeypadUser;
    @SerializedName("color_keypad_redeem")
    @Expose
    private String colorKeypadRedeem;

    /**
     * This key breaks the mobile_color_ prefix that the other fifteen mobile fields use, so it
     * must be matched exactly as written rather than by pattern.
     */
    @SerializedName("mobile_background_color")
    @Expose
    private String mobileBackgroundColor;

    @SerializedName("mobile_color_buttons")
    @Expose
    private String mobileColorButtons;

    /**
     * Button text color is distinct from mobile_color_buttons above; mixing up the two keys would
     * still compile but would leave one of the fields null.
     */
    @SerializedName("mobile_color_button_text")
    @Expose
    private String mobileColorButtonText;

    @SerializedName("mobile_color_text")
    @Expose
    private String mobileColorText;


    @SerializedName("mobile_color_titles")
    @Expose
    private String mobileColorTitles;

    /**
     * Toolbar background, icon and text colors are three independent keys; a payload may supply
     * any subset, and the rest stay null.
     */
    @SerializedName("mobile_color_toolbar_bg")
    @Expose
    private String mobileColorToolbarBg;

    @SerializedName("mobile_color_toolbar_icons")
    @Expose
    private String mobileColorToolbarIcons;

    @SerializedName("mobile_color_toolbar_text")
    @Expose
    private String mobileColorToolbarText;

    /**
     * The tab bar group mirrors the toolbar with background, indicator and text keys, again with
     * no defaults.
     */
    @SerializedName("mobile_color_tab_bg")
    @Expose
    private String mobileColorTabBg;

    @SerializedName("mobile_color_tab_indicator")
    @Expose
    private String mobileColorTabIndicator;

    @SerializedName("mobile_color_tab_text")
    @Expose
    private String mobileColorTabText;

    /**
     * Inactive and active input colors are separate keys, and neither falls back to the other when
     * only one is sent.
     */
    @SerializedName("mobile_color_inactive_inputs")
    @Expose
    private String mobileColorInactiveInputs;

    @SerializedName("mobile_color_active_inputs")
    @Expose
    private String mobileColorActiveInputs;

    @SerializedName("mobile_color_cards")
    @Expose
    private String mobileColorCards;

    @SerializedName("mobile_color_rewards_fill")
    @Expose
    private String mobileColorRewardsFill;

    /**
     * The drawer background is the last mobile key; adding a new color key needs one more
     * annotated field plus its getter and setter.
     */
    @SerializedName("mobile_color_drawer_bg")
    @Expose
    private String mobileColorDrawerBg;

    /**
     * Getters return the stored string unchanged, or null for an absent key, and setters overwrite
     * it without checks, so the object can be edited after parsing.
     */
    public String getColorSlideH1() {
        return colorSlideH1;
    }

    public void setColorSlideH1(String colorSlideH1) {
        this.colorSlideH1 = colorSlideH1;
    }

    public String getColorSlideH2() {
        return colorSlideH2;
    }

    public void setColorSlideH2(String colorSlideH2) {
        this.colorSlideH2 = colorSlideH2;
    }

    public String getColorSlideH3() {
        return colorSlideH3;
    }

    public void setColorSlideH3(String colorSlideH3) {
        this.colorSlideH3 = colorSlideH3;
    }

    public String getColorSlideBg() {
        return colorSlideBg;
    }

    public void setColorSlideBg(String colorSlideBg) {
        this.colorSlideBg = colorSlideBg;
    }

    public String getColorTitles() {
        return colorTitles;
    }

    public void setColorTitles(String colorTitles) {
        this.colorTitles = colorTitles;
    }

    public String getColorText() {
        return colorText;
    }

    public void setColorText(String colorText) {
        this.colorText = colorText;
    }

    public String getColorButtons() {
        return colorButtons;
    }

    public void setColorButtons(String colorButtons) {
        this.colorButtons = colorButtons;
    }

    public String getColorButtonsRedeem() {
        return colorButtonsRedeem;
    }

    public void setColorButtonsRedeem(String colorButtonsRedeem) {
        this.colorButtonsRedeem = colorButtonsRedeem;
    }

    public String getColorKeypadPhone() {
        return colorKeypadPhone;
    }

    public void setColorKeypadPhone(String colorKeypadPhone) {
        this.colorKeypadPhone = colorKeypadPhone;
    }

    public String getColorKeypadEmployee() {
        return colorKeypadEmployee;
    }

    public void setColorKeypadEmployee(String colorKeypadEmployee) {
        this.colorKeypadEmployee = colorKeypadEmployee;
    }

    public String getColorKeypadUser() {
        return colorKeypadUser;
    }

    public void setColorKeypadUser(String colorKeypadUser) {
        this.colorKeypadUser = colorKeypadUser;
    }

    public String getColorKeypadRedeem() {
        return colorKeypadRedeem;
    }

    public void setColorKeypadRedeem(String colorKeypadRedeem) {
        this.colorKeypadRedeem = colorKeypadRedeem;
    }

    public String getMobileBackgroundColor() {
        return mobileBackgroundColor;
    }

    public void setMobileBackgroundColor(String mobileBackgroundColor) {
        this.mobileBackgroundColor = mobileBackgroundColor;
    }

    public String getMobileColorButtons() {
        return mobileColorButtons;
    }

    public void setMobileColorButtons(String mobileColorButtons) {
        this.mobileColorButtons = mobileColorButtons;
    }

    public String getMobileColorButtonText() {
        return mobileColorButtonText;
    }

    public void setMobileColorButtonText(String mobileColorButtonText) {
        this.mobileColorButtonText = mobileColorButtonText;
    }

    public String getMobileColorText() {
        return mobileColorText;
    }

    public void setMobileColorText(String mobileColorText) {
        this.mobileColorText = mobileColorText;
    }

    public String getMobileColorTitles() {
        return mobileColorTitles;
    }

    public void setMobileColorTitles(String mobileColorTitles) {
        this.mobileColorTitles = mobileColorTitles;
    }

    public String getMobileColorToolbarBg() {
        return mobileColorToolbarBg;
    }

    public void setMobileColorToolbarBg(String mobileColorToolbarBg) {
        this.mobileColorToolbarBg = mobileColorToolbarBg;
    }

    public String getMobileColorToolbarIcons() {
        return mobileColorToolbarIcons;
    }

    public void setMobileColorToolbarIcons(String mobileColorToolbarIcons) {
        this.mobileColorToolbarIcons = mobileColorToolbarIcons;
    }

    public String getMobileColorToolbarText() {
        return mobileColorToolbarText;
    }

    public void setMobileColorToolbarText(String mobileColorToolbarText) {
        this.mobileColorToolbarText = mobileColorToolbarText;
    }

    public String getMobileColorTabBg() {
        return mobileColorTabBg;
    }

    public void setMobileColorTabBg(String mobileColorTabBg) {
        this.mobileColorTabBg = mobileColorTabBg;
    }

    public String getMobileColorTabIndicator() {
        return mobileColorTabIndicator;
    }

    public void setMobileColorTabIndicator(String mobileColorTabIndicator) {
        this.mobileColorTabIndicator = mobileColorTabIndicator;
    }

    public String getMobileColorTabText() {
        return mobileColorTabText;
    }

    public void setMobileColorTabText(String mobileColorTabText) {
        this.mobileColorTabText = mobileColorTabText;
    }

    public String getMobileColorInactiveInputs() {
        return mobileColorInactiveInputs;
    }

    public void setMobileColorInactiveInputs(String mobileColorInactiveInputs) {
        this.mobileColorInactiveInputs = mobileColorInactiveInputs;
    }

    public String getMobileColorActiveInputs() {
        return mobileColorActiveInputs;
    }

    public void setMobileColorActiveInputs(String mobileColorActiveInputs) {
        this.mobileColorActiveInputs = mobileColorActiveInputs;
    }

    public String getMobileColorCards() {
        return mobileColorCards;
    }

    public void setMobileColorCards(String mobileColorCards) {
        this.mobileColorCards = mobileColorCards;
    }

    public String getMobileColorRewardsFill() {
        return mobileColorRewardsFill;
    }

    public void setMobileColorRewardsFill(String mobileColorRewardsFill) {
        this.mobileColorRewardsFill = mobileColorRewardsFill;
    }

    public String getMobileColorDrawerBg() {
        return mobileColorDrawerBg;
    }

    /**
     * Like every setter here, this one does no trimming or format check, so any string, including
     * an empty one, is kept as given.
     */
    public void setMobileColorDrawerBg(String mobileColorDrawerBg) {
        this.mobileColorDrawerBg = mobileColorDrawerBg;
    }
}
