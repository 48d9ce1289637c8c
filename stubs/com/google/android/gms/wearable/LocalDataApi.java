/*
 * Stand-in for the data layer that Google Play services runs on the watch, which no registry here
 * serves: one store of data items by path in this process. A put notifies, on the main looper, each
 * listener whose client is still connected with one TYPE_CHANGED event; a disconnected client's
 * listeners are dropped.
 */
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class LocalDataApi implements DataApi {
    private final Map<String, DataItem> _items = new HashMap<>();
    private final Map<DataListener, GoogleApiClient> _listeners = new LinkedHashMap<>();

    @Override
    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        _listeners.put(listener, client);
        return new PendingResult<>(new Status());
    }

    @Override
    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        _listeners.remove(listener);
        return new PendingResult<>(new Status());
    }

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        final Uri uri = request.getUri();
        final byte[] data = request.getData();
        final DataItem item = new DataItem() {
            public Uri getUri() {
                return uri;
            }

            public byte[] getData() {
                return data;
            }
        };
        _items.put(uri.getPath(), item);
        final DataEvent event = new DataEvent() {
            public int getType() {
                return TYPE_CHANGED;
            }

            public DataItem getDataItem() {
                return item;
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> {
            _listeners.values().removeIf(listenerClient -> !listenerClient.isConnected());
            for (DataListener listener : _listeners.keySet().toArray(new DataListener[0])) {
                listener.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
            }
        });
        return new PendingResult<>(new DataItemResult() {});
    }

    @Override
    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        // Looks up by path alone, so the uri's host, which names a node in the real data layer, is
        // ignored and at most one item returns.
        DataItem item = _items.get(uri.getPath());
        return new PendingResult<>(new DataItemBuffer(item == null ? Collections.emptyList() : Collections.singletonList(item)));
    }
}
