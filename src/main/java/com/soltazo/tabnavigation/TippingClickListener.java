/*
 * Opens the tipping screen in a new task, started through the profile fragment, then applies the
 * slide transition on the hosting activity right after the start call.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.view.View;

import com.soltazo.R;
import com.soltazo.TippingActivity;

class TippingClickListener implements View.OnClickListener {

    final TabProfile profile;

    TippingClickListener(TabProfile parm) {
        this.profile = parm;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(this.profile.getActivity(), TippingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.profile.startActivity(intent);
        profile.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }
}
