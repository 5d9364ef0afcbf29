/*
 * Lists one row per business with its logo, its name and switches for SMS, push and email
 * notifications. Binding a row shows the Datum's flags. It also stores a snapshot
 * UpdateNotificationsModel of that Datum at the same index in the list the caller supplied.
 * Toggling a switch later writes the new flag into the Datum in mNotifSet, not into that snapshot.
 * The snapshot at an index is rebuilt from the Datum the next time that row is bound.
 */
package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.notification_settings.whitelabel.Datum;
import com.cyrabex.wl.tolk.app.models.update_notifications.Business;
import com.cyrabex.wl.tolk.app.models.update_notifications.UpdateNotificationsModel;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewMemNotificationsSettingsAdapter extends RecyclerView.Adapter<RecyclerViewMemNotificationsSettingsAdapter.MemNotificationsSettingsViewHolder> {

    private Context mContext;
    private List<Datum> mNotifSet;
    /**
     * Owned by the caller and shared by reference; this adapter fills and overwrites it by row
     * index.
     */
    private List<UpdateNotificationsModel> lstUpdateNotf;
    /**
     * Reassigned to a new object on every bind.
     */
    private UpdateNotificationsModel updateNotificationsModel;
    /**
     * Holds the business id of whichever row was bound last; it is only read within the same bind.
     */
    private String  bussinesId="";



    public RecyclerViewMemNotificationsSettingsAdapter(Context mContext, List<Datum> mNotifSet, List<UpdateNotificationsModel> lstUpdateNotf) {
        this.mContext = mContext;
        this.mNotifSet = mNotifSet;
        this.lstUpdateNotf = lstUpdateNotf;
    }

    /**
     * Replaces the rows and redraws them; entries already in lstUpdateNotf are overwritten by
     * index as each row rebinds.
     */
    public void setNotificationsSettingsList(List<Datum> notifSet) {
        this.mNotifSet = notifSet;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MemNotificationsSettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.notification_settings_item, parent, false);
        return new MemNotificationsSettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MemNotificationsSettingsViewHolder holder, final int position) {
        holder.tvBussinesName.setText(mNotifSet.get(position).getBusiness().getName());
        Picasso.get().load(mNotifSet.get(position).getBusiness().getLogo().getThumbnail()).into(holder.ivBussinessLogo);
        // The flags are set before this bind attaches its listeners.
        holder.smsSwitch.setChecked(mNotifSet.get(position).getAllowSms());
        holder.pushSwitch.setChecked(mNotifSet.get(position).getAllowPush());
        holder.emailSwitch.setChecked(mNotifSet.get(position).getAllowEmail());

        // A new model on each bind, so every slot in the list holds its own object.
        updateNotificationsModel = new UpdateNotificationsModel();
        Business business = new Business();
        bussinesId = mNotifSet.get(position).getBusiness().getId();
        business.setId(bussinesId);
        // When the Datum has no id, the literal text "null" is sent as the id.
        if(mNotifSet.get(position).getId() != null){
            updateNotificationsModel.setId(mNotifSet.get(position).getId().toString());
        }else{
            updateNotificationsModel.setId("null");
        }
        updateNotificationsModel.setAllowEmail(mNotifSet.get(position).getAllowEmail());
        updateNotificationsModel.setAllowSms(mNotifSet.get(position).getAllowSms());
        updateNotificationsModel.setAllowPush(mNotifSet.get(position).getAllowPush());
        updateNotificationsModel.setBusiness(business);
        // One entry per row, at the row's position: a rebind of the same row while scrolling
        // replaces its entry. It is the caller's list, shared by reference.
        if (position < lstUpdateNotf.size()) {
            lstUpdateNotf.set(position, updateNotificationsModel);
        } else {
            lstUpdateNotf.add(updateNotificationsModel);
        }


        // Each listener reads the holder's current adapter position when the switch is toggled, so
        // it updates the Datum shown in the row at that moment; rebinding replaces the listener.
        holder.smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNotifSet.get(holder.getAdapterPosition()).setAllowSms(holder.smsSwitch.isChecked());
            }
        });

        holder.pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNotifSet.get(holder.getAdapterPosition()).setAllowPush(holder.pushSwitch.isChecked());
            }
        });

        holder.emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNotifSet.get(holder.getAdapterPosition()).setAllowEmail(holder.emailSwitch.isChecked());
            }
        });

    }


    @Override
    public int getItemCount() {
        // One row per Datum, with no header.
        return mNotifSet.size();
    }


    /**
     * An inner, non-static class, so it can use the adapter's mContext for its colours.
     */
    public class MemNotificationsSettingsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences{

        private ImageView ivBussinessLogo;
        private TextView tvBussinesName, tvSms, tvPush, tvEmail;
        private Switch smsSwitch, pushSwitch, emailSwitch;
        private AppColors mAppColors;

        public MemNotificationsSettingsViewHolder(@NonNull View itemView) {
            super(itemView);

            mAppColors = new AppColors(mContext);

            ivBussinessLogo = itemView.findViewById(R.id.ivBussinessLogo);
            tvBussinesName = itemView.findViewById(R.id.tvBussinesName);
            smsSwitch = itemView.findViewById(R.id.smsSwitch);
            pushSwitch = itemView.findViewById(R.id.pushSwitch);
            emailSwitch = itemView.findViewById(R.id.emailSwitch);
            tvSms = itemView.findViewById(R.id.tvSms);
            tvPush = itemView.findViewById(R.id.tvPush);
            tvEmail = itemView.findViewById(R.id.tvEmail);

            getWhiteLabelPref();
        }

        /**
         * Business name and channel labels use the plain text colour, and all three switches get
         * the themed switch colour.
         */
        @Override
        public void getWhiteLabelPref() {
            mAppColors.changeTextColor(tvBussinesName);
            mAppColors.changeTextColor(tvSms);
            mAppColors.changeTextColor(tvPush);
            mAppColors.changeTextColor(tvEmail);
            mAppColors.getSwitchColor(smsSwitch);
            mAppColors.getSwitchColor(pushSwitch);
            mAppColors.getSwitchColor(emailSwitch);
        }
    }
}
