/*
 * Full-screen activity that shows the image named by the media_url extra in a ZoomableImageView.
 * It hides the action bar, draws a close glyph from a bundled font, and routes touches on the
 * image through FullScreenTouchListener, while a gesture detector built around GestureListener
 * holds the image and close views.
 */
package com.soltazo.customviews;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.soltazo.R;
import com.soltazo.controls.GestureListener;

public class FullScreenMedia extends android.support.v7.app.AppCompatActivity {
    android.support.v4.view.GestureDetectorCompat gestureDetector;
    private ZoomableImageView imageView;
    public MediaManager mediaManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_view);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // The glyph font is loaded from assets each time the activity is created, and icon_close
        // is drawn in it.
        Typeface tf = Typeface.createFromAsset(getAssets(), "glyph/breakingnews.3.0.ttf");
        TextView close = (TextView) findViewById(R.id.full_view_close);
        close.setTypeface(tf);
        close.setText(getResources().getString(R.string.icon_close));

        close.setOnClickListener(new FullScreenCloseListener(this));

        imageView = (ZoomableImageView) findViewById(R.id.full_screen_view);
        gestureDetector = new android.support.v4.view.GestureDetectorCompat(this, new GestureListener(this, imageView, close));

        // touch handling
        imageView.setOnTouchListener(new FullScreenTouchListener(this));

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras because getExtras returns null otherwise; when
        // media_url is missing, no image is loaded.
        String url = extras.getString("media_url");
        mediaManager = new MediaManager(this);
        if (url != null)
            mediaManager.loadPlaceholderImage(url, imageView);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity after running any shared-element return transition;
                // other items go to the superclass.
                supportFinishAfterTransition();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
