/*
 * Handles the popular-topics response for the watchlist. On success with at least one topic, it
 * adds a header and, for each topic, stores the sort order under its title in the alert and id
 * maps, keeps the item, subscribes to it and adds a row. It then redraws and asks the adapter to
 * load the pending topics. A failed request only shows a network error toast.
 */
package com.soltazo.tabviewadapters;

import com.soltazo.items.TrendingTopicItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.R;
import com.soltazo.retrofitPOJO.NewsObject;

import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that adds the popular alert topics to the watchlist and then loads the pending topics.
 */
class RefreshTrendingCallback implements Callback<JSONModel> {
    final WatchlistCustomAdapter adapter;

    RefreshTrendingCallback(WatchlistCustomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> resp) {
        //retrieve only the top trending topics and subscribe to them.
        if (resp.isSuccessful() && resp.body().getObjects().size() > 0) {
            // An empty or unsuccessful response adds no header and never calls loadPendingTopics.
            adapter.addHeader(adapter.context.getString(2131296787));

            List<NewsObject> list = resp.body().getObjects();

            for (int i = 0; i < list.size(); i++) {
                TrendingTopicItem item = new TrendingTopicItem(list.get(i));
                String trendTitle = item.getTitle3();
                int trendCount = item.getSortOrder();

                // A repeated title overwrites its map entries but still gets its own subscribe
                // call and row.
                adapter.alertIds.put(trendTitle, trendCount);
                adapter.trendingTopics.put(trendTitle, item);
                adapter.topicIdsByName.put(trendTitle, trendCount);
                adapter.subscribeTopic(trendTitle);
                adapter.addRow(trendTitle);
            }

            adapter.notifyDataSetChanged();
            // Pending topics are requested only after the popular rows are in place.
            adapter.loadPendingTopics();
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        Toast.makeText(adapter.context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
