package com.cyrabex.wl.tolk.app.utility;

import android.util.Log;

import com.cyrabex.wl.tolk.app.WApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reports how many minutes have passed since the stored token time, which is kept as "DDD-HH:mm",
 * day of year first.
 */
public class RefreshToken {
    private static final String TAG =  RefreshToken.class.getSimpleName();


    private AppPreferenceTools mAppPreferenceTools;
    private int refreshToken;

    public RefreshToken() {
    }

    /**
     * @return minutes elapsed since the stored token date.
     *
     * if the stored date is the same day as the current day:
     *          howManyActive = current minutes of day - stored minutes of day
     *
     * if the stored date is the day before:
     *          howManyActive = (24 hours - stored minutes of day) + current minutes of day
     *
     * otherwise 0 is returned.
     */

    public int getRefreshToken(){

        mAppPreferenceTools = new AppPreferenceTools(WApplication.applicationContext);

        int howManyActive = 0;
        int issuedDay,issuedHour,issuedMinutes ,currentHour ,currentDay , currentMinutes , differenceDays;


        String expiredDate =mAppPreferenceTools.getExpirationDateToken();

        // The fixed substrings assume exactly "DDD-HH:mm", for example "045-13:07" gives day 45,
        // hour 13, minute 7. Any other layout or non-ASCII digits will throw.
        issuedDay = Integer.parseInt(expiredDate.substring(0,3));
        issuedHour = Integer.parseInt(expiredDate.substring(4, 6));
        issuedMinutes = Integer.parseInt(expiredDate.substring(7,9));



        // This must produce the same layout as the stored value for the substring offsets to line
        // up.
        SimpleDateFormat dateFormat = new SimpleDateFormat("DDD-HH:mm", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());



        currentDay = Integer.parseInt(currentDate.substring(0,3));
        currentHour = Integer.parseInt(currentDate.substring(4,6));
        currentMinutes = Integer.parseInt(currentDate.substring(7,9));



        // new year cause counter to restart
        if (currentDay < issuedDay){
            // Wrapping across the year end assumes 365 days. For example, issued on day 365 and
            // now day 1 gives 1 day. In a leap year, the count is one day short.
            currentDay+=365;
            currentDay-=issuedDay;

        } else {
            currentDay-=issuedDay;

        }
        differenceDays=currentDay;

        if (differenceDays ==1) {
            // Despite the names, these values are minutes: 1440 is 24 × 60. For example, issued at
            // 23:30 and now 00:15 gives 30 + 15 = 45.
            int secondsInSecondDay = 1440;         // 24 x 60
            int secondsInFirstDay = issuedHour*60 + issuedMinutes;
            int secondsInFirsDayTillTwelve = secondsInSecondDay-secondsInFirstDay;


            int secondsInSecondDayUntilCrazyTime  = currentHour*60 + currentMinutes;


            howManyActive = secondsInFirsDayTillTwelve + secondsInSecondDayUntilCrazyTime;

            // both in the same day
        } if (differenceDays <1) {

            int secondsInFirstDay = issuedHour*60+issuedMinutes;
            int secondsInFirsDayTillUntilCrazyTime = currentHour*60+currentMinutes;

            howManyActive = secondsInFirsDayTillUntilCrazyTime - secondsInFirstDay;
        }

        refreshToken = howManyActive;

        Log.i(TAG, "How many active: "+ String.valueOf(howManyActive));

        return refreshToken;
    }
}
