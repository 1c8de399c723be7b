/*
 * Reads a video URL and title from the intent extras, shows the title in the toolbar and plays the
 * URL in a VideoView with a MediaController anchored to it. VideoPreparedListener receives the
 * loading view, and VideoErrorListener is given the activity for playback errors. Leaving through
 * the toolbar home button or back stops playback before finishing. Pause and resume report to
 * BreakingNews.
 */
package com.soltazo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.soltazo.util.CustomFonts;

/**
 * Plays videos in a video view.
 */
public class VideoActivity extends android.support.v7.app.AppCompatActivity {

    VideoView videoView;
    MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        tv.setTypeface(CustomFonts.boldTypeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Get the video url parameter
        String url = null;
        // "Video" remains only when there are no extras; with extras but no "video_title" key,
        // getString returns null.
        String title = "Video";
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("video_url");
            title = getIntent().getExtras().getString("video_title");
        }
        tv.setText(title);

        // Video player initialization and events
        videoView = (VideoView) findViewById(R.id.videoPlay);
        View loading = findViewById(R.id.videoLoading);

        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(
                new VideoPreparedListener(this, loading));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean processed = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The controller is hidden before leaving so its overlay is not left showing.
                if (mediaController != null) {
                    mediaController.hide();
                }
                onBackPressed();
                processed = true;
                break;
        }

        // Items other than home fall through to the superclass.
        if (!processed) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Playback is stopped before the default back handling, so the stream ends as the screen
        // closes.
        videoView.stopPlayback();
        super.onBackPressed();
        finish();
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
