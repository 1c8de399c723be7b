/*
 * Supplies the rows of an edge panel news list. Each data-set change may fetch items from the
 * region's API with limit=10, drop muted or featured-topic ones, and store the rest in the shared
 * EdgeDBHelper, which getCount and getViewAt read from. A fetch needs both refreshPending and
 * shouldRefresh: a refresh must have been requested or the last request failed, and the region
 * must have changed, no store has happened yet, or the last store is over five minutes old.
 * onCreate registers the refresh receiver that onDestroy unregisters, and every data-set change
 * also rewrites the panel header with the region symbol.
 */
package com.soltazo.widget.edge;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.customviews.MediaManager;
import com.soltazo.fuzzydates.EnglishMessages;
import com.soltazo.fuzzydates.FuzzyDateFormatter;
import com.soltazo.items.FeedItem;
import com.soltazo.items.MediaItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.util.DomainHelper;
import com.d.a.a.cocktail.CocktailBarHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Similar to an Adapter, a RemoteViewsFactory handles accessing data and converts it into
 * Views that EdgeListAdapterProvider puts inside its ListView.
 * <p/>
 * EdgeListAdapterFactory loads the latest news items from an API and keeps them in memory.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class EdgeListAdapterFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Set by storeItems: true after a failed request, false after a stored result.
     */
    private boolean fetchFailed = false;

    /**
     * Time of the last successful store; null until one happens, which makes shouldRefresh return
     * true.
     */
    private Date lastFetchTime = null;
    private Date parsedDate;

    /**
     * Relative path only until onCreate and onDataSetChanged prefix it with the current domain.
     */
    private String apiUrl = "/api/v1/item/?limit=10";
    /**
     * Region symbol shown in the header and compared by shouldRefresh to detect a region change;
     * null hides the header text.
     */
    private String headerText = null;

    Context context;
    private MediaManager mediaManager;

    private EdgeDBHelper dbHelper;
    /**
     * Starts true so the first data-set change can fetch; cleared only by a successful store, and
     * set again by requestRefresh or a failed request.
     */
    private Boolean refreshPending = true;
    private FuzzyDateFormatter dateFormatter;
    private SimpleDateFormat dateParser;
    private SharedPreferences prefs;

    /**
     * Only sets up helpers; domain, region, receiver and preferences are set in onCreate, which
     * the host calls before the other factory methods.
     */
    public EdgeListAdapterFactory(Context context) {
        this.context = context;
        dbHelper = EdgeDBHelper.getInstance();
        mediaManager = new MediaManager(this.context);
        // Timestamps are parsed as UTC; the pattern has no zone or fraction field.
        dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateParser.setTimeZone(TimeZone.getTimeZone("UTC"));
        EnglishMessages res = new EnglishMessages();
        dateFormatter = new FuzzyDateFormatter(Calendar.getInstance(), res);
    }

    @Override
    public void onCreate() {
        Global.analytics.trackEvent("Widget", "ListEdgeWidgetCreated", "", 1);
        // Domain and region are resolved at creation so the first fetch and the header use the
        // current region.
        apiUrl = DomainHelper.getDomain(context) + "/api/v1/item/?limit=10";
        headerText = DomainHelper.getRegionSymbol(context);

        // Listens for the minute tick and the provider's refresh action; refreshReceiver must be
        // unregistered in onDestroy with the same context.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(EdgeListAdapterProvider.WIDGET_ACTION_REFRESH_DATA);
        context.registerReceiver(refreshReceiver, filter);
        prefs = context.getSharedPreferences("mutedTopics", 0);
    }

    @Override
    public void onDestroy() {
        Global.analytics.trackEvent("Widget", "ListEdgeWidgetDestroyed", "", 1);
        context.unregisterReceiver(refreshReceiver);
        // Empties the shared store, so a later factory shows no rows until its first fetch
        // succeeds.
        dbHelper.clear();
    }


    @Override
    public int getCount() {
        return dbHelper.getSize();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions; with hasStableIds false the host does not rely on them
        // across data changes.
        return (long)position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(final int position) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.edge_adapter_list_item);
        // Null when position is past the end, for example if the store was cleared after getCount;
        // the row is then returned with its layout defaults and no click intent.
        final FeedItem item = dbHelper.getItem(position);

        if (item != null) {

            // Row text is the body, two spaces and the relative time, with only the time part
            // drawn in gray.
            SpannableStringBuilder fullString = new SpannableStringBuilder(item.getBody());
            String rawDate = formatRelativeDate(item);
            SpannableString timeString = new SpannableString("  " + rawDate);

            int color = android.support.v4.content.ContextCompat.getColor(context, R.color.GrayShade03);
            timeString.setSpan(new ForegroundColorSpan(color), 0, timeString.length(),
                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fullString.append(timeString);

            remoteView.setTextViewText(R.id.ListEdgeExcerpt, fullString);
            bindItemViews(item, remoteView, mediaManager);

            // The position, and the sort order when present, travel as fill-in extras merged into
            // the list's click template, so the provider's click handler can forward them to
            // TabMainActivity.
            Bundle extras = new Bundle();
            extras.putInt(EdgeListAdapterProvider.EXTRA_ITEM, position);

            if (item.getSortOrder() != null) {
                extras.putInt(context.getResources().getString(R.string.extra_sort_order),
                              item.getSortOrder());
            }

            // Make it possible to distinguish the individual on-click
            // action of a given item
            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            remoteView.setOnClickFillInIntent(R.id.ListEdgeAdapterItemLayout, fillInIntent);
        }
        return remoteView;
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onDataSetChanged() {
        // Both conditions must hold, so a pending request alone does not refetch data under five
        // minutes old in the same region; domain and region are re-read so a region switch fetches
        // from the new domain.
        if (refreshPending && shouldRefresh()) {
            apiUrl = DomainHelper.getDomain(context) + "/api/v1/item/?limit=10";
            headerText = DomainHelper.getRegionSymbol(context);
            fetchItems();
        }
        // The header is rewritten on every data-set change, even when no fetch ran.
        updateHeader();
    }

    /**
     * Runs synchronously on the calling thread with a 10 s connect and 30 s read timeout; an
     * unsuccessful HTTP status or an empty object list leaves the stored items and flags
     * unchanged.
     */
    private void fetchItems() {
        // Set request timeouts and create a new Retrofit client
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DomainHelper.getDomain(context))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client).build();

        Call<JSONModel> call =
                retrofit.create(RetrofitInterface.class).fetchJsonUrl(apiUrl);

        Response<JSONModel> response = null;

        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            // A network error keeps the old rows and leaves refreshPending true, so a later
            // data-set change can retry once shouldRefresh also agrees.
            storeItems((List<NowItem>) null);
        }

        if (response != null && response.isSuccessful()) {

            // An empty page is not stored, so the panel keeps showing older items.
            if (response.body().getObjects().size() > 0) {
                List<NewsObject> newsObjectList = response.body().getObjects();
                List<NowItem> nowItemList = new ArrayList<>();

                for (int i = 0; i < newsObjectList.size(); i++) {
                    NewsObject nowObject = newsObjectList.get(i);
                    NowItem tempItem = new NowItem(nowObject);

                    // Muted and featured-topic items are dropped here, so a page of ten may store
                    // fewer rows, or none.
                    if (!isMuted(tempItem)) {
                        nowItemList.add(tempItem);
                    }
                }
                storeItems(nowItemList);
            }
        }
    }

    /**
     * Null means the request failed; any list, even an empty one, replaces the whole store and
     * restarts the five-minute window.
     */
    private void storeItems(List<NowItem> items){
        if (items != null) {
            dbHelper.clear();
            dbHelper.addItems(items);
            fetchFailed = false;
            refreshPending = false;
            lastFetchTime = new Date();
            Global.analytics.trackEvent("Widget", "ListEdgeWidgetFetchItems", "", 1);
        } else {
            fetchFailed = true;
            refreshPending = true;
        }
    }


    /**
     * Builds a fresh header for each edge panel id of EdgeListAdapterProvider; with no panels the
     * loop does nothing.
     */
    private void updateHeader() {
        CocktailBarHelper cocktailBarHelper = CocktailBarHelper.getInstance(context);
        int[] ids = cocktailBarHelper.getCocktailIds(new ComponentName(context,
                                                          EdgeListAdapterProvider.class));

        for (int i = 0; i < ids.length; i++) {
            RemoteViews header = new RemoteViews(context.getApplicationContext().getPackageName(),
                    R.layout.edge_adapter_list_header);

            // A null region symbol hides the header text instead of showing an empty label.
            if (headerText != null) {
                header.setTextViewText(R.id.ListEdgeHeaderText, headerText);
                header.setViewVisibility(R.id.ListEdgeHeaderText, View.VISIBLE);
            } else {
                header.setViewVisibility(R.id.ListEdgeHeaderText, View.GONE);
            }

            cocktailBarHelper.updateCocktail(ids[i], header);
        }
    }

    /**
     * Only allows the next data-set change to fetch; the fetch still waits for shouldRefresh.
     */
    final void requestRefresh() {
        refreshPending = true;
    }

    /**
     * Binds a parsed news item with the view object we are returning
     */
    public void bindItemViews(FeedItem item, RemoteViews listItem, MediaManager mediaManager) {
        // Rows without media hide ListMedia; photo and video show the media views and start
        // loading the image, while any other type hides only ListEdgeMediaLayout and leaves
        // ListMedia at its layout default.
        if (item.getMedia() != null) {
            MediaItem media = item.getMedia();

            if (media.getMediaType().equals("photo") || media.getMediaType().equals("video")) {

                listItem.setViewVisibility(R.id.ListMedia, View.VISIBLE);
                // RemoteViews.setContentDescription exists from API 15, so older devices skip the
                // description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    listItem.setContentDescription(R.id.ListEdgeMediaLayout, item.getBody());
                }
                listItem.setViewVisibility(R.id.ListEdgeMediaLayout, View.VISIBLE);
                listItem.setViewVisibility(R.id.ListMediaTile, View.VISIBLE);
                loadMedia(mediaManager, media, listItem);
            } else {
                listItem.setViewVisibility(R.id.ListEdgeMediaLayout, View.GONE);
            }

        } else {
            listItem.setViewVisibility(R.id.ListMedia, View.GONE);
        }
    }

    /**
     * Helper method to set the remote image.
     */
    private void loadMedia(MediaManager mediaManager, MediaItem mediaItem, RemoteViews listItem) {
        mediaManager.displayInRemoteViews(mediaItem, listItem, new MediaLoadCallback(this, listItem));
    }

    /**
     * Notifies the edge panels that the list data set has changed
     */
    public static void notifyDataChanged(Context context) {
        // A null context is ignored; otherwise each panel id of this provider gets a data-changed
        // notice for ListEdgeListView.
        if (context != null) {
            CocktailBarHelper cocktailBarHelper = CocktailBarHelper.getInstance(context);
            int[] ids = cocktailBarHelper.getCocktailIds(new ComponentName(context,
                                                              EdgeListAdapterProvider.class));

            for (int i = 0; i < ids.length; i++) {
                cocktailBarHelper.notifyCocktailDataChanged(ids[i], R.id.ListEdgeListView);
            }
        }
    }

    /**
     * Formats the timeStamp of the FeedItem using the FuzzyDateFormatter.
     * timeStamp is stored as a String with the format: yyyy-MM-dd'T'HH:mm:ss.
     * This method parses this string into a Date object, and then formats it as a
     * dateFormatter.formatFromNow string.
     * <p/>
     * We also need make the unit string uppercase
     */
    private String formatRelativeDate(FeedItem item) {

        // The timestamp is read from the item's headline value; a parse failure returns null
        // instead of a time string.
        try {
            parsedDate = dateParser.parse(item.getHeadline());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // The parsed instant is wrapped in a Calendar for formatFromNow.
        long timestamp = parsedDate.getTime();
        Calendar unixCal = Calendar.getInstance();
        unixCal.setTimeInMillis(timestamp);
        String dateString = dateFormatter.formatFromNow(unixCal);

        // Only the first matching unit is uppercased, so order matters: mo is tested before m so
        // 3mo becomes 3MO rather than 3Mo, and yrs before yr so the s is uppercased too.
        if (dateString.contains("mo")) {
            dateString = dateString.replace("mo", "MO");
        } else if (dateString.contains("m")) {
            dateString = dateString.replace("m", "M");
        } else if (dateString.contains("h")) {
            dateString = dateString.replace("h", "H");
        } else if (dateString.contains("w")) {
            dateString = dateString.replace("w", "W");
        } else if (dateString.contains("yrs")) {
            dateString = dateString.replace("yrs", "YRS");
        } else if (dateString.contains("yr")) {
            dateString = dateString.replace("yr", "YR");
        }

        return dateString;

    }

    /**
     * Helper method to determine if a FeedItem is muted by any of its TopicItems
     */
    private boolean isMuted(NowItem nowItem) {
        boolean isMuted = false;

        // A featured topic mutes the item outright; otherwise it is muted when any topic's title2
        // is a key in the mutedTopics preferences, as stored or in upper case, and an empty topic
        // list never mutes.
        if (!nowItem.hasFeaturedTopic()) {
            List<TopicItem> topicList = nowItem.getTopicItems();
            for (TopicItem item : topicList) {
                if (prefs.contains(item.getTitle2()) || prefs.contains(item.getTitle2().toUpperCase())) {
                    isMuted = true;
                    break;
                }
            }
        } else {
            isMuted = true; // Items with a featured topic are always filtered out
        }

        return isMuted;
    }

    /**
     * Helper method to determine if we should make a new fetch request
     * to update this widget.
     */
    private boolean shouldRefresh() {
        // A region change, including one from or to a null symbol, is reason to refresh.
        String displayedRegionName = headerText;
        String currentRegionName = DomainHelper.getRegionSymbol(context);

        boolean ret = (displayedRegionName == null ? currentRegionName != null :
                       !displayedRegionName.equals(currentRegionName));

        // Also refresh when nothing is stored yet or the last store is over 300000 ms old; a store
        // made 240000 ms ago does not qualify without a region change.
        ret = ret || lastFetchTime == null
                || (new Date().getTime() - lastFetchTime.getTime()) > 300000; //update every 5 min
        return ret;
    }

    /**
     * Created with a reference to this factory during construction; registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
}
