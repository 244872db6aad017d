// Stand-in for Play services' "services not available" exception, declared by PlaceAutocomplete.IntentBuilder.build.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
