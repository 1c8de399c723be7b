package com.briravan.sdk.service;

import com.briravan.sdk.Logger;

/**
 * Task that runs the collection status check of the collection service
 */
class CollectionStatusTask implements Runnable {
    final CollectionService service;

    CollectionStatusTask(CollectionService service) {
        this.service = service;
    }


    @Override
    public void run() {
        Logger.logDebug("Running check collection status");
        // Exceptions stay inside run(). Under a ScheduledExecutorService, an escaping exception
        // would stop later runs.
        try {
            this.service.checkCollectionStatus(this.service);
        } catch (Exception e) {
            Logger.logError("Exception trying to save device info or check config", e);
        }
    }
}
