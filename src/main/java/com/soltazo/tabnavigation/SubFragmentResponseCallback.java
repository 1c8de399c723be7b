/*
 * Passes the objects of a successful response to SubFragmentView.addLiveVideos. A detached
 * fragment, an empty result, an unsuccessful response or a network failure each only clear the
 * loading state.
 */
package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubFragmentResponseCallback implements Callback<JSONModel> {

    final SubFragmentView fragment;
    SubFragmentResponseCallback(SubFragmentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            if (!fragment.isAdded()) { fragment.setLoading(false); return; }
            // When objects do arrive, this callback does not clear the loading flag itself.
            if (response.body().getObjects().size() > 0) {
                fragment.addLiveVideos(response.body().getObjects());
            } else {
                fragment.setLoading(false);
            }
        } else {
            fragment.setLoading(false);
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        fragment.setLoading(false);
    }
}
