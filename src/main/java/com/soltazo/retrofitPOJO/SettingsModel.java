/*
 * Gson fills this flat record from the settings response, one field per key and one getter per
 * field, with no logic of its own; what a value means is left to the code that reads it. For each
 * key, the field type decides how absence looks. The boolean switches and int limits fall back to
 * false and 0. offlineMode, showAds, textScale, columnCount, maxItems and topicAlertLimit can
 * instead be checked for null to tell "not sent" from a sent value.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app settings that GET /api/v1/settings/android/<version>/ returns. Values read as
 * primitives are 0 or false when the response omits them; the boxed ones are null then.
 */
public class SettingsModel {

    /**
     * token and the other String fields keep the text as sent and are null when the key is absent.
     */
    @SerializedName("token")
    @Expose
    public String token;
    /**
     * A missing push_enabled key reads as false, so callers see push switched off rather than
     * unknown; the same holds for each primitive boolean below.
     */
    @SerializedName("push_enabled")
    @Expose
    public boolean pushEnabled;
    @SerializedName("sound_enabled")
    @Expose
    public boolean soundEnabled;
    @SerializedName("vibrate_enabled")
    @Expose
    public boolean vibrateEnabled;
    @SerializedName("dark_mode")
    @Expose
    public boolean darkMode;
    /**
     * font_size, like each int field here, reads 0 when absent; treat 0 as "not sent" before using
     * it as a size, count or limit.
     */
    @SerializedName("font_size")
    @Expose
    public int fontSize;
    @SerializedName("cache_limit")
    @Expose
    public int cacheLimit;
    @SerializedName("refresh_interval")
    @Expose
    public int refreshInterval;
    @SerializedName("retry_count")
    @Expose
    public int retryCount;
    @SerializedName("timeout")
    @Expose
    public int timeout;
    @SerializedName("max_image_width")
    @Expose
    public int maxImageWidth;
    /**
     * Held as a long, so a value beyond the int range, such as 3000000000, still fits; when the
     * key is absent it reads as 0.
     */
    @SerializedName("last_sync_time")
    @Expose
    public long lastSyncTime;
    @SerializedName("region")
    @Expose
    public String region;
    @SerializedName("language")
    @Expose
    public String language;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("email")
    @Expose
    public String email;
    /**
     * Boxed, so null means the key was absent, and a caller must check for it before unboxing: if
     * (getOfflineMode()) throws NullPointerException when the value is null.
     */
    @SerializedName("offline_mode")
    @Expose
    public Boolean offlineMode;
    @SerializedName("show_ads")
    @Expose
    public Boolean showAds;
    /**
     * textScale, columnCount, maxItems and topicAlertLimit are boxed as well, so each can be null
     * and needs the same check.
     */
    @SerializedName("text_scale")
    @Expose
    public Integer textScale;
    @SerializedName("column_count")
    @Expose
    public Integer columnCount;
    @SerializedName("max_items")
    @Expose
    public Integer maxItems;
    @SerializedName("topic_alert_limit")
    @Expose
    public Integer topicAlertLimit;
    @SerializedName("banner_ad_position")
    @Expose
    public String bannerAdPosition;
    /**
     * bannerAdShow, showcaseAdShow and textAdShow are separate switches from showAds; as
     * primitives they read false when absent, while showAds may be null.
     */
    @SerializedName("banner_ad_show")
    @Expose
    public boolean bannerAdShow;
    @SerializedName("showcase_ad_show")
    @Expose
    public boolean showcaseAdShow;
    @SerializedName("stream_autoloads_max")
    @Expose
    public int streamAutoloadsMax;
    @SerializedName("text_ad_show")
    @Expose
    public boolean textAdShow;
    @SerializedName("user_tips_enabled")
    @Expose
    public boolean userTipsEnabled;
    @SerializedName("mute_trump_alert_available")
    @Expose
    public boolean muteTrumpAlertAvailable;
    @SerializedName("region_selection_enabled")
    @Expose
    public boolean regionSelectionEnabled;
    @SerializedName("filter_enabled")
    @Expose
    public boolean filterEnabled;
    @SerializedName("filter_query")
    @Expose
    public String filterQuery;
    /**
     * adInterval and maxAdCount come in as ints and read 0 when absent. A caller that uses
     * adInterval as a divisor or modulus, e.g. position % 0, would get an ArithmeticException, so
     * check for 0 first.
     */
    @SerializedName("ad_interval")
    @Expose
    public int adInterval;
    @SerializedName("max_ad_count")
    @Expose
    public int maxAdCount;
    @SerializedName("impression_url")
    @Expose
    public String impressionUrl;
    @SerializedName("forecast_url")
    @Expose
    public String forecastUrl;
    /**
     * The cap fields are read independently: capEnabled sent as true with cap_window and cap_limit
     * absent leaves both at 0, so nothing here ties the flag to its limits.
     */
    @SerializedName("cap_enabled")
    @Expose
    public boolean capEnabled;
    @SerializedName("cap_window")
    @Expose
    public int capWindow;
    @SerializedName("cap_limit")
    @Expose
    public int capLimit;
    @SerializedName("cooldown")
    @Expose
    public int cooldown;

    public String getToken() {
        return token;
    }

    public boolean getPushEnabled() {
        return pushEnabled;
    }

    public boolean getSoundEnabled() {
        return soundEnabled;
    }

    public boolean getVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean getDarkMode() {
        return darkMode;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getCacheLimit() {
        return cacheLimit;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxImageWidth() {
        return maxImageWidth;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getOfflineMode() {
        return offlineMode;
    }

    public Boolean getShowAds() {
        return showAds;
    }

    public Integer getTextScale() {
        return textScale;
    }

    public Integer getColumnCount() {
        return columnCount;
    }

    public Integer getMaxItems() {
        return maxItems;
    }

    public Integer getTopicAlertLimit() {
        return topicAlertLimit;
    }

    public String getBannerAdPosition() {
        return bannerAdPosition;
    }

    public boolean getBannerAdShow() {
        return bannerAdShow;
    }

    public boolean getShowcaseAdShow() {
        return showcaseAdShow;
    }

    public int getStreamAutoloadsMax() {
        return streamAutoloadsMax;
    }

    public boolean getTextAdShow() {
        return textAdShow;
    }

    public boolean getUserTipsEnabled() {
        return userTipsEnabled;
    }

    public boolean getMuteTrumpAlertAvailable() {
        return muteTrumpAlertAvailable;
    }

    public boolean getRegionSelectionEnabled() {
        return regionSelectionEnabled;
    }

    public boolean getFilterEnabled() {
        return filterEnabled;
    }

    public String getFilterQuery() {
        return filterQuery;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public int getMaxAdCount() {
        return maxAdCount;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getForecastUrl() {
        return forecastUrl;
    }

    public boolean getCapEnabled() {
        return capEnabled;
    }

    public int getCapWindow() {
        return capWindow;
    }

    public int getCapLimit() {
        return capLimit;
    }

    public int getCooldown() {
        return cooldown;
    }
}
