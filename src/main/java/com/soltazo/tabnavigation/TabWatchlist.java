/*
 * Shows the user's watchlist as a list fragment backed by WatchlistCustomAdapter, with a search
 * mode in the action bar and a slide-in banner when notifications are off. onActivityCreated runs
 * setupWatchlist, which creates both adapters, and then restores saved search text and suggestion
 * results. setupActionBar attaches suggestionAdapter, so the search field only gets suggestions
 * when it is called after that. searchQuery, hintText and the search views are shared by
 * setupActionBar, toggleSearchMode, setUserVisibleHint and onSaveInstanceState. onResume and
 * setUserVisibleHint decide when showBanner runs, and hideBanner clears the banner when the tab is
 * hidden or destroyed.
 */
package com.soltazo.tabnavigation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.UpdateTopicNames;
import com.soltazo.retrofitPOJO.TopicModel;
import com.soltazo.tabviewadapters.WatchlistCustomAdapter;
import com.soltazo.tabviewadapters.WatchlistCustomAdapter.TopicParams;
import com.soltazo.util.Utils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class TabWatchlist extends ListFragment {
    View rootView;

    private WatchlistCustomAdapter watchlistAdapter;
    /**
     * Mirrors the last setUserVisibleHint value; onResume shows the notification banner only while
     * it is true.
     */
    private boolean isVisibleToUser = false;
    private LinearLayout connectivityBanner;
    private FrameLayout bannerContainer;
    private ImageView closeSearchIcon;
    private ImageButton searchButton;
    ClearableAutoCompleteTextView searchField;
    private View searchActionView;
    private View searchBarView;
    /**
     * An empty string means no active search; it becomes null when restored from a bundle without
     * a "search" key.
     */
    String searchQuery = "";
    private AutoCompleteAdapter suggestionAdapter;
    TextView hintText;
    private int resultCount = 0;
    private boolean pendingSearchRestore = false;
    private boolean skipNextResume = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the banner references so the retained fragment does not hold on to views inside
        // the activity's container.
        hideBanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so fields such as searchQuery and the adapters
        // survive activity recreation, and onCreate is not run again for the same instance.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_tab_watchlist, null);
        ViewTreeObserver h = rootView.getViewTreeObserver();
        // Called on each global layout pass of the fragment's view tree.
        h.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Analytics
        Global.analytics.trackScreen("WatchList Screen");
        // Must come before the restore below, which calls methods on the suggestionAdapter created
        // here.
        setupWatchlist();
        new UpdateTopicNames(getActivity());
        if (savedInstanceState != null) {
            // Null when the bundle has no "search" key, which happens if searchField was never
            // created before saving; setupActionBar then shows the hint.
            searchQuery = savedInstanceState.getString("search");
            // JSON produced by Gson in onSaveInstanceState; a parse error is only logged, and the
            // suggestion adapter keeps its fresh state.
            String topicRes = savedInstanceState.getString("topic_result");
            if (topicRes != null) {
                try {
                    JSONObject resJ = new JSONObject(topicRes);
                    TopicModel res = new TopicModel(resJ);
                    suggestionAdapter.setTopicModel(res);
                    suggestionAdapter.setLoading(true);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when activity is null. Builds two custom views: searchBarView, holding the
     * close icon shown outside search mode, and searchActionView, holding the field and the search
     * button shown while searching.
     */
    public void setupActionBar(android.support.v7.app.AppCompatActivity activity, TextView hintText) {
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            this.hintText = hintText;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            searchBarView = inflater.inflate(R.layout.watchlist_actionbar, null);
            searchActionView = inflater.inflate(R.layout.search_action_view, null);

            closeSearchIcon = (ImageView) searchBarView.findViewById(R.id.close_search_icon);
            searchField = (ClearableAutoCompleteTextView) searchActionView.findViewById(R.id.search_field);
            searchButton = (ImageButton) searchActionView.findViewById(R.id.search_icon);

            // The field starts hidden; search mode begins only when it is made visible.
            searchField.setVisibility(View.INVISIBLE);

            final InputMethodManager m = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // All three listeners receive the same action bar and input manager.
            closeSearchIcon.setOnClickListener(new SearchClickListener(this, actionBar, m));

            searchField.setOnClearListener(new SearchClearListener(this, actionBar, m));

            searchButton.setOnClickListener(new SearchSubmitListener(this, actionBar, m));

            searchField.setAdapter(suggestionAdapter);
            searchField.setOnItemClickListener(suggestionAdapter);

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // Gravity.RIGHT puts the custom view at the right end of the action bar.
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(Gravity.RIGHT);

            actionBar.setCustomView(searchBarView, lp);

            // Restore a saved search
            if (searchQuery != null) {
                if (!searchQuery.equals("")) {
                    // performClick runs the close icon's click listener as if it were tapped,
                    // before the saved text is written into the field.
                    closeSearchIcon.performClick();
                    searchField.setText(searchQuery);
                    hintText.setVisibility(View.GONE);
                }
            } else {
                // Only a null query forces the hint visible; an empty one leaves its visibility
                // unchanged.
                hintText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With isExitingMode true it hides the keyboard, puts searchBarView back, shows the hint and
     * clears searchQuery, leaving the field's text as it is. With false it installs
     * searchActionView, focuses the field and asks for the keyboard. The close button is looked up
     * from searchBarView on each call.
     */
    void toggleSearchMode(ActionBar actionBar, ClearableAutoCompleteTextView searchField,
                                  InputMethodManager m, boolean isExitingMode) {
        ImageView closeButton = (ImageView) searchBarView.findViewById(R.id.close_search_icon);
        if (isExitingMode) {
            m.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(Gravity.RIGHT);
            actionBar.setCustomView(searchBarView, lp);
            closeButton.setVisibility(View.VISIBLE);
            searchField.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.VISIBLE);
            searchQuery = "";
        } else {
            actionBar.setCustomView(searchActionView);
            searchField.setVisibility(View.VISIBLE);
            // Focus comes first because showSoftInput acts on the view that holds input focus.
            searchField.requestFocus();
            hintText.setVisibility(View.GONE);
            m.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    
    /**
     * Creates the suggestion and watchlist adapters and fills the list; getListView requires the
     * fragment's view to exist, which holds from onActivityCreated on.
     */
    private void setupWatchlist(){
        suggestionAdapter = new AutoCompleteAdapter(getActivity(), getContext(), this);
        watchlistAdapter = new WatchlistCustomAdapter(getActivity());
        setListAdapter(watchlistAdapter);
        ListView watchlistView = getListView();
        if (watchlistView != null) {
            watchlistView.setOnItemLongClickListener(watchlistAdapter);
        }
        // Same clear, reload and notify sequence as refresh().
        watchlistAdapter.clearRows();
        watchlistAdapter.refresh();
        watchlistAdapter.notifyDataSetChanged();
    }
    
    /**
     * Rebuilds the rows of the list from the preference files.
     */
    void refresh() {
        watchlistAdapter.clearRows();
        watchlistAdapter.refresh();
        watchlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterListeners in onStop; setUserVisibleHint can also call onResume
        // directly.
        watchlistAdapter.registerListeners();
        if (skipNextResume) {
            skipNextResume = false;
        } else if (pendingSearchRestore && searchQuery != null && resultCount > 0) {
            new TabWatchlist();

            pendingSearchRestore = false;
        }
        // Warn when notifications are off while alert topics exist and the tab is visible
        if (!areNotificationsEnabled(getContext()) && hasAlertTopics() && isVisibleToUser) {
            showBanner(getResources().getString(R.string.notif_offline), getResources().getColor(R.color.notif_negative_orange));
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // watchlistAdapter is null if the fragment stops before onActivityCreated has created it.
        if(watchlistAdapter != null)
            watchlistAdapter.unregisterListeners();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // A null result means the position has no topic to open, and the click is ignored.
        final WatchlistCustomAdapter.TopicParams params = watchlistAdapter.buildTopicParams(position);
        if (params != null) {
            // Passes the topic's id, name, URL and kind to SubActivityView under the ITEM_* keys.
            Intent intent = new Intent(getActivity(), SubActivityView.class);
            intent.putExtra("ITEM_ID", params.topicId);
            intent.putExtra("ITEM_NAME", params.topicName);
            intent.putExtra("ITEM_URL", params.url);
            intent.putExtra("ITEM_TYPE", params.kind);
            startActivity(intent);
        }
    }

    /**
     * Requires setupActionBar to have inflated searchActionView. toggleSoftInput hides the
     * keyboard if it is already shown and shows it otherwise.
     */
    public void openSearch() {
        ClearableAutoCompleteTextView searchView =
                (ClearableAutoCompleteTextView) searchActionView.findViewById(R.id.search_field);
        searchView.showDropDown();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Reports whether this app may post notifications. Below API 19 it always returns true. From
     * API 19 on it reads AppOpsManager.OP_POST_NOTIFICATION and calls checkOpNoThrow by
     * reflection, since both are hidden from the public SDK. Any reflection failure is logged and
     * yields false, which lets onResume show the banner.
     */
    @TargetApi(19)
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Pre-KitKat: report notifications as enabled
            return true;
        }
        // Query the notification app-op through reflection
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            // forName on AppOpsManager's own name yields the same class object.
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so Field.get ignores its argument.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // True only for MODE_ALLOWED; any other mode, such as MODE_IGNORED, counts as
            // disabled.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                | IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each call removes any banner still held and inflates a new one into the activity's
     * notification_container. The close button is hidden, so only hideBanner
     * takes it out of view.
     */
    protected void showBanner(String notifBanner, int color) {
        // Slide banner in from the top
        Activity activity = getActivity();
        // Removing the old banner first keeps repeated calls from stacking banners in the
        // container.
        if (connectivityBanner != null && bannerContainer != null) {
            connectivityBanner.clearAnimation();
            bannerContainer.removeView(connectivityBanner);
        }
        // The activity must contain notification_container; it is looked up again on each call.
        bannerContainer = (FrameLayout) activity.findViewById(R.id.notification_container);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        connectivityBanner = (LinearLayout) inflater.inflate(R.layout.fragment_notif_banner, null);
        connectivityBanner.setBackgroundColor(color);

        TextView textview = (TextView) connectivityBanner.findViewById(R.id.notif_banner_text);
        textview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf"));
        textview.setText(notifBanner);
        textview.setTextColor(getResources().getColor(2131689593));

        View closeButton = connectivityBanner.findViewById(R.id.notif_banner_close);
        closeButton.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One value serves as both the negative top margin and the animation offset, so the banner
        // starts that far above its slot and slides down by exactly that much. For a result of 56
        // it starts at margin -56, is translated 56 pixels down, and ends at margin 0.
        int height = Utils.dpToPx(getActivity(), 28);
        layoutParams.topMargin = -height;
        // The container may have been set GONE by hideBanner.
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.addView(connectivityBanner, layoutParams);
        connectivityBanner.setVisibility(View.VISIBLE);
        TabWatchlist$ConnectivityAnimation anim = new TabWatchlist$ConnectivityAnimation(this, connectivityBanner, 800, height);
        connectivityBanner.startAnimation(anim);
    }

    /**
     * Acts only when both references are held, so a second call does nothing. The views are made
     * GONE, not removed; showBanner removes an old banner only while its reference is still set.
     */
    protected void hideBanner() {
        // Hide banner and drop the references to it
        if (connectivityBanner != null && bannerContainer != null) {
            connectivityBanner.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            connectivityBanner = null;
            bannerContainer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // Re-running onResume re-registers adapter listeners and re-checks the notification
            // banner.
            if (isResumed()) {
                onResume();
            }
        } else {
            hideBanner();
            // closeSearchIcon is set only by setupActionBar, so the search reset is skipped when
            // the action bar was never configured.
            if (closeSearchIcon != null) {
                closeSearchIcon.setVisibility(View.GONE);
                // callOnClick exists from API 15; older versions repeat the exit-search steps by
                // hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    searchButton.callOnClick();
                } else {
                    InputMethodManager m = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    searchField.setVisibility(View.INVISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                    searchQuery = "";
                    searchField.clearText();
                }
            }
        }

    }

    public boolean hasAlertTopics() {
        // Mode 0 is MODE_PRIVATE; any stored entry in the alertTopics file counts as an alert
        // topic.
        return !getContext().getSharedPreferences("alertTopics", 0).getAll().isEmpty();
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        // Keep the search text only while the search field is shown
        if (searchField != null) {
            // The text is kept only while search mode shows the field; otherwise an empty string
            // is stored, so no search is restored.
            if (searchField.getVisibility() == View.VISIBLE) {
                icicle.putString("search", searchField.getText().toString());
            } else {
                icicle.putString("search", "");
            }
        }
        if (suggestionAdapter != null) {
            // Serialized with Gson and read back in onActivityCreated through JSONObject and
            // TopicModel's JSON constructor.
            TopicModel results = suggestionAdapter.getTopicModel();
            String r = new Gson().toJson(results);
            if (r != null) {
                icicle.putString("topic_result", r);
            }
        }
    }
}
