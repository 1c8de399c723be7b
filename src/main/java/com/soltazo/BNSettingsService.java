/*
 * Keeps a cached copy of server settings. refreshIfStale calls fetchSettings when nothing has
 * loaded yet or the last successful load is more than five minutes old, and does nothing while
 * fetching is true. fetchSettings runs SettingsFetchTask as an AsyncTask and can block the caller
 * for up to seven seconds. applySettings turns a SettingsModel into a BNSettingsCache through
 * parseSettings, clears the fetching flag and syncs the location_update_time preference. The two
 * getters return fixed defaults until settings exist.
 */
package com.soltazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.soltazo.model.BNSettingsCache;
import com.soltazo.retrofitPOJO.SettingsModel;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.Response;

/**
 * Settings service that retrieves settings from the server using Retrofit and caches them
 */
public class BNSettingsService {
    /**
     * Set by fetchSettings and cleared only in applySettings; while it is true, refreshIfStale
     * starts no fetch.
     */
    boolean fetching = false;
    Context context;
    private long locationUpdateTime;
    private SharedPreferences prefs = null;
    /**
     * Set only when a parse succeeds, so a failed parse leaves the previous time in place.
     */
    private Date lastFetched;
    public BNSettingsCache settings;
    /**
     * The ad settings AdCache reads; the same object as settings.
     */
    public BNSettingsCache adSettings;

    public BNSettingsService(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        settingsUrl = this.context.getResources().getString(R.string.BN_SETTINGS);
    }

    private String settingsUrl;

    public void refreshIfStale(boolean wait) {
        if (! fetching) {
            // With no successful load yet, a fetch starts regardless of age.
            if (lastFetched == null) {
                fetchSettings(wait);
            } else {
                String batterySaverMode = prefs.getString("battery_saver_mode", "not_set");
                if (batterySaverMode.equalsIgnoreCase("true")) {
                }
                Date now = new Date();
                // 300000 ms is five minutes; a load 301 seconds old is refetched, and one 299
                // seconds old is not.
                if (now.getTime() - lastFetched.getTime() > 300000) {
                    fetchSettings(wait);
                }
            }
        }
    }

    public void fetchSettings(boolean wait) {
        Global.logInfo("SettingsService: Requesting bn settings from server ...");
        // Set before the task starts, so a refreshIfStale call made meanwhile does not start a
        // second fetch.
        fetching = true;
        SettingsFetchTask task = new SettingsFetchTask(this);
        AsyncTask<Void, Void, Response<SettingsModel>> async = task.execute();
        if (wait){
            try {
                // With wait true the caller blocks for up to 7 seconds and the returned response
                // is discarded. On timeout, interruption or a task exception the trace is printed
                // and the method returns normally, while the task may still be running.
                async.get(7, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        }
    }

    void applySettings(SettingsModel settingsModel) {
        // parseSettings returns null on any failure, which also clears settings and adSettings;
        // lastFetched and offlineReadingAvailable then stay unchanged.
        settings = parseSettings(settingsModel);
        adSettings = settings;
        if (settings != null) {
            lastFetched = new Date();
            Global.offlineReadingAvailable = settings.isOfflineMode();
        }
        Global.logInfo("SettingsService: Got new settings from server!");

        fetching = false;
        // Defaults to 60 when no value is stored.
        Long currentLocationUpdateTime = prefs.getLong("location_update_time", 60);
        locationUpdateTime = currentLocationUpdateTime;
        //if we've changed our location update time...
        if (settings != null && locationUpdateTime != settings.getLastSyncTime())
        {
            // Only a differing server value is written: with 60 stored and 120 from the server,
            // 120 is stored, while the locationUpdateTime field keeps 60.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putLong("location_update_time", settings.getLastSyncTime());
            prefsEditor.apply();
        }
    }

    public int getUpdateInterval() {
        if (settings != null) {
            // Falls back to 10 until a parse succeeds or after one fails.
            return settings.getCacheLimit();
        } else {
            return 10;
        }
    }

    public boolean isEnabled() {
        if (settings != null) {
            // Reports the server's dark-mode flag, or false while no settings are loaded.
            return settings.isDarkMode();
        } else {
            return false;
        }
    }

    /**
     * Fills a new BNSettingsCache that is assigned to the settings field at once, so if a setter
     * throws, the field holds a partly filled object until applySettings replaces it. Any
     * exception, including one from a null settingsModel, is caught and logged, and the method
     * returns null.
     */
    protected BNSettingsCache parseSettings(SettingsModel settingsModel) {

        try {
            settings = new BNSettingsCache();

            settings.setToken(settingsModel.getToken());
            settings.setPushEnabled(settingsModel.getPushEnabled());
            settings.setSoundEnabled(settingsModel.getSoundEnabled());
            settings.setFontSize(settingsModel.getFontSize());
            settings.setVibrateEnabled(settingsModel.getVibrateEnabled());
            // The cache limit is the number of alert topics, read by getUpdateInterval.
            settings.setCacheLimit(settingsModel.getTopicAlertLimit());
            settings.setLastSyncTime(settingsModel.getLastSyncTime());
            settings.setRegion(settingsModel.getRegion());
            settings.setRefreshInterval(settingsModel.getRefreshInterval());
            settings.setRetryCount(settingsModel.getRetryCount());
            settings.setTimeout(settingsModel.getTimeout());
            settings.setMaxImageWidth(settingsModel.getMaxImageWidth());
            settings.setDarkMode(settingsModel.getDarkMode());
            settings.setLanguage(settingsModel.getLanguage());
            settings.setUserTipsEnabled(settingsModel.getUserTipsEnabled());
            settings.setMuteTrumpAlertAvailable(settingsModel.getMuteTrumpAlertAvailable());
            settings.setRegionSelectionEnabled(settingsModel.getRegionSelectionEnabled());
            settings.setFilterEnabled(settingsModel.getFilterEnabled());
            settings.setFilterQuery(settingsModel.getFilterQuery());
            settings.setAdInterval(settingsModel.getAdInterval());
            settings.setMaxAdCount(settingsModel.getMaxAdCount());
            settings.setImpressionUrl(settingsModel.getImpressionUrl());
            settings.setForecastUrl(settingsModel.getForecastUrl());
            settings.setCapEnabled(settingsModel.getCapEnabled());
            settings.setCapWindow(settingsModel.getCapWindow());
            settings.setCapLimit(settingsModel.getCapLimit());
            settings.setCooldown(settingsModel.getCooldown());

            // Optional values are copied only when present, so absent ones keep BNSettingsCache's
            // own defaults.
            if (settingsModel.getUserId() != null){
                settings.setUserId(settingsModel.getUserId());
            }

            if (settingsModel.getEmail() != null){
                settings.setEmail(settingsModel.getEmail());
            }

            if (settingsModel.getOfflineMode() != null){
                settings.setOfflineMode(settingsModel.getOfflineMode());
            }

            if (settingsModel.getTextScale() != null){
                settings.setTextScale(settingsModel.getTextScale());
            }

            if (settingsModel.getColumnCount() != null){
                settings.setColumnCount(settingsModel.getColumnCount());
            }

            if (settingsModel.getMaxItems() != null){
                settings.setMaxItems(settingsModel.getMaxItems());
            }

            if (settingsModel.getShowAds() != null){
                settings.setShowAds(settingsModel.getShowAds());
            }


            return settings;
        } catch (Exception e) {
            Global.logError("Cannot parse stats JSON");
            return null;
        }

    }
}
