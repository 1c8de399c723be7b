/*
 * Confirm action of the remove dialog: removes the topic from the alert and favorite preference
 * stores first, then closes the dialog and notifies the popup's dismiss listener.
 */
package com.soltazo.controls;

import android.app.Dialog;
import android.view.View;

class RemoveWatchlistClickListener implements View.OnClickListener {

    final WatchlistPopup popup;
    final Dialog dialog;

    RemoveWatchlistClickListener(WatchlistPopup popup, Dialog dialog) {
        this.popup = popup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        popup.removeFromWatchlist();
        dialog.dismiss();
        popup.notifyDismissed();
    }
}
