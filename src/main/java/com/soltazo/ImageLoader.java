/*
 * Fetches a bitmap by URL on a new thread, then either sets it into an ImageView or notifies a
 * listener on the main thread. A static cache keyed by URL is shared by all instances and guarded
 * by its own lock. Each constructor starts the work at once through setup.
 */
package com.soltazo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoader implements Runnable {

	private static HashMap<String, Bitmap> img_cache = new HashMap<String, Bitmap>();
	private ImageLoadInterface ri;
	private ImageView iv;
	private String urlString;
	
	public void setup() {
		synchronized (img_cache) {
		// The cache is emptied all at once whenever it holds more than 15 bitmaps.
		if (img_cache.size() > 15) {
			img_cache.clear();
		}
		
		// A cache hit is used only in the view form; the listener form always downloads.
		if (iv != null && img_cache.containsKey(urlString)) {
			final Bitmap bm = img_cache.get(urlString);
			iv.post(new Runnable(){
				public void run(){
	    			iv.setImageBitmap(bm);
	    			iv.forceLayout();
	    			iv.postInvalidate();
	    		}
	    	});
		}
		else {
			Thread thread = new Thread(this);
			thread.start();
			
		}
		}
	}
	
	public ImageLoader(String urlString, ImageLoadInterface _ri) {
		ri = _ri;
		this.urlString = urlString;
		setup();
	}
	
	public ImageLoader(ImageView iv, String urlString) {
		this.iv = iv;
		this.urlString = urlString;
		setup();
	}
	
	@Override
	public void run() {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			URI uri = new URI(urlString);
			HttpGet method = new HttpGet(uri);
			HttpResponse response = httpClient.execute(method);
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			final Bitmap bm = BitmapFactory.decodeStream(new com.soltazo.ads.SafeSkipInputStream(inputStream));
			inputStream.close();
			
			// Only decoded bitmaps are cached.
			if (bm != null) {
				synchronized (img_cache) {
					img_cache.put(urlString, bm);
				}
			}
			
			if (ri != null) {
				// The listener touches views, so it runs on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable(){
					public void run(){
						ri.imageLoaded();
					}
				});
			} else if (iv != null) {
	    		iv.post(new Runnable(){
	    			public void run(){
	    				iv.setImageBitmap(bm);
	    				iv.forceLayout();
		    			iv.postInvalidate();
		    			// 255 restores full opacity.
		    			iv.setAlpha(255);
		    		}
		    	});
	    	}
		} catch (Exception e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
