/*
 * Receives messages from a paired wearable through the Google Play services Wearable API. The
 * payload is decoded as UTF-8 text and read as a numeric ping category id. When fine-location
 * permission is granted, the tip is submitted through BNAuth with the matching API path, an
 * analytics event is sent, and a flag is saved in the default shared preferences.
 */
package com.soltazo.service;

import android.Manifest.permission;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.soltazo.Global;
import com.soltazo.controls.BNAuth;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.UnsupportedEncodingException;

public class WearListenerService extends WearableListenerService {
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String message = null;
        try {
            // UTF-8 is always available on Java platforms, so this catch should not run in
            // practice. If it did, message would stay null and nothing would be submitted.
            message = new String(messageEvent.getData(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A tip sent from the wear app is only submitted when location access is granted
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            String placeId = message;
            // The path is built before the null check. With a null message it would contain the
            // text "null", but it is used only when message is non-null.
            String url = "/api/v1/ping_categories/" + placeId + "/";
            if (message != null) {
                // Integer.valueOf throws NumberFormatException on a payload that is not numeric,
                // such as "abc". That exception is not caught here.
                new BNAuth(this, Integer.valueOf(message), url);
                Global.tracker.sendEvent("TippingScreen", "User submitted tip from wear app", "", 1);

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                // apply writes the flag asynchronously. The value is always 1, so it records only
                // that at least one tip was sent, not how many.
                sharedPreferences.edit().putInt("tip_submitted", 1).apply();
            }
        }
    }
}
