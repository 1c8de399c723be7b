/*
 * Reacts to the result of the submit-link popup. On "submitted" it logs a tracker event and shows
 * a success snackbar with 14sp text. On "failed" it shows a failure snackbar with 12sp text. Any
 * other code does nothing. Both snackbars are anchored to the view that opened the popup, and
 * their strings come from the parent listener's adapter context.
 */
package com.soltazo.tabviewadapters;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.controls.ResponseListener;

class SubmitLinkResponseListener implements ResponseListener {
    final SubheadClickListener parent;
    final View anchorView;

    SubmitLinkResponseListener(SubheadClickListener parent, View anchorView) {
        this.parent = parent;
        this.anchorView = anchorView;
    }

    @Override
    public void onResponse(String responseCode) {
        // show popup notification for submitted text
        if (responseCode.equals("submitted")) {
            // log event for feedback submission
            Global.tracker.sendEvent(parent.adapter.context.getResources().getString(2131296501), "User submitted link", "", 1);

            // show popup notification for success
            Snackbar snackShow = Snackbar.make(anchorView, parent.adapter.context.getResources().getString(2131296666), 0);
            View snackbarView = snackShow.getView();
            // The message TextView is found by the library's snackbar_text id so its size can be
            // set before show.
            TextView snackMessage = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            snackMessage.setTextSize(14);
            snackShow.show();
        } else if (responseCode.equals("failed")) {
            Snackbar snackShow = Snackbar.make(anchorView, parent.adapter.context.getResources().getString(2131296667), 0);
            View snackbarView = snackShow.getView();
            TextView snackMessage = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            snackMessage.setTextSize(12);
            snackShow.show();
        }
    }
}
