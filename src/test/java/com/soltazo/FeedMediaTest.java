/*
 * Drives the Headlines tab of a started TabMainActivity and checks what taps on feed rows lead to:
 * links, images, video, sharing and tweet rows. The row helper starts the activity on its first
 * call, waits until the server's item is in the adapter and the feed has settled, scrolls to it
 * and returns the holder stored in the row view's tag. Tests tap views on that holder, read the
 * resulting intent with nextActivity, and often build the started activity with Robolectric to
 * follow the flow further. touch builds multi-pointer MotionEvents for the pinch test.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.soltazo.customviews.FullScreenMedia;
import com.soltazo.customviews.InternalURLSpan;
import com.soltazo.customviews.ZoomableImageView;
import com.soltazo.tabnavigation.TabHeadlines;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;
import com.soltazo.tabviewadapters.BreakingNewsTabViewAdapter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * Links, images, video, share and tweets in the Headlines feed, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedMediaTest {
    /**
     * Kept so a test can send a configuration change to the same activity; set together with
     * activity on the first call of row.
     */
    private ActivityController<TabMainActivity> start;
    /**
     * Null until row first runs; later calls reuse the same started activity instead of starting
     * another.
     */
    private TabMainActivity activity;

    /** The app started, its Headlines feed loaded and scrolled to the row of the server's item. */
    private AdapterViewHolderStruct row(final int itemId) throws Exception {
        if (activity == null)
            activity = (start = Robolectric.buildActivity(TabMainActivity.class).setup()).get();
        final RecyclerView list = headlines().getRecyclerView();
        // position gives -1 while the adapter lacks the item, so this waits for the feed to load.
        waitFor(() -> position(list, itemId) >= 0);
        // The start's delayed work (the subhead comes back a moment after the stories) and the
        // requests it makes are over, and the list has stopped changing, before rows are taken.
        final int[] changes = {0};
        // Only onChanged is counted, which notifyDataSetChanged triggers; the item-range callbacks
        // keep the library's empty defaults.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Runs the main-looper tasks due within the next two seconds of virtual time before the
        // settle check starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // One poll idles the looper fifty times by 20 ms in both virtual and real time, about a
        // second of each; the list counts as settled only if no request reached the server and no
        // change was announced during that second. If the subhead's restore fires mid-poll,
        // changes[0] grows and the poll repeats.
        waitFor(() -> {
            int requests = server.getRequestCount(), changed = changes[0];
            // The clock moves too: the subhead's restore retries every 50 ms until 750 ms have
            // really passed since the feed's refresh.
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            return requests == server.getRequestCount() && changed == changes[0];
        });
        // Taken again after settling, since the position seen before the list stopped changing may
        // no longer hold.
        final int position = position(list, itemId);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The scroll takes effect at the next layout, so right after the call the holder can be
        // missing or still zero high.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.getHeight() > 0);
        // The row view's tag holds an AdapterViewHolderStruct, whose named fields are the views
        // the tests tap and check.
        return (AdapterViewHolderStruct) list.findViewHolderForAdapterPosition(position).itemView.getTag();
    }

    /** The row of item 1003 once it shows the server's 120 px wide picture. */
    private AdapterViewHolderStruct photoRow() throws Exception {
        final AdapterViewHolderStruct photo = row(1003);
        // The width check tells the server's picture apart from whatever drawable the view held
        // before the load finished.
        waitFor(() -> photo.thumbnailImage.isShown() && photo.thumbnailImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.thumbnailImage.getDrawable()).getBitmap().getWidth() == 120);
        return photo;
    }

    /** The first row of the item (a live video is also a story further down). */
    private static int position(RecyclerView list, int itemId) {
        // The adapter is null before the tab is wired, so the loop stops at once and -1 comes
        // back.
        BreakingNewsTabViewAdapter adapter = (BreakingNewsTabViewAdapter) list.getAdapter();
        // Boxing itemId and calling equals compares by value, and a null sort order simply does
        // not match.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++)
            if (Integer.valueOf(itemId).equals(adapter.getItem(i).getSortOrder()))
                return i;
        return -1;
    }

    /**
     * Returns the first TabHeadlines among the support manager's fragments and fails the test if
     * the tab was never added.
     */
    private TabHeadlines headlines() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof TabHeadlines)
                return (TabHeadlines) fragment;
        throw new AssertionError("no Headlines tab");
    }

    /**
     * Each call takes the next queued started intent off the list, so calls must follow the taps
     * in order; it gives null when nothing was started.
     */
    private Intent nextActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * One pointer per x value, with ids 0, 1 and so on, all at y 100, dispatched straight to the
     * view; touch(v, ACTION_MOVE, 90, 170) puts pointer 0 at x 90 and pointer 1 at x 170.
     */
    private static void touch(View view, int action, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Lets a test fire a link's onClick without working out touch coordinates; fails when the text
     * holds no span with that url.
     */
    private static InternalURLSpan span(TextView text, String link) {
        for (InternalURLSpan span : ((Spanned) text.getText()).getSpans(0, text.length(), InternalURLSpan.class))
            if (span.url.equals(link))
                return span;
        throw new AssertionError("no link " + link);
    }

    @Test
    public void aStoryLinkOpensInTheAppsBrowserWithItsTitleAndShare() throws Exception {
        AdapterViewHolderStruct story = row(1061);
        // With the browser option unset, the source link opens BNWebView with the story URL as the
        // intent's data.
        story.sourceText.performClick();
        Intent web = nextActivity();
        assertEquals(BNWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.harbordaily.example/local/ferry-resumes", web.getDataString());

        // Built from the same intent, the browser must show the row's trimmed body text as its
        // title and load that URL.
        BNWebView browser = Robolectric.buildActivity(BNWebView.class, web).setup().get();
        assertEquals(story.bodyText.getText().toString().trim(),
                ((TextView) browser.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(web.getDataString(), shadowOf((WebView) browser.findViewById(R.id.bn_webview)).getLastLoadedUrl());
        browser.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        // Sharing goes through a chooser, so the real share intent sits in its EXTRA_INTENT.
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(web.getDataString(), share.getStringExtra(Intent.EXTRA_TEXT));

        // A hashtag span opens a /hashtag/ page on the server's host, again inside the app's
        // browser.
        span(story.bodyText, "#HarborCity").onClick(story.bodyText);
        assertEquals("https://" + server.getHost() + "/hashtag/HarborCity", nextActivity().getDataString());
    }

    @Test
    public void withTheBrowserOptionOnLinksOpenInTheDevicesBrowser() throws Exception {
        // commit writes synchronously, so the option is stored before row starts the activity; the
        // value is kept as the string "true".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("browser_option", "true").commit();
        AdapterViewHolderStruct story = row(1061);
        story.sourceText.performClick();
        Intent view = nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.harbordaily.example/local/ferry-resumes", view.getDataString());

        // With the option on, a mention span becomes a path on the server's host and opens through
        // ACTION_VIEW, like a plain URL span.
        span(story.bodyText, "@harborferries").onClick(story.bodyText);
        view = nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://" + server.getHost() + "/harborferries", view.getDataString());
        span(story.bodyText, "https://www.harbordaily.example/ferry-updates").onClick(story.bodyText);
        assertEquals("https://www.harbordaily.example/ferry-updates", nextActivity().getDataString());
    }

    @Test
    public void aTappedImageExpandsThenOpensFullScreenWhereItZoomsAndCloses() throws Exception {
        final AdapterViewHolderStruct photo = photoRow();
        // The preview height is taken only after layout, so the growth check compares with the
        // real preview rather than zero.
        waitFor(() -> photo.thumbnailImage.getHeight() > 0);
        final int previewHeight = photo.thumbnailImage.getHeight();
        photo.thumbnailImage.performClick();
        // The tap makes the image taller than its preview and shows the status text, which is what
        // opens the viewer.
        waitFor(() -> photo.statusText.isShown() && photo.thumbnailImage.getLayoutParams().height > previewHeight);

        photo.statusText.performClick();
        Intent full = nextActivity();
        assertEquals("https://" + server.getHost() + "/media/1.png", full.getStringExtra("media_url"));
        FullScreenMedia viewer = Robolectric.buildActivity(FullScreenMedia.class, full).setup().get();
        final ZoomableImageView image = (ZoomableImageView) viewer.findViewById(R.id.full_screen_view);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        float[] before = new float[9];
        image.getImageMatrix().getValues(before);
        // Two fingers spread from 60 to 80 px apart.
        touch(image, MotionEvent.ACTION_DOWN, 100);
        // The second finger's pointer index, 1, is shifted into the action's index bits, so the
        // view sees a new pointer at x 160.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 160);
        // Each finger moves 10 px outward, to 90 and 170.
        touch(image, MotionEvent.ACTION_MOVE, 90, 170);
        touch(image, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 90, 170);
        touch(image, MotionEvent.ACTION_UP, 90);
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        // Spacing 60 growing to 80 gives a scale of 80 / 60 = 4 / 3, so matrix entry 0, the x
        // scale, must grow by that factor within 0.01.
        assertEquals(before[0] * 4 / 3, after[0], 0.01);

        viewer.findViewById(R.id.full_view_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aLiveVideoPlaysInTheTabAndFullScreenOnALongPress() throws Exception {
        AdapterViewHolderStruct live = row(1012);
        // Tapping the live row's footer plays the stream in the tab's video panel and stores the
        // row's id, 1012, in the default preferences.
        live.footerLayout.performClick();
        View panel = activity.findViewById(R.id.video_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        VideoView video = (VideoView) panel.findViewById(R.id.video_panel_video_view);
        String stream = "https://live.headlines.example/hls/harbor-briefing/index.m3u8";
        assertEquals(stream, shadowOf(video).getVideoURIString());
        assertEquals(1012, PreferenceManager.getDefaultSharedPreferences(activity).getInt("live_video_playing_id", 0));

        ((ViewGroup) panel).getChildAt(0).performLongClick();
        Intent player = nextActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(stream, player.getStringExtra(activity.getString(R.string.video_url_extra_key)));
        assertEquals(live.bodyText.getText().toString(), player.getStringExtra(activity.getString(R.string.video_title_extra_key)));
        assertEquals(View.GONE, panel.getVisibility());

        // Turned to landscape while it plays in the tab, it goes full screen too.
        live.footerLayout.performClick();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Sent through the controller kept by row, so the running activity itself receives the new
        // orientation.
        start.configurationChange(landscape);
        assertEquals(stream, nextActivity().getStringExtra(activity.getString(R.string.video_url_extra_key)));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aVideoStoryPlaysItsEmbedAndLinksToTheFullStory() throws Exception {
        final AdapterViewHolderStruct video = row(1062);
        waitFor(() -> video.thumbnailImage.isShown());
        // A video story's thumbnail opens VideoPlayController rather than the image viewer.
        video.thumbnailImage.performClick();
        Intent play = nextActivity();
        assertEquals(VideoPlayController.class.getName(), play.getComponent().getClassName());

        VideoPlayController player = Robolectric.buildActivity(VideoPlayController.class, play).setup().get();
        // The embed is loaded with loadDataWithBaseURL, so the page HTML is read back from the
        // WebView's shadow.
        WebView web = (WebView) ((ViewGroup) player.findViewById(R.id.main_content)).getChildAt(0);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The story's URL is URL-encoded into the url parameter of the server's widget page.
        assertTrue(page, page.contains("src=\"https://" + server.getHost() + "/widgets/media.html?url=https%3A%2F%2Fwww.harbordaily.example%2Fvideo%2Fferry-ride\""));
        TextView readMore = (TextView) player.findViewById(R.id.read_more_section);
        // The read-more text names the host of the story's page.
        assertEquals("read the full story on 127.0.0.1", readMore.getText().toString());
        readMore.performClick();
        Intent story = nextActivity();
        assertEquals(BNWebView.class.getName(), story.getComponent().getClassName());
        assertEquals("https://" + server.getHost() + "/media/ferry-ride", story.getDataString());
    }

    @Test
    public void aTweetRowShowsTheTweet() throws Exception {
        final AdapterViewHolderStruct tweet = row(1063);
        // The tweet's text is the first child of the first view in mediaContainer, and the plain
        // body text is hidden.
        waitFor(() -> tweet.mediaContainer.isShown());
        TextView text = (TextView) ((ViewGroup) tweet.mediaContainer.getChildAt(0)).getChildAt(0);
        assertEquals("Council votes 7-2 for the new ferry terminal; building starts in spring.", text.getText().toString());
        assertEquals(View.GONE, tweet.bodyText.getVisibility());

        // Bound again (as when scrolled back), it comes from the tweet cache.
        final RecyclerView list = headlines().getRecyclerView();
        // Rebinding every row makes the adapter bind the tweet again, this time from its cache.
        list.getAdapter().notifyDataSetChanged();
        waitFor(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
        assertTrue(tweet.mediaContainer.isShown());
        assertEquals(text.getText(), ((TextView) ((ViewGroup) tweet.mediaContainer.getChildAt(0)).getChildAt(0)).getText());
    }

    @Test
    public void aRowsShareOpensTheChooserWordedPerApp() throws Exception {
        // Two ACTION_SEND text/plain handlers are registered so the chooser has a Twitter intent
        // and one for another app to word differently.
        for (String app : new String[]{"com.twitter.android", "com.android.mms"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            info.nonLocalizedLabel = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        final AdapterViewHolderStruct story = row(1002);
        // Tapping the date reveals the info layout, and tapping that opens the share chooser.
        story.dateText.performClick();
        waitFor(() -> story.infoLayout.isShown());
        story.infoLayout.performClick();

        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String headline = "Harbor City council approves new ferry terminal after two-year review";
        Intent twitter = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", twitter.getPackage());
        // For Twitter the headline is followed by a via mention instead of a link.
        assertEquals(headline + " via @FlashpointWire", twitter.getStringExtra(Intent.EXTRA_TEXT));
        Intent messages = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // Other apps get the headline followed by a short link, in the chooser's
        // EXTRA_INITIAL_INTENTS.
        assertEquals(headline + " https://hdl.example/i1002", messages.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imagesComeFromTheServerOnceThenFromTheLoadersMemoryAndFiles() throws Exception {
        final AdapterViewHolderStruct photo = photoRow();
        // With the server stopped, a picture can only come from the loaders' caches, since any
        // network fetch would fail.
        server.stop();

        // Bound again, the row shows it from the loader's memory.
        final RecyclerView list = headlines().getRecyclerView();
        list.getAdapter().notifyDataSetChanged();
        waitFor(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
        assertTrue(photo.thumbnailImage.isShown());
        // Still 120 px wide after rebinding, so the row's loader served it from memory.
        assertEquals(120, ((BitmapDrawable) photo.thumbnailImage.getDrawable()).getBitmap().getWidth());

        // The full-screen viewer's own loader has nothing in memory: it reads the file cache.
        Intent full = new Intent(activity, FullScreenMedia.class).putExtra("media_url", "https://" + server.getHost() + "/media/1.png");
        final ZoomableImageView image = (ZoomableImageView) Robolectric.buildActivity(FullScreenMedia.class, full).setup()
                .get().findViewById(R.id.full_screen_view);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // A decoded bitmap arriving while the server is down shows the viewer read the picture
        // from the file cache.
        assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }
}
