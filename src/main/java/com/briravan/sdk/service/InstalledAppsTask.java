package com.briravan.sdk.service;

import com.briravan.sdk.Logger;

import java.util.concurrent.Future;

/**
 * Scheduled task to collect information about the installed apps
 */
class InstalledAppsTask implements Runnable {
    final CollectionService service;
    final Future[] futures;

    InstalledAppsTask(CollectionService service, Future[] futures) {
        this.service = service;
        this.futures = futures;
    }

    @Override
    public void run() {
        Logger.logDebug("Running installed app data collection");
        try {
            if (BriraVanDatabase.isCollectionEnabled(this.service)) {
                Logger.logDebug("Running installed app data collection");
                this.service.collectInstalledApps();
            } else {
            	// With collection off, this cancels futures[0], and false lets a run in progress
            	// finish. The entry must be set by then, otherwise the cancel throws and is only
            	// logged.
            	futures[0].cancel(false);
            }
        } catch (Exception e) {
            Logger.logError("Exception trying to save installed apps or check config", e);
        }
    }
}
