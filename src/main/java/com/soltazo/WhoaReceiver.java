/*
 * Handles a broadcast with the action com.soltazo.WHOA_ACTION by reading the int extra "pushKey"
 * and enqueueing a request to the domain's /api/v1/item/set/ path plus that id. A
 * WhoaUpdateCallback given this receiver handles the response. Broadcasts with other actions send
 * nothing.
 */
package com.soltazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.soltazo.controls.RetrofitInterface;
import com.soltazo.util.DomainHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles the whoa action broadcast by sending the item's id to the server.
 */
public class WhoaReceiver extends BroadcastReceiver {

    Context context;
    SharedPreferences itemPrefs;

    @Override
    public void onReceive(Context c, Intent i) {

        context = c;
        itemPrefs = context.getSharedPreferences("woedItems", Context.MODE_PRIVATE);
        String action = i.getAction();

        // A missing extra gives -1, and that value is still sent as the id.
        int id = i.getIntExtra("pushKey", -1);
        if (action.equals("com.soltazo.WHOA_ACTION")) {
            postItemSet(id);
        }
    }

    private void postItemSet(int id) {

        // Example: id 42 gives the domain followed by "/api/v1/item/set/42".
        String url = DomainHelper.getDomain(context) + "/api/v1/item/set/" + id;

        //Making url request
        new Retrofit.Builder()
                .baseUrl(DomainHelper.getDomain(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitInterface.class)
                .fetchJsonUrl(url)
                .enqueue(new WhoaUpdateCallback(this));

    }
}
