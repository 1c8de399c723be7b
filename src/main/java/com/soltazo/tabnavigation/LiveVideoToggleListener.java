package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

import com.soltazo.Global;

class LiveVideoToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    LiveVideoToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change saves the string preference first, then logs one analytics event,
        // LiveVideoEnabled or LiveVideoDisabled, with an empty label and value 0.
        if (profile.liveVideoCheckBox.isChecked()) {
            // save show live video preference to shared prefs
            profile.defaultPrefs.edit().putString("show_live_video","true").apply();
            // record analytics event for live video turned on
            Global.analytics.trackEvent("LiveVideoSettings","LiveVideoEnabled","",0);
        } else {
            // save show live video preference to shared prefs
            profile.defaultPrefs.edit().putString("show_live_video","false").apply();
            // record analytics event for live video turned off
            Global.analytics.trackEvent("LiveVideoSettings","LiveVideoDisabled","",0);
        }
    }
}
