/*
 * Click handler for a dialog's confirm button that refreshes the activity's current fragment and
 * then closes the dialog.
 */
package com.soltazo;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final TabMainActivity activity;
    final Dialog dialog;

    DialogConfirmListener(TabMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The refresh runs while the dialog is still showing.
        activity.refreshCurrentFragment();
        dialog.dismiss();
    }
}
