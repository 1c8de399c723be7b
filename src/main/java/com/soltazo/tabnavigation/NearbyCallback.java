/*
 * Handles the result of a nearby feed request for TabNearby. A successful reply with items is
 * prepended to the feed; an empty reply, a detached fragment, an error status or a network failure
 * instead clears the loading state. An error status or a network failure also shows a connection
 * banner, but only while the fragment has an activity and is visible to the user.
 */
package com.soltazo.tabnavigation;

import android.util.Log;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.retrofitPOJO.JSONModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NearbyCallback implements Callback<JSONModel> {

    final TabNearby nearby;

    NearbyCallback(final TabNearby nearby) {
        this.nearby = nearby;
    }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // A detached fragment gets no new items; only the loading state is cleared.
            if (!nearby.isAdded()) {
                nearby.setLoading(false);
            } else if (response.body().getObjects().size() > 0) {
                nearby.prependNewItems(response.body().getObjects());
            } else {
                nearby.setLoading(false);
                Log.d("NEWS: ", "null");
            }
        } else {
            nearby.setLoading(false);
            // The banner needs the activity for its text and colour resources, so it is skipped
            // without one.
            if (nearby.getActivity() != null) {
                if (nearby.visibleToUser) {
                    Global.log("Showing connection error - response is not successful " + response.code() + " " + response.errorBody().toString());
                    nearby.showConnectivityBanner(
                            nearby.getActivity().getResources().getString(R.string.message_connection_loss_toast),
                            nearby.getActivity().getResources().getColor(R.color.bn_grey));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {
        nearby.setLoading(false);
        if (nearby.getActivity() != null) {
            if (nearby.visibleToUser) {
                Global.log("Showing connection error - network failure " + t.getMessage());
                nearby.showConnectivityBanner(
                        nearby.getActivity().getResources().getString(R.string.message_connection_loss_toast),
                        nearby.getActivity().getResources().getColor(R.color.bn_grey));
            }
        }
    }
}
