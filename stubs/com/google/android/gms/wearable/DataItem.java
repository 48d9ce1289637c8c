/*
 * Stand-in for DataItem of Google Play services, which no registry here serves.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();

    byte[] getData();
}
