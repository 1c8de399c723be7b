package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.customviews.TintableImageView;

/**
 * Holder for trending topic rows (type 12). bindTrendingTopic fills linkText, subActionLayout and
 * the follow and save buttons.
 */
public class BreakingNewsTabViewAdapter$TrendingViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$TrendingViewHolder(BreakingNewsTabViewAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        views.subActionLayout = (LinearLayout)v.findViewById(2131755526);
        views.linkText = (TextView)v.findViewById(2131755265);
        views.linkText.setTypeface(adapter.regularFont);

        views.overlayLayout = (RelativeLayout) v.findViewById(R.id.thumbnailLayout);
        // The layout's thumbnail must be a TintableImageView, or this cast fails.
        views.thumbnailImage = (TintableImageView)v.findViewById(R.id.thumbnail);
        views.badgeImage = (ImageView)v.findViewById(R.id.badge);

        views.saveText = (TextView)v.findViewById(R.id.saveTopicButton);
        // The save glyph is set once here; bindTopicButtons only changes its color and listener.
        views.saveText.setText(2131296534);
        views.saveText.setTypeface(adapter.glyphFont);
        views.followText = (TextView)v.findViewById(R.id.followTopicButton);
        views.followText.setTypeface(adapter.glyphFont);

        v.setTag(views);
    }
}
