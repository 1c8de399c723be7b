/*
 * Gson fills these fields by their annotated JSON names, with one getter per field and no other
 * logic; oembed nests the per-service embeds as an Oembed object, which stays null when the key is
 * absent.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The media block of a news object (oEmbed-style fields). Only Gson fills it, so any key absent
 * from the response leaves its field null.
 */
public class Media {

    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * width and height are boxed Integers, unlike the plain ints of Oembed.Embed, so an absent
     * size is null here, and unboxing it into an int throws NullPointerException.
     */
    @SerializedName("width")
    @Expose
    public Integer width;
    @SerializedName("height")
    @Expose
    public Integer height;
    @SerializedName("thumbnail_url")
    @Expose
    public String thumbnailUrl;
    /**
     * The thumbnail sizes follow the same rule: check both for null before computing a ratio from
     * them.
     */
    @SerializedName("thumbnail_width")
    @Expose
    public Integer thumbnailWidth;
    @SerializedName("thumbnail_height")
    @Expose
    public Integer thumbnailHeight;
    @SerializedName("original_url")
    @Expose
    public String originalUrl;
    @SerializedName("author_name")
    @Expose
    public String authorName;
    @SerializedName("author_url")
    @Expose
    public String authorUrl;
    @SerializedName("provider_name")
    @Expose
    public String providerName;
    @SerializedName("html")
    @Expose
    public String html;
    @SerializedName("oembed")
    @Expose
    public Oembed oembed;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Integer getThumbnailWidth() {
        return thumbnailWidth;
    }

    public Integer getThumbnailHeight() {
        return thumbnailHeight;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getHtml() {
        return html;
    }

    /**
     * Returns the nested object as parsed, or null when the response has no "oembed" key.
     */
    public Oembed getOembed() {
        return oembed;
    }
}
