// Stand-in for the Facebook SDK, which no registry here serves; only what OffersFragment and RecyclerViewOffersAdapter call.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Logs the stand-in user in at once, granting every permission asked: on the main looper the new token
 * becomes the current one and the last registered callback gets onSuccess.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * The callback manager is ignored; the SDK routes results through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final AccessToken accessToken = new AccessToken(AccessToken.USER_ID, permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(accessToken);
                mCallback.onSuccess(new LoginResult(accessToken));
            }
        });
    }
}
