package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.customviews.TimeAgoView;

/**
 * Holder for ping rows (type 14). headerLayout takes the ping click listener and locationLayout
 * the help listener.
 */
public class BreakingNewsTabViewAdapter$PingViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$PingViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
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
