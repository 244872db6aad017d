/*
 * Lets the user change their password from a form of three fields. The button handler copies the
 * fields into the activity's string fields, checks lengths and that the new password matches its
 * confirmation, then starts the inner AsyncTask. That task reads those same string fields on a
 * background thread and posts them as a multipart form to a settings endpoint keyed by the
 * session's user id. It keeps the response body only when the status is 200. onPostExecute parses
 * that body as JSON and shows its "message" in a dialog; a "status" of "201" makes OK close the
 * screen.
 */
package com.zennedex.More_tab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Change_password extends AppCompatActivity {
    EditText cureent_password;
    EditText new_password_ed;
    EditText confirm_password_ed;
    Button changepassword;

    /**
     * Written by each button click and read later by the background task, so each click must
     * assign them before the task is started.
     */
    String curent_pas_str,new_pass_sttr,confirm_passwo_str;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change password");
        cureent_password=(EditText)findViewById(R.id.cureent_password);
        new_password_ed=(EditText)findViewById(R.id.new_password_ed);
        confirm_password_ed=(EditText)findViewById(R.id.confirm_password_ed);
        changepassword=(Button)findViewById(R.id.changepassword);
        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curent_pas_str=cureent_password.getText().toString();
                new_pass_sttr=new_password_ed.getText().toString();
                confirm_passwo_str=confirm_password_ed.getText().toString();

                // Checks run in this order: confirmation length, then new-password length, then
                // equality. The first failure puts an error on that field, focuses it and stops,
                // so at most one error shows per click.
                if (!confirm_passwo_str.equalsIgnoreCase("") && confirm_passwo_str.length()>=6) {
                    if (!new_pass_sttr.equalsIgnoreCase("")&&new_pass_sttr.length()>=6) {
                        if (!confirm_passwo_str.equalsIgnoreCase("")&&confirm_passwo_str.length()>=6) {
                            // The emptiness tests use equalsIgnoreCase, but this comparison is
                            // case-sensitive. For example, "Secret1" against "secret1" passes both
                            // length checks and still shows "Password not matched".
                            if (!confirm_passwo_str.equals(new_pass_sttr)) {
                                confirm_password_ed.setError("Password not matched");
                                confirm_password_ed.requestFocus();
                            }else {
                                // A fresh task is built on every click because an AsyncTask
                                // instance can be executed only once.
                                new change_pasword().execute();
                            }
                        } else {
                            confirm_password_ed.setError("Please enter a valid password");
                            confirm_password_ed.requestFocus();
                        }
                    } else {
                        new_password_ed.setError("Please enter a valid password");
                        new_password_ed.requestFocus();
                    }
                } else {
                    confirm_password_ed.setError("Please enter a valid password");
                    confirm_password_ed.requestFocus();
                }

            }
        });

    }

    /**
     * Handles the up arrow enabled in onCreate by closing this screen; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Sends the change request. The varargs are not used; inputs come from the outer activity's
     * fields, and the raw body, or null, comes back through the field data.
     */
    private class change_pasword extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpResponse response;
        HttpPost httppost;
        File file;
        String data;
        ProgressDialog p;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String fileName = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {
                // StringBody can throw UnsupportedEncodingException. That exception is only
                // printed, and the request below is still sent with whatever parts were added
                // before it.
                reqEntity.addPart("current_password", new StringBody(curent_pas_str));
                reqEntity.addPart("password", new StringBody(new_pass_sttr));



            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // execute HTTP post request
            try {
                httpclient = new DefaultHttpClient();
                // The user id from SessionManager is appended as the last path segment of the
                // endpoint.
                httppost = new HttpPost( "https://api.service.example/settings/password/"+ new SessionManager(Change_password.this).getUserId());

                httppost.setEntity(reqEntity);


                response = httpclient.execute(httppost);
                // writing response to log
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only a 200 response stores a body. Any other status, or an exception, leaves
                // data null.
                if (statusCode == 200) {
                    Log.e("data", " 0response");
                    HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
                    Log.e("jsondata", "social_login " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("responseee"+result);
            try {
                // Parses the field data, which holds the same value as result. When it is null the
                // constructor throws, the catch below logs the error, and no dialog is shown.
                JSONObject jObj = new JSONObject(data);
                // The status is compared as text, so only the exact value "201" counts as success
                // here.
                if (jObj.getString("status").equals("201")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(Change_password.this).create();
                    alertDialog.setTitle("Fix thys");
                    alertDialog.setMessage(jObj.getString("message"));

                    alertDialog.setButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // On success, dismissing the dialog also finishes the activity
                                    // and returns to the previous screen.
                                    finish();
                                }
                            });
                    alertDialog.show();

                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(Change_password.this).create();
                    alertDialog.setTitle("Fix thys");
                    alertDialog.setMessage(jObj.getString("message"));

                    // On any other status, OK only closes the dialog, so the user stays on the
                    // form with the entered values intact.
                    alertDialog.setButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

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
