/*
 * Retries loading from the footer. Unless a load is already running, it requests page 2, then
 * disables the footer and relabels it with load_error_msg before redrawing the list.
 */
package com.soltazo.tabnavigation;

import android.view.View;

import com.soltazo.R;

class MutedItemsRetryClickListener implements View.OnClickListener {

    final SubFragmentMutedItemsView fragment;

    MutedItemsRetryClickListener(SubFragmentMutedItemsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.loading) {
            fragment.loadPage(2);
            fragment.footer.setButtonText(fragment.getString(R.string.load_error_msg));
            fragment.footer.setEnabled(false);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
