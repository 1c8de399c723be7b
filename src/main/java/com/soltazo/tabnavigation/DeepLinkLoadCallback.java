/*
 * Handles the first deep-link feed load. It clears loading on every outcome, sets or clears the
 * title from meta, and shows the permalink feed when objects come back.
 */
package com.soltazo.tabnavigation;

import android.os.Handler;

import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeepLinkLoadCallback implements Callback<JSONModel> {

    final SubFragmentDeepLinkView fragment;

    DeepLinkLoadCallback(SubFragmentDeepLinkView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            fragment.setLoading(false);
            if (response.body().getMeta() != null && response.body().getMeta().getTitle() != null) {
                fragment.setTitle(response.body().getMeta().getTitle());
            }
            else {
                // Passing null clears any title left from an earlier response.
                fragment.setTitle(null);
            }
            // With no objects and pendingCount below 3, a handler posts RetryCountIncrementer 5000
            // ms later, and that runnable only raises pendingCount. Once pendingCount reaches 3,
            // nothing more is scheduled.
            if (response.body().getObjects().size() > 0) {
                fragment.showPermalinkFeed(response.body().getObjects());
            } else if (fragment.pendingCount < 3) {
                new Handler().postDelayed(new RetryCountIncrementer(this), 5000);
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
