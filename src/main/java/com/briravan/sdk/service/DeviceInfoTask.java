package com.briravan.sdk.service;

import com.briravan.sdk.Logger;

import java.util.concurrent.Future;

/**
 * Task to collect device info while collection is enabled
 */
class DeviceInfoTask implements Runnable {
    final CollectionService service;
    final Future[] futures;

    DeviceInfoTask(CollectionService service, Future[] futures) {
        this.service = service;
        this.futures = futures;
    }

    @Override
    public void run() {
        Logger.logDebug("Running device info data collection");
        try {
            if (BriraVanDatabase.isCollectionEnabled(this.service)) {
                Logger.logDebug("Running device info data collection");
                this.service.collectDeviceInfo();
            } else {
            	// With collection off, this cancels futures[0], and false lets a run in progress
            	// finish. The entry must be set by then, otherwise the cancel throws and is only
            	// logged.
            	futures[0].cancel(false);
            }
        } catch (Exception e) {
            Logger.logError("Exception trying to save device info or check config", e);
        }

    }
}
