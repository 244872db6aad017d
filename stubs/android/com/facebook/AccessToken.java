// Stand-in for Facebook's access token: it carries the account typed on the stand-in sign-in screen
// (FacebookLoginActivity), which GraphRequest answers "me" from. The user id is derived from the email.
package com.facebook;

import java.util.UUID;

public class AccessToken {
    final String email, firstName, lastName;

    AccessToken(String email, String firstName, String lastName) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getUserId() {
        UUID u = UUID.nameUUIDFromBytes(("fb:" + email.trim().toLowerCase()).getBytes());
        return String.valueOf(u.getMostSignificantBits() & Long.MAX_VALUE);
    }
}
