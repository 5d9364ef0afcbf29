/*
 * Lists company branches in a RecyclerView and passes scrolling and map requests on to its hosts.
 * onCreate builds an adapter with 0.0 coordinates so that onCreateView has something to attach.
 * onCreateView then calls loadMemLocations when arguments exist, or loadLocations with coordinates
 * from AppPreferenceTools. Each of these replaces the adapter with one carrying the real
 * coordinates and then starts a Retrofit request whose reply hands the branches and coordinates to
 * that adapter. Scroll deltas go to the attached activity, and a row's map action goes to the
 * ShowGoogleMapsLocation set through setShowGoogleMapsLocation.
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
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewLocationsAdapter;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMemLocationsAdapter;
import com.cyrabex.wl.tolk.app.models.locations.Branch;
import com.cyrabex.wl.tolk.app.models.locations.Locations;
import com.cyrabex.wl.tolk.app.models.memberships_features.MembershipFeatures;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LocationsFragment.LocationsInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LocationsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LocationsFragment extends Fragment implements RecyclerViewLocationsAdapter.SeeMapLocation, RecyclerViewMemLocationsAdapter.SeeMapMemLocation {

    private static final String TAG = LocationsFragment.class.getSimpleName();

    private LocationsInteractionListener mListener;
    private RecyclerView myRecyclerView;
    private List<Branch> lstBranch;
    private List<com.cyrabex.wl.tolk.app.models.memberships_features.Branch> lstMemBranch;
    private RecyclerViewLocationsAdapter recyclerViewLocationsAdapter;
    private RecyclerViewMemLocationsAdapter recyclerViewMemLocationsAdapter;
    private AppPreferenceTools mAppPreferenceTools;
    /**
     * Receives map requests from either adapter. It must be set before a row triggers
     * seeMapLocation or seeMapMemLocation, because both call it without a null check.
     */
    private ShowGoogleMapsLocation callback;

    public interface ShowGoogleMapsLocation {
        public void showMapsLocation();
    }

    public void setShowGoogleMapsLocation(ShowGoogleMapsLocation callback) {
        this.callback = callback;
    }

    public LocationsFragment() {
        // Required empty public constructor
    }

    /**
     * Any bundle from here switches the fragment to the membership path. The longitude and
     * latitude strings are passed to the membership adapter along with the branches.
     */
    public static LocationsFragment newInstance(String companyId, String longtitude, String latitude) {
        LocationsFragment fragment = new LocationsFragment();
        Bundle args = new Bundle();
        args.putString("companyId", companyId);
        args.putString("longitude", longtitude);
        args.putString("latitude", latitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void seeMapLocation() {
        callback.showMapsLocation();
    }

    @Override
    public void seeMapMemLocation() {
        callback.showMapsLocation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement LocationsInteractionListener, since onScrolled
            // calls it on every scroll; otherwise attaching fails with a ClassCastException.
            mListener = (LocationsInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.fragment_locations, container, false);

        myRecyclerView = (RecyclerView) view.findViewById(R.id.locationsRecycler);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Attaches the placeholder adapter built in onCreate; the load call below swaps it for a
        // new one.
        if (getArguments() != null) {
            myRecyclerView.setAdapter(recyclerViewMemLocationsAdapter);
        } else {
            myRecyclerView.setAdapter(recyclerViewLocationsAdapter);
        }

        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the vertical delta is forwarded, for example a positive dy when the list
                // scrolls toward later items.
                mListener.locationsOnScrollChange(dy);
            }
        });

        // Missing longitude or latitude arguments fall back to the default_longitude and
        // default_latitude string resources. Without arguments, the saved preference coordinates
        // are used.
        if (getArguments() != null && getContext() != null) {

            loadMemLocations(getArguments().getString("companyId", ""), getArguments().getString("longitude", getContext().getResources().getString(R.string.default_longitude)), getArguments().getString("latitude", getContext().getResources().getString(R.string.default_latitude)));
        } else {
            loadLocations(mAppPreferenceTools.getLongtitude(), mAppPreferenceTools.getLatitude());
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lstBranch = new ArrayList<>();
        lstMemBranch = new ArrayList<>();
        // Created here because onCreateView reads coordinates from it on the path without
        // arguments.
        mAppPreferenceTools = new AppPreferenceTools(getContext());

        if (getArguments() != null) {
            // The 0.0 strings are placeholders until loadMemLocations or loadLocations builds an
            // adapter with real coordinates.
            recyclerViewMemLocationsAdapter = new RecyclerViewMemLocationsAdapter(getContext(), lstMemBranch, "0.0", "0.0", this);
        } else {
            recyclerViewLocationsAdapter = new RecyclerViewLocationsAdapter(getContext(), lstBranch, "0.0", "0.0", this);
        }
    }


    /**
     * Needs myRecyclerView from onCreateView, so it must run after the view is inflated. The
     * adapter starts from the current lstMemBranch and is refilled when the reply arrives.
     */
    public void loadMemLocations(String companyId, final String long2, final String lat2) {
        recyclerViewMemLocationsAdapter = new RecyclerViewMemLocationsAdapter(getContext(), lstMemBranch, long2, lat2, this);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myRecyclerView.setAdapter(recyclerViewMemLocationsAdapter);

        new WhiteLabelMobileProvider().getmService().getMemberFeatures(companyId, "branches").enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                if (response.isSuccessful()) {

                    MembershipFeatures locationResult = response.body();

                    if (locationResult != null) {
                        // The field now points to the response's list, not the list the adapter
                        // was built with, so setLocations is what passes the new branches on.
                        lstMemBranch = locationResult.getIncluded().getBranches();

                        Log.d(TAG, "onResponse: " + lstMemBranch);
                        recyclerViewMemLocationsAdapter.setLocations(lstMemBranch, long2, lat2);
                    } else {
                        Log.e(TAG, "onResponse: loadMemLocations result is null " + response.toString());
                    }

                } else {
                    // Both an unsuccessful status and a network failure show the no-connection
                    // message; the failure toast adds the suffix C58.
                    Log.e(TAG, "onResponse: loadMemLocations is unsuccessful " + response.toString());
                    if (getActivity() != null) {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C58", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Counterpart of loadMemLocations for the general case, using the all-locations endpoint,
     * lstBranch and the adapter's setLocation.
     */
    public void loadLocations(final String long2, final String lat2) {
        recyclerViewLocationsAdapter = new RecyclerViewLocationsAdapter(getContext(), lstBranch, long2, lat2, this);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myRecyclerView.setAdapter(recyclerViewLocationsAdapter);

        new WhiteLabelMobileProvider().getmService().getAllLocations("branches").enqueue(new Callback<Locations>() {
            @Override
            public void onResponse(Call<Locations> call, Response<Locations> response) {
                if (response.isSuccessful()) {

                    Locations locationResult = response.body();

                    if (locationResult != null) {
                        lstBranch = locationResult.getIncluded().getBranches();
                        // The coordinates given to this call are passed again together with the
                        // branches.
                        recyclerViewLocationsAdapter.setLocation(lstBranch, long2, lat2);
                    } else {
                        Log.e(TAG, "onResponse: loadlocations result is null " + response.toString());
                    }

                } else {
                    Log.e(TAG, "onResponse: loadlocations is unsuccessful " + response.toString());
                    if (getActivity() != null) {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Locations> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C59", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface LocationsInteractionListener {
        void locationsOnScrollChange(int dy);
    }


}
