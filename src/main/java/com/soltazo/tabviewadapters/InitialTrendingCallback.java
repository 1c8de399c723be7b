package com.soltazo.tabviewadapters;

import android.content.Context;

import com.soltazo.items.TrendingTopicItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that adds trending topic rows to the watchlist.
 */
class InitialTrendingCallback implements Callback<JSONModel> {
    final WatchlistCustomAdapter adapter;

    /**
     * Trending rows added here are only recorded as pending, not subscribed.
     */
    InitialTrendingCallback(WatchlistCustomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> resp) {
        //add rows for top trending topics
        Context context = adapter.context;
        // An empty object list adds nothing, not even the header.
        if (resp.isSuccessful() && resp.body().getObjects().size() > 0) {
            List<NewsObject> list = resp.body().getObjects();

            for (int j = 0; j < list.size(); j++) {
                TrendingTopicItem item = new TrendingTopicItem(list.get(j));
                String trendTitle = item.getTitle3();
                int trendCount = item.getSortOrder();
                // The topic id goes in topicIdsByName too; a repeated title overwrites its earlier
                // entry in each map.
                adapter.pendingIds.put(trendTitle, trendCount);
                adapter.trendingTopics.put(trendTitle, item);
                adapter.topicIdsByName.put(trendTitle, trendCount);
            }

            // The rows are built again with the pending topics, so answers to several requests
            // sent by earlier rebuilds give one section.
            adapter.clearRows();
            adapter.refresh();
            // One notify after the loop rather than one per row.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {

    }
}
