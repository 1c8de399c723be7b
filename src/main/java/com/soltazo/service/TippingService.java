/*
 * Fetches tipping items over the network and keeps them in a TippingItemCache. fetchTips builds a
 * Retrofit client for the domain returned by DomainHelper and enqueues the request.
 * TippingCallback then calls storeTips on success, which converts each Tip into a TippingItem and
 * replaces the cached list. Readers use getItems or hasItems, and they see the new items only
 * after that asynchronous callback has run.
 */
package com.soltazo.service;

import android.content.Context;

import com.soltazo.Global;
import com.soltazo.Network;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.items.TippingItem;
import com.soltazo.model.TippingItemCache;
import com.soltazo.util.DomainHelper;
import com.soltazo.retrofitPOJO.TippingItemModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TippingService {

    private Context context;
    /**
     * The cache is created along with the service and is not reassigned in this class.
     */
    private TippingItemCache cache = new TippingItemCache();

    public TippingService(Context context) {
        this.context = context;
    }

    public List<TippingItem> getItems() {
        // This returns whatever the cache currently holds, which reflects the last successful
        // storeTips call.
        return (cache != null) ? cache.getItems() : null;
    }

    public void startFetching() {
        Global.log("TippingService: startFetchingStats");
        fetchTips();
    }

    /**
     * With no active connection this returns without doing anything and no callback fires, so
     * callers get no signal that the fetch was skipped. A new Retrofit instance is built on every
     * call.
     */
    public void fetchTips() {
        if (Network.isActiveConnected(context)) {
            String url = DomainHelper.getDomain(context);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            Call<TippingItemModel> call = retrofitInterface.fetchPingCategories();
            call.enqueue(new TippingCallback(this));
        }

    }

    /**
     * The whole list is converted before the cache is updated, so readers never see a half-filled
     * list. Tips are kept in the order the response gave them.
     */
    public final void storeTips(List<TippingItemModel.Tip> tips) {
        List<TippingItem> tipItems = new ArrayList<>();
        for (TippingItemModel.Tip tip : tips) {
            tipItems.add(new TippingItem(tip));
        }
        if (cache != null) {
            cache.setItems(tipItems);
        }
    }

    public boolean hasItems() {
        return (cache != null && cache.getItems() != null);
    }

    public void clearItems() {
        if (cache != null) {
            cache.getTagTitles();
        }
    }
}
