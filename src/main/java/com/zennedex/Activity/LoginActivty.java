/*
 * Runs a login screen with three ways in: email and password, a Facebook login followed by a Graph
 * request for the profile, or Google sign-in. Each way fills the shared fields email_str,
 * pass_str, type and appid, then starts login_fb, which posts them in the background. When the
 * JSON reply's status is "200", login_fb decodes the token with Utility.getInfo, stores the token,
 * user id and email in preferences and SessionManager, and opens MainActivity. A forgot-password
 * link posts only the email through the forgot task and shows the server's message. onCreate must
 * build the Google client and the Facebook CallbackManager before onStart, onResume, signIn or
 * onActivityResult use them.
 */
package com.zennedex.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zennedex.MainActivity;
import com.zennedex.R;
import com.zennedex.Until.NetworkCheck;
import com.zennedex.Until.SessionManager;
import com.zennedex.Until.Utility;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;

import io.jsonwebtoken.SignatureException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is the connection-failure listener because enableAutoManage(this, this) in onCreate
 * needs one; failures are only logged in onConnectionFailed.
 */
public class LoginActivty extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{

    Button Sign_button,Facebook_signin;

    EditText Ed_signin_email,Signin_password;

    String Ed_signin_email_str,Signin_password_str;

    /**
     * Opened as "MyPrefs" in private mode; after a successful login, login_fb writes the keys
     * tk_n, User_id and email_str here.
     */
    SharedPreferences preferences;

    String str_email,str_fname;

    String id="";

    int fbid=0;

    TextView Forgot_tv;

    /*facebook sdk values*/

    CallbackManager callbackManager;

    /*google sdk values*/

    public static GoogleApiAvailability google_api_availability;

    /**
     * Static, so every instance shares it, and each onCreate replaces it with a new client bound
     * to that activity.
     */
    public static GoogleApiClient mGoogleApiClient;

    Button Googel_signin;

    /* Request code used to invoke sign in user interactions. */
    private static final int RC_SIGN_IN = 0;

    /* A flag indicating that a PendingIntent is in progress and prevents
     * us from starting further intents.
     */
    private boolean mIntentInProgress;

    /* Store the connection result from onConnectionFailed callbacks so that we can
     * resolve them when the user clicks sign-in.
     */
    private ConnectionResult mConnectionResult;

    /**
     * Set to true only by checkPermission, when GET_ACCOUNTS is already granted and the client is
     * not connecting.
     */
    public static boolean mSignInClicked;

    /**
     * Passed to requestPermissions in checkPermission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE=1;

    String google_email,google_name,google_image,last_lname;

    public static final int PROFILE_PIC_SIZE = 120;

    /**
     * These fields are read by the background tasks when they run, not when they are created. fcm
     * stays "" when the device is offline, there is no token yet or fetching the token throws, so device_token is then
     * sent empty.
     */
    String google_id,email_str,type="",pass_str="",appid="",fcm="";

    /**
     * Shared by the login and forgot tasks; both dismiss it in onPostExecute whether or not it was
     * shown first.
     */
    ProgressDialog progress_dialog;

