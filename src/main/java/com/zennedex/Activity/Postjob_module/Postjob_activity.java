/*
 * Runs the job-posting screen. onCreate puts the post_job_details fragment in main_frame and sets
 * the details and due-date labels to swap fragments, depending on the static backvalue string. The
 * Joblist and Task_id values read from MyPrefs decide whether the delete menu item shows and which
 * task a delete request targets. A confirmed delete runs the deatled AsyncTask, which shows the
 * shared progress dialog and posts off the main thread. The screen closes only when a response
 * body comes back.
 */
package com.zennedex.Activity.Postjob_module;

import android.app.ProgressDialog;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class Postjob_activity extends AppCompatActivity {
    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;
    /**
     * These views are public static, so they are held by the class rather than by one instance,
     * and each onCreate replaces them with the views of the newest layout.
     */
    public static LinearLayout budget_fulllayout, Due_datelayout,details_layout;
    SharedPreferences preferences;
    /**
     * The label listeners check this step marker: "due" lets the details label go back to
     * post_job_details, and "budget" lets the due-date label open Due_date_fragment. Nothing in
     * this class sets it.
     */
    public static String backvalue;
    public static TextView budget_text,due_date_text,detail_text;
    /**
     * Both default to an empty string and are filled from MyPrefs in onCreate, before the menu is
     * built and before any delete request reads taskid.
     */
    String list_value="",taskid="";

    /**
     * The deatled task shares this one progress dialog: it shows it before the request and
     * dismisses it afterwards, and the dialog cannot be cancelled, so the user waits for the
     * result.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postjob_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Post job");
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Each new post starts with no photos
        Image_selection.images.clear();

        budget_fulllayout = (LinearLayout) findViewById(R.id.budget_fulllayout);
        Due_datelayout = (LinearLayout) findViewById(R.id.due_datelayout);
        details_layout = (LinearLayout) findViewById(R.id.details_layout);
        detail_text=(TextView)findViewById(R.id.detail_text);
        due_date_text = (TextView) findViewById(R.id.due_date_text);
        budget_text = (TextView) findViewById(R.id.budget_text);

        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.main_frame, new post_job_details());
        mFragmentTransaction.commit();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        list_value=preferences.getString("Joblist","");
        taskid=preferences.getString("Task_id","");

        detail_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes back to the details fragment only when the flow is at the due-date step;
                // any other value makes the tap do nothing.
                if(backvalue.equals("due")) {
                    mFragmentManager = getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.main_frame, new post_job_details());
                    mFragmentTransaction.commit();
                }
            }
        });

        due_date_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or null backvalue is skipped first; only the budget step can move on to
                // the due-date fragment.
                if(!TextUtils.isEmpty(backvalue)) {
                    if (backvalue.equals("budget")) {
                        mFragmentManager = getSupportFragmentManager();
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                        mFragmentTransaction.replace(R.id.main_frame, new Due_date_fragment());
                        mFragmentTransaction.commit();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The delete item stays visible only when both hold, ignoring case: Joblist is "my" and
        // Edit is "yes". For example, Joblist "My" with Edit "YES" keeps it, and Joblist "all"
        // hides it whatever Edit holds.
        if (!list_value.equalsIgnoreCase("my") || !preferences.getString("Edit", "").equalsIgnoreCase("yes")) {

            MenuItem menuItem = menu.findItem(R.id.action_del);
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:

                // Every id other than the up arrow lands here. Attach opens Image_selection
                // without finishing this activity, so going back returns to the same post.
                if (id == R.id.action_attach) {
                Intent image_selection=new Intent(Postjob_activity.this,Image_selection.class);
                startActivity(image_selection);
                }  else if (id == R.id.action_del) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Confirm Delete...");
                    alertDialog.setMessage("Are you sure you want delete this job?");
                    alertDialog.setIcon(R.drawable.delete);
                    alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            // The delete starts only on YES; NO just cancels the dialog and
                            // nothing is sent.
                            new deatled().execute();
                        }
                    });
                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                }
                else if(id == R.id.home)
                {
                    finish();
                } else {
                    handled = super.onOptionsItemSelected(item);
                }
        }
        return handled;
    }
    /**
     * Deletes the current task on a background thread and reports the result on the main thread.
     * Each delete makes a new instance, so data starts null every time.
     */
    private class deatled extends AsyncTask<String, String, String> {
        HttpClient httpclient;


        HttpPost httppost;

        HttpGet httpGet;
        HttpResponse response;
        ProgressDialog p;
        String data;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity multipart = new MultipartEntity();

            String random = System.currentTimeMillis() + "";
            String ran = random + ".png";
            Log.e("doinbackgroun", "start");
            try {

                httpclient = new DefaultHttpClient();
                // The path carries the session user id and the taskid read in onCreate, and the
                // POST is sent with no body.
                httppost = new HttpPost("https://api.jobs-service.example/task/delete/" +new SessionManager(Postjob_activity.this).getUserId()+"/" + taskid);
                response = httpclient.execute(httppost);

                {
                    // Only a 200 reply fills data with the body. Any other status, or an exception
                    // during the request, leaves data null, which onPostExecute treats as failure.
                    if (response.getStatusLine().getStatusCode() == 200) {

                        Log.e("data", " 0response");

                        HttpEntity entity = response.getEntity();
                        data = EntityUtils.toString(entity);
                        Log.e("jsondata", "Singup " + data.toString());

                    } else {
                        Log.e("data", " 0else");
                    }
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
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            dialog.dismiss();
            // No response body, e.g. when the request failed: the job is still there
            if (s == null) {
                Toast.makeText(Postjob_activity.this, "The job could not be deleted. Try Again!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Any non-null body, even an empty one, counts as success and closes the screen.
            finish();
        }
    }
}
