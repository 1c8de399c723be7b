/*
 * Posted task that shows the feed's top ad slot again and adds one to its topAdAttempts counter.
 */
package com.soltazo.tabnavigation;

class PageAdvanceRunnable implements Runnable {

    final BaseTabFeed feed;

    PageAdvanceRunnable(BaseTabFeed param) {

        this.feed = param;
    }

    @Override
    public void run() {
        feed.showTopAdSlot();
        feed.topAdAttempts++;
    }
}
