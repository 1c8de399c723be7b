/*
 * Posted task that shows the feed's bottom ad slot again and adds one to its bottomAdRetries
 * counter.
 */
package com.soltazo.tabnavigation;

class ReloadRunnable implements Runnable {

    final BaseTabFeed feed;

    ReloadRunnable(BaseTabFeed param) {

        this.feed = param;
    }

    @Override
    public void run() {

        feed.showBottomAdSlot();
        feed.bottomAdRetries++;
    }

}
