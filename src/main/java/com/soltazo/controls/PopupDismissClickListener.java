/*
 * Cancel action for the unmute dialog: closes the dialog, then calls notifyDismissed so the
 * popup's dismiss listener, if any, learns the popup is finished.
 */
package com.soltazo.controls;

import android.app.Dialog;
import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final WatchlistPopup popup;
    final Dialog dialog;

    PopupDismissClickListener(WatchlistPopup popup, Dialog dialog) {
        this.popup = popup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        popup.notifyDismissed();
    }

}
