/*
 * Shows a Google map whose markers come from a fetched news feed and, for tabs that carry a type,
 * shades everything outside a circle of the user's chosen radius in miles around a stored
 * location. onCreate reads the factory arguments, onCreateView sets up the radius seek bar from
 * preferences, and onActivityCreated attaches a child SupportMapFragment and, on first creation,
 * starts reloadFeed, which clears the map and enqueues a Retrofit request. New items go through
 * addNewsItems, then buildMarkerData, then addMarkers. addMarkers records each marker's uri, topic
 * id and type under its marker id. googleMap is null until onMapReady and again after
 * onDestroyView, and addMarkers, updateRadius and clearMap do nothing while it is null. onResume
 * reloads the stored coordinates and radius each time the fragment comes back, and asks for the
 * map when none is held.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltazo.AnalyticsHelper;
import com.soltazo.BreakingNews;
import com.soltazo.CalculateTime;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.SharedPreferenceCheck;
import com.soltazo.SubActivityView;
import com.soltazo.controls.RetrofitInterface;
import com.soltazo.customviews.VerticalSeekBar;
import com.soltazo.items.FeedItem;
import com.soltazo.items.TopicItem;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.PopularModel;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.DomainHelper;
import com.soltazo.util.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Callback;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onResume hands the finished map back to
 * onMapReady.
 */
public class SubFragmentMapView extends Fragment implements OnMapReadyCallback {

    /**
     * Holds the fetched items, and survives view recreation because the instance is retained.
     * Every marker rebuild reads the whole list.
     */
    private ArrayList<FeedItem> feedItems;

    /**
     * One map per feed item that has a location topic, rebuilt from scratch by each
     * buildMarkerData call. addMarkers reads the values back by key with casts.
     */
    private ArrayList<HashMap<String, Object>> markerData;

    private SupportMapFragment mapFragment;
    GoogleMap googleMap;

    Marker marker;
    /**
     * Every marker added by addMarkers. For the "map" type, the camera bounds are fitted around
     * all of them.
     */
    private ArrayList<Marker> markers;
    /**
     * Outer ring of a polygon covering nearly the whole globe. buildPolygonOptions cuts the radius
     * circle out of it as a hole, so the fill colour appears only outside the radius.
     */
    private final static List worldPolygonPoints = Arrays.asList(
            new LatLng(90.0,-180.0),
            new LatLng(-89.9000015258789,-179.89999389648438),
            new LatLng(-89.9000015258789,-0),
            new LatLng(-89.9000015258789,179.89999389648438),
            new LatLng(0,179.89999389648438),
            new LatLng(89.9000015258789,179.89999389648438),
            new LatLng(89.9000015258789,-0),
            new LatLng(89.9000015258789,-179.89999389648438),
            new LatLng(0,-179.89999389648438));
    /**
     * One mile is 1609.34 m, and 1609.34 times this factor is about 0.014554 degrees of latitude.
     */
    private final float metersToDegrees = 0.000009043717f; // degrees of latitude per meter

    private String itemTitle;
    /**
     * getInt yields 0 when the key is absent, so this -1 only holds until onCreate runs.
     */
    private int itemId = -1;
    String itemUri;
    private String itemType;
    /**
     * Parsed from preferences in onResume. Both are null when either stored string is missing or
     * fails to parse, and updateRadius then draws nothing.
     */
    private Double latitudeValue = null;
    private Double longitudeValue = null;
    /**
     * Holds the camera target last set by updateRadius, which is shifted west on phones rather
     * than being the true location. isWithinRange measures from this point.
     */
    private LatLng userLocation = null;
    /**
     * The unshifted circle centre, on which the radius hole is drawn.
     */
    private LatLng originalLocation = null;
    String userLatitude;
    String userLongitude;
    String userRadius;
    /**
     * When true, onMapReady skips the first move of the camera to the user's position.
     */
    private boolean notUserLocation;

