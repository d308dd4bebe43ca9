package fr.zenberel.modules.common.utils;

import android.location.Location;

import com.google.common.collect.Ordering;

import fr.zenberel.modules.common.model.item.BaseItem;

/**
 * Orderings of list items.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Nearest to the location first; items without a position, or all of them without a location,
     * come last and compare equal.
     */
    public static Ordering<BaseItem> getDistanceComparator(final Location location) {
        // Distances compare as Float, and a null key sorts last, so with a null location every
        // item ties.
        return Ordering.natural().nullsLast().onResultOf(item -> {
            if (location == null || item.getLatitude() == null || item.getLongitude() == null) {
                return null;
            }
            // Computed in every comparison, not once per item.
            return LocationUtils.distance(location.getLatitude(), location.getLongitude(), item.getLatitude(), item.getLongitude());
        });
    }

    /**
     * By name, without regard to case or accents; items without a name last.
     */
    public static Ordering<BaseItem> getOrderingByAlpha() {
        // Lets "Écoles" and "ecoles" compare equal.
        return Ordering.natural().nullsLast().onResultOf(item -> StringUtils.standardize(item.getName()));
    }
}
