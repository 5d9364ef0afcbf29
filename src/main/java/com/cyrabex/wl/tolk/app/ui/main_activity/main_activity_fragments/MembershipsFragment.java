/*
 * Shows a list of memberships fetched from the server. When the view is created it attaches an
 * adapter over an empty list, then requests the memberships asynchronously. A non-empty result is
 * handed to the adapter, and an empty one shows a label instead. Vertical scroll amounts from the
 * list are forwarded to the host activity, which must implement the nested listener interface;
 * this is checked in onAttach. The preferences callback recolors the empty-state label.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMembershipsAdapter;
import com.cyrabex.wl.tolk.app.models.memberships.Membership;
import com.cyrabex.wl.tolk.app.models.memberships.MembershipData;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembershipsFragment extends Fragment implements WhiteLabelPreferences {

    private static final String TAG = MembershipsFragment.class.getSimpleName();
    private RecyclerView myRecyclerView;
    /**
     * Starts empty in onCreate and is replaced by the response's list; the adapter only sees new
     * data through setMembershipList, not by watching this field.
     */
    private List<MembershipData> mLstMembership;
    private TextView tv_no_memberships;
    /**
     * Set in onAttach and cleared in onDetach; the scroll callback calls it on every scroll event.
     */
    private MembershipsInteractionListener mListener;
    private AppColors mAppColors;

    public MembershipsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because loadMemberships passes this list to the
        // adapter, which shows nothing until a response arrives.
        mLstMembership = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_memberships, container, false);

        myRecyclerView = view.findViewById(R.id.membershipsRecycler);
        tv_no_memberships = view.findViewById(R.id.tv_no_memberships);
        // getWhiteLabelPref uses this object and tv_no_memberships, so it can only work after
        // onCreateView has run.
        mAppColors = new AppColors(getContext());

        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //pass the dy number to the host activity
                mListener.membershipsOnScrollChange(dy);
            }
        });

        // Runs on every view creation, so a recreated view sends a fresh request.
        loadMemberships();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement the interface fails here at attach time, not later at
            // the first scroll.
            mListener = (MembershipsInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment doesn't hold on to the detached activity.
        mListener = null;
    }

    private void loadMemberships() {
        // Local adapter captured by the callback below; the response updates this instance.
        final RecyclerViewMembershipsAdapter recyclerViewMembershipsAdapter = new RecyclerViewMembershipsAdapter(getActivity(), mLstMembership);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        myRecyclerView.setAdapter(recyclerViewMembershipsAdapter);

        WhiteLabelMobileProvider whiteLabelMobileProvider = new WhiteLabelMobileProvider();
        Call<Membership> membershipCall = whiteLabelMobileProvider.getmService().getMemberships();
        // The request runs in the background, and Retrofit on Android delivers the callback on the
        // main thread, so the callback can touch views directly.
        membershipCall.enqueue(new Callback<Membership>() {
            @Override
            public void onResponse(Call<Membership> call, Response<Membership> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Membership mMembership = response.body();
                    try {
                        // A null data list throws here and is caught and logged below, leaving the
                        // label as it was.
                        if (!mMembership.getData().isEmpty()) {
                            mLstMembership = mMembership.getData();
                            tv_no_memberships.setVisibility(View.GONE);
                            recyclerViewMembershipsAdapter.setMembershipList(mLstMembership);

                        } else {
                            // The adapter keeps its earlier (initially empty) list; only the label
                            // changes.
                            tv_no_memberships.setVisibility(View.VISIBLE);
                        }
                    } catch (NullPointerException ne) {
                        Log.e(TAG, "onResponse: ", ne.fillInStackTrace());
                    }
                } else {
                    Log.e(TAG, "onResponse: loadMemberships is unsuccessful " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<Membership> call, Throwable t) {
                Log.e(TAG, "failed to retrieve memberships", t.fillInStackTrace());
                // Skips the Toast when the fragment is no longer attached, since getResources
                // would throw there.
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C13", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void getWhiteLabelPref() {
        mAppColors.changeTextColor(tv_no_memberships);
    }

    /**
     * Contract the host activity implements to receive scroll amounts.
     */
    public interface MembershipsInteractionListener {
        void membershipsOnScrollChange(int dy);
    }
}
