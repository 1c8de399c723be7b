/*
 * Ad entry backed by a raw JSON object rather than a news object; its URLs are read from the JSON
 * on every call, and hasUrl depends on the click URL instead of the base item's url.
 */
package com.soltazo.items;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem extends FeedItem {

    String textUrl = null;
    String clickUrl = null;
    JSONObject json = null;

    public AdItem(JSONObject json) {
        this.json = json;
    }

    public String getTextUrl() {
        String s = getJsonString("ad_text_url");
        if(s == null || s.length() == 0) return null;
        return s;
    }

    @Override
    public boolean hasUrl() {
        return(getClickUrl() != null);
    }

    public String getClickUrl() {
        String s = getJsonString("ad_click_url");
        if(s == null || s.length() == 0) return null;
        return s;
    }
    
    /**
     * Returns null when the key is absent, because the JSONException is caught and discarded;
     * getTextUrl and getClickUrl then also turn an empty string into null.
     */
    protected String getJsonString(String key) {
        String s = null;
		try {
			s = json.getString(key);
		} catch (JSONException e) {
		}
        return s;
    }
}
