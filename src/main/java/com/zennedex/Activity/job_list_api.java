/*
 * Shows the completed jobs for the worker id passed in the "Worker" intent extra. When the screen
 * is created, a background GET fetches one page of completed tasks at the current offset while a
 * blocking progress dialog is shown. The reply's data object gives nextOffset and a myjobs array.
 * Each array entry, with its nested userDetails, locationDetails and country objects, becomes a
 * Broswer_model added to myjobs, and the list is then handed to a new myjobs_adapter on the
 * RecyclerView.
 */
package com.zennedex.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import com.zennedex.Activity.Broswers.broswer_adapter.myjobs_adapter;
import com.zennedex.Activity.Model.Broswer_model;
import com.zennedex.R;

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
import org.json.JSONObject;

public class job_list_api extends AppCompatActivity
{
    RecyclerView job_listoffer1;
    myjobs_adapter adpater;
    ProgressDialog dialog;
    /**
     * Page offset used in the request path, starting at "1"; each parsed reply overwrites it with
     * nextOffset, so a later run of the task would ask for the next page.
     */
    String offset = "1";
    /**
     * Collects models across replies; entries are only ever added, never cleared.
     */
    ArrayList<Broswer_model> myjobs = new ArrayList<>();
    /**
     * Worker id from the intent; if the extra is absent it is null, and string concatenation puts
     * "null" into the path.
     */
    String Worker = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list_api);
        getSupportActionBar().setTitle("My jobs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading..");
        job_listoffer1 = (RecyclerView) findViewById(R.id.job_listoffer);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        job_listoffer1.setLayoutManager(layoutManager);
        job_listoffer1.setHasFixedSize(true);
        Worker = getIntent().getStringExtra("Worker");
        // The fetch starts as soon as the views are set up; the adapter is attached only once the
        // reply has been handled.
        new full_stort().execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private class full_stort extends AsyncTask<String, String, String>
    {
        HttpClient httpclient;
        HttpGet httpGet;
        HttpPost httppost;
        HttpResponse response;
        File file;
        ProgressDialog p;
        String data;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls)
        {

            int statuscode1;

            MultipartEntity reqEntity = new MultipartEntity();

            String contentName = System.currentTimeMillis() + ".png";

            Log.e("doinbackgroun", "start");

            try
            {
                /*Create and initiating a connection with a server*/
                httpclient = new DefaultHttpClient();

                // The path is the worker id, then the page offset, then "completed"; as a GET, no
                // body is sent.
                httpGet = new HttpGet("https://api.taskapp.example/tasks/"+Worker+"/"+offset+"/completed");

                response = httpclient.execute(httpGet);

          /*  /*---------------------------------------------Checking error status from server-------------------------------------------------------------------*/
                statuscode1 = response.getStatusLine().getStatusCode();

                // Only a 200 reply stores its body; otherwise data keeps its earlier value.
                if (statuscode1 == 200)
                {
                    Log.e("data", " 0response");

               /*     /*------------------------------------------storing the response into a String ---------------------------------------------------------------*/
                    HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
                    Log.e("jsondata", "Singup " + data.toString());
                }
                else
                {
                    Log.e("data", " 0else");
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            dialog.dismiss();
            System.out.println("responseee" + result);
            try
            {
                // Reads data, the same text that arrives as result. A missing key, a wrong type or
                // a null body throws, and the catch below only logs it; entries parsed before the
                // failure stay in myjobs.
                JSONObject list__obj = new JSONObject(data).getJSONObject("data");

                // nextOffset is stored before the array is read, so it is kept even if a later
                // entry fails.
                offset =  list__obj.getString("nextOffset");

                JSONArray list_array = list__obj.getJSONArray("myjobs");

                for (int a = 0; a < list_array.length(); a++)
                {
                    JSONObject story_objet = list_array.getJSONObject(a);
                    Broswer_model broswer_model = new Broswer_model();
                    // getInt is used for task_id, task_price and done_online, so these must be
                    // numbers or numeric strings; the other fields are read as strings.
                    broswer_model.setTaskId(story_objet.getInt("task_id"));
                    broswer_model.setTaskName(story_objet.getString("task_name"));
                    broswer_model.setTaskDescription(story_objet.getString("task_description"));
                    broswer_model.setCategoryName(story_objet.getString("category_name"));
                    broswer_model.setCityName(story_objet.getString("city_name"));
                    broswer_model.setTaskUrl(story_objet.getString("task_url"));
                    broswer_model.setTaskPrice(story_objet.getInt("task_price"));
                    broswer_model.setDoneOnline(story_objet.getInt("done_online"));
                    broswer_model.setActivityStatus(story_objet.getString("activity_status"));

                    broswer_model.setDue_date_dttails(story_objet.getString("due_date"));
                    broswer_model.setHourly_rate(story_objet.getString("hourly_rate"));
                    broswer_model.setHours(story_objet.getString("hours"));
                    broswer_model.setCategory_id(story_objet.getString("category_id"));
                    broswer_model.setOffer_id(story_objet.getString("offer_id"));
                    broswer_model.setComment_count(story_objet.getString("comment_count"));
                    broswer_model.setOffers_count(story_objet.getString("offers_count"));

                    // Nested objects supply the user id and profile image from userDetails, the
                    // coordinates and place from locationDetails, and the country name and iso2
                    // from its country object. Each must be present, or the loop stops at that
                    // entry.
                    JSONObject user_de = story_objet.getJSONObject("userDetails");
                    broswer_model.setUserId(user_de.getInt("user_id"));
                    broswer_model.setProfileImage(user_de.getString("profile_image"));

                    JSONObject locationDetails = story_objet.getJSONObject("locationDetails");
                    broswer_model.setLatitude(locationDetails.getString("latitude"));
                    broswer_model.setLongitude(locationDetails.getString("longitude"));
                    broswer_model.setCity_details(locationDetails.getString("city"));
                    broswer_model.setState_dttails(locationDetails.getString("state"));
                    broswer_model.setTimezone_dttails(locationDetails.getString("timezone"));

                    JSONObject countoy = locationDetails.getJSONObject("country");
                    broswer_model.setName_dttails(countoy.getString("name"));
                    broswer_model.setIso2_dttails(countoy.getString("iso2"));

                    myjobs.add(broswer_model);
                }
            }
            catch (Exception e)
            {
                Log.e("Exception", "" + e);
            }
            // Runs after the try whatever happened, so the list shows every model parsed up to any
            // failure, possibly none.
            adpater = new myjobs_adapter(myjobs, job_list_api.this);
            job_listoffer1.setAdapter(adpater);

        }
    }
}
