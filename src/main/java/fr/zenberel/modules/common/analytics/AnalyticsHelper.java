package fr.zenberel.modules.common.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: each event is written to the log.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";
    /**
     * One shared instance, made when the class loads, so getInstance never returns null.
     */
    private static final AnalyticsHelper INSTANCE = new AnalyticsHelper();

    public static AnalyticsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A non-null extra is added in parentheses, e.g. "app_loading: Foo (bar)".
     */
    public void appLoading(String appName, String extra) {
        Log.i(TAG, "app_loading: " + appName + (extra != null ? " (" + extra + ")" : ""));
    }
}
