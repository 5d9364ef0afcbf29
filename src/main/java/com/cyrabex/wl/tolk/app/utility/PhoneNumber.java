/*
 * Formats a phone EditText as the user types, using libphonenumber's as-you-type formatter for a
 * country picked from a context menu. getAllCountries fetches the country list and then opens the
 * menu. onCreateContextMenu shows the countries with item ids equal to list indices.
 * onContextItemSelected and setCurrentCountry build the formatter for the chosen region and
 * reformat the current text. Until a country is chosen, the formatter is null and the watcher
 * leaves the text alone. Between edits, the separator lists hold the separators of the last
 * formatted text, so the cursor can be moved by the number of separators gained or lost before it.
 */
package com.cyrabex.wl.tolk.app.utility;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.countries_retrieval.Countries;
import com.cyrabex.wl.tolk.app.models.countries_retrieval.Country;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneNumber {

    PhoneNumberUtil phoneUtil;
    AsYouTypeFormatter formatter;

    private String copyPhone;
    private String phoneFormatted = "";
    /**
     * Set when a lone 3 typed for Lebanon was given a leading 0. The cursor then moves one extra
     * place.
     */
    private boolean fromLBCode3 = false;
    /**
     * Written by onTextChanged and read in afterTextChanged: true when the edit inserted
     * characters, false when it only deleted.
     */
    private boolean fromAdd = false;
    private int startPos = 0;

    /**
     * These two lists are parallel: entry i of specialChars sits at index posSpecialChars.get(i)
     * of the last formatted text.
     */
    public List<String> specialChars = new ArrayList<>();
    public List<Integer> posSpecialChars = new ArrayList<>();

    private Country mCurrentCountry;

    private List<Country> mCountries;


    public PhoneNumber() {
        mCountries = new ArrayList<>();
    }


    public void setEditTextFormatPhone(final EditText edt) {
        phoneUtil = PhoneNumberUtil.getInstance();

        edt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself so that its own setText cannot re-enter it. It is
                // re-attached at the end, even when the formatter is null.
                edt.removeTextChangedListener(this);
                if (formatter != null) {

                    copyPhone = s.toString();
                    //WATCH: some phone is XXX-XX-XXXX It's replace non digits with ''. Don't need to care about ' '
                    copyPhone = copyPhone.replaceAll("[^\\d]", "");

                    //Catch 3xx in Lebanon have to input as >>3xx-xxxx with Code is LB
                    fromLBCode3 = false;
                    if (mCurrentCountry != null) {
                        // For example, typing 3 with Lebanon selected makes the digits 03, which
                        // are fed to the formatter as 0 then 3.
                        if (copyPhone.equals("3") && mCurrentCountry.getCode().equals("LB")) {
                            copyPhone = "0" + copyPhone;
                            fromLBCode3 = true;
                        }
                    }

                    //Clean all meta char and digit (+,(), -, ' ')
                    formatter.clear();
                    phoneFormatted = "";
                    // The formatter keeps state, so it is cleared and then fed every digit again.
                    // Each call returns the whole formatted string, so the last return value is
                    // the result. Empty input leaves the result empty.
                    for (int i = 0; i < copyPhone.length(); i++) {
                        phoneFormatted = formatter.inputDigit(copyPhone.charAt(i));
                    }

                    //Save current cursor position trước khi setText (khi setText thay đổi text nhảy cursor về vị trí đầu)
                    startPos = edt.getSelectionStart();
                    // Counts separators before the cursor using the positions recorded on the
                    // previous pass, that is, in the text before reformatting.
                    int startSpecial = 0;
                    for (int i = 0; i < specialChars.size(); i++) {
                        if (posSpecialChars.get(i) <= startPos) {
                            startSpecial += 1;
                        }
                    }


                    // Because the watcher is detached, this setText does not recurse. It does
                    // reset the cursor, which is restored below.
                    edt.setText(phoneFormatted);


                    specialChars.clear();
                    posSpecialChars.clear();
                    //Collect special char pos
                    for (int i = 0; i < phoneFormatted.length(); i++) {
                        // Every non-digit, including spaces and dashes, is recorded together with
                        // its index in the new text.
                        if (!Character.isDigit(phoneFormatted.charAt(i))) {
                            specialChars.add("" + phoneFormatted.charAt(i));
                            posSpecialChars.add(i);
                        } else {
                            String spChar = "" + phoneFormatted.charAt(i);
                            if (spChar.equals(" ")) {
                                specialChars.add("" + phoneFormatted.charAt(i));
                                posSpecialChars.add(i);
                            }
                        }
                    }

                    // Same count as before, but against the new text, measured at the old cursor
                    // index.
                    int afterSpecialCount = 0;
                    for (int i = 0; i < specialChars.size(); i++) {
                        if (posSpecialChars.get(i) <= startPos) {
                            afterSpecialCount += 1;
                        }
                    }

                    // Typed or pasted non-digits are stripped, so the new text can be shorter than
                    // the cursor; the cursor is then kept at its end.
                    if (fromAdd) {
                        if (startSpecial == afterSpecialCount) {
                            //Start Add
                            if (fromLBCode3) {
                                edt.setSelection(startPos + 1);
                            } else {
                                edt.setSelection(Math.min(startPos, edt.length()));
                            }
                        } else {
                            edt.setSelection(Math.min(startPos + (afterSpecialCount - startSpecial), edt.length()));
                        }

                    } else {
                        if (startSpecial == afterSpecialCount) {
                            //Start Delete
                            edt.setSelection(startPos);
                        } else {
                            // Example: the text is 650-2 and a backspace leaves 650- with startPos
                            // 4. startSpecial is 1 because of the old dash at index 3. The
                            // reformatted 650 has no separators, so afterSpecialCount is 0 and the
                            // cursor goes to 4-1 = 3. The check keeps the position from going
                            // negative.
                            if (startPos - (startSpecial - afterSpecialCount) >= 0) {
                                edt.setSelection(startPos - (startSpecial - afterSpecialCount));
                            }
                        }
                    }
                    // Re-read after the move so the next edit starts from the cursor actually set.
                    startPos = edt.getSelectionStart();
                }
                edt.addTextChangedListener(this);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Xac dinh dang la Add Digit hay Remove Digit
                if (count == 0) {
                    fromAdd = false;
                } else {
                    fromAdd = true;
                }
            }
        });
    }


    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Context context) {
        // Only the country-code view gets this menu. For any other view, the menu is left empty.
        if (v.getId() == R.id.tv_country_code) {

            menu.setHeaderTitle(context.getResources().getString(R.string.choose_country));

            for (int i = 0; i < mCountries.size(); i++) {


                // The item id is the list index and the group is 0. onContextItemSelected and
                // setCurrentCountry rely on this to look the country up again.
                menu.add(0, i, 0, mCountries.get(i).getName() + " (+" + mCountries.get(i).getPhone_code() + ")");

                Log.d("addmenu", "item" + mCountries.get(i).getName());


            }
        }


    }

    public boolean onContextItemSelected(MenuItem item, TextView tv_country_code, TextInputEditText edt_phone) {
        // Only group 0 is handled. True is returned either way, so the selection is always
        // consumed here.
        if (item.getGroupId() == 0) {

            tv_country_code.setText(String.valueOf(mCountries.get(item.getItemId()).getCode() + " +" + mCountries.get(item.getItemId()).getPhone_code()));
            setCurrentCountry(item, edt_phone);
        }

        return true;
    }

    public void setCurrentCountry(MenuItem item,TextInputEditText edt_phone) {
        phoneUtil = PhoneNumberUtil.getInstance();
        // The selected country's code, dial code and ISO3 code are copied into a new Country
        // instead of keeping the list element.
        mCurrentCountry = new Country();

        mCurrentCountry.setCode(mCountries.get(item.getItemId()).getCode());
        mCurrentCountry.setPhone_code(mCountries.get(item.getItemId()).getPhone_code());
        mCurrentCountry.setCode_iso3(mCountries.get(item.getItemId()).getCode_iso3());

        Log.e("getCode",mCountries.get(item.getItemId()).getCode());

        // The country code is the two-letter region, for example "LB", which the formatter and
        // the national reformat below expect.
        formatter = phoneUtil.getAsYouTypeFormatter(mCurrentCountry.getCode());
        // The old separator positions belong to the previous formatting, so they are dropped
        // before the text is replaced.
        specialChars.clear();
        posSpecialChars.clear();
        // Rewrites the existing number in national format for the new region and places the cursor
        // at the end.
        edt_phone.setText(Utils.getPhoneNumberFormatNational(edt_phone.getText().toString(), mCurrentCountry.getCode()));
        edt_phone.setSelection(edt_phone.getText().toString().length());
    }

    public void getAllCountries(final FragmentActivity activity, final TextView tv_country_code) {
        // This is a static flag and nothing here resets it, so it stays set after this call.
        HeaderUtils.ADD_XAPPKEY_HEADER = true;
        WhiteLabelMobileProvider provider = new WhiteLabelMobileProvider();

        provider.getmService().getAllCountries().enqueue(new Callback<Countries>() {

            @Override
            public void onResponse(Call<Countries> call, Response<Countries> response) {


                if (response.isSuccessful()) {

                    Countries countries = response.body();

                    Log.d("response", "response " + countries);


                    // The list is replaced before the menu opens, so onCreateContextMenu sees the
                    // fresh countries.
                    mCountries = countries.getResults();
                    Log.d("response", "responseee " + String.valueOf(mCountries));
                    activity.openContextMenu(tv_country_code);


                } else {
                    // When the request does not succeed, the previous country list is kept and no
                    // menu is opened.
                    Toast.makeText(activity, "Didn't retrieve anything", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Countries> call, Throwable t) {

                Toast.makeText(activity, "Invalid", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
