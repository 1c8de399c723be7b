/*
 * Filters the tipping list as the user types in the search box. After each edit it stores the
 * query, filters the service's items with the activity's filterTips, and rebuilds the shown list:
 * matches first, then the subhead and the submit row.
 */
package com.soltazo;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltazo.items.TippingItem;

import java.util.ArrayList;
import java.util.List;

class TippingSearchWatcher implements TextWatcher {
    final TippingActivity activity;

    TippingSearchWatcher(TippingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cleared first; when the service returns null items nothing is added back.
        activity.adapter.clear();
        activity.lastQuery = activity.searchBox.getText().toString();
        List<TippingItem> tippingItems = activity.service.getItems();
        if (tippingItems != null) {
            ArrayList<TippingItem> filteredItems = activity.filterTips(tippingItems, activity.lastQuery);
            // items is emptied before refilling so earlier matches do not carry over.
            activity.items.clear();
            for (TippingItem tip : filteredItems) {
                activity.items.add(tip);
                activity.adapter.notifyDataSetChanged();
            }
            // The subhead and the submit row stay under the matches.
            activity.items.add(activity.subhead);
            activity.items.add(activity.submitItem);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
