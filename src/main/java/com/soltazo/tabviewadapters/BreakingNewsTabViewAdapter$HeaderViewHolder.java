package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Holder for header rows (type 3). Only the bold body text is used.
 */
public class BreakingNewsTabViewAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$HeaderViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        views.bodyText = (TextView)v.findViewById(2131755596);
        views.bodyText.setTypeface(adapter.boldFont);
        v.setTag(views);
    }
}
