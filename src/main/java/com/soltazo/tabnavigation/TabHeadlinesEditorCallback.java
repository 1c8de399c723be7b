/*
 * Handles the editor-note request for the headlines tab, given the SubheadItem to show. When
 * editors are returned, the item is inserted at feedOffset and the offset moves past it. Its
 * header becomes the from-the-editor prefix followed by the first editor's content, and the text
 * and item are kept as the tab's previous subhead text and current subhead. With no editors, an
 * unsuccessful response or a failure, the item only gets the no-editors header text.
 */
package com.soltazo.tabnavigation;

import com.soltazo.R;
import com.soltazo.items.SubheadItem;
import com.soltazo.retrofitPOJO.EditorModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TabHeadlinesEditorCallback implements Callback<EditorModel> {

    final TabHeadlines headlines;
    final SubheadItem item;

    TabHeadlinesEditorCallback(TabHeadlines headlines, SubheadItem item) {
        this.headlines = headlines;
        this.item = item;
    }

    @Override
    public void onResponse(Call<EditorModel> call, Response<EditorModel> response) {
        if (response.isSuccessful()) {
            if (!headlines.isAdded()) { return; }
            if (response.body().getEditors() != null && !response.body().getEditors().isEmpty()) {
                // If the item is already in feedItems, nothing changes, not even its text.
                if (!headlines.feedItems.contains(item)) {
                    // Make sure we only add it once.
                    // Insert at feedOffset
                    headlines.feedItems.add(headlines.feedOffset, item);

                    // Advancing the offset keeps the next insert at feedOffset below this item;
                    // for example, with feedOffset 2 the item lands at index 2 and the offset
                    // becomes 3.
                    headlines.feedOffset++;

                    // Get individual editor note text
                    String editorNote = response.body().getEditors().get(0).getContent();

                    // Set the text to the editor model note
                    item.setHeaderText(headlines.getActivity().getResources().getString(R.string.headline_from_the_editor_subhead) + editorNote);

                    // Later code can read back previousSubheadText to restore this exact header.
                    headlines.previousSubheadText = item.getHeaderText();
                    headlines.subhead = item;
                    // Refresh GUI
                    if (headlines.adapter != null) {
                        headlines.adapter.notifyDataSetChanged();
                    }
                }
            }
            else {
                // Here the item is not inserted into the feed; only its text is set.
                item.setHeaderText(headlines.getActivity().getResources().getString(R.string.headline_from_the_editor_no_editors_subhead));
            }
        } else {
            if (!headlines.isAdded()) { return; }

            // The text comes from the activity's resources, which is why the fragment must be
            // added first.
            item.setHeaderText(headlines.getActivity().getResources().getString(R.string.headline_from_the_editor_no_editors_subhead));

        }
    }

    @Override
    public void onFailure(Call<EditorModel> call, Throwable t) {
        if (!headlines.isAdded()) { return; }
        // A failure is treated like an empty editor list.
        item.setHeaderText(headlines.getActivity().getResources().getString(R.string.headline_from_the_editor_no_editors_subhead));
    }
}
