package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a tip ping or a submitted link. Gson leaves unset fields out of the JSON it writes.
 */
public class PingObject {

    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("category")
    @Expose
    public List<String> category;
    @SerializedName("url")
    @Expose
    public String url;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
