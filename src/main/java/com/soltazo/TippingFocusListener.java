/*
 * Click handler that lets the search box take focus in touch mode once it has been tapped.
 */
package com.soltazo;

import android.view.View;

class TippingFocusListener implements View.OnClickListener {
    final TippingActivity activity;

    TippingFocusListener(TippingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchBox.setFocusableInTouchMode(true);
    }
}
