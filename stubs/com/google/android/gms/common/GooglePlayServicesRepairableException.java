// Stand-in for Google Play services' GooglePlayServicesRepairableException (play-services-base).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
