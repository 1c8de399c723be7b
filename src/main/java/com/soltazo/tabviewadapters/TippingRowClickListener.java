/*
 * Handles a click on a tipping row. Rows whose kind is sumbit-link open the feedback popup, with a
 * TippingResponseListener that reports the result in this row's container. Other rows become the
 * adapter's selectedItem and open the tipping-done popup. That popup's TippingPopupDoneListener
 * reaches the adapter back through this listener.
 */
package com.soltazo.tabviewadapters;

import android.view.View;
import android.view.ViewGroup;

import com.soltazo.controls.PopupDoneListener;
import com.soltazo.controls.ResponseListener;
import com.soltazo.customviews.CustomPopups;
import com.soltazo.items.TippingItem;

class TippingRowClickListener implements View.OnClickListener {

    //reference to adapter
    final UserTippingAdapter adapter;
    //fields
    final TippingItem item;
    final ViewGroup container;

    //constructor
    TippingRowClickListener(UserTippingAdapter tippingAdapter, TippingItem tippingItem, ViewGroup viewGroup) {
        adapter = tippingAdapter;
        item = tippingItem;
        container = viewGroup;
    }

    @Override
    public void onClick(View view) {

        //Check for the link submission row
        boolean forbiddenRow = item.getKind().equals("sumbit-link");

        if (forbiddenRow) {
            CustomPopups popups = new CustomPopups(adapter.getContext());
            ResponseListener responseListener = new TippingResponseListener(this);
            popups.showFeedbackPopup(responseListener);
        } else {
            // selectedItem is set before the popup opens, so it already holds this row when the
            // popup's callbacks run.
            adapter.selectedItem = item;
            CustomPopups wPopups = new CustomPopups(adapter.context);

            PopupDoneListener doneListener = new TippingPopupDoneListener(this);
            wPopups.showTippingDonePopup(doneListener, item);
        }
    }

}
