/*
 * Applies config messages sent on a fixed path by parsing each payload as a DataMap and passing
 * it, with that path, to ConfigWatchFaceUtil.overwriteKeysInConfigDataMap. The GoogleApiClient is
 * built on the first matching message, connected synchronously when needed, and kept for later
 * messages until onDestroy disconnects it. The connection callbacks only log.
 */
package com.rentefen.mobile.corewatchface;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.rentefen.mobile.common.utils.ConfigWatchFaceUtil;

import java.util.concurrent.TimeUnit;

public class ConnectedWatchFaceConfigListenerService extends WearableListenerService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient _googleApiClient;
	private String _path;

	/**
	 * The path both selects which messages are handled and names the config data item they update.
	 */
	public ConnectedWatchFaceConfigListenerService(String path) {
		_path = path;
	}

	public void onMessageReceived(MessageEvent messageEvent) {
		// Messages on any other path are ignored.
		if(messageEvent.getPath().equals(_path)) {
			byte[] rawData = messageEvent.getData();

			DataMap configKeysToOverwrite = DataMap.fromByteArray(rawData);
			Log.i("MM", "Received watch face config message: " + configKeysToOverwrite);

			// connect
			if (_googleApiClient == null)
				_googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Wearable.API).build();

			if (!_googleApiClient.isConnected()) {
				// Blocks the calling thread for up to 30 seconds. On failure this message's
				// changes are dropped, and the next message tries again with the same client.
				ConnectionResult connectionResult = _googleApiClient.blockingConnect(30, TimeUnit.SECONDS);
				if (!connectionResult.isSuccess()){
					Log.e("MM", "Failed to connect to GoogleApiClient.");
					return;
				}
			}

			ConfigWatchFaceUtil.overwriteKeysInConfigDataMap(_googleApiClient, _path, configKeysToOverwrite);
		}
	}

	public void onDestroy() {
		if (_googleApiClient != null && _googleApiClient.isConnected())
			_googleApiClient.disconnect();

		super.onDestroy();
	}

	public void onConnected(Bundle bundle) {
		Log.d("MM", "onConnected: " + bundle);
	}

	public void onConnectionSuspended(int cause) {
		Log.d("MM", "onConnectionSuspended: " + cause);
	}

	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d("MM", "onConnectionFailed: " + connectionResult);
	}
}
