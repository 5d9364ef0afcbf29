/*
 * Shows a list of branches with one extra header row on top. Position 0 uses the map card layout,
 * and its click goes to the SeeMapMemLocation callback. Every later position n binds branch n-1
 * with its logo, name, address, a call link and a directions link. When fine-location permission
 * is granted, it also shows the distance to the branch. That distance comes from the saved
 * preference coordinates when they are non-zero, otherwise from the coordinates passed in. It is
 * rounded up to whole kilometres or miles, following the measurement preference.
 * onCreateViewHolder builds the preference and distance helpers that onBindViewHolder reads.
 */
package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.design.card.MaterialCardView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.memberships_features.Branch;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.LocationDistance;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list gets one more row than mLocation has entries, because position 0 is the map header; for
 * any row at position p > 0, getItemViewType and onBindViewHolder both use branch index p - 1.
 */
public class RecyclerViewMemLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = RecyclerViewMemLocationsAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Must not be null, since getItemCount calls size() on it; it is replaced as a whole by
     * setLocations.
     */
    private List<Branch> mLocation;
    private AppPreferenceTools mAppPreferenceTools;
    /**
     * Kept as strings and parsed with Double.valueOf only when a row is bound; binding may
     * overwrite them with the saved preference coordinates, and those stay in place for later
     * binds.
     */
    private String str_longitude, str_latitude;
    private LocationDistance locationDistance;
    /**
     * Scratch values from the last branch row bound: the parsed device position, that branch's
     * coordinates, and the LocationDistance result, which is only logged.
     */
    private double longitude,latitude,store_longitude,store_latitude,result;

    private List<Double> allDistance = new ArrayList<>();
    /**
     * Called only from the header row's click.
     */
    private SeeMapMemLocation buttonMemListener;

    /**
     * View types: LAYOUT_ONE is the header at position 0, LAYOUT_TWO is every branch row.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;


    /**
     * The preference and distance helpers are not created here; onCreateViewHolder creates them.
     */
    public RecyclerViewMemLocationsAdapter(Context mContext, List<Branch> mLocation,String str_longitude,String str_latitude, SeeMapMemLocation buttonMemListener) {
        this.mContext = mContext;
        this.mLocation = mLocation;
        this.str_longitude = str_longitude;
        this.str_latitude = str_latitude;
        this.buttonMemListener = buttonMemListener;
    }


    /**
     * Replaces both the branch list and the fallback coordinates, then redraws every row, the
     * header included.
     */
    public void setLocations(List<Branch> mLocation, String longitude, String latitude){
        this.mLocation = mLocation;
        this.str_longitude= longitude;
        this.str_latitude = latitude;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // These helpers are rebuilt each time a holder is created, and onBindViewHolder
        // dereferences them; that works because RecyclerView creates a holder before it binds one.
        mAppPreferenceTools = new AppPreferenceTools(mContext);
        locationDistance = new LocationDistance();

        View view;

        if(viewType==LAYOUT_ONE){
            view = LayoutInflater.from(mContext).inflate(R.layout.map_locations_item, parent, false);
            viewHolder = new LocationsViewHolderOne(view, mContext);
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.location_item, parent, false);
            viewHolder = new LocationsViewHolderTwo(view, mContext);
        }
        Collections.sort(allDistance, new Comparator<Double>() {
            @Override
            public int compare(final Double first, final Double second) {
                return first < second ? -1 : 0;
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // The header carries no data, so binding it only attaches the map click.
        if(holder.getItemViewType()==LAYOUT_ONE){
            final LocationsViewHolderOne locationsViewHolderOne = (LocationsViewHolderOne) holder;
            locationsViewHolderOne.tv_map_locations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonMemListener.seeMapMemLocation();
                }
            });
        }else{
            // position 0 is the map header, so branches start at index position - 1
            final int pos = position - 1;
            LocationsViewHolderTwo locationsViewHolderTwo = (LocationsViewHolderTwo) holder;
            // Picasso fetches the thumbnail asynchronously and fills the logo view when it
            // arrives.
            Picasso
                    .get()
                    .load(mLocation.get(pos).getLogo().getThumbnail())
                    .into(locationsViewHolderTwo.iv_location_logo);
            locationsViewHolderTwo.tv_locationName.setText(mLocation.get(pos).getName());
            locationsViewHolderTwo.tv_locationAddress.setText(mLocation.get(pos).getAddress().getFormatted());
            // The label is a fixed string; the phone number itself is read only when the link is
            // clicked.
            locationsViewHolderTwo.tv_locationPhone.setText(mContext.getResources().getString(R.string.location_call));
            locationsViewHolderTwo.tv_locationPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler reads the holder's current adapter position rather than
                    // the captured pos, so after items shift it still dials the branch now shown
                    // in this row; subtracting 1 skips the map header. A row whose position is
                    // not known yet (the list was just replaced) dials nothing.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = Utils.callPhone(mLocation.get(holder.getAdapterPosition() - 1).getPhone().getIntlFormat());
                    mContext.startActivity(intent);
                }
            });
            // Captured at bind time, so the directions link opens the address of the branch this
            // row was bound to; a later rebind replaces the listener with a fresh address.
            final String address = mLocation.get(pos).getAddress().getFormatted();
            locationsViewHolderTwo.tv_locationDirection.setText(mContext.getResources().getString(R.string.location_direction));
            locationsViewHolderTwo.tv_locationDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = Utils.getDirections(address);
                    mContext.startActivity(intent);
                }
            });

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Location.distanceBetween puts the distance in metres into index 0 and the
                // initial and final bearings into 1 and 2; this local array hides the double field
                // of the same name.
                float[] result = new float[5];

                // A stored coordinate of exactly 0.0 counts as "no location saved". Double.valueOf
                // throws if either stored string is null or not numeric.
                if(Double.valueOf(mAppPreferenceTools.getLongtitude())!= 0.0 && Double.valueOf(mAppPreferenceTools.getLatitude())!= 0.0) {
                    // The saved preference coordinates take the place of the ones passed to the
                    // constructor or setLocations; with none saved, the passed ones are used.
                    str_longitude = mAppPreferenceTools.getLongtitude();
                    str_latitude = mAppPreferenceTools.getLatitude();
                }
                // Without a position from either, the distance shows as not available.
                if(Double.valueOf(str_longitude)!= 0.0 && Double.valueOf(str_latitude)!= 0.0) {
                    longitude = Double.valueOf(str_longitude);
                    latitude = Double.valueOf(str_latitude);
                    store_latitude = mLocation.get(pos).getAddress().getLat();
                    store_longitude = mLocation.get(pos).getAddress().getLong();
                    Log.d("locationlocation", "hello " + longitude);
                    Log.d("locationlocation", "hello " + latitude);
                    Location.distanceBetween(latitude,longitude,store_latitude,store_longitude,result);

                    // Any measurement value other than "km" or "mi" also shows kilometres.
                    // Example: 2500 m gives ceil(2.5) = 3 km, and 0 m gives 0.
                    switch (mAppPreferenceTools.getMeasurement()) {
                        case "km":
                            int kilometer = (int) Math.ceil(result[0]/1000);
                            locationsViewHolderTwo.tv_locationDistance.setText(mContext.getResources().getString(R.string.distance_km,String.valueOf(kilometer)));
                            break;
                        case "mi":
                            // Converted from the unrounded kilometres, then rounded up like the
                            // kilometres: 2500 m is 1.55 miles, which displays as 2 miles.
                            int miles = (int) Math.ceil(result[0]/1000 / 1.609344);
                            locationsViewHolderTwo.tv_locationDistance.setText(mContext.getResources().getString(R.string.distance_miles,String.valueOf(miles)));
                            break;
                        default:
                            int km = (int) Math.ceil(result[0]/1000);
                            locationsViewHolderTwo.tv_locationDistance.setText(mContext.getResources().getString(R.string.distance_km,String.valueOf(km)));
                            break;
                    }
                    Log.d("locationlocation", "hello " + result[1]);
                    Log.d("locationlocation", "hello " + result[2]);
                    Log.d("locationlocation", "hello " + result[3]);
                    Log.d("locationlocation", "hello " + mAppPreferenceTools.getLongtitude());
                    Log.d("locationlocation", "hello " + mAppPreferenceTools.getLatitude());
                    // A second distance, this time from LocationDistance with the branch
                    // coordinates passed first; it is stored in the field and only logged, never
                    // shown.
                    this.result= locationDistance.distance(store_latitude,store_longitude,latitude,longitude);
                    Log.d("locationdistance", "distance " + this.result);
                }else{
                    // A device position of 0.0 in either coordinate lands here.
                    locationsViewHolderTwo.tv_locationDistance.setText(mContext.getString(R.string.not_available));
                }
            }else{
                locationsViewHolderTwo.tv_locationDistance.setText(mContext.getString(R.string.not_available));
                Log.d(TAG, "Location permission not granted");
            }
        }
    }


    @Override
    public int getItemCount() {
        // An empty branch list still yields one row, the header.
        return mLocation.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if(position==0){
            return LAYOUT_ONE;
        }else{
            return LAYOUT_TWO;
        }
    }

    /**
     * Holds the header card; its colours are applied once at construction, so the holder keeps
     * them through every rebind.
     */
    class LocationsViewHolderOne extends RecyclerView.ViewHolder implements WhiteLabelPreferences{
        private TextView tv_map_locations;
        private CardView card_map_locations;
        private AppColors mAppColors;

        public LocationsViewHolderOne(View itemView, Context mContext) {
            super(itemView);

            mAppColors = new AppColors(mContext);

            tv_map_locations = itemView.findViewById(R.id.tv_map_locations);
            card_map_locations = itemView.findViewById(R.id.card_map_locations);

            getWhiteLabelPref();

        }

        @Override
        public void getWhiteLabelPref() {
            // Accent text colour and border on the map link, and the themed colour on its card.
            mAppColors.changeTextColorAccent(tv_map_locations);
            mAppColors.changeTVBorderLocationColor(tv_map_locations);
            mAppColors.changeCardColor(card_map_locations);
        }
    }

    /**
     * Holds one branch row; its views are looked up once and reused each time the row is rebound.
     */
    public static class LocationsViewHolderTwo extends RecyclerView.ViewHolder implements WhiteLabelPreferences{

        private TextView tv_locationName, tv_locationAddress, tv_locationPhone, tv_locationDirection, tv_locationDistance;
        private ImageView iv_location_logo;
        private MaterialCardView card_location_item;
        private AppColors mAppColors;

        /**
         * Private, yet the enclosing adapter can still call it, because this is a nested class.
         */
        private LocationsViewHolderTwo(View itemView, Context mContext) {
            super(itemView);

            mAppColors = new AppColors(mContext);

            tv_locationName = itemView.findViewById(R.id.location_name);
            tv_locationAddress = itemView.findViewById(R.id.location_address);
            tv_locationPhone = itemView.findViewById(R.id.location_phone);
            tv_locationDirection = itemView.findViewById(R.id.location_direction);
            tv_locationDistance = itemView.findViewById(R.id.location_distance);
            iv_location_logo = itemView.findViewById(R.id.iv_location_logo);
            card_location_item = itemView.findViewById(R.id.card_location_item);

            getWhiteLabelPref();
        }

        /**
         * Address, name and distance use the plain text colour; the call and directions links get
         * the accent colour and a border.
         */
        @Override
        public void getWhiteLabelPref() {
            mAppColors.changeTextColor(tv_locationAddress);
            mAppColors.changeTextColor(tv_locationName);
            mAppColors.changeTextColorAccent(tv_locationPhone);
            mAppColors.changeTextColorAccent(tv_locationDirection);
            mAppColors.changeCardColor(card_location_item);
            mAppColors.changeTextColor(tv_locationDistance);
            mAppColors.changeTVBorderLocationColor(tv_locationPhone);
            mAppColors.changeTVBorderLocationColor(tv_locationDirection);
        }
    }

    /**
     * Implemented by the host to open the map when the header is tapped.
     */
    public interface SeeMapMemLocation {
        void seeMapMemLocation();
    }

}
