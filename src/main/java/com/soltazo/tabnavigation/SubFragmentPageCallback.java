/*
 * Handles one page of a SubFragmentView feed request; the page number is fixed when the callback
 * is built. A successful response to an added fragment does several things in order: it stores the
 * next-page key (except on page 1) and adds the meta live videos. It then looks for a cached
 * premium text ad among the advertising verticals and passes the objects and that ad to
 * addFeedItems. Empty object lists, unsuccessful responses and failures only clear the loading
 * state.
 */
package com.soltazo.tabnavigation;

import com.soltazo.ads.FetchTextAds;
import com.soltazo.retrofitPOJO.JSONModel;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubFragmentPageCallback implements Callback<JSONModel> {

    final SubFragmentView fragment;
    final int page;

    SubFragmentPageCallback(SubFragmentView fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // For a detached fragment only the loading flag is cleared, before any list or view is
            // touched.
            if (!fragment.isAdded()) { fragment.setLoading(false); return; }
            // The next link is kept for the footer's next page.
            if (1 != page && response.body().getMeta() != null) {
                fragment.setFeedKey(response.body().getMeta().getNext());
            }
            // Both branches add the live videos. Only page 1 may also add the subhead, and a
            // non-null subheadItem keeps it from being added a second time.
            if (response.body().getMeta() != null && response.body().getMeta().getLiveVideos() != null) {
                if (1 != page)
                    fragment.addLiveVideos(response.body().getMeta().getLiveVideos());
                else {
                    fragment.addLiveVideos(response.body().getMeta().getLiveVideos());
                    if (fragment.subheadItem == null) {
                        fragment.addSubhead();
                    }
                }
            }
            JSONObject mPremiumAdText = null;
            // No ad is looked up once a permalink has loaded. Otherwise each vertical is
            // serialized to JSON as the cache key, and the first hit wins: with verticals A and B,
            // where only B is cached, A yields null and the loop ends holding B's ad.
            if (response.body().getAdvertisingVerticals().size() > 0 && !fragment.permalinkLoaded) {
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
            if (response.body().getObjects().size() > 0) {
                // The flag is true only for the first page, so page 1 passes true and page 3
                // passes false.
                fragment.addFeedItems(response.body().getObjects(), mPremiumAdText, 1 == page);
            } else {
                fragment.setLoading(false);
            }
        }
        else {
            fragment.setLoading(false);
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        fragment.setLoading(false);
    }
}
