/*
 * Stand-in for PutDataRequest of Google Play services, which no registry here serves.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Names a data item by a wear-scheme URI built from the path and carries its payload bytes.
 */
public class PutDataRequest {
    public static final String WEAR_URI_SCHEME = "wear";

    private final Uri _uri;
    private byte[] _data;

    private PutDataRequest(Uri uri) {
        _uri = uri;
    }

    public static PutDataRequest create(String path) {
        return new PutDataRequest(new Uri.Builder().scheme(WEAR_URI_SCHEME).path(path).build());
    }

    public Uri getUri() {
        return _uri;
    }

    public byte[] getData() {
        return _data;
    }

    public PutDataRequest setData(byte[] data) {
        _data = data;
        return this;
    }
}
