package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.controls.WhoaController;
import com.soltazo.customviews.TimeAgoView;

/**
 * Holder for type 15 rows. It combines the permalink fields with the ping location views and
 * creates its own WhoaController.
 */
public class BreakingNewsTabViewAdapter$PermalinkPingViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$PermalinkPingViewHolder(BreakingNewsTabViewAdapter adapter,
            View v) {
        super(v);
        this.adapter = adapter;
        views.contentLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
        views.overlayLayout = (RelativeLayout)v.findViewById(R.id.thumbnailLayout);
        views.topBar = v.findViewById(R.id.empty_view);
        views.pushBar = v.findViewById(R.id.pushBar);
        views.pingDetailText = (TextView)v.findViewById(R.id.pingDetailText);
        views.relatedLayout = (LinearLayout)v.findViewById(2131755273);
        views.thumbnailImage = (ImageView)v.findViewById(R.id.thumbnail);
        views.iconImage = (ImageView)v.findViewById(R.id.timeIcon);
        views.photoImage = (ImageView)v.findViewById(R.id.photoIcon);
        views.footerBarLayout = (LinearLayout)v.findViewById(R.id.distanceLayout);
        views.distanceText = (TextView)v.findViewById(R.id.distanceText);
        views.liveLabelText = (TextView)v.findViewById(R.id.liveLabel);
        // Read through adapter.inflatedView, which must be this same view. The lookup is only
        // correct when the holder is created in onCreateViewHolder right after inflating.
        views.statusText = (TextView)adapter.inflatedView.findViewById(R.id.statusText);
        views.statusText.setTypeface(adapter.glyphFont);
        views.distanceText.setTypeface(adapter.regularFont);
        views.liveLabelText.setTypeface(adapter.regularFont);

        views.locationLayout = (LinearLayout)v.findViewById(R.id.locationLayout);
        views.locationText = (TextView)v.findViewById(R.id.locationName);
        views.nearbyText = (TextView)v.findViewById(R.id.nearbyText);
        views.pingLabelText = (TextView)v.findViewById(R.id.pingLabelText);
        views.pingLabelText.setTypeface(adapter.glyphFont);
        views.loadingBar = (ProgressBar)v.findViewById(R.id.loadingIndicator);
        views.nearbyText.setTypeface(adapter.regularFont);

        views.timeAgoView = (TimeAgoView)v.findViewById(R.id.timeAgoView);
        views.commentCountText = (TextView)v.findViewById(R.id.commentCountText);
        views.commentCountText.setTypeface(adapter.glyphFont);
        views.nearbyLayout = (RelativeLayout)v.findViewById(R.id.distanceText_l);
        views.distanceLabelText = (TextView)v.findViewById(R.id.distance_label);
        views.distanceLabelText.setTypeface(adapter.regularFont);

        views.infoLayout = (RelativeLayout)v.findViewById(R.id.tabNearbyInfoSection);
        views.categoryText = (TextView)v.findViewById(R.id.tabNearbyCategoryLabel);
        views.categoryText.setTypeface(adapter.regularFont);

        views.whoaController = new WhoaController(adapter.context);
        views.timeAgoView.setTypeface(adapter.regularFont);


        v.setTag(views);
    }
}
