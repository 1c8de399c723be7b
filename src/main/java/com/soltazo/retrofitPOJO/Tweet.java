package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The tweet block of a news object.
 */
public class Tweet {

    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("author_name")
    @Expose
    public String authorName;
    @SerializedName("author_handle")
    @Expose
    public String authorHandle;
    @SerializedName("permalink")
    @Expose
    public String permalink;
    @SerializedName("timestamp")
    @Expose
    public String timestamp;

    public String getText() {
        return text;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorHandle() {
        return authorHandle;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