    String convert_g_profile_pic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_activty);

        // The home arrow this enables is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Login");

        /*declair all values variable*/

        Facebook_signin=(Button)findViewById(R.id.facebook_signin);

        Googel_signin=(Button)findViewById(R.id.googel_signin);

        Sign_button=(Button)findViewById(R.id.sign_button);

        Ed_signin_email=(EditText)findViewById(R.id.ed_signin_email);

        Signin_password=(EditText)findViewById(R.id.ed_signin_password);

        Forgot_tv=(TextView)findViewById(R.id.forgot_tv);

        preferences=getSharedPreferences("MyPrefs", MODE_PRIVATE);

        progress_dialog = new ProgressDialog(this);

        progress_dialog.setMessage("Loading...");

        // Not cancelable, so while a request runs the user cannot close it; only the tasks'
        // onPostExecute closes it.
        progress_dialog.setCancelable(false);

         /*facebook sdk*/

        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);

        NetworkCheck nc = new NetworkCheck(this);

        // The token is fetched only when NetworkCheck reports a connection; offline, the alert
        // shown by showDialogBox finishes the activity when OK is tapped.
        if(nc.isConnectingToInternet())

        {
            try {

                fcm = FirebaseInstanceId.getInstance().getToken();
                // getToken can return null before a token exists; mapping it to "" keeps fcm a
                // non-null String for the device_token form part.
                if (fcm == null) fcm = "";


            } catch (Exception e) {

            }
        }

        else {

            Log.e("network", "no");

            fcm="";

            showDialogBox("Please check internet connection.... ");
        }


        // The address is read when the link is tapped, and the forgot task reads email_str again
        // when its background step runs.
        Forgot_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                email_str=Ed_signin_email.getText().toString();

                // An empty field only shows an explanation; no request is made until an address is
                // entered.
                if(email_str.equals(""))
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivty.this).create();
                    alertDialog.setTitle("Reset Password");
                    alertDialog.setMessage("Please enter your email first then tap forgot password . We'll send you the next steps!");
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }

                else {

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LoginActivty.this);
                    builder.setTitle("Reset password");
                    builder.setMessage("Send an email to "+Ed_signin_email.getText().toString()+" with instruction to reset your password");

                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The confirm dialog's OK is the only place the forgot request
                                    // starts; Cancel does nothing.
                                    new forgot().execute();
                                }
                            });

                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.show();
                }
            }
        });


        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(getApplicationContext());

        // Must exist before FacebookLogin registers its callback on it and before onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();

        Facebook_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               FacebookLogin();
            }
        });
