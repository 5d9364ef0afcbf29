package com.cyrabex.wl.tolk.app.utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.design.card.MaterialCardView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import jp.wasabeef.picasso.transformations.BlurTransformation;

import java.lang.reflect.Field;

/**
 * Applies colors read from AppPreferenceTools to views. Every color is a string passed through
 * Color.parseColor, so a stored value that does not parse makes the calling method throw
 * IllegalArgumentException. Only cursorColor catches its own failures.
 */
public class AppColors {
    private static final String TAG = AppColors.class.getSimpleName();
    private AppPreferenceTools mAppPreferenceTools;

    public AppColors(Context context) {
        mAppPreferenceTools = new AppPreferenceTools(context);
    }

    /**
     * Creates a new <code>ColorStateList</code> and assigns the state and color.
     *
     * @param colorType Color of the object as <code>String</code>
     * @return <code>ColorStateList</code>, which is assigned to the color of an object
     */
    private ColorStateList colorList(String colorType) {
        // The list has a single state, so the color applies only while the view is enabled. In any
        // other state, such as disabled, the ColorStateList falls back to its default color, which
        // is this same single color.
        int[][] state = new int[][]{
                new int[]{android.R.attr.state_enabled} // enabled
        };

        int[] color = new int[]{
                Color.parseColor(mAppPreferenceTools.getColor(colorType))
        };

        return new ColorStateList(state, color);
    }

