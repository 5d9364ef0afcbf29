/*
 * Runs the sign-in screen, which also hosts a forgot-PIN flow on the same layout. onCreate binds
 * the views, builds a two-page pager of phone and email fragments, wires the click listeners and
 * finally applies the white-label colours; the button handlers then send Retrofit calls whose
 * callbacks drive the rest. A successful sign-in stores the token data and username, then
 * getUserLanguage fetches the profile and opens MainActivity. A successful reset request opens
 * ResetActivity with the chosen username. The static isOnResetScreen flag, switched together with
 * changeToResetScreen, decides whether Back returns to the sign-in layout or leaves the activity.
 */
package com.cyrabex.wl.tolk.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.WApplication;
import com.cyrabex.wl.tolk.app.models.AuthenticationResponseModel;
import com.cyrabex.wl.tolk.app.models.SignInRequestModel;
import com.cyrabex.wl.tolk.app.models.errors.ResetRequestError;
import com.cyrabex.wl.tolk.app.models.errors.SignInError;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileRetrieval;
import com.cyrabex.wl.tolk.app.models.reset_pin.ResetRequestModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.cyrabex.wl.tolk.app.ui.sign_up_activity.SignUpActivity;
import com.cyrabex.wl.tolk.app.ui.sign_up_activity.sign_up_fragments.SignUpEmailFragment;
import com.cyrabex.wl.tolk.app.ui.sign_up_activity.sign_up_fragments.SignUpPhoneFragment;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.HeaderUtils;
import com.cyrabex.wl.tolk.app.utility.Keyboard;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Implements WhiteLabelPreferences through getWhiteLabelPref, which restyles views found in
 * onCreate, so that method must only run once they are bound.
 */
public class SignInActivity extends AppCompatActivity implements WhiteLabelPreferences{
    private static final String TAG = SignInActivity.class.getSimpleName();

    private ImageView business_logo;
    private TextView countryCodeId;
    private Button btnSignIn;
    private EditText mPassword;
    private EditText mUsername;
    private RelativeLayout rl_activity_sign_in;
    private TextView business_title;
    private Button button_progress_sign_in;
    private ProgressBar progressBarSignIn;
    private RelativeLayout rl_btn_progress;
    private TextView reset_password_title;
    private TextView reset_password_desc;
    private EditText emailUsername;
    private AppPreferenceTools mAppPreferenceTools;
    // Wizard
    private ViewPager vp_reset_username;
    /**
     * Created once in onCreate and handed back by FindYourAccAdapter for page 0; emailFragment
     * serves page 1.
     */
    private Fragment phoneFragment;
    private Fragment emailFragment;
    private TabLayout tl_reset_pager_header;
    private EditText phoneUsername;
    /**
     * Wrapper of the username field; changeToResetScreen hides and shows it, so it must be
     * assigned in onCreate before that method is called.
     */
    private TextInputLayout til_username;
    // White Label Button
    private TextView btn_goToSignUp;
    private TextView btn_forgotPin;
    private Button btn_submit;
    private ImageView iv_sign_in_cover;
    // Double back pressed - exit
    private static boolean doubleBackToExitPressedOnce = false;
    // On Reset screen
    private static boolean isOnResetScreen = false;
    // Values
    private AppColors appColors;
    // Pages
    private int NUM_PAGES = 2;

    /**
     * Stores km as the distance unit only when none has been saved, so a unit saved earlier is
     * never replaced; called only after a successful sign-in.
     */
    private void getMeasurement() {
        if (mAppPreferenceTools.getMeasurement() == null) {
            mAppPreferenceTools.saveMeasurement("km");
            Log.d(TAG, "getMeasurement: " + mAppPreferenceTools.getMeasurement());
        }
    }

    // On Reset Screen
    public static void setOnResetScreen(boolean resetScreen) {
        isOnResetScreen = resetScreen;
    }

    public static boolean getOnResetScreen() {
        return isOnResetScreen;
    }

