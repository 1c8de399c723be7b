/*
 * Records the result of submitting a user tip under tip_successful in BNAuth's preferences: 1 on a
 * 2xx response, 2 on any other status or a network failure. On success the returned NewsObject is
 * logged as JSON, and its resource URI is saved under tip_ping_uri_response when it has one.
 */
package com.soltazo.controls;

import com.soltazo.Global;
import com.soltazo.retrofitPOJO.NewsObject;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubmitTipCallback implements Callback<NewsObject> {

    final BNAuth auth;

    SubmitTipCallback(BNAuth auth) {
        this.auth = auth;
    }

    @Override
    public void onResponse(Call<NewsObject> call,
                           Response<NewsObject> response) {
        if(response.isSuccessful()){
            Global.log("Submit User Tip Successful - " + response.code());
            auth.preferences.edit().putInt("tip_successful", 1).apply();
            Global.log("Json Created = " + new Gson().toJson(response.body()));
            // Without a resource URI, any previously stored tip_ping_uri_response is left in
            // place.
            if(response.body().getResourceUri() != null){
                String tip_uri = response.body().getResourceUri();
                auth.preferences.edit().putString("tip_ping_uri_response", tip_uri).apply();

            }
        }
        else{
            Global.log("Submit User Tip Unsuccessful - " + response.code());
            auth.preferences.edit().putInt("tip_successful", 2).apply();
        }
    }

    @Override
    public void onFailure(Call<NewsObject> call, Throwable t) {
        Global.log("Submit User Tip Failed - " + t.getMessage());
        auth.preferences.edit().putInt("tip_successful", 2).apply();
    }

}
