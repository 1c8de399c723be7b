/*
 * Timer task that marks a BreakingNews item as expired when its scheduled time comes.
 */
package com.soltazo;

import java.util.TimerTask;

class ExpiryTimerTask extends TimerTask {
    final BreakingNews news;

    ExpiryTimerTask(BreakingNews news) {
        this.news = news;
    }
    @Override
    public void run() {
        news.expired = true;
    }
}
