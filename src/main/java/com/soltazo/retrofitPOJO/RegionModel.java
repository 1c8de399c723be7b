/*
 * Gson reads the "objects" array into Regions entries, and each entry keeps the name, domain,
 * symbol and visibility flag as sent. The list starts empty, so a response without that key still
 * gives a list to iterate.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of regional sites.
 */
public class RegionModel {

    @SerializedName("objects")
    @Expose
    public List<Regions> regions = new ArrayList<Regions>();

    public List<Regions> getRegions() {
        return regions;
    }

    /**
     * One regional site: its host name, symbol and whether it is shown.
     */
    public static class Regions {

        /**
         * A primitive int, so an entry without "id" reads as 0.
         */
        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("domain")
        @Expose
        public String domain;
        @SerializedName("symbol")
        @Expose
        public String symbol;
        @SerializedName("resource_uri")
        @Expose
        public String resourceUri;
        /**
         * A primitive boolean, so an entry without "visible" (or with null) reads as false, the
         * same as one sent as hidden.
         */
        @SerializedName("visible")
        @Expose
        public boolean visible;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDomain() {
            return domain;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getResourceUri() {
            return resourceUri;
        }

        public boolean getVisible() {
            return visible;
        }
    }
}
