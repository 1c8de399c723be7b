package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;

/**
 * Holder for load-more rows (type 4). The container is forced visible at creation, and binding
 * only replaces the text.
 */
public class BreakingNewsTabViewAdapter$LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$LoadMoreViewHolder(BreakingNewsTabViewAdapter adapter,
            View v) {
        super(v);
        this.adapter = adapter;
        views.contentLayout = (LinearLayout)v.findViewById(R.id.loadMoreLayout);
        views.contentLayout.setVisibility(View.VISIBLE);
        views.bodyText = (TextView)v.findViewById(R.id.loadMore);
        final String lM = views.bodyText.getResources().getString(2131296581);
        views.bodyText.setTextColor(adapter.context.getResources().getColor(2131689557));
        views.bodyText.setTypeface(this.adapter.boldFont);
        v.setTag(views);
    }
}
