/*
 * Maps a photo entry with three sizes, large, medium and small, each described by a height, a
 * width and a URL. There is no constructor, so values come only from Gson through the
 * SerializedName keys. A key absent from the JSON leaves its field null.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwitterPhoto {

    /**
     * The large, medium and small groups each use the same three-part pattern of height, width and
     * url, distinguished only by the key prefix.
     */
    @SerializedName("large_height")
    @Expose
    public Integer largeHeight;
    @SerializedName("large_width")
    @Expose
    public Integer largeWidth;
    @SerializedName("large_url")
    @Expose
    public String largeUrl;
    @SerializedName("medium_height")
    @Expose
    public Integer mediumHeight;
    @SerializedName("medium_width")
    @Expose
    public Integer mediumWidth;
    @SerializedName("medium_url")
    @Expose
    public String mediumUrl;
    @SerializedName("small_height")
    @Expose
    public Integer smallHeight;
    @SerializedName("small_width")
    @Expose
    public Integer smallWidth;
    @SerializedName("small_url")
    @Expose
    public String smallUrl;

    /**
     * The getters return the boxed values directly. Callers must check for null before unboxing a
     * dimension into an int.
     */
    public Integer getLargeHeight() {
        return largeHeight;
    }

    public Integer getLargeWidth() {
        return largeWidth;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public Integer getMediumHeight() {
        return mediumHeight;
    }

    public Integer getMediumWidth() {
        return mediumWidth;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public Integer getSmallHeight() {
        return smallHeight;
    }

    public Integer getSmallWidth() {
        return smallWidth;
    }

    public String getSmallUrl() {
        return smallUrl;
    }
}
