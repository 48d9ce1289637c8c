/*
 * Stand-in for DataApi of Google Play services, which no registry here serves.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Declares only four calls of the library's DataApi, each answering through a PendingResult.
 */
public interface DataApi {
    interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    interface DataItemResult extends Result {
    }

    PendingResult<Status> addListener(GoogleApiClient client, DataListener listener);

    PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener);

    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri);
}
