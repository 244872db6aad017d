/*
 * Lists the jobs the signed-in user still has to review. onCreate prepares the dialog and the
 * list, then starts dashboard_api, which requests the jobs on a background thread. On the main
 * thread the task turns each element of the data.data array into a Review_modal appended to
 * array_reivew, then attaches a new Review_screen_adapter. text_rev is shown when the array is
 * empty or when the response is missing or cannot be parsed.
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

import com.zennedex.Activity.Model.Review_modal;
import com.zennedex.Adapter.Review_screen_adapter;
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

/**
 * Activity show the review of job
 */
public class Review_screen extends AppCompatActivity {
    /**
     * RecylerView for the jobs to review
     */
    RecyclerView recycler_reivew;

    /**
     * Review adapter class
     */
    Review_screen_adapter adapter;

    /**
     * ArrayList for get the data from the api and pass the data to recyler
     */
    ArrayList<Review_modal> array_reivew = new ArrayList<>();

    /**
     * Textview if no result found
     */
    TextView text_rev;

    /**
     * Progress dialog
     */

    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_screen);
        dialog = new ProgressDialog(Review_screen.this);
        dialog.setMessage("Loading...");
        // The user cannot cancel the dialog; dashboard_api dismisses it when its request ends.
        dialog.setCancelable(false);

        getSupportActionBar().setTitle("Reviews");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        text_rev = findViewById(R.id.text_review);
        recycler_reivew = findViewById(R.id.recycler_reivew);

        recycler_reivew.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_reivew.setLayoutManager(layoutManager);


        // The list starts empty, so the single request made on creation appends to it without
        // clearing first.
        new dashboard_api().execute();

    }

    /**
     * Click event for action bar
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; other items fall through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the review list. The dialog is shown on the main thread, the GET request runs in
     * doInBackground, and parsing and adapter setup run back on the main thread. onPostExecute
     * reads the data field rather than result; both hold the same body.
     */
    private class dashboard_api extends AsyncTask<String, String, String> {

        HttpResponse response;
        HttpPost httppost;
        HttpGet httpGet;
        ProgressDialog p;
        HttpClient httpclient;
        String data;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            MultipartEntity reqEntity = new MultipartEntity();

            String file_name = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {
                httpclient = new DefaultHttpClient();
                // The path is jobsToReview/{user id}/1, with the user id taken from SessionManager
                // and a fixed final segment of 1.
                httpGet = new HttpGet("https://api.service.example/settings/jobsToReview/" +
                        (new SessionManager(Review_screen.this)).getUserId() + "/1");
                response = httpclient.execute(httpGet);


                // Only a 200 body is kept; any other status or exception leaves data null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity httpentity = response.getEntity();
                    data = EntityUtils.toString(httpentity);
                    Log.e("jsondata", "Singup " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("responseee" + result);
            dialog.dismiss();


            try {
                // A null body raises JSONException, so a failed request shows text_rev the same
                // way malformed JSON does.
                if (data == null) throw new JSONException("No answer"); // the request failed
                JSONObject jObj = new JSONObject(data);
                JSONObject page = jObj.getJSONObject("data");
                // The jobs sit one level down, in the data array inside the top-level data object.
                JSONArray data_array = page.getJSONArray("data");

                /**show the text if no data found*/
                if (data_array.length() == 0) {
                    text_rev.setVisibility(View.VISIBLE);
                }

                // A missing key throws and stops the loop. Jobs added before then still appear,
                // and text_rev becomes visible too.
                for (int a = 0; a < data_array.length(); a++) {
                    JSONObject task_value = data_array.getJSONObject(a);

                    Review_modal review_modal = new Review_modal();
                    review_modal.setTaskId(task_value.getString("task_id"));
                    review_modal.setTaskName(task_value.getString("task_name"));
                    review_modal.setFixerId(task_value.getString("fixer_id"));
                    review_modal.setFixerName(task_value.getString("fixer_name"));
                    // Both dates are read with getInt, so numeric strings are accepted and any
                    // other text throws.
                    review_modal.setAssignedDate(task_value.getInt("assigned_date"));
                    review_modal.setCompletedDate(task_value.getInt("completed_date"));
                    review_modal.setFixerProfileImage(task_value.getString("fixer_profile_image"));

                    array_reivew.add(review_modal);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                /**show the text if no data found*/

                text_rev.setVisibility(View.VISIBLE);
            }

            // Created after success and failure alike, so the list shows whatever was parsed, or
            // nothing.
            adapter = new Review_screen_adapter(array_reivew, Review_screen.this);
            recycler_reivew.setAdapter(adapter);

        }
    }
}
