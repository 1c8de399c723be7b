package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltazo.R;

/**
 * Holder for grouped topic rows (type 9). The group title reuses the sourceText slot, and
 * relatedRecycler holds the nested list.
 */
public class BreakingNewsTabViewAdapter$RelatedTopicGroupViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$RelatedTopicGroupViewHolder(
            BreakingNewsTabViewAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;

        views.groupLayout = (RelativeLayout)v.findViewById(R.id.groupedTopicContainer);
        views.relatedLayout = (LinearLayout)v.findViewById(2131755370);
        views.relatedRecycler = (RecyclerView)v.findViewById(R.id.groupRecycler);
        views.expandToggleText = (TextView)v.findViewById(R.id.expandToggleBtn);
        views.expandToggleText.setTypeface(adapter.glyphFont);

        views.sourceText = (TextView)v.findViewById(R.id.groupTitleView);
        views.sourceText.setTypeface(adapter.regularFont);

        v.setTag(views);
    }
}
