/*
 * Confirm action of the unmute dialog: deletes the topic from the muted-topics preferences, then
 * closes the dialog and notifies the popup's dismiss listener.
 */
package com.soltazo.controls;

import android.app.Dialog;
import android.view.View;

class UnmuteClickListener implements View.OnClickListener {

    final WatchlistPopup popup;
    final Dialog dialog;

    UnmuteClickListener(WatchlistPopup popup, Dialog dialog) {
        this.popup = popup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        popup.removeFromMuted();
        dialog.dismiss();
        popup.notifyDismissed();
    }
}
