// Stand-in for the Facebook SDK, which no registry here serves; only what OffersFragment and RecyclerViewOffersAdapter call.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph read answered from the stand-in user on the main looper: "/me" (or "/me/") gives its id and
 * name, "/me/friends" an empty page whose summary holds its friend count; other paths give no object.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Callback mCallback;

    /**
     * Parameters and method are ignored; the SDK sends both with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(new GraphResponse(answer()));
            }
        });
    }

    private JSONObject answer() {
        try {
            switch (mGraphPath) {
                case "/me":
                case "/me/":
                    return new JSONObject().put("id", mAccessToken.mUserId).put("name", AccessToken.USER_NAME);
                case "/me/friends":
                    return new JSONObject().put("data", new JSONArray())
                            .put("summary", new JSONObject().put("total_count", AccessToken.FRIEND_COUNT));
                default:
                    return null;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
