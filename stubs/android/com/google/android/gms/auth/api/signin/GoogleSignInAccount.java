// Stand-in for a Google account: the email and name typed on the stand-in account screen
// (GoogleSignInActivity); the id is derived from the email. The signed-in account is kept in the app's
// SharedPreferences "gms_signin_stub" until revokeAccess.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleSignInAccount {
    private final String email, displayName;

    public GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        UUID u = UUID.nameUUIDFromBytes(("google:" + email.trim().toLowerCase()).getBytes());
        return String.valueOf(u.getMostSignificantBits() & Long.MAX_VALUE);
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    private static SharedPreferences prefs(Context c) {
        return c.getApplicationContext().getSharedPreferences("gms_signin_stub", Context.MODE_PRIVATE);
    }

    static GoogleSignInAccount load(Context c) {
        SharedPreferences p = prefs(c);
        return p.contains("email") ? new GoogleSignInAccount(p.getString("email", ""), p.getString("name", "")) : null;
    }

    void save(Context c) {
        prefs(c).edit().putString("email", email).putString("name", displayName).commit();
    }

    static void forget(Context c) {
        prefs(c).edit().clear().commit();
    }
}
