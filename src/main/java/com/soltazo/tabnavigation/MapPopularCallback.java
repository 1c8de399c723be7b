package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.PopularModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds popular items to the map.
 */
class MapPopularCallback implements Callback<PopularModel> {

    final SubFragmentMapView fragment;

    MapPopularCallback(SubFragmentMapView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<PopularModel> call, Response<PopularModel> response) {
        if (response.isSuccessful()) {

            // Items are added only when isAdded() returns true and the list is non-empty. On success,
            // loading clears either way; errors leave it unchanged.
            if (fragment.isAdded() && response.body().getItems() != null && response.body().getItems().size() > 0) {
                List<NewsObject> list = response.body().getItems();
                fragment.addNewsItems(list);
            }

            fragment.setLoading(false);
        }
    }

    @Override
    public void onFailure(Call<PopularModel> call, Throwable t) {}
}
