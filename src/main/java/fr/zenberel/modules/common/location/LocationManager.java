/*
 * Returns the newest last-known position among the enabled system providers. It returns null when
 * neither fine nor coarse location permission is granted, or when no provider has a fix. context
 * must be set before the call; LocationManager_ assigns the application context.
 */
package fr.zenberel.modules.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

/**
 * The device's position, as far as the location permission allows.
 */
public class LocationManager {

    protected Context context;

    /**
     * The most recent position that any provider knows, or null without permission or position.
     */
    @SuppressWarnings("MissingPermission")
    public Location getLastKnownLocation() {
        // Either permission is enough; the early null happens only when both are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        android.location.LocationManager system = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers, and the fix with the largest getTime
        // wins: fixes at 1000 and 2000 give the one at 2000.
        for (String provider : system.getProviders(true)) {
            Location location = system.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
