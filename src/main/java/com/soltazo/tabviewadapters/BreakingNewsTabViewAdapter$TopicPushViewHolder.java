package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.customviews.TimeAgoView;

/**
 * Holder for topic push rows (type 11). Its body text is italic, unlike the regular body font in
 * permalink rows.
 */
public class BreakingNewsTabViewAdapter$TopicPushViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$TopicPushViewHolder(BreakingNewsTabViewAdapter adapter,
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
