package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.controls.WhoaController;
import com.soltazo.customviews.TimeAgoView;

/**
 * Holder for permalink rows (types 0, 2 and 8). It caches every view the permalink binders touch,
 * plus one WhoaController per holder.
 */
public class BreakingNewsTabViewAdapter$PermalinkViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolderStruct views = new AdapterViewHolderStruct();
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$PermalinkViewHolder(BreakingNewsTabViewAdapter adapter,
            View v) {
        super(v);
        this.adapter = adapter;
        views.contentLayout = (LinearLayout)v.findViewById(R.id.rootLayout);
        views.overlayLayout = (RelativeLayout)v.findViewById(R.id.thumbnailLayout);
        views.subActionLayout = (LinearLayout)v.findViewById(2131755263);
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
        // statusText comes from adapter.inflatedView, which onCreateViewHolder assigns to v just
        // before. Constructing this holder elsewhere would read whatever view was inflated last.
        views.statusText = (TextView)adapter.inflatedView.findViewById(R.id.statusText);
        views.statusText.setTypeface(adapter.glyphFont);
        views.bodyText = (TextView)v.findViewById(R.id.thumbnailText);
        views.bodyText.setTypeface(adapter.regularFont);

        views.timeAgoView = (TimeAgoView)v.findViewById(R.id.timeAgoView);
        views.sourceText = (TextView)v.findViewById(R.id.sourceText);
        views.sourceText.setTypeface(adapter.regularFont);
        views.authorText = (TextView)v.findViewById(R.id.authorText);
        views.dateText = (TextView)v.findViewById(R.id.dateText);
        views.commentCountText = (TextView)v.findViewById(R.id.commentCountText);
        views.shareText = (TextView)v.findViewById(R.id.shareText);
        views.viewCountText = (TextView)v.findViewById(R.id.viewCountText);
        views.followText = (TextView)v.findViewById(R.id.followTopicButton);
        views.followText.setTypeface(adapter.glyphFont);
        views.saveText = (TextView)v.findViewById(R.id.saveTopicButton);
        // The save glyph is set once here; binding only changes its color and listener.
        views.saveText.setText(2131296534);
        views.saveText.setTypeface(adapter.glyphFont);
        views.linkText = (TextView)v.findViewById(2131755265);
        views.linkText.setTypeface(adapter.regularFont);

        views.nearbyLayout = (RelativeLayout)v.findViewById(R.id.distanceText_l);
        views.distanceLabelText = (TextView)v.findViewById(R.id.distance_label);
        views.distanceLabelText.setTypeface(adapter.regularFont);

        views.infoLayout = (RelativeLayout)v.findViewById(R.id.tabNearbyInfoSection);
        views.categoryText = (TextView)v.findViewById(R.id.tabNearbyCategoryLabel);
        views.categoryText.setTypeface(adapter.regularFont);

        views.whoaController = new WhoaController(adapter.context);
        views.timeAgoView.setTypeface(adapter.regularFont);
        views.captionText = (TextView)v.findViewById(R.id.captionText);

        views.mediaContainer = (FrameLayout)v.findViewById(R.id.mediaSection);
        // LinearLayout params assume the media section's parent is a LinearLayout; a different
        // parent type fails at layout time.
        views.mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        views.captionText.setTypeface(adapter.regularFont);
        views.snippetText = (TextView)v.findViewById(R.id.snippetText);
        views.snippetText.setTypeface(adapter.glyphFont);
        views.ageText = (TextView)v.findViewById(R.id.ageText);
        views.ageText.setTypeface(adapter.regularFont);


        v.setTag(views);
    }
}
