package fr.zenberel.modules.appswitch.core.model;

import java.io.Serializable;

/**
 * The app switch source's parameters: city or mountain wording, and whether favourites offer
 * notifications.
 */
public class AppSwitchConfiguration implements Serializable {

    /**
     * Serializable so that it travels in the fragment arguments. Both values are false when the
     * source omits them.
     */
    private final boolean cityMode;
    private final boolean activatedNotifications;

    public AppSwitchConfiguration(boolean cityMode, boolean activatedNotifications) {
        this.cityMode = cityMode;
        this.activatedNotifications = activatedNotifications;
    }

    public boolean isCityMode() {
        return cityMode;
    }

    public boolean isActivatedNotifications() {
        return activatedNotifications;
    }
}
