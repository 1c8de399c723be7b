/*
 * Groups a label TextView with its value TextView in two package-visible fields.
 */
package com.soltazo.tabnavigation;

import android.widget.TextView;

class TextViewPair {

    TextView labelView;
    TextView valueView;

    public TextViewPair(TextView labelView, TextView valueView) {
        this.labelView = labelView;
        this.valueView = valueView;
    }
}
