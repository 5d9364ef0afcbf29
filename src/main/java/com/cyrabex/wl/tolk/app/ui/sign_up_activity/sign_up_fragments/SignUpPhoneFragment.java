/*
 * Collects the phone number during sign-up and formats it as the user types. The text field's
 * watcher strips everything but digits and feeds them to a libphonenumber AsYouTypeFormatter for
 * the selected region. It writes the result back and shifts the cursor by how many separators now
 * lie before it, compared with specialChars and posSpecialChars saved from the previous pass.
 * Tapping the prefix label fetches and sorts the country list, then opens a context menu whose
 * item ids index that list. Choosing a country builds a new formatter and reformats the existing
 * text.
 */
package com.cyrabex.wl.tolk.app.ui.sign_up_activity.sign_up_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.countries_retrieval.Countries;
import com.cyrabex.wl.tolk.app.models.countries_retrieval.Country;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.HeaderUtils;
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
 * Fragment for getting user's Phone Number during Sign up
 */
public class SignUpPhoneFragment extends Fragment implements WhiteLabelPreferences{

    /**
     * Bundle keys shared by newInstance and onCreate; their text serves only as a key.
     */
    private static final String TITLE = "Phone number";
    private static final String PAGE = "0";
    private static final String SHOW_DESC = "show Description";
    private static final String TAG = SignUpPhoneFragment.class.getSimpleName();

    private String mTitle;
    private int mPage;
    private boolean mShowDescription;

    private List<Country> mCountries;
    private TextView mCountryPrefix;
    private EditText phone;
    private Country mCurrentCountry;
    private PhoneNumberUtil phoneUtil;
    private AsYouTypeFormatter formatter;
    private AppColors mAppColors;
    private TextView desc_signUp_phone;


    /**
     * Each non-digit of the last formatted text and its index, kept in matching order; the watcher
     * counts those at or before the cursor before and after reformatting.
     */
    public List<Integer> posSpecialChars;
    public List<String> specialChars;
    private String phoneFormatted = "";
    /**
     * Set for one pass when a lone 3 under country LB was given a leading 0, so the cursor must
     * move one extra place.
     */
    private boolean fromLBCode3 = false;
    /**
     * True when the last edit inserted characters, false when it only removed them;
     * afterTextChanged uses it to choose a cursor rule.
     */
    private boolean fromAdd = false;
    private int startPos = 0;
    private String copyPhone;

    public SignUpPhoneFragment() {
        // Required empty public constructor
    }


    public static SignUpPhoneFragment newInstance(String title, int page, boolean showDescription) {
        SignUpPhoneFragment fragment = new SignUpPhoneFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putInt(PAGE, page);
        args.putBoolean(SHOW_DESC, showDescription);
        fragment.setArguments(args);
        return fragment;
    }


