/*
 * Starts another page load on click unless one is already running, then puts a new label on the
 * footer button, disables it and redraws the list so the footer shows the change.
 */
package com.soltazo.tabnavigation;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SubFragmentAllTopicsView topicsView;

    ReloadClickListener(final SubFragmentAllTopicsView view) {
        this.topicsView = view;
    }

    @Override
    public void onClick(final View v) {
        if (!this.topicsView.loading) {
            this.topicsView.loadPage(2);
            this.topicsView.footerItem.setButtonText(this.topicsView.getString(2131296582));
            this.topicsView.footerItem.setEnabled(false);
            this.topicsView.adapter.notifyDataSetChanged();
        }
    }
}
