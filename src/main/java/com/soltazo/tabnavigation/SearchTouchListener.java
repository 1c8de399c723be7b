/*
 * Turns a finger lift over the clear icon of the search field into a clear event and marks the
 * field as cleared.
 */
package com.soltazo.tabnavigation;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final ClearableAutoCompleteTextView clearableView;

    SearchTouchListener(final ClearableAutoCompleteTextView view) {
        clearableView = view;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final ClearableAutoCompleteTextView editText = clearableView;

        // Index 2 is the right compound drawable (the clear button)
        if (editText.getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example: width 400, right padding 16 and a 48-pixel icon make any x above 336 a
                // hit.
                if (event.getX() > editText.getWidth()
                        - editText.getPaddingRight() - clearableView.clearDrawable.getIntrinsicWidth()) {
                    this.clearableView.clearListener.onClear();
                    clearableView.cleared = true;
                }
            }
        }
        // Returning false lets the field handle the touch as usual.
        return false;
    }
}
