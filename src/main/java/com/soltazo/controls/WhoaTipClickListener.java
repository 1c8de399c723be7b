/*
 * Logs a tip icon click and opens TippingActivity in a new task with a bottom slide transition.
 */
package com.soltazo.controls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.TippingActivity;

class WhoaTipClickListener implements View.OnClickListener {
    final WhoaController controller;
    WhoaTipClickListener(WhoaController controller) {this.controller = controller;}
    @Override
    public void onClick(View v) {
        Global.tracker.sendEvent("PermalinkHeadline", "TipIconClicked", "", 1);
        Intent myIntent = new Intent(controller.context, TippingActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // overridePendingTransition must come right after startActivity to apply to this launch,
        // and the cast requires the controller's context to be an Activity.
        controller.context.startActivity(myIntent);
        ((Activity) controller.context).overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
    }
}
