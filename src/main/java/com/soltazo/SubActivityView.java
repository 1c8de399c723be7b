/*
 * Shows one detail screen inside a tab activity, choosing a content fragment from the launching
 * intent's extras or from saved state and placing it in the container view under the tag
 * "mContent". Every menu, refresh, favorite, mute, reload and video call looks up that tagged
 * fragment and branches on its class, so the tag is what ties these methods together. The item
 * fields are written in onSaveInstanceState and read back in onCreate under the same keys. Overlay
 * panels (radius slider, connectivity bar, live video) are inflated lazily, slid in with
 * ConnectivityAnimation, and share the panelShown flag. A preference listener is registered on
 * three preference files in onResume and removed in onDestroy.
 */
package com.soltazo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.soltazo.tabnavigation.BaseTabFeed;
import com.soltazo.tabnavigation.SubFragmentAllTopicsView;
import com.soltazo.tabnavigation.SubFragmentDeepLinkView;
import com.soltazo.tabnavigation.SubFragmentMapView;
import com.soltazo.tabnavigation.SubFragmentMutedItemsView;
import com.soltazo.tabnavigation.SubFragmentNearbyPingsView;
import com.soltazo.tabnavigation.SubFragmentPushItemView;
import com.soltazo.tabnavigation.SubFragmentView;
import com.soltazo.util.CustomFonts;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Extends TabBaseActivity, which supplies onRefresh, postMenuUpdate, connectivityBar and
 * offlineBarHeight, since this class uses them without declaring them.
 */
public class SubActivityView extends TabBaseActivity {
    // Properties

    private int itemId = -1;
    /**
     * Routing inputs from the intent: itemType picks the fragment; itemData feeds only the deep
     * link and muted item screens; itemShare goes only to the push item screen, defaulting to
     * "false"; nextUrl goes only to the all-topics screen.
     */
    private String itemName,itemUrl,itemType,itemData,itemShare,nextUrl;
    /**
     * Radius text from the default preferences, defaulting to "100". toggleRadiusSlider runs it
     * through Integer.parseInt, so it must hold integer text or the slider setup throws
     * NumberFormatException.
     */
    private String geoRadius;
    private TextView titleView;
    /**
     * Assigned only in toggleRadiusSlider, and only when the current fragment is a map view;
     * hideRadiusSlider does nothing while it is still null.
     */
    private FrameLayout fragmentContainer = null;
    private SharedPreferences favoritedTopicsPrefs,mutedTopicsPrefs;
    /**
     * Inflated once on the first slider request, then kept and re-attached on later requests.
     */
    protected LinearLayout radiusSliderPanel = null;
    /**
     * One flag shared by the radius slider and the video panel, so showing or hiding either one
     * changes what the other's checks see.
     */
    protected boolean panelShown = false;
    private FrameLayout videoContainer = null;
    protected LinearLayout videoPanel = null;
    private VideoView videoView;
    /**
     * Used both as a negative top margin and as the slide distance, so the video panel starts
     * above its container and moves down into view.
     */
    private int videoPanelOffset = 250;
    MediaController mediaController;
    /**
     * Holds the videoId passed to showVideo; stopVideoAndOpenPlayer opens the full-screen player
     * only when this is above 0.
     */
    private int videoPosition;
    private String videoTitle,videoUrl;
    /**
     * Set true once showVideo has wired a VideoView; onConfigurationChanged reads it to decide
     * whether rotating to landscape hands the video to the full-screen player.
     */
    boolean videoPlaying = false;
    SharedPreferences prefs;

