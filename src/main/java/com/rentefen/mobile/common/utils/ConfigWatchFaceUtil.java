package com.rentefen.mobile.common.utils;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Iterator;

/**
 * Reads and writes the config data item of a watch face, a DataMap stored at one path.
 */
public final class ConfigWatchFaceUtil {

	public interface FetchConfigDataMapCallback {
		void onConfigDataMapFetched(DataMap config);
	}

	private ConfigWatchFaceUtil() {}

	/**
	 * Hands the callback the config stored at path, or an empty DataMap when there is none.
	 */
	public static void fetchConfigDataMap(GoogleApiClient client, String path, final FetchConfigDataMapCallback callback) {
		// No host is set in the uri, so the query is not limited to one node's items.
		Uri uri = new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).path(path).build();
		Wearable.DataApi.getDataItems(client, uri).setResultCallback(new ResultCallback<DataItemBuffer>() {
			public void onResult(DataItemBuffer dataItems) {
				Iterator<DataItem> it = dataItems.iterator();
				// Only the first item is read, and with none the callback gets an empty map, never
				// null.
				DataMap config = it.hasNext() ? DataMapItem.fromDataItem(it.next()).getDataMap() : new DataMap();
				// The buffer is released on every result, before the callback runs.
				dataItems.release();
				callback.onConfigDataMapFetched(config);
			}
		});
	}

	public static void putConfigDataItem(GoogleApiClient client, String path, DataMap config) {
		PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
		// A put replaces the whole stored item, so keys missing from config are gone afterwards.
		putDataMapRequest.getDataMap().putAll(config);
		Wearable.DataApi.putDataItem(client, putDataMapRequest.asPutDataRequest());
	}

	/**
	 * Puts the given keys over the stored config; its other keys stay.
	 */
	public static void overwriteKeysInConfigDataMap(final GoogleApiClient client, final String path, final DataMap configKeysToOverwrite) {
		// Stored keys that configKeysToOverwrite lacks are kept; keys in both take the given
		// value.
		fetchConfigDataMap(client, path, new FetchConfigDataMapCallback() {
			public void onConfigDataMapFetched(DataMap config) {
				config.putAll(configKeysToOverwrite);
				putConfigDataItem(client, path, config);
			}
		});
	}
}
