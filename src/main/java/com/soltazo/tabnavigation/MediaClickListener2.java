/*
 * Opens the tapped feed item's media full screen in FullScreenMedia, passing the chosen media URL
 * as an extra. The URL is the share URL unless the media has oEmbed data, in which case the feed
 * picks one. On API level 21 and up the thumbnail animates into the viewer as a shared element;
 * below that a pair of window animations is set instead.
 */
package com.soltazo.tabnavigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.soltazo.customviews.FullScreenMedia;

class MediaClickListener2 implements View.OnClickListener{
    final FullSizeImageListener listener;

    MediaClickListener2(final FullSizeImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        String mediaUrl = this.listener.item.getMedia().getShareUrl();
        if (this.listener.item.getMedia().hasOembed()){
            mediaUrl = this.listener.feed.pickMediaUrl(mediaUrl,
                    this.listener.item.getMedia());
        }

        // Scene transitions exist only from API level 21, so older devices take the plain start
        // below.
        if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent(this.listener.feed.getContext(), FullScreenMedia.class);
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("media_url", mediaUrl);
            // Shared element transition from the media view to the full screen viewer
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.listener.feed.getActivity(), this.listener.holder.thumbnailImage, this.listener.feed.getActivity().getString(2131296758));
            this.listener.feed.startActivity(intent, options.toBundle());
        } else {
            ((Activity)this.listener.feed.getContext()).overridePendingTransition(2130968592,
                    2130968593);
            Intent intent = new Intent(this.listener.feed.getContext(), FullScreenMedia.class);
            intent.putExtra("media_url", mediaUrl);
            this.listener.feed.startActivity(intent);
        }
    }
}
