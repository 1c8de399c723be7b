package com.briravan.sdk.service;

import android.content.Context;

import com.briravan.sdk.Logger;

public class ConfigUpdater {

    /**
     * Returns the result of updateAppCredentials, or false if getting the database or the update
     * throws.
     */
    public static boolean setConfiguration(Context ctx, String appKey, String sdkKey, String userId){
        boolean updated = false;
        try {
            BriraVanDatabase settings =
                    BriraVanDatabase.getInstance(ctx);

            updated = settings.updateAppCredentials(appKey, sdkKey, userId);
        } catch (Exception e){
            Logger.logError("Error occured setting configuration ", e);
        }
        return updated;
    }
}
