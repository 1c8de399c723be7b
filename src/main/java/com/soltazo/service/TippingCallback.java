/*
 * Retrofit callback for the tipping request. It hands a non-empty list of tips back to the owning
 * TippingService and otherwise only logs.
 */
package com.soltazo.service;

import android.util.Log;

import com.soltazo.retrofitPOJO.TippingItemModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TippingCallback implements Callback<TippingItemModel> {
    final TippingService service;

    TippingCallback(TippingService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Call<TippingItemModel> call, Response<TippingItemModel> response) {
        // isSuccessful is checked first because body() is null for a non-2xx response. An empty
        // tip list is treated the same as a failure, so the cached items are left as they were.
        if (response.isSuccessful() && response.body().getTips().size() > 0) {
            service.storeTips(response.body().getTips());
        } else {
            Log.d("Retrofit","Fetch tipping items unsuccessful");
        }
    }

    @Override
    public void onFailure(Call<TippingItemModel> call, Throwable t) {
        // A transport or conversion failure is only logged. Nothing is retried and the cache is
        // untouched.
        Log.d("Retrofit","Fetch tipping items failed");
    }
}
