/*
 * Passes the body of a successful settings response to the nearby tab's applyNearbySettings.
 * Unsuccessful responses and failures are ignored, leaving the current settings in place.
 */
package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.SettingsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TabNearbySettingsCallback implements Callback<SettingsModel> {

    final TabNearby nearby;

    TabNearbySettingsCallback(TabNearby nearby) {
        this.nearby = nearby;
    }

    @Override
    public void onResponse(Call<SettingsModel> call, Response<SettingsModel> response) {
        if (response.isSuccessful()) {
            nearby.applyNearbySettings(response.body());
        }
    }

    @Override
    public void onFailure(Call<SettingsModel> call, Throwable t) {
    }
}
