/*
 * Footer click handler for TabHeadlines: it loads feed page 2, relabels the footer button with the
 * filter-switch text, hides its padding and refreshes the adapter.
 */
package com.soltazo.tabnavigation;

import android.view.View;

import com.soltazo.R;

class TabHeadlinesFilterClickListener implements View.OnClickListener {

    final TabHeadlines headlines;

    TabHeadlinesFilterClickListener(TabHeadlines headlines) {
        this.headlines = headlines;
    }

    @Override
    public void onClick(View v) {
        // Once topicsLoaded is true, the click has no effect.
        if (!headlines.topicsLoaded) {
            headlines.loadFeedPage(2);
            headlines.footer.setButtonText(headlines.getString(R.string.filter_feed_switch));
            headlines.footer.setPadding(View.GONE);
            headlines.adapter.notifyDataSetChanged();
        }
    }
}
