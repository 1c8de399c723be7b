/*
 * Turns the result of a link submission into one AuthListener call: the HTTP status code as a
 * string for a 2xx response, and null for any other status or a network failure.
 */
package com.soltazo.controls;

import com.soltazo.Global;

import retrofit.client.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The body type is the older retrofit.client.Response, which takes the simple name Response, so
 * the retrofit2 response wrapper has to be written fully qualified.
 */
class SubmitLinkCallback implements Callback<Response> {

    final BNAuth auth;
    final AuthListener listener;

    SubmitLinkCallback(BNAuth auth, AuthListener listener) {
        this.auth = auth;
        this.listener = listener;
    }

    @Override
    public void onResponse(
            Call<Response> call, retrofit2.Response<Response> response) {
        if (response.isSuccessful()) {
            listener.onAuthResult(String.valueOf(response.code()));
            Global.log("Submit Link Successful - "+response.code());
        } else {
            listener.onAuthResult(null);
            Global.log("Submit Link Unsuccessful - "+response.code());
        }
    }

    @Override
    public void onFailure(Call<Response> call, Throwable t) {
        listener.onAuthResult(null);
        Global.log("Submit Link Failed - " + t.getMessage());
    }
}
