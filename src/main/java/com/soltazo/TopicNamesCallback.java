/*
 * Keeps saved topic choices in step with topics renamed on the server. For each returned topic
 * whose id the updater knows under a different title, the old title key is replaced by the new one
 * in the favourite, alert and muted preference stores, with the id as value. Unknown ids and
 * unchanged titles are left alone, and a failed call does nothing.
 */
package com.soltazo;

import android.content.SharedPreferences;

import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.Topic;
import com.soltazo.retrofitPOJO.TopicModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TopicNamesCallback implements Callback<TopicModel> {

    final UpdateTopicNames updater;

    TopicNamesCallback(UpdateTopicNames updater) {
        this.updater = updater;
    }

    @Override
    public void onResponse(Call<TopicModel> call, Response<TopicModel> response) {
        // An empty topic list is skipped along with unsuccessful responses.
        if (response.isSuccessful() && response.body().getTopics().size() > 0) {
            List<Topic> topics = response.body().getTopics();
            for (int i = 0; i < topics.size(); i++) {
                Topic topic = topics.get(i);
                TopicItem topicItem = new TopicItem(topic);
                int id = topicItem.getTopicId();
                String newTitle = topicItem.getTitle2();
                // Example: if topicNames maps 7 to "Weather" and the server now sends "Local
                // Weather" for 7, each store holding "Weather" gets "Local Weather" mapped to 7
                // instead.
                if (updater.topicNames.containsKey(id) && !updater.topicNames.get(id).equals(newTitle)) {
                    // Each store is checked and edited on its own, so a title is renamed only in
                    // the stores that already hold it.
                    if (updater.favoritePrefs.contains(updater.topicNames.get(id))) {
                        SharedPreferences.Editor editor = updater.favoritePrefs.edit();
                        editor.remove(updater.topicNames.get(id));
                        editor.putInt(newTitle, id);
                        editor.apply();
                    }
                    if (updater.alertPrefs.contains(updater.topicNames.get(id))) {
                        SharedPreferences.Editor editor = updater.alertPrefs.edit();
                        editor.remove(updater.topicNames.get(id));
                        editor.putInt(newTitle, id);
                        editor.apply();
                    }
                    if (updater.mutedPrefs.contains(updater.topicNames.get(id))) {
                        SharedPreferences.Editor editor = updater.mutedPrefs.edit();
                        editor.remove(updater.topicNames.get(id));
                        editor.putInt(newTitle, id);
                        editor.apply();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<TopicModel> call, Throwable t) {

    }
}
