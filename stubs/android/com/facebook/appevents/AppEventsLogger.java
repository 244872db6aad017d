// Stand-in for Facebook's app-events logger: events go nowhere, so activation does nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
