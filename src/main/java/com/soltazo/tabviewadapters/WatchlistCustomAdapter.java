/*
 * Builds a sectioned topic watchlist as a flat list of strings. Each position's row type comes
 * from which position set it was recorded in when it was appended. refresh appends the followed
 * and muted sections from SharedPreferences. loadAlertTopics then either lists cached alert topics
 * or requests hot topics from the API. loadPendingTopics does the same for trending topics, and
 * the API callbacks are given this adapter. getView and inflateRowView turn each row type into a
 * layout with its own click listeners, and buildTopicParams turns a clicked row into a title,
 * topic id and item URL. Rows only ever append, so clearRows has to run before the list is
 * rebuilt.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.Network;
import com.soltazo.R;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.controls.WatchlistPopup;
import com.soltazo.items.TrendingTopicItem;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.DomainHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WatchlistCustomAdapter extends BaseAdapter implements AdapterView.OnItemLongClickListener {

    /**
     * Maps topic name to topic id for followed and muted topics, filled from the stored preference
     * values. buildTopicParams reads it for favorited and muted rows.
     */
    HashMap<String, Integer> topicIds = new HashMap<>();
    /**
     * Maps alerted topic names to ids. While it is empty, loadAlertTopics goes to the network
     * instead of adding rows. Its values are the ids used for normal rows.
     */
    HashMap<String, Integer> alertIds = new HashMap<>();
    /**
     * Maps trending topic names to ids. While it is empty, loadPendingTopics requests top topics.
     * Its keys become remote rows, and containsKey guards the id lookup for those rows.
     */
    HashMap<String, Integer> pendingIds = new HashMap<>();
    HashMap<String, TrendingTopicItem> trendingTopics = new HashMap<>();
    /**
     * Filled in the same loops and with the same values as topicIds. onItemLongClick reads this
     * map for the popup id.
     */
    HashMap<String, Integer> topicIdsByName = new HashMap<>();
    Set<String> topicNames = new HashSet<>();
    private SharedPreferences defaultPrefs;
    /**
     * A single instance is shared by registerListeners and unregisterListeners, so each unregister
     * call removes exactly what register added.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new WatchlistPrefsListener(this);
    SharedPreferences alertPrefs;
    SharedPreferences mutedPrefs;
    SharedPreferences favoritedPrefs;
    /**
     * Read once in the constructor. It falls back to "not_set" when no value has been stored.
     */
    String notificationsSetting;
    /**
     * The text of every row, indexed by list position. The position sets below hold indices into
     * this list.
     */
    private final ArrayList<String> rowKeys = new ArrayList<>();
    /**
     * Each set holds the positions of one row type. A position recorded in none of them is a
     * normal row, type 1.
     */
    private final TreeSet<Integer> headerPositions = new TreeSet<>();
    private final TreeSet<Integer> emptyStatePositions = new TreeSet<>();
    private final TreeSet<Integer> emptyMutedPositions = new TreeSet<>();
    private final TreeSet<Integer> favoritedRowPositions = new TreeSet<>();
    private final TreeSet<Integer> mutedRowPositions = new TreeSet<>();
    private final TreeSet<Integer> allFollowedPositions = new TreeSet<>();
    private final TreeSet<Integer> allMutedPositions = new TreeSet<>();
    private final TreeSet<Integer> remoteRowPositions = new TreeSet<>();
    final Context context;
    Retrofit retrofit = null;
    RetrofitInterface api = null;

    @Override
    public Object getItem(int i) {
        return getRow(i);
    }

    public WatchlistCustomAdapter(Context context) {
        this.context = context;

        alertPrefs = this.context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
        mutedPrefs = this.context.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
        favoritedPrefs = this.context.getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        notificationsSetting = defaultPrefs.getString("notifications_supported", "not_set");

        // Builds one Retrofit client per adapter on the region API domain.
        // buildTopicParams also uses that domain as the base for topic URLs.
        retrofit = new Retrofit.Builder()
                    .baseUrl(DomainHelper.getDomain(this.context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        api = retrofit.create(RetrofitInterface.class);
    }

    /**
     * Adds a normal row. Recording the position in no set is what makes getItemViewType return 1
     * for it.
     */
    void addRow(String item) {
        rowKeys.add(item);
    }

    void addHeader(String item) {
        addRowToSection(item, headerPositions);
    }

    private void addEmptyState(String item) {
        addRowToSection(item, emptyStatePositions);
    }

    private void addEmptyMutedState(String item) {
        addRowToSection(item, emptyMutedPositions);
    }

    private void addFavoritedRow(String item) {
        addRowToSection(item, favoritedRowPositions);
    }

    private void addMutedRow(String item) {
        addRowToSection(item, mutedRowPositions);
    }

    private void addAllFollowedRow(String item) {
        addRowToSection(item, allFollowedPositions);
    }

    private void addAllMutedRow(String item) {
        addRowToSection(item, allMutedPositions);
    }

    final void addRemoteRow(String item) {
        addRowToSection(item, remoteRowPositions);
    }

    // Appends the row and records its position in the given section
    private void addRowToSection(String item, TreeSet<Integer> sectionPositions) {
        rowKeys.add(item);
        // size() - 1 after the add is the new row's index. For example, the third row appended
        // gets position 2.
        sectionPositions.add(rowKeys.size() - 1);
    }

    @Override
    public int getViewTypeCount() {
        // Nine types, numbered 0 to 8. These cover every value getItemViewType can return, as
        // ListView requires.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // The types are 0 favorited, 1 normal, 2 muted, 3 header, 4 all followed, 5 all muted, 6
        // empty, 7 empty muted and 8 remote. A position found in no set falls through to 1.
        return headerPositions.contains(position)   ? 3 :
                emptyStatePositions.contains(position) ? 6 :
                emptyMutedPositions.contains(position) ? 7 :
                favoritedRowPositions.contains(position) ? 0 :
                mutedRowPositions.contains(position)  ? 2 :
                allFollowedPositions.contains(position)  ? 4 :
                allMutedPositions.contains(position)  ? 5 :
                remoteRowPositions.contains(position)  ? 8 :
                1;
    }

    /**
     * Rows and every position set must be cleared together. A set left uncleared would give its
     * old type to a new row at the same index. The id maps are kept, and no change notification is
     * sent from here.
     */
    public void clearRows() {
        rowKeys.clear();
        headerPositions.clear();
        emptyStatePositions.clear();
        emptyMutedPositions.clear();
        favoritedRowPositions.clear();
        mutedRowPositions.clear();
        allFollowedPositions.clear();
        allMutedPositions.clear();
        remoteRowPositions.clear();
    }

    @Override
    public int getCount() {
        return rowKeys.size();
    }

    public String getRow(int position) {
        return rowKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // A recycled convertView is reused as it is. Because getViewTypeCount and getItemViewType
        // are overridden, ListView only passes back a view of the same type, so its holder already
        // has the fields this type needs.
        if (convertView == null) {
            // inflateRowView is given the position, not a type, and looks the type up itself.
            view = inflateRowView(position);
        } else {
            view = convertView;
        }

        WatchlistViewHolder rowData = (WatchlistViewHolder) view.getTag();
        String watchlistTopicName = rowKeys.get(position);

        switch (this.getItemViewType(position)) {
            // A favorited row shows the bell glyph. It is red when the topic is also in alertPrefs
            // and uses the window background color otherwise. A click on its container goes to
            // TopicAlertToggleListener.
            case 0: //favorited row
                rowData.headlineView.setText(context.getResources().getString(R.string.glyph_bell_essential));
                if (alertPrefs.contains(watchlistTopicName)) {
                    rowData.headlineView.setContentDescription(context.getResources().getString(R.string.notifications_topic_enabled));
                    rowData.headlineView.setTextColor(context.getResources().getColor(R.color.breakingnews_red));
                } else {
                    rowData.headlineView.setContentDescription(context.getResources().getString(R.string.notifications_topic_disabled));
                    rowData.headlineView.setTextColor(context.getResources().getColor(R.color.window_background));
                }
                rowData.headlineContainer.setOnClickListener(new TopicAlertToggleListener(this, watchlistTopicName, rowData));
                break;
            case 8: //remote row
            case 1: //normal row
                // The holder's countView, labelView, summaryContainer and footerContainer are
                // passed in that order. They land in bindTopicRow's labelView, summaryView, action
                // container and clear container parameters.
                this.bindTopicRow(watchlistTopicName, rowData.countView, rowData.labelView, rowData.summaryContainer, rowData.footerContainer);
                break;
            case 2: //muted row
                rowData.headlineView.setText(context.getResources().getString(R.string.glyph_pin_off));
                rowData.headlineView.setContentDescription(context.getResources().getString(R.string.muted_topic));
                rowData.headlineContainer.setOnClickListener(new TopicMuteToggleListener(this, watchlistTopicName));
                mutedPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
                break;
            // A header needs no binding beyond the upper-cased title set after the switch.
            case 3: //header
                break;
            case 6: //empty
                rowData.headlineView.setText(context.getResources().getString(R.string.glyph_flame));
                break;
            case 7: //empty muted
                rowData.summaryView.setText(context.getResources().getString(R.string.empty_muted_topics));
                rowData.headlineView.setText(context.getResources().getString(R.string.glyph_pin_off));
                break;
            case 4: //all followed
                rowData.headlineView.setText(context.getResources().getString(R.string.glyph_menu));
                break;
            case 5: //all muted
                rowData.headlineView.setText(context.getResources().getString(R.string.glyph_menu));
                break;
        }
        // Every layout from inflateRowView finds a timeView, so each row, headers included, shows
        // its key in upper case here. For example, "sports" is shown as "SPORTS".
        rowData.timeView.setText(rowKeys.get(position).toUpperCase());

        return view;
    }

    private View inflateRowView(int rowType) {
        View view = null;
        WatchlistViewHolder watchlistHolder = new WatchlistViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each type picks its layout and finds only the views getView uses for it. Types 0 and 2
        // share topic_item, types 1 and 8 share topic_list_item, and types 4 and 5 share
        // topic_clear_item.
        switch (this.getItemViewType(rowType)) {
            case 0:
                view = inflater.inflate(R.layout.topic_item, null);
                watchlistHolder.timeView = (TextView) view.findViewById(R.id.item_time_view);
                watchlistHolder.headlineContainer = (LinearLayout) view.findViewById(R.id.item_headline_container);
                watchlistHolder.headlineView = (TextView) view.findViewById(R.id.item_headline_view);
                watchlistHolder.headlineView.setTypeface(CustomFonts.iconTypeface);
                break;
            case 8:
            case 1:
                view = inflater.inflate(R.layout.topic_list_item, null);
                watchlistHolder.summaryContainer = (LinearLayout) view.findViewById(R.id.watchlist_action_container);
                watchlistHolder.footerContainer = (LinearLayout) view.findViewById(R.id.watchlist_clear_container);
                watchlistHolder.countView = (TextView) view.findViewById(R.id.watchlist_counter_view);
                watchlistHolder.labelView = (TextView) view.findViewById(R.id.summary_label_view);
                watchlistHolder.timeView = (TextView) view.findViewById(R.id.item_time_view);
                break;
            case 2:
                view = inflater.inflate(R.layout.topic_item, null);
                watchlistHolder.timeView = (TextView) view.findViewById(R.id.item_time_view);
                watchlistHolder.headlineContainer = (LinearLayout) view.findViewById(R.id.item_headline_container);
                watchlistHolder.headlineView = (TextView) view.findViewById(R.id.item_headline_view);
                watchlistHolder.headlineView.setTypeface(CustomFonts.iconTypeface);
                // The red color of a muted row's icon is set once here at inflation. getView never
                // changes that color, so it stays in place when the view is recycled.
                watchlistHolder.headlineView.setTextColor(context.getResources().getColor(R.color.breakingnews_red));
                break;
            case 3:
                view = inflater.inflate(R.layout.topic_header_item, null);
                watchlistHolder.timeView = (TextView) view.findViewById(R.id.watchlist_header_view);
                break;
            case 6:
                view = inflater.inflate(R.layout.lower_info_cell, null);
                watchlistHolder.timeView = (TextView) view.findViewById(R.id.item_time_view);
                watchlistHolder.sourceView = (TextView) view.findViewById(R.id.item_source_view);
                watchlistHolder.summaryView = (TextView) view.findViewById(R.id.item_summary_view);
                watchlistHolder.headlineView = (TextView) view.findViewById(R.id.lower_cell_icon);
                watchlistHolder.headlineView.setTypeface(CustomFonts.iconTypeface);
                watchlistHolder.sourceView.setTypeface(CustomFonts.regularTypeface);
                watchlistHolder.summaryView.setTypeface(CustomFonts.regularTypeface);
                break;
            case 7:
                view = inflater.inflate(R.layout.lower_empty_cell, null);
                watchlistHolder.timeView = (TextView) view.findViewById(R.id.item_time_view);
                watchlistHolder.sourceView = (TextView) view.findViewById(R.id.item_source_view);
                watchlistHolder.summaryView = (TextView) view.findViewById(R.id.item_summary_view);
                watchlistHolder.headlineView = (TextView) view.findViewById(R.id.lower_cell_icon);
                watchlistHolder.headlineView.setTypeface(CustomFonts.iconTypeface);
                watchlistHolder.sourceView.setTypeface(CustomFonts.regularTypeface);
                watchlistHolder.summaryView.setTypeface(CustomFonts.regularTypeface);
                break;
            case 4:
            case 5:
                view = inflater.inflate(R.layout.topic_clear_item, null);
                watchlistHolder.timeView = (TextView) view.findViewById(R.id.item_time_view);
                watchlistHolder.headlineView = (TextView) view.findViewById(R.id.topic_clear_icon);
                watchlistHolder.headlineView.setTypeface(CustomFonts.iconTypeface);
                watchlistHolder.headlineView.setText(context.getResources().getString(R.string.glyph_menu));
                break;
        }

        // This step is shared by every type. It relies on each branch above having set timeView
        // and view.
        watchlistHolder.timeView.setTypeface(CustomFonts.regularTypeface);
        view.setTag(watchlistHolder);
        return view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only favorited rows (type 0) and muted rows (type 2) open a WatchlistPopup. The popup
        // gets the row name, its id from topicIdsByName and the type number as its last argument.
        // Any other row returns false, so the list treats the long press as not handled.
        boolean retrievedPopup = true;
        String listRow = rowKeys.get(position);
        switch (this.getItemViewType(position)) {
            case 0:
                new WatchlistPopup(context, listRow, topicIdsByName.get(listRow),true, 0);
                break;
            case 2:
                new WatchlistPopup(context, listRow, topicIdsByName.get(listRow),true, 2);
                break;
            default:
                retrievedPopup = false;
                break;
        }
        return retrievedPopup;
    }

    /**
     * Sets a normal or remote row's follow and mute icons from the three preference stores. A
     * favorited topic gets a red bell, or bell-off when it is not alerted, and its action
     * container gets a TopicUnfavoriteListener. Any other topic gets a flame glyph in the
     * background color and a TopicFavoriteListener. The mute icon always shows the pin-off glyph,
     * red only when the topic is in mutedPrefs.
     */
    private void bindTopicRow(String listRow, TextView labelView, TextView summaryView, LinearLayout watchlistActionContainer, LinearLayout watchlistClearContainer) {
        labelView.setTypeface(CustomFonts.iconTypeface);
        summaryView.setTypeface(CustomFonts.iconTypeface);
        if (favoritedPrefs.contains(listRow)) {
            labelView.setContentDescription(context.getResources().getString(R.string.favorited_topic));
            if (alertPrefs.contains(listRow)) {
                labelView.setText(context.getResources().getString(R.string.side_drawer_bell));
            } else {
                labelView.setText(context.getResources().getString(R.string.side_drawer_bell_off));
            }
            labelView.setTextColor(context.getResources().getColor(R.color.breakingnews_red));
            watchlistActionContainer.setOnClickListener(new TopicUnfavoriteListener(this, labelView, listRow));
        } else {
            labelView.setText(context.getResources().getString(R.string.glyph_flame));
            labelView.setContentDescription(context.getResources().getString(R.string.unfavorited_topic));
            labelView.setTextColor(context.getResources().getColor(R.color.window_background));
            watchlistActionContainer.setOnClickListener(new TopicFavoriteListener(this, listRow, labelView));
        }

        summaryView.setText(context.getResources().getString(R.string.glyph_pin_off));
        if (mutedPrefs.contains(listRow)) {
            summaryView.setContentDescription(context.getResources().getString(R.string.muted_topic));
            summaryView.setTextColor(context.getResources().getColor(R.color.breakingnews_red));
        } else {
            summaryView.setContentDescription(context.getResources().getString(R.string.unmuted_topic));
            summaryView.setTextColor(context.getResources().getColor(R.color.window_background));
        }
        watchlistClearContainer.setOnClickListener(new TopicMuteListener(this, listRow, summaryView));
    }

    /**
     * Result of buildTopicParams: the title to show, the topic id, the item URL and a kind of
     * "topic" or "all". The id is 0 for rows that combine topics or whose id is unknown.
     */
    public class TopicParams {
        public String topicName;
        public int topicId;
        public String url;
        public String kind;

        public TopicParams(String name, int id, String topicUrl, String type) {
            topicName = name;
            topicId = id;
            url = topicUrl;
            kind = type;
        }
    }

    /**
     * Counts every key in the "alertTopics" store, which is the same file that alertPrefs was
     * opened on.
     */
    final int countStoredTopics() {
        return context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE).getAll().size();
    }

    final void subscribeTopic(String topicName) {
        // Requests settings asynchronously. WatchlistSettingsCallback receives the adapter and the
        // topic name, so any subscription follow-up happens there, after this method has already
        // returned.
        api.fetchSettings().enqueue(new WatchlistSettingsCallback(this, topicName));
    }

    /**
     * Appends sections in the order followed, muted, then alerted, with trending after alerted.
     * Nothing is cleared here, so calling it twice without clearRows duplicates the sections. When
     * alertIds is empty, the alerted section depends on the network callback.
     */
    public void refresh() {
        this.loadFollowedTopics();
        this.loadMutedTopics();
        this.loadAlertTopics();
    }

    final void loadPendingTopics() {
        // With no cached trending ids, this requests top topics only when a connection is active,
        // and otherwise adds nothing. With cached ids, it adds a trending header and one remote
        // row per name, in the HashMap's iteration order.
        if (pendingIds == null || pendingIds.size() < 1) {
            if (Network.isActiveConnected(context)) {
                api.fetchTopTopics().enqueue(new InitialTrendingCallback(this));
            }
        } else {
            addHeader(context.getString(R.string.upper_trending_topics));
            for (String key : pendingIds.keySet()) {
                this.addRemoteRow(key.toString());
                this.notifyDataSetChanged();
            }
        }
    }

    private void loadFollowedTopics() {
        addHeader(context.getString(R.string.upper_favorited_topics));
        Map<String,?> topics = favoritedPrefs.getAll();
        // The "all" row appears only with two or more topics, right after the header. For example,
        // 1 topic gives header then topic row, and 3 topics give header, all row, then 3 topic
        // rows.
        if (topics.size() > 1) {
            addAllFollowedRow("All followed topics");
        }

        if (topics != null && topics.size() > 0) {
            for (Map.Entry<String, ?> entry : topics.entrySet()) {
                addFavoritedRow(entry.getKey());
                // Stored values must be Integer topic ids, or the cast throws ClassCastException.
                // The same id goes into both id maps.
                topicIds.put(entry.getKey().toString(), (Integer)entry.getValue());
                topicIdsByName.put(entry.getKey().toString(), (Integer)entry.getValue());
            }
        } else {
            // With no stored topics, a single empty-state row stands in for the list. Its text is
            // the section title.
            addEmptyState(context.getString(R.string.upper_favorited_topics));
        }
    }

    public void loadAlertTopics() {
        // Mirrors loadPendingTopics. With no cached alert ids, it requests hot topics when online
        // and adds no rows now. With cached ids, it adds a header, one normal row per name and
        // then the trending section.
        if (alertIds == null || alertIds.size() < 1) {
            if (Network.isActiveConnected(context)) {
                api.fetchHotTopics().enqueue(new RefreshTrendingCallback(this));
            }
        } else {
            addHeader(context.getString(R.string.upper_alerted_topics));
            for (String key : alertIds.keySet()) {
                this.addRow(key.toString());
                this.notifyDataSetChanged();
            }
            // Trending is loaded from here only when alert ids were already cached, so the
            // trending rows follow the alerted rows.
            this.loadPendingTopics();
        }
    }

    private void loadMutedTopics() {
        addHeader(context.getString(R.string.upper_muted_topics));
        Map<String,?> topics = mutedPrefs.getAll();
        // Same rule as the followed section: an "all muted" row is added only for two or more
        // muted topics.
        if (topics.size() > 1) {
            addAllMutedRow("All muted topics");
        }
        if (topics != null && topics.size() > 0) {
            for (Map.Entry<String, ?> entry : topics.entrySet()) {
                addMutedRow(entry.getKey());
                topicIds.put(entry.getKey().toString(), (Integer)entry.getValue());
                topicIdsByName.put(entry.getKey().toString(), (Integer)entry.getValue());
            }
        } else {
            addEmptyMutedState(context.getString(R.string.upper_muted_topics));
        }
    }

    /**
     * Registers the shared listener on all three stores. Pair each call with unregisterListeners,
     * which removes the same object from the same stores.
     */
    public void registerListeners() {
        mutedPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        alertPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        favoritedPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void unregisterListeners() {
        mutedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        alertPrefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        favoritedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Returns null for headers and empty states (types 3, 6 and 7). Each clickable type logs an
     * analytics event before its parameters are built.
     */
    public WatchlistCustomAdapter.TopicParams buildTopicParams(int position) {
        int topic_id = 0;
        String endpointUrl = DomainHelper.getDomain(context);
        WatchlistCustomAdapter.TopicParams topicParams = null;
        String topic = getRow(position);
        // For a normal row, the id is looked up only when alertIds is non-empty. Otherwise the id
        // stays 0 and the URL is just the domain. For example, id 42 gives the domain plus
        // "/api/v1/item/?topics=42".
        if (getItemViewType(position) == 1) {
            Global.analytics.trackEvent(context.getResources().getString(R.string.analytics_category), "Topic Clicked", "", 1);
            String local_topic = getRow(position);
            String local_url = endpointUrl;
            if (alertIds != null && alertIds.size() > 0) {
                topic_id = alertIds.get(local_topic);
            }
            if (topic_id > 0) {
                local_url = local_url + "/api/v1/item/?topics=" + topic_id;
            }
            topicParams = new WatchlistCustomAdapter.TopicParams(local_topic, topic_id, local_url, "topic");
        } else if (getItemViewType(position) == 8) {
            Global.analytics.trackEvent(context.getResources().getString(R.string.analytics_category), "Topic Clicked", "", 1);
            String local_topic = getRow(position);
            String local_url = endpointUrl;
            // containsKey is checked here, so a remote row whose name is not in pendingIds keeps
            // id 0 and gets the bare domain as its URL.
            if (pendingIds != null && pendingIds.size() > 0 && pendingIds.containsKey(local_topic)) {
                topic_id = pendingIds.get(local_topic);
            }
            if (topic_id > 0) {
                local_url = local_url + "/api/v1/item/?topics=" + topic_id;
            }
            topicParams = new WatchlistCustomAdapter.TopicParams(local_topic, topic_id, local_url, "topic");
        } else if (getItemViewType(position) == 0 || getItemViewType(position) == 2) {
            Global.analytics.trackEvent(context.getResources().getString(R.string.analytics_category), "User Stored Topic Clicked", "", 1);
            String local_topic = getRow(position);
            // A favorited or muted row's name must be present in topicIds, which
            // loadFollowedTopics and loadMutedTopics fill.
            int local_id = topicIds.get(local_topic);
            String local_url = endpointUrl;
            if (local_id > 0) {
                local_url = local_url + "/api/v1/item/?topics=" + local_id;
            }
            topicParams = new WatchlistCustomAdapter.TopicParams(local_topic, local_id, local_url, "topic");
        } else if (getItemViewType(position) == 4 || getItemViewType(position) == 5) {
            Global.analytics.trackEvent(context.getResources().getString(R.string.analytics_category), "User Stored Topic Clicked", "", 1);
            String local_topic = getRow(position);
            // An "all" row joins every stored id with commas. For example, stored ids 3 and 7 give
            // "...?topics__in=3,7". With no stored topics, the URL ends at "topics__in=". The
            // title becomes the section heading, the id is 0 and the kind is "all".
            String local_url = endpointUrl + "/api/v1/item/?topics__in=";
            List<String> topicItems = new ArrayList<>();
            if (getItemViewType(position) == 4) {
                local_topic = context.getString(R.string.upper_favorited_topics);
                Map<String, ?> topics = favoritedPrefs.getAll();
                if (topics != null && topics.size() > 0) {
                    for (Map.Entry<String, ?> entry : topics.entrySet()) {
                        topicItems.add(Integer.toString((Integer) entry.getValue()));
                    }
                    local_url += TextUtils.join(",", topicItems);
                }
            } else if (getItemViewType(position) == 5) {
                local_topic = context.getString(R.string.upper_muted_topics);
                Map<String, ?> topics = mutedPrefs.getAll();
                if (topics != null && topics.size() > 0) {
                    for (Map.Entry<String, ?> entry : topics.entrySet()) {
                        topicItems.add(Integer.toString((Integer) entry.getValue()));
                    }
                    local_url += TextUtils.join(",", topicItems);
                }
            }
            topicParams = new WatchlistCustomAdapter.TopicParams(local_topic, 0, local_url, "all");
        }

        return topicParams;
    }
}
