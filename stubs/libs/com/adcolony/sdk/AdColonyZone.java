// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyZone, written for this project (the real
// SDK is not available from the registry).
package com.adcolony.sdk;

/** An ad zone, as reported back for a request. */
public class AdColonyZone {
    AdColonyZone(String zoneId) {
    }
}
