/*
 * Resolves a deep link through a topic lookup. A successful response with at least one topic
 * passes the first topic's ID to loadFeed. HTTP errors, empty lists and network failures do
 * nothing.
 */
package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.TopicModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeepLinkTopicCallback implements Callback<TopicModel> {

    final SubFragmentDeepLinkView fragment;

    DeepLinkTopicCallback(SubFragmentDeepLinkView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<TopicModel> call, Response<TopicModel> response) {
        if (response.isSuccessful() && response.body().getTopics().size() > 0) {
            fragment.loadFeed(response.body().getTopics().get(0).getId().toString());
        }
    }

    @Override
    public void onFailure(Call<TopicModel> call, Throwable t) {}
}
