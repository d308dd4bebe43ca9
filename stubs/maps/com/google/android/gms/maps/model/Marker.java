/*
 * Stand-in for Google Maps (play-services-maps renders inside Google Play services, which no machine
 * here has): only what the modules call.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on the map; its info window (title and snippet) is always written out by this stand-in.
 */
public final class Marker {

    public void showInfoWindow() {
    }
}
