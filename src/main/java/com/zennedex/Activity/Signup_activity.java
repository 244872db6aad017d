/*
 * Registers a new account from an email and password. onCreate tries once to fetch the push token,
 * but only when the network check passes; the button validates the form, shows the progress dialog
 * and starts signup. The task posts the form on a background thread. On success, onPostExecute
 * stores the token and user id in "MyPrefs" and SessionManager and moves on; otherwise it shows
 * the server's message and leaves the form for another try.
 */
package com.zennedex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zennedex.R;
import com.zennedex.Until.Api;
import com.zennedex.Until.NetworkCheck;
import com.zennedex.Until.SessionManager;
import com.zennedex.Until.Utility;

import io.jsonwebtoken.SignatureException;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Registers an email and password, stores the session as login does, then opens
 * Create_profile_activity.
 */
public class Signup_activity extends AppCompatActivity {

    EditText Ed_signup_email, Signup_password, Signup_confirm_password;

    Button Signup_button;

    SharedPreferences preferences;

    ProgressDialog progress_dialog;

    /**
     * fcm starts as "" so the request can always include a device_token part, even offline or when
     * no token exists.
     */
    String email_str, pass_str, fcm = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign up");
        Ed_signup_email = (EditText) findViewById(R.id.ed_signup_email);
        Signup_password = (EditText) findViewById(R.id.ed_signup_password);
        Signup_confirm_password = (EditText) findViewById(R.id.ed_signup_confirm_password);
        Signup_button = (Button) findViewById(R.id.signup_button);
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("Loading...");
        progress_dialog.setCancelable(false);
        // The token is read only here, once per creation, so a token that becomes available later
        // is not sent until the activity is recreated. Any lookup error is swallowed and fcm stays
        // "".
        if (new NetworkCheck(this).isConnectingToInternet()) {
            try {
                fcm = FirebaseInstanceId.getInstance().getToken();
                if (fcm == null) fcm = "";
            } catch (Exception e) {
            }
        }
        Signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_str = Ed_signup_email.getText().toString();
                pass_str = Signup_password.getText().toString();
                // Checks run in order, and only the first failure is flagged. Email format is
                // judged by Utility.validate. The confirmation must equal the password exactly,
                // with no trimming, so "abc" and "abc " do not match.
                if (email_str.isEmpty()) {
                    Ed_signup_email.setError("Please enter your email address.");
                    Ed_signup_email.requestFocus();
                } else if (!Utility.validate(email_str)) {
                    Ed_signup_email.setError("Please enter valid email address.");
                    Ed_signup_email.requestFocus();
                } else if (pass_str.isEmpty()) {
                    Signup_password.setError("Please enter your password.");
                    Signup_password.requestFocus();
                } else if (!pass_str.equals(Signup_confirm_password.getText().toString())) {
                    Signup_confirm_password.setError("Password and confirm password do not match.");
                    Signup_confirm_password.requestFocus();
                } else {
                    // The dialog is shown on the main thread before the task starts; onPostExecute
                    // dismisses it first thing.
                    progress_dialog.show();
                    new signup().execute();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts email, password, device_type and device_token; the answer has login's shape.
     */
    private class signup extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpResponse response;
        String data;
        HttpPost httppost;
        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            try {
                // email_str and pass_str were copied by the click listener before execute, so
                // later edits to the fields do not affect this request.
                reqEntity.addPart("email", new StringBody(email_str));
                reqEntity.addPart("password", new StringBody(pass_str));
                reqEntity.addPart("device_type", new StringBody("2"));
                reqEntity.addPart("device_token", new StringBody(fcm));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(Api.BASE_URL + Api.SIGNUP);
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);
                // Only a 200 body is kept. Otherwise data stays null, the parse in onPostExecute
                // throws into the catch, and the dialog closes with no message.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
                    Log.e("jsondata", "signup response received");
                } else {
                    Log.e("data", " 0else");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return data;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress_dialog.dismiss();
            try {
                JSONObject jObj = new JSONObject(data);
                // Success is the JSON status "200", checked separately from the HTTP code.
                if (jObj.getString("status").equals("200")) {
                    String token = "";
                    JSONObject userinfo = null;
                    try {
                        token = jObj.getString("token");
                        // Utility.getInfo must return JSON text containing user_id. An empty
                        // result shows a toast and returns before anything is stored.
                        String decode = Utility.getInfo(token);
                        if (TextUtils.isEmpty(decode)) {
                            Toast.makeText(Signup_activity.this, "Error fetching info. Try Again!!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        userinfo = new JSONObject(decode);
                    } catch (SignatureException e) {
                        e.printStackTrace();
                    }
                    // commit completes the write before SessionManager is updated and the next
                    // screen starts.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("tk_n", token);
                    editor.putString("User_id", userinfo.getString("user_id"));
                    editor.putString("email_str", email_str);
                    editor.commit();
                    SessionManager sm = new SessionManager(getApplicationContext());
                    sm.setLogin(true);
                    // Only the user id and email are real values here; the other arguments are
                    // empty or fixed strings.
                    sm.setUserInfo(userinfo.getString("user_id"), "", "", email_str, "ddvfd", "sds", "dfg");
                    Intent create_profile = new Intent(Signup_activity.this, Create_profile_activity.class);
                    startActivity(create_profile);
                    // Finishing removes sign-up from the back stack, so Back from profile creation
                    // does not return here.
                    finish();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(Signup_activity.this).create();
                    alertDialog.setTitle("Sign up");
                    alertDialog.setMessage(jObj.getString("message"));
                    // OK just closes the alert; the form keeps its input for another try.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }
        }
    }
}
