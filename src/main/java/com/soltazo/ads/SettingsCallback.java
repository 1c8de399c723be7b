/*
 * Applies ad settings fetched through Retrofit to the given config. A successful response passes
 * the banner position, the banner, showcase and text ad show values, and the stream autoload
 * maximum to the config's settings.
 */
package com.soltazo.ads;

import com.soltazo.retrofitPOJO.SettingsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SettingsCallback implements Callback<SettingsModel> {

    final AdConfig config;
    SettingsCallback(AdConfig config) {
        this.config = config;
    }

    @Override
    public void onResponse(Call<SettingsModel> call, Response<SettingsModel> response) {
        if (response.isSuccessful()) {
            config.settings.applyBannerAdPosition(response.body().getBannerAdPosition());
            config.settings.applyBannerAdShow(response.body().getBannerAdShow());
            config.settings.applyShowcaseAdShow(response.body().getShowcaseAdShow());
            config.settings.applyStreamAutoloadsMax(response.body().getStreamAutoloadsMax());
            config.settings.applyTextAdShow(response.body().getTextAdShow());
            // Enabled is set only after all five values are applied. An unsuccessful response or a
            // failure leaves the flag and the settings unchanged.
            config.enabled = true;
        }
    }

    @Override
    public void onFailure(Call<SettingsModel> call, Throwable t) {
    }



}
