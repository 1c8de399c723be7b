/*
 * Wraps one headline's JSON object. get and getArray read a field and, when the key is missing or
 * has the wrong type, print the stack trace and throw an unchecked RuntimeException.
 */
package com.soltazo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem {
	
	public JSONObject json;
	
	public JSONArray getArray(String json_key) {
		try {
			return json.getJSONArray(json_key);
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}
	
	public String get(String json_key) {
		try {
			return json.getString(json_key);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}
	
	public NewsItem(JSONObject j) {
		json = j;
	}
}
