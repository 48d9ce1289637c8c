/*
 * Stand-in for Result of Google Play services, which no registry here serves.
 */
package com.google.android.gms.common.api;

public interface Result {
}