    /**
     * One listener instance, so the same object is both registered and unregistered on all three
     * preference files.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new PreferenceChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide toolbar, toolbar_title, container and video_container, because
        // later code looks these up by id without null checks.
        setContentView(R.layout.main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setTypeface(CustomFonts.boldTypeface);

        // Set up action bar
        setSupportActionBar(toolbar);
        // Home-as-up is enabled so the home button reaches onOptionsItemSelected, where it
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(SubActivityView.this);
        favoritedTopicsPrefs = getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);
        mutedTopicsPrefs = getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);

        // Read before routing because the radius slider panel is built from this value later.
        geoRadius = prefs.getString("user_geo_radius", "100");

        // On recreation only the fields are restored; the fragment manager recreates the fragments
        // added before, so no show method runs again here.
        if(savedInstanceState != null) {
            itemName = savedInstanceState.getString("ITEM_NAME");
            // A missing key gives 0 here, not the field's initial -1.
            itemId = savedInstanceState.getInt("ITEM_ID", 0);
            itemUrl = savedInstanceState.getString("ITEM_URL");
            itemType = savedInstanceState.getString("ITEM_TYPE");
            itemData = savedInstanceState.getString("ITEM_DATA");
            itemShare = savedInstanceState.getString("ITEM_SHARE");
            nextUrl = savedInstanceState.getString("notification_next_url");
        } else {
            // A first launch reads the same keys from the intent extras. Without extras every
            // field stays null and itemId stays -1, which falls through to the default refresh
            // below.
            Bundle extras = getIntent().getExtras();

            // If our data is packaged, set it immediately
            if (extras != null) {
                itemName = extras.getString("ITEM_NAME");
                itemId = extras.getInt("ITEM_ID", 0);
                itemUrl = extras.getString("ITEM_URL");
                itemType = extras.getString("ITEM_TYPE");
                itemData = extras.getString("ITEM_DATA");
                itemShare = extras.getString("ITEM_SHARE");
                nextUrl = extras.getString("notification_next_url");
            }

            // Push item
            if (itemType != null && (itemType.equals("push") && itemId > 0)) {
                showPushItem();
            }
            // All/Stack view
            else if ((itemType != null && itemType.equals("all")) || (itemType != null && itemType.equals("stack") && itemId > 0)) {
                showAllTopics();
            }
            // Deep links
            else if(itemType != null && itemType.equals("deeplink") && itemData != null) {
                showDeepLink();
            }
            // Muted items
            else if(itemType != null && itemType.equals("muteditems") && itemData != null) {
                showMutedItems();
            }
            // Nearby map pings
            else if(itemType != null && itemType.equals("nearby_map_pings") && itemId > 0) {
                showNearbyPings();
            }
            // Map and subfragment view
            else if(itemName != null && itemId > -1) {
                // Subfragment view
                if (itemUrl != null) {
                    // Map view
                     if("map".equals(itemType)) {
                        showMap();
                     }
                    // Nearby map
                    else if("nearby_map".equals(itemType)) {
                        showNearbyMap(itemType);
                    } else {
                        // Normal subfragment view
                        showSubFragment();
                    }
                }
                // Nearby map
                else {
                    // With no url the nearby map is shown and a location-services notice is raised
                    // on top of it.
                    showNearbyMap(itemType);

                    // A title-less dialog built from status_dialog, whose title, message and
                    // button views are styled by hand below.
                    final Dialog dialog = new Dialog(SubActivityView.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.status_dialog);

                    // Dialog title
                    TextView title = (TextView) dialog.findViewById(R.id.status_dialog_title);
                    title.setTypeface(CustomFonts.boldTypeface);
                    title.setText(R.string.locationServicesDialogTitle);

                    // Dialog message
                    TextView message = (TextView) dialog.findViewById(R.id.status_dialog_message);
                    message.setText(R.string.locationServicesDialogBody);
                    message.setTypeface(CustomFonts.regularTypeface);

                    LinearLayout buttonContainer = (LinearLayout) dialog.findViewById(R.id.button_container);
                    // The layout's button row is made visible here so the OK button can be used.
                    buttonContainer.setVisibility(View.VISIBLE);
                    Button okButton = (Button) dialog.findViewById(R.id.ok_button);
                    okButton.setTypeface(CustomFonts.regularTypeface);
                    // The OK button's listener receives both the activity and the dialog it should
                    // close.
                    okButton.setOnClickListener(new DismissDialogClickListener(SubActivityView.this, dialog));

                    // A transparent window background lets the dialog layout's own background show
                    // instead of the default frame.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    // Check if the activity is finishing or already finished
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            }
            // Default case, trigger onRefresh
            else {
                // Nothing matched, so the superclass's refresh handles the screen.
                super.onRefresh();
            }
        }
    }

    /**
     * Always builds the map through newInstanceWithType using the itemType field, and puts it on
     * the back stack.
     */
    private void showNearbyMap(String type) {
        replaceFragmentWithBackStack(SubFragmentMapView.newInstanceWithType(itemId, itemName, itemUrl, itemType), SubActivityView.this);
    }

