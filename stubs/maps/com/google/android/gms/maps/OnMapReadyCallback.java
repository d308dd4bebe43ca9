/*
 * Stand-in for Google Maps (play-services-maps renders inside Google Play services, which no machine
 * here has): only what the modules call.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