    /**
     * Switch between the sign in and reset layout when the user has forgotten the pin
     */
    public void changeToResetScreen(Boolean onReset) {
        // The password field, its wrapper, the sign-in button, the logo and the title are looked
        // up by id on each call, while the other views come from fields set in onCreate, so
        // calling this before onCreate has bound them fails.
        mPassword = (EditText)findViewById(R.id.password);
        TextInputLayout til_pass_signIn = (TextInputLayout) findViewById(R.id.til_pass_signIn);
        Button button_sign_in = (Button) findViewById(R.id.button_sign_in);
        ImageView image_logo = (ImageView) findViewById(R.id.image_logo);
        TextView title_whiteLabel = (TextView) findViewById(R.id.title_whiteLabel);
        // true hides every sign-in control, logo and title and shows the pager, submit button and
        // reset texts; false reverses this. The tab header is never toggled here.
        if (onReset) {
            // Email + Forgot Password
            til_username.setVisibility(View.GONE);
            btn_forgotPin.setVisibility(View.GONE);
            // Password + SignIn Button
            til_pass_signIn.setVisibility(View.GONE);
            button_sign_in.setVisibility(View.GONE);
            // Don't have an account?
            btn_goToSignUp.setVisibility(View.GONE);
            // Show submit button + reset username
            btn_submit.setVisibility(View.VISIBLE);
            // Reset Pager + wizard
            vp_reset_username.setVisibility(View.VISIBLE);
            reset_password_desc.setVisibility(View.VISIBLE);
            reset_password_title.setVisibility(View.VISIBLE);
            image_logo.setVisibility(View.GONE);
            title_whiteLabel.setVisibility(View.GONE);

        } else {
            til_username.setVisibility(View.VISIBLE);
            btn_forgotPin.setVisibility(View.VISIBLE);
            til_pass_signIn.setVisibility(View.VISIBLE);
            btn_goToSignUp.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
            vp_reset_username.setVisibility(View.GONE);
            button_sign_in.setVisibility(View.VISIBLE);
            reset_password_desc.setVisibility(View.GONE);
            reset_password_title.setVisibility(View.GONE);
            image_logo.setVisibility(View.VISIBLE);
            // The title comes back INVISIBLE, not VISIBLE, so it keeps its layout space but is not
            // drawn.
            title_whiteLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the user clicks back, reset the layout if it in the reset layout or just close the app
     */
    @Override
    public void onBackPressed() {
        // On the reset layout Back only switches to the sign-in layout and clears both flags; the
        // activity stays open.
        if (SignInActivity.this.getOnResetScreen()) {
            SignInActivity.this.changeToResetScreen(false);
            SignInActivity.setOnResetScreen(false);
            doubleBackToExitPressedOnce=false;
        }
        else {
            // The flag is set just before the check, so this branch always reaches
            // super.onBackPressed and returns; a single Back leaves the sign-in layout.
            doubleBackToExitPressedOnce = true;
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
        }

        // Reached only from the reset branch above; the task posted to this Handler clears the
        // flag 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }

        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag set before any request from this screen is built; the submit listener sets
        // it again just before the reset call.
        HeaderUtils.ADD_XAPPKEY_HEADER = true;
        // Preferences are built from the application context rather than this activity.
        mAppPreferenceTools = new AppPreferenceTools(WApplication.applicationContext);
        appColors = new AppColors(this);
        setContentView(R.layout.activity_sign_in);
        // Runs before the reset description text is read from resources below, so that string is
        // fetched after the app locale has been chosen.
        getPhoneLanguage();
        /**
         * Screen For resetting username (wizard)
         */
        tl_reset_pager_header = (TabLayout) findViewById(R.id.tl_reset_pager_header);
        vp_reset_username = (ViewPager) findViewById(R.id.vp_find_account);
        // Create Fragments for wizard
        phoneFragment = SignUpPhoneFragment.newInstance("Phone Number", 0, false);
        emailFragment = SignUpEmailFragment.newInstance("Email address", 1, false);
        FindYourAccAdapter findYourAccAdapter = new FindYourAccAdapter(getSupportFragmentManager());
        vp_reset_username.setAdapter(findYourAccAdapter);

        // Widgets
        mUsername = (EditText) findViewById(R.id.email);
        mPassword = (EditText) findViewById(R.id.password);
        btnSignIn = (Button) findViewById(R.id.button_sign_in);
        til_username = (TextInputLayout)findViewById(R.id.til_user_signIn);
        rl_activity_sign_in = (RelativeLayout)findViewById(R.id.rl_activity_sign_in);
        business_logo = (ImageView) findViewById(R.id.image_logo);
        business_title = (TextView) findViewById(R.id.title_whiteLabel);
        reset_password_title = (TextView) findViewById(R.id.reset_pass_title);
        reset_password_desc = (TextView) findViewById(R.id.reset_pass_description);
        btn_submit = (Button) findViewById(R.id.button_submit);
        rl_btn_progress = (RelativeLayout) findViewById(R.id.rl_progress_sign_in);
        button_progress_sign_in = (Button) findViewById(R.id.button_progress_sign_in);
        progressBarSignIn = (ProgressBar) findViewById(R.id.progress_bar_sign_in);
        // The button inside the progress layout is disabled so taps on it do nothing while a
        // sign-in call runs.
        button_progress_sign_in.setEnabled(false);
        reset_password_desc.setText(getResources().getString(R.string.reset_pass_description));

        Log.d("valueColor","value " + mAppPreferenceTools.getColor("pref_color_slide_h1"));

        // Layouts Button
        btn_goToSignUp = (TextView) findViewById(R.id.btn_goToSignUp);
        btn_forgotPin = (TextView)findViewById(R.id.btn_forgotPin);
        // Start in the sign-in layout: these views match what changeToResetScreen(false) sets for
        // them.
        btn_submit.setVisibility(View.GONE);
        reset_password_desc.setVisibility(View.GONE);
        reset_password_title.setVisibility(View.GONE);

        iv_sign_in_cover = (ImageView) findViewById(R.id.iv_sign_in_cover);

        // Hide the keyboard when the background gains focus
        rl_activity_sign_in.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Keyboard.hideSoftKeyboard(getBaseContext(),v);
                }
            }
        });

        /**
         * Hide keyboard when the password field loses focus
         */
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.d(TAG, "onFocusChange: i am here");
                    Keyboard.hideSoftKeyboard(getBaseContext(),v);
                }
            }
        });

        /**
         * Resources that attach sign in functionality to button
         */
        if (btnSignIn != null) {
            // Resets the static reset-screen flag so a new activity starts with Back behaving as
            // on the sign-in layout.
            setOnResetScreen(false);
            btnSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Keyboard.hideSoftKeyboard(SignInActivity.this.getBaseContext(), view);
                    // Swaps the sign-in button for the progress layout; each failure path below
                    // swaps them back, while a success leaves the progress shown until
                    // getUserLanguage ends.
                    rl_btn_progress.setVisibility(View.VISIBLE);
                    btnSignIn.setVisibility(View.INVISIBLE);
                    final SignInRequestModel signInRequestModel = new SignInRequestModel();
                    signInRequestModel.username = mUsername.getText().toString();
                    signInRequestModel.password = mPassword.getText().toString();

                    // In SimpleDateFormat D is the day of the year, so day 34 at 09:05 gives
                    // 34-09:05; the stamp is taken before the call and stored only if sign-in
                    // succeeds.
                    final String dateToken = new SimpleDateFormat("D-HH:mm", Locale.getDefault()).format(new Date());
                    Log.d(TAG, "Time of the new token sign in: " + dateToken);
                    // One provider per click; the same instance later supplies the Retrofit
                    // converter for the error body, which is why it is final and captured by the
                    // callback.
                    final WhiteLabelMobileProvider mobileProvider = new WhiteLabelMobileProvider();
                    Call<AuthenticationResponseModel> call = mobileProvider.getmService().signIn(signInRequestModel);
                    call.enqueue(new Callback<AuthenticationResponseModel>() {
                        @Override
                        public void onResponse(Call<AuthenticationResponseModel> call, Response<AuthenticationResponseModel> response) {
                            if (response.isSuccessful()) {
                                // Saved before getUserLanguage runs, so these values are already
                                // stored when the profile request starts.
                                mAppPreferenceTools.saveAuthenticationInfo(response.body()); // Save authentication info
                                mAppPreferenceTools.saveExpirationDateToken(dateToken); // Save token date
                                // The email flag is true whenever the username holds an @ and
                                // false otherwise, so a plain phone number is stored with false.
                                if (signInRequestModel.username.toLowerCase().contains("@")) {
                                    mAppPreferenceTools.saveEmailUser(signInRequestModel.username, true);
                                } else {
                                    mAppPreferenceTools.saveEmailUser(signInRequestModel.username, false);
                                }
                                mAppPreferenceTools.saveUsername(signInRequestModel.username);
                                // getUserLanguage is what leaves this screen. If the profile call
                                // fails, the sign-in button comes back with an error message.
                                getMeasurement();
                                getUserLanguage();
                            } else {
                                // The sign-in button is restored before the error body is parsed,
                                // so the screen recovers even if parsing throws.
                                rl_btn_progress.setVisibility(View.GONE);
                                btnSignIn.setVisibility(View.VISIBLE);
                                try {
                                    // Parses the error body with this provider's Retrofit
                                    // converter for SignInError; any exception is printed and
                                    // dropped, and then no toast appears.
                                    Converter<ResponseBody, SignInError> errorConverter
                                            = mobileProvider.getmRetrofit().<SignInError>responseBodyConverter(SignInError.class, new Annotation[0]);
                                    if (response.errorBody() != null) {
                                        SignInError error = errorConverter.convert(response.errorBody());
                                        if (error != null) {
                                            Toast.makeText(getBaseContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<AuthenticationResponseModel> call, Throwable t) {
                            btnSignIn.setVisibility(View.VISIBLE);
                            rl_btn_progress.setVisibility(View.GONE);
                            // The fixed suffix C40 differs from the C41 used by the reset failure,
                            // so the two toasts can be told apart.
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.no_internet_connection)+" " + "C40", Toast.LENGTH_LONG).show();

                        }
                    });
                }
            });
        }

        // After the click, the new fragment will appear
        btn_forgotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set first so a Back press already returns to the sign-in layout.
                setOnResetScreen(true);
                SignInActivity.this.changeToResetScreen(true);
            }
        });

        /**
         * Submit the reset request + fragment for entering phone or email address
         */
        if (btn_submit != null) {
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set again here because this click can come long after onCreate; the reset
                    // request is built right after.
                    HeaderUtils.ADD_XAPPKEY_HEADER = true;
                    Keyboard.hideSoftKeyboard(getBaseContext(), v);
                    final ResetRequestModel resetRequestModel = new ResetRequestModel();
                    // Get email or phone
                    if (vp_reset_username.getCurrentItem() == 1) {
                        // Looked up at click time because these fields belong to the pager's
                        // fragments; findViewById finds them only once those fragment views are
                        // attached to this window.
                        emailUsername = (EditText) findViewById(R.id.email_signup);
                        resetRequestModel.email = emailUsername.getText().toString();
                    } else {
                        phoneUsername = (EditText) findViewById(R.id.phone_signup);
                        countryCodeId = (TextView) findViewById(R.id.phone_prefix);
                        String countryCode = countryCodeId.getText().toString();
                        // Keeps everything before the last space of the prefix text, so a prefix
                        // shown as +44 GB sends +44; the text must contain a space, since
                        // substring(0, -1) throws.
                        resetRequestModel.country_code = countryCode.substring(0,countryCode.lastIndexOf(" "));;
                        resetRequestModel.phone = phoneUsername.getText().toString();
                        Log.d("ResetAct", "onClick: " + countryCodeId.getText().toString());
                        Log.d("ResetAct", "onClick: " + phoneUsername.getText().toString());
                    }
                    final WhiteLabelMobileProvider mobileProvider = new WhiteLabelMobileProvider();
                    // Call<Void>: on success only the status code is used, no body is read.
                    Call<Void> call = mobileProvider.getmService().resetRequest(resetRequestModel);
                    call.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                Log.d(TAG, "onResponse: Reset request is successful");
                                Intent resetIntent = new Intent(getBaseContext(), ResetActivity.class);
                                // The request tells which page was sent (only the email page
                                // sets email), so a tab swipe while waiting does not switch to
                                // the other page's fields.
                                if (resetRequestModel.email != null) {
                                    resetIntent.putExtra("USERNAME_TYPE", "email");
                                    // The field is read when the response arrives, so the extra
                                    // holds whatever it contains then, which can differ from the
                                    // value sent if it was edited meanwhile.
                                    resetIntent.putExtra("USERNAME_ID", emailUsername.getText().toString());
                                }else {
                                    resetIntent.putExtra("USERNAME_TYPE", "phone");
                                    resetIntent.putExtra("USERNAME_ID", phoneUsername.getText().toString());
                                    resetIntent.putExtra("COUNTRY_CODE_ID", countryCodeId.getText().toString());
                                }
                                // finish removes this screen, so Back from ResetActivity does not
                                // land here.
                                startActivity(resetIntent); // move to reset activity
                                finish();
                            } else {
                                try {
                                    // Same converter approach as sign-in, parsing into
                                    // ResetRequestError whose email and phone entries are lists of
                                    // messages.
                                    Converter<ResponseBody, ResetRequestError> errorConverter
                                            = mobileProvider.getmRetrofit().<ResetRequestError>responseBodyConverter(ResetRequestError.class, new Annotation[0]);
                                    if (response.errorBody() != null) {
                                        ResetRequestError error = errorConverter.convert(response.errorBody());
                                        // The email error text is shown only for a request sent
                                        // from the email page. Otherwise the first phone error is
                                        // used. Each list is assumed to have at least one entry.
                                        if (resetRequestModel.email != null && error != null && error.getEmail() != null) {
                                            Toast.makeText(getBaseContext(), error.getEmail().get(0), Toast.LENGTH_LONG).show();
                                        } else if (error != null && error.getPhone() != null) {
                                            Toast.makeText(getBaseContext(), error.getPhone().get(0), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (IOException e) {
                                    // Only IOException is caught here; when conversion fails no
                                    // toast is shown.
                                    Log.e(TAG, "onResponse: ResetRequest", e.fillInStackTrace());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // Nothing is restored on failure because the submit path never hides
                            // its button or shows progress.
                            Log.e(TAG, "onFailure: ", t.fillInStackTrace() );
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.no_internet_connection)+ " " + "C41", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            });
        }

        /**
         * Move to the sign up activity
         */
        btn_goToSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish drops this screen, so going to sign up does not leave sign-in underneath.
                startActivity(new Intent(getBaseContext(), SignUpActivity.class));
                finish();
            }
        });

        // Runs last so every view the styling touches has already been bound.
        getWhiteLabelPref();

    }

    /**
     * Fetches the user profile with the argument address and, on success, opens MainActivity and
     * stores the profile's language; any other outcome restores the sign-in button and shows a
     * toast, keeping the user here.
     */
    private void getUserLanguage() {
        final WhiteLabelMobileProvider mobileProvider = new WhiteLabelMobileProvider();
        Call<ProfileRetrieval> call = mobileProvider.getmService().getUserProfile("address");
        call.enqueue(new Callback<ProfileRetrieval>() {
            @Override
            public void onResponse(Call<ProfileRetrieval> call, Response<ProfileRetrieval> response) {
                if (response.isSuccessful()) {
                    ProfileRetrieval profileRetrieval = response.body();
                    String language;
                    // A successful response with no body falls back to en; otherwise the language
                    // is taken from the profile data.
                    if (profileRetrieval == null) {
                        language = "en";
                    } else {
                        language = profileRetrieval.getData().getLanguage();
                    }
                    // Move to main activity once the profile is retrieved
                    Intent mainActivityIntent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(mainActivityIntent);
                    finish();
                    // Saved after finish is requested; finish only schedules the activity to
                    // close, so this line still runs.
                    mAppPreferenceTools.saveLanguage(language);
                }else {
                    Log.e(TAG, "onResponse: getUserLanguage unsuccesful " + response.toString());
                    rl_btn_progress.setVisibility(View.GONE);
                    btnSignIn.setVisibility(View.VISIBLE);
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.generic_error_response), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileRetrieval> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                rl_btn_progress.setVisibility(View.GONE);
                btnSignIn.setVisibility(View.VISIBLE);
                Toast.makeText(getBaseContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Maps the device language to en, fr or es and sets it as the app locale; any other code, such
     * as de, falls back to en.
     */
    private void getPhoneLanguage() {
        String language = Utils.getDefaultLanguage();
        Log.d(TAG, "onCreate: getDisplayLanguage " + Locale.getDefault().getDisplayLanguage());
        Log.d(TAG, "onCreate: get Locale language " + this.getResources().getConfiguration().locale.getLanguage());
        Log.d(TAG, "onCreate: get Phone language " + language);
        switch (language) {
            case "en":
                Utils.setAppLocale(this, "en");
                break;
            case "fr":
                Utils.setAppLocale(this, "fr");
                break;
            case "es":
                Utils.setAppLocale(this,"es");
                break;
            default:
                Utils.setAppLocale(this, "en");
                break;
        }
    }

    @Override
    public void getWhiteLabelPref() {
        Log.d("getWhteLabelPref", "I am here");
        // Progress Bar + Button
        appColors.changeProgressBarColor(progressBarSignIn);
        appColors.changeButtonColorAlpha(button_progress_sign_in, true);
        appColors.changeButtonColor(btnSignIn);
        // Change Layout Color
        appColors.changeEditTextWithTIL(mUsername);
        appColors.changeEditTextWithTIL(mPassword);
        appColors.changeTextColor(mUsername);
        appColors.changeTextColor(mPassword);
        appColors.changeTextColor(btn_forgotPin);
        appColors.changeTextColor(btn_goToSignUp);
        appColors.changeTitleColor(business_title);
        appColors.changeTextColor(reset_password_title);
        appColors.changeTextColor(reset_password_desc);
        appColors.changeButtonColor(btn_submit);
        appColors.getBusinessLogo(business_logo);
        // Change Tab Color
        appColors.changeTabColor(tl_reset_pager_header, false);
        // Set cover image
        appColors.getCoverPhoto(iv_sign_in_cover, getBaseContext(), false, true);
    }

    /**
     * Pager Adapter - Find my account + two screens: email + phone number
     */
    private class FindYourAccAdapter extends FragmentStatePagerAdapter {
        /**
         * Pages come from the fragment fields created in onCreate, so the adapter returns the same
         * two instances each time it is asked.
         */
        private FindYourAccAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public Fragment getItem(int position) {

            // 0 gives the phone fragment and 1 the email fragment; any other position returns
            // null, which the count of 2 keeps the pager from requesting.
            switch (position) {

                case 0:
                    return phoneFragment;
                case 1:
                    return emailFragment;

            }
            return null;
        }


        @Override
        public CharSequence getPageTitle(int position) {

            // Only position 0 gets the phone title; every other position, including 1, gets the
            // email title.
            if (position == 0) {
                return getResources().getString(R.string.phone_tab);
            }

            return getResources().getString(R.string.email_tab);

        }
    }
}