    private View nearbyContainer;
    private boolean progressShown = false;
    /**
     * Lets onActivityCreated tell a recreated view of this retained instance from a first
     * creation. A recreated view rebuilds markers from the kept items instead of fetching again.
     */
    private boolean activityCreated = false;

    /**
     * The type is fixed to "map". addMarkers then fits the camera to all markers and does not call
     * updateRadius after its loop.
     */
    public static SubFragmentMapView newInstance(int id, String title, String uri) {
        Bundle args = new Bundle();
        args.putInt("ARG_ITEM_ID", id);
        args.putString("ARG_ITEM_TITLE", title);
        args.putString("ARG_ITEM_URI", uri);
        args.putString("ARG_ITEM_TYPE", "map");
        SubFragmentMapView subFragment = new SubFragmentMapView();
        subFragment.setArguments(args);
        return subFragment;
    }


    /**
     * The keys must match the ones onCreate reads back.
     */
    public static SubFragmentMapView newInstanceWithType(int id, String title, String uri, String type) {
        Bundle args = new Bundle();
        args.putInt("ARG_ITEM_ID", id);
        args.putString("ARG_ITEM_TITLE", title);
        args.putString("ARG_ITEM_URI", uri);
        args.putString("ARG_ITEM_TYPE", type);
        SubFragmentMapView subFragment = new SubFragmentMapView();
        subFragment.setArguments(args);
        return subFragment;
    }

    /**
     * Created in onActivityCreated.
     */
    private SharedPreferenceCheck prefCheck;
    SharedPreferences prefs;
    private View rootView;
    /**
     * These three maps are keyed by the marker id string and filled only in addMarkers. Nothing
     * here removes entries, not even when the map is cleared.
     */
    HashMap<String, String> markerUris = new HashMap<>();
    HashMap<String, String> markerTopicIds = new HashMap<>();
    HashMap<String, String> markerTypes = new HashMap<>();
    /**
     * Makes the move to the user's position happen once per map. onDestroyView sets it back so
     * that the next map gets the same first move.
     */
    private boolean initialCameraPending = true;

