/*
 * When the ad cache reports that ads have loaded, fills the headline list's ad slots and then
 * redraws the list if its adapter exists yet.
 */
package com.soltazo.tabnavigation;

import com.soltazo.ads.AdCache;

class TabHeadlinesAdLoadListener implements AdCache.AdLoadInterface {

    final TabHeadlines headlines;

    TabHeadlinesAdLoadListener(TabHeadlines headlines) {
        this.headlines = headlines;
    }

    @Override
    public void onAdsLoaded() {
        headlines.fillAdSlots();
        if (headlines.adapter != null) {
            headlines.adapter.notifyDataSetChanged();
        }
    }
}
