package com.cyrabex.wl.tolk.app.adapters.right_drawer_adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.notifications.NotificationData;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.util.List;

public class RecyclerViewNotificationsAdapter
        extends RecyclerView.Adapter<RecyclerViewNotificationsAdapter.NotificationsViewHolder> {


    private List<NotificationData> mNotification;
    private Context mContext;


    public RecyclerViewNotificationsAdapter(Context context, List<NotificationData> notification) {

        mContext = context;
        mNotification = notification;

    }

    public void setNotification(List<NotificationData> notifications) {
        mNotification = notifications;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NotificationsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NotificationsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notifications_nav_right_item, viewGroup, false), mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsViewHolder notificationFeedsViewHolder, int i) {


        notificationFeedsViewHolder.tv_notification_item_title.setText(mNotification.get(i).getTitle());
        notificationFeedsViewHolder.tv_notification_item_desc.setText(mNotification.get(i).getDescription());

        String date = Utils.dateFormatter(mNotification.get(i).getCreatedAt(), "notification");
        notificationFeedsViewHolder.tv_notification_item_date.setText(date);
    }

    @Override
    public int getItemCount() {
        return mNotification.size();
    }


    public static class NotificationsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences {

        private TextView tv_notification_item_title;
        private TextView tv_notification_item_desc;
        private TextView tv_notification_item_date;
        private AppColors mAppColors;


        private NotificationsViewHolder(View itemView, Context context) {
            super(itemView);
            mAppColors = new AppColors(context);
            tv_notification_item_title = itemView.findViewById(R.id.notification_item_title);
            tv_notification_item_desc = itemView.findViewById(R.id.notification_item_desc);
            tv_notification_item_date = itemView.findViewById(R.id.notification_item_date);


            getWhiteLabelPref();


        }

        @Override
        public void getWhiteLabelPref() {


            if (tv_notification_item_title != null) {
                mAppColors.changeRightDrawerTextColor(tv_notification_item_title);
                mAppColors.changeRightDrawerTextColor(tv_notification_item_desc);
                mAppColors.changeRightDrawerTextColor(tv_notification_item_date);

            }


        }
    }


}
