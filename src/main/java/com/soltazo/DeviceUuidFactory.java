package com.soltazo;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One random id for this installation, made on first use and kept in the prefs file device_id,
 * so it stays the same across starts.
 */
public class DeviceUuidFactory {

    public static synchronized UUID getDeviceUuid() {
        SharedPreferences prefs = BreakingNews.getInstance().getSharedPreferences("device_id", 0);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return UUID.fromString(id);
    }
}
