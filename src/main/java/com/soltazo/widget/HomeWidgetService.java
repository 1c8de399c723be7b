/*
 * Background service behind the tall and short headline widgets: it fetches a short list of items
 * with Retrofit, keeps them in a static cache and redraws every placed widget with the item at
 * currentIndex. Every widget tap and alarm arrives as a startService intent, and onStartCommand
 * routes its action to paging, refetching, redrawing or opening the app. Fetches run
 * asynchronously through itemsCallback. The loading, errored and needsRefresh flags and the cache
 * decide whether a redraw also starts a fetch. onCreate must run before any redraw, since it sets
 * the URL, footer, fallback title and preference listener that binding uses.
 */
package com.soltazo.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import okhttp3.OkHttpClient;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.TabMainActivity;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.fuzzydates.EnglishMessages;
import com.soltazo.fuzzydates.FuzzyDateFormatter;
import com.soltazo.items.NowItem;
import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.util.DomainHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressLint({"SimpleDateFormat"})
public final class HomeWidgetService extends Service {
    // Static, so the cached items outlive a single service instance; binding reads them by index
    // and treats an empty list as having no item.
    static List<NowItem> cachedItems = new ArrayList<>(5);
    // One dot per item of the limit=5 request; setDotImages indexes this array directly by item
    // position.
    private final int[] dotImageIds = {R.id.dot_0, R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4};
    // Starts as a bare path; onCreate and the data-refresh action prefix it with the current
    // domain.
    private String apiUrl = "/api/v1/item/?limit=5";
    // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
    // unregisterReceiver throws.
    public BroadcastReceiver configReceiver = new ConfigChangeReceiver(this);
    // Position of the shown item in cachedItems; paging wraps it within the cache size.
    int currentIndex;
    boolean errored = false;
    private String fallbackTitle;
    // Region symbol shown in the footer; null hides the footer view.
    private String footerText = null;
    private Callback<JSONModel> itemsCallback = new NewsFetchCallback(this);
    // While true, fetchItems returns without starting another request.
    boolean loading = false;
    private SharedPreferences mutedTopicsPrefs;
    // Starts true, so the first label refresh also fetches data.
    boolean needsRefresh = true;
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new ServicePrefsListener(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing; START_NOT_STICKY keeps the system from recreating the
        // service with a null intent after killing it.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                handleAction(action);
            } else {
                // An intent with no action, as sent when the widget is first enabled, fetches
                // items.
                fetchItems();
            }
        }
        return START_NOT_STICKY;
    }

    private void handleAction(String action) {
        if (action.equals("com.soltazo.HomeWidget.WIDGET_ACTION_BACK")) {
            showPreviousItem();
        } else if (action.equals("com.soltazo.HomeWidget.WIDGET_ACTION_FWD")) {
            showNextItem();
        } else if (action.equals("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA")) {
            // Domain and region are read again on each data refresh, so a changed region takes
            // effect at the next data alarm.
            this.apiUrl = DomainHelper.getDomain(getApplicationContext()) + "/api/v1/item/?limit=5";
            this.footerText = DomainHelper.getRegionSymbol(getApplicationContext());
            fetchItems();
        } else if (action.equals("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS")) {
            refreshCurrentView();
        } else if (action.equals("com.soltazo.HomeWidget.WIDGET_ACTION_OPEN")) {
            openCurrentItem();
        }
    }

    private void refreshCurrentView() {
        // The fetch is asynchronous, so the redraw below uses whatever is cached right now.
        if (cachedItems == null || this.needsRefresh || this.errored) {
            fetchItems();
        }
        updateWidgetViews(this.currentIndex);
    }

    @Override
    public void onCreate() {
        Global.analytics.trackEvent("Widget", "WidgetAdded", "", 1);
        this.apiUrl = DomainHelper.getDomain(getApplicationContext()) + "/api/v1/item/?limit=5";
        this.footerText = DomainHelper.getRegionSymbol(getApplicationContext());
        this.mutedTopicsPrefs = getSharedPreferences("mutedTopics", 0);
        if (this.mutedTopicsPrefs != null) {
            // Subscribes prefsListener to the mutedTopics preferences so changes reach it while
            // the service runs.
            this.mutedTopicsPrefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
        }
        this.fallbackTitle = getResources().getString(R.string.widget_default_news_content);
        registerConfigReceiver();
        super.onCreate();
    }

    private void registerConfigReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        registerReceiver(this.configReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterListeners();
        Global.analytics.trackEvent("Widget", "WidgetRemoved", "", 1);
        super.onDestroy();
    }

    private void unregisterListeners() {
        if (this.mutedTopicsPrefs != null) {
            this.mutedTopicsPrefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        }
        unregisterReceiver(this.configReceiver);
    }

    // Redraws every placed tall widget and then every short one with the same item index.
    void updateWidgetViews(int index) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        updateWidgetsOfType(appWidgetManager, TallHomeWidget.class, R.layout.tall_home_widget, index);
        updateWidgetsOfType(appWidgetManager, ShortHomeWidget.class, R.layout.short_home_widget, index);
    }

    private void updateWidgetsOfType(AppWidgetManager appWidgetManager, Class<? extends HomeWidget> cls, int layoutId, int index) {
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(), cls.getName()));
        // Each instance gets a fresh RemoteViews, so all text, colors and click intents are set
        // anew on every update.
        for (int id : widgetIds) {
            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), layoutId);
            bindItem(remoteViews, index, cls == TallHomeWidget.class, isKeyguardWidget(id, appWidgetManager));
            if (cls == TallHomeWidget.class) {
                applyTextSizes(appWidgetManager, id, remoteViews);
            }
            appWidgetManager.updateAppWidget(id, remoteViews);
        }
    }

    private void applyTextSizes(AppWidgetManager appWidgetManager, int id, RemoteViews remoteViews) {
        // Widget size options exist only from API 16, so older devices keep the layout's text
        // sizes. Source and time are one unit smaller, e.g. a headline size of 14 gives 13 for
        // both.
        if (Build.VERSION.SDK_INT >= 16) {
            int textSize = TallHomeWidget.textSizeForWidth(getMinWidth(appWidgetManager, id));
            remoteViews.setFloat(R.id.headline, "setTextSize", (float) textSize);
            remoteViews.setFloat(R.id.source, "setTextSize", (float) (textSize - 1));
            remoteViews.setFloat(R.id.time, "setTextSize", (float) (textSize - 1));
        }
    }

    @TargetApi(16)
    private int getMinWidth(AppWidgetManager appWidgetManager, int id) {
        // Reads the minimum width the host reports, in dp, which TallHomeWidget maps to a text
        // size.
        return appWidgetManager.getAppWidgetOptions(id).getInt("appWidgetMinWidth");
    }

    private void bindItem(RemoteViews remoteViews, int index, boolean isTall, boolean isKeyguard) {
        NowItem nowItem;
        int size = cachedItems.size();
        // An empty cache or any index outside it binds no item: the fallback title shows with
        // empty source and time, in the middle shade 2.
        if (size <= 0 || index < 0 || index >= size) {
            nowItem = null;
        } else {
            nowItem = cachedItems.get(index);
        }
        if (remoteViews != null) {
            if (isTall) {
                remoteViews.setViewVisibility(R.id.headline_number, View.GONE);
                remoteViews.setViewVisibility(R.id.dots, View.VISIBLE);
                setDotImages(remoteViews, index);
            }
            remoteViews.setViewVisibility(R.id.headline_arrow, View.GONE);
            remoteViews.setViewVisibility(isTall ? R.id.headline_container : R.id.short_headline_container, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.headline_info, View.VISIBLE);
            remoteViews.setTextViewText(R.id.headline, nowItem != null ? nowItem.getBody() : this.fallbackTitle);
            // The comment count picks one of six shades; a value outside 0 to 5, e.g. 7 or -1,
            // falls back to 2, so the color lookups below never reach their default.
            int sentiment = nowItem != null ? nowItem.getCommentCount() : 2;
            if (sentiment < 0 || sentiment > 5) {
                sentiment = 2;
            }
            remoteViews.setTextColor(R.id.headline, resolveColor(getTitleColorRes(sentiment)));
            remoteViews.setInt(R.id.headline_container, "setBackgroundResource", getBackgroundRes(sentiment, isTall));
            // Only the host part of the item URL is shown as the source.
            remoteViews.setTextViewText(R.id.source, nowItem != null && nowItem.hasUrl() ? Uri.parse(nowItem.getUrl()).getHost() : "");
            remoteViews.setTextColor(R.id.source, resolveColor(getSourceColorRes(sentiment)));
            // The getHeadline value is parsed as a UTC timestamp and shown as a relative time.
            remoteViews.setTextViewText(R.id.time, nowItem != null ? formatRelativeTime(nowItem.getHeadline()) : "");
            remoteViews.setTextColor(R.id.time, resolveColor(getTimeColorRes(sentiment)));
            if (this.footerText != null) {
                remoteViews.setTextViewText(R.id.footer_text, this.footerText);
                remoteViews.setViewVisibility(R.id.footer_text, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.footer_text, View.GONE);
            }
            // Click intents are bound on every redraw because each update replaces the whole view
            // tree.
            bindClickHandlers(getApplicationContext(), remoteViews, isKeyguard);
        }
    }

    private void bindClickHandlers(Context context, RemoteViews remoteViews, boolean isKeyguard) {
        bindActionIntent(context, remoteViews, "com.soltazo.HomeWidget.WIDGET_ACTION_FWD", R.id.forwardArrow);
        bindActionIntent(context, remoteViews, "com.soltazo.HomeWidget.WIDGET_ACTION_BACK", R.id.backArrow);
        // On the lock screen only paging is bound; opening an item or the app is left out there.
        if (!isKeyguard) {
            bindActionIntent(context, remoteViews, "com.soltazo.HomeWidget.WIDGET_ACTION_OPEN", R.id.widget_container);
            bindHeaderClick(context, remoteViews);
        }
    }

    private void bindActionIntent(Context context, RemoteViews remoteViews, String action, int viewId) {
        Intent intent = new Intent(context, HomeWidgetService.class);
        intent.setAction(action);
        // Request code 0 with flags 0 reuses any matching PendingIntent, and the distinct actions
        // keep the forward, back and open intents apart. A tap delivers the action to
        // onStartCommand.
        remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getService(context, 0, intent, 0));
    }

    // A tap on the header opens the main tab activity carrying the header action.
    protected static void bindHeaderClick(Context context, RemoteViews remoteViews) {
        Intent headerIntent = new Intent(context, TabMainActivity.class);
        headerIntent.setFlags(335544320);
        headerIntent.setAction("com.soltazo.HomeWidget.WIDGET_ACTION_HEADER");
        remoteViews.setOnClickPendingIntent(R.id.header_container, PendingIntent.getActivity(context, 0, headerIntent, 0));
    }

    @TargetApi(17)
    private boolean isKeyguardWidget(int id, AppWidgetManager appWidgetManager) {
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        // category 2 is the lock screen (keyguard) host
        int info = appWidgetManager.getAppWidgetOptions(id).getInt("appWidgetCategory", -1);
        if (info == 2) {
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Title, source and time colors follow one six-step scale with v, d and l variants; the
    // default 0 is not reached from bindItem, which limits the shade to 0 to 5 first.
    private int getTitleColorRes(int sentiment) {
        switch (sentiment) {
            case 0:
                return R.color.tabularSentiment1v;
            case 1:
                return R.color.tabularSentiment2v;
            case 2:
                return R.color.tabularSentiment3v;
            case 3:
                return R.color.tabularSentiment4v;
            case 4:
                return R.color.tabularSentiment5v;
            case 5:
                return R.color.tabularSentiment6v;
            default:
                return 0;
        }
    }

    // Backgrounds follow the same scale, with separate drawables for the tall and short layouts.
    private int getBackgroundRes(int sentiment, boolean isTall) {
        switch (sentiment) {
            case 0:
                return isTall ? R.drawable.widget_tall_sent_1 : R.drawable.widget_short_sent_1;
            case 1:
                return isTall ? R.drawable.widget_tall_sent_2 : R.drawable.widget_short_sent_2;
            case 2:
                return isTall ? R.drawable.widget_tall_sent_3 : R.drawable.widget_short_sent_3;
            case 3:
                return isTall ? R.drawable.widget_tall_sent_4 : R.drawable.widget_short_sent_4;
            case 4:
                return isTall ? R.drawable.widget_tall_sent_5 : R.drawable.widget_short_sent_5;
            case 5:
                return isTall ? R.drawable.widget_tall_sent_6 : R.drawable.widget_short_sent_6;
            default:
                return 0;
        }
    }

    private int getSourceColorRes(int sentiment) {
        switch (sentiment) {
            case 0:
                return R.color.tabularSentiment1d;
            case 1:
                return R.color.tabularSentiment2d;
            case 2:
                return R.color.tabularSentiment3d;
            case 3:
                return R.color.tabularSentiment4d;
            case 4:
                return R.color.tabularSentiment5d;
            case 5:
                return R.color.tabularSentiment6d;
            default:
                return 0;
        }
    }

    private int getTimeColorRes(int sentiment) {
        switch (sentiment) {
            case 0:
                return R.color.tabularSentiment1l;
            case 1:
                return R.color.tabularSentiment2l;
            case 2:
                return R.color.tabularSentiment3l;
            case 3:
                return R.color.tabularSentiment4l;
            case 4:
                return R.color.tabularSentiment5l;
            case 5:
                return R.color.tabularSentiment6l;
            default:
                return 0;
        }
    }

    // Returns an empty string when parsing fails. parse reads only a leading match, so any text
    // after the seconds, such as a zone suffix, is ignored.
    private String formatRelativeTime(String date) {
        String fuzzyDate = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            long then = simpleDateFormat.parse(date).getTime();
            EnglishMessages messages = new EnglishMessages();
            calendar.setTimeInMillis(then);
            // The reference is the current time, so the text is relative to the moment of drawing
            // and is brought up to date by the one-minute label refresh.
            FuzzyDateFormatter formatter = new FuzzyDateFormatter(Calendar.getInstance(), messages);
            fuzzyDate = formatter.formatFromReference(calendar);
        } catch (ParseException e) {
        }
        return fuzzyDate;
    }

    private int resolveColor(int id) {
        return getApplicationContext().getResources().getColor(id);
    }

    // Resets all five dots and then marks position as selected; position must be 0 to 4 to stay
    // inside the array.
    private void setDotImages(RemoteViews remoteViews, int position) {
        if (remoteViews != null) {
            for (int dotId : this.dotImageIds) {
                remoteViews.setImageViewResource(dotId, R.drawable.dot_unselected);
            }
            remoteViews.setImageViewResource(this.dotImageIds[position], R.drawable.dot_selected);
        }
    }

    private void fetchItems() {
        // Only one request runs at a time; a call made while loading is dropped, not queued.
        if (!this.loading) {
            this.loading = true;
            // A new client is built for each fetch, with a 10 s connect and a 30 s read timeout.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build();
            RetrofitInterface client = new Retrofit.Builder()
                    .baseUrl(DomainHelper.getDomain(getApplicationContext()))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(RetrofitInterface.class);
            Call<JSONModel> welcome = client.fetchJsonUrl(apiUrl);
            // Returns at once; the result or failure goes to itemsCallback.
            welcome.enqueue(this.itemsCallback);
        }
    }

    // An item matches when it has a featured topic, or when any of its topic titles, as is or
    // upper-cased, is a key in the mutedTopics preferences.
    boolean matchesMutedTopic(NowItem item) {
        if (item.hasFeaturedTopic()) {
            return true;
        }
        for (TopicItem topic : item.getTopicItems()) {
            if (this.mutedTopicsPrefs.contains(topic.getTitle2()) || this.mutedTopicsPrefs.contains(topic.getTitle2().toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    // Updates only tall widgets, on a fresh tall layout showing the error text; short widgets keep
    // their last view.
    void showNetworkError(boolean showNumber) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        if (appWidgetManager != null) {
            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.tall_home_widget);
            remoteViews.setTextViewText(R.id.headline, "Network error");
            remoteViews.setTextViewText(R.id.source, "");
            remoteViews.setTextViewText(R.id.time, "");
            remoteViews.setViewVisibility(R.id.headline_number, showNumber ? View.VISIBLE : View.INVISIBLE);
            appWidgetManager.updateAppWidget(new ComponentName(this, TallHomeWidget.class), remoteViews);
        }
    }

    private void showNextItem() {
        if (cachedItems.size() > 0) {
            this.currentIndex++;
            // Wraps forward, e.g. with five items index 4 goes back to 0.
            if (this.currentIndex >= cachedItems.size()) {
                this.currentIndex = 0;
            }
            updateWidgetViews(this.currentIndex);
        } else {
            // With nothing cached, a press fetches instead of paging.
            fetchItems();
        }
        Global.analytics.trackEvent("Widget", "HomeWidgetForwardPress", "", 1);
    }

    private void showPreviousItem() {
        if (cachedItems.size() > 0) {
            this.currentIndex--;
            if (this.currentIndex < 0) {
                // Wraps backward to the last item, e.g. 0 becomes 4 with five items; a single item
                // stays at 0.
                this.currentIndex = cachedItems.size() > 1 ? cachedItems.size() - 1 : 0;
            }
            updateWidgetViews(this.currentIndex);
        } else {
            fetchItems();
        }
        Global.analytics.trackEvent("Widget", "HomeWidgetBackPress", "", 1);
    }

    private void openCurrentItem() {
        // Without usable data a tap only retries the fetch and opens nothing.
        if (this.errored || cachedItems.size() == 0) {
            fetchItems();
            return;
        }
        Global.analytics.trackEvent("Widget", "News Item Clicked", "", 1);
        Intent homeActivity = new Intent(getApplicationContext(), TabMainActivity.class);
        homeActivity.setFlags(335544320);
        if (cachedItems != null && cachedItems.size() > 0) {
            NowItem topItem = cachedItems.get(this.currentIndex);
            if (topItem != null) {
                // The sort order is passed under the item extra key; when it is null the activity
                // starts without that extra.
                if (topItem.getSortOrder() != null) {
                    homeActivity.putExtra(getResources().getString(R.string.general_extra_item), topItem.getSortOrder());
                }
                startActivity(homeActivity);
            }
        }
    }

}
