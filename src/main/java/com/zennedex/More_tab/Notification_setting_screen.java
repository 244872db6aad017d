/*
 * Lists the user's notification preference categories, each with its email, push and SMS flags.
 * Every time the screen resumes it clears notifcaiotn_setting_arry and runs notifaction_status.
 * That task shows a blocking progress dialog, fetches the preferences for the session's user id,
 * and then, on the UI thread, turns each array entry into a Notifcation_modal with a display name
 * picked by position. A fresh Notifcation_setting_adapter is then attached, so coming back from
 * another screen shows the reloaded values.
 */
package com.zennedex.More_tab;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.zennedex.Activity.Model.Notifcation_modal;
import com.zennedex.Adapter.Notifcation_setting_adapter;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_setting_screen extends AppCompatActivity {
    RecyclerView recy_notification_set;
    TextView information_tv,transptation_catgory,
    recomd_tv,remender_tv,updatetask_tv,transational_tv,newsletterupdate_tv;
    /**
     * Shared by onResume, which empties it, and onPostExecute, which appends to it. It is handed
     * to the adapter as it is.
     */
    ArrayList<Notifcation_modal> notifcaiotn_setting_arry = new ArrayList<>();
    Notifcation_setting_adapter adapter;
    /**
     * It cannot be cancelled, so the user cannot dismiss it while the request runs. It is shown in
     * onPreExecute and dismissed at the start of onPostExecute, whether or not the request
     * succeeded.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification Setting");
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        recy_notification_set=(RecyclerView)findViewById(R.id.recy_notification_set);
        recy_notification_set.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new  LinearLayoutManager(getApplicationContext());
        recy_notification_set.setLayoutManager(layoutManager);

        transptation_catgory =(TextView)findViewById(R.id.transptation_catgory);

        information_tv=(TextView)findViewById(R.id.information_tv);
        recomd_tv=(TextView)findViewById(R.id.recomd_tv);
        remender_tv=(TextView)findViewById(R.id.remender_tv);
        updatetask_tv=(TextView)findViewById(R.id.updatetask_tv);
        transational_tv=(TextView)findViewById(R.id.transational_tv);
        newsletterupdate_tv=(TextView)findViewById(R.id.newsletterupdate_tv);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super. onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // reload so changes made in the toggle screen show up
        notifcaiotn_setting_arry.clear();
        // Clearing before the fetch keeps entries from the previous visit from being listed twice.
        // onResume also runs right after onCreate, so this call does the first load as well.
        new notifaction_status().execute();
    }

    private class notifaction_status extends AsyncTask<String, String, String> {
        ProgressDialog p;
        File file;
        String data;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        HttpResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            MultipartEntity reqEntity = new MultipartEntity();

            String filPath = System.currentTimeMillis() + ".png";


            Log.e("doinbackgroun", "start");

            try {
                httpclient = new DefaultHttpClient();

                SessionManager session = new SessionManager(Notification_setting_screen.this);
                String userid = session.getUserId();

                // This request has no page segment: the path ends with the user id.
                httpGet = new HttpGet("https://api.taskapp.example/preferences/notification/get"+"/" + userid);

                response = httpclient.execute(httpGet);
                // Any status other than 200, or any exception, leaves data null. onPostExecute
                // then throws before the loop and shows an empty list.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity entity = response.getEntity();

                    data = EntityUtils.toString(entity);
                    Log.e("jsondata", "Singup " + data.toString());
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
            System.out.println("responseee" + s);
            dialog.dismiss();

            try {
                if (data == null) throw new JSONException("No answer"); // the request failed
                JSONObject json = new JSONObject(data);

                // Here "data" is an array at the top level. Each entry holds a "name" and a
                // "values" object with email, push and sms flags.
                JSONArray data_array = json.getJSONArray("data");

                for (int a = 0; a < data_array.length(); a++) {
                    JSONObject setting = data_array.getJSONObject(a);

                    JSONObject values_obje = setting.getJSONObject("values");
                    Notifcation_modal notifcation_modal = new Notifcation_modal();
                    // getString on the values object yields its JSON text. That text is stored
                    // whole, alongside the three separate flags read below.
                    notifcation_modal.setNotifi_str_values(setting.getString("values"));
                    notifcation_modal.setNotifcation_default_tittel(setting.getString("name"));
                    notifcation_modal.setNotifi_str_email(values_obje.getString("email"));
                    notifcation_modal.setNotifi_str_push(values_obje.getString("push"));
                    notifcation_modal.setNotifi_str_sms(values_obje.getString("sms"));

                    // display names follow the order of the server's list
                    if (a == 0) {
                        // Names depend on position, not on the entry's "name" field. Entry 0 gets
                        // the first label and entry 6 the last, and any entry at position 7 or
                        // later is added with no display name set.
                        notifcation_modal.setNotifi_sett_name("Taskapp alerts");
                    }
                    if (a == 1) {
                        notifcation_modal.setNotifi_sett_name("Helpful information");
                    }
                    if (a == 2) {
                        notifcation_modal.setNotifi_sett_name("Task recommendation");
                    }
                    if (a == 3) {
                        notifcation_modal.setNotifi_sett_name("Task reminder");
                    }

                    if (a == 4) {
                        notifcation_modal.setNotifi_sett_name("Task updates");
                    }
                    if (a == 5) {
                        notifcation_modal.setNotifi_sett_name("Transactional");
                    }
                    if (a == 6) {
                        notifcation_modal.setNotifi_sett_name("Updates newsletters");
                    }


                    // A missing key in any entry throws and ends the loop, leaving the entries
                    // before it in the list.
                    notifcaiotn_setting_arry.add(notifcation_modal);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter is built on every load instead of updating the old one, so the list
            // always shows the array as it was just cleared and refilled.
            adapter = new Notifcation_setting_adapter(notifcaiotn_setting_arry, Notification_setting_screen.this);

            recy_notification_set.setAdapter(adapter);
        }
    }
}
