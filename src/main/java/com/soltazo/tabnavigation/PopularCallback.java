/*
 * Handles the result of the popular-items request for the TabWhoa tab. Only a successful response
 * whose item list is non-null and non-empty reaches onPopularLoaded. Empty results, unsuccessful
 * responses and failed calls all clear the loading state and, if the tab is still attached and
 * visible, show a network error banner. That banner is amber for an empty successful response and
 * red in the other cases.
 */
package com.soltazo.tabnavigation;

import com.soltazo.R;
import com.soltazo.retrofitPOJO.PopularModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PopularCallback implements Callback<PopularModel> {

    final TabWhoa tab;

    PopularCallback(TabWhoa param) {
        this.tab = param;
    }

    @Override
    public void onResponse(Call<PopularModel> call, Response<PopularModel> response) {

        // check for empty feed
        if (response.isSuccessful()) {

            // if we have items
            if (response.body().getItems() != null && response.body().getItems().size() > 0) {

                // Loading state is not cleared on this path, so onPopularLoaded is responsible for
                // clearing it.
                tab.onPopularLoaded(response.body());

            } else {

                // onPopularLoaded is skipped here, so the loading state has to be cleared before
                // the banner is shown.
                tab.setLoadingState(false);

                // if activity is null we have been terminated
                if (tab.getActivity() != null && tab.isVisibleToUser)
                    tab.showConnectivityBanner(tab.getResources().getString(R.string.network_error), tab.getResources().getColor(R.color.network_error_amber));
            }

        } else {

            // isSuccessful is false for HTTP codes outside 200 to 299, which lands here with the
            // red banner.
            tab.setLoadingState(false);

            if (tab.getActivity() != null && tab.isVisibleToUser)
                tab.showConnectivityBanner(tab.getActivity().getResources().getString(R.string.network_error), tab.getActivity().getResources().getColor(R.color.error_red));
        }
    }

    /**
     * Called when no HTTP response was obtained at all; it is handled the same way as an
     * unsuccessful response.
     */
    @Override
    public void onFailure(Call<PopularModel> call, Throwable t) {
        // clear loading state
        tab.setLoadingState(false);

        // if activity is null we have terminated
        if (tab.getActivity() != null && tab.isVisibleToUser)
            tab.showConnectivityBanner(tab.getActivity().getResources().getString(R.string.network_error), tab.getActivity().getResources().getColor(R.color.error_red));
    }
}
