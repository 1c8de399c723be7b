/*
 * Routes a click on one tab of the tab bar to the TabsAdapter. Tab 2 reloads through
 * onPageSelected while an error is showing, and otherwise goes through handleTabClick. Tabs 3 and
 * 4 scroll their open screen back to the top when they are already current, and otherwise select
 * that page. Any other index goes to handleTabClick.
 */
package com.soltazo.tabviewadapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.soltazo.tabnavigation.TabProfile;
import com.soltazo.tabnavigation.TabWatchlist;

class TabClickListener implements View.OnClickListener {

    //reference to adapter
    final TabsAdapter adapter;
    //fields
    final int tabIndex;

    //constructor
    TabClickListener(TabsAdapter tabsAdapter, int index) {
        adapter = tabsAdapter;
        tabIndex = index;
    }

    @Override
    public void onClick(View v) {
        if (tabIndex == 2) {
            if (adapter.showingError) {
                adapter.onPageSelected(2);
            } else {
                adapter.handleTabClick(2);
            }
        }

        else if (tabIndex == 3) {
            if (adapter.tabHost.getCurrentTab() == 3) {
                Fragment fragment = adapter.getCurrentFragment();
                if (fragment != null) {
                    // The cast assumes the current fragment at tab 3 is a TabWatchlist; any other
                    // fragment type would throw ClassCastException.
                    ListView watchlist = ((TabWatchlist) fragment).getListView();
                    if (watchlist != null) {
                        watchlist.smoothScrollToPosition(0);
                    }
                }
            } else {
                adapter.onPageSelected(3);
            }
        } else if (tabIndex == 4) {
            if (adapter.tabHost.getCurrentTab() == 4) {
                Fragment fragment = adapter.getCurrentFragment();
                if (fragment != null) {
                    ScrollView scrollView = ((TabProfile) fragment).getScrollView();
                    if (scrollView != null) {
                        // fullScroll with FOCUS_UP moves the profile scroll view to its top.
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                }
            } else {
                adapter.onPageSelected(4);
            }
        } else {
            adapter.handleTabClick(tabIndex);
        }
    }

}
