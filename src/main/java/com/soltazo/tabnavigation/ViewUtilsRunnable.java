/*
 * Posted task that reapplies the action bar title styling to the feed's hosting activity through
 * Utils.styleActionBarTitle.
 */
package com.soltazo.tabnavigation;

import com.soltazo.util.Utils;

class ViewUtilsRunnable implements Runnable {

    final BaseTabFeed feed;

    ViewUtilsRunnable(BaseTabFeed param) {
        this.feed = param;
    }

    @Override
    public void run() {

        Utils.styleActionBarTitle(feed.getActivity());
    }
}
