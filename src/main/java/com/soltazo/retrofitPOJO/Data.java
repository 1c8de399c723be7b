/*
 * Gson model whose fields map one-to-one to JSON keys; each field stays null when its key is
 * absent.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stream block of a live video item: its HDS and HLS URLs and its guid.
 */
public class Data {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("resource_uri")
    @Expose
    public String resourceUri;
    /**
     * hds_url and hls_url are read independently, so either can be null while the other is set.
     */
    @SerializedName("hds_url")
    @Expose
    public String hdsUrl;
    @SerializedName("guid")
    @Expose
    public String guid;
    @SerializedName("hls_url")
    @Expose
    public String hlsUrl;

    public Integer getId() {
        return id;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public String getHdsUrl() {
        return hdsUrl;
    }

    public String getGuid() {
        return guid;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }
}
