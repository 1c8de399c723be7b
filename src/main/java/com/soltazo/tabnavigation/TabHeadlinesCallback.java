/*
 * Passes the objects of a successful response to TabHeadlines.addLiveVideos. A detached fragment,
 * an empty result, an unsuccessful response or a network failure each only clear the loading
 * state.
 */
package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TabHeadlinesCallback implements Callback<JSONModel> {

    final TabHeadlines headlines;

    TabHeadlinesCallback(TabHeadlines headlines) {
        this.headlines = headlines;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            if (!headlines.isAdded()) { headlines.setLoading(false); return; }
            // When objects do arrive, this callback does not clear the loading flag itself.
            if (response.body().getObjects().size() > 0) {
                headlines.addLiveVideos(response.body().getObjects());
            } else {
                headlines.setLoading(false);
            }
        } else {
            headlines.setLoading(false);
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        headlines.setLoading(false);
    }
}
