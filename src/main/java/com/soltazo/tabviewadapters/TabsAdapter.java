/*
 * Keeps a TabHost of five icon tabs in step with a ViewPager of five fragments. Each control's
 * change listener moves the other. The constructor registers this adapter on both controls, fills
 * a sparse array at keys 0 to 4 with restored or new fragments, and builds the tab indicators.
 * Slot 2 switches between TabNearby and ErrorFragment based on location availability, coarse
 * location permission or an override flag, which getItem and getItemPosition check again on each
 * call. Page changes also update the toolbar logo and title and log an analytics event.
 */
package com.soltazo.tabviewadapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.soltazo.AnalyticsHelper;
import com.soltazo.R;
import com.soltazo.customviews.IconBadge;
import com.soltazo.tabnavigation.ErrorFragment;
import com.soltazo.tabnavigation.TabHeadlines;
import com.soltazo.tabnavigation.TabNearby;
import com.soltazo.tabnavigation.TabProfile;
import com.soltazo.tabnavigation.TabWatchlist;
import com.soltazo.tabnavigation.TabWhoa;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.Utils;

import java.util.List;

/**
 * This is a helper class that connects a ViewPager with its associated
 * TabHost. It listens to changes in tabs, and takes care of switching to
 * the correct page in the ViewPager whenever the selected tab changes.
 */
