/*
 * Opens a system share chooser with the tagline string as plain text and records a share event,
 * once TabClickListener's debounce lets the click through.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.R;

class ShareAppListener extends TabClickListener {

    final TabProfile profile5;

    ShareAppListener(TabProfile param) {
        super(param);
        this.profile5 = param;
    }

    @Override
    public void onClick(View view) {

        super.onClick(view);

        // A second tap within 1000 ms is dropped here, and the flag is reset so the following
        // click is judged again.
        if (ignoreClick) {
            ignoreClick = false;
            return;
        }

        AnalyticsHelper.trackEvent("ShareAppClicked", profile5.getActivity());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String taglineString = this.profile5.getActivity().getString(R.string.title_activity_tagline_screen);

        shareIntent.putExtra(Intent.EXTRA_TEXT, taglineString);
        shareIntent.setType("text/plain");
        this.profile5.getActivity().startActivity(Intent.createChooser(shareIntent, "Share using"));
    }
}
