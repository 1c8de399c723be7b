package com.soltazo.tabviewadapters;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one row of the swap list.
 */
public class SwapListAdapter$ViewHolder {
    LinearLayout container;
    LinearLayout toggleLayout;
    TextView titleText;
    TextView rankText;
    /**
     * Position from the latest getView call; it changes when the row is reused.
     */
    int position;
}
