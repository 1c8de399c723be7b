/*
 * Resolves a deep link to a feed. On a successful response with at least one object, the first
 * object's ID becomes the key passed to loadFeed. HTTP errors, empty results and network failures
 * are ignored silently.
 */
package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeepLinkNewsCallback implements Callback<JSONModel> {

    final SubFragmentDeepLinkView fragment;

    DeepLinkNewsCallback(SubFragmentDeepLinkView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful() && response.body().getObjects().size() > 0) {
            fragment.loadFeed(response.body().getObjects().get(0).getId().toString());
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {}
}
