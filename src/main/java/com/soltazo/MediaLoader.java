package com.soltazo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.soltazo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from a soft-reference memory cache, a file cache or the network. Network loads run
 * on a pool of five threads.
 */
public class MediaLoader {
	final MemoryCache memoryCache = new MemoryCache();
	private final FileCache fileCache;
	/**
	 * Holds the last URL requested for each view. Weak keys let discarded views drop out, and the
	 * synchronized wrapper allows worker threads to read it.
	 */
	private final Map<ImageView, String> viewUrls = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor;

	final Context context;

	// default placeholder drawable resource
	int placeholderResId = 2130837771;

	public MediaLoader(Context context) {
		fileCache = new FileCache(context);
		executor = Executors.newFixedThreadPool(5);
		this.context = context;
	}

	/**
   * Fetch media and place in ImageView
   *
   * @param url URL to download
   * @param imageView Optional ImageView to set the media into
   * @param loader Optional listener notified upon completion.
   *
   * Media may either get it from the cache or a downloaded
   * async, so we use the view and the loader to defer the total
   * operation and gate on the outcome.
   *
   */

	public void display(String url, int placeholderResid, ImageView imageView,
			boolean expandableImage, MediaLoadingCompletionListener loader) {

		// This is a shared field, so every later load that reads it gets the most recent caller's
		// placeholder.
		placeholderResId = placeholderResid;

		// The view is registered before the cache check so isViewReused can tell when a later call
		// points this view at another URL.
		if (null != imageView)
			viewUrls.put(imageView, url);

		Bitmap bitmap = memoryCache.get2(url);
		if (null != bitmap) {
			if (null != imageView)
				imageView.setImageBitmap(bitmap);
			if (null != loader)
				loader.onComplete(true);

		} else {
			// On a memory miss, the view shows the placeholder until the queued task finishes.
			loadAsync(url, imageView, expandableImage, loader);
			if (null != imageView)
				imageView.setImageResource(placeholderResId);
		}
	}

	/**
	 * Fetch media without re-using the view ref. Multiple of
	 * these can be run in parallel.
	 */

	public void displayRemote(String url, int placeholderResid, RemoteViews remoteViews,
			int remoteId, boolean BlurEdges, MediaLoadingCompletionListener loader) {

		placeholderResId = placeholderResid;

		Bitmap bitmap = memoryCache.get2(url);

		// On a memory miss, a synchronous disk decode is tried before any download is queued.
		if (null == bitmap && isOnDisk(url)) {
			bitmap = loadFromDisk(url, BlurEdges, context);
		}

		if (null != bitmap) {
			if (null != remoteViews)
				remoteViews.setImageViewBitmap(remoteId, bitmap);
			if (null != loader)
				loader.onComplete(true);

		} else {
			// The remote flag is always true here, and no view is attached to the request.
			loadAsyncRemote(url, true, BlurEdges, loader);
			if (null != remoteViews)
				remoteViews.setImageViewResource(remoteId, placeholderResId);
		}
	}

	private void loadAsync(String url, ImageView imageView,
			boolean expandableImage, MediaLoadingCompletionListener loadListener) {
		ImageLoadRequest request = new ImageLoadRequest(this, url, imageView,
				expandableImage, loadListener);
		executor.submit(new ImageLoadTask(this, request));
	}

	private void loadAsyncRemote(String url, boolean remote, boolean BlurEdges,
			MediaLoadingCompletionListener loadListener) {
		ImageLoadRequest request = new ImageLoadRequest(this, url, remote, BlurEdges, loadListener);
		executor.submit(new ImageLoadTask(this, request));
	}

	/**
	 * Synchronously fetch from disk or network, downsize, and return Bitmap.
	 */
	final Bitmap downloadBitmap(String url, boolean BlurEdges, Context context) {

		File f = fileCache.getFile(url);
		boolean slowNw = !Network.isFastConnection(context);

		Bitmap bitmap = null;

		// If the cache returns no file, nothing is decoded or downloaded and the result is null.
		if (null != f) {

			// Bitmap it locally if it exists and we can decode it. Otherwise we
			// erase and re-download

			bitmap = decodeFile(f, BlurEdges, slowNw);
			if (null == bitmap) {

				// Only this URL's cached file is erased before the re-download.
				f.delete();

				try {

					URL u = new URL(url);
					HttpURLConnection cx = (HttpURLConnection) u
							.openConnection();
					try {
						// Connect and read timeouts are 30 s each.
						cx.setConnectTimeout(30000);
						cx.setReadTimeout(30000);
						cx.setInstanceFollowRedirects(true);

						InputStream streamIn = cx.getInputStream();
						try {
							OutputStream os = new FileOutputStream(f);
							try {
								Utils.copyStream(streamIn, os);
							} finally {
								os.close();
							}
						} finally {
							streamIn.close();
						}
					} finally {
						cx.disconnect();
					}
					// The bitmap is decoded from the file just written, so the copy stays on disk
					// for isOnDisk and loadFromDisk.
					bitmap = decodeFile(f, BlurEdges, slowNw);

				} catch (Exception e) {
					// Any failure, including a body that does not decode, yields null. A copy cut
					// short is erased, so no later load reads it from disk.
					e.printStackTrace();
					f.delete();
					bitmap = null;
				}
			}
		}

		return bitmap;
	}

	public Bitmap loadFromDisk(String url, boolean BlurEdges, Context context) {
		File f = fileCache.getFile(url);
		boolean slowNw = !Network.isFastConnection(context);
		Bitmap bitmap = null;

		if (null != f) {

			bitmap = decodeFile(f, BlurEdges, slowNw);
		}

		return bitmap;
	}

	public boolean isCached(String url) {
		return memoryCache.contains(url);
	}

	/**
	 * Returns true only if the file exists; it does not check that the file decodes.
	 */
	public boolean isOnDisk(String url) {
		File f = fileCache.getFile(url);
		if (null != f) {
			return (f.exists());
		}
		return false;
	}

	// Decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f, boolean RemotePhoto, boolean slowNw) {
		Bitmap bitmap = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			int scale = 1;

			// The first pass reads only the dimensions and allocates no pixel memory.
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			// Find the correct scale value. It should be the power of 2.
			if (RemotePhoto) {
				int REQUIRED_SIZE = (slowNw) ? 70 : 100;
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				// Halves while both sides stay at or above the target after halving. Example:
				// 800x600 with target 100 gives scale 4 (200x150); halving again would give 75 <
				// 100.
				while (true) {
					if ((width_tmp / 2 >= REQUIRED_SIZE)
							&& (height_tmp / 2 >= REQUIRED_SIZE)) {
						width_tmp /= 2;
						height_tmp /= 2;
						scale *= 2;
					} else {
						break;
					}
				}
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();

			// The decoder uses power-of-two sample sizes, which this loop already produces.
			o2.inSampleSize = scale;

			FileInputStream stream2 = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Check if the ImageView still points at the URL that we want to load it
	 * 
	 * @return true if this view was subsequently reloaded from a different URL
	 */

	boolean isViewReused(ImageLoadRequest r) {
		// Requests without a view, such as remote ones, never count as stale.
		if (null == r.imageView)
			return false;

		String tag = viewUrls.get(r.imageView);
		// The request is stale when the view has no recorded URL or a different one.
		return tag == null || !tag.equals(r.url);

	}

	/**
	 * onComplete(true) can run on the caller's thread when the image is already cached.
	 */
	public abstract static class MediaLoadingCompletionListener {
		public abstract void onComplete(boolean loaded);
	}

}