    private void setEditTextFormatPhone(final EditText edt) {
        phoneUtil = PhoneNumberUtil.getInstance();
        edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted, so 0 means a pure deletion.
                if (count == 0) {
                    fromAdd = false;
                } else {
                    fromAdd = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The listener is removed while it rewrites the field, because setText would
                // otherwise call afterTextChanged again from inside itself; it is added back at
                // the end.
                edt.removeTextChangedListener(this);



                if (formatter != null) {
                    int oldNbrSpecialCharsBeforPos=0;
                    int newNbrSpecialCharsBeforePos=0;
                    copyPhone = editable.toString();
                    // All separators, including any the user typed, are dropped, so the formatter
                    // always sees digits only.
                    copyPhone = copyPhone.replaceAll("[^\\d]", "");
                    fromLBCode3 = false;

                    // mCurrentCountry stays null until a country is chosen from the menu, so this
                    // check is skipped under the starting CA formatter.
                    if(mCurrentCountry != null && copyPhone.equals("3") && mCurrentCountry.getCode().equals ("LB")){
                        copyPhone = "0"+copyPhone;
                        fromLBCode3 = true;
                    }

                    // The formatter keeps state between digits, so it is cleared and fed the whole
                    // number again; the last inputDigit result is the full formatted text.
                    formatter.clear();
                    phoneFormatted = "";
                    for (int nbCpt = 0; nbCpt < copyPhone.length(); nbCpt++) {
                        phoneFormatted = formatter.inputDigit(copyPhone.charAt(nbCpt));
                    }

                    startPos = edt.getSelectionStart();
                    // Counts separators at or before the cursor using the positions from the
                    // previous formatted text.
                    for(int nCpts = 0;nCpts<specialChars.size();nCpts++){
                        if(posSpecialChars.get(nCpts)<=startPos){
                            oldNbrSpecialCharsBeforPos++;
                        }
                    }

                    // This setText does not reach this watcher, because the watcher is detached at
                    // this point.
                    edt.setText(phoneFormatted);

                    // The lists are rebuilt from the new text, so both the count below and the
                    // next pass see the new separators.
                    specialChars.clear();
                    posSpecialChars.clear();
                    for (int nbCpt = 0; nbCpt < phoneFormatted.length(); nbCpt++) {
                        if(!Character.isDigit(phoneFormatted.charAt(nbCpt))){
                            specialChars.add(""+phoneFormatted.charAt(nbCpt));
                            posSpecialChars.add(nbCpt);
                        }else{
                            if((""+phoneFormatted.charAt(nbCpt)).equals(" ")){
                                specialChars.add(""+phoneFormatted.charAt(nbCpt));
                                posSpecialChars.add(nbCpt);
                            }
                        }
                    }


                    // Example: a typed digit makes the formatter add a separator before the
                    // cursor, so 1 separator before and 2 after, with the cursor at 5, moves the
                    // cursor to 6.
                    for(int nCpts = 0;nCpts<specialChars.size();nCpts++){
                        if(posSpecialChars.get(nCpts)<=startPos){
                            newNbrSpecialCharsBeforePos++;
                        }
                    }

                    // Typed or pasted non-digits are stripped, so the new text can be shorter than
                    // the cursor; the cursor is then kept at its end.
                    if(fromAdd){
                        if(oldNbrSpecialCharsBeforPos == newNbrSpecialCharsBeforePos){
                            if(fromLBCode3){
                                edt.setSelection(startPos+1);
                            }else{
                                edt.setSelection(Math.min(startPos, edt.length()));
                            }
                        }else{
                            edt.setSelection(Math.min(startPos+(newNbrSpecialCharsBeforePos-oldNbrSpecialCharsBeforPos), edt.length()));
                        }
                    }else{
                        // On deletion the cursor moves back by the number of separators that
                        // disappeared before it; for example, cursor 6 with 2 separators before
                        // and 1 after becomes 5. A result below 0 is not applied.
                        if(oldNbrSpecialCharsBeforPos == newNbrSpecialCharsBeforePos){
                            edt.setSelection(startPos);
                        }else{

                            if(startPos-(oldNbrSpecialCharsBeforPos-newNbrSpecialCharsBeforePos)>=0){
                                edt.setSelection(startPos-(oldNbrSpecialCharsBeforPos-newNbrSpecialCharsBeforePos));
                            }

                        }
                    }
                    // startPos is refreshed to the cursor position actually set.
                    startPos = edt.getSelectionStart();
                }
                edt.addTextChangedListener(this);
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Menu item ids are indices into mCountries in its sorted order, and onContextItemSelected
        // relies on this to find the chosen country.
        if (v.getId() == R.id.phone_prefix) {
            menu.setHeaderTitle(getResources().getString(R.string.choose_country));
            for (int i = 0; i < mCountries.size(); i++) {
                menu.add(0, i, 0, mCountries.get(i).getName() + " " + "(+" + mCountries.get(i).getPhone_code() + ")");
                Log.d("addmenu", "item" + mCountries.get(i).getName());
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu adds items only to group 0. The label shows the country code and
        // dialling code, in the same form as the starting CA +1.
        if (item.getGroupId() == 0) {
            mCountryPrefix.setText(String.valueOf((mCountries.get(item.getItemId())).getCode() + " " + "+" + mCountries.get(item.getItemId()).getPhone_code()));
            setCurrentCountry(item);
        }
        return true;
    }

    /**
     * A fresh formatter is built for the chosen region, and the saved separators are cleared
     * because their positions belong to the old format. The text set here passes through the
     * watcher, which formats it again with the new formatter; the cursor then goes to the end.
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
        phone.setText(Utils.getPhoneNumberFormatNational(phone.getText().toString(), mCurrentCountry.getCode()));
        phone.setSelection(phone.getText().toString().length());
    }

    private void getAllCountries() {
        // The static HeaderUtils flag is set before the request is built.
        HeaderUtils.ADD_XAPPKEY_HEADER = true ;
        Call<Countries> callCountries = new WhiteLabelMobileProvider().getmService().getAllCountries();
        callCountries.enqueue(new Callback<Countries>() {
            @Override
            public void onResponse(Call<Countries> call, Response<Countries> response) {
                // The response can arrive after the fragment has left its activity, so getActivity
                // is checked before the list is used or the menu opened.
                if (response.isSuccessful() && response.body() != null && getActivity() != null) {
                    Countries countries = response.body();
                    Log.d("response", "response " + countries);
                    mCountries = countries.getResults();
                    Log.d("response", "responseee " + mCountries);

                    // Sorting by name happens before the menu opens, so the item ids built in
                    // onCreateContextMenu match positions in this sorted list.
                    Collections.sort(mCountries, new Comparator<Country>() {
                        @Override
                        public int compare(Country lhs, Country rhs) {
                            return lhs.getName().compareTo(rhs.getName());
                        }


                    });
                    // The menu opens only once the list has arrived, so every click on the prefix
                    // fetches the list again.
                    getActivity().openContextMenu(mCountryPrefix);
                } else {
                    Log.e(TAG, "onResponse: Country list not working " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<Countries> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                // As in onResponse, the fragment may be detached by now; the toast needs it.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection)+" C5", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
            // Missing keys give page 0 and a shown description.
            mPage = getArguments().getInt(PAGE, 0);
            mShowDescription = getArguments().getBoolean(SHOW_DESC, true);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sign_up_phone, container, false);
        phoneUtil = PhoneNumberUtil.getInstance();
        // Starts with region CA, matching the CA +1 label set below; mCurrentCountry stays null
        // until the user picks a country.
        formatter = phoneUtil.getAsYouTypeFormatter("CA");

        mAppColors = new AppColors(getContext());
        mCountries = new ArrayList<>();
        // The separator lists must exist before setEditTextFormatPhone attaches the watcher, which
        // reads and clears them.
        specialChars = new ArrayList<>();
        posSpecialChars = new ArrayList<>();
        phone = view.findViewById(R.id.phone_signup);
        mCountryPrefix = view.findViewById(R.id.phone_prefix);
        desc_signUp_phone = view.findViewById(R.id.desc_signUp_phone);

        if (mShowDescription){
            desc_signUp_phone.setVisibility(View.VISIBLE);

        }else {
            desc_signUp_phone.setVisibility(View.GONE);
        }



        // Runs only after all views are found, since it colours them.
        getWhiteLabelPref();
        mCountryPrefix.setText("CA +1");
        registerForContextMenu(mCountryPrefix);
        mCountryPrefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllCountries();
            }
        });
        setEditTextFormatPhone(phone);
        return view;
    }

    @Override
    public void getWhiteLabelPref() {
        mAppColors.changeEditTextBackGround(phone);
        mAppColors.changePhoneNumberColor(mCountryPrefix);
        mAppColors.changeTextColor(desc_signUp_phone);
        mAppColors.changeTextColor(phone);

    }


}
