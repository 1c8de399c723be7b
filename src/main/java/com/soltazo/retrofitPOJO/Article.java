/*
 * Gson model of one help article, filled from JSON through the @SerializedName keys; every field
 * is public and nullable, and each getter returns its field unchanged.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One help article. Like HelpSection, its "title" and "content" are read back by name.
 */
public class Article {

    /**
     * A boxed Integer, so a missing id stays null rather than becoming 0.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("slug")
    @Expose
    public String slug;
    /**
     * Both date and updated_date are kept as the raw strings from the JSON; nothing here parses
     * them.
     */
    @SerializedName("updated_date")
    @Expose
    public String updatedDate;
    @SerializedName("resource_uri")
    @Expose
    public String resourceUri;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getSlug() {
        return slug;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getResourceUri() {
        return resourceUri;
    }
}
