// Stand-in for Google Play services tasks (com.google.android.gms.tasks), which no registry here serves; only what MainActivity calls.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** A finished task holding its result; listeners hear it on the main thread. */
public class Task<TResult> {

    private final TResult mResult;

    public Task(TResult result) {
        mResult = result;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(mResult);
            }
        });
        return this;
    }
}
