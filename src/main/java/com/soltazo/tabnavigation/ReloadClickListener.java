package com.soltazo.tabnavigation;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SubFragmentAllTopicsView topicsView;

    ReloadClickListener(final SubFragmentAllTopicsView view) {
        this.topicsView = view;
    }

    @Override
    public void onClick(final View v) {
        // Taps are ignored while loading. Otherwise the footer goes to state 2 with retry
        // disabled.
        if (!this.topicsView.loading) {
            this.topicsView.setFooterState(2);
            this.topicsView.footerItem.setMessage(this.topicsView.a(2131296582));
            this.topicsView.footerItem.setRetryEnabled(false);
            this.topicsView.adapter.c();
        }
    }
}
