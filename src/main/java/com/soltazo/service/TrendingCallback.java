/*
 * Retrofit callback for the trending-topics request. It passes a non-empty object list to
 * TrendingService.storeTopics and logs an error only on a transport failure.
 */
package com.soltazo.service;

import com.soltazo.Global;
import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TrendingCallback implements Callback<JSONModel> {

    final TrendingService service;
    TrendingCallback(TrendingService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        // body() is null for an unsuccessful response, so the isSuccessful check must come first.
        // An unsuccessful or empty response is dropped silently, and the existing cache stays in
        // place.
        if (response.isSuccessful() && response.body().getObjects().size() > 0) {
            service.storeTopics(response.body().getObjects());
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        Global.logError("Trending Panel retrofit network failure");
    }
}
