/*
 * A mutable holder of cached settings: refresh and cache limits, retries and timeout, display
 * options, user identity, feature flags, a filter, and ad interval and frequency-cap values. No
 * method derives or checks a value. Each setter stores its argument as given, and each getter
 * returns the stored field, so a field never set reads as 0, false or null. Fields are
 * independent, and setting one never changes another.
 */
package com.soltazo.model;

public class BNSettingsCache {
    /**
     * Numeric settings start at 0, and nothing here treats 0 as unset, so a reader cannot tell a
     * stored 0 from a missing value.
     */
    private int refreshInterval;
    private int cacheLimit;
    private int fontSize;
    private int retryCount;
    private int timeout;
    private int maxImageWidth;
    /**
     * String settings start as null and the setters accept null, so getLanguage, getUserId,
     * getEmail and getFilterQuery may return null.
     */
    private String region;
    private String language;
    private String userId;
    private String email;
    /**
     * Boolean flags start as false, so each feature reads as off until its setter stores true.
     */
    private boolean vibrateEnabled;
    private boolean soundEnabled;
    private boolean pushEnabled;
    private boolean darkMode;
    private boolean offlineMode;
    /**
     * Held as a long. getLastSyncTime returns 0 until setLastSyncTime is first called.
     */
    private long lastSyncTime;
    private String token;
    private int textScale;
    private int columnCount;
    private int maxItems;
    private boolean autoPlay;
    private boolean showAds;
    private boolean userTipsEnabled;
    private boolean muteTrumpAlertAvailable;
    private boolean regionSelectionEnabled;
    private boolean filterEnabled;
    private String filterQuery;
    private int adInterval;
    private int maxAdCount;
    /**
     * Ad tracking and frequency-cap settings read by AdCache. capWindow and cooldown are in
     * milliseconds.
     */
    private String impressionUrl;
    private String forecastUrl;
    /**
     * The cap values are stored separately. Nothing here ties capLimit to capWindow or rejects a
     * negative window or cooldown.
     */
    private boolean capEnabled;
    private int capWindow;
    private int capLimit;
    private int cooldown;

    /**
     * Leaves every field at its Java default; values arrive only through setters.
     */
    public BNSettingsCache() {
        super();
    }

    public void setToken(String _token) {
        this.token = _token;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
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

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getCacheLimit() {
        return cacheLimit;
    }

    public void setCacheLimit(int cacheLimit) {
        this.cacheLimit = cacheLimit;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Any int is accepted, including negative counts; callers decide what 0 means.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Stored as given, with no unit conversion or range check.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getMaxImageWidth() {
        return maxImageWidth;
    }

    /**
     * A width of 0 or less is stored like any other value.
     */
    public void setMaxImageWidth(int maxImageWidth) {
        this.maxImageWidth = maxImageWidth;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public int getTextScale() {
        return textScale;
    }

    /**
     * An int, so a fractional scale such as 1.5 cannot be held.
     */
    public void setTextScale(int textScale) {
        this.textScale = textScale;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getMaxItems() {
        return maxItems;
    }

    /**
     * No bound is applied; a value of 0 is kept as 0.
     */
    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    /**
     * Stored as text without parsing, so a null or malformed value only shows up when a reader
     * uses it.
     */
    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getForecastUrl() {
        return forecastUrl;
    }

    public void setForecastUrl(String forecastUrl) {
        this.forecastUrl = forecastUrl;
    }

    public boolean isCapEnabled() {
        return capEnabled;
    }

    public void setCapEnabled(boolean capEnabled) {
        this.capEnabled = capEnabled;
    }

    public int getCapWindow() {
        return capWindow;
    }

    public void setCapWindow(int capWindow) {
        this.capWindow = capWindow;
    }

    public int getCapLimit() {
        return capLimit;
    }

    /**
     * 0 is stored like any other limit; what it means is left to the reader.
     */
    public void setCapLimit(int capLimit) {
        this.capLimit = capLimit;
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public boolean isUserTipsEnabled() {
        return userTipsEnabled;
    }

    public void setUserTipsEnabled(boolean userTipsEnabled) {
        this.userTipsEnabled = userTipsEnabled;
    }

    public boolean isMuteTrumpAlertAvailable() {
        return muteTrumpAlertAvailable;
    }

    public void setMuteTrumpAlertAvailable(boolean muteTrumpAlertAvailable) {
        this.muteTrumpAlertAvailable = muteTrumpAlertAvailable;
    }

    public boolean isRegionSelectionEnabled() {
        return regionSelectionEnabled;
    }

    public void setRegionSelectionEnabled(boolean regionSelectionEnabled) {
        this.regionSelectionEnabled = regionSelectionEnabled;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public String getFilterQuery() {
        return filterQuery;
    }

    /**
     * Independent of filterEnabled; setting the query does not turn filtering on.
     */
    public void setFilterQuery(String filterQuery) {
        this.filterQuery = filterQuery;
    }

    public int getAdInterval() {
        return adInterval;
    }

    /**
     * No relation to maxAdCount is enforced, so interval 5 with a maximum count of 0 is stored as
     * it is.
     */
    public void setAdInterval(int adInterval) {
        this.adInterval = adInterval;
    }

    public int getMaxAdCount() {
        return maxAdCount;
    }

    public void setMaxAdCount(int maxAdCount) {
        this.maxAdCount = maxAdCount;
    }
}
