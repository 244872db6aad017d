/*
 * Lets the user report a task by picking a category from a popup menu and writing a comment, then
 * posts the report to the server and shows its reply. The task id is read from MyPrefs when the
 * screen opens, and the user id comes from SessionManager inside the background task. The send
 * handler copies the category and comment into fields just before assgin_api runs, so the task
 * sends the values as they were at the moment of the tap. The status in the server's reply decides
 * whether the reply alert keeps the screen open or closes it.
 */
package com.zennedex.Activity.Broswers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Report_activity extends AppCompatActivity {

    Button send_report_btn;
    TextView catgory_report;
    EditText report_comment_ed;
    SharedPreferences preferences;
    ProgressDialog dialog;
    String taskid,report_comment_str="",catgory_report_str ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_activity);

        preferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        send_report_btn = (Button) findViewById(R.id.send_report_btn);
        catgory_report = (TextView) findViewById(R.id.catgory_report);
        report_comment_ed = (EditText) findViewById(R.id.report_comment_ed);
        // This is read once, in onCreate. A missing key gives an empty string, which is sent as
        // the task_id part unchanged.
        taskid = preferences.getString("Task_id","");
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        catgory_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh menu is built from report_catgourys on each tap and anchored under the
                // category view.
                PopupMenu pum = new PopupMenu(Report_activity.this,catgory_report);
                pum.inflate(R.menu.report_catgourys);
                pum.show();

                pum.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The chosen title becomes the view's text, and that text is what the send
                        // handler submits. If nothing is chosen, whatever text the layout gives
                        // the view is sent.
                        catgory_report.setText(item.getTitle());
                        return true;
                    }
                });

            }
        });


        send_report_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catgory_report_str = catgory_report.getText().toString();
                report_comment_str = report_comment_ed.getText().toString();

                // equalsIgnoreCase("") matches only the empty string, so this is a plain emptiness
                // check.
                if (report_comment_str.equalsIgnoreCase(""))
                {
                    report_comment_ed.setError("Please enter a comment");
                }else if (report_comment_str.length()<20){
                    report_comment_ed.setError("Please enter a comment at least 20 characters");

                }else {
                    new assgin_api().execute();
                }
            }
        });
    }


    /**
     * Posts the report as a multipart form and returns the raw body. It returns null when the
     * reply isn't HTTP 200 or the request throws.
     */
    private class assgin_api extends AsyncTask<String, String, String> {

        File file;
        String data;
        HttpClient httpclient;
        HttpPost httppost;
        ProgressDialog p;
        HttpResponse response;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            MultipartEntity reqEntity = new MultipartEntity();

            String path = System.currentTimeMillis()+".png";

            Log.e("doinbackgroun","start");

            try
            {
                // The four text parts share one catch for StringBody's checked encoding exception,
                // so if one part throws, the request still goes out with the parts added before
                // it.
                reqEntity.addPart("task_id", new StringBody(taskid));
                reqEntity.addPart("user_id", new StringBody(new SessionManager(Report_activity.this).getUserId()));
                reqEntity.addPart("comment", new StringBody(report_comment_str));
                reqEntity.addPart("category", new StringBody(catgory_report_str));
            }
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
            }

            try{
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://api.service.example/report");
                httppost.setEntity(reqEntity);

                response = httpclient.execute(httppost);
                // Only status 200 reads the body into data; otherwise data keeps its null value.
                if(response.getStatusLine().getStatusCode() ==200)
                {

                    Log.e("data", " 0response");
                    HttpEntity responseEntity = response.getEntity();

                    data = EntityUtils.toString(responseEntity);
                    Log.e("jsondata", "social_login "+data.toString());

                }

                else {
                    Log.e("data", " 0else");
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }


            return data;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            dialog.dismiss();
            System.out.println("responseee"+response);

            try {
                // This parses the field data, the same value that arrives as response. When it is
                // null the constructor throws, so only the catch runs and no alert appears.
                JSONObject jObj = new JSONObject(data);

                // Status 401 shows the message and leaves the screen open for another attempt. Any
                // other status shows the message and finishes the screen when OK is tapped.
                if (jObj.getString("status").equals("401"))
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(Report_activity.this).create();
                    alertDialog.setTitle("Task Helper");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(Report_activity.this).create();
                    alertDialog.setTitle("Task Helper");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alertDialog.show();

                }
            }
            catch (Exception e)
            {
                // This repeats the dismissal done at the start of the method; dismissing a dialog
                // that is already dismissed does nothing.
                dialog.dismiss();
                Log.e("Exception",""+e);
            }

        }

    }
}
