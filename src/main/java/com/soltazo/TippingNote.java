/*
 * Sets up a screen for writing a tip note, with a 250-character input limit, a red-tinted field
 * and a request for the on-screen keyboard. A NoteCharCounterWatcher gets the counter view and
 * updates it as the text changes. The submit button hands the EditText to TippingSubmitListener,
 * and the toolbar close and the cancel button share one TippingCancelListener.
 */
package com.soltazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltazo.util.CustomFonts;

/**
 * Screen for writing and submitting a tip note.
 */
public class TippingNote extends android.support.v7.app.AppCompatActivity {

    SharedPreferences preferences;

    int maxLength = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup view and preferences
        setContentView(R.layout.activity_tipping_note);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Set controls font and listeners
        TextView tv = (TextView) findViewById(R.id.toolbarTitle);
        tv.setTypeface(CustomFonts.boldTypeface);
        tv = (TextView) findViewById(R.id.toolbarClose);
        tv.setTypeface(CustomFonts.boldTypeface);
        tv.setOnClickListener(closeListener);

        tv = (TextView) findViewById(R.id.tip_instructions);
        tv.setTypeface(CustomFonts.italicTypeface);

        // The counter view stays in tv, which is later handed to the character-count watcher.
        tv = (TextView) findViewById(R.id.tip_counter);
        tv.setTypeface(CustomFonts.regularTypeface);

        // Keyboard Input
        EditText et = (EditText) findViewById(R.id.tip_content);
        et.setTypeface(CustomFonts.regularTypeface);
        et.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(250)}); /* Character limit */
        // mutate gives this field's background its own drawable state, so the tint does not spread
        // to other views that share the same drawable.
        et.getBackground().mutate().setColorFilter(getResources()
                .getColor(R.color.brightredalt), PorterDuff.Mode.SRC_ATOP);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the note field, with no extra flags.
        imm.showSoftInput(et, 0);

        et.addTextChangedListener(new NoteCharCounterWatcher(this, tv));

        // Listen for cancel button
        Button b = (Button) findViewById(R.id.cancel_note);
        b.setTypeface(CustomFonts.regularTypeface);
        b.setOnClickListener(closeListener);

        // Listen for submit button
        b = (Button) findViewById(R.id.submit_note);
        b.setTypeface(CustomFonts.boldTypeface);
        b.setOnClickListener(new TippingSubmitListener(this, et));

    }

    // Handle close and cancel taps
    private View.OnClickListener closeListener = new TippingCancelListener(this);
}
