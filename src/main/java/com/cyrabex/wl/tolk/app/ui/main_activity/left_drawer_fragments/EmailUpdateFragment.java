/*
 * Lets the user change the account email: it shows the stored address, takes a new one in a text
 * field and sends it to the profile update endpoint when the submit button is tapped. onCreateView
 * finds the views, installs the submit listener through UpdateEmail and then applies white-label
 * colors, so every view field is set before either step reads it. On a successful response the new
 * address is written back to AppPreferenceTools and the screen is left. On an error response the
 * first server message about the email is shown.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.errors.APIError;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileRequestModel;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileResponseModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.ErrorUtils;
import com.cyrabex.wl.tolk.app.utility.HeaderUtils;
import com.cyrabex.wl.tolk.app.utility.Keyboard;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailUpdateFragment extends Fragment  implements WhiteLabelPreferences{

    private TextInputEditText tiet_change_email;
    private Button btn_email_update_go;
    private ImageButton imgbtn_back;
    private AppPreferenceTools mAppPreferenceTools;
    private AppColors mAppcolors;
    private static final String TAG = EmailUpdateFragment.class.getSimpleName();
    private TextView tv_change_email_title;
    private TextView tv_current_email_title;
    private TextView tv_current_email;
    private Toolbar mToolbar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_email_update, container, false);

        mAppcolors = new AppColors(getContext());

        imgbtn_back = v.findViewById(R.id.change_email_back_btn);
        // Goes back first and then hides the soft keyboard for the tapped view, both only while
        // the fragment is attached to an activity.
        imgbtn_back.setOnClickListener(v1 -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
                Keyboard.hideSoftKeyboard(getActivity(), v1);

            }
        });

        mAppPreferenceTools = new AppPreferenceTools(getContext());
        tv_current_email = v.findViewById(R.id.tv_current_email);
        tv_current_email_title = v.findViewById(R.id.tv_current_email_title);
        tv_change_email_title = v.findViewById(R.id.change_email_title);
        mToolbar = v.findViewById(R.id.change_email_toolbar);

        tv_current_email.setText(mAppPreferenceTools.getEmailUser());
        btn_email_update_go = v.findViewById(R.id.btn_email_update_go);
        tiet_change_email = v.findViewById(R.id.tiet_change_email);
        Utils.checkSubmitButton(tiet_change_email, btn_email_update_go, getContext());
        // Only installs the click listener; no request is sent until the button is tapped.
        UpdateEmail();


        //white label prefernces
        getWhiteLabelPref();

        return v;
    }

    private void UpdateEmail() throws NullPointerException {
        // If the button was not found, the header flag is not set and no listener is installed;
        // otherwise the shared static flag is set once here, at setup, not on each tap.
        if (btn_email_update_go != null) {
            //activate authenication
            HeaderUtils.ADD_XAPPKEY_HEADER = true;

            btn_email_update_go.setOnClickListener(v -> {
                if(getActivity()!=null){
                    Keyboard.hideSoftKeyboard(getActivity(), v);
                }

                ProfileRequestModel profileRequestModel = new ProfileRequestModel();

                if (tiet_change_email.getText() != null) {
                    profileRequestModel.email = tiet_change_email.getText().toString().trim();
                }

                // The request runs asynchronously, so the callbacks below may fire after the user
                // has left, which is why they check getActivity before touching the UI.
                Call<ProfileResponseModel> call = new WhiteLabelMobileProvider().getmService().updateUserProfile(profileRequestModel, "address");
                call.enqueue(new Callback<ProfileResponseModel>() {
                    @Override
                    public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                        if (response.isSuccessful()) {

                            // The same trimmed address that was sent is stored as both username
                            // and email, keeping the local copies in line with what the server
                            // accepted.
                            mAppPreferenceTools.saveUsername(profileRequestModel.email);
                            mAppPreferenceTools.saveEmailUser(profileRequestModel.email,true);
                            // Leaves the screen before the toast is shown, if the user has not
                            // left it already.
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                                Toast.makeText(getContext(), getString(R.string.email_update_success), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Log.e("emailupadtefragment", "onResponse: " + response.raw());
                            try {
                                // Shows only the first email error message; if the parsed error
                                // has no email list, or it is empty, the resulting exception is
                                // caught below and only printed, so no toast appears.
                                APIError responseModel = ErrorUtils.parseError(response);
                                Toast.makeText(getContext(), responseModel.getEmail().get(0), Toast.LENGTH_LONG).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                        if (getActivity() != null) {
                            // A network failure shows the no-connection text followed by a fixed
                            // code suffix, and only while the fragment is still attached.
                            Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C22", Toast.LENGTH_LONG).show();
                        }
                    }
                });


            });
        }

    }

    @Override
    public void getWhiteLabelPref() {
        // Colors the toolbar with its back button and title, the current-email texts, the input
        // field with its layout and the submit button, and gives the current email a border color.
        mAppcolors.changeFragToolbarColor(mToolbar,imgbtn_back, tv_change_email_title);
        mAppcolors.changeTextColor(tv_current_email_title);
        mAppcolors.changeTextColor(tv_current_email);
        mAppcolors.changeEditTextWithTIL(tiet_change_email);
        mAppcolors.changeTextColor(tiet_change_email);
        mAppcolors.changeButtonColorAlpha(btn_email_update_go, true);
        mAppcolors.changeTVBorderColor(tv_current_email);
    }


}
