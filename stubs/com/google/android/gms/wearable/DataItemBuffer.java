/*
 * Stand-in for DataItemBuffer of Google Play services, which no registry here serves.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class DataItemBuffer extends AbstractDataBuffer<DataItem> implements Result {
    DataItemBuffer(List<DataItem> items) {
        super(items);
    }
}
