package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;

/**
 * Holder for subhead rows (type 5). Binding sets its text, colors and click listener.
 */
public class BreakingNewsTabViewAdapter$SubheadViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$SubheadViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        views.relatedLayout = (LinearLayout)v.findViewById(R.id.relatedLayout);
        views.bodyText = (TextView)v.findViewById(2131755462);
        views.bodyText.setTypeface(adapter.regularFont);
        // The params type must match relatedLayout's parent, which therefore has to be a
        // LinearLayout.
        views.relatedLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setTag(views);
    }
}
