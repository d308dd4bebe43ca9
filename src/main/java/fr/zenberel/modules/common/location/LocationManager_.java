package fr.zenberel.modules.common.location;

import android.content.Context;

/**
 * Bean of LocationManager: getInstance_ gives a new one bound to the context's application.
 */
public final class LocationManager_
    extends LocationManager
{
    private Context context_;

    private LocationManager_(Context context) {
        context_ = context;
        init_();
    }

    public static LocationManager_ getInstance_(Context context) {
        // A new instance on every call; callers share nothing.
        return new LocationManager_(context);
    }

    private void init_() {
        // The application context, so holding this bean doesn't keep an activity alive.
        this.context = context_.getApplicationContext();
    }
}
