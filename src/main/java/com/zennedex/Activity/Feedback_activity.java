/*
 * Lets the user rate a task and leave a review, then posts the rating, comment, tags and ids as a
 * multipart request to a feedback endpoint. The receiver and task ids come from MyPrefs when the
 * screen opens, the four checkbox listeners keep tag strings current, and the send button captures
 * the review and rating before starting the background task. A reply with status "201" returns to
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this screen; any other status shows the
 * server's message.
 */
package com.zennedex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennedex.MainActivity;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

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
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback_activity extends AppCompatActivity {

    CheckBox would_recommend,skilled_tv,on_budget_tv,ontime_tv;

    RatingBar ratingBar_feedback;
    CircleImageView bor_user_image;

    EditText ed_reivew;
    /**
     * Each tag string is either empty or a fixed label, depending on its checkbox. The task sends
     * these together with the review and rating strings.
     */
    String ed_review_str="";
    String would_recommend_str="";
    String skilled_tv_str="";
    String on_budget_tv_str="";
    String ontime_tv_str="";
    String rating_bar_str="";

    String task_id="";
    String recvicer_id="";

    double rate;

    String porfile="";

    SharedPreferences preferences;

    String main="";

    TextView tv_withname;

    Button send_feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_activity);
        preferences=getSharedPreferences("MyPrefs", MODE_PRIVATE);

        send_feed=(Button)findViewById(R.id.send_feed);
        ed_reivew=(EditText)findViewById(R.id.ed_reivew);
        would_recommend=(CheckBox)findViewById(R.id.would_recommend);
        skilled_tv=(CheckBox)findViewById(R.id.skilled_tv);
        on_budget_tv=(CheckBox)findViewById(R.id.on_budget_tv);
        ontime_tv=(CheckBox)findViewById(R.id.ontime_tv);

        ratingBar_feedback=(RatingBar)findViewById(R.id.ratingBar_feedback);

        tv_withname=(TextView)findViewById(R.id.tv_withname);


        bor_user_image=(CircleImageView)findViewById(R.id.bor_user_image);

        // Read from MyPrefs when the screen opens, empty if absent; it is sent as feedback_to, and
        // Task_id below is sent as task_id.
        recvicer_id=preferences.getString("Reciver_id","");

        task_id=preferences.getString("Task_id","");

        porfile=preferences.getString("porfile","");


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback");

        tv_withname.setText("Tell us how well did you,did ?");



        send_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hides the soft keyboard first so the error or toast is visible. getCurrentFocus
                // is null-checked because no view may hold focus.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                }

                ed_review_str=ed_reivew.getText().toString();
                // getRating returns a float, so String.valueOf gives text such as "3.5" or "4.0",
                // which is sent as feedback_rate.
                rating_bar_str=String.valueOf(ratingBar_feedback.getRating());
                // Only the review is required: a rating of 0.0 and no tags are accepted. Each
                // valid press starts a new task.
                if (ed_review_str.equalsIgnoreCase("")){
                    ed_reivew.setError("Please enter you review for submit");
                    ed_reivew.requestFocus();
                }else {
                    new feed_back().execute();
                }

            }
        });






        // Each of the four listeners sets its tag string to a fixed label when checked and back to
        // empty when unchecked.
        would_recommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    would_recommend_str="Would recommend";
                }else{
                    would_recommend_str="";
                }

            }
        });
        skilled_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    skilled_tv_str="Skilled";
                }else{
                    skilled_tv_str="";
                }
            }
        });
        on_budget_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    on_budget_tv_str="on budget";
                }else{
                    on_budget_tv_str="";
                }
            }
        });
        ontime_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ontime_tv_str="on time";
                }else{
                    ontime_tv_str="";
                }

            }
        });



    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                finish();

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }






    /**
     * Posts the feedback off the main thread; the data field carries the body from doInBackground
     * to onPostExecute.
     */
    private class feed_back extends AsyncTask<String,String,String> {

        HttpClient httpclient;
        HttpPost httppost;
        String data;
        HttpResponse response;
        File file;
        ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected String doInBackground(String... params) {

            MultipartEntity reqEntity = new MultipartEntity();
            String mImageName = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun","start");

            // If a StringBody throws, the later parts are skipped, but the post still goes out.
            try {
                reqEntity.addPart("feedback_comment",new StringBody(ed_review_str));
                reqEntity.addPart("feedback_rate",new StringBody(rating_bar_str));
                reqEntity.addPart("task_id",new StringBody(task_id));
                reqEntity.addPart("feedback_to",new StringBody(recvicer_id));
                // The sender id comes from SessionManager, while the receiver and task ids come
                // from MyPrefs.
                reqEntity.addPart("feedback_from",new StringBody(new SessionManager(Feedback_activity.this).getUserId()));
                // Tags are joined with no separator in the order on time, recommend, budget,
                // skilled. For example, on time and skilled checked give "on timeSkilled", and
                // none checked gives an empty part.
                reqEntity.addPart("feedback_tags",new StringBody(ontime_tv_str+would_recommend_str+on_budget_tv_str+skilled_tv_str));


            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
            }


            try {
                httpclient=new DefaultHttpClient();
                httppost=new HttpPost("https://api.taskapp.example/task/feedback");

                httppost.setEntity(reqEntity);


                response=httpclient.execute(httppost);
                if(response.getStatusLine().getStatusCode()==200){
                    Log.e("data"," 0response");
                    HttpEntity entity=response.getEntity();
                    data=EntityUtils.toString(entity);
                    Log.e("jsondata","social_login "+data.toString());

                }else{
                    Log.e("data"," 0else");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("responseee"+result);

            // No response body when the request failed
            if (result == null) {
                return;
            }

            try {

                // Success means status "201", compared ignoring case. A missing status or message
                // throws JSONException, which is only printed, so the screen stays as it is.
                JSONObject response_json=new JSONObject(result);
                if(response_json.getString("status").equalsIgnoreCase("201")){
                    Toast.makeText(getApplicationContext(),"Your feedback submit successfully",Toast.LENGTH_LONG).show();
                    Intent home = new Intent(Feedback_activity.this, MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing MainActivity, and finish
                    // closes this screen as well.
                    home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(home);
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(),response_json.getString("message"),Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }




    }







}
