/*
 * Dismisses the nearby tab's tip: hides both the given layout and the tip view, and stores false
 * under show_tip_info_subhead in the tab's preferences.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.widget.LinearLayout;

class TabNearbyTipDismissListener implements View.OnClickListener {

    final TabNearby nearby;
    final LinearLayout layout;
    final View tipView;

    TabNearbyTipDismissListener(TabNearby nearby, LinearLayout layout, View tipView) {
        this.nearby = nearby;
        this.layout = layout;
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        // apply() writes the change asynchronously, so the click does not wait on disk.
        nearby.prefs.edit().putBoolean("show_tip_info_subhead", false).apply();
    }
}
