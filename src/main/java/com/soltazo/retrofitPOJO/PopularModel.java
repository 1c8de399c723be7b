package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the popular ("whoa") list: the popular items and, apart, the popular media items.
 * The media list is empty when the response has none.
 */
public class PopularModel {

    @SerializedName("items")
    @Expose
    public List<NewsObject> items = new ArrayList<NewsObject>();
    @SerializedName("media")
    @Expose
    public List<NewsObject> media = new ArrayList<NewsObject>();

    public List<NewsObject> getItems() {
        return items;
    }

    public List<NewsObject> getMedia() {
        return media;
    }
}
