/*
 * Opens the system notification sound picker when the custom sound box is checked, and when it is
 * unchecked resets any stored "ringtone" preference to "not_set".
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.CompoundButton;

class RingtoneToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    RingtoneToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (profile.customSoundCheckBox.isChecked()) {
            // show ringtone picker for user
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Alert Sound");
            Uri pickerUri = null;
            // A null existing URI leaves no sound preselected in the picker.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, pickerUri);
            // The picker's result returns to the profile fragment under request code 5.
            profile.startActivityForResult(intent, 5);
        } else {
            // check if a custom ringtone is stored, if so, clear it
            if (!profile.defaultPrefs.getString("ringtone", "not_set").equalsIgnoreCase("not_set")) {
                // Writes only when a ringtone is stored, so an already unset value is not
                // rewritten.
                profile.defaultPrefs.edit().putString("ringtone", "not_set").apply();
            }
        }
    }
}