/*google sdk*/


        /* Initializing google signin option */
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        /* Initializing google api client*/
        mGoogleApiClient = new GoogleApiClient.Builder(LoginActivty.this)
                .enableAutoManage(this , this)
                .addApi(Auth.GOOGLE_SIGN_IN_API , gso)
                .build();

        // The Google account picker's result comes back through onActivityResult under RC_SIGN_IN.
        Googel_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                signIn();
            }
        });

        // Checks run in order: empty email, then the format test in Utility.validate, then empty
        // password; the first failure puts an error on its field and stops.
        Sign_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                email_str=Ed_signin_email.getText().toString();

                pass_str=Signin_password.getText().toString();

                // Both tests check for the empty string, so an entry of only spaces passes here
                // and goes on to Utility.validate.
                if(!email_str.isEmpty() && !email_str.equalsIgnoreCase("")) {
                    if (!Utility.validate(email_str)) {
                        Ed_signin_email.setError("Please enter valid email address.");
                        Ed_signin_email.requestFocus();
                    }

                    else

                    {
                        if(!pass_str.isEmpty() && !pass_str.equalsIgnoreCase("")) {

                           progress_dialog.show();

                            // type and appid are not reset here, so they keep "" unless a Facebook
                            // or Google login already set them in this activity.
                            new login_fb().execute();

                        }
                        else {

                            Signin_password.setError("Please enter your password.");

                            Signin_password.requestFocus();

                        }
                    }
                }

                else {

                    Ed_signin_email.setError("Please enter your email address.");

                    Ed_signin_email.requestFocus();
                }
            }
        });
    }


    /**
     * Each tap starts the Facebook login and registers the callback on callbackManager.
     * Registering after the login call still works because the result only arrives later, through
     * onActivityResult forwarding to callbackManager.
     */
    private void FacebookLogin() {


        LoginManager.getInstance().logInWithReadPermissions(LoginActivty.this, Arrays.asList("email","user_photos","public_profile"));

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                System.out.println("successssssssssssssss");

                String[] requiredFields = new String[] { "email", "first_name", "last_name" };

                Bundle parameters = new Bundle();

                // The joined value is "email,first_name,last_name", so the Graph "me" request
                // returns only those fields plus the id.
                parameters.putString("fields", TextUtils.join(",", requiredFields));

                GraphRequest requestEmail = new GraphRequest(loginResult.getAccessToken(), "me", parameters, null, new GraphRequest.Callback() {

                    @Override
                    public void onCompleted(GraphResponse response) {

                        if (response != null) {

                            // This callback is built and then called at once with the same
                            // response, so fbResponse is the outer response and fbObj is its JSON
                            // body.
                            GraphRequest.GraphJSONObjectCallback callbackEmail = new GraphRequest.GraphJSONObjectCallback() {

                                @Override
                                public void onCompleted(JSONObject fbObj, GraphResponse fbResponse) {


                                    // On a Graph error only a log line is written; no login task
                                    // starts and the progress dialog is never shown.
                                    if (fbResponse.getError() != null) {

                                        Log.d("fbhdfghgf", "FB: cannot parse email");

                                    } else {

                                        try {

                                            String jsonresult = String.valueOf(fbObj);
                                            Log.e("fbuuhvv", " :" + jsonresult);

                                            try {

                                                // Without an email in the profile the user is logged
                                                // out of Facebook and nothing is posted.
                                                if (fbObj.has("email")) {

                                                    email_str = fbObj.getString("email");

                                                    str_fname = fbObj.getString("first_name");

                                                    last_lname = fbObj.getString("last_name");

                                                    appid = fbObj.getString("id");

                                                    // type "1" marks a Facebook login and appid holds
                                                    // the Facebook user id; pass_str keeps whatever was
                                                    // last typed in the password field.
                                                    type = "1";

                                                    System.out.println("userrrrr" + str_email);

                                                    System.out.println("ssssssss" + str_fname);

                                                    System.out.println("iddddd" + id);

                                                    String link = "https://graph.facebook.com/" + id + "/picture?type=large";

                                                  progress_dialog.show();

                                                    // The task reads email_str, type and appid when its
                                                    // background step runs, and all three are set just
                                                    // above.
                                                    new login_fb().execute();

                                                } else {

                                                    LoginManager.getInstance().logOut();
                                                }

                                            } catch (JSONException e) {


                                                e.printStackTrace();
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            };
                            callbackEmail.onCompleted(response.getJSONObject(), response);
                        }
                    }
                });
                requestEmail.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("fbhdfghgf", "FB: login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("fbhdfghgf", "FB: login error " + error.getMessage());
            }
        });

    }

    /**
     * The returned intent opens the Google account chooser; onActivityResult handles its result
     * because the request code is RC_SIGN_IN.
     */
    private void signIn() {

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Called from login_fb.onPostExecute, so the Google grant is revoked after every login
     * attempt, whichever way it was made and whether or not it succeeded.
     */
    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {

                    }
                });
    }

    /**
     * Reached from the silent sign-in in onStart and from onActivityResult. Only a successful
     * result acts: it stores the Google id in appid and the account email in email_str, sets type
     * to "2" and starts login_fb without showing the progress dialog. A failed result is only
     * logged.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        Log.d("hj", "handleSignInResult:" + result.getStatus());

        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("hj", "display name: " + acct.getDisplayName());

            String personName = acct.getDisplayName();

            appid = acct.getId();

            email_str = acct.getEmail();
            type="2";


            new login_fb().execute();

            Log.e("gh", "Name: " + personName + ", email: " + email_str
                    + ", Image: " );
        }
    }

    /**
     * Runs on every start: if Google already holds a sign-in for this app, handleSignInResult
     * posts a login without any tap.
     */
    @Override
    public void onStart() {
        super.onStart();

        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        // A cached result is available at once; otherwise the callback below delivers it later on
        // the main thread.
        if (opr.isDone()) {
            Log.d("hgj", "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // No cached sign-in yet: wait for the silent sign-in to finish.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {

                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.d("gh", "onConnectionFailed:" + connectionResult);
    }

    /**
     * Shows the progress dialog first. If GET_ACCOUNTS is granted and the client is not
     * connecting, it sets mSignInClicked; if not granted, it asks for GET_ACCOUNTS and
     * READ_CONTACTS together under PERMISSION_REQUEST_CODE.
     */
    private void checkPermission() {

        progress_dialog.show();

      int  get_acc = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);

        if (get_acc == PackageManager.PERMISSION_GRANTED) {

            if (!mGoogleApiClient.isConnecting()) {
                mSignInClicked = true;
                Log.e("resolveerror", "!mGoogleApiClient.isConnecting()");
            }
        }

            else if((get_acc != PackageManager.PERMISSION_GRANTED)){

                ActivityCompat.requestPermissions(LoginActivty.this,
                        new String[]{Manifest.permission.GET_ACCOUNTS,Manifest.permission.READ_CONTACTS},
                        PERMISSION_REQUEST_CODE);

                Log.e("resolveerror", "mGoogleApiClient.isConnecting()");

        }


    }

    /**
     * The grant branch has no body, so granting or denying leaves the screen as it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Connects the shared client whenever the screen comes to the front and it is not already
        // connected.
        if(!mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Starts the resolution held in mConnectionResult under RC_SIGN_IN, so its outcome returns
     * through onActivityResult. If the intent cannot be sent, the in-progress flag is cleared and
     * the client reconnects.
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    private void resolveSignInError() {

        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
                Log.e("resolveerror", "sign in error resolved");

            } catch (IntentSender.SendIntentException e) {

                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }

    }

    /**
     * Results with RC_SIGN_IN are parsed as Google sign-in results. Every result, that one
     * included, is also passed to callbackManager, which is how the Facebook login outcome reaches
     * the callback registered in FacebookLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {

        if (requestCode == RC_SIGN_IN) {

            Log.e("resolveerror", "onActivityResult");

                        if (requestCode == RC_SIGN_IN) {
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                    handleSignInResult(result);
                }

                 }

            callbackManager.onActivityResult(requestCode, responseCode, intent);

         }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Closes the login screen and returns to whatever screen opened it.
                finish();

                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The OK button finishes the activity, so this alert is only suited to cases that end the
     * screen, such as the offline check in onCreate.
     */
    public void showDialogBox(String msg)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivty.this).create();

        alertDialog.setTitle("Alert!");

        alertDialog.setMessage(msg);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Posts email, password, device_type, device_token, type and appid as multipart form parts. data stays null
     * when the HTTP status is not 200 or the request throws.
     */
    private class login_fb extends AsyncTask<String,String,String> {

        HttpClient httpclient;

        HttpResponse response;

        /**
         * Holds the response body; the background step returns it and onPostExecute parses this
         * field.
         */
        String data;

        HttpPost httppost;

        ProgressDialog p;

        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            MultipartEntity reqEntity = new MultipartEntity();

            String fileid = System.currentTimeMillis() + ".png";

            Log.e("doinbackgroun", "start");
            try {

                // Every part reads the activity's fields at run time, so a later change to them
                // before this runs is what gets sent.
                reqEntity.addPart("email", new StringBody(email_str));

                reqEntity.addPart("password", new StringBody(pass_str));

                // device_type is always "2" for this screen.
                reqEntity.addPart("device_type", new StringBody("2"));

                reqEntity.addPart("device_token", new StringBody(fcm));
                reqEntity.addPart("type", new StringBody(type));
                reqEntity.addPart("appid", new StringBody(appid));

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {

                // A new client is made for each request and is not reused.
                httpclient = new DefaultHttpClient();

                httppost = new HttpPost("https://api.mendly.example/api/auth/login");

                httppost.setEntity(reqEntity);

                response = httpclient.execute(httppost);

                //if everything went fine this is the action

                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    // Only a 200 reply has its body read; any other status leaves data null.
                    HttpEntity entity = response.getEntity();

                    data = EntityUtils.toString(entity);

                    Log.e("jsondata", "social_login response received");
                }

                //if everything went bad this is the action

                else {
                    Log.e("data", " 0else");
                }

            } catch (Exception e1) {
                // Any network or parsing failure is only printed, and data keeps its earlier
                // value, null for a new task.
                e1.printStackTrace();
            }

            return data;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

           progress_dialog.dismiss();

            // The Google grant is revoked before the reply is looked at, so it happens on success
            // and failure alike.
            revokeAccess();

            System.out.println("responseee" + s);

            try {

                // A null or non-JSON data makes parsing fail; the outer catch then only dismisses
                // the dialog and logs, with no message to the user.
                JSONObject jObj = new JSONObject(data);

                // This is the status field inside the JSON body, compared as the string "200",
                // separate from the HTTP status checked in the background step.
                if (jObj.getString("status").equals("200")) {

                    String token="";
                    JSONObject userinfo = null;
                    try {
                        token=jObj.getString("token");
                        // Utility.getInfo turns the token into JSON text; an empty result shows a
                        // toast and returns before anything is stored or the session is marked.
                        String decode=Utility.getInfo(token);
                        Log.e("decode",decode);
                        if(TextUtils.isEmpty(decode)){
                            Toast.makeText(LoginActivty.this, "Error fetching info. Try Again!!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The decoded JSON must have a user_id field, which is read twice below.
                        userinfo=new JSONObject(decode);
                    } catch (SignatureException e) {
                        e.printStackTrace();
                    }

                    /* Save String in shred preference */

                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("tk_n", token);
                    editor.putString("User_id", userinfo.getString("user_id"));
                    editor.putString("email_str", email_str);
                    // commit writes synchronously, so the token, user id and email are saved
                    // before MainActivity starts.
                    editor.commit();
                    SessionManager sm=new SessionManager(getApplicationContext());
                    // Marks the session as logged in and gives SessionManager the decoded user id
                    // and the login email.
                    sm.setLogin(true);
                    sm.setUserInfo(userinfo.getString("user_id"),"","",email_str,"ddvfd","sds","dfg");

                    Intent main = new Intent(LoginActivty.this, MainActivity.class);
                    startActivity(main);
                    // Finishing removes the login screen, so pressing back in MainActivity does
                    // not return here.
                    finish();

                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivty.this).create();
                    alertDialog.setTitle("Mendly");
                    // Any status other than "200" shows the server's message field; a reply
                    // without it fails here and lands in the catch.
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }

            } catch (Exception e) {
                progress_dialog.dismiss();

                Log.e("Exception", "" + e);
            }

        }
    }


    /**
     * Posts only email_str and reads the body only on HTTP 200, leaving data null otherwise, then
     * shows the server's message.
     */
    private class forgot extends AsyncTask<String,String,String> {

        HttpClient httpclient;
        HttpResponse response;
        String data;
        HttpPost httppost;
        ProgressDialog p;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {


            MultipartEntity reqEntity = new MultipartEntity();
            String fileid = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {


                reqEntity.addPart("email", new StringBody(email_str));

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {

                httpclient = new DefaultHttpClient();

                httppost = new HttpPost("https://api.mendhub.example/forgotpassword");

                httppost.setEntity(reqEntity);

                response = httpclient.execute(httppost);

                //if everything went fine this is the action

                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity entity = response.getEntity();

                    data = EntityUtils.toString(entity);

                    // Reached only on a 200 reply, where data has just been set from the body.
                    Log.e("jsondata", "social_login "+data.toString());
                }

                //if everything went bad this is the action

                else {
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


            System.out.println("responseee" + s);

            try {

                JSONObject jObj = new JSONObject(data);

                // Both branches show the server's message in the same kind of dialog, so a "401"
                // status looks the same to the user as any other.
                if (jObj.getString("status").equals("401")) {


           /* Set a message from the json data in alert dialog box*/

                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivty.this).create();
                    alertDialog.setTitle("Mendly");
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();

                }

                else{


           /* Set a message from the json data in alert dialog box*/

                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivty.this).create();


                    alertDialog.setTitle("Mendly");
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();                }
            }  catch (Exception e) {
                // A null or non-JSON reply ends here: the dialog is dismissed and the error
                // logged, with nothing shown to the user.
                progress_dialog.dismiss();

                Log.e("Exception", "" + e);
            }

        }


    }

}
