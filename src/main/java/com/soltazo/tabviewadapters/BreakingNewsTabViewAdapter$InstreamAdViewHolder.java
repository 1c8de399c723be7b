package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltazo.R;

/**
 * Holder for instream ad rows (type 13). It fills only the views that bindInstreamAd and its
 * helpers use; subActionLayout and the topic buttons stay null.
 */
public class BreakingNewsTabViewAdapter$InstreamAdViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$InstreamAdViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        views.contentLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
        views.overlayLayout = (RelativeLayout)v.findViewById(R.id.thumbnailLayout);
        views.topBar = v.findViewById(R.id.empty_view);
        views.pushBar = v.findViewById(R.id.pushBar);
        views.relatedLayout = (LinearLayout)v.findViewById(2131755273);
        views.thumbnailImage = (ImageView)v.findViewById(R.id.thumbnail);
        views.iconImage = (ImageView)v.findViewById(R.id.timeIcon);
        views.photoImage = (ImageView)v.findViewById(R.id.photoIcon);
        views.footerBarLayout = (LinearLayout)v.findViewById(R.id.distanceLayout);
        views.distanceText = (TextView)v.findViewById(R.id.distanceText);
        views.liveLabelText = (TextView)v.findViewById(R.id.liveLabel);
        views.distanceText.setTypeface(adapter.regularFont);
        views.liveLabelText.setTypeface(adapter.regularFont);

        views.loadingBar = (ProgressBar)v.findViewById(R.id.loadingIndicator);
        // Found through adapter.inflatedView, which onCreateViewHolder sets to v just before
        // building this holder. If the holder were built any other way, this lookup would search
        // whatever view was inflated last.
        views.statusText = (TextView)adapter.inflatedView.findViewById(R.id.statusText);
        views.statusText.setTypeface(adapter.glyphFont);
        views.bodyText = (TextView)v.findViewById(R.id.thumbnailText);
        views.bodyText.setTypeface(adapter.regularFont);
        views.sourceText = (TextView)v.findViewById(R.id.sourceText);
        views.sourceText.setTypeface(adapter.regularFont);
        views.commentCountText = (TextView)v.findViewById(R.id.commentCountText);
        views.linkText = (TextView)v.findViewById(2131755265);
        views.linkText.setTypeface(adapter.regularFont);
        v.setTag(views);
    }
}
