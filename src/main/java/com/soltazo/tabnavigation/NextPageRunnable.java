/*
 * Posted task that shows the feed's top ad slot again and adds one to its topAdRetries counter.
 */
package com.soltazo.tabnavigation;

class NextPageRunnable implements Runnable {

    final BaseTabFeed feed;

    NextPageRunnable(BaseTabFeed param) {

        this.feed = param;
    }

    @Override
    public void run() {
        feed.showTopAdSlot();
        feed.topAdRetries++;
    }

}
