// Stand-in for the Facebook SDK, which no registry here serves; only what OffersFragment and RecyclerViewOffersAdapter call.
package com.facebook.share.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/** Every share goes through: on the main looper the registered callback gets onSuccess with a new post id. */
public class ShareDialog {
    private static int sPostCount;
    private FacebookCallback<Sharer.Result> mCallback;

    public ShareDialog(Fragment fragment) {
    }

    /**
     * Always true; the SDK checks whether any share mode fits.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        mCallback = callback;
    }

    public void show(ShareLinkContent content) {
        final Sharer.Result result = new Sharer.Result(AccessToken.USER_ID + "_" + (++sPostCount));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(result);
            }
        });
    }
}
