package com.adcolony.sdk;

/** Stand-in for AdColony's AdColonyZone: the zone that a request named. */
public class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
