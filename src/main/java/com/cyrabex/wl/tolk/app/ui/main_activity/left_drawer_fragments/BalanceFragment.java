/*
 * Shows a screen for sending part of the user's balance, as a gift card amount or as points, to a
 * recipient reached by email or by phone. On view creation it finds the views, wires the buttons,
 * and fills a balance spinner from one of two requests: member balances for a business when the
 * fragment was built with a companyId argument, otherwise the user's own account. The phone field
 * is reformatted on every edit by a libphonenumber AsYouTypeFormatter for the selected country
 * (Canada until one is picked), and the cursor is moved by counting separator characters before
 * it. Tapping the country label fetches all countries and opens a context menu, and picking one
 * swaps the formatter. Send builds a TransferRequestModel from the spinner choice, the text fields
 * and whichever contact row is visible, posts it, and on success goes back and notifies the host
 * activity through its listener.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.balance.From;
import com.cyrabex.wl.tolk.app.models.balance.MyBalance;
import com.cyrabex.wl.tolk.app.models.balance.To;
import com.cyrabex.wl.tolk.app.models.balance.TransferRequestModel;
import com.cyrabex.wl.tolk.app.models.balance.TransferResponseModel;
import com.cyrabex.wl.tolk.app.models.countries_retrieval.Countries;
import com.cyrabex.wl.tolk.app.models.countries_retrieval.Country;
import com.cyrabex.wl.tolk.app.models.errors.APIError;
import com.cyrabex.wl.tolk.app.models.memberships_features.MembershipFeatures;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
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

@SuppressWarnings({"ALL", "ConstantConditions", "unused"})
public class BalanceFragment extends Fragment implements WhiteLabelPreferences {

    // Log tag used by the error logs in the callbacks below.
    private static final String TAG = BalanceFragment.class.getSimpleName();
    private ImageButton imgBtn_back;
    private TextView tv_select_country, tv_select_payment;
    private TextView send_by_email, send_by_phone;
    // The phone and email inputs are alternatives, and transferGift reads only the one whose row
    // is visible.
    private TextInputEditText tiet_balance_phone, tiet_balance_email, tiet_balance_transfer_amount, tiet_balance_sender, tiet_balance_receiver;
    private Button btn_balance_send_gift, btn_balance_cancel_gift;
    // Empty until getAllCountries succeeds, then replaced by the response list sorted by name.
    // Context menu item ids are indexes into this list, so it must be the same list when the menu
    // is built and when an item is chosen.
    private List<Country> mCountries = new ArrayList<>();
    private RelativeLayout rl_balance_phone, rl_balance_email;
    // Null until a country is chosen from the menu. It then holds a new Country with only the
    // code, phone code and ISO3 code copied over. The phone watcher reads it for the LB case, and
    // transferGift reads it for the country code.
    private Country mCurrentCountry;
    private PhoneNumberUtil phoneUtil;
    View rootView;
    // Shared by the phone watcher and setCurrentCountry; each edit clears it and feeds it every
    // digit again.
    private AsYouTypeFormatter formatter;
    // Parallel lists: each non-digit character of the last formatted phone and its index. They are
    // filled and cleared together, so their sizes always match.
    public List<String> specialChars = new ArrayList<>();
    public List<Integer> posSpecialChars = new ArrayList<>();
    private String copyPhone;
    private String phoneFormatted = "";
    // True only when the digits were a lone "3" with LB selected and a "0" was put in front, so
    // the cursor must move one extra place.
    private boolean fromLBCode3 = false;
    // Set in onTextChanged: true when the edit inserted characters, false when it only removed
    // them.
    private boolean fromAdd = false;
    private int startPos = 0;
    private Spinner spinner_acc_balance;
    // Text of the selected balance spinner entry. transferGift compares it with the rebuilt gift
    // card label to choose between an amount transfer and a points transfer.
    private String account_balance;
    private String points;
    private String giftCard;
    private Spinner spinner_language;
    private Toolbar mToolbar;
    private TextView change_balance_title;
    // Gets two entries from the balance callbacks. The member path adds points then gift card, and
    // the own-account path adds gift card then points.
    private List<String> spinnerBalanceArray;
    private AppColors mAppColors;
    private AppPreferenceTools mAppPreferenceTools;
    private String currencySymbol;
    // Abbreviation of the chosen language, sent with the transfer. It stays null until the
    // language spinner reports a selection.
    private String language;

    public BalanceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    // Having arguments switches the fragment into member mode. onCreateView then loads member
    // balances for this companyId with the member currency symbol, and transferGift sends the
    // companyId as business_id. The no-argument constructor leaves the arguments null, which means
    // the own account and the business id from preferences are used.
    public static BalanceFragment newInstance(String companyId) {
        Bundle args = new Bundle();
        args.putString("companyId", companyId);
        BalanceFragment fragment = new BalanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Callback to the host, made after a transfer succeeds so it can refresh the balance it shows.
    public interface OnFragmentInteractionListener {
        void updateBalanceFromBalanceFrag();
    }

    OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_balance, container, false);
        // Both helpers need a context, and they are created before anything reads the currency
        // symbol or colours.
        mAppPreferenceTools = new AppPreferenceTools(getContext());
        mAppColors = new AppColors(getContext());

        // Default symbol for the own-account path; member mode replaces it below, before the
        // member balances load.
        currencySymbol = mAppPreferenceTools.getCurrencySymbol();

        imgBtn_back = (ImageButton) rootView.findViewById(R.id.balance_back_btn);
        send_by_email = (TextView) rootView.findViewById(R.id.balance_send_by_email);
        send_by_phone = (TextView) rootView.findViewById(R.id.balance_send_by_phone);
        tv_select_country = (TextView) rootView.findViewById(R.id.tv_select_country);
        rl_balance_email = (RelativeLayout) rootView.findViewById(R.id.rl_balance_email);
        rl_balance_phone = (RelativeLayout) rootView.findViewById(R.id.rl_balance_phone);
        tiet_balance_phone = (TextInputEditText) rootView.findViewById(R.id.tiet_balance_phone);
        tiet_balance_email = (TextInputEditText) rootView.findViewById(R.id.tiet_balance_email);
        tiet_balance_transfer_amount = (TextInputEditText) rootView.findViewById(R.id.balance_transfer_amount);
        tiet_balance_sender = (TextInputEditText) rootView.findViewById(R.id.balance_sender);
        tiet_balance_receiver = (TextInputEditText) rootView.findViewById(R.id.balance_receiver);
        btn_balance_send_gift = (Button) rootView.findViewById(R.id.balance_send_gift);
        btn_balance_cancel_gift = (Button) rootView.findViewById(R.id.balance_cancel);
        tv_select_payment = (TextView) rootView.findViewById(R.id.tv_select_payment);
        mToolbar = (Toolbar) rootView.findViewById(R.id.change_balance_toolbar);
        change_balance_title = (TextView) rootView.findViewById(R.id.change_balance_title);

        tiet_balance_phone.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Back and Cancel do the same thing: they pop back through the activity and hide the soft
        // keyboard.
        imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    Keyboard.hideSoftKeyboard(getActivity(), v);
                }
            }
        });
        btn_balance_cancel_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) throws NullPointerException {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    Keyboard.hideSoftKeyboard(getActivity(), v);
                }
            }
        });
        // The keyboard is hidden only while attached, but transferGift runs either way.
        btn_balance_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Keyboard.hideSoftKeyboard(getActivity(), v);
                }
                transferGift();
            }
        });
        phoneUtil = PhoneNumberUtil.getInstance();
        // Canada's region is the formatting default until setCurrentCountry installs one for the
        // picked country.
        formatter = phoneUtil.getAsYouTypeFormatter("CA");
        // Registering lets openContextMenu show the country list. The click only starts the fetch,
        // and the menu is opened from its callback, so the list is fetched again on each tap.
        registerForContextMenu(tv_select_country);
        tv_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllCountries();
            }
        });
        // Installed after the formatter is set, because the watcher skips all formatting while the
        // formatter is null.
        setEditTextFormatPhone(tiet_balance_phone);
        // Checked once, at creation: if the layout starts with this label gone, it never gets a
        // listener.
        if (send_by_phone.getVisibility() != View.GONE) {
            send_by_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) throws NullPointerException {
                    // The rows are switched as a pair because transferGift sets the email only
                    // when the email row is visible and the phone row is gone, and the phone only
                    // for the opposite pair; if neither pair holds, no contact is set. Clearing
                    // the hidden field drops stale input.
                    rl_balance_phone.setVisibility(View.VISIBLE);
                    rl_balance_email.setVisibility(View.GONE);
                    if (tiet_balance_email.getText() != null)
                        tiet_balance_email.getText().clear();
                    tiet_balance_phone.requestFocus();
                }
            });
        }

        if (send_by_email.getVisibility() != View.GONE) {
            send_by_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) throws NullPointerException {
                    rl_balance_phone.setVisibility(View.GONE);
                    if (tiet_balance_phone.getText() != null)
                        tiet_balance_phone.getText().clear();
                    rl_balance_email.setVisibility(View.VISIBLE);
                    tiet_balance_email.requestFocus();
                }
            });
        }

        spinnerBalanceArray = new ArrayList<>();
        spinner_acc_balance = (Spinner) rootView.findViewById(R.id.spinner_balance);
        // Arguments are only set by newInstance, so their presence means member mode.
        if (getArguments() != null) {
            currencySymbol = mAppPreferenceTools.getMemberCurrencySymbol();
            loadMemAccountBalance(getArguments().getString("companyId", ""));
        } else loadAccountBalance();

        spinner_acc_balance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps account_balance in step with the shown entry; it stays null until the
                // spinner reports a selection.
                account_balance = parent.getItemAtPosition(position).toString();
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorWhite));
                Log.d("account ", "dd " + account_balance);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                account_balance = parent.getItemAtPosition(0).toString();
            }
        });
        // Utils builds the language spinner from the language_options array resource.
        spinner_language = Utils.set_spinner(R.id.balance_spinner_language, R.array.language_options,
                rootView, getActivity());
        mAppColors.changeSpinnerColorUnderline(spinner_language);
        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String language_name = parent.getItemAtPosition(position).toString();
                language = Utils.language_abbreviation(language_name);
                mAppColors.changeSpinnerColor(parent);
                Log.d("language", "lan " + language);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs last because it styles views found above.
        getWhiteLabelPref();
        return rootView;
    }

    // Requests the "balance" member features for the company, then appends a points entry and a
    // gift card entry and sets a new adapter. Entries are appended, not replaced, so each call
    // adds two; it is called only from onCreateView, which first resets the list.
    private void loadMemAccountBalance(String companyID) {
        new WhiteLabelMobileProvider().getmService().getMemberFeatures(companyID, "balance").enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) throws NullPointerException {
                // A detached fragment returns early, before resources are used.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    MembershipFeatures membershipFeatures = response.body();
                    if (membershipFeatures != null) {
                        // Kept in a field because transferGift rebuilds the gift card label from
                        // giftCard and currencySymbol to recognise that selection.
                        giftCard = String.valueOf(membershipFeatures.getIncluded().getBalance().getGiftcard());
                        String pt = String.valueOf(membershipFeatures.getIncluded().getBalance().getPoints());
                        spinnerBalanceArray.add(getResources().getString(R.string.balance_points, pt));
                        spinnerBalanceArray.add(getResources().getString(R.string.balance_giftCard, giftCard, currencySymbol));
                        if (getContext() != null) {
                            spinner_acc_balance.setAdapter(new ArrayAdapter(getContext(),
                                    android.R.layout.simple_spinner_dropdown_item, spinnerBalanceArray));
                        }
                    }
                } else {
                    Log.e(TAG, "onResponse: member balance not showing " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: member balance", t.fillInStackTrace());
                if (getActivity() != null)
                    Toast.makeText(getContext(), getResources().getString(R.string.generic_error_response) + " E5",
                            Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadAccountBalance() {
        // Sets the shared static HeaderUtils flag before building the provider. getAllCountries
        // and transferGift do the same; loadMemAccountBalance does not.
        HeaderUtils.ADD_XAPPKEY_HEADER = true;
        new WhiteLabelMobileProvider().getmService().getBalance("balance").enqueue(new Callback<MyBalance>() {
            @Override
            public void onResponse(Call<MyBalance> call, Response<MyBalance> response) throws NullPointerException {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    MyBalance myBalance = response.body();
                    if (myBalance != null) {
                        giftCard = myBalance.getIncluded().getBalance().getGiftcard().toString();
                        // Stored as well, but later code uses only the label built from it.
                        points = myBalance.getIncluded().getBalance().getPoints().toString();
                        Log.d("ggg", "ggg " + giftCard);
                        Log.d("ggg", "ggg " + points);
                        spinnerBalanceArray.add(getResources().getString(R.string.balance_giftCard, giftCard, currencySymbol));
                        spinnerBalanceArray.add(getResources().getString(R.string.balance_points, points));
                        if (getContext() != null) {
                            spinner_acc_balance.setAdapter(new ArrayAdapter(getContext(),
                                    android.R.layout.simple_spinner_dropdown_item, spinnerBalanceArray));
                        }
                    }

                } else {
                    Log.e(TAG, "load account balance not working " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<MyBalance> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null)
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C20",
                            Toast.LENGTH_LONG).show();
            }
        });
    }

    // Builds the request in this order: intent and value from the spinner choice, sender and
    // receiver names, email or phone from the visible row, then language and business id. The
    // button check only guards against the views not being created.
    private void transferGift() throws NullPointerException {
        if (btn_balance_send_gift != null) {
            HeaderUtils.ADD_XAPPKEY_HEADER = true;
            TransferRequestModel transfer = new TransferRequestModel();
            WhiteLabelMobileService service = new WhiteLabelMobileProvider().getmService();
            From from = new From();
            To to = new To();

            // account_balance stays null until the balance spinner has been filled; the entry that
            // is not the gift card one is the points one.
            if (account_balance != null && account_balance.equals(getString(R.string.balance_giftCard, giftCard, currencySymbol))) {
                Log.d("transferamount", "yes " + account_balance);
                transfer.setIntent("transfer_amount");
                if (tiet_balance_transfer_amount.getText() != null)
                    transfer.setAmount(tiet_balance_transfer_amount.getText().toString().replaceAll("\\s.*", "").trim());
            } else if (account_balance != null) {
                if (tiet_balance_transfer_amount.getText() != null) {
                    Log.d("transferamount", "yes " + account_balance);
                    transfer.setIntent("transfer_points");
                    transfer.setPoints(tiet_balance_transfer_amount.getText().toString().replaceAll("\\s.*", "").trim());
                }
            }

            if (tiet_balance_sender.getText() != null) {
                from.setName(tiet_balance_sender.getText().toString().trim());
                // The From object is attached only here, so a null sender text leaves the request
                // with no sender.
                transfer.setFrom(from);
            }
            if (tiet_balance_receiver.getText() != null)
                to.setName(tiet_balance_receiver.getText().toString().trim());
            // Which contact is sent depends on the row visibility set by the send_by labels.
            if (rl_balance_email.getVisibility() == View.VISIBLE && rl_balance_phone.getVisibility() == View.GONE) {
                if (tiet_balance_email.getText() != null)
                    to.setEmail(tiet_balance_email.getText().toString().trim());
            } else if (rl_balance_phone.getVisibility() == View.VISIBLE && rl_balance_email.getVisibility() == View.GONE) {
                if (tiet_balance_phone.getText() != null) {
                    String phone = tiet_balance_phone.getText().toString().trim();
                    // The country picked in the menu, "CA" until one is picked; the phone is sent
                    // in its displayed, formatted form.
                    to.setCountryCode(mCurrentCountry != null ? mCurrentCountry.getCode() : "CA");
                    to.setPhone(phone);
                }
            }
            transfer.setTo(to);
            // May be null if the language spinner never reported a selection.
            transfer.setLanguage(language);
            // The same arguments test as onCreateView keeps the business id in line with the
            // balances that were shown.
            if (getArguments() != null) {
                transfer.business_id = getArguments().getString("companyId", "");
            } else {
                transfer.business_id = mAppPreferenceTools.getBusinessId();
            }

            service.transferPayment(transfer).enqueue(new Callback<TransferResponseModel>() {
                @Override
                public void onResponse(Call<TransferResponseModel> call, Response<TransferResponseModel> response) throws NullPointerException {
                    // Success needs an attached activity. The screen is popped before the host is
                    // told to refresh its balance.
                    if (response.isSuccessful() && getActivity() != null) {
                        Toast.makeText(getContext(), getString(R.string.transfer_success), Toast.LENGTH_LONG).show();
                        getActivity().onBackPressed();
                        mListener.updateBalanceFromBalanceFrag();
                    } else {
                        APIError error;
                        try {
                            // Parsed error fields are checked in order: email errors first, where
                            // a first message containing "valid" gets the email-specific text,
                            // then a described error, then the generic text. Parsing exceptions
                            // are only logged.
                            error = ErrorUtils.parseError(response);
                            if (error.getToEmail() != null) {
                                if (error.getToEmail().get(0).contains("valid"))
                                    Toast.makeText(getContext(), getString(R.string.error_balance_email), Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(getContext(), getString(R.string.error_all_balance), Toast.LENGTH_LONG).show();
                            } else if (error.getError() != null) {
                                Toast.makeText(getContext(), error.getError().getDescription(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(getContext(), getString(R.string.error_all_balance),
                                        Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, "balance error");
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TransferResponseModel> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                    if (getActivity() != null)
                        Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C21",
                                Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    // Each change strips the text to digits, feeds them through the formatter again, and writes
    // back the formatted text. It then moves the cursor by the change in separators before it: for
    // an insertion where one separator used to sit at or before cursor 5 and two sit there now,
    // the cursor goes to 6.
    private void setEditTextFormatPhone(final EditText editText) {
        phoneUtil = PhoneNumberUtil.getInstance();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is how many characters were inserted, so zero means a pure deletion.
                if (count == 0) fromAdd = false;
                else fromAdd = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached while setText runs so the rewrite does not re-enter this method; it is
                // attached again at the end.
                editText.removeTextChangedListener(this);
                if (formatter != null) {
                    copyPhone = s.toString();
                    copyPhone = copyPhone.replaceAll("[^\\d]", "");
                    fromLBCode3 = false;
                    if (mCurrentCountry != null)
                        if (copyPhone.equals("3") && mCurrentCountry.getCode().equals("LB")) {
                            copyPhone = "0" + copyPhone;
                            fromLBCode3 = true;
                        }
                    // The formatter is stateful, so it is cleared and fed every digit again;
                    // phoneFormatted ends as the output after the last digit, or stays empty when
                    // there are no digits.
                    formatter.clear();
                    phoneFormatted = "";
                    for (int i = 0; i < copyPhone.length(); i++) {
                        phoneFormatted = formatter.inputDigit(copyPhone.charAt(i));
                    }
                    // Cursor position in the user's raw edit, measured against the separator
                    // positions from the previous formatting.
                    startPos = editText.getSelectionStart();
                    int specialCharsBeforeAdd = 0;
                    for (int i = 0; i < specialChars.size(); i++)
                        if (posSpecialChars.get(i) <= startPos) specialCharsBeforeAdd++;
                    editText.setText(phoneFormatted);
                    specialChars.clear();
                    posSpecialChars.clear();
                    // Records every non-digit character of the new text with its index, for the
                    // next edit and for the count below.
                    for (int i = 0; i < phoneFormatted.length(); i++) {

                        if (!Character.isDigit(phoneFormatted.charAt(i))) {
                            specialChars.add(phoneFormatted.charAt(i) + "");
                            posSpecialChars.add(i);
                        } else if ((phoneFormatted.charAt(i) + "").equals(" ")) {
                            specialChars.add(phoneFormatted.charAt(i) + "");
                            posSpecialChars.add(i);
                        }
                    }
                    int specialCharsAfterAdd = 0;
                    for (int i = 0; i < specialChars.size(); i++)
                        if (posSpecialChars.get(i) <= startPos) specialCharsAfterAdd++;
                    // Stripped characters can leave the old cursor index past the end of the new text.
                    startPos = Math.min(startPos, phoneFormatted.length());
                    // After an insertion, the cursor moves right by any separators gained before
                    // it, and by one more in the LB "03" case.
                    if (fromAdd) {
                        if (specialCharsBeforeAdd == specialCharsAfterAdd) {
                            if (fromLBCode3)
                                editText.setSelection(startPos + 1);
                            else
                                editText.setSelection(startPos);
                        } else {
                            editText.setSelection(startPos + (specialCharsAfterAdd - specialCharsBeforeAdd));
                        }
                    } else {
                        // After a deletion, the cursor moves left by the separators lost before
                        // it, and only when the result is not negative; otherwise setText's
                        // placement stays.
                        if (specialCharsBeforeAdd == specialCharsAfterAdd) {
                            editText.setSelection(startPos);
                        } else if (startPos - (specialCharsBeforeAdd - specialCharsAfterAdd) >= 0) {
                            editText.setSelection(startPos - (specialCharsBeforeAdd - specialCharsAfterAdd));
                        }
                    }

                    // Stored so the field reflects the cursor after this pass.
                    startPos = editText.getSelectionStart();
                }
                editText.addTextChangedListener(this);
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.tv_select_country) {
            menu.setHeaderTitle(getResources().getString(R.string.choose_country));
            for (int i = 0; i < mCountries.size(); i++) {
                menu.add(0, i, 0, mCountries.get(i).getName() + " (+" + mCountries.get(i).getPhone_code() + ")");
                Log.d("addmenu", "item" + mCountries.get(i).getName());
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getGroupId() == 0) {
            tv_select_country.setText(mCountries.get(item.getItemId()).getCode() + " +" + mCountries.get(item.getItemId()).getPhone_code());
            setCurrentCountry(item);
        }
        return true;
    }

    // Installs a formatter for the chosen region and clears the separator lists, because their
    // positions belong to the old formatting. Writing the national format back also runs the phone
    // watcher, which feeds the digits through the new formatter, and then the cursor is put at the
    // end.
    private void setCurrentCountry(MenuItem item) {
        phoneUtil = PhoneNumberUtil.getInstance();
        mCurrentCountry = new Country();
        mCurrentCountry.setCode(mCountries.get(item.getItemId()).getCode());
        mCurrentCountry.setPhone_code(mCountries.get(item.getItemId()).getPhone_code());
        mCurrentCountry.setCode_iso3(mCountries.get(item.getItemId()).getCode_iso3());
        formatter = phoneUtil.getAsYouTypeFormatter(mCurrentCountry.getCode());
        specialChars.clear();
        posSpecialChars.clear();
        if (tiet_balance_phone.getText() != null) {
            tiet_balance_phone.setText(Utils.getPhoneNumberFormatNational(tiet_balance_phone.getText().toString(), mCurrentCountry.getCode()));
            tiet_balance_phone.setSelection(tiet_balance_phone.getText().toString().length());
        }
    }

    // Fetches the countries on each tap and sorts them by name with String.compareTo, which is
    // case-sensitive. The menu opens only when the response has a body and the fragment is
    // attached; failures are only logged.
    private void getAllCountries() {
        HeaderUtils.ADD_XAPPKEY_HEADER = true;
        new WhiteLabelMobileProvider().getmService().getAllCountries().enqueue(new Callback<Countries>() {
            @Override
            public void onResponse(Call<Countries> call, Response<Countries> response) throws NullPointerException {
                if (response.isSuccessful()) {
                    Countries countries = response.body();
                    if (countries != null && getActivity() != null) {
                        Log.d("response", "response " + countries);
                        mCountries = countries.getResults();
                        Collections.sort(mCountries, new Comparator<Country>() {
                            @Override
                            public int compare(Country o1, Country o2) {
                                return o1.getName().compareTo(o2.getName());
                            }
                        });
                        Log.d("response", "responseee " + String.valueOf(mCountries));
                        getActivity().openContextMenu(tv_select_country);
                    }

                } else {
                    Log.e(TAG, "onResponse: Unsuccessful retrieval of countries");
                }
            }

            @Override
            public void onFailure(Call<Countries> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
            }
        });
    }


    @Override
    public void getWhiteLabelPref() {
        mAppColors.changeEditTextWithTIL(tiet_balance_email);
        mAppColors.changeEditTextWithTIL(tiet_balance_phone);
        mAppColors.changeEditTextWithTIL(tiet_balance_receiver);
        mAppColors.changeEditTextWithTIL(tiet_balance_sender);
        mAppColors.changeEditTextWithTIL(tiet_balance_transfer_amount);
        mAppColors.changeTextColor(tiet_balance_email);
        mAppColors.changeTextColor(tiet_balance_phone);
        mAppColors.changeTextColor(tiet_balance_receiver);
        mAppColors.changeTextColor(tiet_balance_sender);
        mAppColors.changeTextColor(tiet_balance_transfer_amount);
        mAppColors.changeTextColor(tv_select_country);
        mAppColors.changeTextColor(send_by_email);
        mAppColors.changeTextColor(send_by_phone);
        mAppColors.changeTVBorderColor(tv_select_country);
        mAppColors.changeTextColor(tv_select_payment);
        mAppColors.changeFragToolbarColor(mToolbar, imgBtn_back, change_balance_title);


    }
}
