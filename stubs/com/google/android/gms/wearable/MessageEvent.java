/*
 * Stand-in for MessageEvent of Google Play services, which no registry here serves.
 */
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();
}
