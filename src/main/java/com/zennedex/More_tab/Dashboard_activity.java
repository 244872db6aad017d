/*
 * Shows a dashboard of task counts for the user in two roles, worker and poster, with a list of
 * notifications below. onCreate may switch resources to Spanish, binds the views, wires the click
 * handlers and starts one AsyncTask. That task GETs the dashboard JSON for the session user id.
 * Its onPostExecute stores the worker and poster counters in int fields, draws the worker set, and
 * fills the notification list. Each of the two role tabs later redraws the same four rows from its
 * own set of fields, so a tap before the response arrives shows zeros. Tapping any of the four
 * rows stores a "dashboard" flag and opens MainActivity.
 */
package com.zennedex.More_tab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennedex.Activity.Model.Notifcation_modal;
import com.zennedex.Adapter.Notification_adapter;
import com.zennedex.MainActivity;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Dashboard_activity extends AppCompatActivity {


       TextView as_worker_image, as_poster_layout,bid_on_text,over_due_text,awating_count,count_bid,count_complete,coount_assign,review_rating;
    ImageView complete_bar,assigned_bar,over_due_bar,awaiting_payment_bar;
    /**
     * Worker-role counters. They stay 0 until onPostExecute fills them, and they are read again
     * whenever the worker tab is tapped.
     */
    int bidon=0;
    RelativeLayout  bid_onlayout,assigned_layout,over_due_layout,awaiting_layout;
    int assigned=0;
    int overdue=0;
    int awaitingpayments=0;
    int completionrate=0;
    int completed =0;

    RecyclerView dashborad_notifcation;
    Notification_adapter adapter;
    /**
     * Poster-role counters, filled from the "poster" object of the response and shown only by the
     * poster tab handler.
     */
    int openforoffer=0;
    int assigned_poster=0;
    int overdue_poster=0;
    int awaitingpayments_poster=0;
    int compeleted_poster=0;
    int completionrate_poster=0;
    /**
     * A single review count taken from the top level of the response. Both tabs display it, so it
     * does not change when the role is switched.
     */
    int review=0;
    ProgressDialog dialog;
    RatingBar dashbord_rating;
    /**
     * Receives one entry per notification in the response. The task runs once per onCreate, so the
     * list is filled only once for each activity instance.
     */
    ArrayList<Notifcation_modal> notfication_array=new ArrayList<>();
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_activity);
        preferences = getSharedPreferences("MyPrefs",
                MODE_PRIVATE);
        // Only a stored "language" of "es" (case-insensitive) changes the locale. A missing key
        // falls back to "en", which leaves the device locale in place.
        if (preferences.getString("language", "en").equalsIgnoreCase("es")) {
            Locale myLocale = new Locale("es");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            // updateConfiguration applies the new locale to this Resources object, so string
            // lookups made after this point use Spanish resources.
            res.updateConfiguration(conf, dm);
        }

        getSupportActionBar().setTitle("Dashboard");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog=new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        dashborad_notifcation=(RecyclerView)findViewById(R.id.dashborad_notifcation);
        // The list's size does not depend on its contents, so setHasFixedSize lets RecyclerView
        // skip relayout of itself when items change.
        dashborad_notifcation.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        dashborad_notifcation.setLayoutManager(layoutManager);
        dashbord_rating=(RatingBar)findViewById(R.id.dashbord_rating);
        as_worker_image=(TextView)findViewById(R.id.as_worker_image);
        as_poster_layout=(TextView)findViewById(R.id.as_poster_layout);
        count_bid=(TextView)findViewById(R.id.count_bid);
        coount_assign=(TextView)findViewById(R.id.coount_assign);
        over_due_text=(TextView)findViewById(R.id.over_due_text);
        awating_count=(TextView)findViewById(R.id.awating_count);
        bid_on_text=(TextView)findViewById(R.id.bid_on_text);
        count_complete=(TextView)findViewById(R.id.count_complete);
        review_rating=(TextView)findViewById(R.id.review_rating);
        complete_bar=(ImageView)findViewById(R.id.complete_bar);
        assigned_bar=(ImageView)findViewById(R.id.assigned_bar);
        over_due_bar=(ImageView)findViewById(R.id.over_due_bar);
        awaiting_payment_bar=(ImageView)findViewById(R.id.awaiting_payment_bar);
        bid_onlayout=(RelativeLayout)findViewById(R.id.bid_onlayout);
        assigned_layout=(RelativeLayout)findViewById(R.id.assigned_layout);
        over_due_layout=(RelativeLayout)findViewById(R.id.over_due_layout);
        awaiting_layout=(RelativeLayout)findViewById(R.id.awaiting_layout);
        // The four row handlers are identical. commit writes "dashboard"="dash" synchronously, so
        // the value is stored before MainActivity starts, and finish removes the dashboard from
        // the back stack.
        bid_onlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("dashboard","dash");
                editor.commit();
                Intent main_ac=new Intent(Dashboard_activity.this, MainActivity.class);
                startActivity(main_ac);
                finish();
            }
        });
        // Same behaviour as the bid row: stores the flag, opens MainActivity and closes this
        // screen.
        assigned_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("dashboard","dash");
                editor.commit();
                Intent main_ac=new Intent(Dashboard_activity.this, MainActivity.class);
                startActivity(main_ac);
                finish();
            }
        });
        // Same behaviour as the bid row.
        over_due_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("dashboard","dash");
                editor.commit();
                Intent main_ac=new Intent(Dashboard_activity.this, MainActivity.class);
                startActivity(main_ac);
                finish();
            }
        });
        // Same behaviour as the bid row.
        awaiting_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("dashboard","dash");
                editor.commit();
                Intent main_ac=new Intent(Dashboard_activity.this, MainActivity.class);
                startActivity(main_ac);
                finish();
            }
        });
        // Worker tab. It swaps both tab backgrounds, relabels the first row, and shows each row's
        // bar only when its count is above zero. INVISIBLE keeps the bar's space, so the layout
        // does not shift. For example, bidon=3 shows the bar and the text "3", while bidon=0 hides
        // the bar and shows "0".
        as_worker_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                as_poster_layout.setBackgroundResource(R.mipmap.hoourly_ratelight);
                as_worker_image.setBackgroundResource(R.mipmap.total);
                bid_on_text.setText("Bid on");
                if (bidon>0){

                    complete_bar.setVisibility(View.VISIBLE);

                }else {
                    complete_bar.setVisibility(View.INVISIBLE);

                }
                if (assigned>0){

                    assigned_bar.setVisibility(View.VISIBLE);

                }else {
                    assigned_bar.setVisibility(View.INVISIBLE);

                }
                if (overdue>0){

                    over_due_bar.setVisibility(View.VISIBLE);

                }else {
                    over_due_bar.setVisibility(View.INVISIBLE);

                }
                if (awaitingpayments>0){

                    awaiting_payment_bar.setVisibility(View.VISIBLE);

                }else {
                    awaiting_payment_bar.setVisibility(View.INVISIBLE);

                }


                count_bid.setText(String.valueOf(bidon));
                coount_assign.setText(String.valueOf(assigned));
                over_due_text.setText(String.valueOf(overdue));
                awating_count.setText(String.valueOf(awaitingpayments));
                count_complete.setText(String.valueOf(completed));
                review_rating.setText(String.valueOf(review)+" review");
                // The integer completion rate is passed directly as the star rating, the same
                // value used for the first draw in onPostExecute.
                dashbord_rating.setRating(completionrate);
            }
        });
        // Poster tab. It mirrors the worker tab but reads the *_poster fields and labels the first
        // row "Open for offers"; the review count is shared with the worker view.
        as_poster_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                as_poster_layout.setBackgroundResource(R.mipmap.hoourly_rate);
                as_worker_image.setBackgroundResource(R.mipmap.total_light);
                bid_on_text.setText("Open for offers");
                if (openforoffer>0){

                    complete_bar.setVisibility(View.VISIBLE);

                }else {
                    complete_bar.setVisibility(View.INVISIBLE);

                }
                if (assigned_poster>0){

                    assigned_bar.setVisibility(View.VISIBLE);

                }else {
                    assigned_bar.setVisibility(View.INVISIBLE);

                }
                if (overdue_poster>0){

                    over_due_bar.setVisibility(View.VISIBLE);

                }else {
                    over_due_bar.setVisibility(View.INVISIBLE);

                }
                if (awaitingpayments_poster>0){

                    awaiting_payment_bar.setVisibility(View.VISIBLE);

                }else {
                    awaiting_payment_bar.setVisibility(View.INVISIBLE);

                }


                count_bid.setText(String.valueOf(openforoffer));
                coount_assign.setText(String.valueOf(assigned_poster));
                over_due_text.setText(String.valueOf(overdue_poster));
                awating_count.setText(String.valueOf(awaitingpayments_poster));
                count_complete.setText(String.valueOf(compeleted_poster));
                review_rating.setText(String.valueOf(review)+" review");
                // The poster completion rate drives the same RatingBar, replacing the worker value
                // until the worker tab is tapped again.
                dashbord_rating.setRating(completionrate_poster);

            }
        });
        // Starts the only dashboard request for this activity instance; all of the counters above
        // remain 0 until it completes.
        new dashboard_api().execute();
    }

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
     * Fetches the dashboard. The varargs are unused; the body travels through the field data, and
     * onPostExecute updates both the UI and the activity's counters.
     */
    private class dashboard_api extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpResponse response;
        HttpPost httppost;
        File file;
        String data;
        ProgressDialog p;
        HttpGet httpGet;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String fileName = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");

            // execute HTTP get request
            try {
                httpclient = new DefaultHttpClient();
                // GET request whose last path segment is the session user id.
                httpGet = new HttpGet("https://api.service.example/user/dashboard/"+new SessionManager(Dashboard_activity.this).getUserId());


                response = httpclient.execute(httpGet);
                // writing response to log
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // As in the password screen, only a 200 response stores the body; otherwise data
                // stays null and onPostExecute fails at parsing.
                if (statusCode == 200) {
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("responseee"+result);
            JSONObject jObj = null;
            try {
                // From the next line on, the local JSONObject named data shadows the String field
                // data within this try block.
                jObj = new JSONObject(data);
                JSONObject data=jObj.getJSONObject("data");
                JSONObject workerProfile=data.getJSONObject("workerProfile");

                bidon=workerProfile.getInt("bidon");
                assigned=workerProfile.getInt("assigned");
                overdue=workerProfile.getInt("overdue");
                awaitingpayments=workerProfile.getInt("awaitingpayments");
                // Worker and poster counts are read with the key "compeleted" exactly as written.
                // getInt throws if a key is absent, which skips every assignment after it.
                completed=workerProfile.getInt("compeleted");
                completionrate=workerProfile.getInt("completionrate");
                JSONObject poster=data.getJSONObject("poster");
                openforoffer=poster.getInt("openforoffer");
                assigned_poster=poster.getInt("assigned");
                overdue_poster=poster.getInt("overdue");
                awaitingpayments_poster=poster.getInt("awaitingpayments");
                compeleted_poster=poster.getInt("compeleted");
                completionrate_poster=poster.getInt("completionrate");
                review=data.getInt("reviews");
                // These checks only ever make bars visible. A zero count leaves the bar at the
                // visibility it has from the layout, unlike the tab handlers, which also set
                // INVISIBLE.
                if (bidon>0){
                    complete_bar.setVisibility(View.VISIBLE);

                }
                if (assigned>0){
                    assigned_bar.setVisibility(View.VISIBLE);

                }if (overdue>0){
                    over_due_bar.setVisibility(View.VISIBLE);

                }if (awaitingpayments>0){
                    awaiting_payment_bar.setVisibility(View.VISIBLE);

                }





                // The first draw always shows the worker set, even though the tab backgrounds are
                // not changed here.
                count_bid.setText(String.valueOf(bidon));
                coount_assign.setText(String.valueOf(assigned));
                over_due_text.setText(String.valueOf(overdue));
                awating_count.setText(String.valueOf(awaitingpayments));
                count_complete.setText(String.valueOf(completed));
                review_rating.setText(String.valueOf(review)+" review");
                dashbord_rating.setRating(completionrate);
                // Notifications are nested as data.notifications.data, an array of objects.
                JSONObject notifications=data.getJSONObject("notifications");
                JSONArray data_array=notifications.getJSONArray("data");
                // Each entry needs all six keys. A missing key throws and jumps to the catch, so
                // entries before it stay in the list and the rest are dropped.
                for (int i=0;i<data_array.length();i++){
                    JSONObject notification=data_array.getJSONObject(i);
                   Notifcation_modal notifc=new Notifcation_modal();
                   notifc.setNotifcation(notification.getString("notification_id"));
                   notifc.setFrom_user_id(notification.getString("from_user_id"));
                   notifc.setSender_profile_image(notification.getString("sender_profile_image"));
                   notifc.setNotificationText(notification.getString("notification_text"));
                   notifc.setTaskId(notification.getString("task_id"));
                    notifc.setTimestamp(notification.getString("timestamp"));
                notfication_array.add(notifc);
                }

            }catch (Exception e) {
                // also covers a missing response (data is null when the request failed)
                e.printStackTrace();
            }

            // The adapter is attached even after an exception, so a failed or partial response
            // shows an empty or shortened list rather than no list at all.
            adapter = new Notification_adapter(notfication_array, Dashboard_activity.this);
            dashborad_notifcation.setAdapter(adapter);


        }
    }
}
