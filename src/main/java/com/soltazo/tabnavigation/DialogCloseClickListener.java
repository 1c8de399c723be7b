/*
 * Dismisses the dialog it was built with when the attached view is clicked.
 */
package com.soltazo.tabnavigation;

import android.app.Dialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

    final TabProfile profile;
    /**
     * The dialog this listener closes, set once at construction.
     */
    final Dialog dialog;

    DialogCloseClickListener(final TabProfile profile, Dialog dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // close the dialog
        dialog.dismiss();
    }
}
