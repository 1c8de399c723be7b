/*
 * Retries loading from the footer. While topicsLoaded is false, it requests page 2, disables the
 * footer with the load_error_msg label and redraws the list. Otherwise clicks are ignored.
 */
package com.soltazo.tabnavigation;

import android.view.View;

import com.soltazo.R;

class NearbyPingsRetryClickListener implements View.OnClickListener {

    final SubFragmentNearbyPingsView fragment;

    NearbyPingsRetryClickListener(SubFragmentNearbyPingsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.topicsLoaded) {
            fragment.loadPage(2);
            fragment.footer.setButtonText(fragment.getString(R.string.load_error_msg));
            fragment.footer.setEnabled(false);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
