// Stand-in for the Facebook SDK entry point: there is nothing to set up, and the application context it
// hands out is the running application's (the real SDK initializes itself at app start).
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
