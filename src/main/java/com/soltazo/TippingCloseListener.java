/*
 * Click handler that closes the tipping activity by finishing it, changing no other state.
 */
package com.soltazo;

import android.view.View;

class TippingCloseListener implements View.OnClickListener {
    final TippingActivity activity;

    TippingCloseListener(TippingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
