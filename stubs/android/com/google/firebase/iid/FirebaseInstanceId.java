// Stand-in for Firebase's instance id: the push token is a random UUID made once per install and kept in
// the app's SharedPreferences "firebase_iid_stub".
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        // The real API takes no Context; the running application is the install the token belongs to.
        SharedPreferences p = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_iid_stub", Context.MODE_PRIVATE);
        String token = p.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            p.edit().putString("token", token).commit();
        }
        return token;
    }
}
