/*
 * Hides the tipping info panel when tapped and records the dismissal by storing "true" under
 * "user_tips_info" in the activity's preferences.
 */
package com.soltazo;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

class TippingInfoDismissListener implements View.OnClickListener {
    final TippingActivity activity;
    final LinearLayout layout;

    TippingInfoDismissListener(TippingActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("user_tips_info", "true");
        editor.apply();
    }
}
