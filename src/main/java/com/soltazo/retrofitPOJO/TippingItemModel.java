package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of tip (ping) categories.
 */
public class TippingItemModel {

    @SerializedName("objects")
    @Expose
    public List<Tip> tips = new ArrayList<Tip>();

    public List<Tip> getTips() {
        return tips;
    }

    /**
     * The same list as getTips, under the name the tipping screen reads.
     */
    public List<Tip> getItems() {
        return tips;
    }

    /**
     * One tip category. Only Gson fills it, so any key absent from the response leaves its field
     * null.
     */
    public static class Tip {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("slug")
        @Expose
        public String slug;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("symbol")
        @Expose
        public String symbol;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("resource_uri")
        @Expose
        public String resourceUri;
        @SerializedName("aliases")
        @Expose
        public List<String> aliases = new ArrayList<String>();

        public Integer getId() {
            return id;
        }

        public String getSlug() {
            return slug;
        }

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getDescription() {
            return description;
        }

        public String getResourceUri() {
            return resourceUri;
        }

        public List<String> getAliases() {
            return aliases;
        }
    }
}
