// Stand-in for Facebook's LoginManager: logInWithReadPermissions opens the stand-in sign-in screen
// (com.facebook.FacebookLoginActivity); its result comes back through CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookLoginActivity;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    private static final LoginManager INSTANCE = new LoginManager();
    /** The signed-in account's token; null after logOut. */
    public AccessToken current;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent i = new Intent(activity, FacebookLoginActivity.class);
        i.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(i, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.callback = callback;
    }

    /**
     * Only clears this stub's token field; the real LoginManager also clears the SDK's current
     * access token and profile.
     */
    public void logOut() {
        current = null;
    }
}
