/*
 * Handles a deep-link feed response by appending its objects to the fragment and taking the title
 * from the response meta when one is present.
 */
package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeepLinkFallbackCallback implements Callback<JSONModel> {

    final SubFragmentDeepLinkView fragment;

    DeepLinkFallbackCallback(SubFragmentDeepLinkView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // A missing meta or title keeps whatever title the fragment already had.
            if (response.body().getMeta() != null && response.body().getMeta().getTitle() != null) {
                fragment.setTitle(response.body().getMeta().getTitle());
            }
            // When items arrive, this callback does not touch loading. An empty list, an HTTP
            // error or a network failure clears it.
            if (response.body().getObjects().size() > 0) {
                fragment.appendFeedItems(response.body().getObjects());
            }
            else {
                fragment.setLoading(false);
            }
        }
        else {
            fragment.setLoading(false);
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        fragment.setLoading(false);
    }
}
