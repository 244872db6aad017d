/*
 * Shows the jobs that the job-list endpoint returns for myjobs=true, filtered by a task type
 * picked from a category dialog. onResume, pull-to-refresh, a category pick and cancelling search
 * each clear myjobs_list and start a full_stort task. That task shows the progress dialog,
 * downloads JSON off the main thread, then turns each job into a Broswer_model, appends it and
 * installs a fresh adapter. The listeners and the task share the fields tast_type, offset and
 * loading. Typing in the search box only filters rows the adapter already holds.
 */
package com.zennedex.Activity.My_jobs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennedex.Activity.Model.Broswer_model;
import com.zennedex.Activity.My_jobs.Myjobs_adapter.my_jobslist_adpater;
import com.zennedex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

/**
 * Fragment listing the user's own jobs. The list reloads on every resume, pull-to-refresh,
 * category pick and search cancel; the whole list arrives at once.
 */
public class my_job_llist extends Fragment {

    /**
     * Opened in onCreateView; doInBackground reads the authorization value from it, so it must be
     * set before any full_stort runs, which the lifecycle ensures because onResume follows
     * onCreateView.
     */
    private SharedPreferences preferences;
    /**
     * The same list object is handed to each adapter. Callers clear it on the main thread before a
     * load, and onPostExecute appends to it.
     */
    ArrayList<Broswer_model> myjobs_list = new ArrayList<>();
    RecyclerView myjobs_list_recycler_view;
    my_jobslist_adpater adpater;
    ProgressDialog dialog;
    SwipeRefreshLayout swipe_refresh_layout;
    TextView myjob_tasks_catgory;
    LinearLayout relativeLayout6;
    LinearLayout search_layout;
    EditText search_edittext;
    ImageView search_job;
    TextView cancel_search;
    TextView show_task;
    /**
     * Filled by the scroll listener on each downward scroll to tell whether the last row is on
     * screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Lowercased label of the chosen category, sent as taskType; it starts as all, which matches
     * the first dialog entry once lowercased.
     */
    String tast_type = "all";
    boolean clike=true;
    /**
     * Set to "1" before reloads on refresh and resume, and emptied by onPostExecute; the scroll
     * listener starts a fetch only while it is non-empty.
     */
    String offset="1";
    /**
     * Lets one end-of-list event start at most one fetch; the scroll listener clears it, and only
     * onPostExecute sets it back to true.
     */
    private boolean loading = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View v=inflater.inflate(R.layout.activity_my_job_llist,container,false);
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        myjobs_list_recycler_view=(RecyclerView) v.findViewById(R.id.myjobs_list_recycler_view);
        swipe_refresh_layout=(SwipeRefreshLayout) v.findViewById(R.id.swipe_myjobs);
        myjob_tasks_catgory=(TextView) v.findViewById(R.id.myjob_tasks_catgory);
        cancel_search=(TextView)v.findViewById(R.id.cancel_search);
        search_edittext=(EditText)v.findViewById(R.id.search_edittext);
        search_job=(ImageView)v.findViewById(R.id.search_job);
        relativeLayout6=(LinearLayout)v.findViewById(R.id.relativeLayout6);
        search_layout=(LinearLayout)v.findViewById(R.id.search_layout);
        show_task=(TextView)v.findViewById(R.id.show_task);
        // One dialog shared by all tasks: each full_stort shows it in onPreExecute and dismisses
        // it in onPostExecute, and setCancelable(false) keeps the user from closing it in between.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading....");
        dialog.setCancelable(false);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh_layout.setRefreshing(true);
                // Reopens the scroll gate and empties the rows, because the task appends to the
                // list rather than replacing it.
                offset="1";
                myjobs_list.clear();
                new full_stort().execute();
            }
        });
        myjobs_list_recycler_view.setHasFixedSize(true);

        cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the search bar back for the header row and reloads with the current
                // tast_type, which drops any filter typed so far.
                search_layout.setVisibility(View.GONE);
                relativeLayout6.setVisibility(View.VISIBLE);
                myjobs_list.clear();
                new full_stort().execute();
            }
        });
        search_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_layout.setVisibility(View.VISIBLE);
                relativeLayout6.setVisibility(View.GONE);
            }
        });
        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Lowercased with the default locale before filtering; for example, typing "Paint"
                // passes "paint".
                String ed_search = search_edittext.getText().toString().toLowerCase(Locale.getDefault());
                // Goes to whichever adapter is installed at the moment, since onPostExecute
                // replaces adpater after each load.
                adpater.filter(ed_search);
            }
        });
        myjob_tasks_catgory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ShowAlertDialogWithListview();
            }
        });
        final LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity().getApplicationContext());
        myjobs_list_recycler_view.setLayoutManager(layoutManager);
        // Starts over the empty list; the first completed load replaces it.
        adpater=new my_jobslist_adpater(myjobs_list,getActivity());
        myjobs_list_recycler_view.setAdapter(adpater);
        myjobs_list_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) are checked, so scrolling up never starts a
                // fetch.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount =layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // The end counts as reached once first visible position plus visible
                        // children covers the item count; with 10 rows, first visible 6 and 4 on
                        // screen, 6 + 4 >= 10 is true.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            // After any completed load offset is empty, so this branch only clears
                            // loading; loading stays false until some other reload finishes.
                            if(!offset.equals("")){
                                new full_stort().execute();
                            }


                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                        }
                    }
                }

            }
        });

        return v;
    }

    /**
     * Offers five fixed choices. The picked label, lowercased, becomes tast_type, so picking
     * Assigned sends taskType=assigned. The label is shown in the header and the list reloads.
     */
    public void ShowAlertDialogWithListview()
    {

        List<String> mTypes = new ArrayList<>() ;
        mTypes.add("All");
        mTypes.add("Post");
        mTypes.add("Assigned");
        mTypes.add("Drafts");
        mTypes.add("Completed");
        // setItems needs an array; the click index maps back into it, and Types is final so the
        // listener can read it.
        final CharSequence[] Types = mTypes.toArray(new String[mTypes.size()]);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Category");
        dialogBuilder.setItems(Types, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                tast_type =  Types[item].toString().toLowerCase();
                myjob_tasks_catgory.setText(tast_type);
                myjobs_list.clear();
                new full_stort().execute();
                }
        });

        AlertDialog alertDialogObject = dialogBuilder.create();
        alertDialogObject.show();
    }


    /**
     * Fetches the job list and appends the parsed jobs to myjobs_list. Every caller clears the list
     * before execute(), since the whole list arrives each time.
     */
    private class full_stort extends AsyncTask<String, String, String> {
        /**
         * Response body; it stays null if the request throws before the body is read.
         * onPostExecute parses this field rather than its parameter.
         */
        String data;
        File file;
        HttpClient httpclient;
        HttpGet httpGet;
        HttpPost httppost;
        HttpResponse response;
        ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            MultipartEntity reqEntity = new MultipartEntity();
            String pathToOurFile = Long.toString(System.currentTimeMillis()) + ".png";
            Log.e("doinbackgroun", "start");
            try {
                httpclient = new DefaultHttpClient();
                // tast_type is read when the task runs, so a category picked just before execute()
                // is the one sent.
                httpGet = new HttpGet("https://api.jobs-app.example/api/job/list?"+"myjobs=true&taskType="+tast_type);
                httpGet.setHeader("Accept", "application/json");
                // Bearer header built from the stored tk_n preference, or from an empty string if
                // nothing is stored under that key.
                httpGet.setHeader("Authorization", "Bearer " + preferences.getString("tk_n", ""));
                response = httpclient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                Log.d("data", " 0response");
                HttpEntity httpEntity = response.getEntity();
                // The body is read for any status code; only an exception keeps data unset.
                data = EntityUtils.toString(httpEntity);
            } catch (Exception e) {
                // Errors are only printed; the task still returns whatever data holds, so
                // onPostExecute always runs.
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("responseee"+s);
            // The spinner and dialog are closed before parsing, so they close even when parsing
            // throws.
            swipe_refresh_layout.setRefreshing(false);
            dialog.dismiss();
            swipe_refresh_layout.setRefreshing(false);
            try {
                // Re-enabled before parsing, even for a failed or empty response.
                loading=true;
                // The whole list arrives at once, so scrolling to its end fetches nothing more.
                offset="";
                // Expects an object whose data object holds a jobs array; a missing key jumps to
                // the catch, and jobs already appended stay in the list.
                JSONObject jsonObject = new JSONObject(data);
                JSONArray list_array=jsonObject.getJSONObject("data").getJSONArray("jobs");
                // An empty array shows the show_task view in place of the list; any other length
                // shows the list.
                if(list_array.length()==0){
                    show_task.setVisibility(View.VISIBLE);
                    myjobs_list_recycler_view.setVisibility(View.GONE);
                }else{
                    show_task.setVisibility(View.GONE);
                    myjobs_list_recycler_view.setVisibility(View.VISIBLE);

                }
                for (int i=0;i<list_array.length();i++) {
                    JSONObject job_object=list_array.getJSONObject(i);
                    Broswer_model broswer_model=new Broswer_model();
                    broswer_model.setTaskId(job_object.getInt("task_id"));
                    broswer_model.setTaskName(job_object.getString("task_name"));
                    broswer_model.setTaskDescription(job_object.getString("task_description"));
                    broswer_model.setCategoryName(job_object.getString("category_name"));
                    broswer_model.setCityName(job_object.getString("city_name"));
                    broswer_model.setOffers_count(job_object.getString("offers_count"));
                    broswer_model.setTaskPrice(job_object.getInt("task_price"));
                    broswer_model.setDoneOnline(job_object.getInt("done_online"));
                    broswer_model.setActivityStatus(job_object.getString("activity_status"));
                    // due_date is the one optional job key and falls back to an empty string; any
                    // other missing key throws and stops the loop at that job.
                    broswer_model.setDue_date_dttails(job_object.has("due_date")?job_object.getString("due_date"):"");
                    String hrly_rt= job_object.getString("hourly_rate");
                    // An empty hourly_rate becomes "0", so "" is stored as "0"; hours below gets
                    // the same treatment.
                    if(TextUtils.isEmpty(hrly_rt)){
                        hrly_rt="0";
                    }
                    broswer_model.setHourly_rate(hrly_rt);
                    String hrs= job_object.getString("hours");
                    if(TextUtils.isEmpty(hrs)){
                        hrs="0";
                    }
                    broswer_model.setHours(hrs);
                    broswer_model.setCategory_id(job_object.getString("category_id"));
                    broswer_model.setOffer_id(job_object.getString("offer_id"));
                    broswer_model.setComment_count(job_object.getString("comment_count"));
                    // userDetails and locationDetails must be present as nested objects; their
                    // ids, image and coordinates fill the model.
                    JSONObject user_details=job_object.getJSONObject("userDetails");
                    broswer_model.setUserId(user_details.getInt("user_id"));
                    broswer_model.setProfileImage(user_details.getString("profile_image"));
                    JSONObject locationDetails=job_object.getJSONObject("locationDetails");
                    broswer_model.setLatitude(locationDetails.getString("latitude"));
                    broswer_model.setLongitude(locationDetails.getString("longitude"));
                    // Jobs are appended in the order the response lists them.
                    myjobs_list.add(broswer_model);

                }

            }catch (Exception e){
                Log.e("Exception",""+e);
            }
            // A new adapter, so that search filters a copy of the rows that arrived. Outside the
            // try so the list shows whatever was added, even after a failure.
            adpater=new my_jobslist_adpater(myjobs_list,getActivity());
            myjobs_list_recycler_view.setAdapter(adpater);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreateView, so the initial fetch happens here
        // rather than in onCreateView.
        myjobs_list.clear();
        offset="1";
        new full_stort().execute();

    }
}
