/*
 * Shows company branches as markers on a Google map once location permission is held. onCreateView
 * colours the toolbar and checks permission. When both fine and coarse location are granted,
 * either at once or later through onRequestPermissionsResult, initMap fetches the branches: the
 * membership endpoint when fragment arguments exist, otherwise the general locations endpoint.
 * Each Retrofit callback stores the branch list, appends one LatLng per branch to latlngs in list
 * order, and asks the child SupportMapFragment for the map. onMapReady then relies on latlngs
 * positions matching the stored branch list to title each marker.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.locations.Branch;
import com.cyrabex.wl.tolk.app.models.locations.Locations;
import com.cyrabex.wl.tolk.app.models.memberships_features.MembershipFeatures;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleMapsLocationsFragment extends Fragment implements WhiteLabelPreferences, OnMapReadyCallback {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = GoogleMapsLocationsFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;
    private TextView mTvTitle;
    private ImageButton mImgBackBtn;
    private Toolbar mToolbar;
    /**
     * Set true only when every requested location permission is granted, and reset to false at the
     * start of each permission result.
     */
    private Boolean mLocationPermissionGranted = false;
    private static final String FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    private GoogleMap mMap;
    /**
     * One marker description is reused for every branch; its position, title and snippet are
     * overwritten before each addMarker call.
     */
    private MarkerOptions options = new MarkerOptions();
    /**
     * Coordinates are kept in the same order as the branch list they came from, so index i here
     * belongs to branch i in lstBranch or lstMemBranch.
     */
    private ArrayList<LatLng> latlngs;
    private List<Branch> lstBranch;
    private List<com.cyrabex.wl.tolk.app.models.memberships_features.Branch> lstMemBranch;
    private AppColors mAppColors;

    private OnFragmentInteractionListener mListener;

    public GoogleMapsLocationsFragment() {
        // Required empty public constructor
    }


    /**
     * companyId is the only argument stored. Any non-null argument bundle makes initMap and
     * onMapReady take the membership branch path.
     */
    public static GoogleMapsLocationsFragment newInstance(String companyId) {
        GoogleMapsLocationsFragment fragment = new GoogleMapsLocationsFragment();
        Bundle args = new Bundle();
        args.putString("companyId", companyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The lists are created here so the response callbacks and onMapReady, which append to and
        // read latlngs, always find them non-null.
        lstBranch = new ArrayList<>();
        latlngs = new ArrayList<>();
        mAppColors = new AppColors(getContext());

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_google_maps_locations, container, false);

        mTvTitle = (TextView) view.findViewById(R.id.googlemaps_locations_title);
        mImgBackBtn = (ImageButton) view.findViewById(R.id.googlemaps_locations_back_btn);
        mToolbar = (Toolbar) view.findViewById(R.id.googlemaps_locations_toolbar);

        mImgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        // When permission is already granted, this starts the branch request at once. Otherwise
        // loading resumes from onRequestPermissionsResult.
        getLocationPermission();
        getWhiteLabelPref();

        return view;
    }



    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void getWhiteLabelPref() {
        mAppColors.changeFragToolbarColor(mToolbar,mImgBackBtn,mTvTitle);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        Log.i(TAG, "Google Maps Fragment is going ok");

        // Returns without markers only when both fine and coarse location are denied;
        // setMyLocationEnabled below needs one of them.
        if (ActivityCompat.checkSelfPermission(getContext(), FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), COURSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Matches the choice made in initMap: arguments present means latlngs was built from
        // lstMemBranch, otherwise from lstBranch.
        if (getArguments()!= null){
            for (LatLng latLng : latlngs){
                options.position(latLng);
                // indexOf maps the coordinate back to its branch position; for two equal
                // coordinates it returns the first matching position.
                options.title(lstMemBranch.get(latlngs.indexOf(latLng)).getName());
                options.snippet(lstMemBranch.get(latlngs.indexOf(latLng)).getAddress().getStreet() + " " + lstMemBranch.get(latlngs.indexOf(latLng)).getPhone().getNationalFormat());

               mMap.addMarker(options);
                mMap.setMyLocationEnabled(true);
                // The camera is moved for every marker at zoom 5, so the view ends centred on the
                // last branch in the list. With an empty list no marker is added and the camera
                // stays where it was.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,5f));

            }

        }else {
            for (LatLng latLng : latlngs){
                options.position(latLng);
                options.title(lstBranch.get(latlngs.indexOf(latLng)).getName());
                options.snippet(lstBranch.get(latlngs.indexOf(latLng)).getAddress().getStreet() + " " + lstBranch.get(latlngs.indexOf(latLng)).getPhone().getNationalFormat());

                mMap.addMarker(options);
                mMap.setMyLocationEnabled(true);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,5f));

            }
        }


    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void loadLocations() {
        new WhiteLabelMobileProvider().getmService().getAllLocations("branches").enqueue(new Callback<Locations>() {
            @Override
            public void onResponse(Call<Locations> call, Response<Locations> response) {
                // Left before the reply: there is no map to fill.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {

                    Locations locationResult = response.body();

                    if (locationResult != null) {
                        // Replaces the list with the included branches. Each branch needs a
                        // non-null address for its coordinate to be built below.
                        lstBranch = locationResult.getIncluded().getBranches();
                        for (int x = 0; x < lstBranch.size(); x++) {

                            // latlngs is appended to, not cleared, so a later reply adds its
                            // coordinates after any already present.
                            latlngs.add(new LatLng(lstBranch.get(x).getAddress().getLat(),
                                    lstBranch.get(x).getAddress().getLong()));

                        }

                        // Supported Maps
                        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                        // The map is requested only after latlngs is complete, so onMapReady sees
                        // every coordinate. The cast expects the layout to hold a
                        // SupportMapFragment with id map.
                        mapFragment.getMapAsync(GoogleMapsLocationsFragment.this);
                    } else {
                        Log.e(TAG, "onResponse: loadlocations for GoogleMapsLocations result is null " + response.toString());
                    }

                } else {
                    Log.e(TAG, "onResponse: loadlocations for GoogleMapsLocations  is unsuccessful " + response.toString());
                    // An unsuccessful HTTP status shows the location request message, while a null
                    // body is only logged.
                    Toast.makeText(getContext(), getResources().getString(R.string.location_request), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Locations> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C60", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Follows the same flow as loadLocations, but the branches come from the company's membership
     * features and are stored in lstMemBranch.
     */
    public void loadMemLocations(String companyId) {
        new WhiteLabelMobileProvider().getmService().getMemberFeatures(companyId,"branches").enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                // Returns when the fragment is no longer attached, since the child fragment
                // manager and resources need an activity.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {

                    MembershipFeatures locationResult = response.body();

                    if (locationResult != null) {
                        lstMemBranch = locationResult.getIncluded().getBranches();
                        for (int x = 0; x < lstMemBranch.size(); x++) {

                            latlngs.add(new LatLng(lstMemBranch.get(x).getAddress().getLat(),
                                    lstMemBranch.get(x).getAddress().getLong()));

                        }

                        // Supported Maps
                        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                        mapFragment.getMapAsync(GoogleMapsLocationsFragment.this);
                    } else {
                        Log.e(TAG, "onResponse: loadMemLocations for GoogleMapsLocations result is null " + response.toString());
                    }

                } else {
                    Log.e(TAG, "onResponse: loadMemLocations for GoogleMapsLocations is unsuccessful " + response.toString());
                    Toast.makeText(getContext(), getResources().getString(R.string.location_request), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C61", Toast.LENGTH_LONG).show();
                }


            }
        });
    }


    /**
     * Both fine and coarse location must already be granted for initMap to run now. If either is
     * missing, both are requested together and the answer arrives in onRequestPermissionsResult.
     */
    private void getLocationPermission() {

        String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ActivityCompat.checkSelfPermission(getContext(), FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(getContext(), COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
                initMap();
                Log.i(TAG, "permission granted");
            } else {
                requestPermissions(permissions, LOCATION_PERMISSION_REQUEST_CODE);
                Log.i(TAG, "no permission");
            }
        } else {
            requestPermissions(permissions, LOCATION_PERMISSION_REQUEST_CODE);
            Log.i(TAG, "no permission");
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts from denied, so a result for another request code, or an empty result array,
        // leaves the flag false and loads nothing.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0) {
                    // One denied entry is enough to stop. The map is loaded only when every
                    // returned result is granted.
                    for (int x = 0; x < grantResults.length; x++) {
                        if (grantResults[x] != PackageManager.PERMISSION_GRANTED) {
                            mLocationPermissionGranted = false;
                            Log.i(TAG, "permission failed");
                            return;
                        }
                    }
                    mLocationPermissionGranted = true;
                    initMap();


                }
            }
        }
    }

    /**
     * Picks the data source from the arguments. With a bundle it loads the membership branches for
     * companyId, which defaults to an empty string; without one it loads every location.
     */
    private void initMap() {
        if (getArguments()!= null){
           loadMemLocations(getArguments().getString("companyId",""));
        }else {
            loadLocations();
        }
    }


}
