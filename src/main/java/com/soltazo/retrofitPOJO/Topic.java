/*
 * Holds one topic record, either filled by Gson from the snake_case keys in each SerializedName or
 * built by hand from an org.json JSONObject through the constructor. The constructor reads the
 * same keys in a fixed order and then turns the nested "ping_category" array into PingCategory
 * objects. Every field is a boxed type, so a value the constructor never reached stays null rather
 * than 0 or false. The getters only hand back the public fields and add no logic.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson matches each field below to the JSON key named in its SerializedName, not to the Java field
 * name, so renaming a field is safe but changing the annotation string is not.
 */
public class Topic {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("local_url")
    @Expose
    public String localUrl;
    @SerializedName("daily_count")
    @Expose
    public Integer dailyCount;
    @SerializedName("item_count")
    @Expose
    public Integer itemCount;
    @SerializedName("image_width")
    @Expose
    public Integer imageWidth;
    @SerializedName("kind")
    @Expose
    public String kind;
    @SerializedName("image_height")
    @Expose
    public Integer imageHeight;
    @SerializedName("short_permalink")
    @Expose
    public String shortPermalink;
    @SerializedName("placetype")
    @Expose
    public String placetype;
    @SerializedName("trend_rank_current")
    @Expose
    public Integer trendRankCurrent;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;
    @SerializedName("slug")
    @Expose
    public String slug;
    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("resource_uri")
    @Expose
    public String resourceUri;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("image_credit")
    @Expose
    public String imageCredit;
    @SerializedName("wikipedia_url")
    @Expose
    public String wikipediaUrl;
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("longitude")
    @Expose
    public Double longitude;
    @SerializedName("muted_by_default")
    @Expose
    public Boolean mutedByDefault;
    @SerializedName("trend_rank_last")
    @Expose
    public Integer trendRankLast;
    @SerializedName("latest_item_date")
    @Expose
    public String latestItemDate;
    @SerializedName("recent_count")
    @Expose
    public Integer recentCount;
    @SerializedName("items_resource_uri")
    @Expose
    public String itemsResourceUri;
    @SerializedName("related_topics_uri")
    @Expose
    public String relatedTopicsUri;

    @SerializedName("ping_category")
    @Expose
    public List<PingCategory> pingCategories = new ArrayList<PingCategory>();


    @SerializedName("created_on")
    @Expose
    public String createdOn;
    @SerializedName("latitude")
    @Expose
    public Double latitude;


    /**
     * Parsing runs top to bottom inside one try block. The first missing or mistyped key throws a
     * JSONException, which is caught and printed, and every field after that key keeps its prior
     * value. For example, if "kind" is absent, id, localUrl, dailyCount, itemCount and imageWidth
     * are set, while kind and everything after it stay null. No exception reaches the caller.
     */
    public Topic(JSONObject topicObject) {
        super();

        try {
            // getInt also accepts numeric strings, so "42" is read as 42, but a non-numeric value
            // throws and stops the rest of the parse.
            this.id = topicObject.getInt("id");
            this.localUrl = topicObject.getString("local_url");
            this.dailyCount = topicObject.getInt("daily_count");
            this.itemCount = topicObject.getInt("item_count");
            this.imageWidth = topicObject.getInt("image_width");
            this.kind = topicObject.getString("kind");
            this.imageHeight = topicObject.getInt("image_height");
            this.shortPermalink = topicObject.getString("short_permalink");
            this.placetype = topicObject.getString("placetype");
            this.trendRankCurrent = topicObject.getInt("trend_rank_current");
            this.name = topicObject.getString("name");
            this.imageUrl = topicObject.getString("image_url");
            this.slug = topicObject.getString("slug");
            this.active = topicObject.getBoolean("active");
            this.resourceUri = topicObject.getString("resource_uri");

            this.description = topicObject.getString("description");
            this.imageCredit = topicObject.getString("image_credit");
            this.wikipediaUrl = topicObject.getString("wikipedia_url");
            this.category = topicObject.getString("category");
            // getDouble works like getInt here: a number or a numeric string is accepted, and
            // anything else ends the parse.
            this.longitude = topicObject.getDouble("longitude");

            this.mutedByDefault = topicObject.getBoolean("muted_by_default");
            this.trendRankLast = topicObject.getInt("trend_rank_last");
            this.latestItemDate = topicObject.getString("latest_item_date");
            this.recentCount = topicObject.getInt("recent_count");
            this.itemsResourceUri = topicObject.getString("items_resource_uri");

            this.relatedTopicsUri = topicObject.getString("related_topics_uri");
            // The list is replaced here, before the array is read, so only categories parsed by
            // this call end up in it.
            this.pingCategories = new ArrayList<PingCategory>();
            this.createdOn = topicObject.getString("created_on");
            this.latitude = topicObject.getDouble("latitude");

            // This block runs after all the scalar fields are set. If element 3 of a 5-element
            // array fails, elements 0 to 2 stay in pingCategories and the last two are dropped.
            JSONArray pcArray = topicObject.getJSONArray("ping_category");
            for (int i = 0; i < pcArray.length(); i++)
                this.pingCategories.add(new PingCategory(pcArray.getJSONObject(i)));

        } catch (JSONException e) {
            // The failure is only printed. The object stays usable but only partly filled, so
            // callers must handle null fields.
            e.printStackTrace();
        }

    }

    /**
     * Each getter returns the boxed field as is, so any of them may return null for a Topic whose
     * parse stopped early.
     */
    public Integer getTrendRankCurrent() {
        return trendRankCurrent;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDailyCount() {
        return dailyCount;
    }

    public String getKind() {
        return kind;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public String getShortPermalink() {
        return shortPermalink;
    }

    public List<PingCategory> getPingCategories() {
        return pingCategories;
    }

    public String getName() {
        return name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getCategory() {
        return category;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public String getItemsResourceUri() {
        return itemsResourceUri;
    }

    public Integer getTrendRankLast() {
        return trendRankLast;
    }

    public Boolean getMutedByDefault() {
        return mutedByDefault;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getImageCredit() {
        return imageCredit;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getRecentCount() {
        return recentCount;
    }

    public String getWikipediaUrl() {
        return wikipediaUrl;
    }

    public Integer getId() {
        return id;
    }
}
