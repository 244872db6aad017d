/*
 * Collects a job's budget (a total amount, or hours times an hourly price), a worker count and an
 * optional ABN, then sends the job to a server and uploads the selected images. The job's other
 * details come from the "MyPrefs" SharedPreferences, where earlier screens store them. On creation
 * it sends a sync request with task_status 2 and blank budget fields. The post button checks the
 * input and runs final_draft. A successful reply starts a chain of imgae_uploading tasks, one per
 * entry in Image_selection.images, which ends in an alert that closes the activity. All tasks
 * share one ProgressDialog and read fields set by the click handlers and the text watcher.
 */
package com.zennedex.Activity.Postjob_module;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.darsh.multipleimageselect.models.Image;
import com.facebook.FacebookSdk;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the worker counter and the post button. The two
 * rate-type tabs get anonymous listeners instead.
 */
public class bugdet_screen_fragment extends Fragment implements View.OnClickListener{
    TextView hourly_rate_layout,total_image,decrement_tv,increment_tv,worker_text,estimation_bdget;
    RelativeLayout total_fun,hourly_fun;
    EditText totaly_budget,hours_edittext,price_perhour_editext;
    Button post_jobfinal;
    /**
     * worker is the counter the buttons change. worker_str is its text form, which is both shown
     * on screen and sent as no_of_fixers, so the two are always updated together.
     */
    int worker=1;
    String worker_str="1";
    /**
     * type_rate is either "total" or "hourly". It is set by the two tab listeners and decides
     * which field the post button requires.
     */
    String type_rate="total";
    /**
     * These strings hold the input read when the post button is pressed. The background tasks send
     * these copies, not the live EditText contents.
     */
    String total_budget="";
    String hours_str="";
    String  hour="";
    SharedPreferences preferences;
    /**
     * selectedImages is never filled here. The upload chain reads the static
     * Image_selection.images list instead.
     */
    ArrayList<Image> selectedImages = new ArrayList<>();
    MultipartEntity entity;
    /**
     * bm holds the most recently decoded image. It is a fragment field, so every upload task
     * writes to this one reference.
     */
    Bitmap bm;
    /**
     * This one ProgressDialog is shown and dismissed by every task. Its message text tells which
     * step is running.
     */
    ProgressDialog dialog;
    LinearLayout abn_layout;
    EditText abn_edite;
    String abn_str="";
    /**
     * count is the index of the image being uploaded. It starts at 0, and only
     * imgae_uploading.onPostExecute increments it.
     */
    int count=0;
    /**
     * task_id is set only from the job id in add_event_gall's reply. Uploads take the job id from
     * the "task_id" preference instead.
     */
    String task_id="";
    String price_hour_str="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buget_screen,container,false);
        // These writes go to static members of the host activity. The screen's background and its
        // back-navigation value are set each time this view is created.
        Postjob_activity.budget_fulllayout.setBackgroundResource(R.drawable.background);
        Postjob_activity.backvalue ="budget";
        hourly_rate_layout = (TextView)view.findViewById(R.id.hourly_rate_layout);
        total_image = (TextView)view.findViewById(R.id.total_image);
        total_fun = (RelativeLayout) view.findViewById(R.id.total_fun);
        hourly_fun = (RelativeLayout) view.findViewById(R.id.hourly_fun);
        decrement_tv = (TextView)view.findViewById(R.id.decrement_tv);
        increment_tv = (TextView)view.findViewById(R.id.increment_tv);
        worker_text = (TextView)view.findViewById(R.id.worker_text);
        estimation_bdget = (TextView)view.findViewById(R.id.estimation_bdget);
        totaly_budget = (EditText) view.findViewById(R.id.totaly_budget);
        hours_edittext = (EditText) view.findViewById(R.id.hours_edittext);
        price_perhour_editext = (EditText) view.findViewById(R.id.price_perhour_editext);
         post_jobfinal = (Button)view.findViewById(R.id.post_jobfinal);
         abn_layout = (LinearLayout) view.findViewById(R.id.abn_layout);
         abn_edite = (EditText) view.findViewById(R.id.abn_edite);
        // The dialog is built once here and reused. Because it is not cancelable, it stays up
        // until a task dismisses it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        decrement_tv.setOnClickListener(this);
        increment_tv.setOnClickListener(this);
        post_jobfinal.setOnClickListener(this);
        // One watcher serves all three amount fields, so the estimate is recomputed whenever any
        // of them changes.
        totaly_budget.addTextChangedListener(watch);
        hours_edittext.addTextChangedListener(watch);
        price_perhour_editext.addTextChangedListener(watch);
        // Every task reads the job details and the auth token from this preferences file. It must
        // be filled before this screen opens.
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Switching to hourly clears the total budget, so a stale total is not sent with an hourly
        // job. Then the total panel is hidden and the hourly panel is shown.
        hourly_rate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type_rate="hourly";
                totaly_budget.setText("");
                total_image.setBackgroundResource(R.mipmap.total_light);
                hourly_rate_layout.setBackgroundResource(R.mipmap.hoourly_rate);
                total_fun.setVisibility(View.GONE);
                hourly_fun.setVisibility(View.VISIBLE);
            }
        });
        // Switching back to total clears both hourly fields, for the same reason. The hourly_rate
        // sent later still depends on estmation, which clearing does not reset.
        total_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type_rate="total";
                hours_edittext.setText("");
                price_perhour_editext.setText("");
                total_image.setBackgroundResource(R.mipmap.total);
                hourly_rate_layout.setBackgroundResource(R.mipmap.hoourly_ratelight);
                total_fun.setVisibility(View.VISIBLE);
                hourly_fun.setVisibility(View.GONE);
           }
        });
        // The sync request starts as soon as the view exists, with no dialog shown. Its reply does
        // not change the screen.
        new deatail_draft().execute();
        return view;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            // worker and worker_str start at 1, as the screen shows. The ABN field appears from
            // six workers up.
            case R.id.increment_tv:
                worker++;
                worker_str= String.valueOf(worker);
                worker_text.setText(worker_str);
                if(worker>=6){
                    abn_layout.setVisibility(View.VISIBLE);
                }
                break;
            // Decrement stops at 0 and only redisplays 0. Going from 6 to 5 hides the ABN field
            // again.
            case R.id.decrement_tv:
                if(worker==0){
                    worker_str= String.valueOf(worker);
                    worker_text.setText(worker_str);
                }
                else {
                    worker--;
                    if(worker<6){
                        abn_layout.setVisibility(View.GONE);
                    }
                    worker_str = String.valueOf(worker);
                    worker_text.setText(worker_str);
                }
                break;
            // The inputs are captured into fields here, before the task starts, because
            // doInBackground runs off the UI thread and must not read the views.
            case R.id.post_jobfinal:
                total_budget=totaly_budget.getText().toString();
                hours_str=hours_edittext.getText().toString();
                 price_hour_str=price_perhour_editext.getText().toString();
                abn_str=abn_edite.getText().toString();
                // An empty ABN is sent as "0". So in final_draft abn_number is never an empty
                // string.
                if (TextUtils.isEmpty(abn_str)){
                    abn_str="0";
                }
                // In total mode only the budget is required. In hourly mode only the hours are
                // checked, so an empty price per hour still submits. A failed check sets an error
                // on the field and starts no request.
                if(type_rate.equals("total")){
                    if(total_budget.equals("")){
                        totaly_budget.setError("Please enter a budget");
                    }else {
                        new final_draft().execute();
                    }
                }else {
                    if(hours_str.equals("")){
                        hours_edittext.setError("Please enter a hours");
                    }else {
                        new final_draft().execute();
                    }
                }
                break;
        }
    }

    /**
     * Uploads one selected image per instance to the job named by the "task_id" preference. onPostExecute
     * starts the next instance.
     */
    private class imgae_uploading extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        String data;
        File file;
        ProgressDialog p;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The counter shows the index before the upload, not the number finished, so the first
            // of three images shows "Uploading...0/3".
            dialog.setMessage("Uploading..."+count+"/"+Image_selection.images.size());
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String imageFileName = timeStamp + ".png";
            Log.e("doinbackgroun","start");
            String imagePath=params[0];
            Uri imageUri=Uri.parse("file://" + imagePath);
            try {
                final InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                bm = BitmapFactory.decodeStream(imageStream);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // The image goes through a full round trip: Bitmap to PNG bytes, then a Base64 string,
            // then back to bytes in a cache file. That file is the multipart "attachment" part. If
            // bm is null, the request goes without an attachment.
            if (bm != null) {
                String encodedImage = bitmapToString(bm);
                File file=convertStringToByteToFile(encodedImage);
                FileBody attachment = new FileBody(file);
                Log.e("TOken", "" + attachment);
                reqEntity.addPart("attachment", attachment);
            }
            try {
                httpclient = new DefaultHttpClient();
                // The job id comes from the "task_id" preference, read at request time. So that
                // value must name the job just posted.
                httppost = new HttpPost("https://api.service-b.example/job/"+preferences.getString("task_id", "")+"/uploadattachment");
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);
                int status = response.getStatusLine().getStatusCode();
                // Only HTTP 200 stores the body. Any other status leaves data null, and the
                // JSONObject constructor in onPostExecute then fails.
                if (status == 200) {
                    Log.e("data", " 0response");
                    HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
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
            System.out.println("responseee" + s);
            try {
                JSONObject jObj = new JSONObject(data);
                    // Uploads run one at a time. Each finished upload starts the next until count
                    // reaches size minus 1, so with three images count goes 0, 1, 2 and the
                    // success alert follows the third. The JSONObject only checks that the reply
                    // parses. A missing or unparseable reply lands in the catch below, which
                    // closes the dialog, and no further image is sent.
                    if (count<Image_selection.images.size()-1){
                        count++;
                        // The message is updated before the next upload starts. The dialog stays
                        // open across the whole chain until the last image or a failed upload.
                        dialog.setMessage("Uploading..."+count+"/"+Image_selection.images.size());
                        new imgae_uploading().execute(Image_selection.images.get(count).path);
                    }else {
                        dialog.dismiss();
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Post job successfully");
                         alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        });
                        alertDialog.show();
                    }
            } catch (Exception e) {
                Log.e("Exception",""+e);
                dialog.dismiss();
            }
        }
    }

    /**
     * Updates the job with its final budget through a form-encoded POST authorized by a bearer
     * token. On success it either starts the image uploads or shows the server's message and
     * closes the activity.
     */
    private class final_draft extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        String data;
        File file;
        ProgressDialog p;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here stays up through the upload chain that may follow.
            // onPostExecute dismisses it before any upload starts, and the first upload shows it
            // again.
            dialog.setMessage("Posting...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String imageFileName = timeStamp + ".png";
            Log.e("doinbackgroun","start");
            // The pairs are built in the order the form is encoded. The location pair is added
            // before parsing, so it is sent even when parsing fails.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            try{
            String json = preferences.getString("json_value", "");
            String description = preferences.getString("description", "");
            String online = preferences.getString("online", "");
            String dayandTime = preferences.getString("due_date", "");
            String endTime = preferences.getString("currentDateandTime", "");
            String Catgory_id = preferences.getString("Catgory_id", "");
            String task_id = preferences.getString("task_id", "");
            String User_id = new SessionManager(getActivity()).getUserId();
                String task_id1 = preferences.getString("task_id", "");
              // job_id and the other job details come from preferences. Only the budget, worker
              // and ABN values come from this screen.
              nameValuePair.add(new BasicNameValuePair("job_id",task_id));
              nameValuePair.add(new BasicNameValuePair("job_name", preferences.getString("jobtitle", "")));
              nameValuePair.add(new BasicNameValuePair("job_description", preferences.getString("description", "")));
              nameValuePair.add(new BasicNameValuePair("is_online_task", preferences.getString("online", "")));
              nameValuePair.add(new BasicNameValuePair("job_status", "1"));
              // While estmation is still 0, hourly_rate goes as "0" whatever the price field
              // holds. For example, hours 8 and price 0 give estmation 0, so "0" is sent.
              nameValuePair.add(new BasicNameValuePair("hourly_rate", (estmation==0)?"0":price_hour_str));
              // Both hours and task_price are sent in either mode. The tab switch cleared the
              // other mode's inputs, so one of them is normally an empty string.
              nameValuePair.add(new BasicNameValuePair("hours", hours_str));
              nameValuePair.add(new BasicNameValuePair("task_price", total_budget));
              nameValuePair.add(new BasicNameValuePair("task_end_time", preferences.getString("due_date", "")));
              nameValuePair.add(new BasicNameValuePair("no_of_fixers", worker_str));
              nameValuePair.add(new BasicNameValuePair("abn_number", abn_str));
              nameValuePair.add(new BasicNameValuePair("location", preferences.getString("json_value", "")));
              // Latitude and longitude come last: an empty json_value (online job) throws here and
              // the update goes without them.
              JSONObject jsonObject = new JSONObject(json);
              String lat = jsonObject.getString("latitude");
              String lon = jsonObject.getString("longitude");
              nameValuePair.add(new BasicNameValuePair("latitude", lat));
              nameValuePair.add(new BasicNameValuePair("longitude", lon));
            } catch (Exception e) {
            e.printStackTrace();
            }
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://api.service-a.example/api/job/update");
                httppost.setHeader("Content-Type","application/x-www-form-urlencoded");
                httppost.setHeader("Accept","application/json");
                // The token is read from the "tk_n" preference. If it is absent, the header is
                // just "Bearer ".
                httppost.setHeader("Authorization", "Bearer "+preferences.getString("tk_n", ""));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                response = httpclient.execute(httppost);
                int status = response.getStatusLine().getStatusCode();
                Log.d("data"," 0response");
                    // Unlike the other requests, this one reads the body whatever the HTTP status.
                    // So an error page's body also reaches onPostExecute and its JSON parsing.
                    data = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            System.out.println("responseee" + s);
            if (data == null) {
                return;
            }
            try {
                JSONObject jObj = new JSONObject(data);
                // Success is judged from the "status" string in the JSON body, not from the HTTP
                // code. Any other value shows nothing further.
                if (jObj.getString("status").equals("200")) {
                    // With images selected, the chain starts at index 0 and the success alert
                    // comes from imgae_uploading. Without images, the server's own message is
                    // shown here.
                    if(Image_selection.images.size()>0) {
                        new imgae_uploading().execute(Image_selection.images.get(0).path);
                    }
                    else {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(jObj.getString("message"));
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        });
                        alertDialog.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new job through a multipart POST to the job/post endpoint. The reply carries the
     * inserted job id and, as in final_draft, leads to the image uploads or an alert.
     */
    private class add_event_gall extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        String data;
        File file;
        ProgressDialog p;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Posting...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String imageFileName = timeStamp + ".png";
            Log.e("doinbackgroun","start");
            try{
            String json = preferences.getString("json_value", "");
            String description = preferences.getString("description", "");
            String online = preferences.getString("online", "");
            String dayandTime = preferences.getString("due_date", "");
            String endTime = preferences.getString("currentDateandTime", "");
            String Catgory_id = preferences.getString("Catgory_id", "");
            String User_id = new SessionManager(getActivity()).getUserId();
                Log.e("jsonvalue", json);
                Log.e("description", description);
                Log.e("online", online);
                Log.e("endTime", endTime);
                Log.e("Catgory_id", Catgory_id);
                Log.e("User_id", User_id);
                Log.e("jobtitle", preferences.getString("jobtitle", ""));
                Log.e("total_budget", total_budget);
                Log.e("hourly_rate", String.valueOf(estmation));
                Log.e("hours", hours_str);
                Log.e("no_of_fixers", worker_str);
                Log.e("abn_number", abn_str);
                // Each value is wrapped in a StringBody, whose constructor declares
                // UnsupportedEncodingException. If it throws, the parts added so far still go out
                // in the request below.
                reqEntity.addPart("location", new StringBody(preferences.getString("json_value", "")));
                reqEntity.addPart("task_name", new StringBody(preferences.getString("jobtitle", "")));
                reqEntity.addPart("task_description", new StringBody(preferences.getString("description", "")));
                reqEntity.addPart("done_online", new StringBody(preferences.getString("online", "")));
                reqEntity.addPart("task_price", new StringBody(total_budget));
                reqEntity.addPart("task_end_day", new StringBody(preferences.getString("due_date", "")));
                reqEntity.addPart("task_end_time", new StringBody(preferences.getString("currentDateandTime", "")));
                reqEntity.addPart("task_urgent", new StringBody(""));
                reqEntity.addPart("user_id", new StringBody(new SessionManager(getActivity()).getUserId()));
                // An estmation of 0 sends an empty hourly_rate. Otherwise the raw price-per-hour
                // text is sent, not the computed product.
                if(estmation==0) {
                    reqEntity.addPart("hourly_rate", new StringBody(""));
                }  else {
                   reqEntity.addPart("hourly_rate", new StringBody(price_hour_str));
                    }
                reqEntity.addPart("hours", new StringBody(hours_str));
                reqEntity.addPart("no_of_fixers", new StringBody(worker_str));
                reqEntity.addPart("task_category_id", new StringBody(preferences.getString("Catgory_id", "")));
                if(abn_str.equals("")){
                    reqEntity.addPart("abn_number", new StringBody(""));
                }else {
                    reqEntity.addPart("abn_number", new StringBody(abn_str));
                }
            } catch (UnsupportedEncodingException ex){
            ex.printStackTrace();
            }
            try {
                httpclient = new DefaultHttpClient();
                // This endpoint takes multipart form data with no auth header, unlike the
                // form-encoded update in final_draft.
                httppost = new HttpPost("https://api.service-b.example/job/post");
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);
                int status = response.getStatusLine().getStatusCode();
                // Only an HTTP 200 fills data. Any other status leaves it null, and
                // onPostExecute skips it.
                if (status == 200) {
                    Log.e("data", " 0response");
                    HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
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
            // The dialog is dismissed before the status check, so the spinner closes even when the
            // reply is ignored.
            dialog.dismiss();
            System.out.println("responseee" + s);
            if (data == null) {
                return;
            }
            try {
                JSONObject jObj = new JSONObject(data);
                // Creation counts as success when the JSON body's status is "201". This differs
                // from the "200" that final_draft expects.
                if (jObj.getString("status").equals("201")) {
                 JSONObject insertjob = jObj.getJSONObject("data");
                    // The new job's id from data.insertedJobId goes into the fragment's task_id
                    // field. The upload chain still reads the id from preferences.
                    task_id=insertjob.getString("insertedJobId");
                    if(Image_selection.images.size()>0) {
                        new imgae_uploading().execute(Image_selection.images.get(0).path);
                    }else {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(jObj.getString("message"));
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        });
                        alertDialog.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

     /**
      * Loads an image scaled down by a power of two until both sides are under 1024 pixels. The
      * first pass reads only the bounds, so no pixels are decoded yet.
      */
     public Bitmap decodeFile(String filePath) {
        // Decode image size only
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Each pass halves both sides and doubles the scale. For 3000x2000: 1500x1000 with scale
        // 2, then 750x500 with scale 4, where both sides are under 1024 and the loop stops.
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize 4 makes the decoder keep one pixel in four along each side, so the
        // 3000x2000 example decodes to about 750x500.
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(filePath, o2);
    }

    /**
     * Decodes a Base64 string into a new PNG file in the app cache. The parameter holds encoded
     * image data, not a path.
     */
    private File convertStringToByteToFile(String path ) {
        // The current time in milliseconds in the name keeps successive uploads from overwriting
        // one another's files.
        File file_image = new File(FacebookSdk.getApplicationContext().getCacheDir(), "ABC"+ System.currentTimeMillis()+".png");
        try {
            file_image.createNewFile();
//write the bytes in file
            FileOutputStream fos = new FileOutputStream(file_image);
            byte[] encodeByte=Base64.decode(path,Base64.DEFAULT);
            fos.write(encodeByte);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even after an IOException, so a caller may get a file that is empty
        // or partly written.
        return file_image;
    }
    /**
     * Compresses the bitmap as PNG and returns it as Base64 text. PNG is lossless, so the quality
     * value of 100 has no effect on the output.
     */
    private String bitmapToString(Bitmap in) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }
    /**
     * Recomputes the shown estimate on every edit to the total, hours or price field.
     */
    TextWatcher watch=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The total-based text is set first on every change. In hourly mode the total field is
            // empty, so this text stands until both hourly fields hold numbers.
            estimation_bdget.setText("Estimates budget: A$"+totaly_budget.getText().toString()+" per worker");
            // The product is computed only when both hourly fields are non-empty. Clearing one of
            // them leaves estmation at its last value.
            if(!hours_edittext.getText().toString().equals("")&&!price_perhour_editext.getText().toString().equals("")){
                int hours=Integer.parseInt(hours_edittext.getText().toString());
                int price_per_hour=Integer.parseInt(price_perhour_editext.getText().toString());
                // For example, 8 hours at 25 per hour gives estmation 200, shown as "Estimates
                // budget: $200 per worker". This value decides how hourly_rate is sent.
                estmation=price_per_hour*hours;
                estimation_bdget.setText("Estimates budget: $"+estmation+" per worker");
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


  /**
   * estmation is 0 until the watcher computes a product. Both post tasks treat 0 as no hourly
   * rate.
   */
  int estmation;
  /**
   * Sends the job's saved details to the sync endpoint with task_status 2. The budget, hours,
   * worker and ABN fields go blank because the user has not entered them yet.
   */
  private class deatail_draft extends AsyncTask<String, String, String> {
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    String data;
    File file;
    ProgressDialog p;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        MultipartEntity reqEntity = new MultipartEntity();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = timeStamp + ".png";
        Log.e("doinbackgroun", "start");
        try {
            String json = preferences.getString("json_value", "");
            String description = preferences.getString("description", "");
            String online = preferences.getString("online", "");
            String dayandTime = preferences.getString("due_date", "");
            String endTime = preferences.getString("currentDateandTime", "");
            String Catgory_id = preferences.getString("Catgory_id", "");
            String task_id = preferences.getString("task_id", "");
            String User_id = new SessionManager(getActivity()).getUserId();
            // Unlike job/post, this request includes task_id from preferences, so the server
            // receives the id of an existing job.
            reqEntity.addPart("task_id", new StringBody(preferences.getString("task_id", "")));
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
            // task_status is fixed at "2" here. The other requests in this file send no
            // task_status part.
            reqEntity.addPart("task_status", new StringBody("2"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            httpclient = new DefaultHttpClient();
            httppost = new HttpPost("https://api.service-b.example/job/sync");
            httppost.setEntity(reqEntity);
            response = httpclient.execute(httppost);
            int status = response.getStatusLine().getStatusCode();
            // Only an HTTP 200 fills data. Any other status leaves it null, and onPostExecute then
            // skips it.
            if (status == 200) {
                Log.e("data", " 0response");
                HttpEntity entity = response.getEntity();
                data = EntityUtils.toString(entity);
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
        System.out.println("responseee" + s);
        if (data == null) {
            return;
        }
        try {
            JSONObject jObj = new JSONObject(data);
            if (jObj.getString("status").equals("201")) {
                JSONObject js_data = jObj.getJSONObject("data");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
}
