/*
 * Controls the image in a topic info dialog: it loads the topic's picture through MediaManager,
 * shows a progress bar and a tap-to-retry placeholder, and lets a tap toggle the image between a
 * default height and its full aspect-scaled height. Load results arrive in onComplete, which
 * stores the bitmap size used by the expand animation, and HeightAnimationListener writes back the
 * expanded and animating flags. onDismiss drops every view and data reference.
 */
package com.soltazo.customviews;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.soltazo.MediaLoader;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.items.OembedItem;
import com.soltazo.items.TopicItem;
import com.soltazo.util.HeightAnimation;

class TopicImageController extends MediaLoader.MediaLoadingCompletionListener implements DialogInterface.OnDismissListener,
		View.OnClickListener
{
	public TopicImageController(TopicInfoPopup popup, TopicItem topic, Context context)
	{
		this.popup = popup;
		this.topic = topic;
		this.mediaManager = new MediaManager(context);
	}

	final TopicInfoPopup popup;

	private ImageView imageView;
	private ProgressBar progressBar;
	private View placeholderView;
	private TopicItem topic;
	MediaManager mediaManager;

	/**
	 * Shared with HeightAnimationListener: expanded holds the state after the last finished
	 * animation, and animating blocks new taps while one runs.
	 */
	boolean expanded = false;
	boolean animating = false;

	private int imageHeight = 0;
	private int imageWidth = 0;

	/**
	 * Must be called with the inflated dialog before loadImage; until then the view fields are
	 * null, so visibility updates are skipped.
	 */
	public void setupDialog(Dialog dialog)
	{
		imageView = (ImageView) dialog.findViewById(R.id.image_view);
		imageView.setOnClickListener(this);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		placeholderView = dialog.findViewById(R.id.placeholder_icon);
		placeholderView.setOnClickListener(this);
		dialog.setOnDismissListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == placeholderView)
		{ // retry loading image;
			loadImage();
		}
		else
		{ // animate the size of the imageview
			// Ignored while an animation runs or before a drawable exists; otherwise it animates
			// toward the opposite of expanded.
			if (!animating && v instanceof ImageView)
			{
				ImageView iv = (ImageView) v;
				if (iv.getDrawable() != null)
				{
					iv.startAnimation(createHeightAnimation(iv, !expanded));
				}
			}
		}
	}

	private HeightAnimation createHeightAnimation(View view, boolean expand)
	{
		int to;
		// The expanded height keeps the bitmap's aspect ratio at the view's current width: a 360
		// px wide view showing a 720x480 bitmap gives 360/720*480 = 240. Math.max avoids dividing
		// by zero before any size is known, when the target works out to 0.
		if (expand)
			to = (int) (((float) view.getWidth() / Math.max(imageWidth, 1)) * imageHeight);
		else
			to = view.getResources().getDimensionPixelSize(R.dimen.default_top_image_height);

		HeightAnimation animation = new HeightAnimation(view, to);
		animation.setDuration(500L);
		animation.setInterpolator(new DecelerateInterpolator(2.0f));
		animation.setAnimationListener(new HeightAnimationListener(this, view, to, expand));
		return animation;
	}

	@Override
	public void onComplete(boolean success)
	{
		if (placeholderView != null && imageView != null)
		{
			if (!success)
			{
				placeholderView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}
			else
			{
				placeholderView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
		}
		if (imageView != null && imageView.getDrawable() != null && imageView.getDrawable() instanceof BitmapDrawable)
		{
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			Bitmap bitmap = drawable.getBitmap();

			imageHeight = bitmap.getHeight();
			imageWidth = bitmap.getWidth();
		}
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the topic's image into the image view.
	 */
	public void loadImage()
	{
		if (mediaManager == null || topic == null)
		{
			return;
		}
		if (progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		if (placeholderView != null && imageView != null)
		{
			imageView.setVisibility(View.VISIBLE);
			placeholderView.setVisibility(View.GONE);
		}

		// Topics with media load only when an oembed is present; a media object without one loads
		// nothing, and topics without media use the plain image URL.
		if (topic.getMedia() != null)
		{ //oembed

			if (topic.getMedia().hasOembed())
			{
				OembedItem oembed = topic.getMedia().getOembed();
				// first check screen width. if the device window is smaller than image, use responsively
				// sized image.
				int displayWidth = getScreenWidth(mediaManager.getContext());
				// The responsive image is used only when the screen is narrower than the oembed
				// width and a responsive URL exists: a 720 px screen with a 1200 px oembed
				// qualifies, while a 1440 px screen takes the full URL.
				if (displayWidth < oembed.getWidth() && oembed.getResponsiveUrl() != null)
				{
					// Screens below the responsive minimum width, or slow connections, prefer the
					// small URL; without one they fall through to the responsive URL.
					if (displayWidth < oembed.getResponsiveMinWidth() || !Network.isFastConnection(mediaManager.getContext()))
					{
						if (oembed.getSmallUrl() != null)
						{
							mediaManager.loadImage(oembed.getSmallUrl(), imageView, getScreenWidth(mediaManager.getContext()), this);
							return;
						}
					}
					mediaManager.loadImage(oembed.getResponsiveUrl(), imageView, getScreenWidth(mediaManager.getContext()), this);
				}
				else
				{ // else just load the no-constraints image;
					if (oembed.getUrl() != null)
					{
						mediaManager.loadImage(oembed.getUrl(), imageView, getScreenWidth(mediaManager.getContext()), this);
					}
				}
			}
		}
		else
		{ //regular arc
			mediaManager.loadImage(topic.getImageUrl(), imageView, getScreenWidth(mediaManager.getContext()), this);
		}
	}

	private int getScreenWidth(Context context)
	{
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Display.getSize exists from API 13 (HONEYCOMB_MR2); older releases use the deprecated
		// getWidth.
		int width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ? getDisplayWidth(display) : getDisplayWidthLegacy(display);
		return width;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2) private int getDisplayWidth(Display display)
	{
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}

	private int getDisplayWidthLegacy(Display display)
	{
		//noinspection deprecation
		return display.getWidth();
	}

	/**
	 * Clears the animation and click listeners and nulls the views, topic and media manager so the
	 * closed dialog is no longer referenced; a later loadImage then returns early.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (imageView != null)
		{
			imageView.clearAnimation();
			imageView.setOnClickListener(null);
			imageView = null;
		}

		if (placeholderView != null)
		{
			placeholderView.setOnClickListener(null);
			placeholderView = null;
		}

		progressBar = null;
		topic = null;
		mediaManager = null;
	}
}