    /**
     * Invalidating the options menu makes the system call onCreateOptionsMenu and
     * onPrepareOptionsMenu again, which rebuilds the items for the current fragment and
     * connectivity.
     */
    protected void restartActivity() {
        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(this);
    }

    /**
     * Shows all topics
     */
    private void showAllTopics() {
        // Replaces the container's content without a back stack entry, so Back leaves the activity
        // instead of returning to an earlier fragment.
        replaceFragment(SubFragmentAllTopicsView.newInstance(itemName, itemUrl, itemType, nextUrl), SubActivityView.this);
    }

    /**
     * Changes which map menu onCreateOptionsMenu inflates, since that method compares itemType
     * with the nearby and slider map resource keys.
     */
    public void setItemType(String type) {
        itemType = type;
    }

    /**
     * Shows a topic subfragment
     */
    private void showSubFragment() {
        // Uses add rather than replace, still under the "mContent" tag that all lookups in this
        // class depend on.
        SubFragmentView fragment = SubFragmentView.newInstance(itemId, itemName, itemUrl, itemType);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "mContent").commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back, or the item is lost on recreation.
        super.onSaveInstanceState(outState);
        outState.putString("ITEM_NAME", itemName);
        outState.putInt("ITEM_ID", itemId);
        outState.putString("ITEM_URL", itemUrl);
        outState.putString("ITEM_TYPE",itemType);
        outState.putString("ITEM_DATA", itemData);
        outState.putString("ITEM_SHARE", itemShare);
        outState.putString("notification_next_url", nextUrl);
    }

    /**
     * Deep links and muted items receive only itemData and go on the back stack.
     */
    private void showDeepLink() {
        replaceFragmentWithBackStack(SubFragmentDeepLinkView.newInstance(itemData), SubActivityView.this);
    }
    private void showMutedItems() {
        replaceFragmentWithBackStack(SubFragmentMutedItemsView.newInstance(itemData), SubActivityView.this);

    }
    /**
     * A null share flag is sent as the string "false", so the push item fragment always gets a
     * value.
     */
    private void showPushItem() {
        String share = itemShare != null ? itemShare : "false";
        replaceFragmentWithBackStack(SubFragmentPushItemView.newInstance(itemId, share), SubActivityView.this);
    }
    /**
     * Map and nearby pings replace the content without a back stack entry, like the all-topics
     * view.
     */
    private void showMap() {
        replaceFragment(SubFragmentMapView.newInstance(itemId, itemName, itemUrl), SubActivityView.this);
    }
    private void showNearbyPings() {
        replaceFragment(SubFragmentNearbyPingsView.newInstance(itemId, itemName, itemUrl), SubActivityView.this);
    }

    /**
     * Replaces the fragment
     */
    private void replaceFragment(Fragment fragment, Context context) {
        // The context is cast to this class, so callers must pass this activity; every caller here
        // does.
        SubActivityView host = (SubActivityView) context;
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "mContent").commit();
    }

    /**
     * Replaces the fragment and allows for popping backstack
     */
    private void replaceFragmentWithBackStack(Fragment fragment, Context context) {
        SubActivityView host = (SubActivityView) context;
        // addToBackStack(null) lets Back pop to the previous content. This applies to deep links,
        // muted items, push items, nearby maps and items opened through showItem.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "mContent").addToBackStack(null).commit();
    }

    /**
     * Upper-cases the text before display, so text must not be null.
     */
    public void setTitleText(String text) {
        titleView.setText(text.toUpperCase());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if(currentFragment != null) {
            // Map
            if(currentFragment instanceof SubFragmentMapView) {
                // Nearby map
                if(itemType.equals(getResources().getString(R.string.nearby_map_export_key))) {
                    getMenuInflater().inflate(R.menu.main_nearby, menu);
                }
                // Normal map view
                else if(itemType.equals(getResources().getString(R.string.slider_map_export_key))) {
                    getMenuInflater().inflate(R.menu.main_map, menu);
                }
            }
            // Feeds
            else if(!(currentFragment instanceof SubFragmentView) && !(currentFragment instanceof SubFragmentPushItemView) && !(currentFragment instanceof SubFragmentDeepLinkView)) {
                if(isPlayServicesAvailable()) {
                    getMenuInflater().inflate(R.menu.main_nearby_pings, menu);
                }
                else {
                    getMenuInflater().inflate(R.menu.main_nearby_pings_limited, menu);
                }

                // Set up the click listener for the bookmark item
                MenuItem bookmarkItem = menu.findItem(R.id.menu_item_bookmark);
                bookmarkItem.setOnMenuItemClickListener(new DelayedMenuClickListener(SubActivityView.this));
            }
            // Normal subfragment
            else {
                // With Google Play services available
                if(isPlayServicesAvailable()) {
                    getMenuInflater().inflate(R.menu.main_stack, menu);
                }
                // Without Google Play services available
                else {
                    getMenuInflater().inflate(R.menu.main_stack_limited, menu);
                }
            }
        }

        // Returning true shows the menu even when nothing was inflated.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on each menu invalidation, adjusting the inflated items to connectivity and to the
        // topic's favorite and mute state.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if(currentFragment != null) {
            // Feed and map menus
            if(!(currentFragment instanceof SubFragmentView) && !(currentFragment instanceof SubFragmentPushItemView) && !(currentFragment instanceof SubFragmentDeepLinkView)) {
                MenuItem onlineItem = menu.findItem(R.id.menu_item_tipping);
                MenuItem offlineItem = menu.findItem(R.id.menu_item_bookmark_disabled);

                // Fragments in this branch may have inflated a menu without one of these items, so
                // both are checked for null before use.
                if(onlineItem != null && offlineItem != null) {
                    // No connectivity
                    if(Network.hasAnyConnection(SubActivityView.this) == false) {
                        offlineItem.setVisible(true);
                        onlineItem.setVisible(false);
                        showConnectivityBar(getResources().getColor(R.color.red));
                        postMenuUpdate(onlineItem, offlineItem);
                    } else {
                        hideConnectivityBar();
                    }
                }
            }
            // Subfragment menu
            else {
                MenuItem onlineItem = menu.findItem(R.id.menu_item_tipping);
                MenuItem offlineItem = menu.findItem(R.id.menu_item_bookmark_disabled);

                // No connectivity
                if(Network.hasAnyConnection(SubActivityView.this) == false) {
                    offlineItem.setVisible(true);
                    onlineItem.setVisible(false);
                    showConnectivityBar(getResources().getColor(R.color.red));
                    postMenuUpdate(onlineItem, offlineItem);
                } else {
                    hideConnectivityBar();
                }

                // The topic name is matched in three casings. For "Sports" the keys "SPORTS",
                // "Sports" and "sports" are checked, so a match in any one casing counts as
                // favorited or muted.
                if (itemName != null) {
                    MenuItem favoriteItem = menu.findItem(R.id.menu_item_favorite);

                    // Topic is favorited
                    if (favoritedTopicsPrefs.contains(itemName.toUpperCase()) || favoritedTopicsPrefs.contains(itemName) || favoritedTopicsPrefs.contains(itemName.toLowerCase())) {
                        favoriteItem.setTitle(R.string.removeFavoriteMenu);
                    } else {
                        favoriteItem.setTitle(R.string.favoriteTopicInfo);
                    }

                    MenuItem muteItem = menu.findItem(R.id.menu_item_mute);

                    // Topic is muted
                    if (mutedTopicsPrefs.contains(itemName.toUpperCase()) || mutedTopicsPrefs.contains(itemName) || mutedTopicsPrefs.contains(itemName.toLowerCase())) {
                        muteItem.setTitle(R.string.unmuteMenuText);
                    } else {
                        muteItem.setTitle(R.string.muteMenuText);
                    }
                } else {
                    // Without a name from the intent, the title of a BaseTabFeed fragment is used.
                    // It is stored in itemName, so later menu preparations take the first branch.
                    itemName = requestItemName();

                    if (itemName != null) {
                        MenuItem favoriteItem = menu.findItem(R.id.menu_item_favorite);

                        // Topic is favorited
                        if (favoritedTopicsPrefs.contains(itemName.toUpperCase()) || favoritedTopicsPrefs.contains(itemName) || favoritedTopicsPrefs.contains(itemName.toLowerCase())) {
                            favoriteItem.setTitle(R.string.removeFavoriteMenu);
                        } else {
                            favoriteItem.setTitle(R.string.favoriteTopicInfo);
                        }

                        MenuItem muteItem = menu.findItem(R.id.menu_item_mute);

                        // Topic is muted
                        if (mutedTopicsPrefs.contains(itemName.toUpperCase()) || mutedTopicsPrefs.contains(itemName) || mutedTopicsPrefs.contains(itemName.toLowerCase())) {
                            muteItem.setTitle(R.string.unmuteMenuText);
                        } else {
                            muteItem.setTitle(R.string.muteMenuText);
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true; any other id falls through to the superclass.
        int id = item.getItemId();

        switch(id) {
            case android.R.id.home: {
                // Home closes the activity rather than popping the fragment back stack.
                finish();

                return true;
            }
            case R.id.menu_item_bookmark: {
                // Reload if there's connectivity
                if(Network.hasAnyConnection(SubActivityView.this) == true) {
                    reloadContent();
                }
                else {
                    // Hide this item while offline
                    item.setVisible(false);

                    android.support.v4.app.ActivityCompat.invalidateOptionsMenu(SubActivityView.this);
                }

                return true;
            }
            case R.id.menu_item_bookmark_disabled: {
                // Reload if there's connectivity
                if(Network.hasAnyConnection(SubActivityView.this) == true) {
                    // The disabled bookmark also reloads once connectivity is back; offline it
                    // stays visible.
                    reloadContent();
                }
                // Set this item visible while offline
                else {
                    item.setVisible(true);
                }

                return true;
            }
            case R.id.menu_item_tipping: {
                showTipping();

                return true;
            }
            case R.id.action_refresh: {
                // Global.canRefresh gates the refresh; while it is false the refresh item is
                // hidden instead of refreshing.
                if (Global.canRefresh) {
                    item.setVisible(true);
                    refreshFeed();
                }
                else {
                    item.setVisible(false);
                }

                return true;
            }
            // Favorite and unfavorite both call toggleFavorite, and mute and unmute both call
            // toggleMute, so the feed fragment's own state decides the direction.
            case R.id.menu_item_favorite: {
                favoriteTopic();

                return true;
            }
            case R.id.menu_item_unfavorite: {
                unfavoriteTopic();

                return true;
            }
            case R.id.menu_item_mute: {
                muteTopic();

                return true;
            }
            case R.id.menu_item_unmute: {
                unmuteTopic();

                return true;
            }
            case R.id.menu_item_rangefilter: {
                // The range filter alternates: hide when the shared panelShown flag is set,
                // otherwise build or re-attach the slider.
                if (panelShown == true) {
                    hideRadiusSlider();
                } else {
                    toggleRadiusSlider(SubActivityView.this);
                }

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void showTipping() {
        // Records the tip icon click before opening the tipping screen.
        Global.analytics.trackEvent("ActionBar", "TipIconClicked", "", 1);
        Intent intent = new Intent(SubActivityView.this, TippingActivity.class);
        // The tipping screen is started as a new task and enters with the enter_up animation while
        // this screen holds.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_up, R.anim.hold);
    }

    private void favoriteTopic() {
        // Each of these four toggles acts only on a BaseTabFeed fragment and does nothing for maps
        // or other content.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if(currentFragment != null && currentFragment instanceof BaseTabFeed) {
            ((BaseTabFeed) currentFragment).toggleFavorite();
        }
    }

    private void unfavoriteTopic() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if(currentFragment != null && currentFragment instanceof BaseTabFeed) {
            ((BaseTabFeed) currentFragment).toggleFavorite();
        }
    }

    private void muteTopic() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if(currentFragment != null && currentFragment instanceof BaseTabFeed) {
            ((BaseTabFeed) currentFragment).toggleMute();
        }
    }

    private void unmuteTopic() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if(currentFragment != null && currentFragment instanceof BaseTabFeed) {
            ((BaseTabFeed) currentFragment).toggleMute();
        }
    }

    /**
     * Returns null when the tagged fragment is missing or is not a BaseTabFeed, and the menu then
     * keeps its default favorite and mute titles.
     */
    private String requestItemName() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if(currentFragment != null && currentFragment instanceof BaseTabFeed) {
            return ((BaseTabFeed) currentFragment).getTitle();
        }

        return null;
    }

    private boolean isPlayServicesAvailable() {
        // Only a SUCCESS result counts as available; any other status selects the limited menus.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(SubActivityView.this) == ConnectionResult.SUCCESS;
    }

    protected void toggleRadiusSlider(Context context) {
        // The container is captured only for map fragments, so for other fragments
        // fragmentContainer keeps its previous value, or null on a first call.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if (currentFragment instanceof SubFragmentMapView) {
            fragmentContainer = (FrameLayout) findViewById(R.id.container);
        }

        // First request: inflate the panel, style its texts and set the seek bar and value label
        // from geoRadius.
        if (radiusSliderPanel == null && panelShown == false) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            radiusSliderPanel = (LinearLayout) inflater.inflate(R.layout.slider_panel, null);
            radiusSliderPanel.setBackgroundColor(getResources().getColor(R.color.default_bg));

            TextView sliderText = (TextView) radiusSliderPanel.findViewById(R.id.slider_panel_text);
            sliderText.setTypeface(CustomFonts.regularTypeface);
            sliderText.setText(getResources().getText(R.string.userGeoRadiusDialogTitle));
            sliderText.setTextColor(getResources().getColor(R.color.bn_default_red));

            SeekBar slider = (SeekBar) radiusSliderPanel.findViewById(R.id.slider_panel_range);
            // The slider starts at the stored radius; with the default "100" its progress is 100.
            slider.setProgress(Integer.parseInt(geoRadius));

            TextView sliderValue = (TextView) radiusSliderPanel.findViewById(R.id.slider_panel_value);
            sliderValue.setText(geoRadius);
            sliderValue.setTypeface(CustomFonts.boldTypeface);

            TextView sliderValueText = (TextView) radiusSliderPanel.findViewById(R.id.slider_panel_value_unit);
            sliderValueText.setTypeface(CustomFonts.regularTypeface);
            // The unit text is chosen by the radius count, so 1 and 100 can get different plural
            // forms.
            sliderValueText.setText(getResources().getQuantityString(R.plurals.userGeoRadiusDialogUnit, Integer.parseInt(geoRadius)));

            // The listener receives the value and unit views so it can update them while the seek
            // bar moves.
            slider.setOnSeekBarChangeListener(new SubGeoRadiusSeekListener(SubActivityView.this, sliderValue, context, sliderValueText));
        } else {
            // On later requests the existing panel is detached first, because a view that already
            // has a parent cannot be added again.
            fragmentContainer.removeView(radiusSliderPanel);
            panelShown = false;
        }

        // A negative top margin of offlineBarHeight places the panel above its resting spot, and
        // the animation slides it down by the same amount.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = -offlineBarHeight;

        fragmentContainer.addView(radiusSliderPanel, layoutParams);
        radiusSliderPanel.setVisibility(View.VISIBLE);

        // Show animation
        ConnectivityAnimation animation = new ConnectivityAnimation(SubActivityView.this, radiusSliderPanel, 600, offlineBarHeight);
        radiusSliderPanel.startAnimation(animation);

        panelShown = true;
    }

    // Hide the radius slider panel
    protected void hideRadiusSlider() {
        // Only hides the panel and clears the flag; the view stays attached, so the next toggle
        // goes through the detach and re-add branch.
        if(radiusSliderPanel != null && fragmentContainer != null && panelShown == true) {
            radiusSliderPanel.setVisibility(View.GONE);

            panelShown = false;
        }
    }

    @Override
    public void showConnectivityBar(int bgColor) {
        // The bar is added to the container view and slid in from above, like the slider panel.
        FrameLayout container = (FrameLayout) findViewById(R.id.container);

        if(connectivityBar == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            connectivityBar = (LinearLayout) inflater.inflate(R.layout.connectivity_bar, null);
            // The background color is applied only when the bar is first inflated; later calls
            // reuse the bar with that first color.
            connectivityBar.setBackgroundColor(bgColor);

            TextView text = (TextView) connectivityBar.findViewById(R.id.connectivity_bar_text);
            // The label font is loaded from the app's assets on each first inflation instead of
            // using CustomFonts.
            text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Reg.otf"));
            text.setText(getResources().getText(R.string.connectivityBarOfflineText));
            text.setTextColor(getResources().getColor(R.color.default_text));

            View ear = connectivityBar.findViewById(R.id.connectivity_ear);
            // The bar's ear view is hidden on this screen.
            ear.setVisibility(View.GONE);
        } else {
            // An existing bar is detached before being re-added, again because a view may have
            // only one parent.
            container.removeView(connectivityBar);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = -offlineBarHeight;

        container.addView(connectivityBar, layoutParams);
        connectivityBar.setVisibility(View.VISIBLE);

        // Show animation
        ConnectivityAnimation animation = new ConnectivityAnimation(SubActivityView.this, connectivityBar, 800, offlineBarHeight);
        connectivityBar.startAnimation(animation);
    }

    @Override
    public void hideConnectivityBar() {
        // Hiding leaves the bar attached, so showConnectivityBar later removes and re-adds the
        // same view.
        if (connectivityBar != null) {
            connectivityBar.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh the feed
     */
    private void refreshFeed() {
        // Only feed fragments are refreshed; for any other content this does nothing.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if(currentFragment != null && currentFragment instanceof BaseTabFeed) {
            ((BaseTabFeed) currentFragment).onFeedRefresh();
        }
    }

    /**
     * Reload the content in a subfragment
     */
    public void reloadContent() {
        // Reloads feeds and maps through their own methods; other fragment classes are left
        // unchanged.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");

        if(currentFragment != null) {
            // Feed
            if(currentFragment instanceof BaseTabFeed) {
                ((BaseTabFeed) currentFragment).onFeedRefresh();
            }
            // Map
            else if(currentFragment instanceof SubFragmentMapView) {
                ((SubFragmentMapView) currentFragment).reloadFeed();
            }
        }
    }

    /**
     * Opens another item inside this activity: the routing fields are overwritten, itemData is
     * cleared, and a plain subfragment goes on the back stack.
     */
    public void showItem(int id, String name, String url, String type) {
        itemName = name;
        itemId = id;
        itemUrl = url;
        itemType = type;
        itemData = null;

        replaceFragmentWithBackStack(SubFragmentView.newInstance(itemId, itemName, itemUrl, itemType), this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listen for preference changes
        final SharedPreferences geoSliderPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        geoSliderPrefs.registerOnSharedPreferenceChangeListener(prefsListener);

        final SharedPreferences mutedReader = getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
        mutedReader.registerOnSharedPreferenceChangeListener(prefsListener);

        final SharedPreferences favoritedReader = getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);
        favoritedReader.registerOnSharedPreferenceChangeListener(prefsListener);

        // Analytics tracking, screen view
        Global.analytics.trackEvent(getResources().getString(R.string.bn_customer), getResources().getString(R.string.analytics_screen_action), "", 1);
    }

    /**
     * Removes the listener from the same three files it was registered on; called from onDestroy.
     */
    private void unregisterPrefsListener() {
        final SharedPreferences geoSliderPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        geoSliderPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        getSharedPreferences("mutedTopics", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefsListener);
        getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onDestroy() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            extras.clear();
        }

        // The listener is removed before the superclass teardown runs.
        unregisterPrefsListener();

        super.onDestroy();
    }

    /**
     * Plays a live video in a panel above the content, only while a plain subfragment is current;
     * in any other case the panel and playback are torn down.
     */
    public void showVideo(Context context, String videoUrl, String videoTitle, int videoId) {
        LayoutInflater inflater;
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("mContent");
        videoContainer = (FrameLayout) findViewById(R.id.video_container);

        this.videoTitle = videoTitle;
        this.videoPosition = videoId;

        // Make sure the URL ends with a single .m3u8 extension
        this.videoUrl = videoUrl.replace(".m3u8","");
        this.videoUrl = this.videoUrl + ".m3u8";

        // For any other fragment the video state is reset, the panel detached, the container
        // hidden and playback stopped before returning.
        if (currentFragment != null && currentFragment instanceof SubFragmentView) {
            Global.analytics.trackEvent(getResources().getString(R.string.analytics_live_video_event), getResources().getString(R.string.analytics_live_video_open), "", 0);
        } else {
            videoPlaying = false;

            videoContainer.removeView(videoPanel);
            panelShown = false;
            videoContainer.setVisibility(View.GONE);
            if (videoView != null) {
                videoView.stopPlayback();
            }
            videoView = null;

            return;
        }

        // Setup up views if necessary
        if (videoPanel == null) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            videoPanel = (LinearLayout) inflater.inflate(R.layout.video_panel, null);
        } else {
            videoContainer.removeView(videoPanel);
            panelShown = false;
            videoContainer.setVisibility(View.GONE);
        }

        videoPanel.setBackgroundColor(getResources().getColor(R.color.default_bg));

        videoView = (VideoView) videoPanel.findViewById(R.id.video_panel_video_view);
        TextView symbol = (TextView) videoPanel.findViewById(R.id.audio_delete_button_active);
        TextView text = (TextView) videoPanel.findViewById(R.id.video_panel_header_text);
        LinearLayout player = (LinearLayout) videoPanel.findViewById(R.id.video_panel_controller);

        symbol.setText(R.string.x_symbol);
        symbol.setTypeface(CustomFonts.iconTypeface);
        text.setText(videoTitle);
        text.setTypeface(CustomFonts.regularTypeface);

        // A new MediaController is created on each call and anchored to the panel's VideoView.
        mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);

        if (videoView != null) {
            // Starts a transition where the bar appears from the top of the screen
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The panel starts videoPanelOffset above its place and slides down by that distance.
            layoutParams.topMargin = -videoPanelOffset;

            videoContainer.addView(videoPanel, layoutParams);
            videoPanel.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.VISIBLE);

            // Show animation
            ConnectivityAnimation animation = new ConnectivityAnimation(SubActivityView.this, videoPanel, 800, videoPanelOffset);
            videoPanel.startAnimation(animation);

            panelShown = true;

            // The URI, controller and prepared and error listeners are set after the panel is
            // shown; the error listener receives the fragment and video id.
            videoView.setVideoURI(Uri.parse(this.videoUrl));
            videoView.setMediaController(mediaController);
            videoView.setOnPreparedListener(new SubVideoPreparedListener(SubActivityView.this));
            videoView.setOnErrorListener(new SubVideoErrorListener(SubActivityView.this, currentFragment, videoId));
            videoPlaying = true;

            ((SubFragmentView) currentFragment).onLiveVideoStarted();

            // A tap on the controller row and a long press on the panel are handled by listeners
            // that receive this activity.
            player.setOnClickListener(new SubFragmentClickListener(SubActivityView.this, currentFragment, videoId));

            videoPanel.setOnLongClickListener(new SubActivityLongClickListener(SubActivityView.this));
        }
    }

    /**
     * Returns the fragment under the "mContent" tag, or null when none is tagged.
     */
    public Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentByTag("mContent");
    }

    /**
     * Stops inline playback, detaches the controller and hides the panel, then opens VideoActivity
     * with the same URL and title if an id above 0 was given.
     */
    public void stopVideoAndOpenPlayer() {
        videoPlaying = false;

        if (videoView != null && mediaController != null) {
            videoView.stopPlayback();
            mediaController.setVisibility(View.GONE);
            videoView.setMediaController(null);
            stopVideo();

            // Open the video in the full screen player
            if (videoPosition > 0) {
                // The fragment is told which video stopped before the full-screen player opens.
                if (currentFragment() instanceof SubFragmentView) {
                    ((SubFragmentView) currentFragment()).onLiveVideoStopped(videoPosition);
                }

                if ((videoTitle != null) && (videoUrl != null)) {
                    Intent myIntent = new Intent(SubActivityView.this, VideoActivity.class);
                    myIntent.putExtra(getResources().getString(R.string.video_url_extra_key), videoUrl);
                    myIntent.putExtra(getResources().getString(R.string.video_title_extra_key), videoTitle);
                    startActivity(myIntent);
                }
            }
        }
    }

    public void stopVideo() {
        // Analytics tracking
        Global.analytics.trackEvent(getResources().getString(R.string.analytics_live_video_event), getResources().getString(R.string.analytics_live_video_close), "", 0);

        videoPlaying = false;

        // Cleanup runs only while the panel is showing; it also removes the
        // "live_video_playing_id" preference so that key no longer records a playing video.
        if (videoPanel != null && videoContainer != null && panelShown == true) {
            SharedPreferences.Editor currentEditor = prefs.edit();
            currentEditor.remove("live_video_playing_id").apply();

            videoPanel.setVisibility(View.GONE);
            panelShown = false;
            videoContainer.setVisibility(View.GONE);
            videoView.stopPlayback();
            videoView.setVideoURI(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Open the full screen player in landscape
        if (videoPlaying == true && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            stopVideoAndOpenPlayer();
        }
    }

    public void dismissTippingIcon() {
        // Stores 1 under "tipping_icon_info_requested" in the default preferences, then behaves
        // like pressing Back.
        prefs.edit().putInt("tipping_icon_info_requested", 1).apply();
        onBackPressed();
    }
}
