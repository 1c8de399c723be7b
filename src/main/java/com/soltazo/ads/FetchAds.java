/*
 * Reads the ad-zone list from /adzones.xml on the app's domain on a background thread. For each
 * zone and location pair it requests one ad document and caches its click URL and its text URL, or
 * image URL when there is no text, as JSON keyed by location. Results land only in the static
 * resultCache shared by every instance: doInBackground returns null and no onPostExecute is
 * defined, so callers get nothing back directly. sitezones and adLocations record the pairs
 * processed, for toString.
 */
package com.soltazo.ads;

import android.os.AsyncTask;

import com.soltazo.BreakingNews;
import com.soltazo.util.DomainHelper;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class FetchAds extends AsyncTask<Void, Void, Void> {
	String adTextUrl;
	String adClickUrl;
	JSONObject adJson;
	ArrayList<JSONObject> adJsonList;
	ArrayList<String> sitezones;
	ArrayList<String> adLocations;
	
	/**
	 * Static, so entries persist across tasks, and a later fetch for the same location overwrites
	 * the earlier JSON.
	 */
	static HashMap<String, JSONObject> resultCache = new HashMap<String, JSONObject>();
	
	public FetchAds() {
		adJson = null;
		adJsonList = new ArrayList<JSONObject>();
		sitezones = new ArrayList<String>();
		adLocations = new ArrayList<String>();
	}
	
	private HashMap<String, JSONObject> fetchMoceanAd(String szAddress, String output) {

		// Reset the current args
		adTextUrl = "";
		adClickUrl = "";

		// split mocean site and zone so we can get the specific ad
		String beforeReplace = szAddress;
		// remove "Mocean"
		String afterReplace = beforeReplace.replace("Mocean ", "");

		// For example "Mocean 12: 34" becomes "12: 34", giving site "12" and zone "34". Without ":
		// " only one part exists, so reading index 1 throws ArrayIndexOutOfBoundsException, which
		// loadAdZones catches.
		String[] addressMapParts = afterReplace.split(": ");
		String mocean_site = addressMapParts[0];
		String mocean_zone = addressMapParts[1];

		// Mocean ad request URL
		String adUrl = DomainHelper.getDomain(BreakingNews.getInstance()) + "/ad?key=3&site=" + mocean_site + "&zone=" + mocean_zone;
			
		// Code to use the data fetched from the MoceanAd URL
		Document newsFeedDoc = RestClient.fetchDocument(adUrl);	
		
		XPath xPath = XPathFactory.newInstance().newXPath();
		NodeList nodeList = null;
		try {
			// Only the first matching node is used for each field.
			nodeList = (NodeList) xPath.evaluate("//ad/url", newsFeedDoc, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (nodeList != null && nodeList.getLength() > 0) {
			if (nodeList.item(0) != null) {
				adClickUrl = nodeList.item((0)).getTextContent();
			}
		}
		try {
			nodeList = (NodeList) xPath.evaluate("//ad/text", newsFeedDoc, XPathConstants.NODESET);
			// if no text fallback to image
			if (nodeList.item(0) == null) {
				nodeList = (NodeList) xPath.evaluate("//ad/img", newsFeedDoc, XPathConstants.NODESET);
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if(nodeList != null && nodeList.getLength() > 0)
		{
			if (nodeList.item(0) != null) {
				adTextUrl = nodeList.item((0)).getTextContent();
			}
		}
		
		try {
			adJson = new JSONObject();
			if (adClickUrl != null && adClickUrl.trim().length() != 0) {
				adJson.put("ad_click_url", adClickUrl);
			}
			if (adTextUrl != null && adTextUrl.trim().length() != 0) {
				adJson.put("ad_text_url", adTextUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An ad with neither URL builds an empty object, which is not stored, so any earlier entry
		// for this location stays.
		if (adJson != null && adJson.length() != 0) {
			resultCache.put(output, adJson);
		}
		// The whole shared map is returned; loadAdZones ignores it.
		return resultCache;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return loadAdZones(voids);
	}	
	protected Void loadAdZones(Void... voids) {
		// Pull in the Ad Zones file
		String adZoneUrl = DomainHelper.getDomain(BreakingNews.getInstance()) + "/adzones.xml";		
		
		// Retrieve data from every Mocean Ad URL and store it by ad location
		if(RestClient.fetchDocument(adZoneUrl) != null)
		{
			Document newsFeedDoc = RestClient.fetchDocument(adZoneUrl);		
			XPath xPath = XPathFactory.newInstance().newXPath();
			try {
				NodeList nodeListSiteZones = (NodeList)xPath.evaluate("//root/DisplayAd/Content", newsFeedDoc, XPathConstants.NODESET);
				NodeList nodeListAdLocation = (NodeList)xPath.evaluate("//root/DisplayAd/AdLocation/p", newsFeedDoc, XPathConstants.NODESET);
				int size = Math.min(nodeListSiteZones.getLength(), nodeListAdLocation.getLength());
				// Zones and locations are paired by index; content nodes past the last AdLocation
				// entry are skipped.
				for(int i=0; i < size; i++) {
					String sitezone = (nodeListSiteZones.item(i)).getTextContent();
					sitezones.add(sitezone);
					String adLocation = (nodeListAdLocation.item(i)).getTextContent();
					adLocations.add(adLocation);
					// Each ad request runs synchronously on this background thread, one after
					// another.
					fetchMoceanAd(sitezone, adLocation);
				}
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}			
		}
		return null;
	}

	@Override
	public String toString() {
		return "FetchAds [sitezones=" + sitezones + ", adLocations=" + adLocations + "]";
	}
}
