/*
 * Provides an abstract watch face engine that adds Wearable config syncing on top of
 * CoreWatchFaceEngine's drawing and timing. One GoogleApiClient per engine connects whenever the
 * face becomes visible. On connect, the engine registers as a data listener and fetches the config
 * at its path, lets the subclass fill missing fields, writes the map back and updates the UI.
 * While connected, changes to that path go to updateUiForConfig, and going invisible removes the
 * listener and disconnects.
 */
package com.rentefen.mobile.corewatchface;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.rentefen.mobile.common.utils.ConfigWatchFaceUtil;

import java.util.Iterator;

public class ConnectedWatchFaceService extends CoreWatchFaceService {
	public ConnectedWatchFaceService() {}

	public abstract class ConnectedWatchFaceEngine extends CoreWatchFaceService.CoreWatchFaceEngine implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DataApi.DataListener {
		private String _path;

		private GoogleApiClient _googleApiClient;

		protected ConnectedWatchFaceEngine(String configPath, long liveFrameRate, long ambientFrameRate) {
			super( liveFrameRate, ambientFrameRate);

			_path = configPath;
			// Built in the constructor rather than onCreate, so the same client is reused across
			// every visible and invisible cycle.
			_googleApiClient = new GoogleApiClient.Builder(ConnectedWatchFaceService.this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Wearable.API).build();
		}

		public void onVisibilityChanged(boolean visible) {
			// Called first so CoreWatchFaceEngine registers its time zone receiver and starts the
			// redraw timer before connecting.
			super.onVisibilityChanged(visible);

			if(visible) {
				_googleApiClient.connect();
			} else if(_googleApiClient != null && (_googleApiClient.isConnected() || _googleApiClient.isConnecting())) {
				// Removing the listener here pairs with the addListener in onConnected, which runs
				// again on each reconnect.
				Wearable.DataApi.removeListener(_googleApiClient, this);
				_googleApiClient.disconnect();
			}
		}

		private void updateConfigDataItemAndUiOnStartup() {
			// Because this runs on every connect, each time the face turns visible the stored
			// config is fetched again and the UI redrawn from it, not only at first start.
			ConfigWatchFaceUtil.fetchConfigDataMap(_googleApiClient, _path, new ConfigWatchFaceUtil.FetchConfigDataMapCallback() {
				public void onConfigDataMapFetched(DataMap config) {
					setupDefaultsForMissingConfigFields(config);
					ConfigWatchFaceUtil.putConfigDataItem(_googleApiClient, _path, config);
					updateUiForConfig(config);
				}
			});
		}

		public void onDataChanged(DataEventBuffer dataEvents) {
			try {
				Iterator<DataEvent> it = dataEvents.iterator();

				while(it.hasNext()) {
					DataEvent dataEvent = it.next();

					// Deleted items are not applied.
					if(dataEvent.getType() == DataEvent.TYPE_CHANGED) {
						DataItem dataItem = dataEvent.getDataItem();
						if(dataItem.getUri().getPath().equals(_path)) {
							DataMap config = DataMapItem.fromDataItem(dataItem).getDataMap();
							updateUiForConfig(config);
						}
					}
				}
			} finally {
				// Closing in finally frees the buffer even when updateUiForConfig throws.
				dataEvents.close();
			}
		}

		@Override
		public void onConnected(Bundle bundle) {
			Log.i("MM", "onConnected: " + bundle);
			Wearable.DataApi.addListener(this._googleApiClient, this);
			updateConfigDataItemAndUiOnStartup();
		}

		@Override
		public void onConnectionSuspended(int cause) {
			Log.i("MM", "onConnectionSuspended: " + cause);
		}

		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			Log.i("MM", "onConnectionFailed: " + connectionResult);
		}

		protected abstract void setupDefaultsForMissingConfigFields(DataMap config);

		protected abstract void updateUiForConfig(DataMap config);
	}
}
