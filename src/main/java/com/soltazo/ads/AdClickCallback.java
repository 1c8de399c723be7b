/*
 * Handles the answer to a click URL request for one ad. A successful body with a click URL is
 * stored against the ad id in the singleton cache. When a suffix was given, the URL with that
 * suffix appended is also fired at once.
 */
package com.soltazo.ads;

import com.soltazo.Global;
import com.soltazo.retrofitPOJO.AdClickUrlModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class AdClickCallback implements Callback<AdClickUrlModel> {

    final int adId;
    final String suffix; // may be null

    AdClickCallback(int adId, String suffix) {
        this.adId = adId;
        this.suffix = suffix;
    }

    @Override
    public void onResponse(Call<AdClickUrlModel> call, Response<AdClickUrlModel> response) {
        if (response.isSuccessful() && response.body() != null ) {
            String usableUrl = response.body().getClickUrl();
            if (usableUrl !=null) {
                AdCache.getInstance().setAdDetail(adId, usableUrl);
                // A null suffix means the URL is only stored, not fired.
                if (suffix !=null) {
                    AdCache.fireUrl(usableUrl + suffix);
                }
            }
        } else {
            Global.log("AdCache failed to load click through link");
        }
    }

    /**
     * A network failure is dropped without logging, unlike an unsuccessful response.
     */
    @Override
    public void onFailure(Call<AdClickUrlModel> call, Throwable t) {
    }



}
