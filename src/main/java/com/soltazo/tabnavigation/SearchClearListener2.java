/*
 * Empties the clearable search field's text whenever its clear event fires.
 */
package com.soltazo.tabnavigation;

class SearchClearListener2 implements ClearableAutoCompleteTextView.OnClearListener {
    final ClearableAutoCompleteTextView clearableView;

    SearchClearListener2(final ClearableAutoCompleteTextView view) {
        clearableView = view;
    }

    @Override
    public void onClear() {
        clearableView.setText("");
    }
}
