/*
 * Loads topic search results into the autocomplete adapter. A successful response with a body
 * calls removeMoreItem, fills suggestions and topicItems from the body, and redraws the list. A
 * failed call or an empty body leaves the adapter as it was.
 */
package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.TopicModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopicCallback implements Callback<TopicModel> {

    final AutoCompleteAdapter adapter;

    TopicCallback(AutoCompleteAdapter param) {
        this.adapter = param;
    }

    @Override
    public void onResponse(Call<TopicModel> call, Response<TopicModel> response) {

        if (response.isSuccessful() && response.body() != null) {

            adapter.removeMoreItem();

            adapter.fillResults(response.body(), adapter.suggestions, adapter.topicItems);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<TopicModel> call, Throwable t) {

        // fail silently
    }
}
