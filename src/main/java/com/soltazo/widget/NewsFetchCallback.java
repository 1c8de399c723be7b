/*
 * Turns an asynchronous feed response into widget items and writes the result straight into the
 * service's fields. On a successful response it builds one item per returned object and drops
 * those the service reports as muted. It then replaces the shared static cache, clears the error
 * and refresh flags, and redraws at the current index. On a failed call it shows a network error
 * and marks the service as errored. The loading flag is cleared in every case.
 */
package com.soltazo.widget;

import com.soltazo.items.NowItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback to invoke when new items have been fetched from the server.
 */
class NewsFetchCallback implements Callback<JSONModel> {
    NewsFetchCallback(final HomeWidgetService service) {
        this.service = service;
    }

    final HomeWidgetService service;

    @Override
    public void onResponse(final Call<JSONModel> call, final Response<JSONModel> response) {
        if (response.isSuccessful()) {
            final List<NewsObject> newsObjects = response.body().getObjects();
            final List<NowItem> newItems = new ArrayList<>();
            for (int i = 0; i < newsObjects.size(); i++) {
                NewsObject tmpNewsObj = newsObjects.get(i);
                NowItem nowItem = new NowItem(tmpNewsObj);
                if (!service.matchesMutedTopic(nowItem)) {
                    newItems.add(nowItem);
                }
            }

            service.errored = false;
            service.needsRefresh = false;
            HomeWidgetService.cachedItems = newItems;
            // An empty result resets the index to 0, while a non-empty result keeps the previous
            // index.
            if (HomeWidgetService.cachedItems.size() == 0) {
                service.currentIndex = 0;
            }
            service.updateWidgetViews(service.currentIndex);
        }
        // A non-2xx status only reaches this line, so the cache and the flags stay as they were.
        service.loading = false;
    }

    @Override
    public void onFailure(final Call<JSONModel> call, final Throwable t) {
        service.loading = false;
        service.showNetworkError(true);
        service.errored = true;
    }
}
