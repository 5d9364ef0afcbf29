/*
 * Screen that lets the user set a new PIN by typing it twice and submitting it to the profile
 * update endpoint. onCreateView looks up the views and wires the back button. It then attaches
 * text watchers that enable the submit button only while both fields hold non-blank text, installs
 * the submit handler, and finally applies the white-label colours. On submit the two entries must
 * match exactly. The new PIN is then sent in a ProfileRequestModel: success shows a toast and
 * leaves the screen with a back press, while server and network errors are reported by toast.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.errors.APIError;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileRequestModel;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileResponseModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.ErrorUtils;
import com.cyrabex.wl.tolk.app.utility.HeaderUtils;
import com.cyrabex.wl.tolk.app.utility.Keyboard;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class PinUpdateFragment extends Fragment implements WhiteLabelPreferences{
    private static final String TAG = PinUpdateFragment.class.getSimpleName();
    private Toolbar mToolbar;
    private TextView mPin_update_title;
    private ImageButton btn_back;
    private Button btn_submit;
    private EditText confirm_pin, new_pin;
    /**
     * Created in onCreateView and shared by the watchers, the submit setup and getWhiteLabelPref;
     * changeButtonColorAlpha is passed true wherever the button is disabled and false wherever it
     * is enabled.
     */
    private AppColors mAppColors;
    /**
     * Whether each field holds non-blank text; every new screen starts with both false.
     */
    private boolean hasNewPin = false, hasConfirmPin = false;

    public PinUpdateFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pin_update, container, false);
        mAppColors = new AppColors(getContext());
        new_pin = view.findViewById(R.id.value_new_pin);
        confirm_pin = view.findViewById(R.id.value_confirm_new_pin);
        btn_submit = view.findViewById(R.id.btn_pin_update);
        btn_back = view.findViewById(R.id.pin_update_back_btn);
        mToolbar = view.findViewById(R.id.change_pin_toolbar);
        mPin_update_title = view.findViewById(R.id.pin_update_title);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) throws NullPointerException {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    Keyboard.hideSoftKeyboard(getActivity(),v);
                }
            }
        });

        // Both flags start false, so the button stays disabled until the user types into both
        // fields.
        btn_submit.setEnabled(false);
        // These calls use the views looked up above, so they must stay after the findViewById
        // calls or they would hit null references.
        CheckEnableSubmitButton();

        // Only installs the click listener; no request is made until the button is tapped.
        UpdatePin();
        // Runs last and dims the button with the same true argument the watchers use when
        // disabling it, matching the disabled state set above.
        getWhiteLabelPref();

        return view;
    }

    /**
     * Method to enable submit button when pin text boxes are not empty
     */
    private void CheckEnableSubmitButton(){
        confirm_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input count as empty: "  " trims to length 0,
                // which clears the flag and disables the button.
                if (s.toString().trim().length() > 0){
                    hasConfirmPin = true;
                    // Enables only if the other field is also filled; typing into the confirm
                    // field first leaves the button disabled until the new PIN field gets text.
                    if (hasConfirmPin && hasNewPin){
                        mAppColors.changeButtonColorAlpha(btn_submit, false);
                        btn_submit.setEnabled(true);
                    }
                }else{
                    // Emptying either field disables the button, whatever the other field holds.
                    hasConfirmPin = false;
                    btn_submit.setEnabled(false);
                    mAppColors.changeButtonColorAlpha(btn_submit, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        new_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the confirm watcher with the flags swapped; the enable and recolour
                // steps run in the opposite order, but the end state is the same.
                if (s.toString().trim().length() > 0){
                    hasNewPin = true;
                    if (hasConfirmPin && hasNewPin){
                        btn_submit.setEnabled(true);
                        mAppColors.changeButtonColorAlpha(btn_submit, false);
                    }
                }else{
                    hasNewPin = false;
                    btn_submit.setEnabled(false);
                    mAppColors.changeButtonColorAlpha(btn_submit, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Method to check if text boxes for new pin and confirm pin are same or not
     */
    private boolean validatePin(EditText newpin, EditText confirmpin) {
        // Compares the raw, untrimmed text, so "1234 " and "1234" do not match even though the
        // watchers treat both fields as filled.
        if (!newpin.getText().toString().equals(confirmpin.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.pin_not_match), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void UpdatePin() {
        if (btn_submit != null) {
            // Sets a shared static flag on HeaderUtils when the listener is installed rather than
            // per request; nothing here resets it when the screen closes.
            HeaderUtils.ADD_XAPPKEY_HEADER = true;
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getActivity() != null) {
                        Keyboard.hideSoftKeyboard(getActivity(), v);
                    }

                    // On a mismatch validatePin shows its toast and returns false, so nothing is
                    // sent.
                    if (validatePin(new_pin, confirm_pin)) {

                        ProfileRequestModel model = new ProfileRequestModel();
                        // The untrimmed text of the new PIN field is what gets sent.
                        model.pin_code = new_pin.getText().toString();

                        WhiteLabelMobileProvider wlmobiprovider = new WhiteLabelMobileProvider();
                        // The call is asynchronous and a new provider is built on each tap; the
                        // button stays enabled meanwhile, so each further tap enqueues another
                        // request.
                        wlmobiprovider.getmService().updateUserProfile(model, "address").enqueue(new Callback<ProfileResponseModel>() {
                            @Override
                            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                                // The response can arrive after the fragment has been detached;
                                // returning early avoids getResources and onBackPressed on a
                                // fragment with no activity.
                                if (getActivity() == null) return;

                                if (response.isSuccessful()) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.update_pin_success), Toast.LENGTH_LONG).show();
                                    // Closes this screen once the update succeeded.
                                    getActivity().onBackPressed();
                                } else {
                                    try {
                                        APIError mError = ErrorUtils.parseError(response);
                                        // Shows the first message in the parsed error's pin_code
                                        // list; any exception thrown here, such as from an empty
                                        // or absent list, is caught and only printed, so no toast
                                        // appears.
                                        Toast.makeText(getActivity(), mError.getPin_code().get(0), Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }

                            @Override
                            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                                Log.e(TAG, "onFailure: ", t.fillInStackTrace() );
                                if (getActivity() != null) {
                                    // The " C23" suffix is appended as is to the no-connection
                                    // message.
                                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection) + " C23", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                }
            });
        }
    }

    @Override
    public void getWhiteLabelPref() {
        // Colours the toolbar, back button, title and both fields, and starts the submit button
        // dimmed.
        mAppColors.changeFragToolbarColor(mToolbar, btn_back, mPin_update_title);
        mAppColors.changeEditTextWithTIL(new_pin);
        mAppColors.changeEditTextWithTIL(confirm_pin);
        mAppColors.changeButtonColorAlpha(btn_submit, true);
        mAppColors.changeTextColor(new_pin);
        mAppColors.changeTextColor(confirm_pin);
    }

}
