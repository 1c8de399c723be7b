/*
 * Plain per-row holder of a tipping row's text views and layouts plus its list position; it has no
 * behavior of its own.
 */
package com.soltazo.tabviewadapters;

import android.widget.LinearLayout;
import android.widget.TextView;

class TippingViewHolder {

    TextView titleText;
    TextView labelText;
    LinearLayout actionLayout;
    TextView summaryText;
    LinearLayout contentLayout;
    TextView countText;
    TextView iconText;
    TextView actionText;
    LinearLayout clickLayout;
    LinearLayout subheadLayout;
    TextView subheadText;
    int position;

}
