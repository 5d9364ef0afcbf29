/*
 * Shows the email step of sign-up. newInstance packs a title, page and description flag into the
 * fragment's arguments, and onCreate reads them back. onCreateView inflates the layout, shows or
 * hides the description text and then applies the white-label colours through AppColors. The
 * colour step runs last because it needs both views and the AppColors instance that onCreateView
 * creates first.
 */
package com.cyrabex.wl.tolk.app.ui.sign_up_activity.sign_up_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SignUpEmailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignUpEmailFragment extends Fragment implements WhiteLabelPreferences {

    /**
     * These constants are Bundle keys, not values; newInstance and onCreate must use the same key
     * for each argument.
     */
    private static final String TITLE = "Email address";
    private static final String PAGE = "1";
    private static final String SHOW_DESC = "show description";

    private String mTitle;
    private int mPage;
    private boolean mShowDescrption;
    private EditText mEmail_signUp;
    private AppColors mAppColors;
    private TextView mDesc_email_signUp;


    public SignUpEmailFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go in a Bundle rather than constructor parameters, so the framework can rebuild
     * the fragment through its empty constructor and still find them in onCreate.
     */
    public static SignUpEmailFragment newInstance(String title, int page, boolean showDesc) {
        SignUpEmailFragment fragment = new SignUpEmailFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putBoolean(SHOW_DESC, showDesc);
        args.putInt(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
            // When a key is missing, the page falls back to 1 and the description is shown.
            mPage = getArguments().getInt(PAGE, 1);
            mShowDescrption = getArguments().getBoolean(SHOW_DESC, true);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_up_email, container, false);
        mAppColors = new AppColors(getContext());
        mDesc_email_signUp = view.findViewById(R.id.desc_email_signUp);
        mEmail_signUp = view.findViewById(R.id.email_signup);

        if (mShowDescrption){
            mDesc_email_signUp.setVisibility(View.VISIBLE);

        }else {
            mDesc_email_signUp.setVisibility(View.GONE);
        }


        getWhiteLabelPref();
        return view;
    }

    @Override
    public void getWhiteLabelPref() {
        // Called at the end of onCreateView, after the views are looked up; calling it earlier
        // would hand null views to AppColors.
        mAppColors.changeEditTextBackGround(mEmail_signUp);
        mAppColors.changeTextColor(mDesc_email_signUp);
        mAppColors.changeTextColor(mEmail_signUp);
    }
}
