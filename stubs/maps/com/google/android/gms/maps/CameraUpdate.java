/*
 * Stand-in for Google Maps (play-services-maps renders inside Google Play services, which no machine
 * here has): only what the modules call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where the camera goes: a centre and a zoom level.
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
