/*
 * Extends BreakingNewsTabViewAdapter for the trending topics panel, keeping its own copies of the
 * context, item list, preference stores and typefaces. Item access and clearing go to its own
 * list. Binding runs the base bind first, then rows of view type 12 are filled as trending topics
 * by the feed helper. Topic label clicks use TrendingTopicClickListener.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soltazo.SharedPreferenceCheck;
import com.soltazo.items.FeedItem;
import com.soltazo.items.TrendingTopicItem;
import com.soltazo.tabnavigation.TrendingTopicsPanel;

import java.util.ArrayList;

public class TrendingTopicsAdapter extends BreakingNewsTabViewAdapter {

    /**
     * The constructor replaces this empty list with the caller's list object, so clearItems
     * empties the caller's list.
     */
    ArrayList<FeedItem> items2 = new ArrayList<FeedItem>();
    LayoutInflater inflater2;
    Context context5;
    SharedPreferences alertPrefs2;
    SharedPreferences mutedPrefs2;
    SharedPreferences favoritePrefs;
    SharedPreferences defaultPrefs;
    Typeface regularFont2;
    Typeface boldFont2;
    Typeface italicFont2;
    Typeface glyphFont2;
    SharedPreferenceCheck preferenceCheck;

    public TrendingTopicsAdapter (Context context2, TrendingTopicsPanel trendingTopicsPanel,
                                  ArrayList<FeedItem> items3) {
        super(context2, trendingTopicsPanel, items3);
        context5 = context2;
        inflater2 = (LayoutInflater) context5.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items2 = items3;

        alertPrefs2 =
                context5.getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
        mutedPrefs2 =
                context5.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
        favoritePrefs = context5.getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);
        preferenceCheck = new SharedPreferenceCheck(context5);
        defaultPrefs =
               PreferenceManager.getDefaultSharedPreferences(context5);
        regularFont2 = Typeface.createFromAsset(context5.getAssets(), "fonts/ProximaNova-Reg.otf");
        boldFont2 = Typeface.createFromAsset(context5.getAssets(), "fonts/ProximaNova-Bold.otf");
        italicFont2 = Typeface.createFromAsset(context5.getAssets(), "fonts/ProximaNova-RegIt.otf");
        glyphFont2 = Typeface.createFromAsset(context5.getAssets(), "glyph/breakingnews.3.0.ttf");

    }

        @Override
        public void clearItems() {
            items2.clear();
        }

        @Override
        public FeedItem getItem(int position) {
            return items2.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when items are inserted or removed.
            return position;
        }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int finalPosition) {
        // The base bind runs first, and trending rows are then bound again here.
        super.onBindViewHolder(holder, finalPosition);
        final int type = getItemViewType(finalPosition);
        final FeedItem feedItem = getItem(finalPosition);

        if (context5 == null) {
            // We somehow ended up with a null context, so don't do anything
            return;
        }

        // 12 is the view type of a trending topic
        if (type == 12) {
            // Holders for view type 12 must be BreakingNewsTabViewAdapter.TrendingViewHolder, or
            // this cast throws.
            AdapterViewHolderStruct viewStruct =
                    ((BreakingNewsTabViewAdapter.TrendingViewHolder) holder).views;
            // feed and mediaManager come from the base class. The "tabView" argument is passed
            // through to bindTrendingTopic.
            feed.bindTrendingTopic(
                    (TrendingTopicItem) feedItem, holder.itemView, mediaManager, "tabView");
        }

    }

    @Override
    protected View.OnClickListener getTopicClickListener(final String name, final int tagdb_id) {
        // Overrides the base factory so trending topic labels open through
        // TrendingTopicClickListener.
        return new TrendingTopicClickListener(this, tagdb_id, name);

    }

}
