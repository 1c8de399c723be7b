// Stands in for Google Play services (play-services-base): the result of an API call, once done.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /** Blocks until the result is there and returns it; not for the main thread. */
    public abstract R await();

    /** The callback gets the result on the main thread. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
