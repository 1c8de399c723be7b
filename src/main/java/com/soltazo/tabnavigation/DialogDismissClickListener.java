/*
 * Dismisses the dialog passed at construction whenever the attached view is clicked, with no other
 * effect.
 */
package com.soltazo.tabnavigation;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final TabProfile profile;
    final Dialog dialog;

    DialogDismissClickListener(final TabProfile profile, Dialog dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
