/*
 * Click handler that only closes its dialog; the activity reference is stored but the click does
 * not use it.
 */
package com.soltazo;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final TabMainActivity activity;
    final Dialog dialog;

    DialogDismissListener(TabMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
