/*
 * Stand-in for PutDataMapRequest of Google Play services, which no registry here serves.
 */
package com.google.android.gms.wearable;

public class PutDataMapRequest {
    private final String _path;
    private final DataMap _dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        _path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return _dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return PutDataRequest.create(_path).setData(_dataMap.toByteArray());
    }
}
