/*
 * Handles one page of a topic feed response: it chooses the key for the next page, picks an
 * advertisement from the response's cached ads, and hands the items and ad to the view. Only
 * successful responses change anything; failures leave the view as it was.
 */
package com.soltazo.tabnavigation;

import com.soltazo.ads.FetchTextAds;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NewsFeedCallback implements Callback<JSONModel> {
    final SubFragmentAllTopicsView topicsView;

    NewsFeedCallback(final SubFragmentAllTopicsView view) {
        this.topicsView = view;
    }

    @Override
    public void onResponse(final Call<JSONModel> call, final Response<JSONModel> response) {

        if (response.isSuccessful()) {
            String nextUrl = null;
            List<NewsObject> items = new ArrayList<NewsObject>();
            // An empty page sets the feed key to null and leaves items empty, so nothing is
            // populated.
            if (response.body().getObjects().size() > 0) {
                items = response.body().getObjects();
                // Build the item set URL from the pending item ids
                if (this.topicsView.title.equalsIgnoreCase("MISSED NOTIFICATIONS")) {
                    // Example: ids [a, b, c] give "/api/v1/item/set/a;b;c;", trimmed below to
                    // "/api/v1/item/set/a;b;c/". Consumed ids are removed from the shared list, so
                    // the next page starts with the remaining ones.
                    if (this.topicsView.nextUris != null && !this.topicsView.nextUris.isEmpty()) {
                        nextUrl = "/api/v1/item/set/";
                        // Attempt to add 20 items max
                        for (int i = 0; !this.topicsView.nextUris.isEmpty() && i != 20; i++) {
                            nextUrl += this.topicsView.nextUris.get(0) + ";";
                            this.topicsView.nextUris.remove(0);
                        }
                    }

                    // nextUrl is non-null here only when at least one id was appended, so dropping
                    // the last character always removes a trailing semicolon.
                    if (nextUrl != null) {
                        nextUrl = nextUrl.substring(0, nextUrl.length() - 1);
                        nextUrl += "/";
                    }
                } else if (this.topicsView.title.equalsIgnoreCase("Following")) {
                    if (response.body().getMeta() != null
                            && response.body().getMeta().getNext() != null) {
                        nextUrl = response.body().getMeta().getNext();
                    }
                }
            } else {
                this.topicsView.setFeedKey(null);
            }

            JSONObject ad = null;
            if (response.body().getAdvertisingVerticals() != null
                    && response.body().getAdvertisingVerticals().size() > 0) {
                // Each vertical is serialized to JSON with Gson and looked up in the ad cache; the
                // first hit wins, and ad stays null when none match.
                for (final JSONModel.Ad ads : response.body().getAdvertisingVerticals()) {
                    final String jsonString = new com.google.gson.Gson().toJson(ads);
                    ad = FetchTextAds.getCachedAd(jsonString);
                    if (ad != null) {
                        break;
                    }
                }
            }

            if (nextUrl != null) {
                this.topicsView.setFeedKey(nextUrl);
            } else {
                this.topicsView.setFeedKey(null);
            }

            // While the permalink is not yet handled, the lookup runs again and its result
            // replaces the earlier one, including with null if no vertical hits.
            if (!this.topicsView.permalinkHandled && response.body().getAdvertisingVerticals() != null
                    && response.body().getAdvertisingVerticals().size() > 0) {
                for (final JSONModel.Ad ads : response.body().getAdvertisingVerticals()) {
                    final String jsonString = new com.google.gson.Gson().toJson(ads);
                    ad = FetchTextAds.getCachedAd(jsonString);
                    if (ad != null) {
                        break;
                    }
                }
            }

            if (items.size() > 0) {
                this.topicsView.populateItems(items, ad);
            }
        }
    }

    @Override
    public void onFailure(final Call<JSONModel> call, final Throwable t) {
    }
}
