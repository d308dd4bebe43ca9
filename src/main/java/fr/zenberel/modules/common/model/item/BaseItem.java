package fr.zenberel.modules.common.model.item;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An item of a module's list, with a name and, when it has one, a position.
 */
public class BaseItem {

    @JsonProperty("name")
    private String name;
    @JsonProperty("latitude")
    private Double latitude;
    @JsonProperty("longitude")
    private Double longitude;

    public String getName() {
        return name;
    }

    /**
     * Null when the item has no known position.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
