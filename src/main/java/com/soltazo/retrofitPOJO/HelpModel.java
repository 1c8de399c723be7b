/*
 * Gson reads the response's "objects" array into HelpSection entries; the list starts empty, so a
 * response without that key still yields an empty, iterable list.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The help ("about") sections, each with its articles.
 */
public class HelpModel {

    @SerializedName("objects")
    @Expose
    public List<HelpSection> sections = new ArrayList<HelpSection>();

    public List<HelpSection> getSections() {
        return sections;
    }
}
