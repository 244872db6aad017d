/*
 * Lets the user switch email, SMS and push delivery on or off for one notification type, and saves
 * the choice on leaving. onCreate restores the three switches from a JSON string stored in the
 * "MyPrefs" preferences. The switch listeners then mirror each state into a "0"/"1" string field.
 * Leaving through back or the up arrow runs update_notification, which posts those three strings
 * for the user id and the stored notification_type, then closes the activity. The string fields
 * are the only state shared between the listeners and the background task.
 */
package com.zennedex.More_tab;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.io.UnsupportedEncodingException;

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

public class Notifcaiton_toggel extends AppCompatActivity {

    Switch email_switch,sms_swich,push_switch;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    String update_url = "https://api.taskapp.example/preferences/notification/update/{userId}/{alertType";

    /**
     * These are the values sent to the server, "1" for on and "0" for off. They start at "0" until
     * the stored flags are read.
     */
    String email_str ="0";
    String sms_str ="0";

    String push_str ="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifcaiton_toggel);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification Setting");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);


        email_switch =(Switch)findViewById(R.id.email_switch);
        sms_swich =(Switch)findViewById(R.id.sma_switch);
        push_switch =(Switch)findViewById(R.id.pushswitch);



        // Both notification_json and notification_type are read from these preferences and must
        // already be written when this screen opens, because nothing in this class writes them.
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String notification_json = preferences.getString("notification_json", "");

        // restore the stored channel flags of the selected notification type
        try {
            JSONObject channels =new JSONObject(notification_json);
            // Only the text "0", compared ignoring case, counts as off, and any other value turns
            // the switch on. A missing key throws, which leaves this flag and every later one at
            // its initial "0".
            if (channels.getString("email").equalsIgnoreCase("0")){
                email_switch.setChecked(false);
                email_str ="0";
            }else{
                email_switch.setChecked(true);
                email_str ="1";
            }
            if (channels.getString("sms").equalsIgnoreCase("0")){
                sms_swich.setChecked(false);
                sms_str ="0";
            }else{
                sms_swich.setChecked(true);
                sms_str ="1";
            }
            if (channels.getString("push").equalsIgnoreCase("0")){
                push_switch.setChecked(false);
                push_str ="0";
            }else{
                push_switch.setChecked(true);
                push_str ="1";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The listeners are attached after the restore, so the setChecked calls above do not fire
        // them. That is why the string fields are set directly in the restore.
        email_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    email_str ="1";
                }else{
                    email_str ="0";
                }
            }
        });
        sms_swich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sms_str ="1";
                }else{
                    sms_str ="0";
                }
            }
        });
        push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    push_str ="1";
                }else{
                    push_str ="0";
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Sending the up arrow through onBackPressed makes it save the settings the same way
            // the back key does.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The save starts after the default back handling, and the task's result callback also
        // calls finish on this activity.
        super.onBackPressed();

        // save the switch states when leaving the screen
        new update_notification().execute();
    }

    /**
     * Sends the current three flags as a multipart form to the update endpoint for this user and
     * notification type. The response is only parsed and logged before the screen closes.
     */
    private class update_notification extends AsyncTask<String, String, String> {
        ProgressDialog p;
        File file;
        String data;
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {

            MultipartEntity reqEntity = new MultipartEntity();

            String filPath = System.currentTimeMillis() + ".png";


            Log.e("doinbackgroun", "start");

            try {
                // The string fields are read here, on the worker thread, when the task runs. They
                // become form parts named email, push and sms.
                reqEntity.addPart("email", new StringBody(email_str));
                reqEntity.addPart("push", new StringBody(push_str));
                reqEntity.addPart("sms", new StringBody(sms_str));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                httpclient = new DefaultHttpClient();
              String notification_type =  preferences.getString("notification_type", "");

                SessionManager  session =new SessionManager(Notifcaiton_toggel.this);
                String userid =session.getUserId();

                 httppost = new HttpPost("https://api.taskapp.example/preferences/notification/update" + "/" +userid + "/" + preferences.getString("notification_type", "")  );

                httppost.setEntity(reqEntity);

                response = httpclient.execute(httppost);
                // The response body is kept only for status 200, otherwise data stays null.
                if (response.getStatusLine().getStatusCode() == 200) {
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            System.out.println("responseee" + s);
// The activity is closed whatever the response was. The parse below only logs errors, so a null or
// non-JSON body ends in the catch.
Notifcaiton_toggel.this.finish();

            try {
                JSONObject json = new JSONObject(data);
            } catch (Exception e) {
                progressDialog.dismiss();
                Log.e("Exception", "" + e);

            }
        }
    }
}
