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
 * Background task that reads the ad feed, fetches the banner ad for each "BN_Banner" location,
 * then attaches its image and click handling to the top image views.
 */
public class RefreshAdTask extends AsyncTask<Void, Void, Void> {

    private RefreshInterface listener;
    private Exception error;
    private String feedUrl = DomainHelper.getDomain(BreakingNews.getContext()) + "/ad_feed.xml";
    private ArrayList<String> contents = new ArrayList<>();
    private ArrayList<String> locations = new ArrayList<>();

    /**
     * Static, so the value is shared by every task and read outside any single refresh.
     */
    public static boolean adDisplayed = false;
    static String imageUrl;
    static String clickUrl;

    public RefreshAdTask(RefreshInterface listener) {
        this.listener = listener;
    }

    private HashMap<String,JSONObject> fetchAd(String content, String location) {
        // Reset first so a node missing from this response leaves null rather than the previous
        // ad's value. With several banners, the last fetch's values remain.
        clickUrl = null;
        imageUrl = null;
        // Content is expected as "<prefix> <site>: <zone>". For example, "Mocean 12: 34" becomes
        // ["12", "34"]. Without ": " there is only one part, and no ad is fetched.
        String[] routeParts = content.replace("Mocean ","").split(": ");
        if (routeParts.length < 2) {
            return null;
        }
        Document rsp = RestClient.fetchDocument(DomainHelper.getDomain(BreakingNews.getContext()) + "/ad?key=3&site=" + routeParts[0] + "&zone=" + routeParts[1]);
        XPathFactory xPathfactory = XPathFactory.newInstance();
        XPath xpath = xPathfactory.newXPath();
        NodeList itemNodes = null;
        try {
            itemNodes =(NodeList)xpath.evaluate("//ad/url", rsp, XPathConstants.NODESET);
        } catch (XPathExpressionException e){e.printStackTrace();}
        // Only the first matching node is used.
        if (itemNodes!=null && itemNodes.getLength() > 0 && itemNodes.item(0)!=null) {
            clickUrl = itemNodes.item(0).getTextContent();
        }
        try {
            itemNodes = (NodeList)xpath.evaluate("//ad/img", rsp, XPathConstants.NODESET);
        } catch (XPathExpressionException e){e.printStackTrace(); itemNodes = null;}
        if (itemNodes!=null && itemNodes.getLength() > 0 && itemNodes.item(0)!=null) {
            imageUrl = itemNodes.item(0).getTextContent();
        }
        try {
            itemNodes =(NodeList)xpath.evaluate("//ad/track", rsp, XPathConstants.NODESET);
        } catch (XPathExpressionException e){e.printStackTrace(); itemNodes = null;}
        if (itemNodes!=null && itemNodes.getLength() > 0 && itemNodes.item(0)!=null) {
            // tracking nodes are not used
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Document rsp = RestClient.fetchDocument(feedUrl);
        XPath xpath = XPathFactory.newInstance().newXPath();
        try {
            NodeList contentNodes = (NodeList) xpath.evaluate("//root/DisplayAd/Content", rsp, XPathConstants.NODESET);
            NodeList locationNodes = (NodeList) xpath.evaluate("//root/DisplayAd/AdLocation/p", rsp, XPathConstants.NODESET);
            for(int i=0; i < locationNodes.getLength(); i++){
                String location = locationNodes.item(i).getTextContent();
                // Content and location nodes are paired by position, so content i belongs to
                // location i.
                if (location.equals("BN_Banner")) {
                    String content = contentNodes.item(i).getTextContent();
                    contents.add(content);
                    location = locationNodes.item(i).getTextContent();
                    locations.add(location);
                    fetchAd(content, location);
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void s) {
        // notify listener if exception occurred during load
        if (error!=null) {
            listener.onRefreshError(error);
            adDisplayed = false;
        }
        // make sure an image url has been loaded
        if (imageUrl == null) {
            adDisplayed = false;
            // A zone without an ad leaves the views as they are; the next refresh still runs.
            listener.onRefreshComplete();
            return;
        }
        // *** load images ***
        // add image load and click listeners for each image view grabbed from AdController
        for (ImageView image : AdController.getInstance().getTopImageViews()) {
            // A feed without a top ad view adds null, which is skipped as the tablet task does.
            if (image == null) {
                continue;
            }
            ImageLoadInterface imageLoadCallback = new AdImageLoadCallback(this,image);
            new ImageLoader(imageUrl,imageLoadCallback);
            if (clickUrl != null) {
                image.setOnClickListener(new AdClickListener(this));
            }
            // adDisplayed becomes true here if a view already holds a drawable, else when the image
            // arrives (AdImageLoadCallback).
            if (image.getDrawable() != null) {
                adDisplayed = true;
            }
        }
        // When error is set and an image URL exists, the listener gets both onRefreshError and
        // this call.
        listener.onRefreshComplete();
    }
}
