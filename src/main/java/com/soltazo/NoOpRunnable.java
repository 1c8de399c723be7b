/*
 * Runnable whose run method does nothing; it only holds the listener that created it.
 */
package com.soltazo;

class NoOpRunnable implements Runnable {
    final DelayedMenuClickListener listener;

    NoOpRunnable(DelayedMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

    }
}
