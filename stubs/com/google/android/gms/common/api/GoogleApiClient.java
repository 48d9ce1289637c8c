/*
 * Stand-in for GoogleApiClient of Google Play services, which no registry here serves. It connects
 * to the in-process data layer of the Wearable stand-in: connect() calls onConnected on the main
 * looper, isConnecting() holds until then, disconnect() drops a pending connect, and the data
 * layer stops a disconnected client's listeners.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Connecting always succeeds here: connect() posts onConnected to the main looper,
 * blockingConnect() returns SUCCESS at once without calling any callback, and added APIs and
 * failure listeners are ignored, so onConnectionFailed never fires.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> _callbacks;
    private boolean _connected;
    private boolean _connecting;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        _callbacks = callbacks;
    }

    public void connect() {
        _connecting = true;
        _handler.post(() -> {
            _connecting = false;
            if (!_connected) {
                _connected = true;
                for (ConnectionCallbacks callbacks : _callbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        _connected = true;
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public boolean isConnected() {
        return _connected;
    }

    public boolean isConnecting() {
        return _connecting;
    }

    public void disconnect() {
        _handler.removeCallbacksAndMessages(null);
        _connecting = false;
        _connected = false;
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> _callbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            _callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(_callbacks);
        }
    }
}
