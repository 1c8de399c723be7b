/*
 * Updates a live counter for a tipping note's text box, showing how many of 250 characters remain.
 */
package com.soltazo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class NoteCharCounterWatcher implements TextWatcher {
    final TippingNote note;
    final TextView counterView;

    NoteCharCounterWatcher(TippingNote note, TextView counterView) {
        this.note = note;
        this.counterView = counterView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // note.maxLength receives the remaining count, not a limit: 240 typed characters give 10,
        // and 260 give -10. At zero or below the counter turns red; otherwise it uses the default
        // text colour.
        int maxCharLength = 250;
        int charCount = maxCharLength - s.length();
        note.maxLength = charCount;
        counterView.setText(String.valueOf(note.maxLength));
        if (note.maxLength <= 0)
            counterView.setTextColor(Color.RED);
        else
            counterView.setTextColor(note.getResources().getColor(R.color.text_default));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
