/*
 * Builds the OkHttp client and Retrofit service for the API, with two hooks that share
 * mAppPreferenceTools and tryCount. An interceptor stamps each outgoing request with Accept,
 * Content-Type, an optional application key, a bearer token and a User-Agent. An authenticator
 * reacts to 401 replies by trading the stored refresh token for new credentials through the same
 * service and replaying the request. Calls can only start after the constructor returns, and by
 * then mService, which the authenticator needs, has been assigned.
 */
package com.cyrabex.wl.tolk.app.network;

import android.os.Build;
import android.util.Log;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.WApplication;
import com.cyrabex.wl.tolk.app.models.AuthenticationResponseModel;
import com.cyrabex.wl.tolk.app.models.RefreshTokenRequestModel;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.cyrabex.wl.tolk.app.utility.HeaderUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.annotations.EverythingIsNonNull;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WhiteLabelMobileProvider {

    private static final String TAG = WhiteLabelMobileProvider.class.getSimpleName();
    /**
     * Created from mRetrofit at the end of the constructor; the authenticator also calls it for
     * refreshes, so a refresh request passes through this same client and its interceptor.
     */
    private WhiteLabelMobileService mService;
    private Retrofit mRetrofit;
    /**
     * tryCount grows on every 401 and is reset once a call goes through after a retry. Once it
     * reaches maxCount, the 401 gets no retry, so a token that keeps failing is not retried forever.
     */
    private int maxCount = 4;
    /**
     * With maxCount 4, the first three 401s in a run each try a refresh; on the fourth, tryCount
     * reaches 4 and the 401 is handed back to the caller.
     */
    private int tryCount = 0;

    /**
     * Built from WApplication.applicationContext when the provider is created, so that context
     * must already be set; both hooks read and write tokens through this one store.
     */
    private AppPreferenceTools mAppPreferenceTools = new AppPreferenceTools(WApplication.applicationContext);

    @EverythingIsNonNull
    public WhiteLabelMobileProvider() {
        // binding the request headers for API calls
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Application interceptor, called once per call: OkHttp runs authenticator retries inside
        // chain.proceed, so the response seen here is the final one, and its priorResponse is set
        // when a retry happened.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request req = chain.request();
                Request.Builder requestBuilder = req.newBuilder();
                // addHeader appends rather than replaces, so a header the caller already set is
                // sent alongside this one.
                requestBuilder.addHeader("Accept", "application/vnd.kangaroorewards.api.v1+json;");

                // The HeaderUtils flags are read on each request, so changing one affects every
                // later call on this client until it is changed back.
                if (HeaderUtils.IS_IMAGE_HEADER) {
                    requestBuilder.addHeader("Content-Type", "multipart/form-data");
                } else {
                    requestBuilder.addHeader("Content-Type", "application/json");
                }

                if (HeaderUtils.ADD_XAPPKEY_HEADER) {
                    requestBuilder.addHeader("X-Application-Key", ClientConfig.APPLICATION_KEY);
                }

                // header() replaces any Authorization value the caller set, unlike the addHeader
                // calls; the token is read fresh each time, so a token saved by the authenticator
                // applies to the next call.
                if (mAppPreferenceTools.isAuthorized()) {
                    Log.d("I am authorized", "authorized");
                    requestBuilder.header("Authorization", "Bearer " + mAppPreferenceTools.getAccessToken());
                }
                // Joins the app title resource, a fixed version, the Android release, maker/model
                // and SDK level, e.g. Title/5.7.7 (Linux; Android 13; Maker/Model) Mobile Sdk/33.
                requestBuilder.addHeader("User-Agent", WApplication.applicationContext.getResources().getString(R.string.title_whiteLabel) + "/5.7.7 (Linux; Android " + android.os.Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + "/" + Build.MODEL + ") Mobile Sdk/" + android.os.Build.VERSION.SDK_INT);

                requestBuilder.method(req.method(), req.body());
                Response response = chain.proceed(requestBuilder.build());
                Log.d(TAG, "intercept: response " + response.code());
                // A call that went through after a retry ends the run of 401s, so the next expiry
                // is refreshed again.
                if (response.isSuccessful() && response.priorResponse() != null) {
                    tryCount = 0;
                }
                return response;
            }
        });

        // BASIC logs only the request line and the response status and size, so headers, including
        // Authorization, and bodies stay out of the log.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient.addInterceptor(logging);

        // OkHttp calls this when a response is 401; returning a request retries with it, and
        // returning null hands the 401 reply to the caller.
        httpClient.authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                Log.d(TAG, "authenticate: response " + response.code());
                // The count is raised before any refresh is tried, e.g. replies of 401, 401, 401
                // with no success between them take tryCount to 3; the next 401 makes it 4 and
                // stops.
                if (response.code() == 401) {
                    Log.d(TAG, "authenticate: trycount " + tryCount);
                    tryCount++;
                    if (tryCount >= maxCount) {
                        Log.d(TAG, "authenticate: I am in trycount max");
                        return null;
                    }
                }


                // Refresh only for a logged-in user; otherwise the 401 goes straight back to the
                // caller.
                if (mAppPreferenceTools.isAuthorized() && response.code() == 401) {

                    // Builds a refresh_token grant with the client id, client secret and user
                    // scope from ClientConfig.
                    RefreshTokenRequestModel refreshTokenRequestModel = new RefreshTokenRequestModel();
                    refreshTokenRequestModel.refresh_token = mAppPreferenceTools.getRefreshToken();
                    refreshTokenRequestModel.grant_type = "refresh_token";
                    refreshTokenRequestModel.client_id = ClientConfig.CLIENT_ID;
                    refreshTokenRequestModel.client_secret = ClientConfig.CLIENT_SECRET;
                    refreshTokenRequestModel.scope = "user";
                    // Synchronous call on the thread already handling the failed request; it
                    // passes through this same client, so it carries the same headers as any other
                    // call.
                    retrofit2.Response<AuthenticationResponseModel> responseModelResponse = mService.getRefreshToken(refreshTokenRequestModel).execute();
                    if (responseModelResponse.isSuccessful()) {
                        Log.d(TAG, "authenticate: refresh token");
                        // The new tokens must be saved first, because the Authorization value for
                        // the retry is read back from mAppPreferenceTools.
                        mAppPreferenceTools.saveAuthenticationInfo(responseModelResponse.body());
                        // D-HH:mm is day of year, then hour and minute, with no year; day 36 at
                        // 14:30 gives 36-14:30.
                        SimpleDateFormat sdf = new SimpleDateFormat("D-HH:mm", Locale.getDefault());
                        String currentDateandTime = sdf.format(new Date());
                        mAppPreferenceTools.saveExpirationDateToken(currentDateandTime);
                        Log.d(TAG, "authenticate: refresh auth token");
                        // Retries the failed request with only Authorization swapped; removing the
                        // header first leaves a single value instead of two.
                        return response.request().newBuilder()
                                .removeHeader("Authorization")
                                .addHeader("Authorization", "Bearer " + mAppPreferenceTools.getAccessToken()).build();
                    } else {
                        Log.d(TAG, "authenticate: refresh token expired");
                        // Only a 401 from the refresh call drops the stored access token; other
                        // failures, such as a 5xx, keep it and just pass the original 401 on.
                        if (responseModelResponse.code() == 401) {
                            mAppPreferenceTools.deleteAccessToken();
                        }
                        return null;
                    }

                } else {
                    // Reached when no user is authorized, so there is no refresh token to use and
                    // the original response goes to the caller.
                    Log.d(TAG, "authenticate: refresh token expired as well ");
                    return null;
                }
            }
        });
        OkHttpClient client = httpClient.build();

        // Retrofit requires API_BASE to end in a slash. The default Gson converter ignores
        // @Expose, so all model fields map by their @SerializedName or field names.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ClientConfig.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        // Assigned last, once the client is fully built; the authenticator reads this field, so
        // refreshes use this instance.
        mService = mRetrofit.create(WhiteLabelMobileService.class);
    }


    /**
     * Every call made through this service shares the interceptor, the authenticator and tryCount.
     */
    public WhiteLabelMobileService getmService() {
        return mService;
    }

    /**
     * Services created from this instance reuse the same client, headers and refresh handling.
     */
    public Retrofit getmRetrofit() {
        return mRetrofit;
    }
}
