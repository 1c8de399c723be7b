package com.soltazo.tabnavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.BNSettingsService;
import com.soltazo.BreakingNews;
import com.soltazo.Global;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.ads.AdCache;
import com.soltazo.ads.AdConfig;
import com.soltazo.ads.AdController;
import com.soltazo.customviews.MediaManager;
import com.soltazo.customviews.MediaManager.Size;
import com.soltazo.customviews.SetupTopicActionMenu;
import com.soltazo.items.AdFeedItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.MediaItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.OembedItem;
import com.soltazo.items.PopularItem;
import com.soltazo.items.SubheadItem;
import com.soltazo.items.TrendingTopicItem;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;
import com.soltazo.util.HeightAnimation;
import com.soltazo.util.Utils;

import java.util.ArrayList;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Base for tab feeds. It holds the feed item list, the subhead, ad slot polling state and cached
 * media sizes. Subclasses supply onFeedRefresh and openItemView and may override the empty hooks
 * below.
 */
public abstract class BaseTabFeed extends Fragment {

    protected View rootView;

    protected String feedKey = null;
    protected String secondaryKey = null;
    protected String tertiaryKey = null;
    protected String listTag = "list_tag";

    /**
     * The list of objects representing the contents of this feed.
     */
    protected ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();

    protected SubheadItem subheadItem = null;
    protected SubheadItem otherSubheadItem = null;

    protected boolean topAdShown;
    protected boolean topAdLoading = false;
    protected boolean bottomAdLoading = false;

    protected FrameLayout connectivityContainer;

    protected RecyclerView recyclerView;

    protected int sdkVersion = Build.VERSION.SDK_INT;

    protected SharedPreferenceCheck preferenceCheck = new SharedPreferenceCheck(getActivity());

    //cache the desired media height and padding
    int mediaHeightPx;

    /**
     * This and mediaHeightPx are set in u() and stay 0 until it runs. mediaHeightPx is used as the
     * minimum and collapsed media height when rows are bound.
     */
    int mediaPaddingPx;

    //track retries of top ad slot
    int topAdAttempts = 0;
    /**
     * topAdAttempts is compared against 6 before another 5 s readiness check, and topAdRetries
     * against 3 before another 12 s wait for the ad config. showTopAdSlot resets each to 0 once
     * its stage succeeds.
     */
    int topAdRetries = 0;

    //track retries of bottom ad slot
    int bottomAdAttempts = 0;
    /**
     * The bottom slot uses the same limits and resets, in showBottomAdSlot.
     */
    int bottomAdRetries = 0;

    protected int loadCount = 0;

    protected ImageView topAdImage;
    protected ImageView bottomAdImage;

    protected boolean topicsLoaded = false;
    protected boolean feedLoaded = false;

    protected SetupTopicActionMenu topicActionMenu = null;
    protected ArrayList<Integer> topicIds = new ArrayList<Integer>();

