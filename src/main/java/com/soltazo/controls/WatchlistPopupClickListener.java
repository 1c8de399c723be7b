/*
 * Button handler that adds an alert topic using the popup's context, topic name and alert count
 * with false, dismisses the dialog, then notifies the popup.
 */
package com.soltazo.controls;

import android.app.Dialog;
import android.view.View;

class WatchlistPopupClickListener implements View.OnClickListener {
    final WatchlistPopup popup;
    final Dialog dialog;
    WatchlistPopupClickListener(WatchlistPopup popup, Dialog dialog) { this.popup = popup; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        popup.addAlertTopic(popup.context, popup.topicName, popup.alertCount, false);
        dialog.dismiss();
        popup.notifyDismissed();
    }
}
