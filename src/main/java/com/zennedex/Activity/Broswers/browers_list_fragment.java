/*
 * Shows a paged list of jobs in a RecyclerView, loaded from a remote job-browse endpoint by two
 * AsyncTasks: full_stort sends only the stored coordinates, and full_stort_filter also sends
 * several filter values read from SharedPreferences. Both tasks share the fields offset, loading
 * and filtered, plus the static list borowers_array that the adapter displays. Each response's
 * nextOffset becomes the page for the next request, and rows are appended unless they belong to
 * the session user. Pull-to-refresh, cancelling a search, and a "filter" marker found in onResume
 * each clear the list and reset offset to "1" before loading. The scroll listener requests the
 * next page with whichever task ran last.
 */
package com.zennedex.Activity.Broswers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.broswer_adapter.broswer_list_adapter;
import com.zennedex.Activity.Model.Broswer_model;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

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

public class browers_list_fragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView browers_recycler_view;
    broswer_list_adapter adapter;
    ProgressDialog dialog;
    /**
     * Static, so it outlives this view and is shared by every instance. The adapter gets this same
     * list reference, so a clear or add here is what it draws after notifyDataSetChanged.
     */
    public static  ArrayList<Broswer_model> borowers_array = new ArrayList<>();
    SharedPreferences preferences;
    SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Page number sent in the request path. It starts at "1" and is replaced by the server's
     * nextOffset after each parsed response. An empty string stops the scroll listener from
     * requesting more pages.
     */
    String offset = "1";
    int visibleItemCount,totalItemCount,pastVisiblesItems;
    LinearLayout search_layout;
    TextView cancel_search;
    EditText search_edittext;
    /**
     * Gate for the scroll listener. It is set false when the last row comes into view, so one page
     * request starts per scroll-to-end. Either task's onPostExecute sets it true again, even when
     * parsing then fails.
     */
    private boolean loading = true;
    /**
     * Tells the scroll listener which task fetches the next page. Each task sets it in
     * onPreExecute, so later pages keep or drop the filters of the latest load.
     */
    private boolean filtered = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.browers_list_fragment, container, false);
        browers_recycler_view=(RecyclerView)v.findViewById(R.id.browers_recycler_view);
        swipe_refresh_layout=(SwipeRefreshLayout)v.findViewById(R.id.swipe_refresh_layout);
        search_layout=(LinearLayout)v.findViewById(R.id.search_layout);
        cancel_search=(TextView)v.findViewById(R.id.cancel_search);
        search_edittext=(EditText)v.findViewById(R.id.search_edittext);
        browers_recycler_view.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        browers_recycler_view.setLayoutManager(layoutManager);
        // The same preferences file holds the location, the filter values and the "filter" marker
        // that the tasks and onResume read.
        preferences=getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // One dialog is shared by both tasks. Each task shows it in onPreExecute and dismisses it
        // in onPostExecute. It cannot be cancelled, so input is blocked until the response is
        // handled.
        dialog=new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        swipe_refresh_layout.setOnRefreshListener(this);

        adapter=new broswer_list_adapter(borowers_array,getActivity());
        browers_recycler_view.setAdapter(adapter);
        // The runnable is queued on the UI thread and runs after onCreateView returns. It
        // therefore runs after the clear at the end of this method, and the first page lands in an
        // empty list.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                new full_stort().execute();

            }
        });
        // The search button belongs to Broswer_fragment and is reached through its static field.
        // This listener only reveals the local search bar.
        Broswer_fragment.search_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_layout.setVisibility(View.VISIBLE);
            }
        });
        cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, so the adapter filter is reset to an
                // empty query before the list is rebuilt.
                search_edittext.setText("");
                search_layout.setVisibility(View.GONE);
                // Cancel always reloads unfiltered page 1, even when the previous list came from
                // the filtered task.
                borowers_array.clear();
                offset = "1";
                new full_stort().execute();
            }
        });

        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is passed on every keystroke, lower-cased with the
                // default locale, so the adapter sees the full query each time and not just the
                // change.
                String ed_search=search_edittext.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(ed_search);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        browers_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls (dy <= 0) never trigger paging.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // True once the last row is on screen. For example, with 5 rows visible,
                        // the first visible at position 15 and 20 rows in total, 5 + 15 >= 20
                        // starts a load.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            // When offset is "" no request starts and loading stays false. Paging
                            // then stays off until a refresh, cancel or filter load completes and
                            // sets it true again.
                            if (!offset.equals("")) {
                                if (filtered) new full_stort_filter().execute(); else new full_stort().execute();
                            }

                            Log.v("...", "Last Item Wow !");
                        }
                    }
                }
            }
        });
        // Runs before the posted runnable, so rows left over from an earlier view of this fragment
        // are dropped before the first load.
        borowers_array.clear();
        return v;

    }


    @Override
    public void onRefresh() {
        // Refresh always returns to unfiltered page 1, dropping any active filter for later pages.
        borowers_array.clear();
        offset = "1";
        new full_stort().execute();

    }
    @Override
    public void onResume() {
        super.onResume();
        // The marker is removed with a synchronous commit, so the filtered reload runs once per
        // time the marker is stored, not on every resume.
        if(preferences.getString("filter", "").equalsIgnoreCase("filter")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("filter");
            editor.commit();
            borowers_array.clear();
            offset = "1";
            new full_stort_filter().execute();
        }
    }

    /**
     * Fetches one page using the filter values stored in preferences. The parsing in onPostExecute
     * matches full_stort except that offer_id is not read.
     */
    private class full_stort_filter extends AsyncTask<String, String, String> {
        ProgressDialog p;
        File file;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        String data;
        HttpResponse response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            filtered = true;
        }
        @Override
        protected String doInBackground(String... params) {
            final MultipartEntity entity = new MultipartEntity();

            String flname = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {
                httpclient = new DefaultHttpClient();
// A missing key yields an empty string, so that parameter is sent with no value.
String job_categoury=preferences.getString("Filter_category_id","");
                String user_id=new SessionManager(getActivity()).getUserId();
                String task_type=preferences.getString("job_status","");
                String radius =preferences.getString("job_distance","");
                String job_type_str =preferences.getString("job_type","");
                String sort_by_str =preferences.getString("sort_by","");

                // Path segments are the session user id, then the page offset. The query carries
                // the location and filter values read from preferences just above.
                String url= "https://api.taskboard.example/job/browse/" + user_id + "/" + offset + "?latitude=" + preferences.getString("josn_lat", "") + "&longitude=" +
                        preferences.getString("json_long", "")+
                        "&taskType=" +task_type+
                        "&radius=" +radius+
                        "&task_method=" +job_type_str+
                        "&sort_by=" +sort_by_str+
                        "&job_category_id=" +job_categoury;


                httpGet=new HttpGet(url);
                response = httpclient.execute(httpGet);

                // Only a 200 response stores the body. Otherwise data keeps its initial null,
                // because each execute uses a new task instance.
                if (response.getStatusLine().getStatusCode() == 200) {

                    Log.e("data", " 0response");

                    HttpEntity entityy = response.getEntity();
                    data = EntityUtils.toString(entityy);
                    Log.e("jsondata", "Singup " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }

            } catch (Exception e) {
                // Network and I/O failures are only logged, so the task then returns null.
                e.printStackTrace();
            }
            return data;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("responseee" + s);

            // Dismissed before parsing, so the dialog closes even when the body is null or
            // malformed.
            dialog.dismiss();

            try{
                // Set before parsing so paging is re-enabled whatever the outcome. A null or
                // malformed body throws here and is caught, leaving the list and offset unchanged.
                loading = true;
                JSONObject jsono = new JSONObject(data);

                JSONObject data_obj=jsono.getJSONObject("data");
                // Offset is updated before any row is read, so a later failure inside the loop
                // still advances the page.
                offset=data_obj.getString("nextOffset");

                JSONArray list_array=data_obj.getJSONArray("browsedJobs");
                // getInt and getString throw on a missing key. Parsing then stops at that job, and
                // rows added earlier from this response stay in the list.
                for(int a=0; a<list_array.length(); a++){
                    JSONObject story_objet = list_array.getJSONObject(a);
                    final Broswer_model broswer_model = new Broswer_model();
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
                    broswer_model.setComment_count(story_objet.getString("comment_count"));
                    broswer_model.setOffers_count(story_objet.getString("offers_count"));

                    JSONObject user_de=story_objet.getJSONObject("userDetails");
                    broswer_model.setUserId(user_de.getInt("user_id"));
                    broswer_model.setProfileImage(user_de.getString("profile_image"));

                    JSONObject locationDetails=story_objet.getJSONObject("locationDetails");
                    broswer_model.setLatitude(locationDetails.getString("latitude"));
                    broswer_model.setLongitude(locationDetails.getString("longitude"));

                    final String user_list_id=String.valueOf(user_de.getInt("user_id"));
                    // The user's own jobs are skipped by comparing the row's user id, as text,
                    // with the session id.
                    if(!user_list_id.equalsIgnoreCase(new SessionManager(getActivity()).getUserId())) {
                        borowers_array.add(broswer_model);
                    }
                }}
            catch (Exception e){
                Log.e("Exception",""+e);
            }
            // Called even after a failure, so the view always matches the list as it now stands.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Fetches one page without filters, using the stored "Latitude" and "Longitude" values or the
     * fixed defaults when those keys are absent.
     */
    private class full_stort extends AsyncTask<String, String, String> {
        ProgressDialog p;
        File file;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        String data;
        HttpResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // Cleared so later pages from the scroll listener also skip the filters. The spinner
            // is set here as well, because scroll and cancel loads do not set it themselves.
            filtered = false;
            swipe_refresh_layout.setRefreshing(true);


        }
        @Override
        protected String doInBackground(String... params) {
            final MultipartEntity entity = new MultipartEntity();

            String flname = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {
                httpclient = new DefaultHttpClient();
                String lati=preferences.getString("Latitude","30.901137");
                String Longit=preferences.getString("Longitude","75.856855");
                String	url= "https://api.taskboard.example/job/browse/" + offset  + "?latitude=" + lati + "&longitude=" + Longit ;

                // Path segments are the session user id, then the page offset, followed by the two
                // coordinates as query parameters.
                httpGet=new HttpGet("https://api.taskboard.example/job/browse/"+ new SessionManager(getActivity()).getUserId() +"/"+offset+"?latitude=" + lati + "&longitude=" + Longit);

                response = httpclient.execute(httpGet);

                if (response.getStatusLine().getStatusCode() == 200) {

                    Log.e("data", " 0response");

                    HttpEntity entityy = response.getEntity();
                    data = EntityUtils.toString(entityy);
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
            // Stops the pull-to-refresh spinner, which onPreExecute started, before parsing, so it
            // stops even if parsing throws.
            swipe_refresh_layout.setRefreshing(false);
            try{
                loading = true;
                JSONObject jsono = new JSONObject(data);

                JSONObject data_obj=jsono.getJSONObject("data");

                offset=data_obj.getString("nextOffset");

                JSONArray list_array=data_obj.getJSONArray("browsedJobs");
                for(int a=0; a<list_array.length(); a++){
                    JSONObject story_objet = list_array.getJSONObject(a);
                    final Broswer_model broswer_model = new Broswer_model();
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
                    broswer_model.setComment_count(story_objet.getString("comment_count"));
                    broswer_model.setOffers_count(story_objet.getString("offers_count"));
                    // Only this task reads offer_id. A job lacking that key ends the loop here,
                    // after earlier rows were already added.
                    broswer_model.setOffer_id(story_objet.getString("offer_id"));

                    JSONObject user_de=story_objet.getJSONObject("userDetails");
                    broswer_model.setUserId(user_de.getInt("user_id"));
                    broswer_model.setProfileImage(user_de.getString("profile_image"));

                    JSONObject locationDetails=story_objet.getJSONObject("locationDetails");
                    broswer_model.setLatitude(locationDetails.getString("latitude"));
                    broswer_model.setLongitude(locationDetails.getString("longitude"));

                    final String user_list_id=String.valueOf(user_de.getInt("user_id"));
                    if(!user_list_id.equalsIgnoreCase(new SessionManager(getActivity()).getUserId())) {
                        borowers_array.add(broswer_model);
                    }

                }}
            catch (Exception e){
                Log.e("Exception",""+e);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
