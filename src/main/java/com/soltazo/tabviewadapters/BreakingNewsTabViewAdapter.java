/*
 * Turns a shared list of feed items into RecyclerView rows for a tab. getItemViewType maps each
 * item's class to an integer type. onCreateViewHolder inflates the layout for that type and wraps
 * it in a holder that caches its child views, and onBindViewHolder casts the holder and item back
 * and hands them to a bind method. Story rows pass through text style, a color level, topic
 * buttons, media, body links, source label and location in a fixed order. Topic state comes from
 * three preference files checked on every bind, and several holder constructors read the view the
 * adapter most recently inflated.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.ads.AdCache;
import com.soltazo.customviews.InternalURLSpan;
import com.soltazo.customviews.MediaManager;
import com.soltazo.fuzzydates.EnglishMessages;
import com.soltazo.fuzzydates.FuzzyDateFormatter;
import com.soltazo.items.AdFeedItem;
import com.soltazo.items.AdItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.FooterItem;
import com.soltazo.items.HeaderItem;
import com.soltazo.items.LiveVideoItem;
import com.soltazo.items.LoadMoreItem;
import com.soltazo.items.MuteItem;
import com.soltazo.items.PermalinkItem;
import com.soltazo.items.PermalinkPingItem;
import com.soltazo.items.PingItem;
import com.soltazo.items.PopularItem;
import com.soltazo.items.SubheadItem;
import com.soltazo.items.TopicGroupItem;
import com.soltazo.items.TopicItem;
import com.soltazo.items.TopicPushItem;
import com.soltazo.items.TrendingTopicItem;
import com.soltazo.model.BNTweetCache;
import com.soltazo.tabnavigation.BaseTabFeed;
import com.soltazo.tabnavigation.TabNearby;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.widget.LinearLayout;
import com.soltazo.R;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.soltazo.controls.WhoaController;
import com.soltazo.customviews.TimeAgoView;
import android.widget.FrameLayout;
import android.widget.Button;
import com.soltazo.customviews.TintableImageView;

/**
 * Adapter that facilitates populating our tab content views with alerts/upcoming items/related
 * items.
 */
