/*
 * Holds user and app preferences in memory: refresh interval, font size, region, push, sound and
 * vibration switches, cache duration, page size, token and ad display options. A new instance has
 * Java defaults (0, false, null). initDefaults fills refresh interval and cache duration from
 * integer resources and sets the page size; every other value arrives only through its setter or
 * apply method.
 */
package com.soltazo.model;

import android.content.Context;

import com.soltazo.R;

public class BNSettings {
    private int refreshInterval;
    private int fontSize;
    private String region;
    private boolean pushEnabled;
    private boolean vibrateEnabled;
    /**
     * A long, but initDefaults fills it from an int resource, so that path cannot supply a value
     * outside int range.
     */
    private long cacheDuration;
    private int pageSize;
    private boolean soundEnabled;
    private String token;
    private String bannerAdPosition;
    private boolean bannerAdShow;
    private boolean showcaseAdShow;
    private int streamAutoloadsMax;
    private boolean textAdShow;

    public BNSettings() {
        super();

    }

    /**
     * Needs a Context to read resources. Each call overwrites refreshInterval, cacheDuration and
     * pageSize and leaves every other field as it was.
     */
    public void initDefaults(Context context) {

        // Goes through the setter, while the two fields below are assigned directly.
        setRefreshInterval(context.getResources().getInteger(R.integer.refresh_interval));
        cacheDuration = context.getResources().getInteger(R.integer.default_cache_duration);
        // pageSize has no setter, so this call is the only place that changes it from 0.
        pageSize = 10;

    }
    public void setToken(String _token) {
        this.token = _token;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void applyBannerAdPosition(String bannerAdPosition) {
        this.bannerAdPosition = bannerAdPosition;
    }

    public boolean isBannerAdShow() {
        return bannerAdShow;
    }

    public void applyBannerAdShow(boolean bannerAdShow) {
        this.bannerAdShow = bannerAdShow;
    }

    public boolean isShowcaseAdShow() {
        return showcaseAdShow;
    }

    public void applyShowcaseAdShow(boolean showcaseAdShow) {
        this.showcaseAdShow = showcaseAdShow;
    }

    public int getStreamAutoloadsMax() {
        return streamAutoloadsMax;
    }

    public void applyStreamAutoloadsMax(int streamAutoloadsMax) {
        this.streamAutoloadsMax = streamAutoloadsMax;
    }

    public boolean isTextAdShow() {
        return textAdShow;
    }

    public void applyTextAdShow(boolean textAdShow) {
        this.textAdShow = textAdShow;
    }
}
