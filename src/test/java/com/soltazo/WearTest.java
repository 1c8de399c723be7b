/*
 * Checks under Robolectric that the phone activity stores the tip categories in shared preferences
 * once a watch is connected. It also checks that the watch's tip list shows those categories, or a
 * built-in set of fifteen, and that picking one goes through the confirm activity to a ping on the
 * shared test server. phoneSendsTips drives the phone side until "tip_ids" is filled, and list
 * waits for the watch's RecyclerView adapter. Tests call phoneSendsTips before building a watch
 * activity, so the new activity finds the synced categories already stored.
 */
package com.soltazo;

import static com.soltazo.TestBreakingNews.server;
import static com.soltazo.TestBreakingNews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.View;

import com.soltazo.service.TippingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The phone's side of the watch and the watch's tip picker, joined by the stand-in data layer.
 */
@RunWith(RobolectricTestRunner.class)
public class WearTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default preferences, where the assertions read the synced "tip_ids" and "tip_names" keys.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** The phone, once the tip categories the app loads at start are in and a watch is connected, sends them on resuming. */
    private void phoneSendsTips() throws Exception {
        final TippingService tips = BreakingNews.getInstance().getTippingService();
        // Waits for the service's categories to load so the resume below has something to send.
        waitFor(() -> tips.getItems() != null);
        final ActivityController<TabMainActivity> phone = Robolectric.buildActivity(TabMainActivity.class).setup();
        // wearSyncEnabled turns true once the activity has a connected watch, and only after that
        // does a resume send the categories.
        waitFor(() -> phone.get().wearSyncEnabled);
        // The send happens on resume, so the activity is paused and resumed again once sync is
        // enabled.
        phone.pause().resume();
        // The empty default keeps length() usable while the key is still absent.
        waitFor(() -> prefs.getString("tip_ids", "").length() > 0);
    }

    /**
     * Waits until the watch's list view exists and has an adapter, then returns it, so callers can
     * count rows or lay the list out.
     */
    private static RecyclerView.Adapter list(final TipMainActivity watch) throws Exception {
        waitFor(() -> watch.findViewById(R.id.wearable_list_view) != null
                && ((RecyclerView) watch.findViewById(R.id.wearable_list_view)).getAdapter() != null);
        return ((RecyclerView) watch.findViewById(R.id.wearable_list_view)).getAdapter();
    }

    @Test
    public void thePhoneSendsTheCategoriesThatTheWatchKeeps() throws Exception {
        phoneSendsTips();
        // Seven categories arrive as ids 0 to 6 joined by dashes, and the names are joined the
        // same way, starting with a title entry.
        assertEquals("0-1-2-3-4-5-6", prefs.getString("tip_ids", null));
        assertTrue(prefs.getString("tip_names", "").startsWith("title-Aircraft incident-Police activity"));
    }

    @Test
    public void theWatchListsTheCategoriesItGotOrItsOwn() throws Exception {
        TipMainActivity own = Robolectric.buildActivity(TipMainActivity.class).setup().get();
        final RecyclerView.Adapter builtIn = list(own);
        // With nothing synced yet, the watch falls back to its own list of 15 categories.
        waitFor(() -> builtIn.getItemCount() == 15);

        phoneSendsTips();
        // A fresh activity is built after the sync, so it should list the seven synced categories
        // instead of the built-in fifteen.
        TipMainActivity watch = Robolectric.buildActivity(TipMainActivity.class).setup().get();
        assertEquals(7, list(watch).getItemCount());
    }

    @Test
    public void choosingACategorySendsTheTipFromThePhone() throws Exception {
        // Fine location is granted and a recent GPS fix is set as the last known one, so the tip
        // has a position to send.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.75);
        here.setLongitude(-73.99);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        phoneSendsTips();

        TipMainActivity watch = Robolectric.buildActivity(TipMainActivity.class).setup().get();
        list(watch);
        RecyclerView rows = (RecyclerView) watch.findViewById(R.id.wearable_list_view);
        rows.scrollToPosition(0);
        // The list is measured and laid out at a fixed 320 by 640 size so that row view holders
        // are bound before one is looked up below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 640);
        // Clicking the row at position 2 must start the confirm activity with category "2".
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.list_layout).performClick();
        Intent chosen = shadowOf(watch).getNextStartedActivity();
        assertEquals("2", chosen.getStringExtra(TipConfirmActivity.TIP_CATEGORY));

        TipConfirmActivity confirm = Robolectric.buildActivity(TipConfirmActivity.class, chosen).setup().get();
        waitFor(() -> true);
        confirm.findViewById(R.id.tip_confirmation_send).performClick();
        // Exactly one ping must reach the server, and its category field is the JSON array ["2"].
        waitFor(() -> server.getPings().size() == 1);
        assertEquals("[\"2\"]", server.getPings().get(0).body.get("category").toString());
        // A successful send opens the wearable ConfirmationActivity with the thank-you message.
        Intent done = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Tip Sent. Thank you!", done.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));

        // Cancel leads back to the tip list activity.
        confirm.findViewById(R.id.tip_confirmation_cancel).performClick();
        assertEquals(TipMainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLocationPermissionAWatchTipSendsNothing() throws Exception {
        // No location permission is granted here, and category "3" is passed straight in the
        // intent.
        TipConfirmActivity confirm = Robolectric.buildActivity(TipConfirmActivity.class,
                new Intent().putExtra(TipConfirmActivity.TIP_CATEGORY, "3")).setup().get();
        waitFor(() -> true);
        confirm.findViewById(R.id.tip_confirmation_send).performClick();
        // Waits until the click has started some activity, then sleeps 300 ms so that a late ping
        // would have time to reach the server before the empty check.
        waitFor(() -> shadowOf(confirm).getNextStartedActivity() != null);
        Thread.sleep(300);
        assertTrue(server.getPings().isEmpty());
    }
}
