/*
 * Keeps the login flag and user profile fields in the private "city" SharedPreferences file. Each
 * setter commits synchronously through one editor made in the constructor, and each getter reads
 * back with a fallback default: false for the login flag, "0" for the token and notification
 * values, "" for the rest. Every instance reads the same file, so callers such as the skill screen
 * and the online service can create one wherever they need the user id.
 */
package com.zennedex.Until;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {

    private static String TAG = SessionManager.class.getSimpleName();
    SharedPreferences pref;

    /**
     * The editor is created once and reused by every setter. Each commit writes all changes made
     * through it since the last commit.
     */
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "city";

    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";

    private static final String USER_ID = "user_id";
    private static final String FNAME = "fname";
    private static final String LNAME = "lname";
    private static final String EMAIL = "email";
    private static final String PHONE = "phone";
    private static final String USER_IMAGE = "user_image";
    private static final String PASSWORD = "password";
    private static final String PASS = "pass";
    private static final String TOKEN = "token";
    private static final String NOTIFICATION = "notification";


    /**
     * Opens the same "city" file every time, so separate instances see each other's committed
     * values.
     */
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setLogin(boolean isLoggedIn) {

        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);

        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }


    /**
     * Writes all seven fields in a single commit, so they are stored together. The phone key is
     * not among them.
     */
    public void setUserInfo(String user_id, String fname, String lastname, String email, String user_image, String password, String pass) {
        Log.e("value", user_id);
        editor.putString(USER_ID, user_id);
        editor.putString(FNAME, fname);
        editor.putString(LNAME, lastname);
        editor.putString(EMAIL, email);
        editor.putString(USER_IMAGE, user_image);
        editor.putString(PASSWORD, password);
        editor.putString(PASS, pass);

        editor.commit();
    }
    public void setPassword(String password) {
        editor.putString(PASSWORD, password);
        editor.commit();
    }
    public String getPassword() {
        return pref.getString(PASSWORD, "");
    }
    public void setPass(String password) {
        editor.putString(PASS, password);
        editor.commit();
    }
    public String getPass() {
        return pref.getString(PASS, "");
    }

    public void setTOKEN(String token) {
        editor.putString(TOKEN, token);
        editor.commit();
    }
    public String getTOKEN() {
        // Token and notification default to "0" rather than "", so callers that test for a missing
        // value must check for "0".
        return pref.getString(TOKEN, "0");
    }
    public void setNOTIFICATION(String notification) {
        editor.putString(NOTIFICATION, notification);
        editor.commit();
    }
    public String getNOTIFICATION() {
        return pref.getString(NOTIFICATION, "0");
    }




    public String getEMAIL() {
        return pref.getString(EMAIL, "");
    }

    public String getPHONE() {
        return pref.getString(PHONE, "");
    }

    public String getFNAME() {
        return pref.getString(FNAME, "");
    }

    /**
     * The stored image path is logged on every read.
     */
    public String getUserImage() {
        String value = pref.getString(USER_IMAGE, "");
        Log.e("sessionimage", " path: " + value);
        return value;
    }


    /**
     * Returns "" when no user has been stored. Callers insert the result straight into request
     * URLs.
     */
    public String getUserId() {
        return pref.getString(USER_ID, "");
    }


    public void setUserImage(String user_image) {
        editor.putString(USER_IMAGE, user_image);
        editor.commit();
    }
    public void setLname(String user_lname) {
        editor.putString(LNAME, user_lname);
        editor.commit();
    }
    public String getLNAME() {
        return pref.getString(LNAME, "");
    }

}
