// Stand-in for Google Play services tasks (com.google.android.gms.tasks), which no registry here serves; only what MainActivity calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
