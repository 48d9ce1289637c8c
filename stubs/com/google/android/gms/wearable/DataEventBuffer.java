/*
 * Stand-in for DataEventBuffer of Google Play services, which no registry here serves.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class DataEventBuffer extends AbstractDataBuffer<DataEvent> {
    DataEventBuffer(List<DataEvent> items) {
        super(items);
    }
}
