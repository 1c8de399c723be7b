/*
 * Posted task that shows the feed's bottom ad slot again and adds one to its bottomAdAttempts
 * counter.
 */
package com.soltazo.tabnavigation;

class ErrorRetryRunnable implements Runnable {

    final BaseTabFeed feed;

    ErrorRetryRunnable(BaseTabFeed param) {

        this.feed = param;
    }


    @Override
    public void run() {
        feed.showBottomAdSlot();
        feed.bottomAdAttempts++;
    }
}
