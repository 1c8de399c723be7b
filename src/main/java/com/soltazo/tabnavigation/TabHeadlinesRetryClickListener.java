/*
 * Retry click handler: a click calls openItemData on the headlines tab, with no other checks or
 * state changes.
 */
package com.soltazo.tabnavigation;

import android.view.View;

class TabHeadlinesRetryClickListener implements View.OnClickListener {

    final TabHeadlines headlines;

    TabHeadlinesRetryClickListener(TabHeadlines headlines) {

        this.headlines = headlines;
    }

    @Override
    public void onClick(View v) {

        headlines.openItemData();
    }
}
