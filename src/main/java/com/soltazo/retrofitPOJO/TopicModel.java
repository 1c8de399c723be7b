/*
 * Wraps one paged list response: a "meta" block with paging values and an "objects" array of Topic
 * records. The constructor parses the two parts in separate try blocks, so a bad meta block does
 * not stop the topics from being read.
 */
package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicModel {

    @SerializedName("meta")
    @Expose
    public Meta meta;
    @SerializedName("objects")
    @Expose
    public List<Topic> topics = new ArrayList<Topic>();

    public TopicModel(JSONObject responseObject) {
        super();
        // Meta is created before the try, so getMeta never returns null, even when "meta" is
        // missing. Its values then stay unset.
        this.meta = new Meta();
        try {
            JSONObject metaObject = responseObject.getJSONObject("meta");
            this.meta.setLimit(metaObject.getInt("limit"));
            this.meta.setNext(metaObject.getString("next"));
            this.meta.setOffset(metaObject.getInt("offset"));
            this.meta.setPrevious(metaObject.getString("previous"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each Topic catches its own parse errors, so only a missing "objects" key or a non-object
        // element ends this loop. Topics added before that point are kept.
        try {


            JSONArray topicsArray = responseObject.getJSONArray("objects");
            for (int i = 0; i < topicsArray.length(); i++) {
                JSONObject topicObject = topicsArray
                        .getJSONObject(i);
                Topic topic = new Topic(topicObject);
                topics.add(topic);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public Meta getMeta() {
        return meta;
    }
}
