package com.soltazo.tabnavigation;

    /**
     * X-image clear listener interface
     */
    public interface ClearableAutoCompleteTextView$OnClearListener
    {
        /* Called when the text field is cleared. */
        void onClear();
    }
