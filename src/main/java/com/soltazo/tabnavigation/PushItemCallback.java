package com.soltazo.tabnavigation;

import android.os.Handler;
import android.widget.Toast;

import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the item opened from a push. An HTTP error, a network failure or an item still missing after
 * three retries shows a toast and closes the activity.
 */
class PushItemCallback implements Callback<JSONModel> {

    final SubFragmentPushItemView fragment;

    PushItemCallback(SubFragmentPushItemView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            if (response.body().getMeta() != null && response.body().getMeta().getTitle() != null) {
                fragment.setTitle(response.body().getMeta().getTitle());
            } else {
                // The default title replaces any title left over from an earlier response.
                fragment.setTitle("BREAKING NEWS");
            }
            if (response.body().getObjects().size() > 0) {
                fragment.showNews(response.body().getObjects());
            } else if (fragment.pendingCount < 3) {
                fragment.setLoading(false);
                new Handler().postDelayed(new PushItemRetryRunnable(this), 5000);
            } else {
                // Still empty after the retries: the server does not have the item.
                onFailure(call, null);
            }
        } else {
            fragment.setLoading(false);
            // The toast and finish happen only while attached, since a detached fragment has no
            // activity.
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), "News item not found or was removed.", Toast.LENGTH_SHORT).show();
                fragment.getActivity().finish();
            }
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        fragment.setLoading(false);
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "News item not found or was removed.", Toast.LENGTH_SHORT).show();
            fragment.getActivity().finish();
        }
    }
}
