/*
 * Retrofit callback for a whoa count request that only logs the outcome: success with its status
 * code, an unsuccessful response with its code, or a network failure.
 */
package com.soltazo.controls;

import com.soltazo.Global;
import com.soltazo.retrofitPOJO.WhoaCountModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WhoaCountCallback implements Callback<WhoaCountModel> {
    final WhoaCountUpdate update;
    WhoaCountCallback(WhoaCountUpdate update) { this.update = update; }

    @Override
    public void onResponse(Call<WhoaCountModel> call, Response<WhoaCountModel> response) {
        // The null check runs before the count is unboxed into an int, so a missing count goes to
        // the unsuccessful branch.
        if (response.isSuccessful() && response.body().getWhoaCount() != null) {
            int whoaCount = response.body().getWhoaCount();
            Global.log("Whoa database successfully updated" + " - " + response.code());
        } else
            Global.log("Whoa database update unsuccessful" + " - " + response.code());
    }

    @Override
    public void onFailure(Call<WhoaCountModel> call, Throwable t) {
        Global.log("Whoa database update failed" + " - network failure");
    }
}
