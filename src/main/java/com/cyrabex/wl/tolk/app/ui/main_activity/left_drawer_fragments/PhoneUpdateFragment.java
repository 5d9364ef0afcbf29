/*
 * Lets the user enter and submit a new phone number, reformatting the field on every edit with
 * libphonenumber's as-you-type formatter. Tapping the country prefix fetches the country list,
 * sorts it by name and opens a context menu built from it. Picking an entry sets the prefix text,
 * swaps the formatter's region and reformats the number. The submit button parses the number for
 * the region shown in the prefix, validates it and sends a profile update over Retrofit. The text
 * watcher and the country switch share the formatter, the current country and the two separator
 * lists, so a country change clears those lists before the text is reformatted.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.countries_retrieval.Countries;
import com.cyrabex.wl.tolk.app.models.countries_retrieval.Country;
import com.cyrabex.wl.tolk.app.models.errors.APIError;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileRequestModel;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileResponseModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.ErrorUtils;
import com.cyrabex.wl.tolk.app.utility.HeaderUtils;
import com.cyrabex.wl.tolk.app.utility.Keyboard;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as a WhiteLabelPreferences, whose getWhiteLabelPref hook applies the app colors to
 * this screen's views.
 */
public class PhoneUpdateFragment extends Fragment implements WhiteLabelPreferences {

