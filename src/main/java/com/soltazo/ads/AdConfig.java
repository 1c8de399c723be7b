/*
 * Holds the settings that the ad and notification getters read. Construction enqueues a settings
 * request to the app's domain through Retrofit, passing this instance to SettingsCallback, and
 * then installs a default BNSettings. Each getter forwards one flag or value from that object, and
 * enabled starts false.
 */
package com.soltazo.ads;

import com.soltazo.BreakingNews;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.model.BNSettings;
import com.soltazo.util.DomainHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdConfig {
	BNSettings settings;
    public boolean enabled = false;

    public AdConfig() {
        // enqueue returns without waiting, so the default settings object below exists as soon as
        // the constructor finishes; SettingsCallback handles the response later.
        fetchConfig();
        settings = new BNSettings();
    }

    public static AdConfig getInstance() {
        return AdConfigHolder.instance;
    }

    private void fetchConfig() {
        Retrofit adapter = new Retrofit.Builder().baseUrl(DomainHelper.getDomain(BreakingNews.getContext())).addConverterFactory(GsonConverterFactory.create()).build();
        RetrofitInterface api = adapter.create(RetrofitInterface.class);
        api.fetchSettings().enqueue(new SettingsCallback(this));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSettingOneEnabled() {
    	return settings.isPushEnabled();
    }

    public boolean isSettingTwoEnabled() {
        return settings.isSoundEnabled();
    }

    public boolean isSettingThreeEnabled() {
        return settings.isVibrateEnabled();
    }

    /**
     * This returns the stream_autoloads_max setting.
     */
    public int getSettingRate() {
    	return settings.getStreamAutoloadsMax();
    }

    public boolean isTopAdShown() {
        return settings.isTextAdShow();
    }

    public boolean isTopAdEnabled() {
        return settings.isBannerAdShow();
    }

    public boolean isBottomAdEnabled() {
        return settings.isShowcaseAdShow();
    }
}
