/*
 * Backs a topic search autocomplete box with results fetched from the server through Retrofit. A
 * search builds a query URL, runs it synchronously, and uses fillResults to turn the response into
 * two index-aligned lists: display strings and TopicItem objects. When the response carries a
 * next-page path, a localized "more" label is appended as a sentinel entry, and binding that row
 * in getView requests the next page asynchronously through TopicCallback. Topic rows show favorite
 * and mute icons whose state comes from three SharedPreferences files keyed by topic name. Tapping
 * a topic opens SubActivityView for it.
 */
package com.soltazo.tabnavigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.Topic;
import com.soltazo.retrofitPOJO.TopicModel;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.DomainHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 This adapter queries the server to find matches.
 */
public class AutoCompleteAdapter extends ArrayAdapter implements  AdapterView.OnItemClickListener, Filterable {

    SharedPreferences favoritePrefs;
    SharedPreferences alertPrefs;
    SharedPreferences mutedPrefs;
    /**
     * Display strings that may end with moreLabel as a sentinel; getCount, getItem, isMoreItem and
     * getView all index into this list.
     */
    List<String> suggestions;
    Context context;
    private Retrofit retrofit = null;
    private RetrofitInterface api = null;
    /**
     * Path of the next result page from the latest response that had one; a later response without
     * one leaves the old value in place.
     */
    private String nextUrl;
    private String moreLabel;
    private Activity activity;
    boolean loading;
    TabWatchlist tabWatchlist;
    TopicModel topicModel;
    /**
     * Matches the topic entries of the string results index for index, but has no entry for the
     * more label, so it can be one shorter.
     */
    List<TopicItem> topicItems;
    @Override
    public Object getItem(int position) {
        // ArrayAdapter's base getView reads row text through getItem, so this override makes rows
        // display the suggestion strings.
        return getSuggestion(position);
    }


