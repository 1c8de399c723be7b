package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tip category of a topic, filled either by Gson through the annotated names or by the
 * JSONObject constructor below.
 */
public class PingCategory {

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

    /**
     * Keys are read in order, as in Topic: a missing key or wrong type stops the reading there, and
     * the fields after it keep their defaults.
     */
    public PingCategory(JSONObject categoryObject) {
        super();
        try {
            this.id = categoryObject.getInt("id");
            this.slug = categoryObject.getString("slug");
            this.name = categoryObject.getString("name");
            this.symbol = categoryObject.getString("symbol");
            this.description = categoryObject.getString("description");
            this.resourceUri = categoryObject.getString("resource_uri");

            JSONArray aliasArray = categoryObject.getJSONArray("aliases");
            for (int i = 0; i < aliasArray.length(); i++)
                this.aliases.add(aliasArray.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
