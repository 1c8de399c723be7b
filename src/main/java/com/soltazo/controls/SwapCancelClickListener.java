/*
 * Cancel button of the swap dialog: it only dismisses the dialog and, unlike the other popup
 * listeners, never calls notifyDismissed.
 */
package com.soltazo.controls;

import android.app.Dialog;
import android.view.View;

class SwapCancelClickListener implements View.OnClickListener {

    final WatchlistPopup popup;
    final Dialog dialog;

    SwapCancelClickListener(WatchlistPopup popup, Dialog dialog) {
        this.popup = popup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
