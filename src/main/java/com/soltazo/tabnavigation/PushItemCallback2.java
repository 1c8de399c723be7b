/*
 * Handles the result of a feed request made by SubFragmentPushItemView. A successful response,
 * while the fragment is still added, clears the loading state and appends first the meta live
 * videos and then the returned objects. An unsuccessful response or a network failure only clears
 * the loading state.
 */
package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PushItemCallback2 implements Callback<JSONModel> {

    final SubFragmentPushItemView pushItemView;

    PushItemCallback2(SubFragmentPushItemView pushItemView) {
        this.pushItemView = pushItemView;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // A response that arrives after the fragment is detached is dropped, and in that case
            // the loading flag is not touched.
            if (pushItemView.isAdded()) {
                pushItemView.setLoading(false);
                if (response.body().getMeta() != null && response.body().getMeta().getLiveVideos() != null) {
                    pushItemView.appendNews(response.body().getMeta().getLiveVideos());
                }
                if (response.body().getObjects().size() > 0) {
                    pushItemView.appendNews(response.body().getObjects());
                }
            }
        } else {
            pushItemView.setLoading(false);
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        pushItemView.setLoading(false);
    }
}
