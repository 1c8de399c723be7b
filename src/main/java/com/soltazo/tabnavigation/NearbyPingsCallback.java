/*
 * Handles a nearby-pings page for SubFragmentNearbyPingsView. For requestType 1, the meta title
 * goes to the action bar subtitle and a subhead is added once; for other types, it becomes the
 * fragment title. A cached text ad may be picked from the advertising verticals and is appended
 * together with the objects.
 */
package com.soltazo.tabnavigation;

import android.support.v7.app.AppCompatActivity;

import com.soltazo.ads.FetchTextAds;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NearbyPingsCallback implements Callback<JSONModel> {

    final SubFragmentNearbyPingsView fragment;
    final int requestType;

    NearbyPingsCallback(SubFragmentNearbyPingsView fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // A response that arrives after the fragment is detached only clears loading. No view
            // or activity is touched.
            if (!fragment.isAdded()) { fragment.setLoading(false); return; }
            if (response.body().getMeta() != null && response.body().getMeta().getTitle() != null) {
                if (1 != requestType) {
                    fragment.setTitle(response.body().getMeta().getTitle());
                } else {
                    ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setSubtitle(response.body().getMeta().getTitle());
                    if (fragment.subheadItem == null) {
                        fragment.addSubhead();
                    }
                }
            }
            
            // use the first ad whose JSON resolves to a cached text ad
            JSONObject adJsonObj = null;
            // Ads are skipped for permalink views. Each vertical is serialized to JSON with Gson
            // and looked up in the text-ad cache. The first hit wins, and adJsonObj stays null if
            // none match.
            if (response.body().getAdvertisingVerticals().size() > 0 && !fragment.hasPermalink) {
                for (JSONModel.Ad ad : response.body().getAdvertisingVerticals()) {
                    String adJson = new com.google.gson.Gson().toJson(ad);
                    adJsonObj = FetchTextAds.getCachedAd(adJson);
                    if (adJsonObj != null) {
                        break;
                    }
                }
            }

            if (response.body().getObjects().size() > 0) {
                List<NewsObject> list = response.body().getObjects();
                // The last argument tells appendItems whether this is a type-1 request.
                fragment.appendItems(list, adJsonObj, (1 == requestType));
            } else {
                fragment.setLoading(false);
            }
        } else {
            fragment.setLoading(false);
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        fragment.setLoading(false);
    }
}
