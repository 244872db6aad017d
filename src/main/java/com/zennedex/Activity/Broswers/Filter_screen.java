/*
 * Lets the user set job-search filters (status, online or in-person type, sort order, distance,
 * location and category) and saves them to the "MyPrefs" SharedPreferences file. onCreate puts the
 * saved labels back into the text views, and onClick opens a popup menu, the Places autocomplete
 * screen or a category list for each field. The update button maps each label to the value the job
 * API expects, stores both forms and closes the screen. Two background tasks share the activity's
 * fields: one reads those fields to query the browse endpoint and appends the matching jobs to a
 * list held by browers_list_fragment, and the other loads categories into a dialog.
 */
package com.zennedex.Activity.Broswers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.broswer_adapter.Catgoruy_adapter;
import com.zennedex.Activity.Model.Broswer_model;
import com.zennedex.Activity.Model.Catgory_modal;
import com.zennedex.Activity.Postjob_module.postjob_cartgory;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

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

public class Filter_screen extends AppCompatActivity implements View.OnClickListener{
   /**
    * Each of these views is both the picker's display and the only source read when the update
    * button maps the choices to request values.
    */
   TextView job_staus_tv,job_type_tv,sort_type_tv,show_jobstv,search_location_tv;
    /**
     * The request code passed to startActivityForResult for the place picker; onActivityResult
     * compares against it to recognise that result.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE =1;
    Button upddate_button,reset_button;
    String base_url="https://api.jobboard.example/job/browse";
    ListView list;
    Catgoruy_adapter adpter;
    /**
     * Static, so it can be reached without this instance; it shows the chosen category name,
     * restored from the "Catgory_name" key.
     */
    public static TextView job_categoury_select;


    /**
     * Static and replaced with a new Dialog every time categories finish loading; the cancel
     * button in onItemClick cancels whichever dialog it currently holds.
     */
    public static Dialog listDialog;

    String chara = "", chara_title = "";

    String online="1";

    List<Address> addresses;
    Geocoder geocoder;
    String address = "";
    String city = "";
    String state = "";
    String country = "";
    String postalCode = "";
    String knownName = "";


    String task_id = "";
    String coutrry_code = "";

    ProgressDialog dialog;

