/*
 * Gives access to a source's app list and keeps the user's favourite and subscribed app ids, both
 * in memory and as string sets in the private "appswitch" SharedPreferences. updateSavedAppIds
 * must run once the list is known. Until then both sets are empty, so isFavorite and isSubscribed
 * return false for every app. Each change builds a fresh set, stores it and then swaps it into the
 * field, so memory and storage hold the same ids.
 */
package fr.zenberel.modules.appswitch.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import fr.zenberel.modules.appswitch.core.model.AppSwitchConfiguration;
import fr.zenberel.modules.appswitch.core.model.AppVersion;
import fr.zenberel.modules.appswitch.core.rest.AppSwitchRepository;
import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app list of a source, and the user's favourite and subscribed apps, kept in
 * SharedPreferences by id.
 */
public class AppSwitchManager extends AbstractManager {

    private static final String PREFERENCES = "appswitch";
    private static final String FAVORITES = "favorites";
    private static final String SUBSCRIPTIONS = "subscriptions";

    private final AppSwitchConfiguration configuration;
    private final AppSwitchRepository repository = new AppSwitchRepository();
    /**
     * Empty until updateSavedAppIds loads it. After that, each load or change swaps in a new set.
     */
    private Set<String> favoriteIds = new HashSet<>();
    private Set<String> subscriptionIds = new HashSet<>();

    public AppSwitchManager(AppSwitchConfiguration configuration) {
        this.configuration = configuration;
    }

    public void getApps(ApiCache.Callback<List<AppVersion>> callback) {
        // The source id is whatever setSourceId last set, and 0 if it was never called.
        repository.getApps(getSourceId(), CacheStrategy.CACHE_THEN_ASYNC, callback);
    }

    /**
     * Loads the saved ids, dropping those of apps that the list no longer holds.
     */
    public void updateSavedAppIds(Context context, List<AppVersion> apps) {
        // Ids are compared as strings because SharedPreferences stores string sets, so app id 42
        // is kept as "42".
        Set<String> listed = new HashSet<>();
        for (AppVersion app : apps) {
            listed.add(String.valueOf(app.getId()));
        }
        SharedPreferences preferences = preferences(context);
        // The set returned by getStringSet is copied before retainAll, since the instance
        // SharedPreferences returns must not be modified.
        favoriteIds = new HashSet<>(preferences.getStringSet(FAVORITES, new HashSet<>()));
        favoriteIds.retainAll(listed);
        subscriptionIds = new HashSet<>(preferences.getStringSet(SUBSCRIPTIONS, new HashSet<>()));
        subscriptionIds.retainAll(listed);
        // Writes the pruned sets back so that ids of apps gone from the list also leave storage.
        // For example, saved {"1","7"} with listed ids 1 and 2 keeps {"1"}.
        preferences.edit().putStringSet(FAVORITES, favoriteIds).putStringSet(SUBSCRIPTIONS, subscriptionIds).apply();
    }

    public List<AppVersion> getFavoriteApps(List<AppVersion> apps) {
        List<AppVersion> favorites = new ArrayList<>();
        for (AppVersion app : apps) {
            if (isFavorite(app)) {
                favorites.add(app);
            }
        }
        return favorites;
    }

    public boolean isFavorite(AppVersion app) {
        return favoriteIds.contains(String.valueOf(app.getId()));
    }

    public boolean isSubscribed(AppVersion app) {
        // Returns false for every app when the configuration turns notifications off, whatever ids
        // are stored.
        return configuration.isActivatedNotifications() && subscriptionIds.contains(String.valueOf(app.getId()));
    }

    public void updateFavorite(Context context, AppVersion app, boolean favorite) {
        favoriteIds = update(context, FAVORITES, favoriteIds, app, favorite);
    }

    public void updateSubscription(Context context, AppVersion app, boolean subscribed) {
        subscriptionIds = update(context, SUBSCRIPTIONS, subscriptionIds, app, subscribed);
    }

    public void showYesNoDialog(Context context, String title, String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, yes)
                .setNegativeButton(android.R.string.no, no)
                .show();
    }

    /**
     * Works on a copy, since a set handed to putStringSet should not be changed afterwards. Adding
     * an id already present, or removing an absent one, leaves the copy equal but still rewrites
     * it.
     */
    private Set<String> update(Context context, String key, Set<String> ids, AppVersion app, boolean add) {
        Set<String> updated = new HashSet<>(ids);
        if (add) {
            updated.add(String.valueOf(app.getId()));
        } else {
            updated.remove(String.valueOf(app.getId()));
        }
        // apply writes in the background; the returned set is what callers see at once.
        preferences(context).edit().putStringSet(key, updated).apply();
        return updated;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
