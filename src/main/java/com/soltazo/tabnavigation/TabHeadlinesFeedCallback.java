/*
 * Handles a page of the headlines feed. A successful response adds any meta live videos, picks the
 * first cached premium text ad among the advertising verticals, stores the meta's next key, then
 * appends the objects with that ad; with no objects it only clears loading. An unsuccessful
 * response or a network failure clears loading. When the activity exists and the tab is marked
 * visible, it also logs the cause and shows the red connection-error banner.
 */
package com.soltazo.tabnavigation;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.ads.FetchTextAds;
import com.soltazo.retrofitPOJO.JSONModel;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TabHeadlinesFeedCallback implements Callback<JSONModel> {

    final TabHeadlines headlines;

    TabHeadlinesFeedCallback(TabHeadlines headlines) {
        this.headlines = headlines;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            if (response.body().getMeta() != null && response.body().getMeta().getLiveVideos() != null) {
                headlines.addLiveVideos(response.body().getMeta().getLiveVideos());
            }
            JSONObject mPremiumAdText = null;
            // Each vertical is serialized to JSON as the cache key, and the loop stops at the
            // first cached ad, so an earlier vertical wins over a later one.
            if (response.body().getAdvertisingVerticals().size() > 0) {
                // Check if there is an ad cached for any of the returned verticals.
                Gson gson = new Gson();
                for (JSONModel.Ad vertical :
                        response.body().getAdvertisingVerticals()) {
                    mPremiumAdText = FetchTextAds.getCachedAd(gson.toJson(vertical));
                    if (mPremiumAdText != null) {
                        break;
                    }
                }
            }
            // The next key is stored whether or not any objects came back.
            if (response.body().getMeta() != null) {
                headlines.setFeedKey(response.body().getMeta().getNext());
            }
            if (response.body().getObjects().size() > 0) {
                headlines.appendFeedItems(response.body().getObjects(), mPremiumAdText);
            } else {
                headlines.setLoading(false);
            }
        } else {
            headlines.setLoading(false);
            // Banner text and color come from the activity's resources, and a tab that is not
            // visible shows no banner.
            if (headlines.getActivity() != null && headlines.isVisible) {
                Global.log("Showing connection error - response is not successful " + response.code());
                headlines.showConnectivityBanner(headlines.getActivity().getResources().getString(R.string.status_connection_error), headlines.getActivity().getResources().getColor(R.color.bannerTextRed));
            }
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        headlines.setLoading(false);
        if (headlines.getActivity() != null && headlines.isVisible) {
            Global.log("Showing connection error - network failure " + t.getMessage());
            headlines.showConnectivityBanner(headlines.getActivity().getResources().getString(R.string.status_connection_error), headlines.getActivity().getResources().getColor(R.color.bannerTextRed));
        }
    }
}
