package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.R;

/**
 * Holder for footer rows (type 16). Children come from adapter.footerView, which
 * onCreateViewHolder sets to this same view just before construction.
 */
public class BreakingNewsTabViewAdapter$FooterViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout footerContainer;
    public TextView footerText;
    public LinearLayout footerLabelContainer;
    public TextView footerLabel;
    BreakingNewsTabViewAdapter adapter;

    public BreakingNewsTabViewAdapter$FooterViewHolder(BreakingNewsTabViewAdapter adapter,
            View v) {
        super(v);
        this.adapter = adapter;
        this.footerContainer = (LinearLayout)adapter.footerView.findViewById(R.id.loadMoreLayout);
        this.footerText = (TextView)adapter.footerView.findViewById(R.id.loadMore);
        this.footerLabelContainer = (LinearLayout)adapter.footerView.findViewById(R.id.muteCountLayout);
        this.footerLabel = (TextView)adapter.footerView.findViewById(R.id.muteCountText);

        // Unlike the other holders, the tag here is the holder itself, not a view struct.
        v.setTag(this);
    }
}
