package com.zennedex.entry;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennedex.Activity.Create_profile_activity;
import com.zennedex.Activity.LoginActivty;
import com.zennedex.Activity.Signup_activity;
import com.zennedex.Activity.WelcomeActivity;
import com.zennedex.Flow;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-7: sign up, create profile, log in by email, Facebook and Google, forgot password; and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String LOGIN = "https://api.mendly.example/api/auth/login";

    @Before
    public void setUp() {
        Flow.syncTasks();
    }

    static String email(String name) { return name + "." + UUID.randomUUID().toString().substring(0, 8) + "@example.com"; }

    static SharedPreferences prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0); }

    static String userOf(String token) throws Exception { return new JSONObject(Utility.getInfo(token)).getString("user_id"); }

    static EditText type(Activity a, int id, String text) { EditText e = a.findViewById(id); e.setText(text); return e; }

    static String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    static String dialog() { return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(); }

    /** The user fills the stand-in screen the caller opened for a result (fields by hint, then the button) and its result goes back. */
    static void standIn(Activity caller, String button, String... fields) throws Exception {
        Intent req = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity s = Robolectric.buildActivity(Class.forName(req.getComponent().getClassName()).asSubclass(Activity.class), req).setup().get();
        View root = s.findViewById(android.R.id.content);
        for (int i = 0; i < fields.length; i += 2) ((EditText) root.findViewWithTag(fields[i])).setText(fields[i + 1]);
        root.findViewWithTag(button).performClick();
        shadowOf(caller).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        Flow.idle();
    }

    static LoginActivty login() { return Robolectric.buildActivity(LoginActivty.class).setup().get(); }

    /** The chat route reports a user's stored name and online status. */
    static JSONObject userInfo(String id) throws Exception {
        return Flow.get("https://api.messaging-host.example/conversation?user1=" + id + "&user2=" + id + "&task_id=0&offset=1")
                .getJSONObject("data").getJSONObject("list").getJSONObject("chatInfo");
    }

    @Test
    public void signUpStoresTheSessionAndOpensCreateProfile() throws Exception {
        Signup_activity a = Robolectric.buildActivity(Signup_activity.class).setup().get();
        String email = email("sam");
        type(a, R.id.ed_signup_email, email);
        type(a, R.id.ed_signup_password, "pass12");
        type(a, R.id.ed_signup_confirm_password, "pass12");
        a.findViewById(R.id.signup_button).performClick();
        Flow.idle();
        assertEquals(Create_profile_activity.class.getName(), started(a));
        String id = prefs().getString("User_id", "");
        assertEquals(id, userOf(prefs().getString("tk_n", "")));
        assertEquals(id, new SessionManager(a).getUserId());
        assertEquals(id, userOf(Flow.post(LOGIN, "email", email, "password", "pass12").getString("token")));
    }

    @Test
    public void createProfileRefusesMissingAnswersThenWelcomesToHome() throws Exception {
        String email = email("ann"), token = Flow.post("http://api.jobs.example/api/auth/register", "email", email,
                "password", "pw1234").getString("token"), id = userOf(token);
        Flow.signIn(RuntimeEnvironment.getApplication(), new String[]{email, id, token});
        Create_profile_activity a = Robolectric.buildActivity(Create_profile_activity.class).setup().get();
        View go = a.findViewById(R.id.get_started_button);
        go.performClick();
        assertEquals("Please enter a first name", ((EditText) a.findViewById(R.id.create_nameeditText)).getError().toString());
        type(a, R.id.create_nameeditText, "Ann");
        type(a, R.id.create_lastname_ed, "Lee");
        go.performClick();
        assertEquals("Please select whether you would like to post or complete jobs", dialog());
        a.findViewById(R.id.comple_check).performClick();
        a.findViewById(R.id.suburb_field1).performClick();
        standIn(a, "Use this place", "Name", "Fitzroy", "Address", "Fitzroy VIC, Australia", "Latitude", "-37.8", "Longitude", "144.97");
        assertEquals("Fitzroy VIC, Australia", ((TextView) a.findViewById(R.id.suburb_field1)).getText().toString());
        go.performClick();
        Flow.idle();
        assertTrue(dialog().contains("Ann"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertEquals("Ann Lee", userInfo(id).getString("user1_name"));
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("Welcome, Ann!", ((TextView) w.findViewById(R.id.welcome_text)).getText().toString());
        w.findViewById(R.id.welcome_continue_button).performClick();
        assertEquals(MainActivity.class.getName(), started(w));
    }

    @Test
    public void emailLoginStoresTheSession() throws Exception {
        String[] u = Flow.newUser("Liz", "Log");
        LoginActivty a = login();
        type(a, R.id.ed_signin_email, u[0]);
        type(a, R.id.ed_signin_password, "secret1");
        a.findViewById(R.id.sign_button).performClick();
        Flow.idle();
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals(u[1], userOf(prefs().getString("tk_n", "")));
        assertEquals(u[1], prefs().getString("User_id", ""));
        assertEquals(u[1], new SessionManager(a).getUserId());
    }

    @Test
    public void loginRefusesWrongPasswordInvalidEmailAndEmptyForgotEmail() throws Exception {
        String[] u = Flow.newUser("Wes", "Wrong");
        LoginActivty a = login();
        EditText email = type(a, R.id.ed_signin_email, "wes.example.com");
        type(a, R.id.ed_signin_password, "secret2");
        a.findViewById(R.id.sign_button).performClick();
        assertEquals("Please enter valid email address.", email.getError().toString());
        type(a, R.id.ed_signin_email, u[0]);
        a.findViewById(R.id.sign_button).performClick();
        Flow.idle();
        assertEquals("The password is incorrect.", dialog());
        type(a, R.id.ed_signin_email, "");
        a.findViewById(R.id.forgot_tv).performClick();
        assertTrue(dialog().startsWith("Please enter your email first"));
        assertEquals("", prefs().getString("User_id", ""));
    }

    /** Jobs 5 and 6: the account typed on the stand-in reaches the server as a social login, which registers it. */
    void socialLogin(int button, String type, String... fields) throws Exception {
        LoginActivty a = login();
        a.findViewById(button).performClick();
        standIn(a, "Continue", fields);
        Flow.idle();
        assertEquals(MainActivity.class.getName(), started(a));
        String id = prefs().getString("User_id", "");
        assertEquals(id, new SessionManager(a).getUserId());
        assertEquals(id, userOf(Flow.post(LOGIN, "email", fields[1], "type", type, "appid", "").getString("token")));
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
    public void forgotPasswordMailsTheUser() throws Exception {
        String[] u = Flow.newUser("Fran", "Got");
        LoginActivty a = login();
        type(a, R.id.ed_signin_email, u[0]);
        a.findViewById(R.id.forgot_tv).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertTrue(dialog().contains(u[0]));
        String mail = new String(Files.readAllBytes(Paths.get("target/stubs/outbox.txt")));
        assertTrue(mail.contains("To: " + u[0] + "\nSubject: Reset your password\nHello Fran"));
    }
}
