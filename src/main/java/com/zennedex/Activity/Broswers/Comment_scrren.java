/*
 * Shows the comment thread for one task and lets the user post a new comment to it. When the
 * screen opens, the task id is read from shared preferences, and comment_details fetches the first
 * page of comments in the background. On the UI thread it parses them into Comment_Modal objects
 * and binds them to the RecyclerView through a new Comment_listadapter. The send button starts
 * comment_api, which posts a multipart form and then starts comment_details again so the list is
 * reloaded. Both tasks share the task id, the preferences, the progress dialog and the comment
 * list held by the activity.
 */
package com.zennedex.Activity.Broswers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.broswer_adapter.Comment_listadapter;
import com.zennedex.Activity.Model.Comment_Modal;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment_scrren extends AppCompatActivity {
    CircleImageView bor_user_image_layout;
    ImageView attaachment_comment_layout;
    TextView send_comment_layout;
    EditText ed_coomment_layout;
    RecyclerView commnets_list_layout;
    ProgressDialog dialog;
    SharedPreferences preferences;
    /**
     * Read once in onCreate and used by both requests. If the "Task_id" key is absent it stays
     * empty, and both URLs and the form are built with an empty id.
     */
    String taskid = "";
    RecyclerView.Adapter adapter;
    /**
     * The same list instance is refilled on each load and handed to every new adapter. It is
     * changed only in onPostExecute, on the UI thread.
     */
    ArrayList<Comment_Modal> comment_scren_array = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_scrren);
        // "MyPrefs" is also the source of "Poster_id" and the other keys that comment_api reads
        // when posting.
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        bor_user_image_layout = (CircleImageView) findViewById(R.id.bor_user_image_layout);
        attaachment_comment_layout = (ImageView) findViewById(R.id.attaachment_comment_layout);
        send_comment_layout = (TextView) findViewById(R.id.send_comment_layout);
        ed_coomment_layout = (EditText) findViewById(R.id.ed_coomment_layout);
        commnets_list_layout = (RecyclerView) findViewById(R.id.commnets_list_layout);
        commnets_list_layout.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        commnets_list_layout.setLayoutManager(layoutManager1);
        // One dialog is shared by the activity. Only comment_api shows it, so the first load runs
        // without a loading indicator.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // This must be set before the load below starts, because comment_details builds its URL
        // from it.
        taskid = preferences.getString("Task_id", "");
        new comment_details().execute();
        send_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a separate post, and each post ends with its own reload.
                new comment_api().execute();

            }
        });

    }

    /**
     * Fetches the comments over HTTP GET in doInBackground and builds the list in onPostExecute.
     */
    private class comment_details extends AsyncTask<String, String, String> {
        ProgressDialog p;
        File file;
        HttpClient httpclient;
        HttpGet httpGet;
        HttpPost httppost;
        HttpResponse response;
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String file_name = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {

                httpclient = new DefaultHttpClient();
                // Only page 1 is requested, so comments beyond that page are never loaded here.
                httpGet = new HttpGet("https://api.task-board.example/task/" + taskid + "/comments?page=1");
                response = httpclient.execute(httpGet);
                // On a non-200 status or an exception, data stays null. Parsing then throws, the
                // catch below skips the rebuild, and the list keeps its previous contents.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity resEntity = response.getEntity();
                    data = EntityUtils.toString(resEntity);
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
            JSONObject jobj = null;
            try {
                // Parses the field data, which holds the same value as s. The expected shape is
                // {"data":{"comments":[...]}}.
                jobj = new JSONObject(data);
               JSONObject jsonObject=jobj.getJSONObject("data");
                JSONArray commentaray = jsonObject.getJSONArray("comments");
                // Reloads replace the previous list instead of appending to it
                comment_scren_array.clear();
                for (int j = 0; j < commentaray.length(); j++) {

                    JSONObject comt_obj = commentaray.getJSONObject(j);
                    Comment_Modal modal=new Comment_Modal();
                    modal.setCommentId(comt_obj.getString("comment_id"));
                    modal.setForuserid(comt_obj.getString("foruserid"));
                    modal.setPostedby(comt_obj.getString("postedby"));
                    modal.setComment(comt_obj.getString("comment"));
                    modal.setPostedByName(comt_obj.getString("posted_by_name"));
                    // getInt throws if comment_datetime is not numeric, which ends the loop early.
                    // For example, if the third comment is bad, the list has already been cleared
                    // and only the first two comments are shown.
                    modal.setCommentDatetime(comt_obj.getInt("comment_datetime"));
                    modal.setComment_replies(comt_obj.getString("replies"));
                    modal.setTask_attachment(comt_obj.getString("task_attachment"));
                    modal.setPostedByProfileimage(comt_obj.getString("posted_by_profileimage"));


                    comment_scren_array.add(modal);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is attached even when parsing failed, so the view always shows
            // whatever the list currently holds.
            adapter = new Comment_listadapter(comment_scren_array, Comment_scrren.this);
            commnets_list_layout.setAdapter(adapter);


        }
    }

    /**
     * Posts the typed comment as a multipart form, then triggers a reload of the thread.
     */
    private class comment_api extends AsyncTask<String, String, String> {
        ProgressDialog p;
        File file;
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        String data;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the upload starts. It blocks input because the dialog
            // was made non-cancelable.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String file_name = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");

            try {
                String json_valueone = preferences.getString("json_value", "");
                String description = preferences.getString("description", "");
                String category = preferences.getString("online", "");
                String due_date = preferences.getString("due_date", "");
                // The id of the comment being replied to comes from the "Comment_id" intent extra.
                // An empty string is sent when that extra is missing.
                String comment_id = getIntent().hasExtra("Comment_id") ? getIntent().getStringExtra("Comment_id") : "";
                String id = preferences.getString("User_id", "");
                SessionManager session = new SessionManager(Comment_scrren.this);
                // The poster id is taken from SessionManager, not from the "User_id" preference
                // read above.
                String id_user = session.getUserId();
                reqEntity.addPart("posted_by_user", new StringBody(id_user));
                reqEntity.addPart("task_id", new StringBody(taskid));
                reqEntity.addPart("posted_for_user", new StringBody(preferences.getString("Poster_id", "")));
                // The EditText text is sent exactly as typed. Nothing here clears the field after
                // sending.
                reqEntity.addPart("task_comment", new StringBody(ed_coomment_layout.getText().toString()));
                reqEntity.addPart("comment_attatchment", new StringBody(""));
                reqEntity.addPart("reply_task_comment_id", new StringBody(comment_id));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {

                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://api.task-board.example/job/comment");
                httppost.setEntity(reqEntity);

                response = httpclient.execute(httppost);
                // A non-200 status leaves data null, and onPostExecute receives null.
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

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // hide() keeps the dialog object, so the same dialog can be shown again for the next
            // post.
            dialog.hide();
            System.out.println("responseee" + s);
         // The reload runs whether or not the post succeeded, so the list always reflects what the
         // server returns.
         new comment_details().execute();


        }
    }
}
