/*
 * Sends a help-icon event to the global tracker, then builds a popup in the adapter's context and
 * shows the tip icon information.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.Global;
import com.soltazo.customviews.CustomPopups;

class HelpIconClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;

    HelpIconClickListener(BreakingNewsTabViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before the popup is created, so the tap is logged whatever the popup
        // does.
        Global.tracker.sendEvent("TippingScreen", "helpIcon", "", 1);
        CustomPopups tipPopup = new CustomPopups(adapter.context);
        tipPopup.showTipIconInfo();
    }
}
