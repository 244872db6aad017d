// Stand-in for the Google sign-in API (Auth.GoogleSignInApi): the sign-in intent opens the stand-in account
// screen; silentSignIn gives back the account signed in before, until revokeAccess forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    static final int SIGN_IN_REQUIRED = 4, SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleSignInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("email"),
                data.getStringExtra("name")), new Status(0));
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        GoogleSignInAccount a = GoogleSignInAccount.load(client.getContext());
        return a != null ? new OptionalPendingResult<>(new GoogleSignInResult(a, new Status(0)), true)
                : new OptionalPendingResult<>(new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED)), false);
    }

    public OptionalPendingResult<Status> revokeAccess(GoogleApiClient client) {
        // Revoking here only clears the account saved on the device and reaches no Google server,
        // and the result is already done when it is returned.
        GoogleSignInAccount.forget(client.getContext());
        return new OptionalPendingResult<>(new Status(0), true);
    }
}
