package fr.zenberel.modules.common.config;

import fr.zenberel.modules.practicalinfos.BuildConfig;

/**
 * The client's settings: the API's root URL and the app this build opens.
 */
public class ClientConfig {

    /**
     * System property that points the API elsewhere, e.g. at a local server in runs and tests.
     */
    public static final String ROOT_URL_PROPERTY = "zenberel.rootUrl";

    public enum CustomerType { CITY }

    public enum DistanceUnit { METRIC }

    public enum TemperatureUnit { CELSIUS }

    public enum ResortArea { EU }

    /**
     * The root URL, ending with '/' as Retrofit needs.
     */
    public static String getRootUrl() {
        // The system property wins over the build's URL. It is read on every call, so services
        // built after it is set use it.
        String url = System.getProperty(ROOT_URL_PROPERTY, BuildConfig.ZENBEREL_ROOT_URL);
        // A root of "…/api" becomes "…/api/"; one already ending in '/' is kept as is.
        return url.endsWith("/") ? url : url + "/";
    }

    public static int getAppId() {
        return BuildConfig.APP_ID;
    }
}
