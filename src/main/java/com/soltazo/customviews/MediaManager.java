/*
 * Chooses an image address for a MediaItem and hands it to MediaLoader for drawing into a view
 * holder's ImageView or into a RemoteViews image. Photos start from getShareUrl() and videos from
 * getPosterUrl(). For photos with oembed data, pickMediaUrl may swap that address for one sized to
 * the screen type and connection speed. displayFullSize and displayWithSize both go through
 * displayMedia, which also sets the holder's icon, status text and footer visibility for each
 * mode. The static helpers give per-screen-type sizes, and getMaxImageWidth feeds the oembed
 * choice.
 */
package com.soltazo.customviews;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.soltazo.MediaLoader;
import com.soltazo.MediaLoader.MediaLoadingCompletionListener;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.items.MediaItem;
import com.soltazo.items.OembedItem;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;
import com.soltazo.util.Utils;
import android.graphics.Bitmap;

public class MediaManager {
	private final MediaLoader loader;
	private final Context context;

	public MediaManager(Context context) {
		this.context = context;
		this.loader = new MediaLoader(this.context);
	}

	/**
	 * Initializes the shared image-loader singleton with its default configuration on first use;
	 * later calls get the same instance back.
	 */
	final com.nostra13.universalimageloader.core.ImageLoader getImageLoader() {
		final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
		}

