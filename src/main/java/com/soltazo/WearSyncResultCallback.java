/*
 * Result callback for sending tips to a wearable; it only logs whether the data sync succeeded,
 * and the task reference is not used.
 */
package com.soltazo;

class WearSyncResultCallback implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.wearable.DataApi.DataItemResult> {
    final TabMainActivity.SendTipsToWearAsyncTask task;

    WearSyncResultCallback(TabMainActivity.SendTipsToWearAsyncTask task) {
        this.task = task;
    }

    @Override
    public void onResult(com.google.android.gms.wearable.DataApi.DataItemResult result) {
        if (result.getStatus().isSuccess()) {
            Global.log("Wearable Data Sync Complete");
        } else {
            Global.log("Wearable Data Sync Failed");
        }
    }
}
