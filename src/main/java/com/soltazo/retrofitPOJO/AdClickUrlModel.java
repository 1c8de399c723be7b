package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the "click_url" value; null when the response omits it.
 */
public class AdClickUrlModel {

    @SerializedName("click_url")
    @Expose
    public String clickUrl;

    public String getClickUrl() {
        return clickUrl;
    }
}
