/*
 * Click handler that stops the playing video, then asks the fragment to put the live video back at
 * the stored tab position.
 */
package com.soltazo;

import android.support.v4.app.Fragment;
import android.view.View;

import com.soltazo.tabnavigation.SubFragmentView;

class SubFragmentClickListener implements View.OnClickListener {
    final SubActivityView activity;
    final Fragment fragment;
    final int tabPosition;

    SubFragmentClickListener(SubActivityView activity, Fragment fragment, int tabPosition) {
        this.activity = activity;
        this.fragment = fragment;
        this.tabPosition = tabPosition;
    }

    @Override
    public void onClick(View v) {
        // Playback stops before the fragment reinserts the live video; the fragment must be a
        // SubFragmentView, or the cast throws.
        activity.stopVideo();
        ((SubFragmentView) fragment).reinsertLiveVideo(tabPosition);
    }
}
