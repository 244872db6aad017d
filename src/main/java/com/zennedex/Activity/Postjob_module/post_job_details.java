/*
 * Collects a job's title, description and whether it is done online, plus, for an offline job, a
 * place picked through the Places autocomplete screen, then hands the job to the next step of
 * posting. onCreateView prefills the fields from SharedPreferences according to the "cleaning" and
 * "Edit" flags, and wires the character counters and the online toggles. onClick validates the
 * input and writes it back to the same preferences. It then either moves straight to
 * Due_date_fragment or runs post_id, which posts the job and moves on once the server answers with
 * status "200". onActivityResult turns the picked place into the json_value JSON that onClick
 * stores and post_id reads back for latitude and longitude. The preferences store is the channel
 * between these steps, so the writes in onClick must finish before post_id starts.
 */
package com.zennedex.Activity.Postjob_module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.R;
import com.zennedex.Until.SessionManager;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so that one onClick serves both the location field and the
 * continue button; the two online toggles use their own anonymous listeners.
 */
public class post_job_details extends Fragment implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult in openAutocompleteActivity and matched in
     * onActivityResult to recognise the place picker's result.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    TextView zero_char_title, Max_char_tittle, Zero_des, Max_des, job_location_tv, post_location_edit;
    /**
     * Latest character counts, as text, of the description and the title, rewritten by watch_des
     * and watch on every change.
     */
    String chara = "";
    String chara_title = "";
    /**
     * Online flag saved under "online": "1" by default and after tapping yes_online, "0" after
     * tapping no_online. Only when it is "0" is the location row visible, and only then is a
     * location required.
     */
    String online = "1";
    /**
     * Geocoded parts of the last picked place. They are fields rather than locals, so they outlive
     * a single pick.
     */
    String address = "";
    String city = "";
    String state = "";
    String country = "";
    String postalCode = "";
    String knownName = "";

    /**
     * Job id taken from a successful post_id response and also stored under the preferences key
     * task_id.
     */
    String task_id = "";
    /**
     * Country code and coordinate strings of the last picked place, and json_value, the JSON built
     * from them in onActivityResult; onClick saves json_value under a preferences key of the same
     * name.
     */
    String coutrry_code = "";
    String josn_lat = "";
    String json_long = "";
    String json_value = "";
    /**
     * Not written by onActivityResult, which declares locals of the same names.
     */
    double la, lon;
    List<Address> addresses;
    Geocoder geocoder;
    EditText describe_job, Job_title;
    /**
     * Snapshots of the inputs taken in onClick; post_id reads post_locationstr directly as its
     * location field instead of going through preferences.
     */
    String Job_title_str = "", describe_job_str = "", post_locationstr = "";
    Button contiue_job_bt;
    SharedPreferences preferences;
    ImageView yes_online, no_online;
    private String mParam1;
    private String mParam2;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    /**
     * Shared with post_id, which shows it in onPreExecute and dismisses it in onPostExecute, so it
     * must already exist (it is created in onCreateView) before the task runs.
     */
    ProgressDialog dialog;
    public post_job_details() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_post_job_details, container, false);
        // Sets static state on the hosting Postjob_activity: its details background and the
        // backvalue marker "details".
        Postjob_activity.details_layout.setBackgroundResource(R.drawable.background);
        Postjob_activity.backvalue = "details";

        yes_online = (ImageView) v.findViewById(R.id.yes_online);
        no_online = (ImageView) v.findViewById(R.id.no_online);
        zero_char_title = (TextView) v.findViewById(R.id.zero_char_title);
        Max_char_tittle = (TextView) v.findViewById(R.id.max_char_title);
        Zero_des = (TextView) v.findViewById(R.id.zero_desribe);
        Max_des = (TextView) v.findViewById(R.id.max_describe);
        job_location_tv = (TextView) v.findViewById(R.id.job_location_tv);
        post_location_edit = (TextView) v.findViewById(R.id.post_location_edit);
        describe_job = (EditText) v.findViewById(R.id.describe_job);
        Job_title = (EditText) v.findViewById(R.id.job_title_edtext);
        contiue_job_bt = (Button) v.findViewById(R.id.contiue_job_bt);
        // The "MyPrefs" store carries the job between steps: the prefill flags read below, the
        // values written in onClick and those read back by the tasks.
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        contiue_job_bt.setOnClickListener(this);
        // Made non-cancelable so the user cannot dismiss it while post_id is posting.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        // Three prefill modes. When "cleaning" is "yes", the title is bed_value and bath_value
        // joined by a space (e.g. "3 beds" and "2 baths" give "3 beds 2 baths") and the
        // description comes from descripatin. An "Edit" value of "yes" or "copy" loads task_name
        // and task_description. Anything else starts empty. The cleaning flag is checked first, so
        // it wins if both are set.
        if (preferences.getString("cleaning", "").equals("yes")) {
            Job_title.setText(preferences.getString("bed_value", "") + " " + preferences.getString("bath_value", ""));
            describe_job.setText(preferences.getString("descripatin", ""));
            // Counters for prefilled text are set by hand because the watchers are attached only
            // afterwards and do not fire for these setText calls. A title of 10 or more
            // characters, or a description of 25 or more, shows its count in black.
            if (Job_title.getText().toString().length() >= 10) {

                String le = String.valueOf(Job_title.getText().toString().length());
                zero_char_title.setText(le);
                zero_char_title.setTextColor(Color.BLACK);
                Max_char_tittle.setTextColor(Color.BLACK);

            }
            if (describe_job.getText().toString().length() >= 25) {

                String le = String.valueOf(describe_job.getText().toString().length());
                Zero_des.setText(le);
                Zero_des.setTextColor(Color.BLACK);
                Max_des.setTextColor(Color.BLACK);

            }
        } else if (preferences.getString("Edit", "").equalsIgnoreCase("yes") || preferences.getString("Edit", "").equalsIgnoreCase("copy")) {
            preferences.getString("task_name", "");
            Job_title.setText(preferences.getString("task_name", ""));
            describe_job.setText(preferences.getString("task_description", ""));
            if (Job_title.getText().toString().length() >= 10) {

                String le = String.valueOf(Job_title.getText().toString().length());
                zero_char_title.setText(le);
                zero_char_title.setTextColor(Color.BLACK);
                Max_char_tittle.setTextColor(Color.BLACK);

            }
            if (describe_job.getText().toString().length() >= 25) {

                String le = String.valueOf(describe_job.getText().toString().length());
                Zero_des.setText(le);
                Zero_des.setTextColor(Color.BLACK);
                Max_des.setTextColor(Color.BLACK);

            }
        } else {
            Job_title.setText("");
            describe_job.setText("");
        }


        // From here on every change to either field updates its counter through watch or
        // watch_des.
        Job_title.addTextChangedListener(watch);
        describe_job.addTextChangedListener(watch_des);
        // The location field is a TextView that opens the place picker through onClick instead of
        // taking typed text.
        post_location_edit.setOnClickListener(this);


        // The two toggles swap their images and show or hide the location row. That visibility is
        // what onClick tests to decide whether a location is required.
        yes_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                no_online.setBackgroundResource(R.drawable.no_light);
                yes_online.setBackgroundResource(R.drawable.yes);
                job_location_tv.setVisibility(View.GONE);
                post_location_edit.setVisibility(View.GONE);
                online = "1";
            }
        });
        no_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                no_online.setBackgroundResource(R.drawable.no);
                yes_online.setBackgroundResource(R.drawable.yes_light);
                job_location_tv.setVisibility(View.VISIBLE);
                post_location_edit.setVisibility(View.VISIBLE);
                online = "0";

            }
        });


        return v;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the location field and the continue button are
        // registered with this listener.
        int id = v.getId();

        switch (id) {
            case R.id.post_location_edit:
                openAutocompleteActivity();
                break;

            case R.id.contiue_job_bt:

                // Each tap re-reads the fields, so the checks always see the current text.
                Job_title_str = Job_title.getText().toString();
                describe_job_str = describe_job.getText().toString();
                post_locationstr = post_location_edit.getText().toString();

                // Checks run in order and stop at the first failure, with emptiness tested before
                // length so an empty title gets the "enter" message. The length tests reject 10 or
                // fewer title characters and 25 or fewer description characters, so a 10-character
                // title fails and an 11-character one passes.
                if (Job_title_str.equals("")) {
                    Job_title.setError("Please enter job tittle");
                    Job_title.requestFocus();
                } else if (describe_job_str.equals("")) {
                    describe_job.setError("PLease enter a description");
                    describe_job.requestFocus();
                } else if (Job_title_str.length() <= 10) {
                    Job_title.setError("Please enter job tittle more then 10 characters");
                    Job_title.requestFocus();
                } else if (describe_job_str.length() <= 25) {
                    describe_job.setError("PLease enter a description more then 25 characters");
                    describe_job.requestFocus();
                } else if (job_location_tv.getVisibility() == View.VISIBLE && post_locationstr.equals("")) {
                    post_location_edit.setError("Please enter a jon location.");
                } else {

                    // commit writes synchronously, so post_id, which reads jobtitle, description,
                    // online and json_value back from preferences, sees these values. json_value
                    // is whatever the last pick in this fragment built, or empty if there was
                    // none.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("jobtitle", Job_title_str);
                    editor.putString("description", describe_job_str);
                    editor.putString("online", online);
                    editor.putString("job_location", post_locationstr);
                    editor.putString("json_value", json_value);
                    editor.commit();
                    // An "Edit" value of "yes" skips the post, because the job already has an id:
                    // it is copied from Task_id to task_id (the key post_id's success path writes)
                    // before moving to Due_date_fragment. "copy" and a fresh job both create a new
                    // job through post_id.
                    if (preferences.getString("Edit", "").equalsIgnoreCase("yes")) {
                        SharedPreferences.Editor task_editor = preferences.edit();
                        task_editor.putString("task_id", preferences.getString("Task_id", ""));
                        task_editor.commit();
                        mFragmentManager = getActivity().getSupportFragmentManager();
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                        mFragmentTransaction.replace(R.id.main_frame, new Due_date_fragment());
                        mFragmentTransaction.commit();
                    } else if (preferences.getString("Edit", "").equalsIgnoreCase("copy")) {

                        new post_id().execute();

                    } else {
                        new post_id().execute();

                    }
                }
                break;


        }


    }


    /**
     * Live counter for the title: it shows the length after each change, red while it is 10 or
     * fewer characters (the same bound onClick rejects) and black from 11 on.
     */
    TextWatcher watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            chara_title = String.valueOf(s.length());
            zero_char_title.setText(chara_title);
            if (s.length() <= 10) {
                zero_char_title.setTextColor(Color.RED);
                Max_char_tittle.setTextColor(Color.RED);

            } else {
                zero_char_title.setTextColor(Color.BLACK);
                Max_char_tittle.setTextColor(Color.BLACK);

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Works like watch but for the description, with a bound of 25: red up to 25 characters and
     * black from 26.
     */
    TextWatcher watch_des = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            chara = String.valueOf(s.length());
            Zero_des.setText(chara);
            if (s.length() <= 25) {
                Zero_des.setTextColor(Color.RED);
                Max_des.setTextColor(Color.RED);

            } else {
                Zero_des.setTextColor(Color.BLACK);
                Max_des.setTextColor(Color.BLACK);

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Posts the job as a URL-encoded form with a bearer token. When the JSON reply has status
     * "200", it stores the new job id and moves to Due_date_fragment. doInBackground runs on a
     * worker thread, while the pre and post steps run on the UI thread.
     */
    private class post_id extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        ProgressDialog p;
        String data;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the fragment's shared dialog, which onPostExecute dismisses before its early
            // return for a missing body.
            dialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            String file_upload = String.valueOf(System.currentTimeMillis()) + ".png";
            Log.e("doinbackgroun", "start");
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            try {

                // Reads back the values onClick has just committed.
                String json_value = preferences.getString("json_value", "");
                String description = preferences.getString("description", "");
                String online = preferences.getString("online", "");
                String due_datesring = preferences.getString("due_date", "");
                String time = preferences.getString("currentDateandTime", "");
                String cat_id = preferences.getString("Catgory_id", "");
                String user_id = new SessionManager(getActivity()).getUserId();
                // Form fields in order: title, description, online flag, the location text held in
                // post_locationstr, and the category id.
                nameValuePair.add(new BasicNameValuePair("job_name", preferences.getString("jobtitle", "")));
                nameValuePair.add(new BasicNameValuePair("job_description", preferences.getString("description", "")));
                nameValuePair.add(new BasicNameValuePair("is_online_task", preferences.getString("online", "")));
                nameValuePair.add(new BasicNameValuePair("location", post_locationstr));
                nameValuePair.add(new BasicNameValuePair("category_id", preferences.getString("Catgory_id", "")));
                // Latitude and longitude come last: an empty json_value (online job, no place
                // picked) throws here and the form goes without them.
                JSONObject jsonObject = new JSONObject(json_value);
                String lat = jsonObject.getString("latitude");
                String lon = jsonObject.getString("longitude");
                nameValuePair.add(new BasicNameValuePair("latitude", lat));
                nameValuePair.add(new BasicNameValuePair("longitude", lon));

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // A failure anywhere in this block is logged and leaves data null, which onPostExecute
            // treats as no response.
            try {
                httpclient = new DefaultHttpClient();
                SharedPreferences.Editor editor1 = preferences.edit();
                httppost = new HttpPost("https://api.taskboard.example/api/job/new");
                httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httppost.setHeader("Accept", "application/json");
                // The token is read from the tk_n preference at the moment of sending.
                httppost.setHeader("Authorization", "Bearer " + preferences.getString("tk_n", ""));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                response = httpclient.execute(httppost);
                int status = response.getStatusLine().getStatusCode();
                // The body is read whatever the HTTP status, because the outcome is decided from
                // the JSON status field, not the HTTP code.
                data = EntityUtils.toString(response.getEntity());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();

            System.out.println("responseee" + s);
            // No response body, e.g. when the request failed
            if (data == null) {
                return;
            }
            // The JSON status is compared as a string. "200" stores insertedJobId under task_id
            // and replaces main_frame with Due_date_fragment. "400" shows statusText in an OK-only
            // alert, and any other value shows message. A missing key or a body that is not JSON
            // throws JSONException, which is only logged, so neither a screen change nor an alert
            // follows.
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(data);
                if (jObj.getString("status").equals("200")) {
                    task_id = jObj.getString("insertedJobId");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("task_id", task_id);
                    editor.commit();
                    mFragmentManager = getActivity().getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.main_frame, new Due_date_fragment());
                    mFragmentTransaction.commit();
                } else if (jObj.getString("status").equals("400")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("statusText"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the job as multipart parts to a sync endpoint: task id, the whole json_value string as
     * location, title, description, online flag, due date and time, the user id from
     * SessionManager, category id and task_status "2", with several other parts left empty. Unlike
     * post_id, it shows no dialog.
     */
    private class deatail_draft extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        ProgressDialog p;
        String data;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String file_upload = String.valueOf(System.currentTimeMillis()) + ".png";
            Log.e("doinbackgroun", "start");
            try {
                String json_value = preferences.getString("json_value", "");
                String description = preferences.getString("description", "");
                String online = preferences.getString("online", "");
                String due_datesring = preferences.getString("due_date", "");
                String time = preferences.getString("currentDateandTime", "");
                String cat_id = preferences.getString("Catgory_id", "");
                String taskId = preferences.getString("task_id", "");
                String user_id = new SessionManager(getActivity()).getUserId();
                reqEntity.addPart("task_id", new StringBody(preferences.getString("task_id", "")));

                // Carries the entire stored json_value JSON, not the picked address text that
                // post_id sends as location.
                reqEntity.addPart("location", new StringBody(preferences.getString("json_value", "")));

                reqEntity.addPart("task_name", new StringBody(preferences.getString("jobtitle", "")));
                reqEntity.addPart("task_description", new StringBody(preferences.getString("description", "")));
                reqEntity.addPart("done_online", new StringBody(preferences.getString("online", "")));
                reqEntity.addPart("task_price", new StringBody(""));
                reqEntity.addPart("task_end_day", new StringBody(preferences.getString("due_date", "")));
                reqEntity.addPart("task_end_time", new StringBody(preferences.getString("currentDateandTime", "")));
                reqEntity.addPart("task_urgent", new StringBody(""));
                reqEntity.addPart("user_id", new StringBody(new SessionManager(getActivity()).getUserId()));
                reqEntity.addPart("hourly_rate", new StringBody(""));
                reqEntity.addPart("hours", new StringBody(""));
                reqEntity.addPart("no_of_fixers", new StringBody(""));
                reqEntity.addPart("task_category_id", new StringBody(preferences.getString("Catgory_id", "")));
                reqEntity.addPart("abn_number", new StringBody(""));
                reqEntity.addPart("task_status", new StringBody("2"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://api.taskboard-sync.example/job/sync");
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);
                int status = response.getStatusLine().getStatusCode();
                // Only a 200 reply's body is kept. Any other status, or an exception, leaves data
                // null, and onPostExecute then returns early.
                if (status == 200) {// to store success return value
                    Log.e("data", " 0response");
                    HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
                    Log.e("jsondata", "EVent " + data.toString());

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

            System.out.println("responseee" + s);
            if (data == null) {
                return;
            }
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(data);
                // On status "201" the nested data object is read; a missing data key throws
                // JSONException, which is logged.
                if (jObj.getString("status").equals("201")) {
                    JSONObject jObjData = jObj.getJSONObject("data");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Launches the full-screen Places autocomplete with a type filter. It is started from the
     * fragment, so the pick comes back to this fragment's onActivityResult under
     * REQUEST_CODE_AUTOCOMPLETE.
     */
    private void openAutocompleteActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(1005)
                    .build();
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).setFilter(typeFilter)
                            .build(getActivity());
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

        }
    }

    /**
     * Called after the autocomplete activity has finished to return its result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check that the result was from the autocomplete widget.
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            // Other result codes from the picker, such as a cancel, leave the shown location and
            // json_value unchanged.
            if (resultCode == Activity.RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);


                Log.i("dsf", "Place Selected: " + place.getName());
                Log.i("dsf", "Place getAddress: " + place.getAddress());
                Log.i("dsf", "Place getPlaceTypes: " + place.getPlaceTypes());
                Log.i("dsf", "Place getId: " + place.getId());
                Log.i("dsf", "Place getLatLng: " + place.getLatLng());
                Log.i("dsf", "Place getAttributions: " + place.getAttributions());
                Log.i("dsf", "Place getLocale: " + place.getViewport());

                // The place's full address text, which becomes the visible location and so
                // post_locationstr on the next continue.
                String suburb = String.valueOf(place.getAddress());
                String lat_log = String.valueOf(place.getLatLng());

                // LatLng text has the form "lat/lng: (lat,lng)"
                String[] separated = lat_log.split(":");
                String prefix = separated[0];
                String coordinates = separated[1];


                // For "lat/lng: (12.5,45.25)", splitting on ":" gives " (12.5,45.25)", and
                // splitting that on "," gives " (12.5" and "45.25)". Stripping the brackets leaves
                // " 12.5" and "45.25"; parseDouble ignores the leading space and yields 12.5 and
                // 45.25.
                String[] main_locatio = separated[1].split(",");
                String first_lat = main_locatio[0];
                String secon_lon = main_locatio[1];
                String main_lat = first_lat.replace("(", "");
                String main_long = secon_lon.replace(")", "");
                double la = Double.parseDouble(main_lat);
                double lon = Double.parseDouble(main_long);
                // The parsed doubles are turned back into strings for the JSON, so 45.25 is stored
                // as "45.25".
                josn_lat = String.valueOf(la);
                json_long = String.valueOf(lon);
                try {
                    // This asks for at most one match. On IOException or no match the address,
                    // city, state, country and code fields keep whatever the previous pick set,
                    // and the JSON below is built from them.
                    addresses = geocoder.getFromLocation(la, lon, 1);
                    address = addresses.get(0).getAddressLine(0);
                    city = addresses.get(0).getLocality();
                    state = addresses.get(0).getAdminArea();
                    country = addresses.get(0).getCountryName();
                    postalCode = addresses.get(0).getPostalCode();
                    knownName = addresses.get(0).getFeatureName();
                    coutrry_code = addresses.get(0).getCountryCode();
                } catch (IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Builds a nested layout, with country as an object holding name and iso2, plus a
                // fixed timezone string. post_id reads back only latitude and longitude, while
                // deatail_draft sends the whole string as location.
                JSONObject jsonObj = new JSONObject();
                try {
                    // Geocoder fields such as locality can be null for a place; JSONObject.put
                    // with a null value leaves that key out.
                    jsonObj.put("city", city);
                    jsonObj.put("state", state);
                    JSONObject contory = new JSONObject();
                    contory.put("name", country);
                    contory.put("iso2", coutrry_code);
                    jsonObj.put("country", contory);
                    jsonObj.put("latitude", josn_lat);
                    jsonObj.put("longitude", json_long);
                    jsonObj.put("timezone", "-5");
                    // Kept only in the field for now; it reaches preferences when onClick saves
                    // json_value.
                    json_value = jsonObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Shown in the location field, from which onClick takes post_locationstr.
                post_location_edit.setText(suburb);
                CharSequence attributions = place.getAttributions();
                if (!TextUtils.isEmpty(attributions)) {
                    String.valueOf(Html.fromHtml(attributions.toString()));
                }


            }
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            // Indicates that the activity closed with an error.
            PlaceAutocomplete.getStatus(getActivity(), data);
        }
    }

}
