package com.soltazo;

/**
 * Receives the result of pushing tip data to the wearable. It only logs the outcome.
 */
class WearSyncResultCallback implements com.google.android.gms.common.api.y<com.google.android.gms.wearable.g> {
    final TabMainActivity.SendTipsToWearAsyncTask task;

    WearSyncResultCallback(TabMainActivity.SendTipsToWearAsyncTask task) {
        this.task = task;
    }

    @Override
    public void a(com.google.android.gms.wearable.g result) {
        // No retry follows. A failure is logged and then dropped.
        if (result.a().f()) {
            Global.log("Wearable Data Sync Complete");
        } else {
            Global.log("Wearable Data Sync Failed");
        }
    }
}
