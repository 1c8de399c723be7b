// Stands in for Google Play services (play-services-base): the result of an API call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
