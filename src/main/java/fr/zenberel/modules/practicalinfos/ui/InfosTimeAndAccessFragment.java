/*
 * Shows the hours, address, phone and mail of a place and marks it on a map, using the
 * time-and-access part of the practical info. afterViews styles the action rows, finds or adds a
 * map fragment, asks for the map and starts a cache-then-network retrieval. Each result fills the
 * views and places the marker. Map and data can arrive in either order, so both onMapReady and
 * onDataRetrieved try to add the marker, sharing the map and timeAndAccess fields. Taps on the
 * phone, mail and map rows launch intents built from the most recent timeAndAccess.
 */
package fr.zenberel.modules.practicalinfos.ui;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.common.utils.IntentUtils;
import fr.zenberel.modules.common.utils.LocationUtils;
import fr.zenberel.modules.common.utils.MapUtils;
import fr.zenberel.modules.common.utils.ResourceUtil;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.utils.UiUtils;
import fr.zenberel.modules.practicalinfos.R;
import fr.zenberel.modules.practicalinfos.core.InfoManager;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;
import fr.zenberel.modules.practicalinfos.core.model.TimeAndAccess;

import org.joda.time.DateTime;

public class InfosTimeAndAccessFragment extends AbstractModuleFragment implements ApiCache.Callback<PracticalInfo>{

    LinearLayout hoursLayout;

    TextView location, address;

    TextView callTextView;

    TextView mailTextView;

    TextView mapTextView;

    LocationManager locationManager;

    private SupportMapFragment mapFragment;

    /**
     * Null until a map callback assigns it. onResume, addMarker and the permission callback check
     * it before use.
     */
    private GoogleMap map;

    private InfoManager infoManager = new InfoManager();

    private UIStateDelegate stateDelegate;

