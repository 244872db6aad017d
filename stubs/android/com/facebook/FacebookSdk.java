// Stand-in for the Facebook SDK entry point: there is nothing to set up here, so it does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
