/*
 * Opens SubActivityView on click, passing an item id of 0 and an item name and type read from the
 * owning error fragment's string resources; the fragment also launches the activity.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.view.View;

import com.soltazo.SubActivityView;

class ItemDetailClickListener implements View.OnClickListener {
    final ErrorFragment errorFragment;

    ItemDetailClickListener(final ErrorFragment fragment) {
        errorFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(errorFragment.getActivity(),
                SubActivityView.class);
        intent.putExtra("ITEM_ID", 0);
        intent.putExtra("ITEM_NAME", errorFragment.getString(
                2131296608));
        intent.putExtra("ITEM_TYPE", errorFragment.getResources()
                .getString(2131296566));
        errorFragment.startActivity(intent);
    }
}