    /**
     * Coordinates as decimal strings, set only by onActivityResult and read into the browse URL;
     * onCreate does not restore them, so they stay empty until a place is picked on this screen.
     */
    String josn_lat = "";
    String json_long ="";
    String json_value="";
    /**
     * Of these, job_type, job_distance, job_status and sort_by receive the request values computed
     * from the labels when the update button is pressed.
     */
    String Job_title_str ="", describe_job_str = "", post_locationstr = "", location = "",job_type="",job_distance="",job_status="",sort_by="";
    SharedPreferences preferences;
    /**
     * Cleared and refilled on each category load; the adapter is given this same list instance.
     */
    ArrayList<Catgory_modal> catgory_array = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_screen);
        // Every read and write in this class uses this private "MyPrefs" file.
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Shows the up arrow; onOptionsItemSelected closes the screen when it is tapped.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Filter");
          job_staus_tv=findViewById(R.id.job_staus_tv);
        job_type_tv=findViewById(R.id.job_type_tv);
        sort_type_tv=findViewById(R.id.sort_type_tv);
        search_location_tv=findViewById(R.id.search_location_tv);
        show_jobstv=findViewById(R.id.show_jobstv);
        upddate_button=findViewById(R.id.upddate_button);
        reset_button=findViewById(R.id.reset_button);
        job_categoury_select = findViewById(R.id.job_categoury_select);


        // Every clickable field and both buttons are sent to this activity's onClick, which tells
        // them apart by view id.
        job_staus_tv.setOnClickListener(this);
        job_type_tv.setOnClickListener(this);
        sort_type_tv.setOnClickListener(this);
        show_jobstv.setOnClickListener(this);
        upddate_button.setOnClickListener(this);
        search_location_tv.setOnClickListener(this);
        reset_button.setOnClickListener(this);
        job_categoury_select.setOnClickListener(this);


        // Only the display labels are restored here, with an empty string for any missing key; the
        // encoded request values are not read back into the fields.
        job_staus_tv.setText(preferences.getString("job_status_text",""));
        job_type_tv.setText(preferences.getString("job_type_text",""));
        sort_type_tv.setText(preferences.getString("sort_type_tv_text",""));
        show_jobstv.setText(preferences.getString("job_distance_text",""));
        search_location_tv.setText(preferences.getString("locationname",""));
        job_categoury_select.setText(preferences.getString("Catgory_name",""));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.job_staus_tv:
                // The chosen menu item's title becomes the label; it is turned into a request
                // value only when the update button is pressed.
                PopupMenu pum = new PopupMenu(this, job_type_tv);
                pum.inflate(R.menu.job_status_menu);
                pum.show();
                pum.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        job_staus_tv.setText(item.getTitle());
                        return true;
                    }
                });

                break;
            case R.id.job_type_tv:
                PopupMenu pum1 = new PopupMenu(this, job_type_tv);
                pum1.inflate(R.menu.job_type_menu);
                pum1.show();

                pum1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        job_type_tv.setText(item.getTitle());
                        return true;
                    }
                });

                // Every tap starts a fresh network request, and a new list dialog opens only after
                // it succeeds.
                break; case R.id.job_categoury_select:
                new job_catgory().execute();
                break;

            case R.id.sort_type_tv:
                PopupMenu pum2 = new PopupMenu(this, job_type_tv);
                pum2.inflate(R.menu.job_sort_bymenu);
                pum2.show();

                pum2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        sort_type_tv.setText(item.getTitle());

                        return true;
                    }
                });

                break;
            // The picked place comes back through onActivityResult, which fills the location label
            // and the coordinates.
            case R.id.search_location_tv:
                openAutocompleteActivity();
                break;
            case R.id.show_jobstv:
                PopupMenu pum3 = new PopupMenu(this, job_type_tv);
                pum3.inflate(R.menu.job_distance);
                pum3.show();

                pum3.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        show_jobstv.setText(item.getTitle());

                        return true;
                    }
                });

                break;
            case R.id.upddate_button:

                // The raw labels are saved first, under keys ending in "_text", so the fields look
                // the same when the screen reopens.
                SharedPreferences.Editor   editor = preferences.edit();
                editor.putString("job_type_text", job_type_tv.getText().toString());
                editor.putString("job_distance_text", show_jobstv.getText().toString());
                editor.putString("job_status_text", job_staus_tv.getText().toString());
                editor.putString("sort_type_tv_text", sort_type_tv.getText().toString());
                editor.putString("filter", "filter");
                // commit writes synchronously, so the values are on disk before finish() runs
                // below.
                editor.commit();

               // Case-insensitive mapping: an empty label stays empty (no filter), "Online jobs"
               // becomes "1", and any other title becomes "0".
               job_type =job_type_tv.getText().toString();
                if (job_type.equalsIgnoreCase("")){
                    job_type="";
                }else if (job_type.equalsIgnoreCase("Online jobs")){
                    job_type="1";
                }else {
                    job_type="0";
                }
                // An empty label or "Everywhere" means no radius; otherwise the first
                // space-separated token is kept, so "10 km" gives "10".
                job_distance =show_jobstv.getText().toString();
                 if (job_distance.equalsIgnoreCase("") || job_distance.equalsIgnoreCase("Everywhere")){
                     job_distance="";
                 }
                 else
                 {
                 // keep only the number from a label like "10 km"
                 String[] separated = job_distance.split(" ");
                  job_distance= separated[0];
                 String second = separated[1];
                 }
