package com.soltazo.tabnavigation;

import android.view.View;

class CollapseSectionClickListener implements View.OnClickListener {

    final TabProfile profile;

    CollapseSectionClickListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // toggle start picker visibility
        if (!profile.pendingPanelUpdate) {
            // pendingPanelUpdate acts as the start-picker visibility flag. Each click flips both,
            // and the end picker's container is hidden either way, so one picker shows at a time.
            profile.setStartPickersVisible(true);
            profile.pendingPanelUpdate = true;
        } else {
            profile.setStartPickersVisible(false);
            profile.pendingPanelUpdate = false;
        }
        // hide end picker container
        profile.endPickerContainer.setVisibility(View.GONE);
        // update container display
        profile.updateQuietTimeDisplay(true);
    }
}
