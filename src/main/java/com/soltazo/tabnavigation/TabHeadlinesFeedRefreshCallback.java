/*
 * Handles the request for items newer than the current headlines. A successful response first
 * triggers the subhead restore and then, if the fragment is still added, prepends the new objects.
 * An unsuccessful response or a failure clears loading and shows the red connection-error banner
 * when the activity exists and the tab is visible.
 */
package com.soltazo.tabnavigation;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TabHeadlinesFeedRefreshCallback implements Callback<JSONModel> {

    final TabHeadlines headlines;

    TabHeadlinesFeedRefreshCallback(TabHeadlines headlines) {
        this.headlines = headlines;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // The restore runs before the isAdded check, so it happens even for a detached
            // fragment.
            headlines.restoreSubheadAfterDelay();
            if (!headlines.isAdded()) { headlines.setLoading(false); return; }
            // An empty result prepends nothing and only ends the loading state.
            if (response.body().getObjects().size() > 0) {
                headlines.prependNewItems(response.body().getObjects());
            } else {
                headlines.setLoading(false);
            }
        } else {
            headlines.setLoading(false);
            // The banner needs the activity's resources for its text and color, so it is skipped
            // when there is no activity.
            if (headlines.getActivity() != null && headlines.isVisible) {
                Global.log("Showing connection error - response is not successful " + response.code());
                headlines.showConnectivityBanner(headlines.getActivity().getResources().getString(R.string.status_connection_error), headlines.getActivity().getResources().getColor(R.color.bannerTextRed));
            }
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        headlines.setLoading(false);
        // A network failure is reported the same way as an unsuccessful response, with the
        // exception message in the log.
        if (headlines.getActivity() != null && headlines.isVisible) {
            Global.log("Showing connection error - network failure " + t.getMessage());
            headlines.showConnectivityBanner(headlines.getActivity().getResources().getString(R.string.status_connection_error), headlines.getActivity().getResources().getColor(R.color.bannerTextRed));
        }
    }
}
