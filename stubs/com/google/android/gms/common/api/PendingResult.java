/*
 * Stand-in for PendingResult of Google Play services, which no registry here serves: the result
 * is delivered to its callback on the main looper, as the real client delivers it.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R _result;

    public PendingResult(R result) {
        _result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(_result));
    }
}
