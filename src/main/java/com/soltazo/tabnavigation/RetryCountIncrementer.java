/*
 * Posted by DeepLinkLoadCallback after an empty load. It only raises pendingCount, which stops
 * further retries at 3.
 */
package com.soltazo.tabnavigation;

class RetryCountIncrementer implements Runnable {

    final DeepLinkLoadCallback callback;

    RetryCountIncrementer(DeepLinkLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.pendingCount++;
    }
}
