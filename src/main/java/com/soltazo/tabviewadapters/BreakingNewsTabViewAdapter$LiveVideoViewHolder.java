package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;

/**
 * Holder for live video rows (type 10). liveText is null if the layout lacks it; bindLiveVideo
 * checks for that.
 */
public class BreakingNewsTabViewAdapter$LiveVideoViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$LiveVideoViewHolder(BreakingNewsTabViewAdapter adapter,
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
