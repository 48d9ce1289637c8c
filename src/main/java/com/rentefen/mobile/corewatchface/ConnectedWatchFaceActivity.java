/*
 * Keeps an activity's UI in step with a Wearable config data item at a fixed path, through a
 * GoogleApiClient built in onCreate, connected in onStart and disconnected in onStop. Once
 * connected, the activity registers as a data listener and fetches the current config. The
 * subclass then fills missing fields, the map is written back and the UI is drawn from it. Later
 * changes at the same path go straight to updateUiForConfig.
 */
package com.rentefen.mobile.corewatchface;

import android.app.Activity;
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

public abstract class ConnectedWatchFaceActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    DataApi.DataListener
{
	/**
	 * Data item path used to fetch and write the config and to filter incoming change events,
	 * compared by exact string equality.
	 */
	private String _path;

	protected GoogleApiClient _googleApiClient;

	public ConnectedWatchFaceActivity(String path) {
		_path = path;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Wearable.API).build();
	}

	protected void onStart() {
		super.onStart();
		_googleApiClient.connect();
	}

	protected void onStop() {
		// Disconnect when connected or still connecting, so a pending connect is cancelled too;
		// onStop can arrive after a failed connect.
		if(_googleApiClient != null && (_googleApiClient.isConnected() || _googleApiClient.isConnecting())) {
			_googleApiClient.disconnect();
		}

		super.onStop();
	}

	private void updateConfigDataItemAndUiOnStartup() {
		// The callback fills defaults and writes the map back before updating the UI, so the
		// stored item then holds every field the subclass expects and later change events carry a
		// complete map.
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

				// Deletions are ignored.
				if(dataEvent.getType() == DataEvent.TYPE_CHANGED) {
					DataItem dataItem = dataEvent.getDataItem();
					// Only events whose URI path equals _path exactly are applied, and items at
					// any other path are skipped.
					if(dataItem.getUri().getPath().equals(_path)) {
						DataMap config = DataMapItem.fromDataItem(dataItem).getDataMap();
						updateUiForConfig(config);
					}
				}
			}
		} finally {
			// Closing in finally releases the buffer even when updateUiForConfig throws.
			dataEvents.close();
		}
	}

	public void onConnected(Bundle bundle) {
		Log.d("MM", "onConnected: " + bundle);
		// The listener is added before the startup fetch, so a change that lands while the fetch
		// is pending still reaches updateUiForConfig.
		Wearable.DataApi.addListener(this._googleApiClient, this);
		updateConfigDataItemAndUiOnStartup();
	}

	public void onConnectionSuspended(int cause) {
		Log.d("MM", "onConnectionSuspended: " + cause);
	}

	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d("MM", "onConnectionFailed: " + connectionResult);
	}

	protected abstract void setupDefaultsForMissingConfigFields(DataMap config);

	protected abstract void updateUiForConfig(DataMap config);
}
