/*
 * Tests how an account gets in: sign-up, creating the profile, login by email and by the two
 * social buttons, forgot password, and their refusals. Each test drives the screens and then
 * checks what was stored. signedIn requires the stored User_id to match the user the stored token
 * belongs to, the id SessionManager reports, and the user of a fresh server login with the same
 * credentials. Emails get a random suffix, so every run registers new accounts.
 */
package com.zennedex.entry;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.zennedex.Activity.Create_profile_activity;
import com.zennedex.Activity.LoginActivty;
import com.zennedex.Activity.Signup_activity;
import com.zennedex.Activity.WelcomeActivity;
import com.zennedex.MainActivity;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;
import com.zennedex.Until.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import static com.zennedex.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 2-7: sign up, create profile, log in by email, Facebook and Google, forgot password; and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String LOGIN = "https://api.mendly.example/api/auth/login";

    @Before
    public void setUp() {
        syncTasks();
    }

    static String email(String name) { return name + "." + UUID.randomUUID().toString().substring(0, 8) + "@example.com"; }

    /**
     * Reads user_id from the JSON that Utility.getInfo returns for a token.
     */
    static String userOf(String token) throws Exception { return new JSONObject(Utility.getInfo(token)).getString("user_id"); }

    /** The session is stored as login stores it, for the account of email. */
    static void signedIn(String email, String password, String... social) throws Exception {
        String id = prefs().getString("User_id", "");
        assertEquals(id, userOf(prefs().getString("tk_n", "")));
        assertEquals(id, new SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).getUserId());
        // A social login passes its type and an empty password; an email login passes an empty
        // type.
        assertEquals(id, userOf(post(LOGIN, "email", email, "password", password, "type", social.length > 0 ? social[0] : "", "appid", "").getString("token")));
    }

    /** The chat route reports a user's stored name and online status. */
    static JSONObject userInfo(String id) throws Exception {
        // Both users are the same id, so the user1 and user2 fields of the chat info describe that
        // one user.
        return get("https://api.messaging-host.example/conversation?user1=" + id + "&user2=" + id + "&task_id=0&offset=1")
                .getJSONObject("data").getJSONObject("list").getJSONObject("chatInfo");
    }

    @Test
    public void signUpStoresTheSessionAndOpensCreateProfile() throws Exception {
        Signup_activity a = open(Signup_activity.class, null);
        String email = email("sam");
        type(a, R.id.ed_signup_email, email);
        type(a, R.id.ed_signup_password, "pass12");
        type(a, R.id.ed_signup_confirm_password, "pass12");
        click(a, R.id.signup_button);
        assertEquals(Create_profile_activity.class.getName(), started(a));
        signedIn(email, "pass12");
    }

    @Test
    public void createProfileRefusesMissingAnswersThenWelcomesToHome() throws Exception {
        // Registers on the server, skipping the sign-up screen. The array is built in newUser's
        // layout (email, id, token) so signIn can take it.
        String email = email("ann"), token = post("http://api.jobs.example/api/auth/register", "email", email,
                "password", "pw1234").getString("token"), id = userOf(token);
        signIn(new String[]{email, id, token});
        Create_profile_activity a = open(Create_profile_activity.class, null);
        click(a, R.id.get_started_button);
        assertEquals("Please enter a first name", ((EditText) a.findViewById(R.id.create_nameeditText)).getError().toString());
        type(a, R.id.create_nameeditText, "Ann");
        type(a, R.id.create_lastname_ed, "Lee");
        click(a, R.id.get_started_button);
        // With both names filled, the next missing answer is the post or complete choice, which is
        // shown in a dialog.
        assertEquals("Please select whether you would like to post or complete jobs", dialog(false));
        click(a, R.id.comple_check);
        click(a, R.id.suburb_field1);
        standIn(a, "Use this place", "Name", "Fitzroy", "Address", "Fitzroy VIC, Australia", "Latitude", "-37.8", "Longitude", "144.97");
        assertEquals("Fitzroy VIC, Australia", text(a, R.id.suburb_field1));
        click(a, R.id.get_started_button);
        // The final dialog greets the user by first name, and the server must now hold the full
        // name.
        assertTrue(dialog(true).contains("Ann"));
        assertEquals("Ann Lee", userInfo(id).getString("user1_name"));
        WelcomeActivity w = open(WelcomeActivity.class, next(a));
        assertEquals("Welcome, Ann!", text(w, R.id.welcome_text));
        click(w, R.id.welcome_continue_button);
        assertEquals(MainActivity.class.getName(), started(w));
    }

    @Test
    public void emailLoginStoresTheSession() throws Exception {
        String[] u = newUser("Liz", "Log");
        LoginActivty a = open(LoginActivty.class, null);
        type(a, R.id.ed_signin_email, u[0]);
        type(a, R.id.ed_signin_password, "secret1");
        click(a, R.id.sign_button);
        assertEquals(MainActivity.class.getName(), started(a));
        signedIn(u[0], "secret1");
    }

    @Test
    public void loginRefusesWrongPasswordInvalidEmailAndEmptyForgotEmail() throws Exception {
        String[] u = newUser("Wes", "Wrong");
        LoginActivty a = open(LoginActivty.class, null);
        // No "@", so the screen refuses the email with a field error.
        type(a, R.id.ed_signin_email, "wes.example.com");
        type(a, R.id.ed_signin_password, "secret2");
        click(a, R.id.sign_button);
        assertEquals("Please enter valid email address.", ((EditText) a.findViewById(R.id.ed_signin_email)).getError().toString());
        type(a, R.id.ed_signin_email, u[0]);
        click(a, R.id.sign_button);
        // A valid email with the wrong password reaches the server, and its refusal is shown in a
        // dialog.
        assertEquals("The password is incorrect.", dialog(false));
        type(a, R.id.ed_signin_email, "");
        click(a, R.id.forgot_tv);
        assertTrue(dialog(false).startsWith("Please enter your email first"));
        // None of these attempts may leave a user id in the preferences.
        assertEquals("", prefs().getString("User_id", ""));
    }

    /** Jobs 5 and 6: the account typed on the stand-in reaches the server as a social login, which registers it,
     *  once: one home screen opens. */
    static void socialLogin(int button, String type, String... fields) throws Exception {
        // Built with a controller because standIn here works on the controller, not on the
        // activity.
        ActivityController<LoginActivty> c = Robolectric.buildActivity(LoginActivty.class).setup();
        idle();
        click(c.get(), button);
        standIn(c, "Continue", fields);
        int homes = 0;
        // Drains every intent the login started and counts those for the home screen; exactly one
        // must open.
        for (Intent i; (i = next(c.get())) != null; ) if (i.getComponent().getClassName().equals(MainActivity.class.getName())) homes++;
        assertEquals(1, homes);
        // fields alternates labels and values and starts with "Email", so fields[1] is the
        // address.
        signedIn(fields[1], "", type);
    }

    @Test
    public void facebookLogin() throws Exception {
        socialLogin(R.id.facebook_signin, "1", "Email", email("fay"), "First name", "Fay", "Last name", "Book");
    }

    @Test
    public void googleLogin() throws Exception {
        socialLogin(R.id.googel_signin, "2", "Email", email("gus"), "Name", "Gus Gee");
    }

    @Test
    public void sessionKeepsPasswordAndPassApart() {
        SessionManager session = new SessionManager(org.robolectric.RuntimeEnvironment.getApplication());
        session.setPassword("secret1");
        session.setPass("secret2");
        // Password and pass are separate values: setting one must not overwrite the other.
        assertEquals("secret1 secret2", session.getPassword() + " " + session.getPass());
    }

    @Test
    public void forgotPasswordMailsTheUser() throws Exception {
        String[] u = newUser("Fran", "Got");
        LoginActivty a = open(LoginActivty.class, null);
        type(a, R.id.ed_signin_email, u[0]);
        click(a, R.id.forgot_tv);
        // Confirms the forgot password dialog for the typed email. The reply must name the
        // address, and the mail must go to it, addressed to the user's first name.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(dialog(false).contains(u[0]));
        assertTrue(outbox().contains("To: " + u[0] + "\nSubject: Reset your password\nHello Fran"));
    }
}
