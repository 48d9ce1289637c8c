/*
 * Stand-in for DataMapItem of Google Play services, which no registry here serves.
 */
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap _dataMap;

    private DataMapItem(DataMap dataMap) {
        _dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(DataMap.fromByteArray(dataItem.getData()));
    }

    public DataMap getDataMap() {
        return _dataMap;
    }
}
