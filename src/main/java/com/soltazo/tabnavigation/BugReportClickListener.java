/*
 * Sends a bug report by email: unless the inherited click handling marks the click to be ignored,
 * it gathers the profile's debug info and opens a mail chooser with it as the body.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.view.View;

class BugReportClickListener extends TabClickListener {

    // reference to parent fragment
    final TabProfile profile2;

    BugReportClickListener(final TabProfile parent) {
        super(parent);
        profile2 = parent;
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        // An ignored click only clears the flag, so the following click is handled.
        if (this.ignoreClick) {
            this.ignoreClick = false;
        } else {
            // show email dialog for user to send bug report
            profile2.pendingSettingKey = profile2.getProfileDebugInfo();

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@acmewire.example"});
            i.putExtra(Intent.EXTRA_TEXT, profile2.pendingSettingKey);
            i.putExtra(Intent.EXTRA_SUBJECT, "Acme Wire Bug Report");
            i.setType("message/rfc822");
            profile2.startActivity(Intent.createChooser(i, "Send mail..."));
        }

    }
}
