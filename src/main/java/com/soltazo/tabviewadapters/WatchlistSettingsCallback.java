package com.soltazo.tabviewadapters;

import android.content.SharedPreferences;

import com.soltazo.controls.WatchlistPopup;
import com.soltazo.model.BNSettings;
import com.soltazo.retrofitPOJO.SettingsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for settings requests made when subscribing to a topic.
 * If the remote settings response is successful, check the current alert topic count against the
 * server-provided limit. If the topic count is under the limit, subscribe to the topic silently.
 * Otherwise show the watchlist popup, unless notifications are set to anything but "not_set" or "true".
 */
class WatchlistSettingsCallback implements Callback<SettingsModel> {
    /**
     * The context, stored topic count, notification setting, preferences and topic-id map are all
     * read through this adapter.
     */
    final WatchlistCustomAdapter adapter;
    final String key;

    WatchlistSettingsCallback(WatchlistCustomAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
    }

    @Override
    public void onResponse(Call<SettingsModel> call, Response<SettingsModel> response) {
        if (response.isSuccessful()) {
            BNSettings settings = new BNSettings();
            // Defaults are loaded first so getRefreshInterval returns a value even when the
            // response carries no limit.
            settings.initDefaults(adapter.context);

            // we got a good server response, so use the server's topic limit and show dialog if needed
            long topicLimit = settings.getRefreshInterval();
            if (response.body().getTopicAlertLimit() != null) {
                topicLimit = response.body().getTopicAlertLimit();
            }

            // The comparison is inclusive: with a limit of 10 and 10 topics already stored, the
            // popup is shown instead of an eleventh silent subscribe.
            if (adapter.countStoredTopics() >= topicLimit) {
                // At the limit, any setting other than "not_set" or "true" (any case) does nothing
                // at all, neither popup nor subscribe.
                if (adapter.notificationsSetting.equalsIgnoreCase("not_set") ||
                        adapter.notificationsSetting.equalsIgnoreCase("true")) {
                    // we hit the topic threshold, show dialog
                    new WatchlistPopup(adapter.context, key, adapter.topicIdsByName.get(key));
                }
            } else {
                // we didn't hit the topic limit - silently subscribe
                SharedPreferences.Editor editor = adapter.alertPrefs.edit();
                // The stored value is the topic id looked up by name.
                editor.putInt(key, adapter.topicIdsByName.get(key));
                editor.apply();
            }
        }
    }

    @Override
    public void onFailure(Call<SettingsModel> call, Throwable t) {

    }
}
