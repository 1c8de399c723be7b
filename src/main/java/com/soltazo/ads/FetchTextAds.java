/*
 * Fetches text ads on a background thread. It reads /adzones.xml, pairs each Content entry with
 * the AdLocation entry at the same index, and requests one ad per pair. For each ad it caches a
 * JSON object with click, text and track URLs under the location name. The private static
 * resultCache is read only through getCachedAd, so results reach callers through that lookup once
 * the task has stored them.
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

public class FetchTextAds extends AsyncTask<Void, Void, Void> {
	private String adTextUrl, adClickUrl, adTrackUrl;
	private JSONObject adJson;
	private ArrayList<String> sitezones;
	private ArrayList<String> adLocations;
	private String feedUrl;
	/**
	 * Shared by all instances and keyed by ad location; entries are replaced, never removed.
	 */
	private static HashMap<String, JSONObject> resultCache = new HashMap<String, JSONObject>();
	
	public FetchTextAds(){
		// The feed URL is fixed at construction from the domain DomainHelper returns at that time.
		feedUrl = DomainHelper.getDomain(BreakingNews.getInstance()) + "/adzones.xml";  
		adJson = null;
		sitezones = new ArrayList<String>();
		adLocations = new ArrayList<String>();
	}
	
	private HashMap<String, JSONObject> fetchMoceanAd(String szAddress, String output){
		//Reset the current args
		adTextUrl = null;
		adClickUrl = null;
		adTrackUrl = null;
		
		// split MoceanAd site and zone so we can get the specific ad
		String beforeReplace = szAddress;
		// remove "Mocean"
		String afterReplace = beforeReplace.replace("Mocean ", "");
			
		String[] addressMapParts = afterReplace.split(": ");
		// A zone string without ": " is skipped by returning null; loadAdZones ignores the return
		// value and goes on to the next pair.
		if (addressMapParts.length < 2) {
			return null;
		}
		String mocean_site = addressMapParts[0];
		String mocean_zone = addressMapParts[1];

		// Mocean ad request URL
		String adUrl = DomainHelper.getDomain(BreakingNews.getInstance()) + "/ad?key=3&site=" + mocean_site + "&zone=" + mocean_zone;
		
		// Code to use the data fetched from the MoceanAd URL
		Document newsFeedDoc = RestClient.fetchDocument(adUrl);	
		
		XPath xPath = XPathFactory.newInstance().newXPath();
		NodeList nodeList = null;
		try {
			nodeList = (NodeList) xPath.evaluate("//ad/url", newsFeedDoc, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {}
		if(nodeList != null && nodeList.getLength() > 0) {
			if(nodeList.item(0) != null)
				adClickUrl = nodeList.item((0)).getTextContent();
		}
		//fetch ad for the "text" tag now
		nodeList = null;
		try {
			// There is no image fallback here, so an ad with no text node is not cached.
			nodeList = (NodeList) xPath.evaluate("//ad/text", newsFeedDoc, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {}
		if(nodeList != null && nodeList.getLength() > 0) {
			if(nodeList.item(0) != null)
				adTextUrl = nodeList.item(0).getTextContent();
		}
		
		nodeList = null;
		try {
			nodeList = (NodeList) xPath.evaluate("//ad/track", newsFeedDoc, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if(nodeList != null && nodeList.getLength() > 0) {
			if(nodeList.item(0) != null)
				adTrackUrl = nodeList.item(0).getTextContent();
		}
		
		// Returning before the JSON is built leaves any earlier entry for this location in place.
		// An empty text node passes this check but is left out of the object, and if the click and
		// track URLs are blank too, the empty object is not stored.
		if(adTextUrl == null) {
			return resultCache;
		}
				
		try {
			adJson = new JSONObject();
			if(adClickUrl != null && adClickUrl.trim().length() != 0)
				adJson.put("ad_click_url", adClickUrl);
			if(adTextUrl != null && adTextUrl.trim().length() != 0)
				adJson.put("ad_text_url", adTextUrl);
			if(adTrackUrl != null && adTrackUrl.trim().length() != 0)
				adJson.put("ad_track_url", adTrackUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(adJson != null && adJson.length() != 0 ) {
			resultCache.put(output, adJson);
		}
		
		return resultCache;
	}//end fetchMoceanAd
	
	@Override
	protected Void doInBackground(Void... voids) {
		return loadAdZones(voids);
	}
	
	protected Void loadAdZones(Void... voids) {
		// Pull in the Ad Zones file and retrieve data from every Mocean Ad URL, stored by ad location
		Document newsFeedDoc = RestClient.fetchDocument(feedUrl);		
		XPath xPath = XPathFactory.newInstance().newXPath();
		try {
			NodeList nodeListSiteZones = (NodeList)xPath.evaluate("//root/DisplayAd/Content", newsFeedDoc, XPathConstants.NODESET);
			NodeList nodeListAdLocation = (NodeList)xPath.evaluate("//root/DisplayAd/AdLocation/p", newsFeedDoc, XPathConstants.NODESET);
			int size = Math.min(nodeListSiteZones.getLength(), nodeListAdLocation.getLength());
			// Pairs beyond the shorter of the two node lists are skipped.
			for(int i=0; i < size; i++) {
				String sitezone = (nodeListSiteZones.item(i)).getTextContent();
				sitezones.add(sitezone);
				String adLocation = (nodeListAdLocation.item(i)).getTextContent();
				adLocations.add(adLocation);
				fetchMoceanAd(sitezone, adLocation);
			}
		}catch (XPathExpressionException e) {
			e.printStackTrace();
		}					
		
		return null;
	}
	
	/**
	 * Returns null when no ad has been cached for the location, which holds until a fetch stores
	 * one.
	 */
	public static JSONObject getCachedAd(String adLocation){
		return resultCache.get(adLocation);
	}

	@Override
	public String toString() {
		return "FetchAds [sitezones=" + sitezones + ", adLocations=" + adLocations + "]";
	}
}
