package com.soltazo.ads;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.soltazo.BreakingNews;
import com.soltazo.util.DomainHelper;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Fetches the BN_Showcase image ad from the tablet zone list and loads it into every registered
 * tablet view.
 */
public class RefreshAdTabletTask extends AsyncTask<Void, Void, Void> {
	private String feedUrl;
	/**
	 * These URLs are static, so the latest fetch's values are shared across instances and their
	 * listeners.
	 */
	static String imageUrl;
	static String clickUrl;
	private Exception error;
	private ArrayList<String> sitezones;
	private ArrayList<String> adLocations;
	/**
	 * AdController.isTabletAdReady also reports this flag.
	 */
	public static boolean isLoading = false;

	private RefreshInterface callback;
	
	public RefreshAdTabletTask(RefreshInterface callback) {
		this.feedUrl = DomainHelper.getDomain(BreakingNews.getInstance()) + "/adzones_tablet.xml";
		sitezones = new ArrayList<String>();
		adLocations = new ArrayList<String>();		
		this.callback = callback;
	}
	
	/**
	 * Only the click and image URLs are kept. The return value is always null.
	 */
	private HashMap<String, JSONObject> fetchMoceanAd(String szAddress, String output){
		//Reset the current args
		clickUrl = null;
		imageUrl = null;
		
		// split MoceanAd site and zone so we can get the specific ad
		String beforeReplace = szAddress;
		// remove "Mocean"
		String afterReplace = beforeReplace.replace("Mocean ", "");
			
		String[] addressMapParts = afterReplace.split(": ");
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
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if(nodeList != null && nodeList.getLength() > 0) {
			if(nodeList.item(0) != null)
				clickUrl = nodeList.item((0)).getTextContent();
		}
		nodeList = null;
		try {
			nodeList = (NodeList) xPath.evaluate("//ad/img", newsFeedDoc, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if(nodeList != null && nodeList.getLength() > 0) {
			if(nodeList.item(0) != null) {				
				imageUrl = nodeList.item(0).getTextContent();
	        }			
		}
		
		nodeList = null;
		try {
			nodeList = (NodeList) xPath.evaluate("//ad/track", newsFeedDoc, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if(nodeList != null && nodeList.getLength() > 0) {
			if(nodeList.item(0) != null) {
				// the tracking URL is not used for tablet ads
	        }			
		}
        return null;
	}//end fetchMoceanAd()
	
	@Override
	protected Void doInBackground(Void... voids) {
		return loadAdZones(voids);
	}

	@Override
	protected void onPostExecute(Void result) {
		showAds(result);
	}
	
	protected Void loadAdZones(Void... voids) {
		// Pull in the Ad Zones file and retrieve the showcase ad from its Mocean Ad URL
		Document newsFeedDoc = RestClient.fetchDocument(feedUrl);		
		XPath xPath = XPathFactory.newInstance().newXPath();
		try {
			NodeList nodeListSiteZones = (NodeList)xPath.evaluate("//root/DisplayAd/Content", newsFeedDoc, XPathConstants.NODESET);
			NodeList nodeListAdLocation = (NodeList)xPath.evaluate("//root/DisplayAd/AdLocation/p", newsFeedDoc, XPathConstants.NODESET);
			// The loop runs over the location list. Each match needs a content node at the same
			// index.
			int size = nodeListAdLocation.getLength();
			for(int i=0; i < size; i++) {
				// If several entries are BN_Showcase, the last one fetched overwrites the static
				// URLs.
				if (((nodeListAdLocation.item(i)).getTextContent()).equals("BN_Showcase")) {
					String sitezone = (nodeListSiteZones.item(i)).getTextContent();
					sitezones.add(sitezone);
					String adLocation = (nodeListAdLocation.item(i)).getTextContent();
					adLocations.add(adLocation);				
					fetchMoceanAd(sitezone, adLocation);
				}				
			}
		}catch (XPathExpressionException e) {
			e.printStackTrace();
			error = e;
		}
		
		return null;
	}

	protected void showAds(Void voids) {
		if (error != null) {
			this.callback.onRefreshError(error);
			isLoading = false;
		}
		// Without an image the flag is cleared and the views keep what they had; the callback
		// still completes, so the next refresh runs.
		if (imageUrl == null) {
			isLoading = false;
			this.callback.onRefreshComplete();
		} else {
			for (ImageView imageView : AdController.getInstance().getTabletImageViews()) {
				if (imageView != null) {
			        // ImageLoader starts downloading in its constructor, so the instance is not
			        // kept.
			        new ImageLoader(imageUrl, new TabletAdImageLoadCallback(this, imageView));
			        if (clickUrl != null) {
			        	imageView.setOnClickListener(new TabletAdClickListener(this));
			        }
			        // The flag turns true here for a view that already shows a drawable, else when the
			        // image arrives (TabletAdImageLoadCallback).
			        if (imageView.getDrawable() != null) {
						isLoading = true;
			        }
				}
			}
			// This is called once after the loaders start, not after the images arrive.
			this.callback.onRefreshComplete();
		}
	}
}
