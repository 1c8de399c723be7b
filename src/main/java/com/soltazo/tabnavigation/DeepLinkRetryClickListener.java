/*
 * Retries the deep-link feed from the footer button. Unless a load is running, it calls
 * loadFeed(null), then disables the footer and relabels it with load_error_msg before the list
 * redraws.
 */
package com.soltazo.tabnavigation;

import android.view.View;

import com.soltazo.R;

class DeepLinkRetryClickListener implements View.OnClickListener {

    final SubFragmentDeepLinkView fragment;

    DeepLinkRetryClickListener(SubFragmentDeepLinkView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.loading) {
            fragment.loadFeed(null);
            fragment.footerItem.setButtonText(fragment.getString(R.string.load_error_msg));
            fragment.footerItem.setEnabled(false);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