    public AutoCompleteAdapter(Activity activity, Context context, TabWatchlist tabWatchlistParm) {
        super(context, R.layout.topic_search_item, R.id.topic_search_name);
        this.context = context;
        this.activity = activity;
        this.tabWatchlist = tabWatchlistParm;

        moreLabel = context.getString(R.string.warf_more);
        // These files act as sets keyed by topic name; getView only checks whether a key is
        // present.
        favoritePrefs = context.getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);
        alertPrefs = context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
        mutedPrefs = context.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);

        retrofit = new Retrofit.Builder()
                .baseUrl(DomainHelper.getDomain(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(RetrofitInterface.class);

    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return suggestions != null && suggestions.size() > 0 ? suggestions.size() : 0;
    }


    public String getSuggestion(int position) {
        String topicName = suggestions.get(position);
        return topicName;
    }


    @Override
    public Filter getFilter() {
        return new AutoCompleteFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rc;
        // A new row gets its fonts set once, and its two icon views are cached in a TextViewPair
        // tag; recycled rows already carry that tag, which the getTag cast below relies on.
        if (convertView == null) {
            rc = super.getView(position, convertView, parent);
            ((TextView) rc.findViewById(R.id.topic_search_name)).setTypeface(CustomFonts.regularTypeface);
            TextView favoriteView = (TextView) rc.findViewById(R.id.topic_search_favorited);
            favoriteView.setTypeface(CustomFonts.iconTypeface);
            TextView mutedView = (TextView) rc.findViewById(R.id.topic_search_muted);
            mutedView.setTypeface(CustomFonts.iconTypeface);
            TextViewPair tvPair = new TextViewPair(favoriteView, mutedView);
            rc.setTag(tvPair);
        } else {
            rc = super.getView(position, convertView, parent);
        }
        TextViewPair tvPair = (TextViewPair) rc.getTag();
        if (isMoreItem(position)
        ) {
            // Showing the "more" row triggers loading of the next result page
            loadNextPage();
            // Blanking both icons keeps a recycled row from showing the previous topic's state on
            // the more row.
            tvPair.labelView.setText("");
            tvPair.valueView.setText("");
        } else {
            String topicName = getSuggestion(position);
            // A favorite with an alert shows the alarm icon, and a favorite alone shows the filled
            // heart, both in red; a topic that is not a favorite shows the gray hollow heart.
            // Listeners are rebound on every call because rows are recycled.
            if (favoritePrefs.contains(topicName)) {
                if (alertPrefs.contains(topicName)) {
                    tvPair.labelView.setText(R.string.icon_helmet_alarm);
                } else {
                    tvPair.labelView.setText(R.string.glass_heart_icon);
                }
                tvPair.labelView.setTextColor(getColor2(R.color.red));
            } else {
                tvPair.labelView.setText(R.string.glass_heart_hollow_icon);
                tvPair.labelView.setTextColor(getColor2(R.color.light_gray_for_text));
            }
            tvPair.labelView.setOnClickListener(createFavoriteListener(topicName, position)
            );
            tvPair.valueView.setText(R.string.glass_eye_icon);
            if (mutedPrefs.contains(topicName)) {
                tvPair.valueView.setTextColor(getColor2(R.color.red));
            } else {
                tvPair.valueView.setTextColor(getColor2(R.color.light_gray_for_text));
            }
            tvPair.valueView.setOnClickListener(createMuteListener(topicName, position)
            );
        }

        return rc;
    }

    private View.OnClickListener createFavoriteListener(final String topicName, final int position) {
        return new WatchlistToggleClickListener(this, position);
    }

    private View.OnClickListener createMuteListener(final String topicName, final int position) {
        return new TopicToggleClickListener(this, topicName, position);
    }


    final void mute(String topicName, final int position) {
        int id = position;
        // The stored value is the row position, but only the key's presence marks a topic as muted
        // here.
        mutedPrefs.edit().putInt(topicName, id).apply();
        String title = context.getResources().getString(R.string.notification_title_muted);
        String text = context.getResources().getString(R.string.notification_text_muted);
        Global.notifier.showNotification(title, text, "", 1);
    }

    void unmute(String topicName) {
        mutedPrefs.edit().remove(topicName).apply();
        String title = context.getResources().getString(R.string.notification_title_muted);
        String text = context.getResources().getString(R.string.notification_text_unmuted);
        Global.notifier.showNotification(title, text, "", 1);
    }

    int getColor2(int colorId) {
        // Without a context this returns 0, which as an ARGB color is fully transparent.
        return context != null ? context.getResources().getColor(colorId) : 0;
    }

    private boolean isMoreItem(int position) {
        // Positions past the end are treated as ordinary rows instead of throwing here.
        if (position >= suggestions.size()) return false;
        String topicName = suggestions.get(position);
        return moreLabel.equals(topicName);
    }

    private void loadNextPage() {
        // nextUrl holds the path from the last response's meta next value and is appended to the
        // region domain.
        String url = DomainHelper.getDomain(context) + nextUrl;
        // enqueue runs the request asynchronously, so this returns before results arrive;
        // TopicCallback receives this adapter to handle the reply.
        Call<TopicModel> call = api.fetchTopicUrl(url);
        TopicCallback cb = new TopicCallback(this);
        call.enqueue(cb);
    }

    final void removeMoreItem() {
        // Expects a non-empty list, because the last index is read unchecked; only a trailing more
        // label is removed.
        if (suggestions.get(suggestions.size()-1).equals(moreLabel)) {
            suggestions.remove(suggestions.size()-1);
        }
    }

    List<String> searchTopics(String target) {
        // Returns null when the request throws IOException or the body is null, for example on a
        // non-success HTTP status. execute blocks, so this must run off the Android main thread.
        List<String> rc = null;
        // The query text is percent-encoded; for example "world cup" is sent as q=world%20cup.
        String url = DomainHelper.getDomain(context) + "/api/v1/topic/search/?order_by=-item_count&q="
                + Uri.encode(target);

        Call<TopicModel> call = api.fetchTopicUrl(url);
        TopicModel topicModel = null;
        try {
            Response<TopicModel> response = call.execute();
            topicModel = response.body();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        if (topicModel != null) {
            // Stores the response and replaces topicItems, so onItemClick indices follow the
            // newest search.
            setTopicModel(topicModel);
            rc = new ArrayList<>();
            topicItems = new ArrayList<>();
            fillResults(topicModel, rc, topicItems);
        }
        return rc;
    }

    /**
     * Example: three topics and a next path give rc = [t1, t2, t3, more] and three topicItems, and
     * nextUrl is set; without a next path, rc holds just the three titles.
     */
    final void fillResults(TopicModel topicModel, List<String> rc, List<TopicItem> topicItems) {
        if (topicModel != null) {
            List<Topic> topicList = topicModel.getTopics();
            for (int i = 0; i < topicList.size(); ++i) {
                Topic topic = topicList.get(i);
                TopicItem topicItem = new TopicItem(topic);
                rc.add(topicItem.getTitle2());
                topicItems.add(topicItem);
            }
            if (topicModel.getMeta() != null && topicModel.getMeta().getNext() != null) {
                this.nextUrl = topicModel.getMeta().getNext();
                rc.add(moreLabel);
            } else {
                Global.logError("Search for topics: Cannot process JSON to get next URL");
            }
        } else {
            Global.logError("Search for topics: Cannot process JSON results");

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The more row falls past the end of topicItems, for example index 3 when there are three
        // topics, so clicking it does nothing.
        if (topicItems == null || i >= topicItems.size()) return;
        String topicName = (String) adapterView.getItemAtPosition(i);
        int topicId = topicItems.get(i).getTopicId();
        // For topicId 42 this is the domain followed by /api/v1/item/?topics=42.
        String apiUrl = DomainHelper.getDomain(context) + "/api/v1/item/?topics=" + topicId;
        Intent intent = new Intent(context, SubActivityView.class);
        intent.putExtra("ITEM_NAME", topicName);
        intent.putExtra("ITEM_ID", topicId);
        intent.putExtra("ITEM_URL", apiUrl);
        intent.putExtra("ITEM_TYPE", "topic");
        context.startActivity(intent);

    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public TopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(TopicModel topicModel) {
        this.topicModel = topicModel;
    }
}
