/*
 * Stand-in for ConnectionResult of Google Play services, which no registry here serves.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int _statusCode;

    public ConnectionResult(int statusCode) {
        _statusCode = statusCode;
    }

    public boolean isSuccess() {
        return _statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + _statusCode + "}";
    }
}
