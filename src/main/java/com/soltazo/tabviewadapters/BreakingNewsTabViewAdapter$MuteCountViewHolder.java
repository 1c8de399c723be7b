package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;

/**
 * Holder for the muted-item count row (type 6). The container is made visible once here, and
 * binding only sets the text.
 */
public class BreakingNewsTabViewAdapter$MuteCountViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$MuteCountViewHolder(BreakingNewsTabViewAdapter adapter,
            View v) {
        super(v);
        this.adapter = adapter;
        views.contentLayout = (LinearLayout)v.findViewById(R.id.muteCountLayout);
        views.contentLayout.setVisibility(View.VISIBLE);
        views.bodyText = (TextView)v.findViewById(R.id.muteCountText);
        views.bodyText.setTypeface(adapter.boldFont);
        views.bodyText.setTextColor(adapter.context.getResources().getColor(2131689557));
        v.setTag(views);
    }
}