public class BreakingNewsTabViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String[] linkRegexes = new String[]
            {"([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])", "#[\\w]+",
                    "@[\\w]+"};
    /**
     * Compiled forms of linkRegexes, index for index, filled in the constructor; bindLinks applies
     * them in this order, URLs first.
     */
    private final Pattern[] linkPatterns = new Pattern[linkRegexes.length];
    protected final String tabViewTag = "tabView";
    protected final String subViewTag = "subView";
    protected final String whoaViewTag = "whoaView";
    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Most recently inflated row view. onCreateViewHolder assigns it before building a holder,
     * because several holder constructors look up statusText through this field instead of through
     * their own view argument, so the two must be the same view at that moment.
     */
    protected View inflatedView;
    /**
     * The list the adapter displays. The constructor keeps the caller's reference, so the caller's
     * changes and clearItems both act on this same list.
     */
    protected final ArrayList<FeedItem> items;
    /**
     * Footer row view, assigned in onCreateViewHolder just before FooterViewHolder is built; that
     * constructor finds its children through this field.
     */
    protected View footerView;
    /**
     * Preference files keyed by topic name; the bind code only checks whether a topic key is
     * present, never its value. alertPrefs and favoritedPrefs choose the follow button's text and
     * color, and mutedPrefs the save button's color.
     */
    protected final SharedPreferences alertPrefs;
    protected final SharedPreferences mutedPrefs;
    protected final SharedPreferences favoritedPrefs;
    protected final SharedPreferenceCheck prefCheck;
    protected final Typeface regularFont;
    protected final Typeface boldFont;
    protected final Typeface italicFont;
    protected final Typeface glyphFont;
    protected final BaseTabFeed feed;
    protected final MediaManager mediaManager;
    /**
     * Read once in the constructor from the default preferences, with "not_set" when the key is
     * absent, so later changes to the setting are not seen by this adapter; notificationsSupported
     * follows the same rule.
     */
    String browserOption;
    protected String notificationsSupported;
    /**
     * Radius in meters used by bindLocation. The starting value is 100 × 1609.34, the same as the
     * "100" mile default in updateGeoRadius, which the constructor calls anyway.
     */
    private float geoRadiusMeters = 160934.0F;

    /**
     * Loads four typefaces from assets, compiles the link patterns, stores the feed and reads
     * settings. updateGeoRadius runs last, after context is assigned, since it reads preferences
     * through that field.
     */
    protected BreakingNewsTabViewAdapter(Context context, BaseTabFeed feed,
            ArrayList<FeedItem> items) {
        this.context = context;
        this.mediaManager = new MediaManager(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.alertPrefs = context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
        this.mutedPrefs = context.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
        this.favoritedPrefs = context.getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);
        this.prefCheck = new SharedPreferenceCheck(context);
        // Each typeface is created from its asset file once per adapter and then shared by every
        // holder this adapter builds.
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Bold.otf");
        italicFont = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-RegIt.otf");
        glyphFont = Typeface.createFromAsset(context.getAssets(), "glyph/breakingnews.3.0.ttf");

        // One Pattern per regex, compiled here so bindLinks does not compile them again on every
        // bind.
        for (int i = 0; i < linkRegexes.length; i++) {
            linkPatterns[i] = Pattern.compile(linkRegexes[i]);
        }
        this.feed  = feed;
        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        browserOption = defaultPrefs.getString("browser_option", "not_set");
        notificationsSupported = defaultPrefs.getString("notifications_supported", "not_set");
        updateGeoRadius();
    }

    /**
     * Looks up the item and recomputes its type with getItemViewType, which gives the same number
     * onCreateViewHolder received for this holder, so each cast below matches the holder that was
     * created. Types not listed here, such as 7, 9, 11 and 15, fall to default and keep what their
     * holder constructor set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FeedItem item = items.get(position);
        final int holderType = getItemViewType(position);
        switch (holderType) {
            case 0:
            case 2:
            case 8:
                final BreakingNewsTabViewAdapter.PermalinkViewHolder ph =
                        (BreakingNewsTabViewAdapter.PermalinkViewHolder) holder;
                // Rows in the nearby tab go through bindPermalinkCompact, which runs the same
                // steps as bindPermalink except the FooterItem guard and bindLocation.
                if (this.feed instanceof TabNearby) {
                    bindPermalinkCompact(holderType, ph, item, true);
                } else {
                    bindPermalink(holderType, ph, item);
                }
                break;
            case 1:
                BreakingNewsTabViewAdapter.AdViewHolder ah = (BreakingNewsTabViewAdapter.AdViewHolder) holder;
                // Ad rows show a fixed "Advertisement" label and use the item's text URL as the
                // body text. A new AdClickListener holding this adapter and the holder is attached
                // on every bind.
                ah.views.linkText.setText("Advertisement");
                ah.views.bodyText.setText(((AdItem) item).getTextUrl());
                ah.views.actionLayout.setOnClickListener(new AdClickListener(BreakingNewsTabViewAdapter.this, holder));
                break;
            case 3:
                BreakingNewsTabViewAdapter.HeaderViewHolder hh = (BreakingNewsTabViewAdapter.HeaderViewHolder) holder;
                final HeaderItem hi = (HeaderItem) item;
                hh.views.bodyText.setText(hi.getHeaderText());
                break;
            case 4:
                BreakingNewsTabViewAdapter.LoadMoreViewHolder loadMore =
                        (BreakingNewsTabViewAdapter.LoadMoreViewHolder) holder;
                final LoadMoreItem loadMoreItem = (LoadMoreItem) item;
                // The load-more row shows the item's next URL as its text.
                loadMore.views.bodyText.setText(loadMoreItem.getNextUrl());
                break;
            case 5:
                BreakingNewsTabViewAdapter.SubheadViewHolder horizontalRelated =
                        (BreakingNewsTabViewAdapter.SubheadViewHolder) holder;
                final SubheadItem subhead = (SubheadItem) item;
                // The subhead item's getEndIndex value is used as the text color and getStartIndex
                // as the background color, both as raw color ints. Tapping the text runs the
                // listener from getItemMenuListener.
                horizontalRelated.views.bodyText.setText(subhead
                        .getHeaderText());
                horizontalRelated.views.bodyText.setTextColor(subhead
                        .getEndIndex());
                horizontalRelated.views.relatedLayout.setBackgroundColor(subhead
                        .getStartIndex());
                horizontalRelated.views.bodyText
                        .setOnClickListener(getItemMenuListener(item));
                break;
            case 6:
                BreakingNewsTabViewAdapter.MuteCountViewHolder muteCountViewHolder =
                        (BreakingNewsTabViewAdapter.MuteCountViewHolder) holder;
                final MuteItem muteItem = (MuteItem) item;
                // Builds the mute summary with separate singular and plural words. Duration 3 and
                // count 1 give "3 items in 1 muted topic", and duration 1 with count 4 gives "1
                // item in 4 muted topics". Values of 0 or 1 both take the singular form.
                final int duration = muteItem.getMuteDuration();
                final int count = muteItem.getMuteCount();
                final String itemStringPlural = " items in ";
                final String itemStringSingular = " item in ";
                final String itemString = (duration > 1)?itemStringPlural:itemStringSingular;
                final String topicsStringPlural = " muted topics";
                final String topicsStringSingular = " muted topic";
                final String topicsString = (count > 1)?topicsStringPlural:topicsStringSingular;
                final String muteText = String
                        .valueOf(duration)
                        + itemString
                        + String.valueOf(count)
                        + topicsString;
                muteCountViewHolder.views.bodyText.setText(muteText);
                break;
            case 10:
                BreakingNewsTabViewAdapter.LiveVideoViewHolder liveVideoViewHolder =
                        (BreakingNewsTabViewAdapter.LiveVideoViewHolder) holder;
                final LiveVideoItem ultLiveVideoItem = (LiveVideoItem) item;

                bindLiveVideo(liveVideoViewHolder.views, ultLiveVideoItem);

                break;
            case 12:
                final BreakingNewsTabViewAdapter.TrendingViewHolder trendingViewHolder =
                        (BreakingNewsTabViewAdapter.TrendingViewHolder) holder;
                TrendingTopicItem trendingItem = (TrendingTopicItem) item;
                bindTrendingTopic(holderType, trendingViewHolder.views, trendingItem);
                break;
            case 13:
                BreakingNewsTabViewAdapter.InstreamAdViewHolder instreamHolder =
                        (BreakingNewsTabViewAdapter.InstreamAdViewHolder) holder;
                final AdFeedItem adItem = (AdFeedItem) item;
                bindInstreamAd(holderType, instreamHolder, adItem);
                break;
            case 14:
                BreakingNewsTabViewAdapter.PingViewHolder pingHolder = (BreakingNewsTabViewAdapter.PingViewHolder) holder;
                final PingItem pingItem = (PingItem) item;
                this.bindPing(holderType, pingHolder.views, pingItem);
                break;
            case 16:
                final BreakingNewsTabViewAdapter.FooterViewHolder fh = (BreakingNewsTabViewAdapter.FooterViewHolder) holder;
                final FooterItem footer = (FooterItem) item;
                // Footer fields are applied as they stand: getIconRes becomes the container
                // background, the getPadding value is passed to setVisibility, and isEnabled
                // decides whether the container is clickable. The label container is a second,
                // separate tap target with the secondary listener and its own visibility. Both
                // texts use CustomFonts.regularTypeface rather than this adapter's fonts.
                fh.footerContainer.setOnClickListener(footer.getPrimaryClickListener());
                fh.footerText.setTypeface(CustomFonts.regularTypeface);
                fh.footerText.setText(footer.getButtonText());
                // The float overload of setTextSize takes scaled pixels, so 16 follows the user's
                // font scale.
                fh.footerText.setTextSize(16.0F);
                fh.footerContainer.setBackgroundResource(footer.getIconRes());
                fh.footerContainer.setVisibility(footer.getPadding());
                fh.footerContainer.setClickable(footer.isEnabled());
                fh.footerContainer.setClickable(footer.isEnabled());
                fh.footerLabelContainer.setOnClickListener(footer.getSecondaryClickListener());
                fh.footerLabel.setTypeface(CustomFonts.regularTypeface);
                fh.footerLabelContainer.setVisibility(footer.getVisibility());
                fh.footerLabel.setText(footer.getLabel());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so it always matches the list's
        // current size.
        return items.size();
    }

    /**
     * Plain index lookup; an index outside the list throws IndexOutOfBoundsException.
     */
    public FeedItem getItem(int index) {
        return items.get(index);
    }

    /**
     * The branch order matters. PopularItem and AdItem are tested with instanceof first, so their
     * subclasses also get types 2 and 1. HeaderItem, SubheadItem, LiveVideoItem and TopicPushItem
     * need an exact class match, so a subclass of one of them falls through to the later
     * instanceof tests. Anything unmatched keeps type 0 and is bound as a story row.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int viewType = 0;

        if (item instanceof PopularItem) {
            viewType = 2;
        } else if (item instanceof AdItem) {
            viewType = 1;
        } else if (item.getClass().equals(HeaderItem.class)) {
            viewType = 3;
        } else if (item.getClass().equals(SubheadItem.class)) {
            viewType = 5;
        } else if (item.getClass().equals(LiveVideoItem.class)) {
            viewType = 10;
        } else if (item.getClass().equals(TopicPushItem.class)) {
            viewType = 11;
        } else if (item instanceof LoadMoreItem) {
            viewType = 4;
        } else if (item instanceof MuteItem) {
            viewType = 6;
        } else if (item instanceof TopicItem) {
            viewType = 7;
        } else if (item instanceof PermalinkItem) {
            viewType = 8;
        } else if (item instanceof TopicGroupItem) {
            viewType = 9;
        } else if (item instanceof TrendingTopicItem) {
            viewType = 12;
        } else if (item instanceof AdFeedItem) {
            viewType = 13;
        } else if (item instanceof PingItem) {
            viewType = 14;
        } else if (item instanceof PermalinkPingItem) {
            viewType = 15;
        } else if (item instanceof FooterItem) {
            viewType = 16;
        }
        return viewType;
    }

    /**
     * Inflates the layout for the type with no parent and wraps it in the matching holder. The
     * view goes into inflatedView or footerView first, because holder constructors read those
     * fields. Types 0, 2 and 8 share one story layout and holder, and a type missing from the
     * switch returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder v = null;
        BreakingNewsTabViewAdapter.PermalinkViewHolder pv;
        switch (viewType) {
            case 0:
            case 2:
            case 8:
                // Inflating with a null parent means the layout's root attributes are not resolved
                // against a parent at this point.
                inflatedView = inflater.inflate(2130903123, null);
                pv = new BreakingNewsTabViewAdapter.PermalinkViewHolder(this, inflatedView);
                v = pv;
                break;
            case 1:
                inflatedView = inflater.inflate(2130903067, null);
                v = new BreakingNewsTabViewAdapter.AdViewHolder(this, inflatedView);

                break;
            case 3:
                inflatedView = inflater.inflate(2130903237, null);
                v = new BreakingNewsTabViewAdapter.HeaderViewHolder(this, inflatedView);
                break;
            case 4:
                inflatedView = inflater.inflate(2130903142, null);
                v = new BreakingNewsTabViewAdapter.LoadMoreViewHolder(this, inflatedView);
                break;
            case 5:
                inflatedView = inflater.inflate(2130903187, null);
                v = new BreakingNewsTabViewAdapter.SubheadViewHolder(this, inflatedView);
                break;
            case 6:
                inflatedView = inflater.inflate(2130903113, null);
                v = new BreakingNewsTabViewAdapter.MuteCountViewHolder(this, inflatedView);
                break;
            case 7:
                inflatedView = inflater.inflate(2130903170, null);
                v = new BreakingNewsTabViewAdapter.RelatedTopicViewHolder(this, inflatedView);
                break;
            case 9:
                inflatedView = inflater.inflate(2130903169, null);
                v = new BreakingNewsTabViewAdapter.RelatedTopicGroupViewHolder(this, inflatedView);
                break;
            case 10:
                inflatedView = inflater.inflate(2130903141, null);
                v = new BreakingNewsTabViewAdapter.LiveVideoViewHolder(this, inflatedView);
                break;
            case 11:
                inflatedView = inflater.inflate(2130903201, null);
                v = new BreakingNewsTabViewAdapter.TopicPushViewHolder(this, inflatedView);
                break;
            case 12:
                inflatedView = inflater.inflate(2130903206, null);
                v = new BreakingNewsTabViewAdapter.TrendingViewHolder(this, inflatedView);
                break;
            case 13:
                inflatedView = inflater.inflate(2130903128, null);
                v = new BreakingNewsTabViewAdapter.InstreamAdViewHolder(this, inflatedView);
                break;
            case 14:
                inflatedView = inflater.inflate(2130903165, null);
                v = new BreakingNewsTabViewAdapter.PingViewHolder(this, inflatedView);
                break;
            case 15:
                inflatedView = inflater.inflate(2130903163, null);
                v = new BreakingNewsTabViewAdapter.PermalinkPingViewHolder(this, inflatedView);
                break;
            case 16:
                // The footer inflates the same layout id as the load-more row; its holder looks up
                // the load-more and mute-count containers inside it.
                this.footerView = inflater.inflate(2130903142, null);
                v = new BreakingNewsTabViewAdapter.FooterViewHolder(this, footerView);
                break;
            default:
                break;
        }

        return v;
    }

    /**
     * Empties the shared list in place; no notify call is made here.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * The id is the adapter position, so it names a slot in the list rather than a particular
     * item, and it shifts when items are inserted or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Bind the trending topic
     *
     *
     * @param holderType the type of view holder
     * @param views the view cache structure
     * @param ti the trending topic item
     *
     */
    private void bindTrendingTopic(int holderType, AdapterViewHolderStruct views, TrendingTopicItem ti) {
        // Trending items carry the topic key in getTitle3, the display text in getUpperTitle and
        // the topic id in getSortOrder; all three are used as they stand.
        final String topic = ti.getTitle3();
        final String displayTopic = ti.getUpperTitle();
        final int topicId = ti.getSortOrder();

        // With no topic key, the row's listener, text and buttons are left untouched.
        if (topic != null) {
            views.subActionLayout.setOnClickListener(getTopicClickListener(topic, topicId));
            // The display title goes through Html.fromHtml, so any markup in it is rendered rather
            // than shown as text.
            views.linkText.setText(Html.fromHtml(displayTopic));

            bindTopicButtons(holderType, views, ti, topic, topicId);
        }
    }

    /**
     * Bind the topic buttons
     *
     * @param holderType the view type
     * @param views the view cache structure
     * @param feedTopic the feed topic
     * @param topic official topic name
     * @param topicId the topic id
     *
     */
    private void bindTopicButtons(int holderType, AdapterViewHolderStruct views,
            FeedItem feedTopic, String topic, int topicId) {
        // A missing topic or an id of zero or less returns before any view changes, leaving the
        // buttons as they were. bindTopicActions instead hides the whole action bar in this case.
        if ((topic == null) || (topicId <= 0)) {
            return;
        }

        // A topic flagged by prefCheck keeps the space of its buttons but hides them with
        // INVISIBLE, so the row layout does not shift.
        if (prefCheck.isFlagged(topicId)) {

            views.saveText.setVisibility(View.INVISIBLE);
            views.followText.setVisibility(View.INVISIBLE);

        } else {
            views.saveText.setVisibility(View.VISIBLE);
            views.followText.setVisibility(View.VISIBLE);
            // A favorited topic shows one of two follow texts, chosen by whether it also has an
            // alert, together with the favorited color and content description. Its tap goes to
            // TopicAlertClearClickListener, which is given the topic and the views.
            if (favoritedPrefs.contains(topic)) {
                views.followText.setTextColor(context.getResources().getColor(2131689620));
                views.followText.setContentDescription(context.getResources().getString(2131296473));
                if (alertPrefs.contains(topic)) {
                    views.followText.setText(2131296557);
                } else {
                    views.followText.setText(2131296558);
                }
                views.followText.setOnClickListener(new TopicAlertClearClickListener(BreakingNewsTabViewAdapter.this,
                        topic, views));
            } else {
                // An unfavorited topic gets the other color, description and text, and its tap
                // goes to WatchlistClickListener with the topic, its id and the feed item.
                views.followText.setTextColor(context.getResources().getColor(2131689622));
                views.followText.setContentDescription(context.getResources().getString(2131296467));
                views.followText.setText(2131296555);
                views.followText.setOnClickListener(new WatchlistClickListener(BreakingNewsTabViewAdapter.this,
                        topic, topicId, feedTopic));
            }

            // The save button gets a color only when the topic is muted; otherwise its current
            // color is not changed here.
            if (mutedPrefs.contains(topic)) {
                views.saveText.setTextColor(context.getResources().getColor(2131689620));
            }

            views.saveText.setOnClickListener(new TopicMuteClickListener(BreakingNewsTabViewAdapter.this, topic,
                    views, topicId));
        }
    }

    /**
     * Bind the permalink items.
     *
     * @param holderType the holder type
     * @param ph the permalink view holder
     * @param item the feed item
     *
     */
    private void bindPermalink(int holderType, BreakingNewsTabViewAdapter.PermalinkViewHolder ph, FeedItem item) {
        // topicList ends up as the list returned by getTopicItems, cast to ArrayList.
        String topic = item.getFirstTopicTitle();
        int topicId = item.getFirstTopicId();
        ArrayList<TopicItem> topicList = new ArrayList<>();
        topicList = (ArrayList<TopicItem>) item.getTopicItems();

        // FooterItem rows that reach this method are left unbound.
        if (!(item instanceof FooterItem)) {
            ph.views.bodyText.setTypeface(regularFont);

            // applyTextStyle must run before applyColors, because its result, the adjusted level,
            // picks the color scheme. applyColors in turn runs before bindTopics, so the follow
            // and save colors that bindTopicActions sets for favorited or muted topics override
            // the scheme's colors.
            int commentCount = applyTextStyle(item, ph.views, holderType);
            ph.views.whoaController.bindView(item, ph.views, regularFont, glyphFont);


            // Only PermalinkItem rows get a single fixed body color; other rows get a color list
            // with a pressed state.
            applyColors(commentCount, ph.views, item instanceof PermalinkItem);

            if (topic != null) {
                ph.views.linkText.setOnClickListener(getTopicClickListener(topic, topicId));
                bindTopics(holderType, ph.views, item, topicList, topic, topicId);
            } else {
                // without a topic there are no topic actions to show
                ph.views.subActionLayout.setVisibility(View.GONE);
            }

            // These run after the topic bindings. bindBody sets the body text and its click
            // listener, and bindLocation sets the visibility of the snippet and age views after
            // applyColors has colored them.
            bindMedia(ph.views, item);
            bindPartnerLabel(ph.views, item);
            bindBody(ph.views, item);
            bindSourceLabel(ph.views, item, prefCheck);
            bindLocation(ph.views, item);
            // A highlighted item calls AdCache.sendForecast with the context each time it is
            // bound.
            if (item.isHighlighted()) {
                AdCache.sendForecast(context);
            }
        }
    }

    /**
     * Bind the permalink items without the location indicator.
     *
     * @param holderType the holder type
     * @param ph the permalink view holder
     * @param item the feed item
     * @param compact whether to present a compact view or not
     *
     */
    private void bindPermalinkCompact(int holderType, BreakingNewsTabViewAdapter.PermalinkViewHolder ph,
            FeedItem item, Boolean compact) {
        // Runs the same sequence as bindPermalink but without the FooterItem guard and without
        // bindLocation, so the snippet and age views keep whatever visibility they already had.
        String topic = item.getFirstTopicTitle();
        int topicId = item.getFirstTopicId();
        ArrayList<TopicItem> topicList = new ArrayList<>();
        topicList = (ArrayList<TopicItem>) item.getTopicItems();

        ph.views.bodyText.setTypeface(regularFont);

        int commentCount = applyTextStyle(item, ph.views, holderType);

        ph.views.whoaController.bindView(item, ph.views, regularFont, glyphFont);

        applyColors(commentCount, ph.views, item instanceof PermalinkItem);

        if (topic != null) {
            ph.views.linkText.setOnClickListener(getTopicClickListener(topic, topicId));
            bindTopics(holderType, ph.views, item, topicList, topic, topicId);
        } else {
            // without a topic there are no topic actions to show
            ph.views.subActionLayout.setVisibility(View.GONE);
        }

        bindMedia(ph.views, item);
        bindPartnerLabel(ph.views, item);
        bindBody(ph.views, item);
        bindSourceLabel(ph.views, item, prefCheck);
        if (item.isHighlighted()) {
            AdCache.sendForecast(context);
        }
    }

    /**
     * bindMedia - handles the display of embedded tweets
     *
     * @param pv the permalink view cache structure that holds the views
     * @param feedItem the feed item to bind
     */
    protected void bindMedia(AdapterViewHolderStruct pv, FeedItem feedItem) {
        // Items whose author is exactly "tweet" have their media container emptied, and a tweet
        // fetch starts through BNTweetCache with the tweet id and a TweetLoadCallback. The body's
        // visibility is not changed in that branch, and a holder with no media container is left
        // as is. For every other author the container is hidden, if there is one, and the body is
        // shown.
        if (feedItem.getAuthor().equals("tweet")) {
            if (pv.mediaContainer != null) {
                // clear the media container
                pv.mediaContainer.removeAllViews();
                // attempt to load the tweet
                BNTweetCache.getInstance().fetchTweet(feedItem.getTweetId(),
                        new TweetLoadCallback(this, pv, feedItem));
            }
        } else {
            if (pv.mediaContainer != null) {
                pv.mediaContainer.setVisibility(View.GONE);
            }
            pv.bodyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bind the partner label.
     *
     * @param pv the permalink view cache structure that holds the views
     * @param feedItem the feed item to bind
     *
     */
    protected void bindPartnerLabel(AdapterViewHolderStruct pv, FeedItem feedItem) {
        // The caption shows only when the kicker equals "partner" and the credit is not
        // "published", both ignoring case. Kicker "Partner" with credit "draft" shows it, and
        // kicker "partner" with credit "Published" hides it.
        if (feedItem.getKicker()
                .equalsIgnoreCase("partner") && !feedItem.getCredit().equalsIgnoreCase("published")) {
            pv.captionText.setVisibility(View.VISIBLE);
        } else {
            pv.captionText.setVisibility(View.GONE);
        }
    }

    /**
     * Bind the body of the feed item to the permalink
     *
     * @param pv the permalink view cache structure
     * @param feedItem the feed item to bind
     *
     */
    private void bindBody(AdapterViewHolderStruct pv, FeedItem feedItem) {
        // With no preview, the body shows a fixed placeholder, and its link color and click
        // listener are left unchanged.
        if (feedItem.getPreview() == null) {
            pv.bodyText.setText("Currently not available");
        } else {
            // Appending the space turns the Spanned from Html.fromHtml into a plain String, so the
            // tags are removed and their styling is dropped before bindLinks adds its own link
            // spans to this text.
            pv.bodyText.setText(Html.fromHtml(feedItem.getPreview()) + " ");
            // bindLinks receives the raw preview as its last argument and passes it to each link
            // span it creates.
            bindLinks(feedItem, pv.bodyText, feedItem.getPreview());
            // if a muted topic hasn't been alerted on or favorited, then it should be grayed out.
            if (prefCheck.matchesAlertOrFavorite(feedItem) || !prefCheck.isMutedItem(feedItem)) {
                pv.bodyText.setLinkTextColor(linkColors(2131689615, 2131689615));
            } else {
                pv.bodyText.setLinkTextColor(linkColors(2131689616, 2131689616));
            }
            // Ad items get a listener only when they have a URL. getAdClickListener returns null
            // otherwise, which clears any listener the recycled view had.
            if (feedItem instanceof AdFeedItem) {
                pv.bodyText.setOnClickListener(getAdClickListener(feedItem));
            } else {
                pv.bodyText.setOnClickListener(getItemClickListener(feedItem));
            }
        }
    }

    /**
     * Bind the source label.
     *
     * @param pv the permalink view cache structure
     * @param feedItem the feed item to bind
     * @param pref instance of SharedPreferenceCheck
     *
     */
    protected void bindSourceLabel(AdapterViewHolderStruct pv, FeedItem feedItem,
            SharedPreferenceCheck pref) {
        String sourceHost = null;

        if (feedItem.hasUrl()) {
            // if it's an ad, set the source text to ad link
            if (feedItem instanceof AdFeedItem) {
                String adLink = ((AdFeedItem)feedItem).getAdLink();
                if (adLink != null) {
                    pv.sourceText.setText(adLink);
                }
            // it's a regular feed item, set the source label
            } else {
                String link = feedItem.getUrl();
                try {
                    sourceHost = extractHost(link);
                } catch (java.net.URISyntaxException urise) {
                    // a malformed link leaves the source label unset
                }
                if (sourceHost != null) {
                    pv.sourceText.setText(sourceLabel(sourceHost));
                }
            }
            // in either case, the source label is clickable
            pv.sourceText.setClickable(true);
            pv.sourceText.setOnClickListener(new AdFeedClickListener(
                    BreakingNewsTabViewAdapter.this, feedItem));
        } else { // there's no url, set the end label
            // Without a URL, the label reads "end of note" for note and upcoming items and "end of
            // alert" otherwise, and its listener is removed so taps do nothing.
            pv.sourceText.setText(endLabel(feedItem));

            // The end-label color is set only for unmuted items, so muted rows keep the source
            // color already applied, such as the one from applyColors.
            if (pref != null && !pref.isMutedItem(feedItem)) {
                pv.sourceText.setTextColor(context.getResources().getColor(2131689594));
            }

            pv.sourceText.setOnClickListener(null);
            pv.sourceText.setClickable(false);
        }
    }

    /**
     * bindLocation - shows the nearby indicator when the item's location topic
     * lies within the user's geo radius.
     *
     * @param pv - the permalink view cache structure that holds the views
     * @param feedItem - the feed item to bind
     */
    protected void bindLocation(AdapterViewHolderStruct pv, FeedItem feedItem) {
        // The indicator needs both a current location in Global and a location topic on the item;
        // if either is missing, both indicator views are hidden.
        boolean canHazLocation = true;
        TopicItem locationTopic = null;

        if (Global.currentLocation == null || feedItem == null) {
            canHazLocation = false;
        } else {
            locationTopic = feedItem.getLocationTopic();
            canHazLocation = (locationTopic != null);
        }

        if (canHazLocation) {
            // A Location only needs a provider name to hold coordinates. Latitude and longitude
            // come from the topic's getRelevanceScore and getTrendScore values.
            Location feedItemLocation = new Location("itemLocation");
            feedItemLocation.setLatitude(locationTopic.getRelevanceScore());
            feedItemLocation.setLongitude(locationTopic.getTrendScore());

            // distanceTo returns meters, the same unit as geoRadiusMeters. With the default
            // 100-mile radius of 160934 m, an item 50 km away shows the indicator and one 200 km
            // away hides it. A distance exactly equal to the radius still counts as in range.
            if (feedItemLocation.distanceTo(Global.currentLocation) <= geoRadiusMeters) {
                // the item is in range, show the snippet icon / text
                pv.snippetText.setVisibility(View.VISIBLE);
                pv.ageText.setVisibility(View.VISIBLE);
            } else {
                // the item is out of range, hide the snippet text
                pv.snippetText.setVisibility(View.GONE);
                pv.ageText.setVisibility(View.GONE);
            }

        } else {
            // no location to compare, hide the snippet text
            pv.snippetText.setVisibility(View.GONE);
            pv.ageText.setVisibility(View.GONE);
        }
    }

    /**
     * Apply the text style to the body.
     *
     * @param feedItem the feed item
     * @param pv the permalink view cache structure that holds the views
     * @param holderType the holder type
     * @return the new adjusted comment count
     *
     */
    protected int applyTextStyle(FeedItem feedItem, AdapterViewHolderStruct pv, int holderType) {
        // The item's comment count is reused as a level from 0 to 7, which applyColors turns into
        // a color scheme. Favorited or alerted items get bold text and, outside type 8, move up
        // one level while below 4. Muted items outside type 8 jump to 7. Note and upcoming items
        // end at 6 whatever came before. A favorited type 0 item with count 2 returns 3, with
        // count 4 it returns 4, and a muted note returns 6.
        int commentCount = feedItem.getCommentCount();

        if (prefCheck.matchesAlertOrFavorite(feedItem)) {
            // Only the bold case sets a typeface here. Every caller sets the regular font
            // beforehand, so a recycled row that was bold does not stay bold.
            pv.bodyText.setTypeface(boldFont);
            if (holderType != 8 && (commentCount < 4)) {
                commentCount += 1;
            }
        } else if (prefCheck.isMutedItem(feedItem) && holderType != 8) {
            // When muted, only type 8 rows keep their real level.
            commentCount = 7;
        }

        // is a note or upcoming event, set block size one size larger
        if (isNote(feedItem) || isUpcoming(feedItem)) {
            // Sizes are read as dimensions already converted to pixels and applied with the pixel
            // unit, so no second density scaling happens.
            commentCount = 6;
            pv.bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(2131492897));
        // if it's a permalink item use its own size
        } else if (holderType == 8) {
            pv.bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(2131492902));
            pv.bodyText.setLineSpacing(0.9f, 0.9f);
        // otherwise we stay the regular block size
        } else {
            pv.bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(2131492898));
        }

        // Line spacing of no extra pixels and 0.9 times the normal height.
        pv.bodyText.setLineSpacing(1.0f, 0.9f);

        return commentCount;
    }

    /**
     * Bind the item to an instream ad.
     *
     * @param feedViewType the feed view type
     * @param instreamHolder the instream view holder
     * @param feedItem the ad feed item
     *
     */
    protected void bindInstreamAd(int feedViewType, BreakingNewsTabViewAdapter.InstreamAdViewHolder instreamHolder,
            AdFeedItem feedItem) {
        // Instream ads use applyTextStyle only for its typeface and size; the returned level is
        // dropped, and the colors below are fixed instead of coming from applyColors.
        instreamHolder.views.bodyText.setTypeface(regularFont);
        applyTextStyle(feedItem, instreamHolder.views, feedViewType);
        Utils.setViewBackgroundColor(instreamHolder.views.contentLayout,
                context.getResources().getColor(2131689624));
        Utils.setTextViewColor(instreamHolder.views.sourceText,
                context.getResources().getColor(2131689627));
        Utils.setTextViewColor(instreamHolder.views.linkText,
                context.getResources().getColor(2131689627));
        // bindBody and bindSourceLabel run after the color setup. For an ad, bindBody attaches the
        // ad click listener and bindSourceLabel shows the ad link.
        bindBody(instreamHolder.views, feedItem);
        bindSourceLabel(instreamHolder.views, feedItem, prefCheck);
        // The ad title is upper-cased with the device's default locale.
        instreamHolder.views.linkText.setText(feedItem.getAdTitle().toUpperCase());
        instreamHolder.views.commentCountText.setTypeface(glyphFont);
        instreamHolder.views.commentCountText.setOnClickListener(new ShareAdClickListener(
                BreakingNewsTabViewAdapter.this, feedItem));
        // Both AdCache calls run on every bind, so an ad row that is bound again as it scrolls
        // back into view is recorded again.
        AdCache.sendForecast(context);
        AdCache.getInstance().recordImpression(feedItem, context);
    }

    /**
     * Get the source label.
     *
     * @param sourceHost the source host
     *
     * @return the label naming the source host
     *
     */
    private String sourceLabel(String sourceHost) {
        String sourcePiece = null;
        // A host containing "twitter.com", such as "mobile.twitter.com", gives "see original on
        // mobile.twitter.com"; any other host gives "read more on" followed by the host.
        if (sourceHost.contains("twitter.com")) {
            sourcePiece = "see original on ".concat(sourceHost);
        } else {
            sourcePiece = "read more on ".concat(sourceHost);
        }

        return sourcePiece;
    }

    /**
     * Get the end of label message
     *
     * @param feedItem the feed item
     *
     * @return a String holding the correct end label
     *
     */
    private String endLabel(FeedItem feedItem) {
        final String eOA = "end of alert";
        final String eON = "end of note";

        if (isNote(feedItem) || isUpcoming(feedItem)) {
            return eON;
        }

        return eOA;
    }

    /**
     * Is the given item a note?
     *
     * @param feedItem the feed item
     * @return true (yes, a note) or false (no, not a note)
     *
     */
    private boolean isNote(FeedItem feedItem) {
        // Exact, case-sensitive comparison of the author field, so "Note" does not count;
        // isUpcoming works the same way.
        return feedItem.getAuthor().equals("note");
    }

    /**
     * Is the given item upcoming?
     *
     * @param feedItem the feed item
     * @return true (yes, it's upcoming) or false (no)
     *
     */
    private boolean isUpcoming(FeedItem feedItem) {
        return feedItem.getAuthor().equals("upcoming");
    }


    /**
     * Bind the item's topic link, preferring a favorited topic
     * from the full topicList when the official topic isn't favorited.
     *
     * @param holderType the holder type
     * @param pv the permalink view cache structure
     * @param feedItem the feed item
     * @param topicList the list of topics
     * @param topic the topic to display
     * @param topicId the topic id
     *
     */
    private void bindTopics(int holderType, AdapterViewHolderStruct pv,
            FeedItem feedItem, ArrayList<TopicItem> topicList,
            String topic, int topicId) {
        // if the current official topic isn't in
        // favorites, see if one of the other topics is
        if (!favoritedPrefs.contains(topic)) {
            TopicItem favoriteTopic = null;

            // Takes the first favorited entry in list order. If the official topic A is not
            // favorited and the list holds B then C, with only C favorited, then C's title, upper
            // title and id are bound instead of A's.
            for (TopicItem t : topicList) {
                if (favoritedPrefs.contains(t.getTitle())) {
                    favoriteTopic = t;
                    break;
                }
            }

            if (favoriteTopic != null) {
                pv.linkText.setOnClickListener(getTopicClickListener(favoriteTopic.getTitle(),
                        favoriteTopic.getTopicId().intValue()));

                pv.linkText.setText(Html.fromHtml(favoriteTopic.getUpperTitle()));

                bindTopicActions(holderType, pv, feedItem, favoriteTopic.getTitle(),
                        favoriteTopic.getTopicId().intValue());

            } else {
                // bind the official topic
                pv.linkText.setOnClickListener(getTopicClickListener(topic, topicId));

                pv.linkText.setText(Html.fromHtml(
                        feedItem.getFirstTopicTitleUpper()));

                bindTopicActions(holderType, pv, feedItem, topic, topicId);
            }
        } else {
            // bind the official topic
            pv.linkText.setOnClickListener(getTopicClickListener(topic, topicId));

            pv.linkText.setText(Html.fromHtml(
                    feedItem.getFirstTopicTitleUpper()));

            bindTopicActions(holderType, pv, feedItem, topic, topicId);
        }
    }

    /**
     * Set the actions of topic buttons
     *
     * Show the save button or favorite (depends)
     *
     * @param holderType the holder type
     * @param pv the permalink view cache structure
     * @param feedItem the feed item
     * @param topic the name of the topic
     * @param topicId the topic id
     *
     */
    private void bindTopicActions(int holderType, AdapterViewHolderStruct pv,
            FeedItem feedItem, String topic, int topicId) {

        // Unlike bindTopicButtons, a missing topic or an id of zero or less hides the whole action
        // bar, and a valid one makes it visible again. This matters because a reused holder may
        // have hidden it for an earlier item.
        if ((topic == null) || (topicId <= 0)) {
            pv.subActionLayout.setVisibility(View.GONE);
            return;
        }
        pv.subActionLayout.setVisibility(View.VISIBLE);

        if (prefCheck.isFlagged(topicId)) {

            pv.saveText.setVisibility(View.INVISIBLE);
            pv.followText.setVisibility(View.INVISIBLE);

        } else {
            pv.saveText.setVisibility(View.VISIBLE);
            pv.followText.setVisibility(View.VISIBLE);


            // Favorited topics get one of two texts chosen by alert state, the favorited color and
            // a TopicAlertResetClickListener. Unfavorited topics get only the plain text and a
            // WatchlistPinClickListener, so they keep the follow color that applyColors set.
            if (favoritedPrefs.contains(topic)) {
                if (alertPrefs.contains(topic)) {
                    pv.followText.setText(2131296557);
                } else {
                    pv.followText.setText(2131296558);
                }
                pv.followText.setTextColor(context.getResources().getColor(2131689620));
                pv.followText.setContentDescription(context.getResources().getString(2131296473));

                pv.followText.setOnClickListener(new TopicAlertResetClickListener(BreakingNewsTabViewAdapter.this,
                        topic, pv));

            } else {
                pv.followText.setText(2131296555);

                pv.followText.setOnClickListener(new WatchlistPinClickListener(BreakingNewsTabViewAdapter.this,
                        topic, topicId, feedItem));
            }

            if (mutedPrefs.contains(topic)) {
                pv.saveText.setTextColor(context.getResources().getColor(2131689620));
            }

            // The save button always gets a new MainFeedMuteListener with the topic, the views and
            // the id, replacing the listener of the item this holder showed before.
            pv.saveText.setOnClickListener(new MainFeedMuteListener(BreakingNewsTabViewAdapter.this, topic, pv,
                    topicId));
        }
    }


    /**
     * Bind the ping items
     *
     * @param holderType the holder type
     * @param views the view cache structure
     * @param pingItem the ping item to display
     *
     */
    private void bindPing(int holderType, AdapterViewHolderStruct views, PingItem pingItem) {
        // The location topic's title is used as the place name twice: in the location text and in
        // the " near " phrase.
        final String pingTopicKey = pingItem.getLocationTopic().getTitle();

        if (pingTopicKey != null) {
            views.locationText.setText(Html.fromHtml(pingTopicKey));
        }

        views.locationLayout.setOnClickListener(new HelpIconClickListener(
                BreakingNewsTabViewAdapter.this));

        // Builds an HTML string and renders it: the body inside a fixed gray font tag, then " near
        // " and the place, then a string resource. With body "Road closed" and place "Main St" the
        // source reads <font color=#7d8d94>Road closed</font> near Main St, followed by that
        // resource. The body is inserted as it is, so any markup in it is parsed too.
        StringBuffer nearbyString = new StringBuffer();

        if (pingItem.getBody() != null) {
            nearbyString.append("<font color=#7d8d94>" + pingItem.getBody() + "</font>");
        }

        if (pingTopicKey != null) {
            nearbyString.append(" near " + pingTopicKey);
        }

        nearbyString.append(context.getResources().getString(2131296779));

        views.nearbyText.setText(Html.fromHtml(nearbyString.toString()));

        // Links inside the text use the same color whether pressed or not.
        views.nearbyText.setLinkTextColor(linkColors(2131689615, 2131689615));
        views.nearbyText.setTypeface(regularFont);

        // The header opens the ping listener, and the ping label is made visible on every bind.
        views.headerLayout.setOnClickListener(getPingClickListener(pingItem));
        views.pingLabelText.setVisibility(View.VISIBLE);
    }


    /**
     * Set the text of the time ago view.
     *
     * @param timeView the view that shows the time ago
     * @param feedItem the feed item holding the UTC timestamp
     *
     */
    protected static void setRelativeTime(TextView timeView, FeedItem feedItem) {

        // A null view is ignored. Any exception while parsing or formatting is printed, and the
        // view shows a single space.
        if (timeView != null) {
            try {
                // The timestamp comes from getHeadline in the form yyyy-MM-dd'T'HH:mm:ss and is
                // read as UTC whatever the device's zone; parse(String) ignores any characters
                // after the pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date parsedDate = sdf.parse(feedItem.getHeadline());
                long epochDate = parsedDate.getTime();

                EnglishMessages messages = new EnglishMessages();
                Calendar headlineCal = Calendar.getInstance();
                headlineCal.setTimeInMillis(epochDate);

                // The fuzzy text is measured against the current time, then read back from the
                // view to build the accessibility description.
                FuzzyDateFormatter fdf = new FuzzyDateFormatter(Calendar.getInstance(), messages);
                timeView.setText(fdf.formatFromReference(headlineCal));
                String setTime = timeView.getText().toString();

                // Unit letters are checked so that they don't collide: "m" counts as minutes only
                // when "mo" is absent, and "yrs" is tested before "yr". Each branch removes the
                // unit letters and uses the singular only when what remains is exactly "1 " with
                // one trailing space. "1 m" gives "1 minute ago", "3mo" gives "3months ago" and "2
                // yrs" gives "2 years ago". Text with none of these units leaves the description
                // unchanged.
                if (setTime.contains("m") && !setTime.contains("mo")) {
                    setTime = setTime.replace("m", "");
                    if (setTime.equals("1 ")) {
                        timeView.setContentDescription(setTime + "minute ago");
                    } else {
                        timeView.setContentDescription(setTime + "minutes ago");
                    }
                } else if (setTime.contains("h")) {
                    setTime = setTime.replace("h", "");
                    if (setTime.equals("1 ")) {
                        timeView.setContentDescription(setTime + "hour ago");
                    } else {
                        timeView.setContentDescription(setTime + "hours ago");
                    }
                } else if (setTime.contains("w")) {
                    setTime = setTime.replace("w", "");
                    if (setTime.equals("1 ")) {
                        timeView.setContentDescription(setTime + "week ago");
                    } else {
                        timeView.setContentDescription(setTime + "weeks ago");
                    }
                } else if (setTime.contains("mo")) {
                    setTime = setTime.replace("mo", "");
                    if (setTime.equals("1 ")) {
                        timeView.setContentDescription(setTime + "month ago");
                    } else {
                        timeView.setContentDescription(setTime + "months ago");
                    }
                } else if (setTime.contains("yrs")) {
                    setTime = setTime.replace("yrs", "");
                    timeView.setContentDescription(setTime + "years ago");
                } else if (setTime.contains("yr")) {
                    setTime = setTime.replace("yr", "");
                    timeView.setContentDescription(setTime + "year ago");
                }
            } catch (Exception fe) {
                fe.printStackTrace();
                timeView.setText(" ");
            }
        }
    }

    /**
     * bindLinks - converts urls, hashtags and mentions in the text view
     * into clickable spans.
     *
     * @param feedItem - the feed item to bind to
     * @param feedTextView - the textview to lay the item down on
     * @param Text - a string of content in which links that match the rules
     *        will be bound or unbound.
     */
    protected void bindLinks(FeedItem feedItem, TextView feedTextView, String Text) {

        // An item that already has spanned text reuses it, so the pattern search runs only until a
        // bind finds a match; text with no match is searched again on each bind.
        if (feedItem.getSpannedText() != null) {
            feedTextView.setText(feedItem.getSpannedText());

        } else {
            for (Pattern p : linkPatterns) {
                // The matcher reads the text as it was when the matcher was created. For each
                // match, the view's current text is copied into a new SpannableString, one span is
                // added over the match and the result is set back. Spans from earlier matches
                // carry over, because SpannableString copies the spans of a Spanned source. The
                // result after each match is also stored on the item.
                Matcher m = p.matcher(feedTextView.getText());
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    SpannableString ss = new SpannableString(feedTextView.getText());
                    // Each span gets the raw text for both constructor arguments, and its url is
                    // set to the matched text, such as "#news" or "@desk".
                    InternalURLSpan span = new InternalURLSpan(context, Text, Text);

                    span.url = m.group();

                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted
                    // at either of its edges.
                    ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feedTextView.setText(ss);
                    feedItem.setSpannedText(ss);
                }
            }
        }

        feedTextView.setLinksClickable(true);

        final MovementMethod mm = feedTextView.getMovementMethod();

        // Clickable spans respond to taps only under a LinkMovementMethod, so one is installed
        // when the view has none or has another kind; an existing one is left in place.
        if ((mm == null) || !(mm instanceof LinkMovementMethod)) {
            feedTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        feedTextView.setFocusable(true);
    }

    /**
     * Bind Live Video
     * @param views the adapter the view cache structure
     * @param ultItem the live video item to bind
     */
    protected void bindLiveVideo(AdapterViewHolderStruct views, LiveVideoItem ultItem) {
        // The preview is set as plain text without HTML parsing, unlike in bindBody.
        views.bodyText.setText(ultItem.getPreview());

        // Only layouts that have a live label get the "LIVE" text.
        if (views.liveText != null) {
            views.liveText.setText("LIVE");
            views.liveText.setTypeface(regularFont);
        }

        // The headline view shows a string resource drawn in the glyph typeface.
        views.headlineText.setText(2131296529);
        views.headlineText.setTypeface(glyphFont);

        // The listener is built with the adapter and the live video item, which is passed in both
        // of its item positions.
        views.footerLayout.setOnClickListener(new LiveVideoClickListener(
                BreakingNewsTabViewAdapter.this, ultItem, ultItem));
    }

    /**
     * applyColors sets the row color scheme for the given level
     *
     * @param commentCount - level that selects one of the available color schemes
     * @param pv the permalink view cache structure
     * @param pinned whether the body text gets a plain color instead of a pressed state
     */
    protected void applyColors(int commentCount, AdapterViewHolderStruct pv, boolean pinned) {
        // Levels 0 to 7 each set the backgrounds of the row, the action bar and the whoa row, and
        // the colors of the link, follow, save, date, time-ago, snippet, age and source texts.
        // textColor records which body color the level uses. A level above 7 changes nothing. A
        // negative level matches no case, so only the body color is set, using the initial
        // textColor.
        if (commentCount <= 7) {
            // Initial body color, kept for level 0 and for any level that matches no case.
            int textColor = 2131689662;

            switch (commentCount) {
                case 0:
                    pv.contentLayout.setBackgroundColor(this.context.getResources().getColor(2131689660));
                    Utils.setViewBackgroundColor(pv.subActionLayout,
                            this.context.getResources().getColor(2131689660));
                    // The whoa controller is given the background only when the holder has one.
                    if (pv.whoaController != null) {
                        pv.whoaController.setRowBackground(this.context.getResources()
                                .getColor(2131689660), pv.contentLayout);
                    }
                    Utils.setTextViewColor(pv.linkText,
                            this.context.getResources().getColor(2131689666));
                    Utils.setTextViewColor(pv.followText,
                            this.context.getResources().getColor(2131689661));
                    Utils.setTextViewColor(pv.saveText,
                            this.context.getResources().getColor(2131689661));
                    Utils.setTextViewColor(pv.dateText,
                            this.context.getResources().getColor(2131689667));
                    textColor = 2131689662;
                    Utils.setTextViewColor(pv.timeAgoView,
                            this.context.getResources().getColor(2131689665));
                    Utils.setTextViewColor(pv.snippetText,
                            this.context.getResources().getColor(2131689663));
                    Utils.setTextViewColor(pv.ageText,
                            this.context.getResources().getColor(2131689663));
                    Utils.setTextViewColor(pv.sourceText,
                            this.context.getResources().getColor(2131689664));
                    break;
                case 1:
                    pv.contentLayout.setBackgroundColor(this.context.getResources().getColor(2131689668));
                    Utils.setViewBackgroundColor(pv.subActionLayout,
                            this.context.getResources().getColor(2131689668));
                    if (pv.whoaController != null) {
                        pv.whoaController.setRowBackground(this.context.getResources()
                                .getColor(2131689668), pv.contentLayout);
                    }
                    Utils.setTextViewColor(pv.linkText,
                            this.context.getResources().getColor(2131689674));
                    textColor = 2131689670;
                    Utils.setTextViewColor(pv.followText,
                            this.context.getResources().getColor(2131689669));
                    Utils.setTextViewColor(pv.saveText,
                            this.context.getResources().getColor(2131689669));
                    Utils.setTextViewColor(pv.dateText,
                            this.context.getResources().getColor(2131689675));
                    Utils.setTextViewColor(pv.timeAgoView,
                            this.context.getResources().getColor(2131689673));
                    Utils.setTextViewColor(pv.snippetText,
                            this.context.getResources().getColor(2131689671));
                    Utils.setTextViewColor(pv.ageText,
                            this.context.getResources().getColor(2131689671));
                    Utils.setTextViewColor(pv.sourceText,
                            this.context.getResources().getColor(2131689672));
                    break;
                case 2:
                    pv.contentLayout.setBackgroundColor(this.context.getResources().getColor(2131689676));
                    Utils.setViewBackgroundColor(pv.subActionLayout,
                            this.context.getResources().getColor(2131689676));
                    if (pv.whoaController != null) {
                        pv.whoaController.setRowBackground(this.context.getResources()
                                .getColor(2131689676), pv.contentLayout);
                    }
                    Utils.setTextViewColor(pv.linkText,
                            this.context.getResources().getColor(2131689682));
                    textColor = 2131689678;
                    Utils.setTextViewColor(pv.followText,
                            this.context.getResources().getColor(2131689677));
                    Utils.setTextViewColor(pv.saveText,
                            this.context.getResources().getColor(2131689677));
                    Utils.setTextViewColor(pv.dateText,
                            this.context.getResources().getColor(2131689683));
                    Utils.setTextViewColor(pv.timeAgoView,
                            this.context.getResources().getColor(2131689681));
                    Utils.setTextViewColor(pv.snippetText,
                            this.context.getResources().getColor(2131689679));
                    Utils.setTextViewColor(pv.ageText,
                            this.context.getResources().getColor(2131689679));
                    Utils.setTextViewColor(pv.sourceText,
                            this.context.getResources().getColor(2131689680));
                    break;
                case 3:
                    pv.contentLayout.setBackgroundColor(this.context.getResources().getColor(2131689684));
                    Utils.setViewBackgroundColor(pv.subActionLayout,
                            this.context.getResources().getColor(2131689684));
                    if (pv.whoaController != null) {
                        pv.whoaController.setRowBackground(this.context.getResources()
                                .getColor(2131689684), pv.contentLayout);
                    }
                    Utils.setTextViewColor(pv.linkText,
                            this.context.getResources().getColor(2131689690));
                    textColor = 2131689686;
                    Utils.setTextViewColor(pv.followText,
                            this.context.getResources().getColor(2131689685));
                    Utils.setTextViewColor(pv.saveText,
                            this.context.getResources().getColor(2131689685));
                    Utils.setTextViewColor(pv.dateText,
                            this.context.getResources().getColor(2131689691));
                    Utils.setTextViewColor(pv.timeAgoView,
                            this.context.getResources().getColor(2131689689));
                    Utils.setTextViewColor(pv.snippetText,
                            this.context.getResources().getColor(2131689687));
                    Utils.setTextViewColor(pv.ageText,
                            this.context.getResources().getColor(2131689687));
                    Utils.setTextViewColor(pv.sourceText,
                            this.context.getResources().getColor(2131689688));
                    break;
                case 4:
                    pv.contentLayout.setBackgroundColor(this.context.getResources().getColor(2131689692));
                    Utils.setViewBackgroundColor(pv.subActionLayout,
                            this.context.getResources().getColor(2131689692));
                    if (pv.whoaController != null) {
                        pv.whoaController.setRowBackground(this.context.getResources()
                                .getColor(2131689692), pv.contentLayout);
                    }
                    Utils.setTextViewColor(pv.linkText,
                            this.context.getResources().getColor(2131689698));
                    textColor = 2131689694;
                    Utils.setTextViewColor(pv.followText,
                            this.context.getResources().getColor(2131689693));
                    Utils.setTextViewColor(pv.saveText,
                            this.context.getResources().getColor(2131689693));
                    Utils.setTextViewColor(pv.dateText,
                            this.context.getResources().getColor(2131689699));
                    Utils.setTextViewColor(pv.timeAgoView,
                            this.context.getResources().getColor(2131689697));
                    Utils.setTextViewColor(pv.snippetText,
                            this.context.getResources().getColor(2131689695));
                    Utils.setTextViewColor(pv.ageText,
                            this.context.getResources().getColor(2131689695));
                    Utils.setTextViewColor(pv.sourceText,
                            this.context.getResources().getColor(2131689696));
                    break;
                case 5:
                    pv.contentLayout.setBackgroundColor(this.context.getResources().getColor(2131689700));
                    Utils.setViewBackgroundColor(pv.subActionLayout,
                            this.context.getResources().getColor(2131689700));
                    if (pv.whoaController != null) {
                        pv.whoaController.setRowBackground(this.context.getResources()
                                .getColor(2131689700), pv.contentLayout);
                    }
                    Utils.setTextViewColor(pv.linkText,
                            this.context.getResources().getColor(2131689706));
                    textColor = 2131689702;
                    Utils.setTextViewColor(pv.followText,
                            this.context.getResources().getColor(2131689701));
                    Utils.setTextViewColor(pv.saveText,
                            this.context.getResources().getColor(2131689701));
                    Utils.setTextViewColor(pv.dateText,
                            this.context.getResources().getColor(2131689707));
                    Utils.setTextViewColor(pv.timeAgoView,
                            this.context.getResources().getColor(2131689705));
                    Utils.setTextViewColor(pv.snippetText,
                            this.context.getResources().getColor(2131689703));
                    Utils.setTextViewColor(pv.ageText,
                            this.context.getResources().getColor(2131689703));
                    Utils.setTextViewColor(pv.sourceText,
                            this.context.getResources().getColor(2131689704));
                    break;
                // Level 6 is where applyTextStyle puts note and upcoming items.
                case 6:

                    pv.contentLayout.setBackgroundColor(this.context.getResources().getColor(2131689585));
                    Utils.setViewBackgroundColor(pv.subActionLayout,
                            this.context.getResources().getColor(2131689585));
                    if (pv.whoaController != null) {
                        pv.whoaController.setRowBackground(this.context.getResources()
                                .getColor(2131689585), pv.contentLayout);
                    }
                    Utils.setTextViewColor(pv.linkText,
                            this.context.getResources().getColor(2131689590));
                    Utils.setTextViewColor(pv.followText,
                            this.context.getResources().getColor(2131689586));
                    Utils.setTextViewColor(pv.saveText,
                            this.context.getResources().getColor(2131689586));
                    Utils.setTextViewColor(pv.dateText,
                            this.context.getResources().getColor(2131689591));
                    textColor = 2131689587;
                    Utils.setTextViewColor(pv.timeAgoView,
                            this.context.getResources().getColor(2131689589));
                    Utils.setTextViewColor(pv.snippetText,
                            this.context.getResources().getColor(2131689659));
                    Utils.setTextViewColor(pv.ageText,
                            this.context.getResources().getColor(2131689659));
                    Utils.setTextViewColor(pv.sourceText,
                            this.context.getResources().getColor(2131689588));
                    break;
                // Level 7 is where applyTextStyle puts muted items outside type 8. Levels 6 and 7
                // share the snippet and age color.
                case 7:
                    pv.contentLayout.setBackgroundColor(this.context.getResources().getColor(2131689652));
                    Utils.setViewBackgroundColor(pv.subActionLayout,
                            this.context.getResources().getColor(2131689652));
                    if (pv.whoaController != null) {
                        pv.whoaController.setRowBackground(this.context.getResources()
                                .getColor(2131689652), pv.contentLayout);
                    }
                    Utils.setTextViewColor(pv.linkText,
                            this.context.getResources().getColor(2131689657));
                    Utils.setTextViewColor(pv.followText,
                            this.context.getResources().getColor(2131689653));
                    Utils.setTextViewColor(pv.saveText,
                            this.context.getResources().getColor(2131689653));
                    Utils.setTextViewColor(pv.dateText,
                            this.context.getResources().getColor(2131689658));
                    textColor = 2131689654;
                    Utils.setTextViewColor(pv.timeAgoView,
                            this.context.getResources().getColor(2131689656));
                    Utils.setTextViewColor(pv.snippetText,
                            this.context.getResources().getColor(2131689659));
                    Utils.setTextViewColor(pv.ageText,
                            this.context.getResources().getColor(2131689659));
                    Utils.setTextViewColor(pv.sourceText,
                            this.context.getResources().getColor(2131689655));
                    break;
                default:
                    break;
            }
            // Pinned rows get the level's body color as a single color. Other rows get a list
            // whose pressed state uses one fixed color and whose normal state uses the level's
            // color.
            if (pinned) {
                pv.bodyText.setTextColor(this.context.getResources().getColor(textColor));
            } else {
                pv.bodyText.setTextColor(linkColors(2131689763, textColor));
            }
        }
    }

    /**
     * linkColors handles binding the colors to text media control tints, etc.
     *
     * @param pressedColor - color id for invoking the pressed color state
     * @param unpressedColor - color id for the normal color state
     *
     */
    protected ColorStateList linkColors(int pressedColor, int unpressedColor) {
        // State sets are matched in order, so the pressed set must come first; the empty set
        // matches any state and acts as the fallback. Both arguments are color resource ids,
        // resolved here into color values.
        int[][] states = new int[][]
                {new int[]{android.R.attr.state_pressed},
                        new int[]{}
                };
        int[] colors = new int[]{
                context.getResources().getColor(pressedColor),
                context.getResources().getColor(unpressedColor)
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Extract the host of a URL.
     *
     * @param link the input link
     *
     * @return the source host
     *
     * @throws URISyntaxException if the URI is malformed
     *
     *
     */
    public static String extractHost(String link) throws java.net.URISyntaxException {

        URI uri = new URI(link);
        String host = uri.getHost();

        if (host != null) {
            host = host.startsWith("www.") ? host.substring(4) : host;
        } else {
            host = "www.host.example";
        }
        return host;
    }

    /**
     * Create an onClick listener for a permalink.
     *
     * @param feedItem the feed item to bind to
     * @param context the Context of the tabViewAdapter
     *
     */
    public static View.OnClickListener createItemClickListener(FeedItem feedItem, Context context) {
        // Static, so the context must be passed in; getItemClickListener supplies this adapter's
        // context.
        return new PermalinkClickListener(feedItem, context);
    }

    /**
     * Create an onClick listener for a ping item.
     *
     * @param pingItem the ping item to reply to
     * @param context the Context of the tabViewAdapter
     *
     */
    private View.OnClickListener createPingClickListener(PingItem pingItem, Context context) {
        // Builds a new listener on each call, holding the adapter, the ping item and the context.
        return new PingClickListener(BreakingNewsTabViewAdapter.this, pingItem, context);
    }

    /**
     * Get the click listener for a ping item.
     *
     * @param pingItem the ping item to reply to
     *
     */
    protected View.OnClickListener getPingClickListener(PingItem pingItem) {
        return this.createPingClickListener(pingItem, context);
    }

    /**
     * Get the click listener for a feed item.
     *
     * @param feedItem the feed item to bind to
     *
     */
    protected View.OnClickListener getItemClickListener(FeedItem feedItem) {
        return this.createItemClickListener(feedItem, this.context);
    }

    /**
     * Get the ad click listener
     *
     * @param feedItem the feed item to bind to
     *
     */
    protected View.OnClickListener getAdClickListener(FeedItem feedItem) {
        // Returns null when the item has no URL, so setting the result removes any earlier
        // listener.
        return feedItem.hasUrl() ? new FeedAdClickListener(BreakingNewsTabViewAdapter.this,
                feedItem) : null;
    }

    /**
     * Construct an OnClick Listener for a topic link.
     *
     * @param topic - the topic to query and save
     * @param topicId - the topicId to track and save.
     * @return an onclick listener for a topic
     */
    protected View.OnClickListener getTopicClickListener(String topic, int topicId) {
        // The listener takes the id before the topic name, the reverse of this method's parameter
        // order.
        return new TopicClickListener(BreakingNewsTabViewAdapter.this, topicId, topic);
    }

    /**
     * Click listener for a subhead.
     *
     * @param feedItem the related feed
     *
     * @return OnClickListener: handles the click event
     */
    public View.OnClickListener getItemMenuListener(FeedItem feedItem) {
        // A new SubheadClickListener is built for each call, holding the adapter and the item.
        return new SubheadClickListener(BreakingNewsTabViewAdapter.this, feedItem);
    }


    /**
     * Update the user specified geo radius
     */
    public void updateGeoRadius() {
        // The setting holds whole miles as a string, defaulting to "100", and is converted at
        // 1609.34 meters per mile, so "25" gives 40233.5 m. A value Integer.parseInt cannot read,
        // such as "2.5", throws NumberFormatException. Without a context the radius stays as it
        // was.
        if (context != null) {
            String mi = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "user_geo_radius", "100");
            geoRadiusMeters = (Integer.parseInt(mi) * 1609.34F);
        }
    }

    /**
     * Ad row holder. It finds the layout, label and body views, applies their font and colors once
     * at creation and stores the view struct as the row's tag; onBindViewHolder then only changes
     * texts and the click listener.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public AdViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;

            views.actionLayout = (LinearLayout)v.findViewById(R.id.adLayout);
            views.actionLayout.setBackgroundColor(adapter.context.getResources().getColor(2131689486));

            views.linkText = (TextView)v.findViewById(2131755144);
            views.linkText.setTypeface(adapter.regularFont);
            views.linkText.setTextColor(adapter.context.getResources().getColor(2131689488));

            views.bodyText = (TextView)v.findViewById(R.id.adBody);
            views.bodyText.setTypeface(adapter.regularFont);
            views.bodyText.setTextColor(adapter.context.getResources().getColor(2131689488));
            v.setTag(views);
        }
    }

    /**
     * Keeps its four views in its own fields instead of a view struct, and tags the row with the
     * holder itself.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout footerContainer;
        public TextView footerText;
        public LinearLayout footerLabelContainer;
        public TextView footerLabel;
        BreakingNewsTabViewAdapter adapter;

        public FooterViewHolder(BreakingNewsTabViewAdapter adapter,
                View v) {
            super(v);
            this.adapter = adapter;
            // Children are looked up through adapter.footerView, which onCreateViewHolder sets to
            // the same view as v just before this constructor runs.
            this.footerContainer = (LinearLayout)adapter.footerView.findViewById(R.id.loadMoreLayout);
            this.footerText = (TextView)adapter.footerView.findViewById(R.id.loadMore);
            this.footerLabelContainer = (LinearLayout)adapter.footerView.findViewById(R.id.muteCountLayout);
            this.footerLabel = (TextView)adapter.footerView.findViewById(R.id.muteCountText);

            v.setTag(this);
        }
    }

    /**
     * Header row holder with the bold typeface set once; only the text changes on bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public HeaderViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
            views.bodyText = (TextView)v.findViewById(2131755596);
            views.bodyText.setTypeface(adapter.boldFont);
            v.setTag(views);
        }
    }

    /**
     * Instream ad holder. It collects the ad row's views and fonts once. No whoa controller or
     * action bar is set, so those struct fields stay null for this row.
     */
    public static class InstreamAdViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public InstreamAdViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
            views.contentLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
            views.overlayLayout = (RelativeLayout)v.findViewById(R.id.thumbnailLayout);
            views.topBar = v.findViewById(R.id.empty_view);
            views.pushBar = v.findViewById(R.id.pushBar);
            views.relatedLayout = (LinearLayout)v.findViewById(2131755273);
            views.thumbnailImage = (ImageView)v.findViewById(R.id.thumbnail);
            // The feed's bindFeedItem shows or hides an ad's media here, as for a story.
            views.mediaContainer = (FrameLayout)v.findViewById(R.id.mediaSection);
            views.iconImage = (ImageView)v.findViewById(R.id.timeIcon);
            views.photoImage = (ImageView)v.findViewById(R.id.photoIcon);
            views.footerBarLayout = (LinearLayout)v.findViewById(R.id.distanceLayout);
            views.distanceText = (TextView)v.findViewById(R.id.distanceText);
            views.liveLabelText = (TextView)v.findViewById(R.id.liveLabel);
            views.distanceText.setTypeface(adapter.regularFont);
            views.liveLabelText.setTypeface(adapter.regularFont);

            views.loadingBar = (ProgressBar)v.findViewById(R.id.loadingIndicator);
            // Like PermalinkViewHolder, this reads statusText through adapter.inflatedView rather
            // than v.
            views.statusText = (TextView)adapter.inflatedView.findViewById(R.id.statusText);
            views.statusText.setTypeface(adapter.glyphFont);
            views.bodyText = (TextView)v.findViewById(R.id.thumbnailText);
            views.bodyText.setTypeface(adapter.regularFont);
            views.sourceText = (TextView)v.findViewById(R.id.sourceText);
            views.sourceText.setTypeface(adapter.regularFont);
            views.commentCountText = (TextView)v.findViewById(R.id.commentCountText);
            views.linkText = (TextView)v.findViewById(2131755265);
            views.linkText.setTypeface(adapter.regularFont);
            v.setTag(views);
        }
    }

    /**
     * Live video holder. liveText is null when the layout has no such view, which bindLiveVideo
     * checks before using it.
     */
    public static class LiveVideoViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public LiveVideoViewHolder(BreakingNewsTabViewAdapter adapter,
                View v) {
            super(v);
            this.adapter = adapter;
            views.footerLayout = (LinearLayout)v.findViewById(R.id.footerBar);
            views.relatedLayout = (LinearLayout)v.findViewById(2131755273);
            views.bodyText = (TextView)v.findViewById(R.id.thumbnailText);
            views.bodyText.setTypeface(adapter.regularFont);
            views.headlineText = (TextView)v.findViewById(R.id.iconText);
            views.liveText = (TextView)v.findViewById(R.id.liveText);
            v.setTag(views);
        }
    }

    /**
     * Makes the load-more container visible and styles its text once; the text itself is set on
     * bind from the item's next URL.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public LoadMoreViewHolder(BreakingNewsTabViewAdapter adapter,
                View v) {
            super(v);
            this.adapter = adapter;
            views.contentLayout = (LinearLayout)v.findViewById(R.id.loadMoreLayout);
            views.contentLayout.setVisibility(View.VISIBLE);
            views.bodyText = (TextView)v.findViewById(R.id.loadMore);
            final String lM = views.bodyText.getResources().getString(2131296581);
            views.bodyText.setTextColor(adapter.context.getResources().getColor(2131689557));
            views.bodyText.setTypeface(this.adapter.boldFont);
            v.setTag(views);
        }
    }

    /**
     * Makes the mute count container visible and styles its text once at creation.
     */
    public static class MuteCountViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public MuteCountViewHolder(BreakingNewsTabViewAdapter adapter,
                View v) {
            super(v);
            this.adapter = adapter;
            views.contentLayout = (LinearLayout)v.findViewById(R.id.muteCountLayout);
            views.contentLayout.setVisibility(View.VISIBLE);
            views.bodyText = (TextView)v.findViewById(R.id.muteCountText);
            views.bodyText.setTypeface(adapter.boldFont);
            views.bodyText.setTextColor(adapter.context.getResources().getColor(2131689557));
            v.setTag(views);
        }
    }

    /**
     * Holder for type 15 rows. It gathers the story views plus the ping, nearby and category
     * views, sets their typefaces once and creates its own whoa controller.
     */
    public static class PermalinkPingViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public PermalinkPingViewHolder(BreakingNewsTabViewAdapter adapter,
                View v) {
            super(v);
            this.adapter = adapter;
            views.contentLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
            views.overlayLayout = (RelativeLayout)v.findViewById(R.id.thumbnailLayout);
            views.topBar = v.findViewById(R.id.empty_view);
            views.pushBar = v.findViewById(R.id.pushBar);
            views.pingDetailText = (TextView)v.findViewById(R.id.pingDetailText);
            views.relatedLayout = (LinearLayout)v.findViewById(2131755273);
            views.mediaContainer = (FrameLayout)v.findViewById(R.id.mediaSection);
            views.thumbnailImage = (ImageView)v.findViewById(R.id.thumbnail);
            views.iconImage = (ImageView)v.findViewById(R.id.timeIcon);
            views.photoImage = (ImageView)v.findViewById(R.id.photoIcon);
            views.footerBarLayout = (LinearLayout)v.findViewById(R.id.distanceLayout);
            views.distanceText = (TextView)v.findViewById(R.id.distanceText);
            views.liveLabelText = (TextView)v.findViewById(R.id.liveLabel);
            // statusText is found through adapter.inflatedView, as in the other story holders.
            views.statusText = (TextView)adapter.inflatedView.findViewById(R.id.statusText);
            views.statusText.setTypeface(adapter.glyphFont);
            views.distanceText.setTypeface(adapter.regularFont);
            views.liveLabelText.setTypeface(adapter.regularFont);

            views.locationLayout = (LinearLayout)v.findViewById(R.id.locationLayout);
            views.locationText = (TextView)v.findViewById(R.id.locationName);
            views.nearbyText = (TextView)v.findViewById(R.id.nearbyText);
            views.pingLabelText = (TextView)v.findViewById(R.id.pingLabelText);
            views.pingLabelText.setTypeface(adapter.glyphFont);
            views.loadingBar = (ProgressBar)v.findViewById(R.id.loadingIndicator);
            views.nearbyText.setTypeface(adapter.regularFont);

            views.timeAgoView = (TimeAgoView)v.findViewById(R.id.timeAgoView);
            views.commentCountText = (TextView)v.findViewById(R.id.commentCountText);
            views.commentCountText.setTypeface(adapter.glyphFont);
            views.nearbyLayout = (RelativeLayout)v.findViewById(R.id.distanceText_l);
            views.distanceLabelText = (TextView)v.findViewById(R.id.distance_label);
            views.distanceLabelText.setTypeface(adapter.regularFont);

            views.infoLayout = (RelativeLayout)v.findViewById(R.id.tabNearbyInfoSection);
            views.categoryText = (TextView)v.findViewById(R.id.tabNearbyCategoryLabel);
            views.categoryText.setTypeface(adapter.regularFont);

            views.whoaController = new WhoaController(adapter.context);
            views.timeAgoView.setTypeface(adapter.regularFont);


            v.setTag(views);
        }
    }

    /**
     * Holder for story rows of types 0, 2 and 8. It gathers every view the bind methods use, sets
     * their typefaces once and creates one WhoaController per row, which bindPermalink and
     * applyColors then reuse on every bind.
     */
    public static class PermalinkViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public PermalinkViewHolder(BreakingNewsTabViewAdapter adapter,
                View v) {
            super(v);
            this.adapter = adapter;
            views.contentLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
            views.overlayLayout = (RelativeLayout)v.findViewById(R.id.thumbnailLayout);
            views.subActionLayout = (LinearLayout)v.findViewById(2131755263);
            views.topBar = v.findViewById(R.id.empty_view);
            views.pushBar = v.findViewById(R.id.pushBar);
            views.relatedLayout = (LinearLayout)v.findViewById(2131755273);
            views.thumbnailImage = (ImageView)v.findViewById(R.id.thumbnail);
            views.iconImage = (ImageView)v.findViewById(R.id.timeIcon);
            views.photoImage = (ImageView)v.findViewById(R.id.photoIcon);
            views.footerBarLayout = (LinearLayout)v.findViewById(R.id.distanceLayout);
            views.distanceText = (TextView)v.findViewById(R.id.distanceText);
            views.liveLabelText = (TextView)v.findViewById(R.id.liveLabel);
            views.distanceText.setTypeface(adapter.regularFont);
            views.liveLabelText.setTypeface(adapter.regularFont);

            views.loadingBar = (ProgressBar)v.findViewById(R.id.loadingIndicator);
            // statusText is found through adapter.inflatedView, so this constructor must run right
            // after onCreateViewHolder stores the view it inflated; built anywhere else, it would
            // read another row's view.
            views.statusText = (TextView)adapter.inflatedView.findViewById(R.id.statusText);
            views.statusText.setTypeface(adapter.glyphFont);
            views.bodyText = (TextView)v.findViewById(R.id.thumbnailText);
            views.bodyText.setTypeface(adapter.regularFont);

            views.timeAgoView = (TimeAgoView)v.findViewById(R.id.timeAgoView);
            views.sourceText = (TextView)v.findViewById(R.id.sourceText);
            views.sourceText.setTypeface(adapter.regularFont);
            views.authorText = (TextView)v.findViewById(R.id.authorText);
            views.dateText = (TextView)v.findViewById(R.id.dateText);
            views.commentCountText = (TextView)v.findViewById(R.id.commentCountText);
            views.shareText = (TextView)v.findViewById(R.id.shareText);
            views.viewCountText = (TextView)v.findViewById(R.id.viewCountText);
            views.followText = (TextView)v.findViewById(R.id.followTopicButton);
            views.followText.setTypeface(adapter.glyphFont);
            views.saveText = (TextView)v.findViewById(R.id.saveTopicButton);
            // The save button's text is a string resource set once here in the glyph typeface;
            // binds change only its color, visibility and listener.
            views.saveText.setText(2131296534);
            views.saveText.setTypeface(adapter.glyphFont);
            views.linkText = (TextView)v.findViewById(2131755265);
            views.linkText.setTypeface(adapter.regularFont);

            views.nearbyLayout = (RelativeLayout)v.findViewById(R.id.distanceText_l);
            views.distanceLabelText = (TextView)v.findViewById(R.id.distance_label);
            views.distanceLabelText.setTypeface(adapter.regularFont);

            views.infoLayout = (RelativeLayout)v.findViewById(R.id.tabNearbyInfoSection);
            views.categoryText = (TextView)v.findViewById(R.id.tabNearbyCategoryLabel);
            views.categoryText.setTypeface(adapter.regularFont);

            views.whoaController = new WhoaController(adapter.context);
            views.timeAgoView.setTypeface(adapter.regularFont);
            views.captionText = (TextView)v.findViewById(R.id.captionText);

            views.mediaContainer = (FrameLayout)v.findViewById(R.id.mediaSection);
            // The media section's width matches its parent and its height wraps its content, set
            // in code when the holder is created.
            views.mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            views.captionText.setTypeface(adapter.regularFont);
            views.snippetText = (TextView)v.findViewById(R.id.snippetText);
            views.snippetText.setTypeface(adapter.glyphFont);
            views.ageText = (TextView)v.findViewById(R.id.ageText);
            views.ageText.setTypeface(adapter.regularFont);


            v.setTag(views);
        }
    }

    /**
     * Ping row holder. The header layout is the tap target bindPing wires to the ping listener,
     * and the location layout gets the help listener.
     */
    public static class PingViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public PingViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;

            views.timeAgoView = (TimeAgoView)v.findViewById(R.id.timeAgoView);
            views.timeAgoView.setTypeface(adapter.regularFont);

            views.locationLayout = (LinearLayout)v.findViewById(R.id.locationLayout);
            views.locationText = (TextView)v.findViewById(R.id.locationName);
            views.nearbyText = (TextView)v.findViewById(R.id.nearbyText);
            views.pingLabelText = (TextView)v.findViewById(R.id.pingLabelText);
            views.pingLabelText.setTypeface(adapter.glyphFont);

            views.headerLayout = (LinearLayout)v.findViewById(R.id.headerLayout);
            v.setTag(views);
        }
    }

    /**
     * Group row holder for type 9. It stores the group title view in the sourceText slot and draws
     * the expand toggle in the glyph typeface.
     */
    public static class RelatedTopicGroupViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public RelatedTopicGroupViewHolder(
                BreakingNewsTabViewAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;

            views.groupLayout = (RelativeLayout)v.findViewById(R.id.groupedTopicContainer);
            views.relatedLayout = (LinearLayout)v.findViewById(2131755370);
            views.relatedRecycler = (RecyclerView)v.findViewById(R.id.groupRecycler);
            views.expandToggleText = (TextView)v.findViewById(R.id.expandToggleBtn);
            views.expandToggleText.setTypeface(adapter.glyphFont);

            views.sourceText = (TextView)v.findViewById(R.id.groupTitleView);
            views.sourceText.setTypeface(adapter.regularFont);

            v.setTag(views);
        }
    }

    /**
     * Topic row holder for type 7. The bookmark button gets its glyph text and color once at
     * creation.
     */
    public static class RelatedTopicViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public RelatedTopicViewHolder(BreakingNewsTabViewAdapter adapter,
                View v) {
            super(v);
            this.adapter = adapter;

            views.topicColorBar = (LinearLayout)v.findViewById(R.id.topicColorLayout);
            views.topicNameText = (TextView)v.findViewById(R.id.topicName);
            views.topicNameText.setTypeface(adapter.regularFont);
            views.followButton = (Button)v.findViewById(R.id.favoriteTopicButton);
            views.pinButton = (Button)v.findViewById(R.id.bookmarkTopicButton);
            views.pinButton.setTypeface(adapter.glyphFont);
            views.pinButton.setText(2131296534);
            views.pinButton.setTextColor(
                    adapter.context.getResources().getColor(
                    2131689716));

            v.setTag(views);
        }
    }

    /**
     * Subhead holder. The layout parameters give the related layout full width and content height,
     * and onBindViewHolder colors it from the item.
     */
    public static class SubheadViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public SubheadViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
            views.relatedLayout = (LinearLayout)v.findViewById(R.id.relatedLayout);
            views.bodyText = (TextView)v.findViewById(2131755462);
            views.bodyText.setTypeface(adapter.regularFont);
            views.relatedLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setTag(views);
        }
    }

    /**
     * Topic push holder for type 11. Its body uses the italic typeface, and no other holder uses
     * that typeface.
     */
    public static class TopicPushViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public TopicPushViewHolder(BreakingNewsTabViewAdapter adapter,
                View v) {
            super(v);
            this.adapter = adapter;
            views.contentLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
            views.topBar = v.findViewById(R.id.empty_view);
            views.pushBar = v.findViewById(R.id.pushBar);
            views.relatedLayout = (LinearLayout)v.findViewById(2131755273);
            views.bodyText = (TextView)v.findViewById(R.id.thumbnailText);
            views.bodyText.setTypeface(adapter.italicFont);
            views.linkText = (TextView)v.findViewById(2131755265);
            views.linkText.setTypeface(adapter.regularFont);
            views.timeAgoView = (TimeAgoView)v.findViewById(R.id.timeAgoView);
            views.timeAgoView.setTypeface(adapter.regularFont);
            views.followText = (TextView)v.findViewById(R.id.followTopicButton);
            views.followText.setTypeface(adapter.glyphFont);
            views.saveText = (TextView)v.findViewById(R.id.saveTopicButton);
            views.saveText.setTypeface(adapter.glyphFont);
            v.setTag(views);
        }
    }

    /**
     * Trending row holder for type 12. Its thumbnail is looked up as a TintableImageView, and its
     * save and follow buttons are prepared the same way as on story rows, for bindTopicButtons.
     */
    public static class TrendingViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
        BreakingNewsTabViewAdapter adapter;

        public TrendingViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
            views.subActionLayout = (LinearLayout)v.findViewById(2131755526);
            views.linkText = (TextView)v.findViewById(2131755265);
            views.linkText.setTypeface(adapter.regularFont);

            views.overlayLayout = (RelativeLayout) v.findViewById(R.id.thumbnailLayout);
            views.thumbnailImage = (TintableImageView)v.findViewById(R.id.thumbnail);
            views.badgeImage = (ImageView)v.findViewById(R.id.badge);
            // The media type icon and label, which MediaManager.resetViewHolder sets.
            views.iconImage = (ImageView)v.findViewById(R.id.timeIcon);
            views.statusText = (TextView)v.findViewById(R.id.statusText);

            views.saveText = (TextView)v.findViewById(R.id.saveTopicButton);
            views.saveText.setText(2131296534);
            views.saveText.setTypeface(adapter.glyphFont);
            views.followText = (TextView)v.findViewById(R.id.followTopicButton);
            views.followText.setTypeface(adapter.glyphFont);

            v.setTag(views);
        }
    }
}
