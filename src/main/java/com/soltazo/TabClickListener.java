/*
 * Click handler for the main tab screen that hides the media controller, stops the current video
 * and asks the headlines fragment to reinsert the live video at its tab position.
 */
package com.soltazo;

import android.support.v4.app.Fragment;
import android.view.View;

import com.soltazo.tabnavigation.TabHeadlines;

class TabClickListener implements View.OnClickListener {
    final TabMainActivity activity;
    final Fragment fragment;
    final int tabPosition;

    TabClickListener(TabMainActivity activity, Fragment fragment, int tabPosition) {
        this.activity = activity;
        this.fragment = fragment;
        this.tabPosition = tabPosition;
    }

    @Override
    public void onClick(View v) {
        activity.mediaController.setVisibility(View.GONE);
        // The fragment is then cast to TabHeadlines, so any other fragment type throws there.
        activity.stopVideo();
        ((TabHeadlines) fragment).reinsertLiveVideo(tabPosition);
    }
}
