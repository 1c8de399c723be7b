package com.briravan.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.StatFs;


import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device's signals: every hour it checks whether collection is on, records the
 * device info and the installed apps while it is, and logs the pending signals.
 */
public class CollectionService extends Service {
    private static final long PERIOD_MINUTES = 60;
    private ScheduledExecutorService executor;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
            Future[] deviceInfo = new Future[1];
            Future[] installedApps = new Future[1];
            executor.scheduleAtFixedRate(new CollectionStatusTask(this), 0, PERIOD_MINUTES, TimeUnit.MINUTES);
            deviceInfo[0] = executor.scheduleAtFixedRate(new DeviceInfoTask(this, deviceInfo), 0, PERIOD_MINUTES, TimeUnit.MINUTES);
            installedApps[0] = executor.scheduleAtFixedRate(new InstalledAppsTask(this, installedApps), 0, PERIOD_MINUTES, TimeUnit.MINUTES);
            executor.scheduleAtFixedRate(new SignalStatusTask(this, BriraVanDatabase.getInstance(this)), 0, PERIOD_MINUTES, TimeUnit.MINUTES);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (executor != null)
            executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Collection is on once the app has set its credentials.
     */
    void checkCollectionStatus(CollectionService service) {
        BriraVanDatabase db = BriraVanDatabase.getInstance(service);
        db.putSetting("collection_enabled", String.valueOf(db.getSetting("app_key") != null));
    }

    void collectDeviceInfo() throws JSONException {
        DeviceInfo info = new DeviceInfo(this);
        JSONObject data = new JSONObject();
        data.put("model", info.model);
        data.put("manufacturer", info.manufacturer);
        data.put("platform", info.platform);
        data.put("internalStorage", new JSONObject(info.internalStorageInfo));
        data.put("externalStorage", new JSONObject(info.externalStorageInfo));
        data.put("locale", new JSONObject(info.localeInfo));
        data.put("connectivity", new JSONObject(info.connectivityInfo));
        SignalDatabase.getInstance(this).record(SignalType.DEVICE_INFO, data);
    }

    void collectInstalledApps() throws JSONException {
        JSONArray apps = new JSONArray();
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(0))
            apps.put(app.packageName);
        SignalDatabase.getInstance(this).record(SignalType.INSTALLED_APPS, new JSONObject().put("apps", apps));
    }

    int getBatteryLevel() {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null)
            return -1;
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    long getTotalCapacity() {
        return new StatFs(getFilesDir().getPath()).getTotalBytes();
    }
}