		return imageLoader;
	}

	public void loadImage(final String uri, final ImageView imageView, int placeholderResId, final MediaLoader.MediaLoadingCompletionListener completionListener) {
		loader.display(uri, 0, imageView, false, completionListener);
	}

	/**
	 * Wraps baseListener in a forwarder that also keeps a reference to this manager.
	 */
	com.nostra13.universalimageloader.core.listener.ImageLoadingListener createFullSizeListener(MediaManager.FullSizeImageLoadingListener baseListener) {
		FullSizeImageLoadingForwarder completionListener = new FullSizeImageLoadingForwarder(this, baseListener);
		return completionListener;
	}

	public static View.OnClickListener createClickListener(MediaItem mediaItem, Context context, MediaManager mediaManager, AdapterViewHolderStruct currentHolder) {
		View.OnClickListener clickListener = new VideoClickListener(mediaManager, context, mediaItem, currentHolder);
		return clickListener;
	}

	/**
	 * Phone portrait keeps 300, phone landscape gets 400, tablet portrait 580 and tablet landscape
	 * 800. pickMediaUrl compares this number with the oembed width.
	 */
	public static int getMaxImageWidth(Context context) {
		int width = 300;
		switch (Utils.getScreenType(context)) {
		case PHONE_PORTRAIT:
			break;
		case PHONE_LANDSCAPE:
			width = 400;
			break;
		case TABLET_PORTRAIT:
			width = 580;
			break;
		case TABLET_LANDSCAPE:
			width = 800;
			break;
		}
		return width;
	}

	/**
	 * Height of a collapsed media preview in dp: 180 on phones, 240 on tablets.
	 */
	public static int getPreviewHeightDp(Context context) {
		int height = 180;
		switch (Utils.getScreenType(context)) {
		case TABLET_PORTRAIT:
		case TABLET_LANDSCAPE:
			height = 240;
			break;
		}
		return height;
	}

	public static int getThumbnailWidth(Context context) {
		// Both phone types keep 100 and both tablet types get 120. Only a screen type outside
		// these four cases reaches default and gets 300.
		int width = 100;
		switch (Utils.getScreenType(context)) {
		case PHONE_PORTRAIT:
			break;
		case PHONE_LANDSCAPE:
			break;
		case TABLET_PORTRAIT:
			width = 120;
			break;
		case TABLET_LANDSCAPE:
			width = 120;
			break;
		default:
			width = 300;
		}
		return width;
	}

	/**
	 * Displays an item's media at full size in holder.
	 * @param item Item with image to load
	 * @param holder Holder to load image into
	 * @param baseListener Listener passed on to the full size load.
	 */
	public void displayFullSize(final MediaItem item, final AdapterViewHolderStruct holder, final MediaManager.FullSizeImageLoadingListener baseListener) {
		displayMedia(item, holder, MediaManager.Size.FULL, baseListener);
	}

	public void displayWithSize(final MediaItem item, final AdapterViewHolderStruct holder, final MediaManager.Size scalingMode) {
		// With no listener, a FULL load passes null on to its load task.
		displayMedia(item, holder, scalingMode, null);
	}


	public void loadPlaceholderImage(String url, ImageView target) {
		if (url == null || url.length() == 0) return;
		loader.display(url, R.drawable.placeholder, target, false, null);
		
	}
	private void displayMedia(final MediaItem item, final AdapterViewHolderStruct holder, final MediaManager.Size scalingMode, final MediaManager.FullSizeImageLoadingListener fullSizeListener) {
		String mediaType = item.getMediaType();
		String mediaURL = null;

		ImageView imageTarget = null;

		// Any media type other than photo or video leaves mediaURL null, so the method returns at
		// the check below without loading anything.
		if (mediaType.equals("photo")) {
			mediaURL = item.getShareUrl();
			if (holder != null && holder.iconImage != null) {
				holder.iconImage.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_photo_white, null));
				holder.statusText.setText(context.getResources().getString(R.string.photo_caps));
			}

		} else if (mediaType.equals("video")) {
			mediaURL = item.getPosterUrl();
			if (holder != null) {
				holder.iconImage.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_video_white, null));
			}

		}

		if (holder != null) {
			imageTarget = holder.thumbnailImage;
		}

		// A null holder always makes imageTarget null and returns here, so past this line holder
		// and its thumbnailImage are non-null.
		if (mediaURL == null || mediaURL.length() == 0 || imageTarget == null) return;

		// Photo URLs are swapped for an oembed choice only when hasOembed() is true.
		if (mediaType.equals("photo") && item.hasOembed()) {
			mediaURL = pickMediaUrl(mediaURL, item);
		}

		if (scalingMode == MediaManager.Size.FULL) {
			final String mediaURLQueue = mediaURL;
			// Posting defers the full-size load to the view's message queue, so it runs after this
			// method has returned.
			imageTarget.post(new FullSizeImageLoadTask(this, mediaURLQueue, imageTarget, fullSizeListener));

			holder.thumbnailImage.setTag(mediaURL); // tag the view with the URL being loaded

			if (holder != null) {
				holder.iconImage.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.VISIBLE);
				if (holder.footerBarLayout != null)
					holder.footerBarLayout.setVisibility(View.GONE);
			}
		}

		else if (scalingMode == MediaManager.Size.PHONE_PREVIEW) {
			if (holder != null) {
				// In preview mode the thumbnail stays hidden while the icon shows. Any change
				// after the load is left to HolderLoadingCompletionListener, which is given the
				// holder.
				holder.thumbnailImage.setVisibility(View.GONE);
				holder.iconImage.setVisibility(View.VISIBLE);
				holder.statusText.setVisibility(View.GONE);
			}
			loader.display(mediaURL, R.drawable.placeholder, imageTarget, true, new
					HolderLoadingCompletionListener(this, holder));
		}

	}

	public void displayInRemoteViews(MediaItem item, RemoteViews views, MediaManager.FullSizeImageLoadingListener listener) {
		// Uses the same choice of address as displayMedia, but loads into widget_image of the
		// RemoteViews and reports through a completion listener that wraps listener.
		String mediaType = item.getMediaType();
		String mediaURL = null;

		if (mediaType.equals("photo")) {
			mediaURL = item.getShareUrl();
			if (views != null)
				views.setImageViewResource(R.id.widget_image, R.drawable.icon_photo_white);

		} else if (mediaType.equals("video")) {
			mediaURL = item.getPosterUrl();
			views.setImageViewResource(R.id.widget_image, R.drawable.icon_video_white);

		}

		if (mediaURL == null || mediaURL.length() == 0) {
			return;
		}

		// widget_image is made visible only once an address exists; with no address the method
		// returns before this point.
		views.setViewVisibility(R.id.widget_image, View.VISIBLE);
		if (mediaType.equals("photo") && item.hasOembed()) {
			mediaURL = pickMediaUrl(mediaURL, item);
		}

		loader.displayRemote(mediaURL, R.drawable.placeholder, views, R.id.widget_image, true, new FullSizeLoadingCompletionListener(this, listener));
	}

	/**
	 * Loads an item's thumbnail image into holder.thumbnailImage.
	 * @param item Item with image to load
	 * @param holder Holder to load image into
	 */

	public void displayThumbnail(final MediaItem item, final AdapterViewHolderStruct holder) {
		// Unlike the other paths, the thumbnail starts from getPreviewUrl() for every media type
		// and tries the oembed choice whenever hasOembed() is true, not only for photos.
		String imageURL = item.getPreviewUrl();
		if (item.hasOembed()) {
			imageURL = pickMediaUrl(imageURL, item);
		}

		ImageView imageTarget = holder != null ? holder.thumbnailImage : null;
		if (imageURL == null || imageURL.length() == 0) return;

		if (holder != null) {
			// The thumbnail is hidden before loading starts. showErrorImage shows it again with
			// the broken-image drawable.
			holder.thumbnailImage.setVisibility(View.GONE);
		}

		loader.display(imageURL, R.drawable.placeholder, imageTarget, true, new ThumbnailLoadingCompletionListener(this, holder));
	}

	public void showErrorImage(final MediaItem item, final AdapterViewHolderStruct holder) {
		holder.thumbnailImage.setImageResource(R.drawable.placeholder_broken);
		holder.thumbnailImage.setVisibility(View.VISIBLE);
	}

	public void resetViewHolder(final MediaItem item, final AdapterViewHolderStruct holder) {
		// Returns a recycled holder to its pre-load look. Photo and video each get their own icon
		// and labels. Every type then gets the placeholder in a visible thumbnail, the icon and
		// footer shown, and the status text and live label hidden.
		String mediaType = item.getMediaType();

		if (mediaType.equals("photo")) {
			holder.iconImage.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_photo_white, null));
			holder.statusText.setText(context.getResources().getString(R.string.photo_caps));
			if (holder.distanceText != null)
				holder.distanceText.setText(R.string.image);

			if (holder.photoImage != null)
				holder.photoImage.setImageResource(R.drawable.image_thumbnail);

		} else if (mediaType.equals("video")) {
			holder.iconImage.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_video_white, null));
			if (holder.distanceText != null)
				holder.distanceText.setText(R.string.video_caps);

			if (holder.photoImage != null)
				holder.photoImage.setImageResource(R.drawable.icon_video_white);
		}

		holder.thumbnailImage.setImageResource(R.drawable.placeholder);
		holder.thumbnailImage.setVisibility(View.VISIBLE);
		holder.iconImage.setVisibility(View.VISIBLE);
		holder.statusText.setVisibility(View.GONE);
		if (holder.footerBarLayout != null)
			holder.footerBarLayout.setVisibility(View.VISIBLE);
		if (holder.liveLabelText != null)
			holder.liveLabelText.setVisibility(View.GONE);
	}

	public boolean hasCachedMedia(final MediaItem item) {
		// Chooses the address the same way displayMedia does, so the answer matches what a display
		// call would load. It checks the memory cache first and then the disk.
		String mediaType = item.getMediaType();
		String mediaURL = null;

		if (mediaType.equals("photo")) {
			mediaURL = item.getShareUrl();
			if (item.hasOembed()) {
				mediaURL = pickMediaUrl(mediaURL, item);
			}
		} else if (mediaType.equals("video")) {
			mediaURL = item.getPosterUrl();
		}


		if (mediaURL == null || mediaURL.length() == 0) {
			return false;
		}

		if (loader.isCached(mediaURL) || loader.isOnDisk(mediaURL)) {
			return true;
		}

		return false;
	}
	public Context getContext() {
		return context;
	}

	/**
	 * Take a max width of 400, getWidth() of 1024, getResponsiveMinWidth() of 800, and getResponsiveUrl()
	 * and getSmallUrl() both non-null. Since 400 is below 1024 and below 800, getSmallUrl() is used. If
	 * getWidth() is at most 400 or getResponsiveUrl() is null, getUrl() is used when it is non-null;
	 * otherwise the input URL is kept. getOembed() must be non-null.
	 */
	public String pickMediaUrl(String mediaURL, MediaItem item) {
		OembedItem oembed = item.getOembed();

		int screenWidth = MediaManager.getMaxImageWidth(context);
		if (screenWidth < oembed.getWidth() && oembed.getResponsiveUrl() != null) {
			// On a slow connection getSmallUrl() is chosen even when the width is within getResponsiveMinWidth().
			if ((screenWidth < oembed.getResponsiveMinWidth() || !Network.isFastConnection(context)) && oembed.getSmallUrl() != null) {
				mediaURL = oembed.getSmallUrl();

			} else {
				// For example, a tablet portrait width of 580, a getWidth() of 1024 and a
				// getResponsiveMinWidth() of 500 on a fast connection land here. So does any case
				// where getSmallUrl() is null.
				mediaURL = oembed.getResponsiveUrl();
			}
		} else if (oembed.getUrl() != null) {
			mediaURL = oembed.getUrl();
		}

		return mediaURL;
	}

	/**
	 * PHONE_PREVIEW loads through MediaLoader directly with the placeholder, while FULL loads
	 * through a task posted to the image view.
	 */
	public enum Size {
		PHONE_PREVIEW, FULL;
	}

	/**
	 * Callbacks for a full-size load: one on failure, one with the loaded bitmap (null from MediaLoader).
	 */
	public interface FullSizeImageLoadingListener {
		void onFailed();

		void onLoaded(Bitmap bmp);
	}
}
