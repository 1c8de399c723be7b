/*
 * Receives the answer to an ad list request made through Retrofit. A successful response hands the
 * body's objects to the shared cache and then tells the optional listener. Any answer or failure
 * clears the cache's loading flag.
 */
package com.soltazo.ads;

import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AdCacheLoadCallback implements Callback<JSONModel> {

    final AdCache cache;
    final AdCache.AdLoadInterface loadListener;

    AdCacheLoadCallback(AdCache cache, AdCache.AdLoadInterface loadListener) {
        this.cache = cache;
        this.loadListener = loadListener;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        // Loading ends with any answer, so a later refresh can ask again; an unsuccessful one
        // skips the listener.
        cache.loading = false;
        if (response.isSuccessful() ) {
            cache.storeAds(response.body().getObjects());
            if (loadListener !=null) {
                loadListener.onAdsLoaded();
            }
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        // A network failure clears the flag in the same way, but it never calls the listener.
        cache.loading = false;
    }



}
