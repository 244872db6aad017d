// Stand-in for Play services' "services need repair" exception, declared by PlaceAutocomplete.IntentBuilder.build.
package com.google.android.gms.common;

import android.content.Intent;

/**
 * Extends Exception directly here, not Play services' UserRecoverableException.
 */
public class GooglePlayServicesRepairableException extends Exception {
    private final int code;
    private final Intent intent;

    public GooglePlayServicesRepairableException(int code, String message, Intent intent) {
        super(message);
        this.code = code;
        this.intent = intent;
    }

    public int getConnectionStatusCode() {
        return code;
    }

    public Intent getIntent() {
        return intent;
    }
}
