/*
 * Shows the app versions known to the manager in two lists, favorites and nearby apps, with a
 * search field that filters both. onViewCreated binds the views, builds the manager and two
 * adapters that share it, and puts the state delegate into loading before asking the manager for
 * apps with this fragment as the callback. When data arrives it is stored in apps and
 * refreshDisplay rebuilds both sections from that list, the search text and the location
 * permission. Typing, permission results, app clicks and favorite or subscription toggles all end
 * in another refreshDisplay, and moduleConfiguration and locationManager must be set before
 * onViewCreated runs because it uses them directly.
 */
package fr.zenberel.modules.appswitch.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Collections2;

import fr.zenberel.modules.appswitch.R;
import fr.zenberel.modules.appswitch.core.AppSwitchManager;
import fr.zenberel.modules.appswitch.core.model.AppSwitchConfiguration;
import fr.zenberel.modules.appswitch.core.model.AppVersion;
import fr.zenberel.modules.appswitch.ui.adapter.AppVersionAdapter;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.analytics.AnalyticsHelper;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.model.item.App;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.common.utils.CollectionUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class AppSwitchFragment extends AbstractModuleFragment
        implements ApiCache.Callback<List<AppVersion>>, AppVersionAdapter.AppListener {

    /**
     * Caps the nearby list after sorting, so with 55 matches only the 40 closest are shown.
     */
    private static final int MAX_APP_FORCE_DISPLAY = 40;
    /**
     * When the full app count is at most this value, the nearby section is shown even without
     * location permission.
     */
    private static final int LIMIT_APP_NUMBER = 40;

    TextView title;
    EditText search;
    View favoriteSection;
    TextView favoriteTitle;
    protected RecyclerView favoriteRecyclerView;
    View aroundmeSection;
    TextView aroundmeTitle;
    protected RecyclerView aroundmeRecyclerView;
    TextView geolocationMessage;
    View permissions;
    View data;
    View activateLocation;

    LocationManager locationManager;

    // Configuration
    protected UIStateDelegate stateDelegate;
    /**
     * Its city mode flag chooses between the city and mountain string sets for titles, hints and
     * dialogs.
     */
    AppSwitchConfiguration moduleConfiguration;

    private AppSwitchManager manager;
    private AppVersionAdapter aroundmeAdapter;
    private AppVersionAdapter favoriteAdapter;

    /**
     * Stays null until the first onDataRetrieved; refreshDisplay then leaves both computed lists
     * empty.
     */
    private List<AppVersion> apps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateViewWithTheme(inflater, container, R.layout.lp_appswitch);
    }

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);

        // Reads the primary color from the fragment's theme; ta.getColor falls back to 0 when the
        // attribute is missing, and recycle releases the TypedArray.
        int[] attrs = {R.attr.zenberel_color_primary};
        TypedArray ta = context.getTheme().obtainStyledAttributes(themeReference, attrs);
        int primaryColor = ta.getColor(0, 0);
        ta.recycle();

        topBarConfig.setStatusBarBackgroundColor(primaryColor);
        topBarConfig.setHasDarkStatusBarTexts(false);

        // The top bar is hidden, but the status bar color set above still applies.
        topBarConfig.setVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.title);
        search = view.findViewById(R.id.search);
        favoriteSection = view.findViewById(R.id.favorite_section);
        favoriteTitle = view.findViewById(R.id.favorite_title);
        favoriteRecyclerView = view.findViewById(R.id.favorite_recycle_view);
        aroundmeSection = view.findViewById(R.id.aroundme_section);
        aroundmeTitle = view.findViewById(R.id.aroundme_title);
        aroundmeRecyclerView = view.findViewById(R.id.aroundme_recycle_view);
        geolocationMessage = view.findViewById(R.id.geolocation_message);
        permissions = view.findViewById(R.id.permissions);
        data = view.findViewById(R.id.data);
        activateLocation = view.findViewById(R.id.activate_location);

        // Add scroll
        enableResizeOnInput();

        // Init
        manager = new AppSwitchManager(moduleConfiguration);
        manager.setSourceId(sourceId);

        title.setText(moduleConfiguration.isCityMode() ? R.string.lp_appswitch_city_title : R.string.lp_appswitch_mountain_title);
        search.setHint(moduleConfiguration.isCityMode() ? R.string.lp_appswitch_city_search_hint : R.string.lp_appswitch_mountain_search_hint);
        favoriteTitle.setText(moduleConfiguration.isCityMode() ? R.string.lp_appswitch_city_favorites_title : R.string.lp_appswitch_mountain_favorites_title);
        geolocationMessage.setHint(moduleConfiguration.isCityMode() ? R.string.lp_appswitch_city_geolocation_message : R.string.lp_appswitch_mountain_geolocation_message);
        // Each keystroke runs refreshDisplay, which filters from the full apps list, so deleting
        // characters widens the results again.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshDisplay();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Initialize app list
        favoriteAdapter = new AppVersionAdapter(requireContext(), manager, this);
        // Only the favorites list allows subscriptions; the nearby adapter keeps its default.
        favoriteAdapter.setAllowSubscription(moduleConfiguration.isActivatedNotifications());
        UiUtils.addGrayDivider(favoriteRecyclerView);
        favoriteRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        favoriteRecyclerView.setAdapter(favoriteAdapter);

        aroundmeAdapter = new AppVersionAdapter(requireContext(), manager, this);
        UiUtils.addGrayDivider(aroundmeRecyclerView);
        aroundmeRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        aroundmeRecyclerView.setAdapter(aroundmeAdapter);
        // Adapters get a location only when permission is already granted; otherwise they wait for
        // onRequestLocationPermissionResult.
        if (checkLocationPermission()) {
            Location location = locationManager.getLastKnownLocation();
            favoriteAdapter.setUserLocation(location);
            aroundmeAdapter.setUserLocation(location);
        }

        // If the UIStateDelegate has already been assigned to a View, it means that it has already been initialized. We do not have to create a new one.
        if (stateDelegate == null) {
            // A delegate kept from an earlier view is reused, so its state carries over when the
            // view is recreated.
            stateDelegate = new UIStateDelegate();
        }

        // Set the delegate's views.
        stateDelegate.setViews(getView(), R.id.data);

        // Set the initial state.
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);

        // The permission result comes back through onRequestLocationPermissionResult, which
        // refreshes the sections.
        activateLocation.setOnClickListener(v -> requestLocationPermission());

        // Init data
        manager.getApps(this);
    }

    /**
     * Callback for manager.getApps. Saved ids are updated and standard names generated for every
     * item before refreshDisplay filters them, and the state switches to DATA only once both lists
     * are filled.
     */
    @Override
    public void onDataRetrieved(List<AppVersion> data, DateTime lastModificationTime, boolean isLocallyAvailable, Exception despiteError) {
        // Display data
        this.apps = data;

        manager.updateSavedAppIds(requireContext(), data);

        for (AppVersion app : data) {
            app.generateStandardName();
        }
        refreshDisplay();
        // Update loading screen
        stateDelegate.setState(UIStateDelegate.UIState.DATA);

    }

    @Override
    public void onDataNotRetrieved(Exception e) {
        // Shows the error state; apps keeps whatever list it held before.
        stateDelegate.error(e);
    }

    @Override
    protected void onRequestLocationPermissionResult(boolean permissionGranted) {
        // Both adapters re-read the location only on grant, but the refresh runs either way so the
        // permissions view and section visibility follow the result.
        if (permissionGranted) {
            favoriteAdapter.setUserLocation(locationManager.getLastKnownLocation());
            aroundmeAdapter.setUserLocation(locationManager.getLastKnownLocation());
        }
        refreshDisplay();
    }

    /**
     * Recomputes both sections from apps on every call: favorites come from the manager, nearby
     * apps are the rest, filtered, sorted and capped, and visibility depends on search text, app
     * count and location permission.
     */
    private void refreshDisplay() {
        // Display favorites
        List<AppVersion> favorites = new ArrayList<>();
        List<AppVersion> nearBy = new ArrayList<>();
        boolean forceDisplayNearby = false;
        if (this.apps != null) {
            favorites = manager.getFavoriteApps(this.apps);
            // Favorites are removed from a copy so an app appears in at most one section;
            // removeAll matches by equals.
            List<AppVersion> otherApps = new ArrayList<>(this.apps);
            otherApps.removeAll(favorites);
            // With search text, both lists are filtered by the standardized text and the nearby
            // section is forced visible; without it, null entries and apps visible only in search
            // are dropped.
            if (StringUtils.hasLength(search.getText().toString())) {
                nearBy = new ArrayList<>(Collections2.filter(otherApps, AppVersion.getSearchPredicate(StringUtils.standardize(search.getText().toString()))));
                favorites = new ArrayList<>(Collections2.filter(favorites, AppVersion.getSearchPredicate(StringUtils.standardize(search.getText().toString()))));
                forceDisplayNearby = true;
            } else {
                nearBy = new ArrayList<>(Collections2.filter(otherApps, (a) -> a != null && !a.isOnlyVisibleInSearch()));
            }
            // Sorts by distance from the last known location, breaking ties alphabetically.
            Collections.sort(nearBy, CollectionUtils.getDistanceComparator(locationManager.getLastKnownLocation()).compound(CollectionUtils.getOrderingByAlpha()));
            nearBy = nearBy.subList(0, Math.min(nearBy.size(), MAX_APP_FORCE_DISPLAY));
            // With 30 apps the nearby section is always forced; with 50 apps, no search and no
            // permission, the permissions view is shown in its place.
            forceDisplayNearby |= this.apps.size() <= LIMIT_APP_NUMBER;
        }

        // Display nearby apps
        if (forceDisplayNearby || checkLocationPermission()) {
            // Display nearby apps
            if (nearBy.isEmpty()) {
                // Hiding the section leaves the adapter's previous items in place; they are only
                // replaced when the list is non-empty.
                aroundmeSection.setVisibility(View.GONE);
            } else {
                aroundmeSection.setVisibility(View.VISIBLE);
                aroundmeAdapter.replaceAll(nearBy);
            }

            permissions.setVisibility(View.GONE);
        } else {
            aroundmeSection.setVisibility(View.GONE);

            permissions.setVisibility(View.VISIBLE);
        }
        // The activate button depends on permission alone, so it can show even while nearby apps
        // are forced visible.
        activateLocation.setVisibility(checkLocationPermission() ? View.GONE : View.VISIBLE);

        // As with nearby apps, an empty favorites list only hides the section without clearing its
        // adapter.
        if (favorites.isEmpty()) {
            favoriteSection.setVisibility(View.GONE);
        } else {
            favoriteSection.setVisibility(View.VISIBLE);
            favoriteAdapter.replaceAll(favorites);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back with search text clears it, which refreshes through the text watcher, and consumes
        // the event; otherwise the base class handles it.
        if (StringUtils.hasLength(search.getText().toString())) {
            search.setText("");
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * A clicked app is marked favorite before the loading fragment opens, and the display is
     * refreshed afterwards so it moves into the favorites section.
     */
    @Override
    public void onAppClicked(AppVersion app) {

        // Automatically add application to favorites
        manager.updateFavorite(requireContext(), app, true);

        // Start new module
        AppSwitchLoadingFragment loadingFragment = AppSwitchLoadingFragment_
                .builder()
                .themeId(themeId)
                .sourceId(sourceId)
                .moduleConfiguration(moduleConfiguration)
                .app(new App(app.getId()))
                .build();
        openFragment(loadingFragment);

        // Analytics are recorded only when the app has a name.
        if (app.getName() != null)
            AnalyticsHelper.getInstance().appLoading(app.getName(), null);

        // Refresh view (just in case application was not already in favorites)
        refreshDisplay();
    }

    @Override
    public void onUpdateFavorite(AppVersion app, boolean updatedValue) {
        // Adding a favorite applies at once; removal waits for the yes/no dialog and runs only
        // from its positive action, since the other listener is null.
        if (updatedValue) {
            manager.updateFavorite(requireContext(), app, true);

            refreshDisplay();
        } else {
            manager.showYesNoDialog(requireContext(), requireContext().getString(R.string.lp_appswitch_dialog_favorite_title), requireContext().getString(moduleConfiguration.isCityMode() ? R.string.lp_appswitch_city_disable_favorite_confirmation : R.string.lp_appswitch_mountain_disable_favorite_confirmation), (dialog, which) -> {
                manager.updateFavorite(requireContext(), app, false);

                refreshDisplay();
            }, null);
        }
    }

    @Override
    public void onUpdateNotification(AppVersion app, boolean updatedValue) {
        // Subscriptions follow the same pattern: enabling is immediate, disabling needs the
        // confirmation dialog before the manager is updated and the display refreshed.
        if (updatedValue) {
            manager.updateSubscription(requireContext(), app, true);
            refreshDisplay();
        } else {
            manager.showYesNoDialog(requireContext(), requireContext().getString(R.string.lp_appswitch_dialog_subscription_title), requireContext().getString(moduleConfiguration.isCityMode() ? R.string.lp_appswitch_city_disable_subscription_confirmation : R.string.lp_appswitch_mountain_disable_subscription_confirmation), (dialog, which) -> {
                manager.updateSubscription(requireContext(), app, false);
                refreshDisplay();
            }, null);
        }
    }
}
