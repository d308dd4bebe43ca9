package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import fr.zenberel.modules.common.R;

/**
 * Map helpers shared by the modules.
 */
public final class MapUtils {

    public static final float DEFAULT_ZOOM_LEVEL = 15f;

    private MapUtils() {
    }

    /**
     * Hook for debug builds that place the user at a fixed position on the map; release builds,
     * like this one, keep the device's own position, so nothing is changed.
     */
    public static void fakePosition(GoogleMap map) {
    }

    /**
     * The default marker, in the hue of the theme's primary colour.
     */
    public static BitmapDescriptor getPrimaryColoredLocationIcon(Context context) {
        float[] hsv = new float[3];
        // Only the hue survives, because defaultMarker takes a hue from 0 to 360. An unresolved
        // attribute gives colour 0 and so hue 0.
        Color.colorToHSV(ResourceUtil.getColor(context, R.attr.zenberel_color_primary), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }
}
