/*
 * Shows a verification screen for assigning a task to a worker and then submits the assignment.
 * onCreate reads the task and worker ids from the launching Intent and an offer id from the
 * MyPrefs preferences. It also wires three rows that open the bank account, mobile verification
 * and card screens. Each time the screen resumes, get_fixer_info fetches the current user's stored
 * details and marks each item reported as available. The continue button runs assgin_api, which
 * posts the ids and shows the server's message; both tasks share one progress dialog, shown before
 * and dismissed after each request.
 */
package com.zennedex.Activity.My_jobs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.Add_bank_account;
import com.zennedex.Activity.Broswers.Add_card_details;
import com.zennedex.Activity.Broswers.Mobile_verification;
import com.zennedex.MainActivity;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class  job_poster_details extends AppCompatActivity {
    SharedPreferences preferences;
    TextView profile_picture_tv, d_o_b_tv ;
    TextView billing_address_tv;
    /**
     * Static, so other code can reach it through the class rather than only through this instance.
     */
    public static TextView bank_detail_tv;
    TextView mobile_number_tv;
    Button contiune_btn;
    ProgressDialog dialog;
    Bitmap bm;
    /**
     * Static flags that outlive this screen; get_fixer_info sets them to true when the server
     * reports the item present, and this class never sets them back to false.
     */
    public static boolean update_billing=false;
    public static boolean update_account_boolen=false;
    public static boolean update_mobile=false;
    public static boolean update_card_boolen=false;
    private String userChoosenTask;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    boolean update_image = false, update_dateob = false;
    /**
     * The avable_ strings hold the server's "available" values, which are compared against "true".
     */
    String date = "", avable_prfile_pic = "", avable_dob = "", avable_bacnk_account = "", avable_mobile="", avable_billing="";
    private int mYear, mMonth, mDay, mHour, mMinute;
    String Task_id="",Fixer_id="";
    TextView add_card_deatail;
    String avable_card="";
    /**
     * Read from the MyPrefs preferences in onCreate, and an empty string when no Offer_id is
     * stored.
     */
    String offer_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_poster_details);
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        bank_detail_tv = (TextView) findViewById(R.id.bank_detail_tv);
        mobile_number_tv = (TextView) findViewById(R.id.mobile_number_tv);
        contiune_btn = (Button) findViewById(R.id.contiune_btn);
        add_card_deatail = (TextView) findViewById(R.id.add_card_deatail);
        // One non-cancelable dialog shared by both background tasks, so the user cannot dismiss it
        // while a request runs.
        dialog = new ProgressDialog(job_poster_details.this);
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);
        // getStringExtra returns null when the launching Intent lacks the extra.
        Task_id=getIntent().getStringExtra("Task_id");
        Fixer_id=getIntent().getStringExtra("Fixer_id");
        offer_id=preferences.getString("Offer_id","");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Verification");
        // The three detail screens are started without a result callback, and their changes show
        // up through the refresh in onResume.
        bank_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bank_d = new Intent(job_poster_details.this, Add_bank_account.class);
                startActivity(bank_d);
            }
        });
        mobile_number_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mobile = new Intent(job_poster_details.this, Mobile_verification.class);
                startActivity(mobile);
            }
        });
        add_card_deatail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent card = new Intent(job_poster_details.this, Add_card_details.class);
                startActivity(card);
            }
        });
        contiune_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // An AsyncTask instance can execute only once, so each click creates a new one.
              new assgin_api().execute();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again whenever the user returns from a detail screen, so the
        // marks reflect the latest stored data.
        new get_fixer_info().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action bar's up arrow just finishes this activity, returning to whatever screen
            // is beneath it.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the user's verification status on a background thread and applies it to the views on
     * the UI thread.
     */
    private class get_fixer_info extends AsyncTask<String, String, String> {
        File file;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        ProgressDialog p;
        HttpResponse response;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String name = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {
                httpclient = new DefaultHttpClient();
                // The session's user id is appended as the last path segment of the GET URL.
                httpGet = new HttpGet("https://api.taskapp.example/checkfixerinfo/" + new SessionManager(job_poster_details.this).getUserId());
                response = httpclient.execute(httpGet);
                // Only a 200 response reads the body; any other status or an exception leaves data
                // null, which makes onPostExecute return early.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity resEntity = response.getEntity();
                    data = EntityUtils.toString(resEntity);
                    Log.e("jsondata", "EVent " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            System.out.println("responseee" + result);
            // request failed, nothing to show
            if (data == null) {
                return;
            }
            try {
                // Expected shape: data.mobile_number.available, data.bank_details.available,
                // data.bank_details.data.account_name, then data.card_info.available. A missing
                // key throws JSONException at that point and skips every later step, including the
                // icons and enabling the continue button.
                JSONObject jObj = new JSONObject(data);
                JSONObject object=jObj.getJSONObject("data");
                JSONObject mobile_number=object.getJSONObject("mobile_number");
                avable_mobile=mobile_number.getString("available");
                JSONObject bank_details=object.getJSONObject("bank_details");
                avable_bacnk_account=bank_details.getString("available");
                JSONObject bank_details_data=bank_details.getJSONObject("data");
                String account_name=bank_details_data.getString("account_name");
                // The account name replaces the row's label whenever the bank_details data object
                // is present, even if available is not "true".
                bank_detail_tv.setText(account_name);
                JSONObject card_info=object.getJSONObject("card_info");
                avable_card=card_info.getString("available");
                // Each item gets the left-side icon and its static flag set only when its value is
                // exactly the text "true".
                if (avable_mobile.equals("true"))
                {
                    mobile_number_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.jobs_nearme, 0, 0, 0);
                  update_mobile=true;
                }
                if (avable_bacnk_account.equals("true"))
                {
                    bank_detail_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.jobs_nearme, 0, 0, 0);
                 update_account_boolen=true;
                }
                if (avable_card.equals("true"))
                {
                    add_card_deatail.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.jobs_nearme, 0, 0, 0);
                    update_card_boolen=true;
                }
                // Reached only when the whole response parsed, so a failed or partial response
                // leaves the button's state as it was.
                contiune_btn.setEnabled(true);
                contiune_btn.setBackgroundResource(R.drawable.sign_button_shap);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Submits the assignment as a multipart POST and reports the server's message in a dialog.
     */
    private class assgin_api extends AsyncTask<String, String, String> {
        File file;
        HttpClient httpclient;
        HttpPost httppost;
        ProgressDialog p;
        HttpResponse response;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String name = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {
                // Sends the task id, worker id and offer id as form parts named task_id, worker_id
                // and assigned_offer_id.
                reqEntity.addPart("task_id", new StringBody(Task_id));
                reqEntity.addPart("worker_id", new StringBody(Fixer_id));
                reqEntity.addPart("assigned_offer_id", new StringBody(offer_id));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://api.taskapp.example/task/assign");
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);
                // Same rule as the status check: only a 200 response fills data.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity resEntity = response.getEntity();
                    data = EntityUtils.toString(resEntity);
                    Log.e("jsondata", "social_login " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            System.out.println("responseee" + result);
            try {
                // A null or malformed body throws here and falls to the catch below, so no dialog
                // is shown.
                JSONObject jObj = new JSONObject(data);
                // The status is compared as text; "401" keeps the user on this screen after OK,
                // and any other value leads home.
                if (jObj.getString("status").equals("401")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(job_poster_details.this).create();
                    alertDialog.setTitle("Task App");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        // OK only closes the dialog, so the user can fix details and press
                        // continue again.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(job_poster_details.this).create();
                    alertDialog.setTitle("Task App");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // CLEAR_TOP removes activities above an existing MainActivity in the
                            // back stack, and finish closes this screen too.
                            Intent home = new Intent(job_poster_details.this, MainActivity.class);
                            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(home);
                            finish();
                        }

                    });
                    alertDialog.show();
                }
            } catch (Exception e) {
                // The dialog was already dismissed above, and the error is only logged.
                dialog.dismiss();
                Log.e("Exception", "" + e);
            }
        }
    }
}
