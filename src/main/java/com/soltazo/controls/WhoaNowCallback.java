/*
 * Retrofit callback that refreshes an item's rank. On a successful response with objects, the
 * first object becomes a NowItem; its rank is copied to the item and, when a holder is given,
 * shown as the count label. Failures and empty lists change nothing.
 */
package com.soltazo.controls;

import com.soltazo.items.FeedItem;
import com.soltazo.items.NowItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WhoaNowCallback implements Callback<JSONModel> {
    final WhoaController controller;
    final FeedItem item;
    final AdapterViewHolderStruct holder;
    WhoaNowCallback(WhoaController controller, FeedItem item, AdapterViewHolderStruct holder) { this.controller = controller; this.item = item; this.holder = holder; }

    @Override
    public void onResponse(Call<JSONModel> call, Response<JSONModel> response) {
        if (response.isSuccessful() && response.body().getObjects().size() > 0) {
            NowItem nowItem = new NowItem(response.body().getObjects().get(0));
            if (item != null) {
                item.setRank(nowItem.getRank());
                if (holder != null)
                    holder.shareText.setText(WhoaController.buildCountLabel(item.getRank()+1));
            }
        }
    }

    @Override
    public void onFailure(Call<JSONModel> call, Throwable t) {}
}
