/*
 * Keeps the "new-arc-push" preference in step with the emerging stories checkbox and re-registers
 * push tags after every change, checked or not.
 */
package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

import com.soltazo.AlertTagsController;

class NewArcPushToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    NewArcPushToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The box state is read directly, not from the isChecked argument.
        if (profile.emergingStoriesCheckBox.isChecked()) {
            String prefValue = profile.defaultPrefs.getString("new-arc-push","not_set");
            // Overwrites only "not_set" (the default for a missing key) or "false"; any other
            // stored text stays.
            if (prefValue.equals("not_set") || prefValue.equals("false"))
                profile.defaultPrefs.edit().putString("new-arc-push", "true").apply();
        } else {
            profile.defaultPrefs.edit().putString("new-arc-push", "false").apply();
        }
        // re-register push tags
        new AlertTagsController().registerTags(profile.getActivity());
    }
}
