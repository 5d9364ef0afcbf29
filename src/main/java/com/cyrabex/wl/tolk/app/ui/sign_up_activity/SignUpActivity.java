/*
 * Runs the sign-up screen: a two-page ViewPager lets the user enter either a phone number (page 0)
 * or an email (page 1), and the sign-up button builds a SignUpRequestModel from whichever page is
 * showing. Phone input is parsed with libphonenumber against the prefix label shown beside it
 * before anything is sent. The request goes out asynchronously through the service from
 * WhiteLabelMobileProvider. On success the screen returns to SignInActivity; on an error status
 * the error body is decoded into an email or phone error class and one of its messages is shown as
 * a toast. Branding from AppColors is applied once the views have been looked up.
 */
package com.cyrabex.wl.tolk.app.ui.sign_up_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.SignUpRequestModel;
import com.cyrabex.wl.tolk.app.models.errors.SignUpEmailError;
import com.cyrabex.wl.tolk.app.models.errors.SignUpPhoneError;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.ui.SignInActivity;
import com.cyrabex.wl.tolk.app.ui.sign_up_activity.sign_up_fragments.SignUpEmailFragment;
import com.cyrabex.wl.tolk.app.ui.sign_up_activity.sign_up_fragments.SignUpPhoneFragment;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.HeaderUtils;
import com.cyrabex.wl.tolk.app.utility.Keyboard;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends FragmentActivity implements WhiteLabelPreferences {

    /**
     * Reassigned on every sign-up click to whichever input the current page uses.
     */
    private EditText mUsername;
    private TextView mCountryPrefix;
    private Button btnSignUp;
    private TextView goToSignIn;
    private ViewPager mPager;
    private TabLayout tabLayout;
    /**
     * Page count for SignUpAdapter; positions 0 and 1 map to phoneFragment and emailFragment.
     */
    private int NUM_PAGES = 2;
    private ImageView iv_sign_up_cover,mSign_up_logo;
    /**
     * Set by each branch of the click handler before it is read, so a value left from an earlier
     * click never decides a new request.
     */
    private boolean validUsername = false;
    private AppColors mAppColors;
    private Fragment phoneFragment, emailFragment;
    private static final String TAG = SignUpActivity.class.getSimpleName();

    /**
     * Shows a toast and returns false for empty or malformed input. For example "a.b@x-y.com"
     * passes, while "a@b" fails because the domain needs at least one dot.
     */
    public boolean isAValidateEmail(String s) {
        if (s.length() == 0) {
            Toast.makeText(getBaseContext(), "Email address required", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The domain part after @ takes letters of either case, digits and hyphens, in two or more
        // dot-separated parts.
        if (!s.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            Toast.makeText(getBaseContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
            return false;
        } else return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mAppColors = new AppColors(this);
        mSign_up_logo = (ImageView) findViewById(R.id.sign_up_logo);
        final RelativeLayout rl_activity_sign_up = (RelativeLayout) findViewById(R.id.rl_activity_sign_up);
        btnSignUp = (Button) findViewById(R.id.button_sign_up);
        goToSignIn = (TextView) findViewById(R.id.btn_goToSignIn);
        tabLayout = (TabLayout) findViewById(R.id.pager_header);
        iv_sign_up_cover = (ImageView) findViewById(R.id.iv_sign_up_cover);

        //ViewPager
        mPager = (ViewPager) findViewById(R.id.vpPager);
        // The pager asks getItem for pages only when it lays out, after onCreate returns, by which
        // time phoneFragment and emailFragment below are assigned.
        SignUpAdapter adapterViewPager = new SignUpAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapterViewPager);

        rl_activity_sign_up.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Hides the soft keyboard whenever the root layout gains focus.
                    Keyboard.hideSoftKeyboard(getBaseContext(),v);
                }
            }
        });

        goToSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this screen, so Back from sign-in does not return here.
                startActivity(new Intent(getBaseContext(), SignInActivity.class));
                finish();
            }
        });

        // Created once and reused by SignUpAdapter; the numbers passed match the positions getItem
        // returns them for.
        phoneFragment = SignUpPhoneFragment.newInstance("Phone Number",0,true);
        emailFragment = SignUpEmailFragment.newInstance("Email address", 1,true);


        //Button Sign Up CLick Method
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Keyboard.hideSoftKeyboard(getBaseContext(),v);
                // Static flag that only the success branch turns off again; failed attempts leave
                // it set.
                HeaderUtils.ADD_XAPPKEY_HEADER = true;
                    final SignUpRequestModel mRequestModel = new SignUpRequestModel();
                    // Page 1 is the email tab, matching SignUpAdapter.getItem; any other page is
                    // treated as phone.
                    if(mPager.getCurrentItem() == 1) {
                        mUsername = (EditText) findViewById(R.id.email_signup);
                        //EMAIL
                        mRequestModel.email = mUsername.getText().toString();
                        // The email text is taken as typed, even when empty, and the server's
                        // reply decides whether it is accepted.
                        validUsername=true;
                    }
                    else {
                        //PHONE
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        mCountryPrefix = (TextView)findViewById(R.id.phone_prefix);
                        String phoneWithSpace = mCountryPrefix.getText().toString();
                        int index = phoneWithSpace.lastIndexOf(" ");
                        // Keeps everything before the last space of the prefix label, so "P Q R"
                        // gives "P Q". The result is passed to parse as the region used when the
                        // number has no leading '+'.
                        String phonePre = phoneWithSpace.substring(0,index);
                        Log.d("get phone prefix","phone prefix " + phonePre);
                        mUsername = (EditText) findViewById(R.id.phone_signup);
                        String phoneNumberString = mUsername.getText().toString();
                        Log.d("phone","my phone is " + phoneNumberString);
                        Phonenumber.PhoneNumber number = null;
                        try {
                            // NumberParseException leaves number null, which the next check turns
                            // into the phone-required toast.
                            number = phoneUtil.parse(phoneNumberString, phonePre);
                            Log.d("I can parse","parsing");
                        } catch (NumberParseException e) {
                            Log.e(TAG,"onClick: ",e.fillInStackTrace());
                        }
                        if (number == null){
                            //notParsable
                            Toast.makeText(getBaseContext(), getString(R.string.phone_number_required), Toast.LENGTH_SHORT)
                                    .show();
                            validUsername = false;
                        }
                        else{
                            Log.d("it's a valid phone","it's a valid phone number!");
                            // Only parsing is required; the raw typed text, not the parsed number,
                            // is sent along with the region prefix.
                            mRequestModel.phone = phoneNumberString;
                            mRequestModel.country_code = phonePre;
                            validUsername = true;
                        }
                    }
                if (validUsername){
                        final WhiteLabelMobileProvider mWhiteLabelProvider = new WhiteLabelMobileProvider();
                        WhiteLabelMobileService mWhitelabelService = mWhiteLabelProvider.getmService();
                        // The callback captures mRequestModel, so the error branch can tell which
                        // page produced the request.
                        mWhitelabelService.signUp(mRequestModel).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // On success this screen is replaced by SignInActivity, the header
                                // flag is cleared and a confirmation toast is shown.
                                if (response.isSuccessful()) {
                                    startActivity(new Intent(getBaseContext(), SignInActivity.class));
                                    finish();
                                    HeaderUtils.ADD_XAPPKEY_HEADER = false;
                                    Toast.makeText(SignUpActivity.this, getString(R.string.sign_up_successful), Toast.LENGTH_LONG).show();
                                }
                                else {
                                    try {
                                            // The request tells which page was sent (only the email
                                            // page sets email), so a tab switch while waiting does
                                            // not change which error class reads the body.
                                            if (mRequestModel.email != null && response.errorBody() != null) {//response is error response
                                                // Uses the same Retrofit instance's converter to
                                                // read the error body as SignUpEmailError; only the
                                                // first message in its email list is shown.
                                                SignUpEmailError error = (SignUpEmailError) mWhiteLabelProvider.getmRetrofit()
                                                        .responseBodyConverter(SignUpEmailError.class, new Annotation[0])
                                                        .convert(response.errorBody());
                                                if(error != null && error.getEmail() != null) {
                                                    Toast.makeText(getBaseContext(), error.getEmail().get(0), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                if(response.errorBody() != null) {
                                                    // Phone errors come in two shapes: a general error
                                                    // object whose description is preferred, or a phone
                                                    // list whose first entry is shown when no general
                                                    // error exists.
                                                    SignUpPhoneError error = (SignUpPhoneError) mWhiteLabelProvider.getmRetrofit()
                                                            .responseBodyConverter(SignUpPhoneError.class, new Annotation[0])
                                                            .convert(response.errorBody());
                                                    try {
                                                        if (error != null && error.getError() != null) {
                                                                Toast.makeText(getBaseContext(), error.getError().getDescription(), Toast.LENGTH_LONG).show();
                                                        }else{
                                                            if (error != null && error.getPhone() != null) {
                                                                Toast.makeText(getBaseContext(), error.getPhone().get(0), Toast.LENGTH_LONG).show();

                                                            }
                                                        }
                                                    }catch (NullPointerException e){
                                                        Log.e(TAG,"onResponse: signupAct",e.fillInStackTrace() );
                                                    }
                                                }
                                            }
                                    } catch (IOException e) {
                                        // convert can throw IOException while reading the body; it
                                        // is logged and no toast appears.
                                        Log.e(TAG, "onResponse: ", e.fillInStackTrace());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // Reached for transport failures such as having no network, not
                                // for HTTP error statuses, which go to onResponse.
                                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.no_internet_connection) + " C6\'",Toast.LENGTH_LONG).show();
                            }
                        });

                }
            }
        });

        // Runs last, so every view it styles has already been looked up.
        getWhiteLabelPref();
    }

    @Override
    public void getWhiteLabelPref() {

        // Applies branding from AppColors to the logo, cover image, button, sign-in link and tabs;
        // the view fields must be set before this is called.
        mAppColors.getBusinessLogo(mSign_up_logo);
         mAppColors.getCoverPhoto(iv_sign_up_cover, getBaseContext(), false, true);
         mAppColors.changeButtonColor(btnSignUp);
        mAppColors.changeTextColor(goToSignIn);
         mAppColors.changeTabColor(tabLayout, false);

    }

    //Pager Adapter for Email or/and Phone
    private class SignUpAdapter extends FragmentStatePagerAdapter {

        /**
         * FragmentStatePagerAdapter can drop a page's fragment when it leaves the pager and call
         * getItem again, which hands back the same stored instance.
         */
        private SignUpAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions beyond 1 return null, and a NUM_PAGES of 2 keeps them from being
            // requested.
            switch (position) {
                case 0: // Fragment # 0 phone
                    return phoneFragment;
                case 1: // Fragment # 1 email
                    return emailFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the email title.
            if (position == 0)
                return getResources().getString(R.string.phone_tab);
            else
                return getResources().getString(R.string.email_tab);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to SignInActivity and closes this screen, instead of returning to
        // whatever was below it.
        startActivity(new Intent(getBaseContext(), SignInActivity.class));
        finish();
    }
}
