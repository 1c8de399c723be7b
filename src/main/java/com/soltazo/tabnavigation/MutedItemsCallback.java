/*
 * Handles a page of muted items. The meta title and next-page link go to the fragment, objects are
 * appended, and loading is cleared whenever no items arrive or the call fails.
 */
package com.soltazo.tabnavigation;

import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MutedItemsCallback implements Callback<JSONModel> {

    final SubFragmentMutedItemsView fragment;

    MutedItemsCallback(SubFragmentMutedItemsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // A missing meta or title leaves the current title as it is. When meta exists, its
            // next link is passed on even if it is null.
            if (response.body().getMeta() != null && response.body().getMeta().getTitle() != null) {
                fragment.setTitle(response.body().getMeta().getTitle());
            }
            // The next page's link, which loadPage(2) and the scroll listener read.
            if (response.body().getMeta() != null) {
                fragment.setSecondaryKey(response.body().getMeta().getNext());
            }

            // With items, loading is not cleared here. An empty page, an HTTP error or a network
            // failure clears it.
            if (response.body().getObjects().size() > 0) {
                List<NewsObject> list = response.body().getObjects();
                fragment.appendItems(list);
            }
            else {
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
