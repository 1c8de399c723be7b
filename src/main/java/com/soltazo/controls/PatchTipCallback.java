/*
 * Records the outcome of a tipping-note PATCH in BNAuth's shared preferences under tip_submitted:
 * 1 for a 2xx response, 2 for any other status or a transport failure. A successful response also
 * has its body logged after re-serializing it as JSON.
 */
package com.soltazo.controls;

import com.soltazo.Global;
import com.soltazo.retrofitPOJO.NewsObject;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PatchTipCallback implements Callback<NewsObject> {

    final BNAuth auth;

    PatchTipCallback(BNAuth auth) {
        this.auth = auth;
    }

    @Override
    public void onResponse(Call<NewsObject> call,
                           Response<NewsObject> response) {
        if(response.isSuccessful()){
            Global.log("Patch Tipping Note Successful - " + response.code());
            // Written with apply, which commits asynchronously, so code that reads tip_submitted
            // right away may briefly still see the previous value.
            auth.preferences.edit().putInt("tip_submitted", 1).apply();
            Global.log("Revised Json = " + new Gson().toJson(response.body()));

        }
        else{
            Global.log("Patch Tipping Note Unsuccessful - " + response.code());
            auth.preferences.edit().putInt("tip_submitted", 2).apply();
        }
    }

    @Override
    public void onFailure(Call<NewsObject> call, Throwable t) {
        Global.log("Patch Tipping Note Failed - " + t.getMessage());
        auth.preferences.edit().putInt("tip_submitted", 2).apply();
    }

}
