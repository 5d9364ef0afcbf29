/*
 * Completes a PIN reset. The username and country code come from the launching intent. Tapping
 * submit builds a ResetPinRequestModel, posts it asynchronously and, on success, opens sign-in and
 * closes this screen. On an error status, the body is parsed into ResetPinCodeError to pick a
 * toast. getWhiteLabelPref runs last in onCreate because it styles views that must already be
 * found.
 */
package com.cyrabex.wl.tolk.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.errors.ResetPinCodeError;
import com.cyrabex.wl.tolk.app.models.reset_pin.ResetPinRequestModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.Keyboard;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ResetActivity extends AppCompatActivity implements WhiteLabelPreferences {

    //Log Tag
    private static final String TAG = ResetActivity.class.getSimpleName();

    private EditText mUsername, mVerification_code, mPassword;
    private TextView mTvResetUsername, mReset_Title, mDesc_reset_password;
    private Button mButton_submit;
    private ImageView iv_reset_cover;
    private String mGetCountryCode;
    /**
     * The identifier sent in the request comes from the intent extra rather than the mUsername
     * field.
     */
    private String mGetUsername;

    //Initialize the design class
    private AppColors mAppColors;

    /**
     * The domain after the @ takes letters of either case, digits and hyphens, in two or more
     * dot-separated parts; a phone number has no @ and never matches. A null argument throws.
     */
    private boolean isAnEmail(String email){
        // matches() must cover the whole string, so a value with a trailing space fails and is
        // treated as a phone number.
        String email_pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        return email.matches(email_pattern);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);

        //Initialize the design class
        mAppColors = new AppColors(ResetActivity.this);

        mUsername = findViewById(R.id.username);
        mVerification_code = findViewById(R.id.code_verification);
        mPassword = findViewById(R.id.password);
        mReset_Title = findViewById(R.id.title_reset_password);
        mDesc_reset_password = findViewById(R.id.desc_reset_password);
        mButton_submit = findViewById(R.id.button_reset_submit);
        mTvResetUsername = findViewById(R.id.tv_reset_username);
        iv_reset_cover = findViewById(R.id.iv_reset_cover);

        //Get the intent values
        String username_type = getIntent().getStringExtra("USERNAME_TYPE");
        // Shown read-only in mTvResetUsername, and checked on each tap to choose between email and
        // phone.
        mGetUsername = getIntent().getStringExtra("USERNAME_ID");
        mGetCountryCode = getIntent().getStringExtra("COUNTRY_CODE_ID");
        Log.d("ResetActivity", "onCreate: " + username_type);
        Log.d("ResetActivity", "onCreate: " + mGetUsername);
        Log.d("ResetActivity", "onCreate: " + mGetCountryCode);
        mTvResetUsername.setText(mGetUsername);

        // Guards against a layout without the submit button; the screen then only applies styling.
        if(mButton_submit != null) {
            mButton_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hides the soft keyboard first so the toasts below are not covered.
                    Keyboard.hideSoftKeyboard(getBaseContext(), v);

                    //Post the reset pin
                    ResetPinRequestModel requestModel = new ResetPinRequestModel();
                    // An email sends only email; anything else is sent as phone, together with a
                    // country code.
                    if(isAnEmail(mGetUsername)){
                        requestModel.email = mGetUsername;
                    }else {
                        requestModel.phone = mGetUsername;
                        // Takes the text before the last space, so "+44 GB" gives pos 3 and "+44".
                        // With no space, pos is -1 and substring throws; a null extra throws as
                        // well.
                        int pos = mGetCountryCode.lastIndexOf(" ");
                        String countryCode;
                        countryCode  = mGetCountryCode.substring(0, pos);
                        Log.d("resettt", "onClick: " + countryCode);
                        requestModel.country_code = countryCode;
                    }
                    // Both values are sent as typed with no local check; empty fields are handled
                    // only by the error branch below.
                    requestModel.verification_code = mVerification_code.getText().toString();
                    requestModel.pin_code = mPassword.getText().toString();

                    // A new provider on each tap; the same instance is captured so the error
                    // branch can use its Retrofit converters.
                    WhiteLabelMobileProvider provider = new WhiteLabelMobileProvider();
                    WhiteLabelMobileService mService = provider.getmService();

                    final Call<Void> caller = mService.resetPinRequest(requestModel);
                    // enqueue runs the request off the main thread, and Retrofit on Android
                    // delivers these callbacks on the main thread, which is why they can show
                    // toasts and start activities.
                    caller.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if(response.isSuccessful()){
                                Toast.makeText(ResetActivity.this, getString(R.string.pin_update_success),Toast.LENGTH_LONG).show();

                                //Got to sign in
                                Intent signinIntent = new Intent(getBaseContext(), SignInActivity.class);
                                startActivity(signinIntent);
                                // Finishing removes this screen from the back stack, so Back from
                                // sign-in does not return to a used reset form.
                                ResetActivity.this.finish();
                            }else {
                                try {
                                    //Get the error body and parse it as an Error response model - JSON
                                    Converter<ResponseBody, ResetPinCodeError> errorConverter =
                                            provider.getmRetrofit().responseBodyConverter(ResetPinCodeError.class, new Annotation[0]);
                                    // With no error body, no toast is shown at all.
                                    if (response.errorBody() != null) {
                                        ResetPinCodeError errorResp = errorConverter.convert(response.errorBody());

                                        // Only one message is shown, in priority order. If both
                                        // fields are filled and the server reports errors on both,
                                        // only the first verification-code error appears. If a
                                        // field is empty, its branch is skipped; for example, with
                                        // both fields empty the generic all-fields-required text
                                        // is shown.
                                        if (mVerification_code.getText().toString().length() != 0 && errorResp != null && errorResp.getVerificationCode() != null) {
                                            Toast.makeText(getBaseContext(), errorResp.getVerificationCode().get(0), Toast.LENGTH_LONG).show();
                                        } else if (mPassword.getText().toString().length() != 0 && errorResp != null && errorResp.getPinCode() != null) {
                                            Toast.makeText(getBaseContext(), errorResp.getPinCode().get(0), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getBaseContext(), getString(R.string.all_fields_required), Toast.LENGTH_LONG).show();
                                        }
                                    }

                                } catch (IOException pE) {
                                    // Reached when the error body cannot be read or converted; the
                                    // user gets the generic error text tagged E9.
                                    Log.e(TAG, "onResponse: " + ResetActivity.class.getSimpleName() + " ", pE.fillInStackTrace());
                                    Toast.makeText(ResetActivity.this, getResources().getString(R.string.generic_error_response) + " E9", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            //This is the bottom of the networking call so the request never made it to the server
                            Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                            // Any transport-level Throwable lands here, and the user is shown the
                            // no-connection text tagged C39.
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.no_internet_connection) + " C39", Toast.LENGTH_LONG).show();
                        }

                    });
                }
            });

        }
        //Call the preferences once everything is loaded to refresh everything
        getWhiteLabelPref();
    }

    /**
     * Applies the stored white-label cover photo, text colours, field styling and button colour to
     * the views found in onCreate.
     */
    @Override
    public void getWhiteLabelPref(){
        //Cover photo
        mAppColors.getCoverPhoto(iv_reset_cover, getBaseContext(), false, true);
        //Text colors
        mAppColors.changeTextColor(mReset_Title);
        mAppColors.changeTextColor(mDesc_reset_password);
        //All the Edittexts
        mAppColors.changeEditTextWithTIL(mUsername);
        mAppColors.changeEditTextWithTIL(mPassword);
        mAppColors.changeEditTextWithTIL(mVerification_code);
        //Button
        mAppColors.changeButtonColor(mButton_submit);
        //Text colors of the fields
        mAppColors.changeTextColor(mUsername);
        mAppColors.changeTextColor(mPassword);
        mAppColors.changeTextColor(mVerification_code);
        mAppColors.changeTextColor(mTvResetUsername);
    }
}