public class TabsAdapter extends android.support.v4.app.FragmentStatePagerAdapter
        implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Cast to Activity in onPageSelected. This holds because the constructor only accepts an
     * AppCompatActivity.
     */
    private final Context context;
    final TabHost tabHost;
    private final ViewPager viewPager;
    private final Toolbar toolbar;
    private TextView titleView;
    /**
     * Keys are page positions 0 to 4, and getCount returns this array's size, which is 5 once
     * collectFragments has run.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Set to true when slot 2 is replaced by an ErrorFragment, and back to false when a TabNearby
     * returns.
     */
    boolean showingError = false;
    /**
     * Only assigned when a restored TabNearby is found. findNearbyFragment uses its own local
     * variable instead.
     */
    private Fragment nearbyFragment;
    /**
     * When true, slot 2 shows TabNearby even without location or permission.
     */
    private boolean nearbyOverride = false;

    public TabsAdapter(final android.support.v7.app.AppCompatActivity activity,
                       final TabHost tabHost,
                       final ViewPager pager,
                       final Toolbar toolbar,
                       final TextView pageTitle) {
        super(activity.getSupportFragmentManager());

        context = activity;
        this.tabHost = tabHost;
        viewPager = pager;
        this.toolbar = toolbar;
        titleView = pageTitle;
        tabHost.setOnTabChangedListener(this);
        // The pager is attached while the array is still empty. The notifyDataSetChanged at the
        // end of collectFragments then gives it the full count.
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
        collectFragments(activity.getSupportFragmentManager());

        setupTabs();
    }

    /**
     * Reuses fragments the FragmentManager restored, for example after the activity is recreated,
     * matching them to slots by exact class. A subclass or a restored ErrorFragment is therefore
     * not picked up, and that slot gets a fresh instance.
     */
    private void collectFragments(final FragmentManager fragmentManager) {
        final List<Fragment> allfragments = fragmentManager.getFragments();
        if (allfragments != null) {
            for (Fragment fragment : allfragments) {
                if (fragment != null) {
                    if (fragment.getClass() == TabHeadlines.class) {
                        fragments.put(0, fragment);
                    } else if (fragment.getClass() == TabWhoa.class) {
                        fragments.put(1, fragment);
                    } else if (fragment.getClass() == TabNearby.class) {
                        fragments.put(2, fragment);
                        nearbyFragment = fragment;
                    } else if (fragment.getClass() == TabWatchlist.class) {
                        fragments.put(3, fragment);
                    } else if (fragment.getClass() == TabProfile.class) {
                        fragments.put(4, fragment);
                    }

                }
            }
        }

        // Any slot with no restored fragment gets a new one, so all five keys are always filled.
        if (fragments.get(0) == null) {
            fragments.put(0, new TabHeadlines());
        }
        if (fragments.get(1) == null) {
            fragments.put(1, new TabWhoa());
        }
        if (fragments.get(2) == null) {
            fragments.put(2, new TabNearby());
        }
        if (fragments.get(3) == null) {
            fragments.put(3, new TabWatchlist());
        }
        if (fragments.get(4) == null) {
            fragments.put(4, new TabProfile());
        }
        notifyDataSetChanged();
    }

    private void setupTabs() {
        addTab(R.string.headlines, R.drawable.headlines_tab_icon);
        addTab(R.string.whoa, R.drawable.whoa_tab_icon);
        addTab(R.string.nearby, R.drawable.nearby_tab_icon);
        addTab(R.string.watchlist, R.drawable.watchlist_tab_icon);
        addTab(R.string.profile, R.drawable.profile_tab_icon);


        // Removes the default divider and strip, since each tab draws its own background.
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.getTabWidget().setStripEnabled(false);
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            final int tabIndex = i;
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_background);
            tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = Utils.dpToPx(context, 50);
            // Replacing each tab view's click listener sends taps through handleTabClick instead
            // of the TabHost's own selection.
            tabHost.getTabWidget().getChildAt(i).setOnClickListener(
                    new View.OnClickListener() {
                        // Copies the loop index so each listener keeps its own tab number.
                        private final int tabNumber = tabIndex;

                        @Override
                        public void onClick(final View v) {
                            handleTabClick(tabNumber);

                        }
                    }
            );
        }

    }

    /*
       Handles clicks on the tabs.
     */
    final void handleTabClick(final int tabNumber) {
        if (tabHost.getCurrentTab() == tabNumber) {
            // User tapped the current tab again, automatically scroll to top of list

            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                RecyclerView recyclerView = null;
                // Only tabs 0 to 2 scroll back to the top, and tabs 3 and 4 do nothing on a repeat
                // tap. Tabs 0 and 1 are cast directly, while tab 2 is checked first because that
                // slot may hold an ErrorFragment.
                switch (tabNumber) {
                    case 0:
                        recyclerView = ((TabHeadlines)fragment).getRecyclerView();
                        break;

                    case 1:
                        recyclerView = ((TabWhoa) fragment).getRecyclerView();
                        break;

                    case 2:
                        if (fragment instanceof TabNearby) {
                            recyclerView = ((TabNearby) fragment).getRecyclerView();
                        }
                        break;
                }
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }

        } else {
            // User just clicked tab, switch to appropriate view.
            viewPager.setCurrentItem(tabNumber);
        }
    }

    private void addTab(final int tabNameId, final int drawableId) {
        String tabName = getTabLabel(tabNameId);
        // The tab tag is the translated label, which onTabChanged shows as the page title. The
        // indicator itself shows only the icon.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabName).setIndicator(null, getTabIcon(drawableId));
        // The placeholder is only tab content, because the visible page comes from the ViewPager.
        tabSpec.setContent(new TabPlaceholderFactory(context, tabNameId));
        tabHost.addTab(tabSpec);
    }

    private String getTabLabel(final int strId) {
        return context.getResources().getString(strId);
    }

    private Drawable getTabIcon(final int drawableId) {
        return ResourcesCompat.getDrawable(context.getResources(), drawableId, null);
    }

    public Fragment getCurrentFragment() {
        return getItem(tabHost.getCurrentTab());
    }

    /**
     * Checks positions in order and returns the first TabNearby. Because getItem(2) can swap the
     * fragment first, the result reflects the current location state.
     */
    public Fragment findNearbyFragment() {
        Fragment nearbyFragment = null;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            nearbyFragment = getItem(i);
            if (nearbyFragment instanceof TabNearby) {
                break;
            }
            // Resetting after each miss makes the result null when no slot holds a TabNearby.
            nearbyFragment = null;
        }
        return nearbyFragment;
    }

    @Override
    public int getItemPosition(final Object object) {
        // && binds tighter than ||, so this means location and permission together, or the
        // override.
        boolean nearbyAllowed = isLocationAvailable() && hasLocationPermission() || nearbyOverride;
        if (object instanceof ErrorFragment && nearbyAllowed) {
            // POSITION_NONE makes the ViewPager destroy this page on notifyDataSetChanged and ask
            // getItem again. That drops an ErrorFragment once nearby is allowed, and drops a
            // TabNearby once it is not. Other fragments keep the default position from super.
            return POSITION_NONE;
        } else if (object instanceof TabNearby && !nearbyAllowed) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(final int position) {
        // Example: with permission denied and no override, the TabNearby in slot 2 is replaced by
        // an ErrorFragment and the pager is notified. Once permission is granted, the next
        // getItem(2) puts a new TabNearby back.
        if (position == 2) {
            if (isLocationAvailable() && hasLocationPermission() || nearbyOverride) {
                if (fragments.get(2) instanceof ErrorFragment) {
                    // setValueAt takes an index, not a key. Since keys 0 to 4 are all present and
                    // kept sorted, index 2 holds key 2.
                    fragments.setValueAt(2, new TabNearby());
                    showingError = false;
                    notifyDataSetChanged();
                }
            } else if (fragments.get(2) instanceof TabNearby) {
                ErrorFragment errorFragment = new ErrorFragment();
                // Gives the error page a reference to this adapter.
                errorFragment.setTabsAdapter(this);
                fragments.setValueAt(2, errorFragment);
                showingError = true;
                notifyDataSetChanged();
            }
        }
        return fragments.get(position);
    }

    @Override
    public void onTabChanged(final String tabName) {
        // Reads the position from the TabHost instead of the tag argument.
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
        toolbar.setLogo(getLogoForTab(position));
        // The tag is the tab's label string, set in addTab.
        titleView.setText(tabHost.getCurrentTabTag());
    }

    protected boolean hasLocationPermission() {
        int locationPermission = ActivityCompat.checkSelfPermission(context, Manifest
                .permission.ACCESS_COARSE_LOCATION);
        return locationPermission == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isLocationAvailable() {
        // Check to see if we have a location available to use
        boolean fakeLocation = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("fake_location", false);
        LocationManager locMan = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // The "fake_location" preference skips the provider check. Otherwise only the network
        // provider is tested.
        return fakeLocation || locMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private Drawable getLogoForTab(final int position) {
        Drawable d = ResourcesCompat.getDrawable(context.getResources(), getTabIconRes(position), null);

        if (position == 0) {
            //  Show a domain specific icon
            String domain = DomainHelper.getDomain(context);
            // The domain badge is only added when there is a domain and the drawable is a
            // LayerDrawable. mutate() keeps the change from altering the copy of this drawable
            // shared with other users of the same resource.
            if (domain != null && d instanceof LayerDrawable) {
                IconBadge domainIcon = new IconBadge(context);
                domainIcon.setText(domain);
                d.mutate();
                ((LayerDrawable) d).setDrawableByLayerId(R.id.domainIcon, domainIcon);
            }
        }

        return d;
    }

    public int getTabIconRes(final int position) {
        // Position 0, and any number outside 1 to 4, fall back to the main logo.
        int iconId = R.drawable.logo;
        switch (position) {
            case 1:
                iconId = R.drawable.whoa_logo;
                break;
            case 2:
                iconId = R.drawable.nearby_logo;
                break;
            case 3:
                iconId = R.drawable.watchlist_logo;
                break;
            case 4:
                iconId = R.drawable.profile_logo;
        }
        return iconId;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Rebuilds the options menu for the newly selected page.
        ActivityCompat.invalidateOptionsMenu((Activity)context);

        // When TabHost changes the current tab, it also takes care of
        // putting focus on it when not in touch mode.
        // This hack tries to prevent this from pulling focus out of our
        // ViewPager.
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The TabHost calls onTabChanged for a new selection, which sets the pager to the same
        // position and updates the logo and title.
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);

        trackTab(position);
    }

    /**
     * Lets outside callers log the current tab. This does nothing if there is no TabHost.
     */
    public void trackCurrentTab() {
        if (tabHost != null) {
            trackTab(tabHost.getCurrentTab());
        }
    }

    private void trackTab(final int tab) {
        if (context != null) {
            // Tab 0, and any number outside 1 to 4, log the main feed event.
            String eventName = "selectedMainFeedTab";

            switch (tab) {
                case 1:
                    eventName = "selectedWhoaTab";
                    break;
                case 2:
                    eventName = "selectedNearbyTab";
                    break;
                case 3:
                    eventName = "selectedWatchlistTab";
                    break;
                case 4:
                    eventName = "selectedProfileTab";
                    break;

            }

            AnalyticsHelper.trackEvent(eventName, context);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    /**
     * Only stores the flag. It takes effect the next time getItem(2) or getItemPosition runs, for
     * example after notifyDataSetChanged.
     */
    public void setNearbyOverride(boolean nearbyOverride) {
        this.nearbyOverride = nearbyOverride;
    }
}
