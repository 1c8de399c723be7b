/*
 * Dismisses the dialog it was built with, then tells the owning WatchlistPopup, whose
 * notifyDismissed forwards to a dismiss listener if one is set.
 */
package com.soltazo.controls;

import android.app.Dialog;
import android.view.View;

class FollowedDismissClickListener implements View.OnClickListener {

    final WatchlistPopup popup;
    final Dialog dialog;

    FollowedDismissClickListener(WatchlistPopup popup, Dialog dialog) {
        this.popup = popup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        popup.notifyDismissed();
    }
}
