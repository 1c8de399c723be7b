/*
 * Loads topic metadata for SubFragmentView. The first topic of a successful, non-empty response
 * becomes the fragment's TopicItem, and the header is drawn from it.
 */
package com.soltazo.tabnavigation;

import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.Topic;
import com.soltazo.retrofitPOJO.TopicModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubFragmentTopicCallback implements Callback<TopicModel> {

    final SubFragmentView fragment;

    SubFragmentTopicCallback(SubFragmentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<TopicModel> call, Response<TopicModel> response) {
        if (response.isSuccessful()) {
            // Any later topics in the list are ignored. An empty list, an unsuccessful response or
            // a failure leave both the topic field and the header unchanged.
            if (response.body().getTopics().size() > 0) {
                Topic top = response.body().getTopics().get(0);
                fragment.topic = new TopicItem(top);
                fragment.setupTopicHeader(fragment.topic);
            }
        }
    }

    @Override
    public void onFailure(Call<TopicModel> call, Throwable t) {
    }
}
