/** Stand-in for MobileAppTracking (MAT) SDK: the type of the listener that MATSdk hands to the tracker. */
package com.mobileapptracker;

public interface MATResponse {
}