    /**
     * Method that changes the <code>cursorDrawable</code> object in <code>EditText</code>.
     *
     * @param editText <code>EditText</code> object, of which the color must change
     * @param colorKey Preference key of the cursor color
     */
    private void cursorColor(EditText editText, String colorKey){
        // The cursor drawable is reached through private TextView and Editor fields by reflection.
        // If any field is missing on a given platform build, the catch below stops the whole
        // method, and the cursor keeps its theme color.
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            // The field is private, so reading it needs setAccessible(true); without it, getInt
            // throws IllegalAccessException.
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // Get the drawables and set a color filter
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            // Two separate drawable instances are loaded from the same resource id rather than one
            // shared instance. Each gets the same color filter, and the pair is then written back
            // as the editor's cursor drawables.
            final Drawable[] drawables = new Drawable[2];

            // Context.getDrawable exists only from Lollipop. Older versions go through
            // Resources.getDrawable instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                drawables[0] = editText.getContext().getDrawable(drawableResId);
            }else{
                drawables[0] = editText.getContext().getResources().getDrawable(drawableResId);
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                drawables[1] = editText.getContext().getDrawable(drawableResId);
            }else{
                drawables[1] = editText.getContext().getResources().getDrawable(drawableResId);
            }
            // SRC_IN keeps the cursor's shape and replaces its pixels with the preference color.
            drawables[0].setColorFilter(Color.parseColor(mAppPreferenceTools.getColor(colorKey)), PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(Color.parseColor(mAppPreferenceTools.getColor(colorKey)), PorterDuff.Mode.SRC_IN);
            // Writing the array back into the editor replaces the cursor drawables that the editor
            // would otherwise load from drawableResId.
            field.set(editor, drawables);


        }catch(Exception ignored){
            ignored.printStackTrace();
        }
    }

    /**
     * Change color and textcolor of an active button
     *
     * @param button Given button to change color of
     */
    public void changeButtonColor(Button button){
       // This mutates the button's background drawable in place. If that drawable is shared with
       // other views, they may change color too.
       button.getBackground().setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_buttons")), PorterDuff.Mode.SRC_IN);
        button.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_button_text")));

    }

    /**
     * Change color and opacity of a button
     *
     * @param button Given button to change opacity
     * @param detachedFromCard Whether the button is shown faded
     */
    public void changeButtonColorAlpha(Button button, boolean detachedFromCard){
        button.getBackground().setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_buttons")), PorterDuff.Mode.SRC_IN);
        button.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_button_text")));

        // The faded state uses alpha 150 of 255 and a fixed grey text color instead of the
        // preference color. The else branch restores full opacity and the preference text color,
        // so calling again with false undoes the faded look.
        if (detachedFromCard) {
            button.getBackground().setAlpha(150);
           button.setTextColor(Color.parseColor("#434343"));
        }
        else{
            button.getBackground().setAlpha(255);
            button.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_button_text")));
        }
    }

    /**
     * Change text color of a button, when a coupon is claimed
     *
     * @param button Given button to change text color of
     */
    public void changeButtonColorCouponClaimed(Button button){
        // Both statements set the same text color, so the second call changes nothing.
        button.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_button_text")));
        button.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_button_text")));
    }

    /**
     * Change color of an underline in <code>EditText</code>
     *
     * @param editText Given <code>EditText</code>, which color must be changed
     */
    public void changeEditTextBackGround(EditText editText){
        // The hint, the underline tint and the cursor all use the active-inputs color. No listener
        // is attached, so this look stays the same whether or not the field has focus.
        editText.setHintTextColor(colorList("pref_mobile_color_active_inputs"));
        ViewCompat.setBackgroundTintList(editText, colorList("pref_mobile_color_active_inputs"));
        cursorColor(editText, "pref_mobile_color_active_inputs");
    }

    /**
     * Change color of an underline in <code>EditText</code>.
     * NOTE: Uses onFocusChangeListener to check if <code>EditText</code> is selected
     *
     * @param editText Given <code>EditText</code>, which color must be changed
     */
    public void changeEditTextWithTIL(final EditText editText){
        // This assumes the EditText sits two levels below a TextInputLayout, with an intermediate
        // frame between them. Any other nesting makes this cast throw ClassCastException, and a
        // missing parent makes it throw NullPointerException.
        final TextInputLayout til = (TextInputLayout) editText.getParent().getParent();

        ViewCompat.setBackgroundTintList(editText, colorList("pref_mobile_color_inactive_inputs"));
        til.setDefaultHintTextColor(colorList("pref_mobile_color_inactive_inputs"));
        til.setPasswordVisibilityToggleTintList(colorList("pref_mobile_color_inactive_inputs"));

        // The cursor is only drawn while the field has focus, so it gets the active color once, up
        // front, rather than inside the listener.
        cursorColor(editText, "pref_mobile_color_active_inputs");

        // Setting this listener replaces any focus listener already on the EditText.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // The update is posted to the view's message queue instead of being applied
                    // directly inside the focus callback, so it runs after the current focus
                    // dispatch has finished.
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            til.setDefaultHintTextColor(colorList("pref_mobile_color_active_inputs"));
                            ViewCompat.setBackgroundTintList(editText, colorList("pref_mobile_color_active_inputs"));
                            til.setPasswordVisibilityToggleTintList(colorList("pref_mobile_color_active_inputs"));
                        }
                    });
                } else{
                    // When focus is lost, the hint, the underline and the toggle return to the
                    // inactive color.
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            til.setDefaultHintTextColor(colorList("pref_mobile_color_inactive_inputs"));
                            ViewCompat.setBackgroundTintList(editText, colorList("pref_mobile_color_inactive_inputs"));
                            til.setPasswordVisibilityToggleTintList(colorList("pref_mobile_color_inactive_inputs"));
                        }
                    });
                }
            }
        });
    }

    /**
     * Changes the color of an icon that is set on background
     *
     * @param imageView Given imageview
     */
    public void changeBackgroundTint(ImageView imageView){
        // Assumes the ImageView has a non-null background. SRC_IN recolors the opaque pixels of
        // that background.
        imageView.getBackground().setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_inactive_inputs")),PorterDuff.Mode.SRC_IN);
    }

    /**
     * Change the backgroundcolor of an object
     *
     * @param view Given object to change backgroundcolor of
     */
    public void changeBackgroundColor(View view){
        view.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_background_color")));
    }

    /**
     * Change color of text of a TextView
     *
     * @param textView Given TextView to change text color of
     */
    public void changeTextColor(TextView textView){
       textView.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")));
    }

    /**
     * Change color of text of an EditText
     *
     * @param editText Given EditText to change text color of
     */
    public void changeTextColor(EditText editText){
       editText.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")));
    }

    /**
     * Changes the color of the title of a TextView
     *
     * @param textView Given textView to change the title color of
     */
    public void changeTitleColor(TextView textView){
        textView.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_titles")));
    }

    /**
     * Changes text color to accent color
     *
     * @param textView Given textview to change text color of
     */
    public void changeTextColorAccent(TextView textView){
        textView.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_active_inputs")));
    }

    /**
     * Change text color of a phonenumber TextView
     *
     * @param textView Given TextView to change phonenumber color
     */
    public void changePhoneNumberColor(TextView textView) {
        textView.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_active_inputs")));

    }

    /**
     * Set business logo from web to ImageView
     *
     * @param imageView ImageView to set it to
     */
    public void getBusinessLogo(ImageView imageView) {
        // Picasso loads the image asynchronously, and the ImageView is filled in later. The image
        // address comes from the preferences.
        Picasso.get().load(mAppPreferenceTools.getBusinessLogo()).into(imageView);
    }

    /**
     * Set cover photo from web to ImageView
     *
     * @param imageView ImageView to set it to
     */
    public void getCoverPhoto(ImageView imageView, Context context, boolean blurImage, boolean darkenImage) {
        if(blurImage) {
            // The image is resized to 600 by 1000 pixels and center-cropped before the optional
            // blur, so the blur always runs on an image of that fixed size.
            Picasso.get().load(mAppPreferenceTools.getCoverPhoto()).resize(600, 1000).centerCrop().transform(new BlurTransformation(context)).into(imageView);
        }
        else{
            Picasso.get().load(mAppPreferenceTools.getCoverPhoto()).resize(600, 1000).centerCrop().into(imageView);
        }
        // The darkening filter is set on the ImageView, not on the image, so it stays in place
        // when Picasso delivers the image later. The color string gives an ARGB color with the
        // alpha first.
        if(darkenImage){
            imageView.setColorFilter(Color.parseColor("#6F000000"), PorterDuff.Mode.DARKEN);
        }


    }

    /**
     * Changes the background tab color
     *
     * @param tabLayout Given tabLayout to change backgroundcolor of
     * @param hasBackground Whether the tab background color is set as well
     */
    public void changeTabColor(TabLayout tabLayout, boolean hasBackground){
        //This is for the underline of the selected tab
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_tab_indicator")));
        // Every tab gets the same text color, because the list holds only the enabled state and
        // selected tabs are not given a separate color.
        tabLayout.setTabTextColors(colorList("pref_mobile_color_tab_text"));
        if(hasBackground) {
            tabLayout.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_tab_bg")));
        }
    }

    /**
     * Changes the color of the mainDrawer toolbar
     *
     * @param toolbar Given toolbar to change color of
     * @param toggle actionBarDrawerToggle
     * @param toolbarTitle TextView title of the toolbar
     * @param locationButton Given locationbutton to change background color of
     */
    public void changeMainToolbarColor(Toolbar toolbar, ActionBarDrawerToggle toggle, TextView toolbarTitle, ImageButton locationButton){
        toolbarTitle.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_text")));
        toolbar.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_bg")));
        // The location button shares the toolbar background color, so it blends into the toolbar.
        locationButton.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_bg")));
        locationButton.setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_icons")));
        toggle.getDrawerArrowDrawable().setColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_icons")));
    }

    /**
     * Changes the color of the main fragment toolbar
     *
     * @param toolbar Given toolbar
     * @param videoButton Given videobutton to change color of
     * @param toolbarTitle Toolbar title to change color of
     */
    public void changeFragToolbarColor(Toolbar toolbar, ImageButton videoButton, TextView toolbarTitle){
        toolbar.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_bg")));
        videoButton.setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_icons")));
        toolbarTitle.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_text")));
    }

    /**
     * Changes the color of the membership toolbar
     *
     * @param toolbar Given toolbar
     * @param membershipButton Given membershipButton to change color of
     * @param toolbarTitle Toolbar title to change color of
     */
    public void changeMembershipToolbarColor(Toolbar toolbar, ImageButton membershipButton, TextView toolbarTitle){
        toolbar.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_bg")));
        membershipButton.setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_icons")));
        // Unlike the other toolbars, the membership title uses the titles color rather than the
        // toolbar text color.
        toolbarTitle.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_titles")));
    }

    /**
     * Changes the color of the profile toolbar
     *
     * @param toolbar Given toolbar
     * @param backButton Given button to change color of
     * @param editButton Given button to change color of
     * @param pageTitle Toolbar title to change color of
     */
    public void changeProfileToolBarColor(Toolbar toolbar, ImageButton backButton, ImageButton editButton, TextView pageTitle){
        toolbar.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_bg")));
        backButton.setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_icons")));
        editButton.setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_icons")));
        pageTitle.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_text")));

    }

    /**
     * Changes the color of the border of an object that contains a background drawable
     *
     * @param textView Given TextView
     */
    public void changeTVBorderColor(TextView textView){
        // The casts in these border methods require the background to be a GradientDrawable, such
        // as one defined as a shape; any other drawable throws ClassCastException. The stroke
        // width is given in pixels, not dp: 1 here, 3 for locations and 2 for view groups.
        GradientDrawable gradientDrawable = (GradientDrawable)textView.getBackground();
        gradientDrawable.setStroke(1, Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_inactive_inputs")));
    }

    /**
     * Changes the color of the border of an object that contains a background drawable in a location dashboard
     *
     * @param textView Given TextView
     */
    public void changeTVBorderLocationColor(TextView textView){
        GradientDrawable gradientDrawable = (GradientDrawable)textView.getBackground();
        gradientDrawable.setStroke(3, Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_active_inputs")));
    }

    /**
     * Changes the color of the border of an object that contains a background drawable
     *
     * @param viewGroup Given viewroup
     */
    public void changeBorderColor(ViewGroup viewGroup){
        GradientDrawable gradientDrawable = (GradientDrawable)viewGroup.getBackground();
        gradientDrawable.setStroke(2, Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_inactive_inputs")));
    }

    public void changeSpinnerColorTitle(TextView textView){
        // Spinner titles use the inactive-inputs color, the same color as the unfocused input
        // fields.
        textView.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_inactive_inputs")));
    }

    /**
     * Change color of the text of a spinner
     *
     * @param adapterView Given spinner to change color of
     */
    public void changeSpinnerColor(AdapterView<?> adapterView) {
        ((TextView) adapterView.getChildAt(0)).setTextColor(colorList("pref_mobile_color_text"));
    }

    /**
     * Change color of an underline of the <code>Spinner</code> object
     *
     * @param spinner <code>Spinner</code> that changes color
     */
    public void changeSpinnerColorUnderline(Spinner spinner) {
        // View.setBackgroundTintList exists only from Lollipop. On older versions the spinner
        // keeps its default underline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spinner.setBackgroundTintList(colorList("pref_mobile_color_inactive_inputs"));
        }
    }

    /**
     * Changes the main sliding menu color
     *
     * @param navigationView Given navigationview to change color of
     */
    public void changeBackgroundDrawerColor(NavigationView navigationView){
        // ColorStateList picks the first entry that matches the view's state. Almost every item is
        // either enabled or not enabled, so the unchecked, pressed and focused rows are in
        // practice never reached. Every entry has the same color anyway.
        ColorStateList colorStates = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{ android.R.attr.state_pressed}, // pressed
                        new int[]{ android.R.attr.state_focused}  // focused
                },
                new int[]{
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")),
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")),
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")),
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")),
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text"))
                }
        );
        // The second list is built the same way as the first. Icons and text therefore share one
        // color.
        ColorStateList colorStates2 = new ColorStateList(
                new int[][]{
                        new int[]{ android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{ android.R.attr.state_pressed}, // pressed
                        new int[]{ android.R.attr.state_focused}  // focused
                },
                new int[]{
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")),
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")),
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")),
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")),
                        Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text"))
                }
        );
        navigationView.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_drawer_bg")));
        navigationView.setItemTextColor(colorStates);
        navigationView.setItemIconTintList(colorStates2);
    }

    /**
     * Changes the text color of sliding menu
     *
     * @param textView Given TextView that must change the color
     */
    public void changeRightDrawerTextColor(TextView textView){
        textView.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")));
    }

    /**
     * Changes the titles of the sliding menu
     *
     * @param textView Given TextView that must change the color
     */
    public void changeRightDrawerTitleColors(TextView textView){
        textView.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_tab_text")));
        textView.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_tab_bg")));
    }

    /**
     * Changes card backgroundcolor
     *
     * @param cardView Given CardView to change backgroundcolor of
     */
    public void changeCardColor(CardView cardView){
        cardView.setCardBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_cards")));
    }

    /**
     * Changes card backgroundcolor
     *
     * @param cardView Given CardView to change backgroundcolor of
     */
    public void changeCardColor(MaterialCardView cardView){
        cardView.setCardBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_cards")));
    }

    public void changeDividerDecorationColor(RecyclerView recyclerView){

    }

    public void changeItemDecorationColor(DividerItemDecoration dividerItemDecoration){

    }

    /**
     * Changes the fill-in progress bar of the rewards
     *
     * @param textView Given textview to change background of
     */
    public void changePointsFillInRewardsColor(TextView textView){
        // SRC_OVER draws the preference color over the background, so where the color is opaque it
        // covers the drawable completely.
        textView.getBackground().setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_rewards_fill")),PorterDuff.Mode.SRC_OVER);
    }

    /**
     * Change the color of a Imagebutton that contains an expandmore drawable
     *
     * @param imageButton Given imagebutton to change color of
     */
    public void changeExpandMoreButtonColor(ImageButton imageButton){
        imageButton.setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")));
    }

    /**
     * Changes the FABColor
     *
     * @param floatingActionButton FAB to changeColor of
     */
    public void changeFABColor(FloatingActionButton floatingActionButton){
        // Only the enabled state is colored.
        floatingActionButton.setBackgroundTintList(colorList("pref_mobile_color_buttons"));
    }

    /**
     * Changes the color of the ProgressBar
     *
     * @param progressBar Given ProgressBar
     */
    public void getProgrssBarColor(ProgressBar progressBar) {
        // The filter is applied to the whole progress drawable, so when it is a layer list, the
        // track and the progress layers all get the same color.
        progressBar.getProgressDrawable().setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_inactive_inputs")), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Changes the switch color
     *
     * @param switchCompat Given switchCompat
     */
    public void getSwitchColor(Switch switchCompat) {
        // Unchecked switches use the text color, and checked switches use the toolbar-icons color.
        // The same list is used for both the thumb and the track.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},  // unchecked
                new int[]{android.R.attr.state_checked}   // checked
        };

        int[] colors = new int[]{
                Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")),
                Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_icons"))
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        // Switch tint lists exist from API 23 (M). Older devices keep their theme colors.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switchCompat.setThumbTintList(colorStateList);
            switchCompat.setTrackTintList(colorStateList);
        }
    }

    /**
     * Changes the color of the progressbar
     *
     * @param progressBar Given progressbar to change color of
     */
    public void changeProgressBarColor(ProgressBar progressBar){
        // This colors the indeterminate (spinning) drawable, not the determinate progress drawable
        // used in getProgrssBarColor.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_text")), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Changes the background of a relative layout
     *
     * @param relativeLayout Given relative layout to change color of
     */
    public void changeBackgroundColorRelative(RelativeLayout relativeLayout) {
        relativeLayout.setBackgroundColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_bg")));
    }

    /**
     * Changes an ImageButton icon color
     *
     * @param imageButton Given ImageButton
     */
    public void changeImagenButtonIcon(ImageButton imageButton) {
        imageButton.setColorFilter(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_toolbar_icons")));
    }

}
