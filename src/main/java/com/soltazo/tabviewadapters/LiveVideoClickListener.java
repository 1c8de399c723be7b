/*
 * Starts a live stream when its row is tapped. The clicked item gives the title and stream URL,
 * while the target item's sort order is stored as the playing id and passed to the player. The
 * host decides how the video plays: the main tab activity uses playVideo and a sub activity uses
 * showVideo, and each sends a tracker event. An analytics event follows for every tap.
 */
package com.soltazo.tabviewadapters;

import android.preference.PreferenceManager;
import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.soltazo.items.LiveVideoItem;

class LiveVideoClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final LiveVideoItem videoItem;
    final LiveVideoItem videoTarget;

    LiveVideoClickListener(BreakingNewsTabViewAdapter adapter, LiveVideoItem videoItem, LiveVideoItem videoTarget) {
        this.adapter = adapter;
        this.videoItem = videoItem;
        this.videoTarget = videoTarget;
    }

    @Override
    public void onClick(View v) {
        String title = videoItem.getPreview();
        String streamUrl = videoItem.getLiveVideo();

        // The id is stored even when the context is neither host type, and apply() writes it
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putInt("live_video_playing_id", videoTarget.getSortOrder()).apply();

        if (TabMainActivity.class.isInstance(adapter.context)) {
            if ((TabMainActivity) adapter.context != null) {
                ((TabMainActivity) adapter.context).playVideo(adapter.context, title, streamUrl, videoTarget.getSortOrder());
                Global.tracker.sendEvent("LiveVideo", "LiveVideoItemClicked", "", 0);
            }
        }

        // This is a separate check rather than an else, so only a context of one of the two types
        // starts a player.
        if (SubActivityView.class.isInstance(adapter.context)) {
            if ((SubActivityView) adapter.context != null) {
                ((SubActivityView) adapter.context).showVideo(adapter.context, title, streamUrl, videoTarget.getSortOrder());
                Global.tracker.sendEvent("LiveVideo", "LiveVideoItemClicked", "", 0);
            }
        }

        // This runs on every tap, even when neither host type matched and no video started.
        AnalyticsHelper.trackEvent("LiveVideoItemClicked", adapter.context);
    }
}
