// Stands in for Google Play services (play-services-base): an API that a GoogleApiClient adds.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
