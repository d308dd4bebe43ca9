package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.location.Location;

import java.util.Locale;

/**
 * Distances between positions.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * The distance in metres.
     */
    public static float distance(double fromLat, double fromLon, double toLat, double toLon) {
        float[] results = new float[1];
        Location.distanceBetween(fromLat, fromLon, toLat, toLon, results);
        // A one-slot array asks for the distance alone, not the bearings.
        return results[0];
    }

    /**
     * A distance in metres as the user reads it, in metric units: "850 m", "12.4 km".
     */
    public static String formattedDistanceFromUser(Context context, float distance) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // The test uses the raw value, so 849.6 gives "850 m" and 999.6 gives "1000 m". 12400
        // gives "12.4 km", with the user's first locale choosing the decimal mark.
        if (distance < 1000) {
            return String.format(locale, "%d m", Math.round(distance));
        }
        return String.format(locale, "%.1f km", distance / 1000);
    }
}
