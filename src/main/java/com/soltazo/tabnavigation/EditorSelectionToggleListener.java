/*
 * Keeps the "editor_selection" preference in step with the major stories checkbox and re-registers
 * push tags after every change so the subscriptions reflect it.
 */
package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

import com.soltazo.AlertTagsController;

class EditorSelectionToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    EditorSelectionToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A missing key reads as "not_set".
        String prefValue = profile.defaultPrefs.getString("editor_selection","not_set");
        if (profile.majorStoriesCheckBox.isChecked()) {
            // Writes "true" only over "not_set" or "false"; any other stored text is left as it
            // is.
            if (prefValue.equals("not_set") || prefValue.equals("false"))
                profile.defaultPrefs.edit().putString("editor_selection", "true").apply();
        } else {
            profile.defaultPrefs.edit().putString("editor_selection", "false").apply();
        }
        // re-register push tags
        new AlertTagsController().registerTags(profile.getActivity());
    }
}
