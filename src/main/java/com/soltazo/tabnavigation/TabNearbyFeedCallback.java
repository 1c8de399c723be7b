/*
 * Handles a page of the nearby feed. A successful response to an added fragment adds any meta live
 * videos, picks the first cached premium text ad among the advertising verticals, stores the
 * meta's next key, then inserts the objects with that ad; with no objects it only clears loading.
 * An unsuccessful response or a network failure clears loading. When the activity exists and the
 * tab is visible to the user, it also logs the cause and shows the red connection-error banner.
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

class TabNearbyFeedCallback implements Callback<JSONModel> {

    final TabNearby nearby;

    TabNearbyFeedCallback(TabNearby nearby) {
        this.nearby = nearby;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // For a detached fragment only the loading flag is cleared, before any list or view is
            // touched.
            if (!nearby.isAdded()) {
                nearby.setLoading(false);
                return;
            }
            if (response.body().getMeta() != null && response.body().getMeta().getLiveVideos() != null) {
                nearby.addLiveVideos(response.body().getMeta().getLiveVideos());
            }
            JSONObject mPremiumAdText = null;
            // Each vertical is serialized to JSON as the cache key, and the loop stops at the
            // first cached ad, so with verticals A and B both cached, A's ad is used.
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
                nearby.setFeedKey(response.body().getMeta().getNext());
            }
            if (response.body().getObjects().size() > 0) {
                nearby.insertItemsWithAd(response.body().getObjects(), mPremiumAdText);
            } else {
                nearby.setLoading(false);
            }
        } else {
            nearby.setLoading(false);
            // Banner text and color come from the activity's resources, and a tab not visible to
            // the user shows no banner.
            if (nearby.getActivity() != null && nearby.visibleToUser) {
                Global.log("Showing connection error - response is not successful " + response.code() + " " + response.errorBody().toString());
                nearby.showConnectivityBanner(nearby.getActivity().getResources().getString(R.string.status_connection_error), nearby.getActivity().getResources().getColor(R.color.bannerTextRed));
            }
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        nearby.setLoading(false);
        // A network failure logs the exception message instead of the response code.
        if (nearby.getActivity() != null && nearby.visibleToUser) {
            Global.log("Showing connection error - network failure " + t.getMessage());
            nearby.showConnectivityBanner(nearby.getActivity().getResources().getString(R.string.status_connection_error), nearby.getActivity().getResources().getColor(R.color.bannerTextRed));
        }
    }
}
