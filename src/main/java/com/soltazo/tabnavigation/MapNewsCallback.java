package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds nearby news results to the map.
 */
class MapNewsCallback implements Callback<JSONModel> {

    final SubFragmentMapView fragment;

    MapNewsCallback(SubFragmentMapView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // Items are added only when isAdded() returns true and the list is non-empty. On success,
            // loading clears either way; errors leave it unchanged.
            if (fragment.isAdded() && response.body().getObjects().size() > 0) {
                List<NewsObject> list = response.body().getObjects();
                fragment.addNewsItems(list);
            }

            fragment.setLoading(false);
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {}
}
