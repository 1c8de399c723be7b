/*
 * Supplies autocomplete suggestions to AutoCompleteAdapter. The first filtering pass while the
 * adapter is loading builds suggestions from its topic model. Later passes search topics by the
 * query text, and publishResults hands the resulting list back to the adapter.
 */
package com.soltazo.tabnavigation;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class AutoCompleteFilter extends Filter {

    final AutoCompleteAdapter adapter;

    AutoCompleteFilter(AutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {
        FilterResults results = new FilterResults();

        if (query != null) {
            // While loading, the query text is ignored. fillResults fills both the suggestion list
            // and a fresh topicItems list, and loading is then cleared so the next query searches
            // instead. A null query or null search result gives count 0, which publishResults
            // treats as invalidated.
            if (adapter.loading) {
                List suggested = new ArrayList<>();

                adapter.topicItems = new ArrayList<>();
                adapter.fillResults(adapter.topicModel, suggested, adapter.topicItems);
                results.values = suggested;
                results.count = suggested.size();

                adapter.setLoading(false);
            } else {
                List suggested = adapter.searchTopics(query.toString());
                results.values = suggested;
                results.count = suggested == null ? 0 : suggested.size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null && results.count > 0) {
            adapter.suggestions = (List) results.values;
            adapter.notifyDataSetChanged();
        }
        else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