    protected LinearLayout connectivityBar = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        preferenceCheck = new SharedPreferenceCheck(getActivity());
    }

    public abstract void onFeedRefresh();

    public abstract void openItemView();

    /**
     * Event Listener for Fragment resuming activity
     */
    @Override
    public void onResume() {
        super.onResume();
        Global.analyticsTracker.trackEvent("Base Feed", "News stream resumed", "", 1);

        // Both sizes are recomputed on every call because pixel values depend on the current
        // display.
        mediaPaddingPx = Utils.dpToPx(getActivity(), 76);

        mediaHeightPx = Utils.dpToPx(getActivity(), MediaManager.getPreviewHeightDp(getActivity()));

        // Ads are only requested with a connection. Offline, topAdShown keeps its last value and
        // neither slot is touched. The image views are registered before either load starts.
        if (Network.hasAnyConnection(getActivity())) {
            topAdShown = AdConfig.getInstance().isTopAdShown();
            AdController.getInstance().addImageViews(topAdImage, bottomAdImage);
            AdController.getInstance().refreshTopAds();
            showTopAdSlot();
            if (BreakingNews.isBottomAdSupported(getActivity())) {
                AdController.getInstance().refreshTabletAds();
                showBottomAdSlot();
            }
        }

    }

    /**
     * Called when the configuration (e.g. orientation) changes
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The top slot shows only in portrait and the bottom slot only in landscape. The runnable
        // is posted with a 150 ms delay rather than run inside this callback.
        ViewUtilsRunnable slotVisibility = new ViewUtilsRunnable(this);

        new Handler().postDelayed(slotVisibility, 150);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loading flags are cleared here. Otherwise they change only through the public
        // setters.
        topAdLoading = false;
        bottomAdLoading = false;
    }

    /**
     * Show the top ad slot when it is ready
     */
    public void showTopAdSlot() {
        // Nothing is shown or rescheduled unless n() holds.
        if (isAdded()) {
            // There are two retry stages. While the ad config is not loaded, a 12 s recheck is
            // posted if topAdRetries < 3. Once it is loaded but the ad is not ready, a 5 s recheck
            // is posted if topAdAttempts < 6.
            if (AdConfig.getInstance().isEnabled()) {

                // The top slot is portrait only. In landscape, or with the top ad disabled,
                // nothing is shown or rescheduled, yet topAdRetries is still reset.
                if (AdConfig.getInstance().isTopAdEnabled() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (AdController.getInstance().isTopAdReady()) {
                        LinearLayout topAdSlot = (LinearLayout) rootView.findViewById(R.id.top_ad);
                        topAdSlot.setVisibility(View.VISIBLE);

                        // The slot slides up 140 px into place after a 2 s offset over 1.5 s, so
                        // it settles about 3.5 s after this call. fillAfter holds the final
                        // position.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 140, 0);
                        animation.setStartOffset(2000);
                        animation.setDuration(1500);
                        animation.setFillAfter(true);
                        topAdSlot.startAnimation(animation);

                        topAdAttempts = 0;
                    } else if (topAdAttempts < 6) {
                        Handler movePageAdvance = new Handler();
                        PageAdvanceRunnable advance = new PageAdvanceRunnable(this);

                        movePageAdvance.postDelayed(advance, 5000);
                    }

                }

                topAdRetries = 0;
            } else { //Load retry is needed

                if (topAdRetries < 3 && isAdded()) {
                    Handler movePageAdvance = new Handler();
                    Runnable advance = new NextPageRunnable(this);

                    movePageAdvance.postDelayed(advance, 12000);
                }

            }
        }
    }

    /**
     * Show the bottom ad slot when it is ready
     */
    public void showBottomAdSlot() {
        if (isAdded()) {
            if (AdConfig.getInstance().isEnabled()) {

                // This mirrors showTopAdSlot but is landscape only. The same 5 s and 12 s retry
                // stages use bottomAdAttempts and bottomAdRetries.
                if (AdConfig.getInstance().isBottomAdEnabled() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (AdController.getInstance().isTabletAdReady()) {
                        LinearLayout bottomAdSlot = (LinearLayout) rootView.findViewById(R.id.bottom_ad);
                        bottomAdSlot.setVisibility(View.VISIBLE);

                        // The slot starts 260 px lower, against the top slot's 140 px. Timing
                        // matches, so it also settles about 3.5 s after this call.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 260, 0);
                        animation.setStartOffset(2000);
                        animation.setDuration(1500);
                        animation.setFillAfter(true);
                        bottomAdSlot.startAnimation(animation);

                        bottomAdAttempts = 0;
                    } else if (bottomAdAttempts < 6) {
                        Handler movePageAdvance = new Handler();
                        Runnable advance = new ErrorRetryRunnable(this);

                        movePageAdvance.postDelayed(advance, 5000);
                    }

                }

                bottomAdRetries = 0;
            } else { //Load retry is needed

                if (bottomAdRetries < 3 && isAdded()) {
                    Handler movePageAdvance = new Handler();
                    Runnable advance = new ReloadRunnable(this);

                    movePageAdvance.postDelayed(advance, 12000);
                }
            }
        }
    }



    //hooks for subclasses
    public void shareTopic() {}

    public void toggleFavorite() {}

    public void toggleMute() {}

    public void onFeedError() {}

    /**
     * Get the fragment title
     * @return  String
     */
    public String getTitle() {
        return "BREAKING NEWS";
    }

    /**
     *
     * Called when the user's visibility of fragment changes
     *
     * @param isVisible : whether the tab is visible (current user-view)
     */
    public void onUserVisibilityChanged(boolean isVisible) {}


    protected void showConnectivityBanner(String message, int bgColor) {
        // Each call inflates and adds a new bar to the container.
        connectivityContainer = (FrameLayout) getActivity().findViewById(R.id.conectivity_container);

        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The bar is inflated with a null parent, so the root's XML layout params are dropped. The
        // FrameLayout params below supply them when it is added.
        connectivityBar = (LinearLayout) inflate.inflate(R.layout.connectivity_bar, null);
        connectivityBar.setBackgroundColor(bgColor);

        TextView connectivityMessage = (TextView) connectivityBar.findViewById(R.id.connectivity_message);
        connectivityMessage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Reg.otf"));
        connectivityMessage.setText(message);
        connectivityMessage.setTextColor(getResources().getColor(R.color.white));

        //hide progress spinner
        connectivityBar.findViewById(R.id.connectivity_spinner).setVisibility(View.GONE);

        //set view layout and properties
        FrameLayout.LayoutParams connectivityParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topPadding = Utils.dpToPx(getActivity(), 28);
        // The bar starts 28 dp above its slot. ConnectivityAnimation translates it down by the
        // same amount and then sets the margin to 0.
        connectivityParams.topMargin = -topPadding;

        connectivityContainer.setVisibility(View.VISIBLE);
        connectivityContainer.addView(connectivityBar, connectivityParams);

        connectivityBar.setVisibility(View.VISIBLE);

        //animation view down
        BaseTabFeed.ConnectivityAnimation connectivityAnimation = new BaseTabFeed.ConnectivityAnimation(this, connectivityBar, 800, topPadding);
        connectivityBar.startAnimation(connectivityAnimation);

    }

    protected void hideConnectivityBanner() {
        // This is a no-op unless a banner is showing. The bar is hidden, not removed from the
        // container, and both references are dropped.
        if (connectivityBar != null && connectivityContainer != null) {
            connectivityBar.setVisibility(View.GONE);
            connectivityContainer.setVisibility(View.GONE);

            connectivityBar = null;
            connectivityContainer = null;
        }
    }

    /**
     * @return the recyclerView
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Pick the best image url for the current media width
     *
     * @param imgSrc url returned when no better one is available
     * @param mediaItem
     * @return
     */
    public String pickMediaUrl(String imgSrc, MediaItem mediaItem) {

        //try to pick the best url to load
        OembedItem items = mediaItem.getOembed();
        // The widths from getMediaWidth are fixed per screen type, not measured.
        int contentMediaWidth = getMediaWidth(getActivity());

        //prefer large because we'll be loading at full-size for best quality
        if (contentMediaWidth >= items.getMediumWidth() || items.getMediumUrl() == null) {
            // Reached when the screen is at least as wide as the medium image or there is no
            // medium URL. If the large URL is also null, the caller's imgSrc comes back unchanged.
            if (items.getLargeUrl() != null) {
                imgSrc = items.getLargeUrl();
            }
            //if available image is lower resolution, pick size based on connection speed and display type
        } else {
            // && binds before ||, so medium is chosen when the screen reaches the small width on a
            // fast connection, or when there is no small URL. Medium is non-null here because the
            // first test failed. E.g. width 400, small 320, medium 640: fast gives medium,
            // otherwise small.
            if (contentMediaWidth >= items.getSmallWidth() && Network.isFastConnection(getActivity()) || items.getSmallUrl() == null) {
                imgSrc = items.getMediumUrl();
            } else {
                imgSrc = items.getSmallUrl();
            }
        }

        return imgSrc;
    }

    /**
     * Use screen type to define content width (will be used to select optimal image for media height/width)
     *
     * @return int
     */
    public static int getMediaWidth(Context context) {
        // Fixed pixel widths per screen type. Phone portrait and any type not listed get 300.
        int widthPixels = 300; //default for phone portrait

        switch (Utils.getScreenType(context)) {
            case TABLET_PORTRAIT:
                widthPixels = 580;
                break;
            case TABLET_LANDSCAPE:
                widthPixels = 800;
                break;
            case PHONE_LANDSCAPE:
                widthPixels = 400;
                break;
            default:
        }

        return widthPixels;
    }

    //BIND VIEW METHODS--------------------------------------------------------------------------------

    /**
     * Bind views for trending topic items
     *
     * @param item
     * @param row
     * @param mediaManager
     * @param type
     */
    public void bindTrendingTopic(TrendingTopicItem item, View row, MediaManager mediaManager, String type) {
        //get row viewholder without the type check
        AdapterViewHolderStruct itemRowHolder = (AdapterViewHolderStruct) row.getTag();

        //load the image/media if it's present
        if (item.getImageUrl() != null) {
            // Photos follow the autoload preference unless already cached. Other media types get a
            // placeholder, and items without an embed get the no-media image.
            MediaItem media = item.getMedia();

            if (media.getMediaType().equals("photo")) { //load photo if type photo
                //reset the media
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The preference is stored as a string. A missing key reads as "not_set" and
                // counts as on, and anything except "true" or "not_set" turns autoload off.
                String autoload = settings.getString("autoload_images", "not_set");
                boolean shouldAutoload = (autoload.equalsIgnoreCase("true") || autoload.equalsIgnoreCase("not_set"));

                itemRowHolder.overlayLayout.setVisibility(View.VISIBLE);
                // 100 is raw pixels, not dp. The size is reset on every bind because row views are
                // reused.
                itemRowHolder.overlayLayout.setMinimumHeight(100);
                itemRowHolder.thumbnailImage.getLayoutParams().height = 100;

                //load image if true, or if image is in cache
                if (shouldAutoload || mediaManager.hasCachedMedia(media)) {
                    mediaManager.displayThumbnail(media, itemRowHolder);
                } else {
                    mediaManager.resetViewHolder(media, itemRowHolder);
                }

            } else {
                mediaManager.resetViewHolder(media, itemRowHolder);
            }
        } else { //use placeholder image

            //reset the media
            itemRowHolder.overlayLayout.setVisibility(View.VISIBLE);
            itemRowHolder.overlayLayout.setMinimumHeight(100);
            itemRowHolder.thumbnailImage.getLayoutParams().height = 100;

            itemRowHolder.thumbnailImage.setImageResource(R.drawable.ic_no_media);
        }

        //load trend change image asset
        if (item.compareRankChange() >= 0) {
            // trendChange 0 shows the down arrow and 1 the up arrow. Larger values leave
            // trendImage as previously bound, and negative values hide it.
            if (itemRowHolder.badgeImage != null) {
                switch (item.compareRankChange()) {
                    case 0:
                        itemRowHolder.badgeImage.setVisibility(View.VISIBLE);
                        itemRowHolder.badgeImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_down, null));
                        break;
                    case 1:
                        itemRowHolder.badgeImage.setVisibility(View.VISIBLE);
                        itemRowHolder.badgeImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up, null));
                        break;
                }
            }
        } else if (itemRowHolder.badgeImage != null) {
            itemRowHolder.badgeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Bind views for feed item
     */
    public void bindFeedItem(final FeedItem item, final View row, final MediaManager mediaManager, final String type) {

        //set up global vars
        final AdapterViewHolderStruct rowHolder = (AdapterViewHolderStruct) row.getTag();

        //tweets show no media container
        if (item.getAuthor().equals("tweet")) {
            // Tweets never show media, even when getMedia() is set.
            rowHolder.overlayLayout.setVisibility(View.GONE);
        }
        //else if media present
        else if (item.getMedia() != null) {
            MediaItem media = item.getMedia();
            //if media is photo or video then load image
            if (media.getMediaType().equals("photo") || media.getMediaType().equals("video")) {
                //reset the media in viewholder

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Same string-valued autoload rule as in bindTrendingTopic: a missing key counts
                // as on.
                String autoload = settings.getString("autoload_images", "not_set");
                boolean shouldAutoload = (autoload.equalsIgnoreCase("true") || autoload.equalsIgnoreCase("not_set"));

                rowHolder.overlayLayout.setVisibility(View.VISIBLE);
                // The minimum height is the cached preview height, which is 0 until u() has run.
                rowHolder.overlayLayout.setMinimumHeight(mediaHeightPx);
                rowHolder.thumbnailImage.setContentDescription(item.getTitle());

                // Expanded rows load the full image and skip the preview height and click listener
                // set for collapsed rows.
                if (item.isPinned()) {
                    rowHolder.thumbnailImage.setVisibility(View.VISIBLE);
                    loadMedia(mediaManager, media, rowHolder, item, false);
                } else {
                    // Collapsed rows use the fixed preview height; the expanded height comes from
                    // animateItemHeight.
                    rowHolder.thumbnailImage.getLayoutParams().height = mediaHeightPx;
                    //autoload images in cache, or those autoload setting allows
                    if (shouldAutoload || mediaManager.hasCachedMedia(media)) {
                        mediaManager.displayWithSize(media, rowHolder, MediaManager.Size.PHONE_PREVIEW);
                    } else {
                        mediaManager.resetViewHolder(media, rowHolder);
                    }

                    //video taps open the player, other media open the item
                    if (media.getMediaType().equals("video")) {
                        // Listeners are set on every bind because the image view may belong to a
                        // recycled row.
                        rowHolder.thumbnailImage.setOnClickListener(MediaManager.createClickListener(media, getActivity(), mediaManager, rowHolder));
                    } else {
                        rowHolder.thumbnailImage.setOnClickListener(createItemClickListener(row, rowHolder, item, mediaManager, type));
                    }
                }


            } else { //hide media in this case
                rowHolder.overlayLayout.setVisibility(View.GONE);
            }

        } else { //no media, so hide container
            rowHolder.overlayLayout.setVisibility(View.GONE);
        }

    }

    private View.OnClickListener createItemClickListener(final View row, final AdapterViewHolderStruct rowHolder,
                                                         final FeedItem item, final MediaManager mediaManager,
                                                         final String type) {
        return new MediaClickListener(this, rowHolder, row, type, item, mediaManager);
    }

    void loadMedia(MediaManager mediaManager, MediaItem media, AdapterViewHolderStruct rowHolder, FeedItem item, boolean isAdItem) {
        // isAdItem is passed through to the listener unchanged; bindFeedItem always passes false.
        FullSizeImageListener imageListener = new FullSizeImageListener(this, mediaManager, media,
                                    rowHolder, item, isAdItem);

        mediaManager.displayFullSize(media, rowHolder, imageListener);
    }

    /**
     * Size the media view to the image ratio, animated if requested
     *
     */
    final void animateItemHeight(int imgWidth, int imgHeight, View mediaContainerView, FeedItem item,
                                 boolean animate, TextView linkedUrlHolder) {

        //preserve img ratio during expand
        float widthMultiplier = (float) mediaContainerView.getWidth() / imgWidth;
        // The container width keeps the image aspect ratio. E.g. container 1080 px, image 640×360:
        // 1080/640 = 1.6875, giving 607 px. A container not yet laid out (width 0) gives 0 and
        // falls back to mediaHeightPx. imgWidth must be positive.
        int targetHeight;

        if (widthMultiplier > 0) {
            targetHeight = (int) (widthMultiplier * imgHeight);
        } else {
            targetHeight = mediaHeightPx;
        }

        mediaContainerView.setVisibility(View.VISIBLE);

        //save height to feeditem (in case view is recycled)
        item.setPosition(targetHeight);

        // Only the immediate path marks the item expanded here. The animated path instead hands
        // the item to FeedAnimationListener with willExpand true.
        if (animate && Build.VERSION.SDK_INT >= 11) {
            // Any running animation is cancelled before the new one starts.
            mediaContainerView.clearAnimation();
            mediaContainerView.startAnimation(createHeightAnimation(mediaContainerView, targetHeight, item, true, linkedUrlHolder));
        } else {
            item.setPinned(true);

            mediaContainerView.getLayoutParams().height = targetHeight;
        }
    }

    HeightAnimation createHeightAnimation(final View targetView, final int targetHeight, final FeedItem item,
                                                  final boolean willExpand, final TextView linkedUrlHolder) {
        HeightAnimation heightAnimation = new HeightAnimation(targetView, targetHeight);
        // 500 ms with a deceleration factor of 2, so most of the growth happens early.
        heightAnimation.setDuration(500);
        heightAnimation.setInterpolator(new DecelerateInterpolator(2F));

        heightAnimation.setAnimationListener(new FeedAnimationListener(this, willExpand, item,
                                        linkedUrlHolder, targetView, targetHeight));

        return heightAnimation;
    }


    //FEED ITEMS METHODS-----------------------------------------------------------------------------------------

    /**
     * Save the feed/topic key (used to determine which set of content to load)
     * @param key A string value of the feed key
     */
    protected void setFeedKey(String key) {
        feedKey = key;
    }

    protected String getFeedKey() {
        // The literal text "null", in any case, is treated as no key, the same as Java null.
        // getTertiaryKey does not apply this rule.
        if (feedKey == null || feedKey.equalsIgnoreCase("null")) {
            return null;
        } else {
            return feedKey;
        }
    }

    protected void setSecondaryKey(String key) {
        secondaryKey = key;
    }

    protected String getSecondaryKey() {
        if (secondaryKey == null || secondaryKey.equalsIgnoreCase("null")) {
            return null;
        } else {
            return secondaryKey;
        }
    }

    protected void setTertiaryKey(String key) {
        tertiaryKey = key;
    }

    protected String getTertiaryKey() {
        return tertiaryKey;
    }

    /**
     * Load default key for unique feed if none exists
     *
     * @return String of feed key to be loaded by default
     */
    protected String getDefaultKey() {
        return null;
    }

    protected String joinTopicIds() {

        // The result is semicolon-separated and holds the first 80 ids only, e.g. [3, 7, 12] gives
        // "3;7;12". An empty list gives an empty string.
        String json = "";

        //don't join empty or absurd lists
        int size = Math.min(topicIds.size(), 80);

        if (size > 0) {
            //start building request-list with first topic
            StringBuilder builder = new StringBuilder(topicIds.get(0).toString());

            //add separator and next topics from array, to the determined size
            for (int i = 1; i < size; i++) {
                builder.append(";").append(topicIds.get(i));
            }

            json = builder.toString();
        }

        return json;
    }

    /**
     * Add slot for subhead display
     */
    protected void addSubhead() {
        //dont show if no connection
        if (Network.hasAnyConnection(getActivity())) {
            // Each call inserts another subhead at index 0 and replaces subheadItem. An earlier
            // one is then no longer tracked by isSubheadFirst or removeSubhead.
            subheadItem = new SubheadItem();

            subheadItem.setStartIndex(getResources().getColor(R.color.black));
            subheadItem.setEndIndex(getResources().getColor(R.color.white));
            subheadItem.setHeaderText(getResources().getString(R.string.timestamp_subhead));

            //set invisible so it's hidden until refresh completes
            subheadItem.setVisible(false);
            feedItems.add(0, subheadItem);
        }
    }

    /**
     * Return if subhead is on top/in place
     *
     * @return boolean
     */
    protected boolean isSubheadFirst() {
        // This is an identity check against the tracked subhead instance, not equals.
        return feedItems != null && feedItems.size() > 0 && subheadItem != null
                && feedItems.get(0) == subheadItem;
    }

    /**
     * Remove subhead if present
     */
    protected void removeSubhead() {
        if (feedItems != null && feedItems.size() > 0 && subheadItem != null) {
            // ArrayList.remove(Object) drops only the first equal entry.
            feedItems.remove(subheadItem);
            subheadItem = null;
        }
    }

    /**
     * Duplicates are found by URL only. An item with a null URL is never reported as contained, so
     * nextAdItem can return it again.
     */
    protected boolean containsItem(FeedItem feedItem) {
        //if this object has url, then iterate through list and return true if present
        if (feedItem.getUrl() != null) {
            //check with every item in list
            for (FeedItem item : feedItems) {
                if (feedItem.getUrl().equals(item.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * @return the adInterval
     */
    protected int getAdInterval() {
        // Uses the server setting when positive, else the resource default. It is 0 when j() is
        // null, and then markAdPositions and fillAdSlots place nothing.
        int adInterval = 0;

        if (getActivity() != null) {
            BreakingNews app = (BreakingNews) getActivity().getApplicationContext();
            BNSettingsService controllerService = app.getSettingsService();

            if (controllerService != null && controllerService.settings != null && controllerService.settings.getAdInterval() > 0) {
                adInterval = controllerService.settings.getAdInterval();
            } else {
                adInterval = getActivity().getResources().getInteger(R.integer.ad_interval);
            }
        }

        return adInterval;
    }

    /**
     * @return the maxAdCount
     */
    protected int getMaxAdCount() {
        // Same fallback order as getAdInterval. It is 0 when j() is null, and then fillAdSlots
        // places nothing.
        int adMax = 0;

        if (getActivity() != null) {
            BreakingNews app = (BreakingNews) getActivity().getApplicationContext();
            BNSettingsService controllerService = app.getSettingsService();

            if (controllerService != null && controllerService.settings != null && controllerService.settings.getMaxAdCount() > 0) {
                adMax = controllerService.settings.getMaxAdCount();
            } else {
                adMax = getActivity().getResources().getInteger(R.integer.ad_max);
            }
        }

        return adMax;

    }

    protected boolean isAutoRefreshEnabled() {

        // Off unless settings are available and enable it.
        boolean enabled = false;

        if (getActivity() != null) {
            BreakingNews app = (BreakingNews) getActivity().getApplicationContext();
            BNSettingsService controllerService = app.getSettingsService();

            if (controllerService != null && controllerService.settings != null) {
                enabled = controllerService.settings.isShowAds();
            }
        }

        return enabled;
    }

    protected String getAdUnitId() {

        // null when settings are unavailable.
        String unitId = null;

        if (getActivity() != null) {
            BreakingNews app = (BreakingNews) getActivity().getApplicationContext();
            BNSettingsService controllerService = app.getSettingsService();

            if (controllerService != null && controllerService.settings != null) {
                unitId = controllerService.settings.getFilterQuery();
            }

        }

        return unitId;
    }

    /**
     * @param topAdLoading the topAdLoading to set
     */
    public void setTopAdLoading(boolean topAdLoading) {
        this.topAdLoading = topAdLoading;
    }

    /**
     * @param bottomAdLoading the bottomAdLoading to set
     */
    public void setBottomAdLoading(boolean bottomAdLoading) {
        this.bottomAdLoading = bottomAdLoading;
    }

    /**
     * Find index for now item
     *
     */
    protected int findNowItemIndex(int startIndex) {
        if (feedItems != null) {
            // A negative startIndex is clamped to 0; -1 means no NowItem at or after it.
            for (int i = Math.max(0, startIndex); i < feedItems.size(); i++) {
                if (feedItems.get(i) instanceof NowItem) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Mark feed items where ads should appear
     */
    protected void markAdPositions() {

        //get configured or default ad interval
        int adInterval = getAdInterval();
        int adMax = getMaxAdCount();
        //count rows between ads
        int rowCount = 0;
        //track if after first ad
        boolean afterAd = false;

        // Only NowItem and PopularItem rows count toward spacing; other items neither count nor
        // reset it. The first slot goes on the row that brings the count to adInterval. Later
        // slots go where the count since the last ad exceeds adMax. E.g. adInterval 3, adMax 5:
        // rows N N N mark the third N, and the next slot lands on the sixth counted row after it.
        if (feedItems != null && adInterval > 0) {
            for (int i = 0; i < feedItems.size(); i++) {
                //if now/popular then increment the counter appropriately
                if (feedItems.get(i) instanceof NowItem || feedItems.get(i) instanceof PopularItem) {
                    rowCount++;
                } else if (feedItems.get(i) instanceof AdFeedItem
                        || feedItems.get(i).isHighlighted()) {
                    //reset after encountering an ad
                    afterAd = true;
                    rowCount = 0;
                }

                //track clusters--should be at least configured interval of cards between float items
                if (!afterAd && rowCount >= adInterval || afterAd && rowCount > adMax) {
                    int offset = findNextAdOffset(i, true);
                    // findNextAdOffset never returns a value ≥ adMax. The current row is therefore
                    // marked only when no ad or slot lies within the next adMax items.
                    if (offset < 0 || offset >= adMax) {
                        feedItems.get(i).setHighlighted(true);
                        afterAd = true;
                        rowCount = 0;
                    } else {
                        // Jumps to just before the nearby ad so the next iteration lands on it and
                        // resets the count. E.g. offset 3 advances i by 2, and the loop's i++ then
                        // reaches the ad.
                        i += Math.max(offset-1, 0);
                    }
                }
            }
        }
    }

    /**
     * Return offset of the next ad (or marked ad slot) from the start index
     *
     * @param startIndex index to start searching from
     * @param isFlexFloating whether marked ad slots count as ads
     * @return offset of the next ad within the max spacing, or -1
     */
    protected int findNextAdOffset(int startIndex, boolean isFlexFloating) {

        // Distance counts every item, not just rows, and includes startIndex itself. adMax ≤ 0
        // always yields -1, because distance 0 already reaches it.
        int adMax = getMaxAdCount();

        if (feedItems != null && feedItems.size() > 0) {

            for (int i = startIndex; i < feedItems.size(); i++) {
                int distance = i - startIndex;

                //return true with correct spacing index
                if (distance >= adMax) {
                    return -1;
                } else if (feedItems.get(i) instanceof AdFeedItem
                        || isFlexFloating && feedItems.get(i).isHighlighted()) {
                    return distance;
                }
            }
        }

        return -1;
    }

    /**
     * Insert cached ads into the feed at the configured spacing
     *
     * @return number of ads added
     */
    protected int fillAdSlots() {

        //only add as many ads as the cache holds
        int addCount = 0;
        int adInterval = getAdInterval();
        int adMax = getMaxAdCount();
        int adCount = AdCache.getInstance().getAdCount();

        // An empty cache only triggers loadAds and returns 0; nothing is placed until a later
        // call.
        if (adCount == 0) {
            AdCache.getInstance().refreshAds(this.getActivity(), null);
        } else {
            if (feedItems != null && adInterval > 0 && adMax > 0) {

                // Same spacing rules as markAdPositions, with two differences. Marked ad slots are
                // not treated as ads, and an AdFeedItem is inserted before row i instead of
                // marking that row.
                int size = feedItems.size();
                //count rows between ads
                int rowCount = 0;
                //track if after first ad
                boolean afterAd = false;

                for (int i = 0; i < size; i++) {
                    //if now/popular then increment the counter appropriately
                    if (feedItems.get(i) instanceof NowItem || feedItems.get(i) instanceof PopularItem) {
                        rowCount++;
                    } else if (feedItems.get(i) instanceof AdFeedItem) {
                        //reset after encountering an ad
                        afterAd = true;
                        rowCount = 0;
                    }

                    //track clusters--should be at least configured interval of cards between float items
                    if (!afterAd && rowCount >= adInterval || afterAd && rowCount > adMax) {

                        AdFeedItem item = nextAdItem();

                        // Stops early once the cache has no ad that is not already in the feed.
                        if (item == null) {
                            return addCount;
                        }

                        //if spacing is < minimum interval then advance to next index
                        int offset = findNextAdOffset(i, false);
                        if (offset < 0 || offset >= adMax) {
                            feedItems.add(i, item);
                            afterAd = true;
                            rowCount = 0;
                            addCount++;
                        } else {
                            i += Math.max(offset-1, 0);
                        }
                    }

                    // Never adds more ads than the cache held when this call started.
                    if (addCount >= adCount) {
                        return addCount;
                    }
                }
                return addCount;
            }
        }
        return addCount;
    }


    /**
     * Return the next available ad item from AdCache
     *
     * @return AdFeedItem
     */
    protected AdFeedItem nextAdItem() {
        // Scans the cache in order and returns the first ad whose URL is not already in the feed.
        // Returns null if all are present or the cache is empty.
        int adCount = AdCache.getInstance().getAdCount();

        for (int i = 0; i < adCount; i++) {
            AdFeedItem item = AdCache.getInstance().getAd(i, this.getActivity(), null);

            if (item != null && !this.containsItem(item)) {
                return item;
            }
        }

        return null;
    }

    protected boolean isBatterySaverMode() {
        // Only a stored "true", in any case, counts. A missing key, any other value, or a failed
        // j() or n() check gives false.
        if (getActivity() != null && isAdded()) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String batterySaving = settings.getString("battery_saver_mode", "not_set");
            return batterySaving.equalsIgnoreCase("true");
        }

        return false;
    }

    /**
     * Slides the connectivity banner down into place.
     *
     */
    public static class ConnectivityAnimation extends Animation {
    	private final int targetOffset;
    	private final View bannerView;
    	private boolean layoutDone = false;
        final BaseTabFeed owner;

    	public ConnectivityAnimation(BaseTabFeed owner, View bannerView, int durationMillis, int offset) {
    		this.owner = owner;
            this.bannerView = bannerView;
    		setDuration(durationMillis);
    		targetOffset = offset;
    	}

    	@Override
    	protected void applyTransformation(float interpolatedTime, Transformation t) {
    		super.applyTransformation(interpolatedTime, t);
    		int newOffset;

    		// Frames before the end translate the banner by targetOffset × time. The final frame
    		// instead zeroes the top margin once, so the layout replaces the translation.
    		if (interpolatedTime < 1.0f) {
    			newOffset = (int) (targetOffset * interpolatedTime);

    			t.getMatrix().setTranslate(0, newOffset);

    			bannerView.requestLayout();
    		} else {
    			if (!layoutDone) { 
    				ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams)bannerView.getLayoutParams());
    		        layoutParams.topMargin = 0;

    		        bannerView.requestLayout();
    		        layoutDone = true;
    			}
    		}
    	}
    }
}
