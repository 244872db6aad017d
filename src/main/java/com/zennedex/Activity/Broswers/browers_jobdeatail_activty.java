/*
 * Shows the details of one job, taking the job id and the listing context from the shared
 * preferences file "MyPrefs" and fetching the job over HTTP in the background. onCreate puts an
 * open-job fragment in the frame, highlights one layout based on the stored status and starts the
 * detail fetch. When the fetch returns, its fields are written back to the same preferences, and
 * the share action later reads them from there. The menu hides items based on the list type and
 * status read in onCreate. The delete action asks for confirmation, posts a delete request and
 * then closes the screen.
 */
package com.zennedex.Activity.Broswers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.zennedex.Activity.Postjob_module.Postjob_activity;
import com.zennedex.Message_tab.Chating_screen;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class browers_jobdeatail_activty extends AppCompatActivity {
    LinearLayout budget_fulllayout,due_datelayout;
    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;
     /**
      * Read from preferences in onCreate before either background task starts; both tasks build
      * their request URLs from this field, so it must be set before execute is called.
      */
     String taskid;
    SharedPreferences preferences ;
    /**
     * list_value and status decide which menu items are shown; task_url and share_message are
     * filled only after a successful detail fetch.
     */
    String list_value = "",status = "",task_url ="",share_message="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_deatail_main);
        due_datelayout= (LinearLayout)findViewById(R.id.due_datelayout);
        budget_fulllayout= (LinearLayout)findViewById(R.id.budget_fulllayout);
        // The same preferences file carries job state between screens, and this activity both
        // reads it and writes it.
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Post job");
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.broswer_jobdeatail_frame,
                new browers_job_open_fragment());
        mFragmentTransaction.commit();
        // The id is read before job_deat is started, because the task's URL uses this field; with
        // no stored id the default is an empty string, and the URL ends at the base path.
        taskid = preferences.getString("Task_id", "");
        // AsyncTask runs the request off the main thread and delivers the body to onPostExecute on
        // the main thread.
        new job_deat().execute();
        list_value = preferences.getString("Joblist", "");
         String task_name = preferences.getString("task_name", "");
        // The status match ignores case: "Completed" highlights the budget layout and "Assigned"
        // highlights the due-date layout; any other value leaves both layouts unchanged.
        status= preferences.getString("Activity_status","");
        if(status.equalsIgnoreCase("Completed")){
            budget_fulllayout.setBackgroundResource(R.drawable.background);
        }else if(status.equalsIgnoreCase("Assigned")){
            due_datelayout.setBackgroundResource(R.drawable.background);
        }

    }
    /**
     * Runs after onCreate, so list_value and status are already set. There are three cases: for
     * the "my" list, report and assigned report are hidden, and chat is hidden unless the status
     * is Assigned; for other lists with a status other than Assigned or completed, only report
     * stays; for Assigned or completed, only assigned report stays. For example, Joblist "other"
     * with status "Completed" takes the last branch, which keeps assigned report and hides delete,
     * chat and report.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.job_deatali_menu, menu);
        if (list_value.equalsIgnoreCase("my")) {
            MenuItem report_item = menu.findItem(R.id.action_report);
            report_item.setVisible(false);
            MenuItem assigned_report_item = menu.findItem(R.id.assigbned_report);
            assigned_report_item.setVisible(false);
            if(!status.equalsIgnoreCase("Assigned")){
                MenuItem chat_item = menu.findItem(R.id.message_chat);
                chat_item.setVisible(false);
            }
        } else {
            if(!status.equalsIgnoreCase("Assigned")&& !status.equalsIgnoreCase("completed")){
                MenuItem delete_item = menu.findItem(R.id.action_del);
                delete_item.setVisible(false);
                MenuItem chat_item = menu.findItem(R.id.message_chat);
                chat_item.setVisible(false);
                MenuItem assigned_report_item = menu.findItem(R.id.assigbned_report);
                assigned_report_item.setVisible(false);
            }else {
                MenuItem delete_item = menu.findItem(R.id.action_del);
                delete_item.setVisible(false);
                MenuItem chat_item = menu.findItem(R.id.message_chat);
                chat_item.setVisible(false);
                MenuItem report_item = menu.findItem(R.id.action_report);
                report_item.setVisible(false);
            }

        }
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Cases that break fall through to the superclass call at the end; only the delete case
        // returns true directly.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_attach: {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/html");
                // The shared text is share_message, two spaces, then task_url, both taken from
                // preferences. Until job_deat has stored them, these keys hold whatever was last
                // written, or empty strings.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, preferences.getString("share_message", "") + "  " + preferences.getString("task_url", ""));
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
             }
             break;
                case R.id.message_chat:
                    Intent message_value = new Intent(this, Chating_screen.class);
                    startActivity(message_value);

                break;
                case R.id.assigbned_report:
                    Intent report_activtiy1 = new Intent(this, Report_activity.class);
                    startActivity(report_activtiy1);
                    break;
            // Opens the post-job screen without changing preferences; the "Edit" key at this point
            // is "copy" if the last detail fetch succeeded and no edit action has rewritten it
            // since.
            case R.id.copy:
                String task_name = preferences.getString("task_name", "");
                Intent job_deatail = new Intent(this, Postjob_activity.class);
                startActivity(job_deatail);
                break;
            case R.id.report:
                Intent report_activtiy = new Intent(this, Report_activity.class);
                startActivity(report_activtiy);
                break;
            // The new screen is started and this one finished before the flags are written. commit
            // writes synchronously, so "Edit"=yes and "Joblist"=my are stored before this handler
            // returns.
            case R.id.edit_task:
                Intent job_deataila = new Intent(this, Postjob_activity.class);
                startActivity(job_deataila);
                finish();
                SharedPreferences.Editor editor1 = preferences.edit();
                editor1.putString("Edit", "yes");
                editor1.putString("Joblist", "my");
                editor1.commit();
                break;
            // Deletion happens only after the user confirms with YES; returning true marks the
            // menu event as handled.
            case R.id.delte_task:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // Setting Dialog Title
                alertDialog.setTitle("Confirm Delete...");
                // Setting Dialog Message
                alertDialog.setMessage("Are you sure you want delete this job?");
                // Setting Icon to Dialog
                alertDialog.setIcon(R.drawable.delete);
                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete task finishes this activity when it completes,
                                // whether or not the server accepted the request.
                                new deatled().execute();

                            }
                        });
                // Setting Negative "NO" Button
                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                // Showing Alert Message
                alertDialog.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts a delete request for the current job as the session user and returns the response
     * body, or null when no body was read.
     */
    private class deatled extends AsyncTask<String, String, String> {
        String data;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        HttpResponse response;
        File file;

        ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            MultipartEntity entity_name = new MultipartEntity();
            String file_Name = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun","start");
            {

                try {
                    httpclient = new DefaultHttpClient();
                    // The path joins the user id and the task id with a slash; for example, user
                    // 42 and task 7 give a path ending in "/task/delete/42/7".
                    httppost = new HttpPost("https://api.jobboard.example/task/delete/" +
                            new SessionManager(browers_jobdeatail_activty.this).getUserId()
                            +"/"+taskid);
                    response = httpclient.execute(httppost);
                    // The body is read only for status 200; any other status, or an exception in
                    // the request, leaves data null.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        Log.e("data", " 0response");
                        HttpEntity r_entity = response.getEntity();
                        data = EntityUtils.toString(r_entity);
                        Log.e("jsondata", "Singup " + data.toString());
                    } else {
                        Log.e("data", " 0else");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("responseee"+result);
            // The detail screen closes when the request ends, whatever the result.
            finish();
        }
    }
    /**
     * Fetches the job's details by taskid and copies the fields it needs into preferences for the
     * share, copy and edit flows.
     */
    private class job_deat extends AsyncTask<String, String, String> {
        String data;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        HttpResponse response;
        File file;

        ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            MultipartEntity entity_name = new MultipartEntity();
            String file_Name = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun","start");
            {

                try {
                    httpclient = new DefaultHttpClient();
                    // For example, taskid "7" gives a path ending in "/job/details/7".
                    httpGet = new HttpGet("https://api.jobboard.example/job/details/" +taskid);
                    response = httpclient.execute(httpGet);
                    // Only a 200 response sets data; otherwise data stays null and parsing in
                    // onPostExecute fails into the catch.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        Log.e("data", " 0response");
                        HttpEntity r_entity = response.getEntity();
                        data = EntityUtils.toString(r_entity);
                        Log.e("jsondata", "Singup " + data.toString());
                    } else {
                        Log.e("data", " 0else");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("responseee"+result);
            JSONObject jsonObject,jobject;
            try {
                // This parses the field data, which is the same value as result. The expected
                // shape is an object whose "data" object holds task_name, category_id, task_url,
                // share_message, userDetails, category_name and due_date.
                jsonObject = new JSONObject(data);
                 jobject = jsonObject.getJSONObject("data");
                String task_name = jobject.getString("task_name");
                String category_id = jobject.getString("category_id");
                 task_url = jobject.getString("task_url");
                share_message = jobject.getString("share_message");
                // userDetails is not stored, but it must be present and be an object; otherwise
                // getJSONObject throws and nothing below runs.
                JSONObject userDetails = jobject.getJSONObject("userDetails");
                String category_name_str = jobject.getString("category_name");
                String due_date = jobject.getString("due_date");
                // The editor is created only after every field has been read, so a missing key or
                // a parse failure leaves all preferences unchanged.
                SharedPreferences.Editor editor = preferences.edit();
                // Every successful load marks the post-job flow as "copy"; the edit action later
                // overwrites this with "yes".
                editor.putString("Edit", "copy");
                editor.putString("task_name", task_name);
                editor.putString("category_name", category_name_str);
                editor.putString("due_date", due_date);
                // Task_id is written back unchanged so that it stays in step with the other job
                // fields.
                editor.putString("Task_id", taskid);
                editor.putString("Catgory_id", category_id);
                editor.putString("task_url", task_url);
                editor.putString("share_message", share_message);
                editor.commit();
            } catch (Exception e) {
                // Parse failures are only logged, and the screen keeps running without the fetched
                // values.
                Log.e("Exception", ""+e);
            }


        }
    }
}