    public SubFragmentMapView() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments is expected to be non-null, which both factory methods ensure. A missing id
        // comes back as 0.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        itemId = bundle.getInt("ARG_ITEM_ID");
        itemTitle = bundle.getString("ARG_ITEM_TITLE");
        itemUri = bundle.getString("ARG_ITEM_URI");
        itemType = bundle.getString("ARG_ITEM_TYPE");
    }

    /**
     * The stored radius is a string that is parsed as an int in several places. A value that is
     * not a number makes Integer.parseInt throw here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subfragment_map, container, false);

        nearbyContainer = rootView.findViewById(R.id.nearby_container);
        radiusSeekBar = (VerticalSeekBar) rootView.findViewById(R.id.radius_seekbar);
        radiusText = (TextView) rootView.findViewById(R.id.radius_text);
        radiusUnitText = (TextView) rootView.findViewById(R.id.radius_unit_text);

        mapContainer = rootView.findViewById(R.id.map_container);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userRadius = prefs.getString("user_geo_radius", "100");

        // Seek bar progress and the radius share the same scale, so a stored "100" puts the bar at
        // 100.
        radiusSeekBar.setProgress(Integer.parseInt(userRadius));
        radiusText.setText(userRadius);
        radiusText.setTypeface(CustomFonts.boldTypeface);

        radiusUnitText.setTypeface(CustomFonts.regularTypeface);
        // The plural form of the unit label is picked from the radius number, for example singular
        // for 1 and plural for 25.
        radiusUnitText.setText(getResources().getQuantityString(R.plurals.radius_unit_text, Integer.parseInt(userRadius)));
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekBarListener(this));

        // The radius controls are shown only on the tab whose type equals the nearby-tab string.
        if (itemType != null && itemType.equals(getResources().getString(R.string.map_nearby_tab))) {
            nearbyContainer.setVisibility(View.VISIBLE);

            AnalyticsHelper.trackEvent("NearbyMapViewed", getActivity()); // analytics
        }
        else {
            AnalyticsHelper.trackEvent("MapViewed", getActivity());
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After recreation, findFragmentById returns the map fragment already held by the child
        // manager, so a second one is never added.
        super.onActivityCreated(savedInstanceState);
        prefCheck = new SharedPreferenceCheck(getActivity());
        FragmentManager fm = getChildFragmentManager();
        if (feedItems == null) feedItems = new ArrayList<>();
        markers = new ArrayList<>();
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            // The commit is asynchronous. The map is requested later, in onResume, through the
            // mapFragment reference set here.
            fm.beginTransaction().replace(R.id.map, mapFragment, "D").commit();
        }
        if (activityCreated) {
            // feedItems keeps the retained items; addMarkers draws nothing until the new map is
            // ready, and onMapReady then rebuilds the markers from them.
            buildMarkerData(feedItems, itemTitle);
        }
        else if (itemTitle != null && itemId > -1 && itemUri != null) {
            feedItems = new ArrayList<>();
            reloadFeed();
        }

        // Asks the host activity to rebuild its options menu for this tab.
        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(getActivity());

        // Keeps this instance and its fields, feedItems included, across configuration changes.
        // onCreate does not run again, but the view callbacks do.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Cleared again in onResume(), so it only stays true from here to the next onResume().
        activityCreated = true;
    }

    /**
     * The order matters. The list is emptied before clearMap so stale items are not redrawn, then
     * the request is sent. itemTitle must be non-null because toUpperCase is called on it.
     */
    public void reloadFeed() {
        if (feedItems != null) feedItems.clear();
        clearMap();
        Utils.showTitleInSubActivity(itemTitle.toUpperCase(), getActivity());
        fetchFeed(itemUri);
    }

    /**
     * Moves the camera to fit the radius and redraws the hole. On a phone, radius 100 at latitude
     * 0 shifts the target 15*1609.34/111320 ≈ 0.217° west, so the centre sits right of the screen
     * middle, and zoomForRadius gives 6.525. It returns without changes when there is no type, no
     * map, or no stored coordinates.
     */
    protected void updateRadius(String radius) {
        if (itemType == null || googleMap == null) {
            return;
        }

        final LatLng mapTargetLocation;
        if (latitudeValue != null && longitudeValue != null) {
            mapTargetLocation = new LatLng(latitudeValue, longitudeValue);
        } else {
            mapTargetLocation = null;
        }
        if (mapTargetLocation == null) {
            return;
        }
        int radiusInt = Integer.parseInt(radius);

        // Tablets get no shift, so the circle is centred on screen.
        double lonOffset = !BreakingNews.isTablet(getActivity()) ? lonOffsetForRadius(radiusInt, mapTargetLocation.latitude) : 0.0d;


        final LatLng targetLatLng = new LatLng(mapTargetLocation.latitude, mapTargetLocation.longitude - lonOffset);
        originalLocation = new LatLng(mapTargetLocation.latitude, mapTargetLocation.longitude);

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        CameraUpdate zoomOut = CameraUpdateFactory.newLatLngZoom(targetLatLng, zoomForRadius(radiusInt));
        googleMap.animateCamera(zoomOut);

        // Stores the shifted target, not originalLocation.
        userLocation = targetLatLng;
        // radiusCircle always refers to the newest polygon; the previous one gets remove() before the
        // reference is overwritten.
        if (radiusCircle != null) {
            radiusCircle.remove();
        }
        radiusCircle = googleMap.addPolygon(buildPolygonOptions(originalLocation, radiusInt));
    }

    /**
     * Builds the world polygon with the radius circle as a hole. At latitude 60 a 10-mile radius
     * gives a latitude offset of about 0.1455° and a longitude offset of 16093.4/(111320*0.5) ≈
     * 0.2891°, so the hole is twice as wide in degrees and looks round on the map.
     */
    private PolygonOptions buildPolygonOptions(final LatLng mapTargetLocation, int radiusInt) {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(worldPolygonPoints);
        polygonOptions.fillColor(getResources().getColor(R.color.radius_circle_fill_color)); // fill color
        polygonOptions.strokeWidth(0f);

        // circle offset calculated at equator, must be corrected to map center
        double radiusLatOffset = radiusInt * 1609.34f * metersToDegrees;
        double radiusLonOffset = radiusInt * 1609.34f / (111320d * Math.cos(Math.toRadians(mapTargetLocation.latitude)));
        buildCircleVertices(polygonOptions, mapTargetLocation, radiusLatOffset, radiusLonOffset);

        return polygonOptions;
    }

    /**
     * Clamps the radius to 1..100 and turns round(radius/100*15) miles into degrees of longitude
     * at the given latitude. For radius 50 at latitude 45, round(7.5) is 8 miles, which gives
     * 12874.72/78715 ≈ 0.1636°. For radius 3, round(0.45) is 0, so there is no shift.
     */
    public static double lonOffsetForRadius(int radius, double latitude) {
        if (radius > 100) {
            radius = 100;
        } else if (radius < 1) {
            radius = 1;
        }
        int scaleAdjustment = Math.round((radius / 100f) * 15f);
        return (scaleAdjustment * 1609.34f) / (111320d * Math.cos(Math.toRadians(latitude)));
    }

    /**
     * Piecewise linear zoom that meets at each boundary: 0 gives 11.15, 5 gives 10.15, 10 gives
     * 9.65, 20 gives 8.65, 40 gives 7.65 and 100 gives 6.525. Values above 100 keep falling, and
     * tablets add 0.5.
     */
    float zoomForRadius(int radius) {
        float zoomOut;
        if (radius<5) {
            zoomOut = 11.15f - radius/5f;
        }
        else if (radius>=5 && radius<10) {
            zoomOut = 10.15f - (radius-5)/5f*0.5f;
        }
        else if (radius>=10 && radius<20) {
            zoomOut = 9.65f - (radius-10)/10f;
        }
        else if (radius>=20 && radius<40){
            zoomOut = 8.65f - (radius-20)/20f;
        }
        else {
            zoomOut = 7.65f - (radius-40)/60f*1.125f;
        }
        return BreakingNews.isTablet(getActivity()) ? zoomOut + 0.5f : zoomOut;
    }

    /**
     * Applies the same phone-only westward shift as updateRadius, but to getUserLocation, so a
     * live location wins over the stored one. Returns null when neither exists.
     */
    LatLng offsetCenter(int radiusInt) {
        LatLng mapTargetLocation = getUserLocation();
        if (mapTargetLocation == null) {
            return null;
        }

        mapTargetLocation = !BreakingNews.isTablet(getActivity()) ? new LatLng(mapTargetLocation.latitude, mapTargetLocation.longitude - lonOffsetForRadius(radiusInt, mapTargetLocation.latitude)) : mapTargetLocation;
        return mapTargetLocation;
    }


    /**
     * Fills 40 vertices 9° apart, counter-clockwise from east. The four cardinal points are set
     * directly, and each loop pass mirrors one first-quadrant angle into the other three quadrants
     * through indexes i, 20-i, 20+i and 40-i. The list is added as a hole only when options are
     * given, but it is always returned.
     */
    private List<LatLng> buildCircleVertices(PolygonOptions polygonOptions, final LatLng circleCenter, double latOffset, double lonOffset) {
        LatLng[] circleVertices = new LatLng[40];
        circleVertices[0] = new LatLng(circleCenter.latitude, circleCenter.longitude + lonOffset); // 0
        circleVertices[10] = new LatLng(circleCenter.latitude + latOffset, circleCenter.longitude); // 90
        circleVertices[20] = new LatLng(circleCenter.latitude, circleCenter.longitude - lonOffset); // 180
        circleVertices[30] = new LatLng(circleCenter.latitude - latOffset, circleCenter.longitude); // 270
        for (int i = 1 ; i < 10 ; i++) {
            // For i=5 this is half of a quarter turn, 45°, so that vertex lies at sin 45° of
            // latOffset and cos 45° of lonOffset.
            float anglePercent =  (i / 10f);
            double angle = anglePercent * (Math.PI / 2d);
            double cosAngle = Math.cos(angle);
            double sinAngle = Math.sin(angle);

            circleVertices[i] = new LatLng(circleCenter.latitude + (latOffset * sinAngle), circleCenter.longitude + (lonOffset * cosAngle));
            circleVertices[20 - i] = new LatLng(circleCenter.latitude + (latOffset * sinAngle), circleCenter.longitude - (lonOffset * cosAngle));

            circleVertices[20 + i] = new LatLng(circleCenter.latitude - (latOffset * sinAngle), circleCenter.longitude - (lonOffset * cosAngle));
            circleVertices[40 - i] = new LatLng(circleCenter.latitude - (latOffset * sinAngle), circleCenter.longitude + (lonOffset * cosAngle));

        }
        List<LatLng> circleVerticesList = Arrays.asList(circleVertices);

        if (polygonOptions != null) {
            polygonOptions.addHole(circleVerticesList);
        }
        return circleVerticesList;
    }


    /**
     * Always the single radius polygon currently on the map, or null before the first draw.
     */
    Polygon radiusCircle = null;
    View mapContainer = null;

    /**
     * Unregistering a listener that was never registered, as happens for untyped tabs, has no
     * effect.
     */
    private void unregisterPrefs() {
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        }
    }

    /**
     * Does nothing until the map is ready, so a refresh made before onMapReady is dropped rather
     * than queued.
     */
    public void refresh() {
        if (googleMap != null && itemUri != null) {
            reloadFeed();
        }
    }

    /**
     * Held in a field so that the same object is registered and unregistered. SharedPreferences
     * keeps only a weak reference to its listeners, so without the field it could be collected.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener = new MapRadiusPrefsListener(this);


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume(); without it the listener keeps the fragment
        // reachable after it leaves the screen.
        unregisterPrefs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends the window that onSaveInstanceState opened.
        activityCreated = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userLatitude = prefs.getString("user_geo_latitude", "not_set");
        userLongitude = prefs.getString("user_geo_longitude", "not_set");
        userRadius = prefs.getString("user_geo_radius", "100");
        notUserLocation = prefs.getBoolean("not_user_location", false);

        // Only typed tabs follow preference changes.
        if (itemType != null) {
            prefs.registerOnSharedPreferenceChangeListener(prefListener);
        }

        // "not_set" is the default for a missing key. A parse failure in either value clears both,
        // so a half-valid pair is never kept.
        if (userLatitude != null && !userLatitude.equals("not_set") &&
                userLongitude != null && !userLongitude.equals("not_set")) {
            try {
                latitudeValue = Double.valueOf(userLatitude);
                longitudeValue = Double.valueOf(userLongitude);
            } catch (NumberFormatException e) {
                latitudeValue = null;
                longitudeValue = null;
            }

        } else {
            latitudeValue = null;
            longitudeValue = null;
        }

        // Before the map exists, camera and click listeners are attached by onMapReady, reached
        // through getMapAsync.
        if (googleMap == null) {
            // mapFragment was set in onActivityCreated, which runs before onResume.
            mapFragment.getMapAsync(this);
        }

        // When the map survived a stop/start, onMapReady is not called again, so the listeners are
        // attached here.
        if (googleMap != null && itemType != null) {
            googleMap.setOnMapLongClickListener(cameraMoveListener);
            googleMap.setOnMarkerDragListener(cameraIdleListener);
            googleMap.setOnInfoWindowClickListener(mapClickListener);
        }
    }


    /**
     * Receives the map from getMapAsync. It attaches the typed-tab listeners, makes the one-time
     * move to the user when allowed, and then redraws markers from items kept across recreation.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        if (itemType != null) {
            googleMap.setOnMapLongClickListener(cameraMoveListener);
            googleMap.setOnMarkerDragListener(cameraIdleListener);
            googleMap.setOnInfoWindowClickListener(mapClickListener);
        }

        if (googleMap != null && initialCameraPending) {
            if (itemType != null && !notUserLocation) {
                moveCameraToUser();
                initialCameraPending = false;
            }
        }
        if (feedItems != null && !feedItems.isEmpty()) {
            buildMarkerData(feedItems, itemTitle);
        }
    }

    @Override
    public void onPause() {
        // isAdded guards against a call with no host activity.
        super.onPause();
        if (isAdded()) {
            setLoading(false);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the map makes addMarkers, updateRadius and clearMap no-ops until the next
        // onMapReady.
        initialCameraPending = true;
        googleMap = null;
    }

    /**
     * A null url does nothing and leaves the loading state untouched. The popular-section title or
     * "HOT" uses the fixed popular endpoint, and every other title fetches the given url.
     */
    private void fetchFeed(String url) {
        if (url != null) {
            setLoading(true);
            BreakingNews articleFeed = (BreakingNews) getActivity().getApplicationContext();
            RetrofitInterface service = articleFeed.getRetrofitInterface();
            if (itemTitle.equals(getResources().getString(R.string.title_section_pop)) || itemTitle.equals("HOT")) {
                service.fetchPopularPage().enqueue(popularCallback);
            } else {

                service.fetchJsonUrl(url).enqueue(jsonCallback);

            }
        }
    }

    /**
     * Both callbacks keep a reference to this fragment.
     */
    private Callback<JSONModel> jsonCallback = new MapNewsCallback(this);
    private Callback<PopularModel> popularCallback = new MapPopularCallback(this);

    /**
     * Appends the converted items to feedItems, which must be non-null, and then rebuilds marker
     * data from the whole list rather than from the new items only.
     */
    void addNewsItems(List<NewsObject> newsItems) {
        FeedItem feedItem;
        NewsObject news;
        for (int i = 0; i < newsItems.size(); i++) {
            news = newsItems.get(i);
            feedItem = new FeedItem(news);
            feedItems.add(feedItem);
        }
        buildMarkerData(feedItems, itemTitle);
    }

    /**
     * Sets the support Fragment's private child manager field to null through reflection. If that
     * field does not exist, detaching throws a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // reset the child fragment manager once the fragment is detached
        Field f;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when the camera centre is less than 321868 m (200 × 1609.34) from userLocation.
     * distanceBetween writes that distance in metres into the first slot. False when there is no
     * map or no userLocation.
     */
    final boolean isWithinRange() {
        if (googleMap != null && userLocation != null) {
            float[] distance = new float[3];
            double centerLat = googleMap.getCameraPosition().target.latitude;
            double centerLon = googleMap.getCameraPosition().target.longitude;
            Location.distanceBetween(centerLat, centerLon,
                    userLocation.latitude, userLocation.longitude, distance);
            if (distance != null && distance.length > 0) {
                if (distance[0] < 321868f) { // 200 miles
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws one marker per entry, records its uri, topic id and type by marker id, and may move
     * the camera after each marker. Each entry must hold an Integer under "importance" and Doubles
     * under "latitude" and "longitude", or the casts throw.
     */
    private void addMarkers(ArrayList<HashMap<String, Object>> markerData, String itemTitle) {
        if (googleMap != null) {
            for (int i = 0; i < markerData.size(); i++) {
                int importance = ((Integer) markerData.get(i).get("importance")).intValue();
                Bitmap markerBitmap = createMarkerIcon(
                        importance, (String) markerData.get(i).get("date")
                );
                MarkerOptions m = new MarkerOptions().
                        position(new LatLng((double) markerData.get(i).get("latitude"),
                                (double) markerData.get(i).get("longitude")))
                        .snippet((String) markerData.get(i).get("content"))
                        .title((String) markerData.get(i).get("location"))
                        .anchor(0.5f, 0.5f);
                Marker marker = googleMap.addMarker(m);
                // "ping" entries show their symbol as text and store their "id". All other entries
                // get the age-faded circle and store "topic_id".
                if (markerData.get(i).get("type").equals("ping")) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(createTextBitmap((String) markerData.get(i).get("symbol"), 30f, Color.BLACK)));
                    if (markerTopicIds != null)
                        markerTopicIds.put(marker.getId().toString(), markerData.get(i).get("id").toString());
                }
                else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
                    if (markerTopicIds != null)
                        markerTopicIds.put(marker.getId().toString(), markerData.get(i).get("topic_id").toString());
                }
                markers.add(marker);
                if (markerUris != null) {
                    markerUris.put(marker.getId().toString(),markerData.get(i).get("item_uri").toString());
                }
                if (markerTypes != null) {
                    markerTypes.put(marker.getId().toString(),markerData.get(i).get("type").toString());
                }
                googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
                // Untyped tabs move to the user only for the popular title or "WHOA". The "map"
                // type refits the bounds to every marker so far, with a 200×200 px size and 60 px
                // padding.
                if (itemType == null && (itemTitle.equals(getResources().getString(R.string.title_section_pop)) || itemTitle.equals("WHOA"))) {
                    moveCameraToUser();
                }
                else if ("map".equals(itemType)) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Marker mark : markers)
                        builder.include(mark.getPosition());
                    LatLngBounds bounds = builder.build();
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                            bounds, 200, 200, 60);
                    googleMap.animateCamera(cu);
                }
            }
            // Only non-"map" types redraw the radius, and updateRadius itself returns early when
            // itemType is null.
            if (!"map".equals(itemType)) {
                updateRadius(userRadius);
            }
        }
    }

    /**
     * The diameter is (importance+1) icon sizes, so importance 2 gives three times the base size.
     * Opacity falls with age: up to 15 min gives 220, 30 gives 179, 120 gives 127, 600 gives 77,
     * and anything older gives 51. An item 45 minutes old gets 127.
     */
    private Bitmap createMarkerIcon(int importance, String createdDate) {

        int defaultSize = getResources().
                getDimensionPixelSize(R.dimen.in_app_icon_size);
        int size = (importance + 1) * defaultSize;
        // Despite its name, the value is elapsed minutes. A negative value falls into the
        // 15-minute bucket.
        long minutesAwayMillis = new CalculateTime().getElapsedMillis(createdDate) / 60000;
        int alpha = 51;
        if (minutesAwayMillis <= 15) {
            alpha = 220;
        } else if (minutesAwayMillis <= 30) {
            alpha = 179;
        } else if (minutesAwayMillis <= 120) {
            alpha = 127;
        } else if (minutesAwayMillis <= 600) {
            alpha = 77;
        }
        int circleColor = getResources().getColor(R.color.markerCircle);
        int newColor = Color.argb(alpha, Color.red(circleColor), Color.green(circleColor), Color.blue(circleColor));
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(newColor);
        circle.setIntrinsicHeight(size);
        circle.setIntrinsicWidth(size);

        circle.setBounds(0, 0, size, size);
        return Utils.drawableToBitmap(circle);
    }

    /**
     * Turns each item with a location topic into a key-value map and then draws it. The
     * coordinates come as they stand from the topic's getRelevanceScore and getTrendScore. The
     * "type" key is the author value. A null list does nothing.
     */
    private void buildMarkerData(ArrayList<FeedItem> origFeedItems, String itemTitle) {
        if (origFeedItems != null) {
            markerData = new ArrayList<>();
            FeedItem item;
            for (int i = 0; i < origFeedItems.size(); i++) {
                item = origFeedItems.get(i);
                if (item.getLocationTopic() != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    String itemLink = item.buildTopicUrl(item.getFirstTopicId(), DomainHelper.getDomain(prefs, getContext()));
                    TopicItem topicItem =  item.getLocationTopic();
                    map.put("content", item.getBody());
                    map.put("id", item.getSortOrder());
                    map.put("importance", item.getCommentCount());
                    map.put("date", item.getHeadline());
                    map.put("type", item.getAuthor());
                    map.put("latitude", topicItem.getRelevanceScore());
                    map.put("longitude", topicItem.getTrendScore());
                    map.put("location", topicItem.getTitle());
                    map.put("topic_id", topicItem.getTopicId());

                    // Ping items link to their location URL and carry the tipping symbol. All
                    // others link to their first topic.
                    if (item.getAuthor().equals("ping")) {
                        map.put("symbol", item.getTippingItem().getSymbol());
                        map.put("item_uri", item.buildLocationUrl(DomainHelper.getDomain(prefs, getContext())));
                    }
                    else {
                        map.put("item_uri", itemLink);
                    }
                    markerData.add(map);
                }
            }
            addMarkers(markerData, itemTitle);
        }
    }

    /**
     * The host activity must be a SubActivityView, or the cast throws. With no activity, only the
     * flag is set.
     */
    protected void setLoading(Boolean loading) {
        progressShown = loading;
        if (getActivity() != null)
            ((SubActivityView) getActivity()).setOffline(loading);
    }

    private VerticalSeekBar radiusSeekBar;
    TextView radiusText;
    TextView radiusUnitText;

    /**
     * Each of these three listener instances is reused whenever listeners are attached in onResume
     * and onMapReady.
     */
    private GoogleMap.OnMapLongClickListener cameraMoveListener = new MapClickListener(this);

    private GoogleMap.OnMarkerDragListener cameraIdleListener = new MapMarkerDragListener(this);

    private GoogleMap.OnInfoWindowClickListener mapClickListener = new MapInfoWindowClickListener(this);

    /**
     * googleMap.clear removes every marker and the radius polygon. Typed tabs then get the polygon
     * drawn again at the current radius.
     */
    private void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
            if (itemType != null) {
                updateRadius(userRadius);
            }
        }
    }
    /**
     * Looks up at most one address synchronously through rootView's context, so it needs
     * onCreateView to have run. On success it stores the target in the userLatitude and
     * userLongitude strings, but not in preferences, and returns the "near" text with the
     * locality. On an IOException or an empty result it returns the could-not-complete text.
     */
    String reverseGeocode(LatLng target) {
        Geocoder geocoder = new Geocoder(rootView.getContext(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Getting at most one address for the target
            addresses = geocoder.getFromLocation(
                    target.latitude,
                    target.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String newLocationText;
        if ((addresses != null) && addresses.size() > 0) {
            userLatitude = String.valueOf(target.latitude);
            userLongitude = String.valueOf(target.longitude);
            newLocationText = getResources().getString(R.string.radius_near) + addresses.get(0).getLocality();
        }
        else {
            newLocationText = getResources().getString(R.string.could_not_complete);
        }
        return newLocationText;
    }

    /**
     * A live Global.currentLocation wins over the coordinates read from preferences. Returns null
     * when neither exists.
     */
    private LatLng getUserLocation() {
        LatLng targetLatLng = null;
        if (Global.currentLocation != null) {
            targetLatLng = new LatLng(Global.currentLocation.getLatitude(), Global.currentLocation.getLongitude());
        } else if (latitudeValue != null && longitudeValue != null) {
            targetLatLng = new LatLng(latitudeValue, longitudeValue);
        }
        return targetLatLng;
    }
    private void moveCameraToUser() {
        if (googleMap != null) {
            LatLng targetLatLng = getUserLocation();

            if (targetLatLng != null) {
                // newLatLng keeps the current zoom and jumps without animating.
                CameraUpdate zoomTarget = CameraUpdateFactory.newLatLng(targetLatLng);
                googleMap.moveCamera(zoomTarget);
            }
        }
    }

    protected boolean hasLocationPermission() {
        // Only the coarse location permission is checked.
        return android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // draw text to bitmap for marker
    public Bitmap createTextBitmap(String text, float textSize, int textColor) {

        // Get text dimensions
        Paint textPaint = new Paint() ;
        // Draws the text at double the given size onto a transparent bitmap cut exactly to its
        // width and its ascent plus descent, so 30f becomes a 60 px font. The text must not be
        // empty, because a zero-width bitmap cannot be created.
        textPaint.setTextSize(2 * textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f);

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, textPaint);
        return image;
    }

}
