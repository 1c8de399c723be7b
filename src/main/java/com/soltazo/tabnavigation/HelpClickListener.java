package com.soltazo.tabnavigation;

import android.content.Intent;
import android.view.View;

import com.soltazo.HelpSectionActivity;

/**
 * Opens HelpSectionActivity from the profile tab's activity; there is no double-click guard here.
 */
class HelpClickListener implements View.OnClickListener {

    final TabProfile profile;

    HelpClickListener(TabProfile param) {
        this.profile = param;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(this.profile.getActivity(), HelpSectionActivity.class);
        this.profile.getActivity().startActivity(intent);
    }
}
