/*
 * Collects a mobile number, asks the server to send a one-time code to it, and moves on to the
 * code entry screen once the server accepts. The button handler checks the field and starts the
 * mobile_verification task. The task shows the shared blocking dialog and issues a GET with the
 * session user id and the number off the main thread. Back on the main thread, it either shows the
 * server's message on the field or stores the number in MyPrefs and confirms with an alert.
 * Mobilenumber is written by the click handler before the task starts and is read by both phases
 * of the task.
 */
package com.zennedex.Activity.Broswers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Mobile_verification extends AppCompatActivity {


    EditText mobile_edit_text , countor_code;
    Button verdicaiotn_buton;
    String Mobilenumber;
    SharedPreferences  preferences;
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mobile verification");

        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        verdicaiotn_buton = (Button) findViewById(R.id.verdicaiotn_buton);
        countor_code = (EditText) findViewById(R.id.countor_code);

        preferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        // This progress dialog can't be cancelled and stays up for the whole request, so the user
        // can't tap the button again until onPostExecute dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        verdicaiotn_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is kept in a field rather than a local because doInBackground and
                // onPostExecute read it later; it holds the formatted text as typed.
                Mobilenumber = mobile_edit_text.getText().toString();

                // Only an empty field is rejected here, so any other text, even a single space, is
                // sent to the server as is.
                if (Mobilenumber.isEmpty()) {
                    mobile_edit_text.setError("Please enter Mobile number");
                    mobile_edit_text.requestFocus();
                }else {

                    new mobile_verification().execute();
                }

            }
        });

        // Regroups the digits as the user types, following the formatting of the device's current
        // locale.
        mobile_edit_text.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // This is the action bar up arrow enabled in onCreate; it just closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the OTP request and hands the raw response body to onPostExecute; data stays null
     * unless the server answers with HTTP 200.
     */
    private class mobile_verification extends AsyncTask<String, String, String> {

        File file;
        String data;
        HttpClient httpclient;
        HttpPost httppost;
        ProgressDialog p;
        HttpResponse response;
        HttpGet httpGet;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            MultipartEntity reqEntity = new MultipartEntity();

            String path = System.currentTimeMillis()+".png";

            Log.e("doinbackgroun","start");


            SessionManager manager = new SessionManager(Mobile_verification.this);
            String id = manager.getUserId();
            // the formatted number contains spaces and brackets, so the query values are encoded
            String url = "https://api.service.example/otp/send"+"?userId="+Uri.encode(id)+"&number="+Uri.encode(Mobilenumber);

            try{
                httpclient = new DefaultHttpClient();
                httpGet = new HttpGet(url);

                response = httpclient.execute(httpGet);
                // Only status 200 reads the body, so any other code or a thrown exception leaves
                // data null.
                if(response.getStatusLine().getStatusCode() ==200)
                {

                    Log.e("data", " 0response");
                    HttpEntity responseEntity = response.getEntity();

                    data = EntityUtils.toString(responseEntity);
                    Log.e("jsondata", "EVent "+data.toString());

                }

                else {
                    Log.e("data", " 0else");
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }


            return data;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            dialog.dismiss();
            System.out.println("responseee"+response);
            try {
                // getString returns the value as text, so a status of 201 matches whether the JSON
                // holds it as a number or as a string. A missing status or message key throws and
                // lands in the catch.
                JSONObject jsonobject = new JSONObject(response);
                if (!jsonobject.getString("status").equals("201")) {
                    mobile_edit_text.setError(jsonobject.getString("message"));
                    mobile_edit_text.requestFocus();
                    return;
                }
            } catch (Exception e) {
                // no response when the request failed
                return;
            }
            // This is reached only on status 201. The number is saved under the key spelled
            // Moile_number, so any reader must use that exact spelling. commit writes
            // synchronously, so the value is stored before the alert appears.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Moile_number",Mobilenumber);
            editor.commit();

            AlertDialog alertDialog = new AlertDialog.Builder(Mobile_verification.this).create();
            alertDialog.setCancelable(false);
            alertDialog.setMessage("OTP sent successfully ");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The OTP screen is started and this one is finished, so going back from the
                    // OTP screen does not return here.
                    Intent otp = new Intent(Mobile_verification.this,mobile_otp_screen.class);
                    startActivity(otp);
                    finish();
                }
            });
            alertDialog.show();


        }

    }

}
