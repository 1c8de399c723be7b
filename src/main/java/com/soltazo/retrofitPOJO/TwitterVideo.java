/*
 * Maps a video entry that has three MP4 URLs (high, mid and low) and large, medium and small
 * dimension pairs, all filled by Gson from the SerializedName keys. With no constructor or logic,
 * any key missing from the response leaves its field null.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwitterVideo {

    /**
     * The URL keys use an mp4_ prefix with high, mid and low, while the dimension keys use large,
     * medium and small. The two naming schemes must be matched exactly as written.
     */
    @SerializedName("mp4_high_url")
    @Expose
    public String mp4HighUrl;
    @SerializedName("large_height")
    @Expose
    public Integer largeHeight;
    @SerializedName("large_width")
    @Expose
    public Integer largeWidth;
    @SerializedName("mp4_mid_url")
    @Expose
    public String mp4MidUrl;
    @SerializedName("medium_height")
    @Expose
    public Integer mediumHeight;
    @SerializedName("medium_width")
    @Expose
    public Integer mediumWidth;
    @SerializedName("mp4_low_url")
    @Expose
    public String mp4LowUrl;
    @SerializedName("small_height")
    @Expose
    public Integer smallHeight;
    @SerializedName("small_width")
    @Expose
    public Integer smallWidth;


    /**
     * Each getter returns its field unchanged. Integer results can be null and should be checked
     * before unboxing.
     */
    public String getMp4HighUrl() {
        return mp4HighUrl;
    }

    public Integer getLargeHeight() {
        return largeHeight;
    }

    public Integer getLargeWidth() {
        return largeWidth;
    }

    public String getMp4MidUrl() {
        return mp4MidUrl;
    }

    public Integer getMediumHeight() {
        return mediumHeight;
    }

    public Integer getMediumWidth() {
        return mediumWidth;
    }

    public String getMp4LowUrl() {
        return mp4LowUrl;
    }

    public Integer getSmallHeight() {
        return smallHeight;
    }

    public Integer getSmallWidth() {
        return smallWidth;
    }

}
