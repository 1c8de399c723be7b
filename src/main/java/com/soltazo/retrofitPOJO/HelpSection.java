package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One help section. The help screen turns the sections back into JSON and reads "title",
 * "content" and "articles" from it, so those names are fixed.
 */
public class HelpSection {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("slug")
    @Expose
    public String slug;
    @SerializedName("updated_date")
    @Expose
    public String updatedDate;
    @SerializedName("resource_uri")
    @Expose
    public String resourceUri;
    @SerializedName("articles")
    @Expose
    public List<Article> articles = new ArrayList<Article>();

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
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

    public List<Article> getArticles() {
        return articles;
    }
}
