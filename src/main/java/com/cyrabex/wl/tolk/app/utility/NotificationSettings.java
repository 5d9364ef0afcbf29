/*
 * Builds one notification-preference update and sends it to the backend. The update combines three
 * channel flags with the business id and settings id kept in preferences. The constructor fills
 * the model once. updateSettings then wraps it in a one-element list and enqueues the request,
 * logging the outcome only.
 */
package com.cyrabex.wl.tolk.app.utility;

import android.content.Context;
import android.util.Log;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.update_notifications.Business;
import com.cyrabex.wl.tolk.app.models.update_notifications.UpdateNotificationsModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationSettings {


    private UpdateNotificationsModel mUpdateNotificationsModel;
    private boolean allowPush;
    private boolean allowEmail;
    private boolean allowSms;
    private static final String TAG = NotificationSettings.class.getSimpleName();
    private Context mContext;



    public NotificationSettings(AppPreferenceTools prefs,boolean allowPush , boolean allowEmail, boolean allowSms,Context context) {

        this.allowPush = allowPush;
        this.allowEmail = allowEmail;
        this.allowSms = allowSms;
        mUpdateNotificationsModel = new UpdateNotificationsModel();

        Business business = new Business();




        mContext =context;
        // The business id is taken from preferences, not from the caller.
        business.setId(prefs.getNotifSettingBusinessId());

        Log.d(TAG, "NotificationSettings: "+prefs.getNotifSettingBusinessId());


        mUpdateNotificationsModel.setAllowPush(this.allowPush);
        mUpdateNotificationsModel.setAllowEmail(this.allowEmail);
        mUpdateNotificationsModel.setAllowSms(this.allowSms);
        mUpdateNotificationsModel.setBusiness(business);


        Log.d(TAG, "NotificationSettings: "+prefs.getNotifSettingsId());


        // A stored id equal to the null_string resource means no settings record yet, and null is
        // sent. Any other stored value is sent as the id.
        if (!prefs.getNotifSettingsId().equals(mContext.getResources().getString(R.string.null_string))) {
            mUpdateNotificationsModel.setId(prefs.getNotifSettingsId());
        } else  {
            mUpdateNotificationsModel.setId(null);
        }


    }




    /**
     * The call is asynchronous and returns before the server answers. Neither callback changes the
     * model or the preferences.
     */
    public void updateSettings(final AppPreferenceTools mPrefs) {



        WhiteLabelMobileService service = new WhiteLabelMobileProvider().getmService();
        // The endpoint takes a list, but exactly one entry is sent here.
        final ArrayList<UpdateNotificationsModel> settingsList = new ArrayList<>();
        settingsList.add(mUpdateNotificationsModel);


        service.updateNotifWhiteLabel(settingsList).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: notification settings successfully updated");

                } else {
                    Log.d(TAG, "onResponse: notification settings unsuccessful "+response.toString());
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "onFailure: notificaton settings", t.fillInStackTrace());
            }
        });


    }
}
