/*
 * Cancel button on the tipping note screen that clears "adding_tip", writes "tip_successful" back
 * to the value read before the first edit, and closes the screen.
 */
package com.soltazo;

import android.view.View;

class TippingCancelListener implements View.OnClickListener {
    final TippingNote note;

    TippingCancelListener(TippingNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        int tipSuccessful = note.preferences.getInt("tip_successful", 0);
        note.preferences.edit().putInt("tip_successful", 0).putBoolean("adding_tip", false).apply();
        note.preferences.edit().putInt("tip_successful", tipSuccessful).apply();
        note.finish();
    }
}
