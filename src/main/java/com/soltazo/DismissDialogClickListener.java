/*
 * Click listener that dismisses the dialog it was constructed with, whichever view delivered the
 * click.
 */
package com.soltazo;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final SubActivityView owner;
    final Dialog dialog;

    DismissDialogClickListener(SubActivityView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