try {
    job_status = job_staus_tv.getText().toString();

     // Lower-cased here, so the comparisons below match whatever capitalisation the menu uses.
     sort_by = sort_type_tv.getText().toString().toLowerCase();
}
catch (Exception e){}
                // These are separate ifs rather than else-if, but each rewritten value matches
                // none of the later checks. For example, "Price descending" becomes "price
                // descending" and then "price_desc". A label that matches none of them, such as an
                // empty one, is sent lower-cased as it is.
                if (sort_by.equalsIgnoreCase("most recent")){
                    sort_by="most_recent";
                }
                if (sort_by.equalsIgnoreCase("Distance")){
                    sort_by="distance";
                }
                if (sort_by.equalsIgnoreCase("Job status")){
                    sort_by="task_status";
                }
                if (sort_by.equalsIgnoreCase("Price ascending")){
                    sort_by="price_asc";
                }
                if (sort_by.equalsIgnoreCase("Price descending")){
                    sort_by="price_desc";
                }
                // The request values are stored under their own keys, separate from the "_text"
                // labels, so both forms persist. Location and coordinates were already saved when
                // the place was picked, and the "filter" marker is written again.
                SharedPreferences.Editor   editor11 = preferences.edit();
                editor11.putString("job_type", job_type);
                editor11.putString("job_distance", job_distance);
                editor11.putString("job_status", job_status);
                editor11.putString("sort_by", sort_by);
                editor11.putString("filter", "filter");
                editor11.commit();

                // Closes the screen and returns to the one that opened it.
                finish();

                break;

            case R.id.reset_button:
                // Reset clears the visible fields and removes the label, location, category and
                // coordinate keys. The request-value keys (job_type, job_distance, job_status,
                // sort_by) and "filter" are left in place.
                job_staus_tv.setText("");
                job_type_tv.setText("");
                sort_type_tv.setText("");
                show_jobstv.setText("");
                search_location_tv.setText("");
                job_categoury_select.setText("");
                SharedPreferences.Editor editor_remove = preferences.edit();
                editor_remove.remove("job_status_text");
                editor_remove.remove("job_type_text");
                editor_remove.remove("sort_type_tv_text");
                editor_remove.remove("job_distance_text");
                editor_remove.remove("locationname");
                editor_remove.remove("Catgory_id");
                editor_remove.remove("Catgory_name");
                editor_remove.remove("Filter_category_id");
                editor_remove.remove("josn_lat");
                editor_remove.remove("json_long");
                // apply writes in the background, which is enough here because the screen stays
                // open after a reset.
                editor_remove.apply();

                break;
        }

    }
    /**
     * Opens the fullscreen Places autocomplete screen with a type filter; the result is delivered
     * to onActivityResult under REQUEST_CODE_AUTOCOMPLETE.
     */
    private void openAutocompleteActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(1005)
                    .build();
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .setFilter(typeFilter)
                            .build(this);
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
        }
    }
    /**
     * On a successful pick, stores the place's address as the location label and pulls latitude
     * and longitude out of the text form of its LatLng.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i("dsf", "Place Selected: " + place.getName());

                Log.i("dsf", "Place getAddress: " + place.getAddress());
                Log.i("dsf", "Place getPlaceTypes: " + place.getPlaceTypes());
                Log.i("dsf", "Place getId: " + place.getId());
                Log.i("dsf", "Place getLatLng: " + place.getLatLng());
                Log.i("dsf", "Place getAttributions: " + place.getAttributions());
                Log.i("dsf", "Place getLocale: " + place.getViewport());


                // The full address text of the place is used as both the saved "locationname" and
                // the shown label.
                String suburb = String.valueOf(place.getAddress());
                String lat = String.valueOf(place.getLatLng());

                // parse latitude and longitude out of the LatLng text "lat/lng: (lat,lng)"
                String[] separated = lat.split(":");
                String total_lat_long = separated[0];
                String latilongi_value = separated[1];


                // Worked example: "lat/lng: (12.5,77.25)" split on ":" gives " (12.5,77.25)", and
                // splitting that on "," gives " (12.5" and "77.25)". Removing the brackets leaves
                // " 12.5" and "77.25", and Double.parseDouble ignores the leading space.
                String[] main_locatio = separated[1].split(",");
                String latitude = main_locatio[0];
                String longitude = main_locatio[1];

                String main_lat = latitude.replace("(", "");
                String main_long = longitude.replace(")", "");

                // Parsing and turning the number back into a string gives plain decimal text for
                // the query parameters.
                double la = Double.parseDouble(main_lat);
                double lon = Double.parseDouble(main_long);
                josn_lat =String.valueOf(la);
                json_long=String.valueOf(lon);

                SharedPreferences.Editor   editor = preferences.edit();
                editor.putString("locationname", suburb);
                editor.putString("josn_lat", josn_lat);
                editor.putString("json_long", json_long);
                // The location label and both coordinates are saved together, so they stay
                // consistent with each other; reset removes all three.
                editor.commit();

                search_location_tv.setText(suburb);


                final CharSequence attributions = place.getAttributions();
                if (!TextUtils.isEmpty(attributions)) {
                     String.valueOf(Html.fromHtml(attributions.toString()));
                }
            }
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            PlaceAutocomplete.getStatus(this, data);
        }
    }


    /**
     * URL-encodes a query value as UTF-8, with null treated as an empty string. For example, "a b"
     * becomes "a+b", while "most_recent" stays the same.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * The up arrow closes the screen just as back does; any other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                return true;

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Queries the browse endpoint with the current filter fields and adds each returned job to
     * browers_list_fragment.borowers_array, skipping jobs posted by the signed-in user.
     */
    private class full_stort extends AsyncTask<String, String, String> {
        ProgressDialog p;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        HttpResponse response;
        File file;

        String data;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread. data stays null if the status is not 200 or if any exception is
         * thrown, and that null is what onPostExecute then receives.
         */
        @Override
        protected String doInBackground(String... params) {
            MultipartEntity ent = new MultipartEntity();

            String filename = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");


            try {
                httpclient = new DefaultHttpClient();

// Every parameter is always present; an unset filter is sent empty, for example "radius=" when the
// distance is "Everywhere".
String url ="https://api.jobboard.example/job/browse?latitude=" + encodeParam(josn_lat) + "&longitude=" + encodeParam(json_long) + "&taskType=" + encodeParam(job_status) + "&radius="+encodeParam(job_distance)+"&task_method="+encodeParam(job_type)+"&sort_by="+encodeParam(sort_by);
                httpGet = new HttpGet(url);

                response = httpclient.execute(httpGet);
                int statuscode = response.getStatusLine().getStatusCode();

                // The body is read only on HTTP 200; any other status is just logged.
                if (statuscode == 200) {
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


        /**
         * Runs on the UI thread and parses the data field, which holds the same value as s. A null
         * body or a missing key throws, the exception is logged, and parsing stops. Jobs added
         * before the failure stay in the list.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("responseee"+s);
            try {
                JSONObject json_object = new JSONObject(data);
                JSONArray list_array = json_object.getJSONArray("data");
                for (int a=0; a<list_array.length();a++) {
                    JSONObject story_objet = list_array.getJSONObject(a);

                    Broswer_model broswer_model = new Broswer_model();
                    broswer_model.setTaskId(story_objet.getInt("task_id"));
                    broswer_model.setTaskName(story_objet.getString("task_name"));
                    broswer_model.setTaskDescription(story_objet.getString("task_description"));
                    broswer_model.setCategoryName(story_objet.getString("category_name"));
                    broswer_model.setCityName(story_objet.getString("city_name"));
                    broswer_model.setTaskUrl(story_objet.getString("task_url"));
                    broswer_model.setTaskPrice(story_objet.getInt("task_price"));
                    broswer_model.setDoneOnline(story_objet.getInt("done_online"));
                    broswer_model.setActivityStatus(story_objet.getString("activity_status"));
                    broswer_model.setHour_price(story_objet.getString("hourly_rate"));
                    broswer_model.setHours(story_objet.getString("hours"));
                    // Each job must contain both the userDetails and locationDetails objects; if
                    // either is missing, parsing stops at that job.
                    JSONObject user_de = story_objet.getJSONObject("userDetails");
                    broswer_model.setUserId(user_de.getInt("user_id"));
                    broswer_model.setProfileImage(user_de.getString("profile_image"));
                    JSONObject locationDetails = story_objet.getJSONObject("locationDetails");
                    broswer_model.setLatitude(locationDetails.getString("latitude"));
                    broswer_model.setLongitude(locationDetails.getString("longitude"));
                    // The poster id is turned into a string so it can be compared with the
                    // session's user id string.
                    String  user_list_id = String.valueOf(user_de.getInt("user_id"));



                    // skip jobs posted by the logged-in user
                    if (!user_list_id.equalsIgnoreCase(new SessionManager(Filter_screen.this).getUserId())) {
                        // The shared list is appended to and is not cleared here, so results from
                        // another run would be added after it.
                        browers_list_fragment.borowers_array.add(broswer_model);
                    }

                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);

            }
        }


    }






    /**
     * Fetches the category list, fills catgory_array and shows it in a dialog built around a
     * RecyclerView. The click handler below opens a confirmation alert.
     */
    private class job_catgory extends AsyncTask<String, String, String> implements AdapterView.OnItemClickListener {
        ProgressDialog p;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        HttpResponse response;
        File file;

        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same request pattern as the browse task: the body is kept only on HTTP 200, and
         * otherwise data stays null.
         */
        @Override
        protected String doInBackground(String... params) {
            MultipartEntity ent = new MultipartEntity();

            String filename = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");


            try {
                httpclient = new DefaultHttpClient();

                httpGet = new HttpGet("https://api.jobboard.example/job/categories");
                response = httpclient.execute(httpGet);
                int statuscode = response.getStatusLine().getStatusCode();

                if (statuscode == 200) {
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


        /**
         * If parsing fails, the exception is logged and no dialog appears. Because the list is
         * cleared before the loop, it may be left empty or only partly filled.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            System.out.println("responseee"+s);
            try {
                JSONObject json_object = new JSONObject(data);
                JSONArray djob_data = json_object.getJSONArray("data");
                // Clearing first stops repeated taps from listing the same categories more than
                // once.
                catgory_array.clear();
                for (int a = 0; a < djob_data.length(); a++) {
                    JSONObject category_object = djob_data.getJSONObject(a);

                    Catgory_modal catgory_modal = new Catgory_modal();
                    catgory_modal.setCategory_name(category_object.getString("category_name"));
                    catgory_modal.setTask_category_id(category_object.getString("task_category_id"));

                    catgory_array.add(catgory_modal);
                }

                // This static field on postjob_cartgory is set to "filiter" before the adapter and
                // dialog are created, so any code that reads it sees that value.
                postjob_cartgory.cathougr_id="filiter";
                // A new dialog is built for each load and stored in the static field, replacing
                // the previous one.
                listDialog = new Dialog(Filter_screen.this);
                listDialog.setTitle("Select Item");
                LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View v = li.inflate(R.layout.list_dialog, null, false);
                listDialog.setContentView(v); listDialog.setCancelable(true);

                // The list is looked up inside the dialog's inflated content, so setContentView
                // must come first.
                RecyclerView list = (RecyclerView) listDialog.findViewById(R.id.listview);
                list.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                list.setLayoutManager(layoutManager);
                // The adapter shares catgory_array and gets this activity as its context.
                adpter = new Catgoruy_adapter(catgory_array, Filter_screen.this);
                list.setAdapter(adpter);
                listDialog.show();
            } catch (Exception e) {
                Log.e("Exception", "" + e);

            }
        }

        /**
         * Builds a confirmation alert: OK only writes to the log, while cancel closes the alert
         * and also cancels the category dialog.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            AlertDialog.Builder builder = new AlertDialog.Builder(Filter_screen.this);
            builder.setMessage("Delete item " + parent).setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id1) {
                    System.out.println("OK CLICKED");
                }
            });

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id1) {
                    dialog.dismiss();
                    listDialog.cancel();



                }
            });

            AlertDialog alert = builder.create();
            alert.setTitle("Information");
            alert.show();

        }
    }
}
