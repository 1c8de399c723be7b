package com.briravan.sdk.service;

import com.briravan.sdk.Logger;

/** Task to log the pending summary together with battery level and total capacity
 */
class SignalStatusTask implements Runnable {
    final CollectionService service;
    final BriraVanDatabase settings;

    SignalStatusTask(CollectionService service, BriraVanDatabase settings) {
        this.service = service;
        this.settings = settings;
    }

    @Override
    public void run() {
        String summary = null;
        // Logging only. A failure in the summary, battery or capacity call is logged, and the run
        // ends without rethrowing.
        try {
            summary = settings.getPendingSummary();
            int battery = service.getBatteryLevel();
            long capacity = service.getTotalCapacity();
            Logger.logDebug("Collection service: " + summary + ": " + "Battery - " + battery + " total capacity - " + capacity);
        } catch (Exception e) {
            Logger.logError("Error getting number of pending signals", e);
        }
    }
}
