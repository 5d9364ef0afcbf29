/*
 * Loads the member's notification settings from the server into a RecyclerView and sends edited
 * values back when the done button is tapped. onCreate builds the two lists and the adapter once.
 * onCreateView then attaches that adapter, starts the page load and wires the back and done
 * buttons. Settings arrive in pages of 100: page 1 is requested first, and page 2 is requested and
 * appended only when page 1 reports a next link. The done button pairs entries of lstUpateNot with
 * lstNotfSet by position, builds one update model per entry and posts the whole list, and a
 * successful response closes the screen.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMemNotificationsSettingsAdapter;
import com.cyrabex.wl.tolk.app.models.notification_settings.whitelabel.Datum;
import com.cyrabex.wl.tolk.app.models.notification_settings.whitelabel.NotificationWhiteLabel;
import com.cyrabex.wl.tolk.app.models.update_notifications.Business;
import com.cyrabex.wl.tolk.app.models.update_notifications.UpdateNotificationsModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationSettingsFragment extends Fragment implements WhiteLabelPreferences {
    RecyclerView recyclerView;
    RecyclerViewMemNotificationsSettingsAdapter recyclerViewMemNotificationsSettingsAdapter;

    private static final String TAG = NotificationSettingsFragment.class.getSimpleName();
    /**
     * Page size is sent as a string query value; with 100 per page and at most two pages
     * requested, up to 200 settings are loaded.
     */
    private String nPerpage = "100";
    private String nPages = "";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Replaced by the first page's data once it arrives, so after that it is no longer the empty
     * list given to the adapter in onCreate; the adapter receives the new list through
     * setNotificationsSettingsList.
     */
    List<Datum> lstNotfSet;
    /**
     * The same instance is handed to the adapter in onCreate and read by the done button, so the
     * button sends whatever entries this list holds at tap time.
     */
    List<UpdateNotificationsModel> lstUpateNot;
    private String mParam1;
    private String mParam2;
    private UpdateNotificationsModel updateNotificationsModel;

    private AppColors mAppColors;
    private Toolbar mToolbar;
    private ImageButton mImgBackBtn;
    private ImageButton mImgDoneBtn;
    private TextView mTvTitle;


    public NotificationSettingsFragment() {
        // Required empty public constructor
    }

    public static NotificationSettingsFragment newInstance(String param1, String param2) {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lstNotfSet = new ArrayList<>();
        lstUpateNot = new ArrayList<>();
        // Built in onCreate, before any view exists, so onCreateView only attaches it to the new
        // RecyclerView.
        recyclerViewMemNotificationsSettingsAdapter = new RecyclerViewMemNotificationsSettingsAdapter(getContext(), lstNotfSet, lstUpateNot);
        updateNotificationsModel = new UpdateNotificationsModel();

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        //white label preferences
        mAppColors = new AppColors(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_notification_settings, container, false);

        recyclerView = v.findViewById(R.id.Notifications_settings_RecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewMemNotificationsSettingsAdapter);

        //toolbar initialization
        mTvTitle = v.findViewById(R.id.notifications_settings_title);
        mImgBackBtn = v.findViewById(R.id.notifications_settings_back_btn);
        mToolbar = v.findViewById(R.id.notifications_settings_toolbar);
        mImgDoneBtn = v.findViewById(R.id.iv_notifications_settings_done);

        //return to previous screen
        mImgBackBtn.setOnClickListener(v12 -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        // load the first page of notification settings
        Call<NotificationWhiteLabel> call = new WhiteLabelMobileProvider().getmService().getNotifSettingsMembers("1", nPerpage);
        call.enqueue(new Callback<NotificationWhiteLabel>() {
            @Override
            public void onResponse(Call<NotificationWhiteLabel> call, Response<NotificationWhiteLabel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    NotificationWhiteLabel notificationWhiteLabel = response.body();
                    // Reassigns the field to the server's list; the page 2 append and the done
                    // button's lookups all go through this new list.
                    lstNotfSet = notificationWhiteLabel.getData();

                    // A null next link means everything fit in page 1; for example, 40 settings at
                    // 100 per page are shown here without a second request.
                    if (notificationWhiteLabel.getLinks().getNext() == null) {
                        recyclerViewMemNotificationsSettingsAdapter.setNotificationsSettingsList(lstNotfSet);
                    } else {
                        // load the second page and append it
                        Call<NotificationWhiteLabel> nextPageCall = new WhiteLabelMobileProvider().getmService().getNotifSettingsMembers("2", nPerpage);
                        nextPageCall.enqueue(new Callback<NotificationWhiteLabel>() {

                            @Override
                            public void onResponse(Call<NotificationWhiteLabel> call, Response<NotificationWhiteLabel> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    NotificationWhiteLabel notificationWhiteLabel = response.body();
                                    // Appends page 2 after page 1, so the adapter shows items in
                                    // server page order.
                                    lstNotfSet.addAll(notificationWhiteLabel.getData());
                                    recyclerViewMemNotificationsSettingsAdapter.setNotificationsSettingsList(lstNotfSet);
                                    Log.i("lstNotSet", "Quantity of items in the list of Notification settings: " + lstNotfSet.size());
                                } else {
                                    Log.e(TAG, "error retrieving Notification Settings " + response.toString());
                                }
                            }

                            @Override
                            public void onFailure(Call<NotificationWhiteLabel> call, Throwable t) {
                                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                                if (getActivity() != null) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C18", Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                    }
                    // Runs right after page 2 is enqueued, so when a second page exists this logs
                    // only page 1's count.
                    Log.i("lstNotSet", "Quantity of items in the list of Notification settings: " + lstNotfSet.size());

                } else {
                    Log.e(TAG, "error retrieving Notification Settings " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<NotificationWhiteLabel> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C19", Toast.LENGTH_LONG).show();
                }

            }
        });

        //click on the update button
        mImgDoneBtn.setOnClickListener(new View.OnClickListener() {
            // Created once per listener and emptied on each click, so a tap sends only its own
            // entries.
            ArrayList<UpdateNotificationsModel> arrayUpdate = new ArrayList<>();
            private String businessId = "";

            @Override
            public void onClick(View v) {
                // Clearing here keeps entries from earlier taps out of this request.
                arrayUpdate.clear();

                // Entry i of lstUpateNot is matched to entry i of lstNotfSet, so the code relies
                // on both lists holding the same settings in the same order, with lstNotfSet at
                // least as long.
                for (int i = 0; i < lstUpateNot.size(); i++) {
                    // A fresh model per entry keeps each list element distinct; reusing one object
                    // would make every element equal to the last entry.
                    updateNotificationsModel = new UpdateNotificationsModel();
                    Business business = new Business();

                    // Only the business id is copied, into a new Business object built for the
                    // request.
                    businessId = lstUpateNot.get(i).getBusiness().getId();
                    business.setId(businessId);

                    // An id holding the text "null" is sent as a real null rather than as that
                    // string.
                    if (!"null".equals(lstUpateNot.get(i).getId())) {
                        updateNotificationsModel.setId(lstUpateNot.get(i).getId());
                    } else {
                        updateNotificationsModel.setId(null);
                    }
                    // The email, SMS and push flags are read from the fetched settings list at the
                    // same position, not from lstUpateNot.
                    updateNotificationsModel.setAllowEmail(lstNotfSet.get(i).getAllowEmail());
                    updateNotificationsModel.setAllowSms(lstNotfSet.get(i).getAllowSms());
                    updateNotificationsModel.setAllowPush(lstNotfSet.get(i).getAllowPush());
                    updateNotificationsModel.setBusiness(business);

                    arrayUpdate.add(updateNotificationsModel);

                }


                Call<Void> callModelCall = new WhiteLabelMobileProvider().getmService().updateNotifWhiteLabel(arrayUpdate);
                callModelCall.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Stops if the fragment is no longer attached, since going back and
                        // showing the toast both need the activity.
                        if (getActivity() == null) return;
                        if (response.isSuccessful()) {
                            getActivity().onBackPressed();
                            Toast.makeText(getActivity(), getString(R.string.update_notifications_settings), Toast.LENGTH_LONG).show();
                            Log.d(TAG, "onResponse: notification settings successfully updated");
                        } else {
                            // Unsuccessful responses and network failures are only logged; the
                            // screen stays open and the user sees no message.
                            Log.d(TAG, "onResponse: notification settings unsuccessful " + response.toString());
                        }

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.e(TAG, "onFailure: notificaton settings", t.fillInStackTrace());
                    }
                });

            }
        });

        //white label preferences
        getWhiteLabelPref();

        return v;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //get white label preferences
    @Override
    public void getWhiteLabelPref() {
        // Colors the toolbar, title, back button and done button in one call.
        mAppColors.changeProfileToolBarColor(mToolbar, mImgBackBtn, mImgDoneBtn, mTvTitle);
    }
}
