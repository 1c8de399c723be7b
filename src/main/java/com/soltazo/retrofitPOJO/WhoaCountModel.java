/*
 * Holds the single "whoas" count from a response, stored in whoaCount and null if the key is
 * absent.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WhoaCountModel {

    @SerializedName("whoas")
    @Expose
    public Integer whoaCount;

    public Integer getWhoaCount() {
        return whoaCount;
    }
}
