/*
 * Jackson binding of the hours and access JSON; Jackson sets the fields by reflection, and they
 * are read only through the getters.
 */
package fr.zenberel.modules.practicalinfos.core.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON shape of the hours and access block; times is one comma-separated string.
 */
public class TimeAndAccessDTO {

    /**
     * Primitive doubles read 0 when the JSON lacks the key, so a missing position looks like 0,0
     * rather than absent.
     */
    @JsonProperty("gpsLat")
    private double gpsLat;
    @JsonProperty("gpsLon")
    private double gpsLon;
    @JsonProperty("address")
    private String address;
    @JsonProperty("times")
    private String times;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("mail")
    private String mail;

    public double getGpsLat() {
        return gpsLat;
    }

    public double getGpsLon() {
        return gpsLon;
    }

    public String getAddress() {
        return address;
    }

    public String getTimes() {
        return times;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }
}
