/*
 * Stand-in for Google Maps (play-services-maps renders inside Google Play services, which no machine
 * here has): only what the modules call.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A map drawn as text: its view lists each marker's title, snippet and position, and the camera.
 */
public final class GoogleMap {

    private final TextView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private boolean myLocationEnabled;
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
        render();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Google Maps throws SecurityException without location permission; this stub checks none and
     * only adds a line of text.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        render();
        // Unlike Google Maps' Marker, this one is linked to nothing.
        return new Marker();
    }

    public void clear() {
        markers.clear();
        render();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    private void render() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append('\n')
                    .append(marker.getSnippet()).append('\n')
                    .append(format(marker.getPosition())).append("\n\n");
        }
        if (camera != null) {
            text.append("Centre ").append(format(camera.target)).append(", zoom ").append(camera.zoom);
        }
        if (myLocationEnabled) {
            text.append("\nMy location shown");
        }
        view.setText(text.toString().trim());
    }

    private static String format(LatLng latLng) {
        return String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude);
    }
}
