package com.soltazo.retrofitPOJO;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a feed list: its meta block, its objects and the ad verticals that go with it.
 */
public class JSONModel {

    @SerializedName("meta")
    @Expose
    public Meta meta;
    @SerializedName("objects")
    @Expose
    public List<NewsObject> objects = new ArrayList<NewsObject>();
    @SerializedName("advertising_verticals")
    @Expose
    public List<Ad> advertisingVerticals = new ArrayList<Ad>();
    @SerializedName("sweeper")
    @Expose
    public JsonObject sweeper;

    public Meta getMeta() {
        return meta;
    }

    public List<NewsObject> getObjects() {
        return objects;
    }

    /**
     * The same list as getObjects, under the name the headlines feed reads.
     */
    public List<NewsObject> getResults() {
        return objects;
    }

    public List<Ad> getAdvertisingVerticals() {
        return advertisingVerticals;
    }

    /**
     * The sweeper ad as an org.json object, or null when the page has none.
     */
    public JSONObject getSweeper() {
        if (sweeper == null) {
            return null;
        }
        try {
            return new JSONObject(sweeper.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An ad vertical. Callers only turn it back into JSON text, which is the key of a cached ad:
     * the zone list of text ads names each ad location by that text, e.g. {"slug":"economy"}.
     */
    public static class Ad {
        @SerializedName("slug")
        @Expose
        public String slug;
    }
}
