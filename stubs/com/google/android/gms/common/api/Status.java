/*
 * Stand-in for Status of Google Play services, which no registry here serves.
 */
package com.google.android.gms.common.api;

/**
 * Carries no status code, unlike the real Status.
 */
public final class Status implements Result {
}
