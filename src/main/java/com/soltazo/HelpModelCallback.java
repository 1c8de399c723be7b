/*
 * Retrofit callback that loads downloaded help sections into HelpSectionActivity's adapter. Both
 * outcomes end with setLoading(false), so the loading state clears on success, on an HTTP error
 * and on a network failure.
 */
package com.soltazo;

import android.util.Log;

import com.soltazo.retrofitPOJO.HelpModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * Callback for the downloaded help model. Logs the first section and its first
 * article, then fills the activity's adapter with the downloaded sections and
 * ends the loading state.
 */
class HelpModelCallback implements Callback<HelpModel> {

    final HelpSectionActivity activity;

    HelpModelCallback(HelpSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<HelpModel> call, Response<HelpModel> response) {
        // Non-2xx responses skip straight to clearing the loading state and leave the adapter
        // unchanged.
        if (response.isSuccessful()) {
            // An empty section list leaves the adapter with the sections it already held.
            if (response.body().getSections().size() > 0) {

                // Logging happens only when the first section has at least one article.
                if (response.body().getSections().get(0).getArticles().size() > 0) {
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getArticles().get(0).getTitle()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getArticles().get(0).getContent()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getArticles().get(0).getDate()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getArticles().get(0).getId()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getArticles().get(0).getSlug()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getArticles().get(0).getUpdatedDate()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getArticles().get(0).getResourceUri()));

                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getTitle()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getContent()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getId()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getResourceUri()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getSlug()));
                    Log.d("Gson", String.valueOf(response.body().getSections().get(0).getUpdatedDate()));
                }

                // If the adapter is not set yet, the downloaded sections are dropped.
                if (activity.adapter != null){
                    // setSections also clears the adapter's navigation stack and depth, so the
                    // list returns to the top-level sections.
                    activity.adapter.setSections(response.body().getSections());
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
        activity.setLoading(false);
    }

    @Override
    public void onFailure(Call<HelpModel> call, Throwable t) {
        // A failed call leaves the adapter and its navigation untouched.
        activity.setLoading(false);
    }
}
