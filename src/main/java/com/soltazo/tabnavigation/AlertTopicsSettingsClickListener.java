package com.soltazo.tabnavigation;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Button of the "notifications off" warning: opens the system settings page of this app, where
 * its notifications can be turned back on.
 */
class AlertTopicsSettingsClickListener implements View.OnClickListener {

    final TabProfile profile;

    AlertTopicsSettingsClickListener(TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", profile.getContext().getPackageName(), null));
        profile.startActivity(intent);
    }
}
