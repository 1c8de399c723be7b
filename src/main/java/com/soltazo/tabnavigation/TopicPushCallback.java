/*
 * Merges a topics response into the view's stackPushes map, keyed by topic id. The first response
 * for an id creates its TopicPushItem with a headline made from the entry's creation time; later
 * ones update the push id. Nothing happens when the response fails, has no topics or the map is
 * null.
 */
package com.soltazo.tabnavigation;

import com.soltazo.items.TopicPushItem;
import com.soltazo.retrofitPOJO.Topic;
import com.soltazo.retrofitPOJO.TopicModel;
import com.soltazo.util.TimeStampedTopicPush;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopicPushCallback implements Callback<TopicModel> {
    final SubFragmentAllTopicsView topicsView;

    TopicPushCallback(final SubFragmentAllTopicsView view) {
        this.topicsView = view;
    }

    @Override
    public void onResponse(final Call<TopicModel> call, final Response<TopicModel> response) {
        if (response.isSuccessful() && response.body().getTopics().size() > 0) {
            if (this.topicsView.stackPushes != null) {
                // The headline is the creation time printed in UTC with this pattern, with no zone
                // suffix.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                boolean refreshAdapter = false;
                final List<Topic> topics = response.body().getTopics();
                for (int i = 0; i < topics.size(); i++) {
                    final Topic topic = topics.get(i);

                    // The id is taken as an int and widened to long, so map keys must be stored as
                    // those long values.
                    final long topicId = topic.getId().intValue();
                    if (this.topicsView.stackPushes.containsKey(topicId)) {
                        if (this.topicsView.stackPushes.get(topicId).topicPush == null) {
                            this.topicsView.stackPushes.get(topicId).topicPush = new TopicPushItem(topic);
                            this.topicsView.stackPushes.get(topicId).topicPush.setHeadline(dateFormat.format(this.topicsView.stackPushes.get(topicId).createdAt));
                        } else {
                            this.topicsView.stackPushes.get(topicId).topicPush.updatePushId(topic);
                            refreshAdapter = true;
                        }
                    }
                }

                // Only updates of existing items trigger an adapter refresh; newly created items
                // do not.
                if (refreshAdapter) {
                    this.topicsView.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailure(final Call<TopicModel> call, final Throwable t) {
    }
}
