/*
 * In the background, requests the server's /ad endpoint for the site and zone held in
 * GlobalVals.site_zone, reads the img, url and track texts from the XML into static fields, and
 * requests the track URL. Afterwards, on the main thread, it passes any exception to the delegate.
 * Otherwise it downloads the image, and once that arrives it loads the image into the delegate's
 * ad view, fades it in over 500 ms, sets a click handler that opens the click URL, and calls
 * onDoneRefreshing.
 */
package com.soltazo;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.IOException;

import com.soltazo.util.DomainHelper;

import org.apache.http.client.ClientProtocolException;
import com.soltazo.util.DomainHelper;

import org.apache.http.client.HttpClient;
import com.soltazo.util.DomainHelper;

import org.apache.http.client.methods.HttpGet;
import com.soltazo.util.DomainHelper;

import org.apache.http.impl.client.DefaultHttpClient;
import org.dom4j.Document;
import org.dom4j.Element;

public class RefreshAdTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Static and shared by all tasks; the click listener reads ad_click_url when clicked, so the
	 * last task to run decides where any ad view leads.
	 */
	public static String ad_img_url;
	public static String ad_click_url;
	public static String ad_track_url;
	/**
	 * Set by any failing step; onPostExecute uses it to choose between onError and showing the ad.
	 */
	private Exception _exception;
    private RefreshInterface _delegate;
	
	public RefreshAdTask(RefreshInterface ri) {
		this._delegate = ri;
	}
	
	@Override
	protected Void doInBackground(Void... v) {
		try {
			String site_zone[] = GlobalVals.site_zone;
			
			Document mOcean_ad_xml = RestClient.
			connectAndGetXML(
				DomainHelper.getDomain(BreakingNews.getContext()) + "/ad" + 
				"?key=3&site=" + site_zone[0] + "&zone=" + site_zone[1]
			);

			// get(0) throws when an element is missing; the outer catch turns that into
			// _exception.
			String image_url = ((Element)mOcean_ad_xml.selectNodes("//ad/img").get(0)).getText();
			String ad_url = ((Element)mOcean_ad_xml.selectNodes("//ad/url").get(0)).getText();
			String track_url = ((Element)mOcean_ad_xml.selectNodes("//ad/track").get(0)).getText();

			ad_img_url = image_url;
			ad_click_url = ad_url;
			ad_track_url = track_url;
			
			// The track request runs only for a non-empty URL. Its failure is recorded in
			// _exception, so the delegate gets onError and the ad is not shown, even though the
			// static fields were already set.
			if (ad_track_url != null && ad_track_url.length() != 0) {
				HttpGet httpget = new HttpGet(ad_track_url); 
				HttpClient httpclient = new DefaultHttpClient();
				
				try {
					httpclient.execute(httpget);
				} catch (ClientProtocolException e) {
					_exception = e;
					e.printStackTrace();
				} catch (IOException e) {
					_exception = e;
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				
			}
		} catch(Exception e) {
			_exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		if (_exception != null) {
			_delegate.onError(_exception);
		}
		else {
			// This first loader only downloads and caches the image; the listener then fills the
			// view.
			new ImageLoader(ad_img_url, new ImageLoadInterface() {
				public void imageLoaded() {
					
					final ImageView _ad_view = _delegate.getAdView();
					final AlphaAnimation myFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
					
					myFadeInAnimation.setDuration(500);
					// The first download normally put the bitmap in the shared cache, so this
					// loader usually posts it to the view without fetching it again.
					new ImageLoader(_ad_view, ad_img_url);
					
					myFadeInAnimation.setStartTime(System.currentTimeMillis());
					
					_ad_view.setAnimation(myFadeInAnimation);
					myFadeInAnimation.startNow();
					
					_ad_view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.parse(ad_click_url));
							// Opens ad_click_url in whatever app handles a VIEW intent for it.
							BreakingNews.getInstance().startActivity(intent);
						}
					});
					
					_delegate.onDoneRefreshing();

				}
			});
		}
	}		
}
