/*
 * Callback a refresh task uses to report success or an exception.
 */
package com.soltazo.ads;

public interface RefreshInterface {
    void onRefreshComplete();
    void onRefreshError(Exception e);
}
