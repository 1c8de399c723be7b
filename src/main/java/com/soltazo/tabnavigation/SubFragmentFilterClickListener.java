/*
 * Footer click handler for SubFragmentView: it requests page 2 of the feed, relabels the footer
 * button with the filter-switch text, hides its padding and refreshes the adapter.
 */
package com.soltazo.tabnavigation;

import android.view.View;

import com.soltazo.R;

class SubFragmentFilterClickListener implements View.OnClickListener {

    final SubFragmentView fragment;

    SubFragmentFilterClickListener(SubFragmentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Once topicsLoaded is true, the click has no effect.
        if (!fragment.topicsLoaded) {
            fragment.loadPage(2);
            fragment.footer.setButtonText(fragment.getString(R.string.filter_feed_switch));
            fragment.footer.setPadding(View.GONE);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