    /**
     * Starts on the "CA" region in onCreateView and is replaced in setCurrentCountry. It is
     * cleared and fed again from the first digit on every edit.
     */
    private AsYouTypeFormatter formatter;
    private String phoneFormatted = "";
    /**
     * Digits-only copy of the field text that is fed to the formatter.
     */
    private String copyPhone;
    /**
     * Set when a leading 0 was inserted before a lone Lebanese "3", so the cursor must move one
     * extra place.
     */
    private boolean fromLBCode3 = false;
    /**
     * Written in onTextChanged, which runs before afterTextChanged, and read there to tell an
     * insertion (true) from a pure deletion (false).
     */
    private boolean fromAdd = false;
    private int startPos = 0;
    private ImageButton imgBtn_back;
    private TextInputEditText tiet_phone_number;
    private Button btn_phone_update_go;
    private Country mCurrentCountry;
    /**
     * Parallel lists with one entry per separator in the last formatted text: the character and
     * its index. They describe the text as it was before the current edit and are used to count
     * separators before the cursor.
     */
    public List<String> specialChars = new ArrayList<>();
    public List<Integer> posSpecialChars = new ArrayList<>();
    private static final String TAG = PhoneUpdateFragment.class.getSimpleName();
    /**
     * Gates the network call and is reset on every click, so only a number that passed validation
     * in this click is sent.
     */
    private boolean validUsername = false;
    /**
     * Menu item ids are indexes into this list, so it must be the same list that built the open
     * menu.
     */
    private List<Country> mCountries = new ArrayList<>();
    private TextView tv_countryPrefix;
    private PhoneNumberUtil phoneUtil;
    private Toolbar mToolbar;
    private TextView change_phone_title;
    private AppColors mAppColors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_phone_update, container, false);
        // Must exist before getWhiteLabelPref runs, and the views must already be found, because
        // that hook colors them.
        mAppColors = new AppColors(getContext());
        imgBtn_back = (ImageButton) root.findViewById(R.id.btn_back_change_phone);
        tiet_phone_number = (TextInputEditText) root.findViewById(R.id.tiet_change_phone);
        btn_phone_update_go = (Button) root.findViewById(R.id.btn_phone_update_go);
        tv_countryPrefix = (TextView) root.findViewById(R.id.tv_country_code);
        mToolbar = (Toolbar) root.findViewById(R.id.change_phone_toolbar);
        change_phone_title = (TextView) root.findViewById(R.id.change_phone_title);
        getWhiteLabelPref();
        phoneUtil = PhoneNumberUtil.getInstance();
        formatter = phoneUtil.getAsYouTypeFormatter("CA");
        // A tap does not open the menu directly; getAllCountries opens it once the list has
        // loaded.
        registerForContextMenu(tv_countryPrefix);

        tv_countryPrefix.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                getAllCountries();
            }
        });

        setEditTextFormatPhone(tiet_phone_number);

        imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    Keyboard.hideSoftKeyboard(getActivity(), v);
                }


            }
        });

        // Ties the submit button to the phone field through a shared helper.
        Utils.checkSubmitButton(tiet_phone_number, btn_phone_update_go, getContext());

        if(btn_phone_update_go != null) {
            btn_phone_update_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) throws NullPointerException{
                    if (getActivity() != null) {
                        Keyboard.hideSoftKeyboard(getActivity(), v);
                    }
                    validUsername = false;
                    //Getting header with x-app-key
                    HeaderUtils.ADD_XAPPKEY_HEADER = true;
                    ProfileRequestModel mod = new ProfileRequestModel();
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                    String country_name = tv_countryPrefix.getText().toString();
                    // Keeps the text before the last space, e.g. "LB +961" gives "LB", which is
                    // used as the parse region. The prefix text must contain a space, as
                    // onContextItemSelected writes it.
                    String mCountryCode = country_name.substring(0, country_name.lastIndexOf(" "));

                    String num = null;

                    if(tiet_phone_number.getText() != null){
                        num = tiet_phone_number.getText().toString();

                        Phonenumber.PhoneNumber phone = null;
                        try {
                            // On NumberParseException phone stays null and the "required" toast is
                            // shown instead of the "valid" one.
                            phone = phoneUtil.parse(num, mCountryCode);
                            Log.d("I can parse", "parsing");

                        } catch (NumberParseException e) {
                            e.printStackTrace();
                            Log.d("hello erroe", "erroe");

                        }

                        if(phone == null) {
                            Log.d("toast", "toasting");

                            Toast.makeText(getContext(), getResources().getString(R.string.phone_number_required), Toast.LENGTH_LONG).show();

                        } else if(phoneUtil.isValidNumber(phone)){
                            Log.d("it's a valid phone", "it's a valid phone number!");

                            // Stores the field text as typed, separators included, not the
                            // digits-only copy.
                            mod.phone = num;
                            mod.country_code = mCountryCode;

                            validUsername = true;


                        } else {
                            Toast.makeText(getContext(), getString(R.string.valid_phone_number_required), Toast.LENGTH_LONG).show();
                        }



                    }

                    if (validUsername) {
                        // Runs only when validation passed in this click; otherwise mod is still
                        // empty.
                        Call<ProfileResponseModel> call = new WhiteLabelMobileProvider().getmService().updateUserProfile(mod, "address");
                        call.enqueue(new Callback<ProfileResponseModel>() {
                            @Override
                            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                                // The reply can arrive after the fragment has detached. Without
                                // this check getString and getContext would fail.
                                if (getActivity() == null) return;
                                if (response.isSuccessful()) {

                                    //successfully updated phone number
                                    getActivity().onBackPressed();
                                    String msg = getString(R.string.phone_number_update_success);
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();


                                } else {
                                    try {

                                        // Shows the first phone error from the body. A missing
                                        // error object or an empty list throws, which is caught
                                        // and only logged, so no toast appears.
                                        APIError error = ErrorUtils.parseError(response);
                                        String err = error.getPhone().get(0);
                                        Toast.makeText(getActivity(), err, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                                if (getActivity() != null) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C24", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }


                }
            });
        }

        return root;
    }

    /**
     * Adds a watcher that rebuilds the whole text from its digits after each edit, then moves the
     * cursor by the change in separators before it. This keeps it next to the digit just typed or
     * deleted.
     */
    private void setEditTextFormatPhone(final EditText edt) {
        phoneUtil = PhoneNumberUtil.getInstance();
        edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, final int start, int before, int count) {


                // count is the number of characters just inserted; zero means the edit only
                // removed text.
                if(count == 0){
                    fromAdd = false;
                }else{
                    fromAdd = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Detached while setText runs below, or that call would fire this watcher again
                // without end. It is re-added at the bottom.
                edt.removeTextChangedListener(this);
                if(formatter != null){
                    //Found the formatter
                    //Doing the formatting
                    copyPhone = s.toString();
                    // Drops every non-digit, including "+" and old separators, e.g. "(416) 555"
                    // becomes "416555".
                    copyPhone = copyPhone.replaceAll("[^\\d]", "");
                    // A lone "3" in Lebanon gets a leading 0 before formatting
                    fromLBCode3 = false;
                    if (mCurrentCountry != null) {
                        if (copyPhone.equals("3")) {
                            if (mCurrentCountry.getCode().equals("LB")) {
                                copyPhone = "0" + copyPhone;
                                fromLBCode3 = true;
                            }
                        }
                    }
                    // inputDigit keeps state and returns the whole formatted text so far, so the
                    // formatter is cleared and the last return is the result. Empty input skips
                    // the loop and leaves "".
                    formatter.clear();
                    phoneFormatted = "";
                    for(int i=0; i<copyPhone.length(); i++){
                        phoneFormatted = formatter.inputDigit(copyPhone.charAt(i));
                    }

                    // Cursor index in the raw text as the user left it, before reformatting.
                    startPos = edt.getSelectionStart();
                    int oldCount = 0;
                    int newCount = 0;

                    // Count separators before the cursor, before and after reformatting, to keep the cursor in place
                    for(int i=0; i<specialChars.size(); i++){
                        // These lists still hold the previous formatting, so this counts
                        // separators that were before the cursor.
                        if(posSpecialChars.get(i) <= startPos){
                            oldCount = oldCount + 1;
                        }
                    }
                    // Replacing the text moves the cursor, which is why the selection is set again
                    // below.
                    edt.setText(phoneFormatted);

                    specialChars.clear();
                    posSpecialChars.clear();
                    // Rebuilds the lists from the new text for the next edit.
                    for(int j=0; j<phoneFormatted.length(); j++){
                        if(!Character.isDigit(phoneFormatted.charAt(j))){
                            specialChars.add("" + phoneFormatted.charAt(j));
                            posSpecialChars.add(j);
                        }else{
                            if(("" + phoneFormatted.charAt(j)).equals(" ")){
                                specialChars.add("" + phoneFormatted.charAt(j));
                                posSpecialChars.add(j);
                            }
                        }
                    }

                    // Same count against the new separator positions.
                    for(int i=0; i<specialChars.size(); i++){
                        if(posSpecialChars.get(i) <= startPos){
                            newCount = newCount + 1;
                        }
                    }
                    // Stripped characters can leave the old cursor index past the end of the new text.
                    startPos = Math.min(startPos, phoneFormatted.length());

                    // Typing adds separators before the cursor, so it moves right by the
                    // difference. E.g. oldCount 1, newCount 2, startPos 7 gives 8. With no change
                    // it stays put, or moves one further when a 0 was inserted, since the typed 3
                    // shifted right.
                    if(fromAdd){
                        if(oldCount == newCount){
                            if(fromLBCode3){
                                edt.setSelection(startPos + 1);
                            }else{
                                edt.setSelection(startPos);
                            }
                        }else{
                            edt.setSelection(startPos + (newCount - oldCount));
                        }
                    }else{
                        // Deleting can remove separators, so the cursor moves left by the
                        // difference. It is set only if the result is not negative.
                        if(oldCount == newCount){
                            edt.setSelection(startPos);
                        }else if(startPos - (oldCount - newCount) >= 0){
                            edt.setSelection(startPos - (oldCount - newCount));
                        }
                    }
                    // Stored so the next edit starts from the placed cursor.
                    startPos = edt.getSelectionStart();

                }
                edt.addTextChangedListener(this);



            }
        });
    }

    /**
     * Item id is the list index and the group is 0; labels read like "Name (+code)". An empty list
     * gives a menu with only the header.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {


        if (v.getId() == R.id.tv_country_code) {
            menu.setHeaderTitle(getResources().getString(R.string.choose_country));
            for (int i = 0; i < mCountries.size(); i++) {
                menu.add(0, i, 0, mCountries.get(i).getName() + " (+" + mCountries.get(i).getPhone_code() + ")");
                Log.d("addmenu", "item" + mCountries.get(i).getName());
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Every item is added in group 0, and its id indexes mCountries.
        if (item.getGroupId() == 0) {
            // Written as "CODE +phone_code", the form the submit handler splits on its last space.
            tv_countryPrefix.setText(mCountries.get(item.getItemId()).getCode()
                    + " +" + mCountries.get(item.getItemId()).getPhone_code());

            setCurrentCountry(item);
        }
        return true;
    }

    /**
     * Copies the selected entry's codes into a new Country and swaps the formatter to that region.
     * The separator lists are cleared because their positions belong to the old format. The
     * existing number is then reformatted nationally with the cursor at the end. That setText also
     * fires the watcher, which formats it again with the new formatter.
     */
    private void setCurrentCountry(MenuItem item) {
        phoneUtil = PhoneNumberUtil.getInstance();
        mCurrentCountry = new Country();
        mCurrentCountry.setCode(mCountries.get(item.getItemId()).getCode());
        mCurrentCountry.setPhone_code(mCountries.get(item.getItemId()).getPhone_code());
        mCurrentCountry.setCode_iso3(mCountries.get(item.getItemId()).getCode_iso3());
        Log.e("getCode", mCountries.get(item.getItemId()).getCode());
        formatter = phoneUtil.getAsYouTypeFormatter(mCurrentCountry.getCode());
        specialChars.clear();
        posSpecialChars.clear();
        if (tiet_phone_number.getText() != null) {
            tiet_phone_number.setText(Utils.getPhoneNumberFormatNational(tiet_phone_number.getText().toString(), mCurrentCountry.getCode()));
            tiet_phone_number.setSelection(tiet_phone_number.getText().toString().length());
        }
    }

    //Retrieving all countries
    private void getAllCountries() {
        //Getting header with x-app-key
        HeaderUtils.ADD_XAPPKEY_HEADER = true;
        // Fetched again on every tap; the previous list is replaced, not merged.
        Call<Countries> call = new WhiteLabelMobileProvider().getmService().getAllCountries();
        call.enqueue(new Callback<Countries>() {
            @Override
            public void onResponse(Call<Countries> call, Response<Countries> response) throws NullPointerException{
                // Needs a successful reply with a body and an attached fragment before it touches
                // the list or the activity.
                if (response.isSuccessful() && response.body() != null && getActivity() != null) {
                    Countries res = response.body();
                    Log.d("response", "response " + res);
                    mCountries = res.getResults();
                    // Names compare with String.compareTo, which is case-sensitive and
                    // lexicographic, so the menu order follows it.
                    Collections.sort(mCountries, new Comparator<Country>() {
                        @Override
                        public int compare(Country lhs, Country rhs) {
                            // sort by country name
                            return lhs.getName().compareTo(rhs.getName());
                        }
                    });
                    Log.d("response", "responseee " + String.valueOf(mCountries));

                    // Opened only after mCountries is replaced and sorted, because
                    // onCreateContextMenu builds its items from that list.
                    getActivity().openContextMenu(tv_countryPrefix);
                } else {
                    Log.e(TAG, "onResponse: Cannot retrieve list of countries " + String.valueOf(response.body()));
                    if (getActivity() != null) {
                        Toast.makeText(getContext(), getResources().getString(R.string.generic_error_response) + " E6", Toast.LENGTH_LONG).show();
                    }
                }
            }


            @Override
            public void onFailure(Call<Countries> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C25", Toast.LENGTH_LONG).show();
                }
            }
        });

    }




    @Override
    public void getWhiteLabelPref() {
        mAppColors.changeFragToolbarColor(mToolbar,imgBtn_back, change_phone_title);
        mAppColors.changeTextColor(tv_countryPrefix);
        mAppColors.changeTVBorderColor(tv_countryPrefix);
        mAppColors.changeEditTextWithTIL(tiet_phone_number);
        mAppColors.changeButtonColorAlpha(btn_phone_update_go,true);
        mAppColors.changeTextColor(tiet_phone_number);
    }
}
