/*
 * Handles the response to a "whoa" update. On success it takes the first returned news object,
 * passes its URL to WhoaCountUpdate.addWhoa, and stores the URL in the receiver's item preferences
 * as both key and value. Failures and empty results change nothing.
 */
package com.soltazo;

import android.content.SharedPreferences;

import com.soltazo.controls.WhoaCountUpdate;
import com.soltazo.items.NowItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WhoaUpdateCallback implements Callback<JSONModel> {

    final WhoaReceiver receiver;

    WhoaUpdateCallback(WhoaReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful()) {
            // The counter updater is created for every successful response, even when the list
            // turns out empty.
            WhoaCountUpdate countUpdate = new WhoaCountUpdate(receiver.context);
            if (response.body().getObjects().size() > 0) {
                // Only the first object is used; any further objects in the response are ignored.
                NewsObject newsObject = response.body().getObjects().get(0);
                NowItem nowItem = new NowItem(newsObject);
                countUpdate.addWhoa(nowItem.getUrl());
                String url = nowItem.getUrl();
                SharedPreferences.Editor editor = receiver.itemPrefs.edit();
                editor.putString(url, url);
                editor.apply();
            }
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {

    }
}
