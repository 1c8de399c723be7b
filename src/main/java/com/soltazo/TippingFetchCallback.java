/*
 * Retrofit callback for the tipping item list. A successful response with at least one item goes
 * to the activity's addTips; empty or unsuccessful responses and network failures are only logged.
 */
package com.soltazo;

import android.util.Log;

import com.soltazo.retrofitPOJO.TippingItemModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TippingFetchCallback implements Callback<TippingItemModel> {
    final TippingActivity activity;

    TippingFetchCallback(TippingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TippingItemModel> call, Response<TippingItemModel> response) {
        // An empty list is logged as unsuccessful, so addTips never receives zero items.
        if (response.isSuccessful() && response.body().getItems().size() > 0) {
            activity.addTips(response.body().getItems());
        } else {
            Log.d("Retrofit", "Fetch tipping items unsuccessful");
        }
    }

    @Override
    public void onFailure(Call<TippingItemModel> call, Throwable t) {
        Log.d("Retrofit", "Fetch tipping items failed");
    }
}
