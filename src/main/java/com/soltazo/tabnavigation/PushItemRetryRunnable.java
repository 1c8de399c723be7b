/*
 * Posted by PushItemCallback for a delayed retry. It fetches page 0 again and then raises
 * pendingCount, which that callback uses to stop retrying at three.
 */
package com.soltazo.tabnavigation;

class PushItemRetryRunnable implements Runnable {

    final PushItemCallback pushFragment;

    PushItemRetryRunnable(PushItemCallback pushFragment) {
        this.pushFragment = pushFragment;
    }

    @Override
    public void run() {
        pushFragment.fragment.fetchPage(0);
        pushFragment.fragment.pendingCount++;
    }
}
