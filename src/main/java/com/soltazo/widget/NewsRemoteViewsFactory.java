/*
 * Supplies the rows of the list widget. It downloads a feed capped at five items, filters out
 * muted ones, and binds each item to a colored row with a relative date. onCreate resolves the
 * feed URL and region symbol, listens to the muted-topics preferences, re-arms the refresh alarms
 * and registers a receiver, and onDestroy undoes these steps. The receiver and the preference
 * listener only set needsRefresh. The next onDataSetChanged acts on that flag by fetching
 * synchronously, and then redraws the header of every widget. networkError and needsRefresh, both
 * set by applyItems, decide what the header shows.
 */
package com.soltazo.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.TabMainActivity;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.fuzzydates.EnglishMessages;
import com.soltazo.fuzzydates.FuzzyDateFormatter;
import com.soltazo.items.NowItem;
import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.util.DomainHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@TargetApi(11)
class NewsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    /**
     * Static, so the loaded rows are shared by every factory instance in the process and outlive
     * any single instance.
     */
    private static List<NowItem> items = new ArrayList<NowItem>(5);
    private SharedPreferences prefs;
    /**
     * Set by applyItems when a fetch yields no list; it changes the header and makes
     * setRefreshPending request another fetch.
     */
    private boolean networkError = false;
    /**
     * Starts true so the first onDataSetChanged fetches; it is package-visible because
     * PrefsRefreshListener writes it directly.
     */
    Boolean needsRefresh = true;

    /**
     * The intent is not kept, so every widget instance reads its rows from the same static list.
     */
    public NewsRemoteViewsFactory(Context ctxt, Intent intent) {
        context=ctxt;
    }

    public void onCreate() {
        Global.analytics.trackEvent("Widget", "ListWidgetAdded", "", 1);

        feedUrl = DomainHelper.getDomain(context) + "/api/v1/item/?limit=5";
        domainName = DomainHelper.getRegionSymbol(context);
        prefs = context.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
        if(prefs != null) {
            prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        }

        // Cancelling and then scheduling re-arms both alarms from the current time, using the
        // current battery-saver preference.
        ListHomeWidget.cancelUpdates(context);
        ListHomeWidget.scheduleUpdates(context);
        // The unregister in onDestroy depends on this registration having been made.
        registerReceivers();
    }

    public void onDestroy() {
        unregisterReceivers();
        if(prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
        // Clears the shared static list, which also empties the rows of any other factory reading
        // it.
        items.clear();
        Global.analytics.trackEvent("Widget", "ListWidgetRemoved", "", 1);
    }

    public int getCount() {
        return((items != null) ? items.size() : 0);
    }

    /**
     * Binds the row and then attaches a fill-in intent that merges with the pending intent
     * template set in ListHomeWidget.onUpdate. The position is always added, and the item's sort
     * order only when the position is in range and the item has one.
     */
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(),
                R.layout.list_item_list_widget);

        //bind view with item
        bindItem(row, position);

        //click and copy data from widget to activity
        Bundle extras = new Bundle();
        extras.putInt("com.soltazo.widget.EXTRA_ITEM", position);

        if(items != null && items.size() > 0) {
            if(position < items.size()) {
                NowItem item = items.get(position);
                if(item != null && item.getSortOrder() != null)
                    extras.putInt(context.getResources().getString(R.string.intentItemReferenceId), item.getSortOrder());
            }
        }
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        // The fill-in extras reach ListHomeWidget.onReceive, which copies them onto the intent
        // that starts the activity.
        row.setOnClickFillInIntent(R.id.content, fillInIntent);

        return(row);
    }

    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading row.
        return(null);
    }

    public int getViewTypeCount() {
        return(1);
    }

    /**
     * The id is the position itself, so row 2 always has id 2 whatever item it currently shows.
     */
    public long getItemId(int position) {
        return(position);
    }

    public boolean hasStableIds() {
        return(true);
    }

    /**
     * Built with this factory so it can call setRefreshPending; it is registered in onCreate.
     */
    public BroadcastReceiver actionReceiver = new WidgetActionReceiver(this);

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        // Configuration changes and both alarm broadcasts all end up in setRefreshPending.
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA");
        filter.addAction("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS");
        context.registerReceiver(actionReceiver, filter);
    }

    private void unregisterReceivers() {
        context.unregisterReceiver(actionReceiver);
    }

    /**
     * The region domain is prefixed to this path in onCreate and again before each fetch.
     */
    private String feedUrl = "/api/v1/item/?limit=5";
    private String domainName = null;

    /**
     * The host lets this method run long work synchronously, so the blocking fetch happens here.
     * When no refresh is pending, only the headers are redrawn and the rows rebind from the cached
     * list.
     */
    public void onDataSetChanged() {
        if(needsRefresh) {
            // Read again on every fetch, so a changed region takes effect on the next refresh.
            feedUrl = DomainHelper.getDomain(context) + "/api/v1/item/?limit=5";
            domainName = DomainHelper.getRegionSymbol(context);

            fetchItems();
        }

        updateAllWidgets();
    }

    private void fetchItems() {
        List<NowItem> newItems = null;

        // Built for each fetch. A stalled connect fails after 10 s and a stalled read after 30 s,
        // both surfacing as an IOException.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        RetrofitInterface service =
                new Retrofit.Builder()
                        .baseUrl(DomainHelper.getDomain(context))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient)
                        .build()
                        .create(RetrofitInterface.class);

        Call<JSONModel> call = service.fetchJsonUrl(feedUrl);

        final Response<JSONModel> response;
        try {
            // This call blocks the calling thread, and an IOException is handled as a network
            // error through applyItems(null).
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            applyItems(null);
            return;
        }
        // A non-2xx status or an empty object list also leaves newItems null, and both count as a
        // network error. If every item is hidden, the list is empty but not null, and it still
        // replaces the cache.
        if (response != null && response.isSuccessful() && response.body().getObjects().size() > 0){
            final List<NewsObject> newsObjects = response.body().getObjects();
            newItems = new ArrayList<NowItem>();
            for (int i = 0; i < newsObjects.size(); i++) {
                NewsObject tmpNewsObj = newsObjects.get(i);
                NowItem nowItem = new NowItem(tmpNewsObj);
                if(!isHiddenItem(nowItem)) {
                    newItems.add(nowItem);
                }
            }
        }
        applyItems(newItems);
    }

    /**
     * A list replaces the static rows and clears both flags. Null keeps the old rows on screen,
     * marks the error and asks for another fetch.
     */
    private void applyItems(final List<NowItem> newItems) {
        if(newItems != null) {
            items = newItems;
            networkError = false;
            needsRefresh = false;
            Global.analytics.trackEvent("Widget", "ListHomeWidgetServiceActive", "", 1);

        }
        else {
            networkError = true;
            needsRefresh = true;
        }
    }

    /**
     * This method only ever sets needsRefresh to true. With isNetChanged false, it does so only
     * after a failed fetch or when no rows are loaded. For example, a labels tick with five loaded
     * rows and no error leaves the flag false.
     */
    void setRefreshPending(Boolean isNetChanged) {
        if(networkError || isNetChanged || items == null || items.size() == 0)
            needsRefresh = true;
    }

    /**
     * partiallyUpdateAppWidget merges the header changes into each widget's existing views, so the
     * list adapter set in onUpdate is kept.
     */
    private void updateAllWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), ListHomeWidget.class.getName()));
        for(int wId : ids) {
            RemoteViews views = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.list_home_widget);
            bindHeader(views);
            appWidgetManager.partiallyUpdateAppWidget(wId, views);
        }
    }

    /**
     * An empty list or an out-of-range position leaves the row with its layout defaults.
     */
    private void bindItem(final RemoteViews row, final int position) {
        if(items.size() <= 0)
            return;
        if(position >= items.size() || position < 0)
            return;

        NowItem item = items.get(position);
        if(row == null || item == null)
            return;

        row.setTextViewText(R.id.item_title, item.getBody());
        // The comment count, clamped to 0..5, picks one of six color sets; for example, 12
        // comments give index 5 and -1 gives index 0.
        final int colorIndex = Math.max(0, Math.min(item.getCommentCount(), 5));
        row.setTextColor(R.id.item_title, resolveColor(getTitleColorRes(colorIndex)));

        // Shows only the host part of the item URL, without scheme or path, and an empty string
        // when the item has no URL.
        row.setTextViewText(R.id.item_subtitle, item.hasUrl() ? Uri.parse(item.getUrl()).getHost() : "");
        row.setTextColor(R.id.item_subtitle, resolveColor(getSubtitleColorRes(colorIndex)));

        // The headline field is the value parsed here as the date string.
        row.setTextViewText(R.id.item_date, toFuzzyDate(item.getHeadline()));
        row.setTextColor(R.id.item_date, resolveColor(getDateColorRes(colorIndex)));
    }

    private void bindHeader(final RemoteViews rv) {
        if(rv != null) {
            setHeaderClickIntent(context.getApplicationContext(), rv);

            // A network error replaces the title and shows the error icon. The update button shows
            // once the rows are loaded without an error, and the progress bar is always hidden.
            rv.setTextViewText(R.id.fullWidgetHeader_Title, (networkError ? "Network error" : getStringRes(R.string.WidgetTitle)));
            rv.setViewVisibility(R.id.fullWidgetHeader_ErrorIcon, (networkError ? View.VISIBLE : View.INVISIBLE));
            rv.setViewVisibility(R.id.fullWidgetHeader_ProgressBar, View.GONE);
            // The update button appears only when no refresh is pending and the last fetch
            // succeeded.
            rv.setViewVisibility(R.id.fullWidgetHeader_UpdateButton, (!needsRefresh && !networkError ? View.VISIBLE : View.GONE));

            if(domainName != null) {
                rv.setTextViewText(R.id.item_domain_flag, domainName);
                rv.setViewVisibility(R.id.item_domain_flag, View.VISIBLE);
            }
            else {
                rv.setViewVisibility(R.id.item_domain_flag, View.GONE);
            }
        } else {
            // With no views to bind, the alarms are re-armed instead.
            ListHomeWidget.scheduleUpdates(context);
        }
    }

    /**
     * A header tap opens TabMainActivity directly with its own action, not through the widget's
     * broadcast.
     */
    protected static void setHeaderClickIntent(final Context context, final RemoteViews rv) {
        final Intent intent = new Intent(context, TabMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("com.soltazo.HomeWidget.WIDGET_ACTION_HEADER");

        // Request code 0 with no flags returns any existing matching pending intent as it is.
        final PendingIntent pendingShortHomeIntent = PendingIntent.getActivity(context,
                0, intent, 0);

        rv.setOnClickPendingIntent(R.id.fullWidgetHeader, pendingShortHomeIntent);
    }

    /**
     * Maps indexes 0 to 5 to the six title colors; the clamp in bindItem keeps the default branch
     * from being reached from there.
     */
    private int getTitleColorRes(final int index) {
        int mResColor;

        switch (index) {
            case 0:
                mResColor = R.color.twRed;
                break;
            case 1:
                mResColor = R.color.twBlue;
                break;
            case 2:
                mResColor = R.color.twGreen;
                break;
            case 3:
                mResColor = R.color.twOrange;
                break;
            case 4:
                mResColor = R.color.twPurple;
                break;
            case 5:
                mResColor = R.color.twCyan;
                break;
            default:
                mResColor = 0;
        }

        return(mResColor);
    }

    /**
     * Uses the same 0..5 mapping as getTitleColorRes, with the subtitle shades.
     */
    private int getSubtitleColorRes(final int index) {
        int mResColor;

        switch (index) {
            case 0:
                mResColor = R.color.twRedSummary;
                break;
            case 1:
                mResColor = R.color.twBlueSummary;
                break;
            case 2:
                mResColor = R.color.twGreenSummary;
                break;
            case 3:
                mResColor = R.color.twOrangeSummary;
                break;
            case 4:
                mResColor = R.color.twPurpleSummary;
                break;
            case 5:
                mResColor = R.color.twCyanSummary;
                break;
            default:
                mResColor = 0;
        }

        return(mResColor);
    }

    /**
     * Uses the same 0..5 mapping, with the date shades.
     */
    private int getDateColorRes(final int index) {
        int mResColor;

        switch (index) {
            case 0:
                mResColor = R.color.twRedDate;
                break;
            case 1:
                mResColor = R.color.twBlueDate;
                break;
            case 2:
                mResColor = R.color.twGreenDate;
                break;
            case 3:
                mResColor = R.color.twOrangeDate;
                break;
            case 4:
                mResColor = R.color.twPurpleDate;
                break;
            case 5:
                mResColor = R.color.twCyanDate;
                break;
            default:
                mResColor = 0;
        }

        return(mResColor);
    }

    /**
     * Parses the value as a UTC yyyy-MM-dd'T'HH:mm:ss timestamp and formats it relative to now.
     * parse reads only a leading match, so trailing text such as fractions is ignored, and an
     * unparseable string gives an empty label.
     */
    private String toFuzzyDate(final String dt) {
        String strFuzzy = "";

        try {
            Calendar calRef = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            java.util.Date d = sdf.parse(dt);
            long millis = d.getTime();

            EnglishMessages messages = new EnglishMessages();
            calRef.setTimeInMillis(millis);
            // The formatter's reference is the current time, while calRef holds the item's time.
            FuzzyDateFormatter formatter = new FuzzyDateFormatter(Calendar.getInstance(), messages);
            String str = formatter.formatFromReference(calRef);
            strFuzzy = str;
        } catch(ParseException e) { }

        return(strFuzzy);
    }

    private int resolveColor(int id) {
        return context.getApplicationContext().getResources().getColor(id);
    }

    private String getStringRes(int id) {
        return context.getApplicationContext().getResources().getString(id);
    }

    /**
     * An item with a featured topic is always hidden. Otherwise it is hidden when the muted-topics
     * preferences contain any topic's title2, either as given or upper-cased; for example, the key
     * SPORT hides a topic titled sport.
     */
    private boolean isHiddenItem(final NowItem nowItem)
    {
        boolean isItemHidden;
        if (!nowItem.hasFeaturedTopic()) {
            isItemHidden = false;
            final List<TopicItem> topics = nowItem.getTopicItems();
            for (final TopicItem topic : topics) {
                isItemHidden = prefs.contains(topic.getTitle2()) || prefs.contains(topic.getTitle2().toUpperCase());
                if (isItemHidden) {
                    break;
                }
            }
        } else {
            isItemHidden = true;
        }

        return isItemHidden;
    }

    /**
     * Any change to the muted-topics preferences sets needsRefresh, so the next data change
     * fetches and filters the feed again.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsRefreshListener(this);
}
