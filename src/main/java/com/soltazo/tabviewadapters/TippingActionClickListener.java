/*
 * Click handler for a tipping row's action control; it opens the tipping popup for the row's item,
 * built from the adapter's context, and changes no adapter state.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.customviews.CustomPopups;
import com.soltazo.items.TippingItem;

class TippingActionClickListener implements View.OnClickListener {

    //reference to adapter
    final UserTippingAdapter adapter;
    //fields
    final TippingItem item;

    //constructor
    TippingActionClickListener(UserTippingAdapter tippingAdapter, TippingItem tippingItem) {
        adapter = tippingAdapter;
        item = tippingItem;
    }

    @Override
    public void onClick(View view) {
        CustomPopups popups = new CustomPopups(adapter.context);
        popups.showTippingPopup(item);
    }

}
