package com.adcolony.sdk;

/** Stand-in for AdColony's AdColonyZone: the zone that a request named. */
public class AdColonyZone {

    final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
