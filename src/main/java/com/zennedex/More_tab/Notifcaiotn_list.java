/*
 * Shows the signed-in user's notifications in a vertical list. onCreate sets up the RecyclerView
 * and starts notifcatin_api, which fetches one page of notifications on a background thread with a
 * GET keyed by the session's user id. onPostExecute then parses the JSON on the UI thread and
 * fills notifcaiotn_array with one Notifcation_modal per entry. It also sets the empty-state label
 * and attaches a new Notification_adapter. The list is filled once per activity creation, and
 * nothing here reloads it.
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
import android.view.View;
import android.widget.TextView;

import com.zennedex.Activity.Model.Notifcation_modal;
import com.zennedex.Adapter.Notification_adapter;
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

public class Notifcaiotn_list extends AppCompatActivity {

    RecyclerView notification_list_reivcw;
    TextView no_notification;
    Notification_adapter adapter;

    /**
     * Only ever appended to. The task runs once from onCreate, so entries are not duplicated
     * within one activity instance.
     */
    ArrayList<Notifcation_modal> notifcaiotn_array = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifcaiotn_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification");

        notification_list_reivcw = (RecyclerView)findViewById(R.id.notification_list_reivcw);
        no_notification =(TextView)findViewById(R.id.no_notification);
        // Fixed size tells the RecyclerView that its own size does not depend on the adapter
        // contents, so it can skip re-measuring when items change.
        notification_list_reivcw.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new  LinearLayoutManager(getApplicationContext());
        notification_list_reivcw.setLayoutManager(layoutManager);
        new notifcatin_api().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The result passes through the data field: doInBackground stores the body there, and
     * onPostExecute reads data rather than its parameter s, though both hold the same value.
     */
    private class notifcatin_api extends AsyncTask<String, String, String> {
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


        }

        @Override
        protected String doInBackground(String... strings) {
            MultipartEntity reqEntity = new MultipartEntity();

            String filPath = System.currentTimeMillis() + ".png";


            Log.e("doinbackgroun", "start");

            try {
                httpclient = new DefaultHttpClient();

                SessionManager session = new SessionManager(Notifcaiotn_list.this);
                String userid = session.getUserId();

                // first page of the user's notifications
                httpGet = new HttpGet("https://api.taskapp.example/notifications"+"/" + userid+"/"+"1");

                response = httpclient.execute(httpGet);
                // Any status other than 200, or any exception during the request, leaves data
                // null, which onPostExecute treats as a failed request.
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

            try {
                if (data == null) throw new JSONException("No answer"); // the request failed
                // The expected shape is an object whose "data" field is itself an object holding a
                // "data" array. A missing key at either level throws and skips the whole list.
                JSONObject json = new JSONObject(data);
                JSONObject jsonObject = json.getJSONObject("data");
             JSONArray data_array =jsonObject.getJSONArray("data");
                // The label is shown only when the server returns an empty array. On a failed
                // request this code is never reached, so the label keeps whatever visibility it
                // already had.
                if (data_array.length() ==0)
                {
                    no_notification.setVisibility(View.VISIBLE);

                }else{
                    no_notification.setVisibility(View.GONE);

                }
                for (int a = 0; a < data_array.length(); a++) {
                    // Every field is read with getString, so an entry missing any of them throws
                    // and ends the loop. Entries added before it stay in the list.
                    JSONObject notification = data_array.getJSONObject(a);
                    Notifcation_modal notifcation_modal = new Notifcation_modal();

                    notifcation_modal.setNotificationId(notification.getString("notification_id"));
                    notifcation_modal.setFrom_user_id(notification.getString("from_user_id"));
                    notifcation_modal.setNotificationText(notification.getString("notification_text"));
                    notifcation_modal.setTimestamp(notification.getString("timestamp"));
                    notifcation_modal.setSender_profile_image(notification.getString("sender_profile_image"));

                    // Type and task id come from the nested metadata object, not from the entry
                    // itself.
                    JSONObject metadata_obje = notification.getJSONObject("metadata") ;
                    notifcation_modal.setNotificationType(metadata_obje.getString("type"));
                    notifcation_modal.setTaskId(metadata_obje.getString("task_id"));

                    notifcaiotn_array.add(notifcation_modal);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This runs after the try block, so an adapter is always attached, holding an empty
            // list when parsing failed at the first step.
            adapter = new Notification_adapter(notifcaiotn_array, Notifcaiotn_list.this);

            notification_list_reivcw.setAdapter(adapter);

        }
    }
}
