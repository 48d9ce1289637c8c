/*
 * Stand-in for DataEvent of Google Play services, which no registry here serves.
 */
package com.google.android.gms.wearable;

public interface DataEvent {
    int TYPE_CHANGED = 1;

    int getType();

    DataItem getDataItem();
}
