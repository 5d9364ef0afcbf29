/*
 * Builds the about screen for the business: it inflates the layout, fills the title and body text
 * from values held by AppPreferenceTools, shows a version line, and wires the back button to the
 * host activity's back handling. onCreateView looks up every view first and only then calls
 * getWhiteLabelPref. That method recolors the toolbar, back button and texts through AppColors, so
 * it needs those fields already set.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

public class AboutCompanyFragment extends Fragment implements WhiteLabelPreferences {

    private TextView tv_about_title;
    private TextView tv_about_company;
    private TextView tv_versionCode;

    private Toolbar mToolbar;
    private ImageButton imgbtn_back;
    private AppColors mAppcolors;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws NullPointerException {
        View view = inflater.inflate(R.layout.fragment_about_company, container, false);

        // AppColors is kept in a field because getWhiteLabelPref, called at the end of
        // onCreateView, reads it; the preference helper is only needed locally.
        mAppcolors = new AppColors(getContext());
        AppPreferenceTools mAppPreferenceTools = new AppPreferenceTools(getContext());

        tv_about_title = view.findViewById(R.id.about_company_title);
        tv_about_company = view.findViewById(R.id.tv_about_company);
        mToolbar = view.findViewById(R.id.about_company_toolbar);
        imgbtn_back = view.findViewById(R.id.about_back_btn);
        tv_versionCode = view.findViewById(R.id.tv_versionCode);

        // The version text is a fixed literal passed as the first format argument, with the app
        // name as the second, so it does not follow the build's own version.
        tv_versionCode.setText(getResources().getString(R.string.appversionname, "5.7.7",  getResources().getString(R.string.app_name)));


        imgbtn_back.setOnClickListener(view12 -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        // getContext can be null when the fragment is detached; in that case the title keeps its
        // layout text while the body below is still set.
        if (getContext() != null) {
            tv_about_title.setText(getContext().getResources().getString(R.string.about_company_title, mAppPreferenceTools.getBusinessName()));
        }
        tv_about_company.setText(mAppPreferenceTools.getBusinessAbout());

        //white label prefernces
        getWhiteLabelPref();

        return view;

    }

    @Override
    public void getWhiteLabelPref() {
        mAppcolors.changeFragToolbarColor(mToolbar, imgbtn_back, tv_about_title);
        mAppcolors.changeTextColor(tv_about_company);
        mAppcolors.changeTextColor(tv_versionCode);


    }
}
