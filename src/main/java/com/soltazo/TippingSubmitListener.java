/*
 * Submit button of the tipping note screen that sends the typed text through BNAuth.sendTipPing,
 * clears "adding_tip", resets "tip_successful" to 0 and closes the screen.
 */
package com.soltazo;

import android.view.View;
import android.widget.EditText;

import com.soltazo.controls.BNAuth;

class TippingSubmitListener implements View.OnClickListener {
    final TippingNote note;
    final EditText text;

    TippingSubmitListener(TippingNote note, EditText text) {
        this.note = note;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        BNAuth auth = new BNAuth(note);
        auth.sendTipPing(text.getText().toString());
        note.preferences.edit().putBoolean("adding_tip", false).putInt("tip_successful", 0).apply();
        note.finish();
    }
}
