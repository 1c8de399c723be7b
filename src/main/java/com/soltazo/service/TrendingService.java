/*
 * Loads trending topics and publishes them through an Otto event bus. fetchTrendingTopics enqueues
 * a Retrofit call to the configured domain. TrendingCallback then hands the results to
 * storeTopics, which wraps each NewsObject in a TrendingTopicItem, swaps in a new cache and posts
 * NewTrendingTopicsAvailableEvent. The cache stays null until the first successful store, and
 * getItems, hasTopics and fetchIfEmpty all rely on that null state.
 */
package com.soltazo.service;

import android.content.Context;

import com.soltazo.Global;
import com.soltazo.Network;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.items.FeedItem;
import com.soltazo.items.TrendingTopicItem;
import com.soltazo.model.TrendingTopicsCache;
import com.soltazo.util.DomainHelper;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TrendingService {
    private Context context;
    private com.squareup.otto.Bus eventBus;
    /**
     * This is null until the first successful fetch, and after that it is replaced as a whole on
     * each store.
     */
    private TrendingTopicsCache cache;

    /**
     * Posted after each store so that bus subscribers know to call getItems again. It carries the
     * service that produced the topics.
     */
    public static class NewTrendingTopicsAvailableEvent {
        final TrendingService service;
        public NewTrendingTopicsAvailableEvent(TrendingService service) {
            this.service = service;
        }
    }

    public TrendingService(Context context, com.squareup.otto.Bus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
    }

    public List<FeedItem> getItems() {
        return (cache != null) ? cache.getFeedItems() : null;
    }

    /**
     * Fetches only while nothing has been stored yet. Once any topics are cached, later calls do
     * nothing until fetchTrendingTopics is called directly.
     */
    public void fetchIfEmpty() {
        if (getItems() == null) {
            Global.log("TrendingService: startFetchingTrendingTopics");
            fetchTrendingTopics();
        }
    }

    /**
     * If there is no connection, this returns with no request and no event.
     */
    public void fetchTrendingTopics() {
        if (Network.hasAnyConnection(context)) {
            String url = DomainHelper.getDomain(context);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            Call<JSONModel> call = retrofitInterface.fetchHotTopics();
            call.enqueue(new TrendingCallback(this));
        }
    }

    /**
     * A new cache is filled completely and then assigned in one step, so getItems returns either
     * the old list or the whole new one. The event is posted only after that assignment, so
     * subscribers that read getItems get the fresh list.
     */
    final void storeTopics(List<NewsObject> topics) {
        List<FeedItem> feedItems = new ArrayList<>();
        for (NewsObject topic : topics) {
            TrendingTopicItem feedItem = new TrendingTopicItem(topic);
            feedItems.add(feedItem);
        }
        TrendingTopicsCache cache = new TrendingTopicsCache();
        cache.setFeedItems(feedItems);
        this.cache = cache;
        this.eventBus.post(new NewTrendingTopicsAvailableEvent(this));
    }

    /**
     * This is true once any store has happened, even if the list later turns out to be empty.
     */
    public boolean hasTopics() {
        return cache != null;
    }

}
