package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;

/**
 * Holder for ad rows (type 1). Colors and fonts are fixed here, so binding only sets text and the
 * click listener.
 */
public class BreakingNewsTabViewAdapter$AdViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$AdViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;

        views.actionLayout = (LinearLayout)v.findViewById(R.id.adLayout);
        views.actionLayout.setBackgroundColor(adapter.context.getResources().getColor(2131689486));

        views.linkText = (TextView)v.findViewById(2131755144);
        views.linkText.setTypeface(adapter.regularFont);
        views.linkText.setTextColor(adapter.context.getResources().getColor(2131689488));

        views.bodyText = (TextView)v.findViewById(R.id.adBody);
        views.bodyText.setTypeface(adapter.regularFont);
        views.bodyText.setTextColor(adapter.context.getResources().getColor(2131689488));
        // The view cache is stored on the root view as its tag.
        v.setTag(views);
    }
}
