/*
 * Stand-in for Google Maps (play-services-maps renders inside Google Play services, which no machine
 * here has): only what the modules call.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * The real one loads the maps renderer; this stand-in draws no tiles, so there is nothing to load.
     */
    public static void initialize(Context context) {
    }
}
