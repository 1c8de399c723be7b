/*
 * Shows the outcome of a link submission from the feedback popup as a long Snackbar attached to
 * the row listener's container. A response of submitted also sends a tracker event and uses 14sp
 * text. A response of failed uses 12sp text. Any other string is ignored.
 */
package com.soltazo.tabviewadapters;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.controls.ResponseListener;

class TippingResponseListener implements ResponseListener {

    final TippingRowClickListener rowListener; //Reference to list click listener

    //constructor
    TippingResponseListener(TippingRowClickListener tippingRowClickListener) {
        rowListener = tippingRowClickListener;
    }

    @Override
    public void onResponse(String response) {
        // equals is called on response, so a null response would throw NullPointerException.
        if (response.equals("submitted")) {
            Global.tracker.sendEvent("TippingScreen", "User submitted link", "", 1);
            Snackbar snackbar = Snackbar.make(rowListener.container, rowListener.adapter.context.getResources().getString(R.string.share_submission_success), Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            // The Snackbar's message TextView is looked up by its support-library id so its text
            // size can be changed before showing.
            TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            tv.setTextSize(14);
            snackbar.show();
        } else if (response.equals("failed")) { //Submission Failed
            Snackbar snackbar = Snackbar.make(rowListener.container, rowListener.adapter.context.getResources().getString(R.string.share_submission_failure), Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            tv.setTextSize(12);
            snackbar.show();
        }
    }

}
