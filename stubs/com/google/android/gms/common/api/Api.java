/*
 * Stand-in for Api of Google Play services, which no registry here serves: the token that names an API.
 */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
        }
    }
}
