package com.soltazo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Help browser: downloads the help sections and lets the user walk down through sections to an
 * article's text and back up, sliding the list sideways at each step.
 */
public class HelpSectionActivity extends AppCompatActivity {

    HelpSectionAdapter adapter;
    View contentView;

    private View loadingView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_section);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleView.setText(R.string.help_section_actionbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ListView listView = (ListView) findViewById(R.id.help_section_listview);
        contentView = listView;
        loadingView = findViewById(R.id.progress_spinner);

        adapter = new HelpSectionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HelpSectionItemClickListener(this));

        setLoading(true);
        BreakingNews.getInstance().getRetrofitInterface().fetchHelp().enqueue(new HelpModelCallback(this));
    }

    /**
     * A section row slides the list out to the left; PushAnimationListener then opens it and
     * slides it in from the right. The article text row does nothing.
     */
    void handleSectionClick(int position) {
        if (adapter.getItemViewType(position) == 0) {
            titleView.setText(adapter.getItemTitle(position));
            contentView.animate().translationX(-contentView.getWidth()).setDuration(115L)
                    .setListener(new PushAnimationListener(this, position));
        }
    }

    void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        contentView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Below the top level, back slides the list out to the right and PopAnimationListener returns
     * to the parent level; at the top level it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (adapter.getDepth() > 0) {
            // The parent's title is on top of the stack until navigateBack pops it.
            if (adapter.getDepth() > 1) {
                titleView.setText(adapter.getCurrentTitle());
            } else {
                titleView.setText(R.string.help_section_actionbar_title);
            }
            contentView.animate().translationX(contentView.getWidth()).setDuration(115L)
                    .setListener(new PopAnimationListener(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BreakingNews.getInstance().activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BreakingNews.getInstance().activityResumed();
    }
}
