package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging block of a list response, shared by JSONModel and TopicModel. "next" and "previous"
 * are paths on the API host, or null at either end of the list.
 */
public class Meta {

    @SerializedName("limit")
    @Expose
    public Integer limit;
    @SerializedName("next")
    @Expose
    public String next;
    @SerializedName("offset")
    @Expose
    public Integer offset;
    @SerializedName("previous")
    @Expose
    public String previous;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("live_videos")
    @Expose
    public List<NewsObject> liveVideos = new ArrayList<NewsObject>();

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public String getTitle() {
        return title;
    }

    public List<NewsObject> getLiveVideos() {
        return liveVideos;
    }
}
