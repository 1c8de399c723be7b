/*
 * Closes the remove-from-watchlist dialog without changing any stored topic, then reports the
 * dismissal to the WatchlistPopup so its dismiss listener, if set, is called.
 */
package com.soltazo.controls;

import android.app.Dialog;
import android.view.View;

class KeepFollowingClickListener implements View.OnClickListener {

    final WatchlistPopup popup;
    final Dialog dialog;

    KeepFollowingClickListener(WatchlistPopup popup, Dialog dialog) {
        this.popup = popup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        popup.notifyDismissed();
    }
}
