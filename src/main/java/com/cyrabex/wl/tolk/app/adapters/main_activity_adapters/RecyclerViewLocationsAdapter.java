/*
 * Shows a list of branches under one header row (position 0). Tapping the header's link calls the
 * SeeMapLocation callback. Each later row shows a branch's logo, name and address, a call action,
 * a directions action and a distance. getItemCount adds one slot for the header, and
 * onBindViewHolder subtracts one to find the branch index. The distance is worked out only when
 * fine location permission is granted and a nonzero user position is saved in AppPreferenceTools,
 * and it is shown in km or miles depending on the measurement preference.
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
import com.cyrabex.wl.tolk.app.models.locations.Branch;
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
 * Uses two view types, chosen only by position in getItemViewType: the header holder for row 0 and
 * the branch holder for every other row.
 */
public class RecyclerViewLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the header row at position 0, inflated from map_locations_item.
     */
    private static final int LAYOUT_ONE = 0;
    /**
     * View type for each branch row, inflated from location_item.
     */
    private static final int LAYOUT_TWO = 1;
    private Context mContext;
    private List<Branch> mLocation;
    /**
     * Set by the constructor and setLocation, but onBindViewHolder overwrites them with the saved
     * preference coordinates before reading them.
     */
    private String str_latitude, str_longitude;
    private double latitude, longitude;
    private double store_latitude, store_longitude;
    /**
     * Receives the LocationDistance result for the last bound row; in this class it is only
     * written to the log.
     */
    private double result;
    private LocationDistance locationDistance;
    private AppPreferenceTools mAppPreferenceTools;
    private List<Double> allDistance = new ArrayList<Double>();

    /**
     * Implemented by the host; called with no arguments when the header's tv_map_locations is
     * tapped.
     */
    public interface SeeMapLocation {
        void seeMapLocation();
    }

    private SeeMapLocation buttonListener;

    /**
     * Longitude comes before latitude in the arguments, the reverse of the usual order, and
     * setLocation uses the same order.
     */
    public RecyclerViewLocationsAdapter(Context context, List<Branch> location, String str_long, String str_lat, SeeMapLocation buttonListener) {
        mContext = context;
        mLocation = location;
        str_longitude = str_long;
        str_latitude = str_lat;
        this.buttonListener = buttonListener;
    }

    /**
     * Replaces the branch list and coordinates, then rebinds every row, the header included.
     */
    public void setLocation(List<Branch> location, String str_long, String str_lat) {
        mLocation = location;
        str_longitude = str_long;
        str_latitude = str_lat;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Both helpers are created here rather than in the constructor, and onBindViewHolder reads
        // them, so a holder must be created before any bind, which RecyclerView always does. They
        // are recreated for each new holder.
        mAppPreferenceTools = new AppPreferenceTools(mContext);
        locationDistance = new LocationDistance();

        if (viewType == LAYOUT_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.map_locations_item, parent, false);
            holder = new LocationsViewHolderOne(view, mContext);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.location_item, parent, false);
            holder = new LocationsViewHolderTwo(view, mContext);
        }

        Collections.sort(allDistance, new Comparator<Double>() {
            @Override
            public int compare(Double o1, Double o2) {
                return o1 < o2 ? -1 : 0;
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The header row only needs its click handler; it shows no branch data.
        if (holder.getItemViewType() == LAYOUT_ONE) {

            final LocationsViewHolderOne viewHolderOne = (LocationsViewHolderOne) holder;

            viewHolderOne.tv_map_locations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonListener.seeMapLocation();
                }
            });

        } else {

            // The first row is the map header, so list items are shifted by one
            position = position - 1;

            final LocationsViewHolderTwo viewHolderTwo = (LocationsViewHolderTwo) holder;

            // Picasso loads the thumbnail asynchronously, so the image can appear after the text
            // fields are set.
            Picasso.get().load(mLocation.get(position).getLogo().getThumbnail())
                    .into(viewHolderTwo.iv_location_logo);

            viewHolderTwo.tv_locationName.setText(mLocation.get(position).getName());
            viewHolderTwo.tv_locationAddress.setText(mLocation.get(position).getAddress().getFormatted());
            viewHolderTwo.tv_locationPhone.setText(mContext.getResources().getString(R.string.location_call));

            viewHolderTwo.tv_locationPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after the rows shift. The -1 skips the header row;
                    // a row removed or not yet laid out (NO_POSITION) dials nothing.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent callPhone = Utils.callPhone(mLocation.get(holder.getAdapterPosition() - 1).getPhone().getIntlFormat());
                    mContext.startActivity(callPhone);
                }
            });

            // Read at bind time and captured by the listener below, so a directions tap uses the
            // address that was bound to this row.
            final String address = mLocation.get(position).getAddress().getFormatted();
            viewHolderTwo.tv_locationDirection.setText(mContext.getResources().getString(R.string.location_direction));
            viewHolderTwo.tv_locationDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent getDirections = Utils.getDirections(address);
                    mContext.startActivity(getDirections);
                }
            });


            store_latitude = mLocation.get(position).getAddress().getLat();
            store_longitude = mLocation.get(position).getAddress().getLong();

            // Without fine location permission, no distance is computed and the row shows
            // not_available.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // distanceBetween writes the distance in metres to results[0], and the initial and
                // final bearings to results[1] and results[2] when the array is that long.
                float[] results = new float[5];

                // A saved coordinate of 0 means no position is stored, so both must be nonzero. A
                // saved value that is not numeric makes Double.valueOf throw
                // NumberFormatException.
                if ((Double.valueOf(mAppPreferenceTools.getLongtitude()) != 0) && (Double.valueOf(mAppPreferenceTools.getLatitude()) != 0)) {
                    str_longitude = mAppPreferenceTools.getLongtitude();
                    str_latitude = mAppPreferenceTools.getLatitude();

                    longitude = Double.valueOf(str_longitude);
                    latitude = Double.valueOf(str_latitude);

                    store_latitude = mLocation.get(position).getAddress().getLat();
                    store_longitude = mLocation.get(position).getAddress().getLong();

                    Log.d("locationlocation", "hello " + longitude);
                    Log.d("locationlocation", "hello " + latitude);

                    // Takes the user's position first, then the branch's, each as latitude then
                    // longitude.
                    Location.distanceBetween(latitude, longitude, store_latitude, store_longitude, results);

                    // The preference selects the unit: "km", "mi", and any other value falls back
                    // to kilometres.
                    switch (mAppPreferenceTools.getMeasurement()) {
                        case "km":
                            // Metres are divided by 1000 and rounded up, so 1500 m shows as 2 km,
                            // 200 m shows as 1 km and 0 m shows as 0.
                            int resultKM = (int) Math.ceil(results[0] / 1000);
                            viewHolderTwo.tv_locationDistance.setText(mContext.getResources().getString(R.string.distance_km, String.valueOf(resultKM)));
                            break;
                        case "mi":
                            // The unrounded kilometres are converted to miles, which are then
                            // rounded up like the kilometres: 1500 m is about 0.93 miles, shown as 1.
                            int resultML = (int) Math.ceil(results[0] / 1000 / 1.609344);
                            viewHolderTwo.tv_locationDistance.setText(mContext.getResources().getString(R.string.distance_miles, String.valueOf(resultML)));
                            break;
                        default:
                            // Same computation as the "km" case, so an unrecognised unit still
                            // shows kilometres.
                            int resultDEFAULT = (int) Math.ceil(results[0] / 1000);
                            viewHolderTwo.tv_locationDistance.setText(mContext.getResources().getString(R.string.distance_km, String.valueOf(resultDEFAULT)));
                            break;
                    }


                    Log.d("locationlocation", "hello " + results[1]);
                    Log.d("locationlocation", "hello " + results[2]);
                    Log.d("locationlocation", "hello " + results[3]);

                    Log.d("locationlocation", "hello " + mAppPreferenceTools.getLongtitude());
                    Log.d("locationlocation", "hello " + mAppPreferenceTools.getLatitude());

                    /** Get distances from user and store - START **/
                    result = locationDistance.distance(store_latitude, store_longitude, latitude, longitude);
                    Log.d("locationdistance", "distance " + result);
                    /** Get distances from user and store - END **/

                } else {
                    // Permission is granted but no user position is saved, so no distance can be
                    // shown.
                    viewHolderTwo.tv_locationDistance.setText(mContext.getString(R.string.not_available));
                }
            } else {
                viewHolderTwo.tv_locationDistance.setText(mContext.getString(R.string.not_available));
                Log.d("distance_notworking", "Not working");
            }

        }
    }

    @Override
    public int getItemCount() {
        // One more than the branch count for the header, so an empty branch list still shows the
        // header row.
        return mLocation.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every other row maps to branch index position - 1.
        if (position == 0) {
            return LAYOUT_ONE;
        } else {
            return LAYOUT_TWO;
        }
    }

    /**
     * Header holder. Its colours come from AppColors once, when the holder is built, not on each
     * bind.
     */
    class LocationsViewHolderOne extends RecyclerView.ViewHolder implements WhiteLabelPreferences {
        private TextView tv_map_locations;
        private CardView card_map_locations;
        private AppColors mAppColors;

        public LocationsViewHolderOne(View view, Context context) {
            super(view);
            mAppColors = new AppColors(context);

            tv_map_locations = view.findViewById(R.id.tv_map_locations);
            card_map_locations = view.findViewById(R.id.card_map_locations);
            getWhiteLabelPref();

        }

        @Override
        public void getWhiteLabelPref() {
            // Applies the accent text colour, the location border and the card colour to the
            // header's link and card.
            mAppColors.changeTextColorAccent(tv_map_locations);
            mAppColors.changeTVBorderLocationColor(tv_map_locations);
            mAppColors.changeCardColor(card_map_locations);

        }

    }

    /**
     * Holder for a branch row. It looks up every view once and applies the white-label colours
     * when it is constructed.
     */
    public static class LocationsViewHolderTwo extends RecyclerView.ViewHolder implements WhiteLabelPreferences {
        private ImageView iv_location_logo;
        private TextView tv_locationName, tv_locationAddress, tv_locationPhone, tv_locationDirection, tv_locationDistance;
        private MaterialCardView card_location_item;
        private AppColors mAppColors;

        private LocationsViewHolderTwo(View view, Context context) {
            super(view);
            mAppColors = new AppColors(context);

            tv_locationName = view.findViewById(R.id.location_name);
            tv_locationAddress = view.findViewById(R.id.location_address);
            tv_locationPhone = view.findViewById(R.id.location_phone);
            tv_locationDirection = view.findViewById(R.id.location_direction);
            tv_locationDistance = view.findViewById(R.id.location_distance);
            iv_location_logo = view.findViewById(R.id.iv_location_logo);
            card_location_item = view.findViewById(R.id.card_location_item);
            getWhiteLabelPref();
        }

        @Override
        public void getWhiteLabelPref() {
            // Name, address and distance use the plain text colour, while the phone and direction
            // actions use the accent colour and the location border.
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

}