    /**
     * Most recent time-and-access data. It stays null until the first result arrives, and
     * onMapReady and the tap handlers read it.
     */
    private TimeAndAccess timeAndAccess;

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(getString(R.string.hours));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is requested again only while none is held, for example when the view resumes
        // before the first map callback has arrived.
        if (map == null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    MapUtils.fakePosition(googleMap);
                    InfosTimeAndAccessFragment.this.onMapReady(googleMap);
                }
            });
        }
    }

    void afterViews() {
        // State switches show or hide the content under the view with id scrollView.
        stateDelegate = new UIStateDelegate(getView(), R.id.scrollView);

	    UiUtils.createSelector(callTextView, Color.WHITE, UiUtils.SelectorPressedType.DARKER);
	    UiUtils.createSelector(mailTextView, Color.WHITE, UiUtils.SelectorPressedType.DARKER);
	    UiUtils.createSelector(mapTextView, Color.WHITE, UiUtils.SelectorPressedType.DARKER);

	    // The primary colour is read from the theme, and the drawables of all four rows are tinted
	    // with it.
	    int accentColor = ResourceUtil.getColor(getContext(), R.attr.zenberel_color_primary);
        UiUtils.applyTintOnDrawables(address, accentColor);
        UiUtils.applyTintOnDrawables(callTextView, accentColor);
        UiUtils.applyTintOnDrawables(mailTextView, accentColor);
        UiUtils.applyTintOnDrawables(mapTextView, accentColor);

        FragmentManager fm = getFragmentManager();
        // A map fragment already in the container is reused, and a new one is added only when none
        // is found.
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.mapview);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction =
                    fm.beginTransaction();
            fragmentTransaction.replace(R.id.mapview, mapFragment).commit();
        }

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                MapUtils.fakePosition(googleMap);
                InfosTimeAndAccessFragment.this.onMapReady(googleMap);
            }
        });

        // LOADING is set before the request starts, so a result delivered at once from the cache
        // is not hidden behind it.
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);

        infoManager.setSourceId(sourceId);
        infoManager.retrievePracticalInfo(CacheStrategy.CACHE_THEN_ASYNC, this);
    }

    private void onMapReady(GoogleMap googleMap) {
        MapUtils.fakePosition(googleMap);
        map = googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setScrollGesturesEnabled(false);
        // My-location is turned on here only if requestLocationPermission returns true. Otherwise
        // onRequestLocationPermissionResult turns it on once permission is granted.
        if(requestLocationPermission()){
            map.setMyLocationEnabled(true);
        }
        MapsInitializer.initialize(getActivity());

        // Data may arrive before the map; the marker is added here in that case, and by
        // onDataRetrieved otherwise.
        if (timeAndAccess != null) {
            addMarker(new LatLng(timeAndAccess.getGpsLat(), timeAndAccess.getGpsLon()), timeAndAccess.getAddress());
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.lp_practicalinfos_timeaccess, container, false);
        }
        return view;
    }

    protected void setDataToView(final TimeAndAccess timeAndAccess) {
        // Returns early while the activity is finishing, so no view is filled.
        if (isActivityFinished()) {
            return;
        }

        // The distance text is set only when a last known location exists. Otherwise the location
        // view keeps its earlier text.
        Location lastLocation = locationManager.getLastKnownLocation();
        if (lastLocation != null) {
            float distance = LocationUtils.distance(lastLocation.getLatitude(), lastLocation.getLongitude(), timeAndAccess.getGpsLat(), timeAndAccess.getGpsLon());
            if (getActivity() != null) {
                location.setText(LocationUtils.formattedDistanceFromUser(getActivity(), distance));
            }
        }

        // Old rows are removed first because this runs for each result. Each time string then
        // becomes one trimmed schedule row.
        hoursLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String time : timeAndAccess.getTimes()) {
            TextView hours = (TextView) inflater.inflate(R.layout.lp_practicalinfos_schedule_item, hoursLayout, false);
            hours.setText(StringUtils.trim(time));
            hoursLayout.addView(hours);
        }

        address.setText(timeAndAccess.getAddress());

        callTextView.setText(StringUtils.trim(timeAndAccess.getPhone()));

        // With no mail the mail row and its separator are hidden together, and shown again when a
        // later result (cache then network) has one.
        if (timeAndAccess.getMail() == null || timeAndAccess.getMail().isEmpty()) {
            mailTextView.setVisibility(View.GONE);

            final View v = getView();
            if (v != null) {
                v.findViewById(R.id.mailSeparator).setVisibility(View.GONE);
            }
        } else {
            mailTextView.setVisibility(View.VISIBLE);
            final View v = getView();
            if (v != null) {
                v.findViewById(R.id.mailSeparator).setVisibility(View.VISIBLE);
            }
            mailTextView.setText(StringUtils.trim(timeAndAccess.getMail()));
        }
    }

    /**
     * Returns without drawing when the fragment has no activity, since the marker title and icon
     * need it.
     */
    protected void addMarker(final LatLng markerPoint, final String address) {
        if (getActivity() == null) {
            return;
        }

        // if map is null we get it from mapFragment
        if (map == null) {
            // When no map is held, the map is requested and this method calls itself inside the
            // callback, once map is assigned. The second pass then draws the marker.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    MapUtils.fakePosition(googleMap);

                    map = googleMap;
                    addMarker(markerPoint, address);
                }
            });

            return;
        }

        // The map is requested more than once and results come twice (cache then network), so the
        // previous marker is cleared first and only one stays.
        map.clear();
        map.addMarker(new MarkerOptions()
                .position(markerPoint)
                .title(getActivity().getString(R.string.practicalInfos_timeAndAcces_cityHall))
                .snippet(address)
                .anchor(0.5f, 0.5f)
                .icon(MapUtils.getPrimaryColoredLocationIcon(getActivity()))
        ).showInfoWindow();

        // The camera centres on the marker at the default zoom level, without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPoint, MapUtils.DEFAULT_ZOOM_LEVEL));
    }

    /**
     * All three tap handlers need timeAndAccess, which is set by a retrieved result.
     */
    void callTextView() {
        IntentUtils.launchPhone(getActivity(), StringUtils.trim(timeAndAccess.getPhone()));
    }

    void mailTextView() {
        IntentUtils.launchMail(getActivity(), StringUtils.trim(timeAndAccess.getMail()), "");
    }

    void mapTextView() {
        IntentUtils.launchMap(getActivity(), null,
                timeAndAccess.getGpsLat(), timeAndAccess.getGpsLon());
    }

    @Override
    protected void onRequestLocationPermissionResult(boolean isGranted) {
        if(isGranted){
            if(map != null){
                // This applies only when a map is already held. A map that arrives later gets
                // my-location from onMapReady instead.
                map.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void onDataRetrieved(PracticalInfo data, DateTime latestRefreshDate, boolean isCacheUsed, Exception ex) {
        // The field is stored even when null, so a later result without this block replaces the
        // earlier data.
        timeAndAccess = data.getTimeAndAccess();
        if (timeAndAccess != null) {
            setDataToView(timeAndAccess);
            addMarker(new LatLng(timeAndAccess.getGpsLat(), timeAndAccess.getGpsLon()), timeAndAccess.getAddress());
            stateDelegate.setState(UIStateDelegate.UIState.DATA);
        } else {
            // A result without a time-and-access block gives EMPTY, and the views keep whatever an
            // earlier result put in them.
            stateDelegate.setState(UIStateDelegate.UIState.EMPTY);
        }
    }

    @Override
    public void onDataNotRetrieved(Exception ex) {
        stateDelegate.error(ex);
    }

}
