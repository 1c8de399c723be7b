package com.soltazo.tabnavigation;

import android.widget.RadioGroup;

import com.soltazo.R;

/**
 * Switches the list between sorting by whoas and sorting by date.
 */
class SortRadioListener implements RadioGroup.OnCheckedChangeListener {

    final TabWhoa tab;

    SortRadioListener(TabWhoa param) {
        this.tab = param;
    }
	/* Radiogroup changed listener */
    @Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            // Each branch sorts, scrolls to the top, records the chosen order, then calls the
            // adapter only if it exists.
            case R.id.whoas_button:

                tab.sortByHot();

                // move to top of list
                tab.scrollToTop();

                tab.saveSortingPreference("bywhoas");

                if (tab.whoaAdapter != null)
                    tab.whoaAdapter.notifyDataSetChanged();
                break;

            case R.id.date_button:

                tab.sortByDate();

                // move to top of list
                tab.scrollToTop();

                tab.saveSortingPreference("bydate");

                if (tab.whoaAdapter != null)
                    tab.whoaAdapter.notifyDataSetChanged();
                break;

            // Any other id leaves the order unchanged.
            default:
                break;

        }
	}
}
