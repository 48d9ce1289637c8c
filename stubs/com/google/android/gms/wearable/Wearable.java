/*
 * Stand-in for Wearable of Google Play services, which no registry here serves: its DataApi is the
 * in-process data layer of LocalDataApi.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();
    public static final DataApi DataApi = new LocalDataApi();
}
