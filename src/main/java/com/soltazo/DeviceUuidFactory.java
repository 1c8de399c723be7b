package com.soltazo;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One random id for this installation, made on first use and kept in the prefs file device_id.
 */
public class DeviceUuidFactory {
    private static UUID uuid;

    public static synchronized UUID getDeviceUuid() {
        if (uuid == null) {
            SharedPreferences prefs = BreakingNews.getInstance().getSharedPreferences("device_id", 0);
            String id = prefs.getString("device_id", null);
            uuid = id != null ? UUID.fromString(id) : UUID.randomUUID();
            prefs.edit().putString("device_id", uuid.toString()).apply();
        }
        return uuid;
    }
}
