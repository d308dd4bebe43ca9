/*
 * Immutable holder of the city hall block, with the same fields as TimeAndAccessDTO except that
 * times is a list of lines rather than one string.
 */
package fr.zenberel.modules.practicalinfos.core.model;

import java.util.List;

/**
 * The city hall's hours and access: its position, address, opening times, phone and mail.
 */
public class TimeAndAccess {

    /**
     * Plain doubles, so there is no absent position here, unlike BaseItem's nullable coordinates.
     */
    private final double gpsLat;
    private final double gpsLon;
    private final String address;
    /**
     * The list reference is stored as passed, so changes the caller makes later show through
     * getTimes.
     */
    private final List<String> times;
    private final String phone;
    private final String mail;

    public TimeAndAccess(double gpsLat, double gpsLon, String address, List<String> times, String phone, String mail) {
        this.gpsLat = gpsLat;
        this.gpsLon = gpsLon;
        this.address = address;
        this.times = times;
        this.phone = phone;
        this.mail = mail;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public double getGpsLon() {
        return gpsLon;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getTimes() {
        return times;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }
}
