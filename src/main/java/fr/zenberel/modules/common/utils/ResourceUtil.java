package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the context's theme.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * The colour that the theme gives the attribute, or 0 when it gives none.
     */
    public static int getColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A reference resolves through its resource. A literal colour has no resource id and is
        // the data itself.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
