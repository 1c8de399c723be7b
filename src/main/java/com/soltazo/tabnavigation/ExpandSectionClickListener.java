package com.soltazo.tabnavigation;

import android.view.View;

class ExpandSectionClickListener implements View.OnClickListener {

    final TabProfile profile;

    ExpandSectionClickListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // toggle end picker visibility
        if (!profile.pendingTopicsUpdate) {
            // pendingTopicsUpdate acts as the end-picker visibility flag. Each click flips both,
            // and the start picker's container is hidden either way, so one picker shows at a time.
            profile.setEndPickersVisible(true);
            profile.pendingTopicsUpdate = true;
        } else {
            profile.setEndPickersVisible(false);
            profile.pendingTopicsUpdate = false;
        }
        // hide start picker container
        profile.startPickerContainer.setVisibility(View.GONE);
        // update container display
        profile.updateQuietTimeDisplay(true);
    }
}
