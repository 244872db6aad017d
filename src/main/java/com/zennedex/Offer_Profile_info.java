/*
 * Shows one worker's public profile, identified by the "Worker_id" intent extra. onCreate binds
 * the views, stores the id and starts profile_api. That task fetches the account data in the
 * background and fills the name, status, image, badges, portfolio slider and skill chips on the UI
 * thread. Its onPostExecute then starts rating, which fetches the rating and sets the rating bar.
 * The two tasks share worker_id and the progress dialog: profile_api shows the dialog and only
 * rating's onPostExecute dismisses it, so the requests run one after the other and the dialog
 * stays up until both finish.
 */
package com.zennedex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.zennedex.Activity.Broswers.browers_job_open_fragment;
import com.zennedex.Activity.job_list_api;
import com.zennedex.Until.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offer_Profile_info extends AppCompatActivity  {
    /**
     * Shared by both tasks. It is shown in profile_api.onPreExecute and dismissed in
     * rating.onPostExecute, and it is non-cancelable, so the user waits until the second request
     * completes.
     */
    ProgressDialog dialog;
    CircleImageView offer_profile_image;
    TextView user_name_profile, offer_online_status, offer_location_text, offer_member_since, offer_about_us, offer_tagtv_us;
    SliderLayout offer_slider;
    TextView payment_bages, phone_nmuber_bages, fb_bages;
    RecyclerView recycler_jobs_complete;

    RatingBar ratingBar_feedback;
    /**
     * Maps keys of the form "Image" plus the portfolio index to image URLs. HashMap iteration
     * order is unspecified, so slides may not appear in portfolio order. Because this is an
     * activity field, entries stay between task runs and the same keys are overwritten.
     */
    HashMap<String, String> Hash_file_maps = new HashMap<String, String>();
    Button offer_jobs_btn;
    LinearLayout offer_work_skill_layout, offer_education_layout, offer_languages_layout;
    /**
     * Becomes the path suffix of both request URLs and is forwarded to the job list. The ""
     * default is replaced in onCreate by whatever getStringExtra returns.
     */
    LinearLayout offer_p_liner_value;String worker_id="";
    RelativeLayout offer_about_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer__profile_info);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        offer_profile_image = (CircleImageView) findViewById(R.id.offer_profile_image);
        user_name_profile = (TextView) findViewById(R.id.user_name_profile);
        offer_online_status = (TextView) findViewById(R.id.offer_online_status);
        offer_location_text = (TextView) findViewById(R.id.offer_location_text);
        offer_member_since = (TextView) findViewById(R.id.offer_member_since);
        offer_about_us = (TextView) findViewById(R.id.offer_about_us);
        offer_tagtv_us = (TextView) findViewById(R.id.offer_tagtv_us);
        offer_slider=(SliderLayout)findViewById(R.id.offer_slider);
        payment_bages=(TextView)findViewById(R.id.payment_bages);
        phone_nmuber_bages=(TextView)findViewById(R.id.phone_nmuber_bages);
        recycler_jobs_complete=(RecyclerView) findViewById(R.id.recycler_jobs_complete);
        fb_bages=(TextView)findViewById(R.id.fb_bages);
        ratingBar_feedback=(RatingBar)findViewById(R.id.ratingBar_feedback);
        offer_jobs_btn=(Button)findViewById(R.id.offer_jobs);


        // Read before any task starts, because both doInBackground methods build their URLs from
        // this field.
        worker_id=getIntent().getStringExtra("Worker_id");

        // Opens the job list for the same worker, but passes the id under "Worker" rather than the
        // "Worker_id" key this activity reads.
        offer_jobs_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myjob=new Intent(Offer_Profile_info.this, job_list_api.class);
                myjob.putExtra("Worker",worker_id);
                startActivity(myjob);
            }
        });
        // Starts the chain. rating is launched from profile_api.onPostExecute, not from here, so
        // the two GETs never overlap.
        new profile_api().execute();
    }




    /**
     * Implements the slider click and page-change interfaces so it can register itself on
     * offer_slider while filling it. Its handlers at the end are empty.
     */
    private class profile_api extends AsyncTask<String, String, String> implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

        String data;
        ProgressDialog p;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        HttpResponse response;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           // Only shows the dialog. Closing it is left to rating.onPostExecute.
           dialog.show();

        }

        /**
         * Performs a blocking GET off the UI thread. Only an HTTP 200 stores the body in data.
         * Another status, or any exception, leaves data null, and that null reaches onPostExecute.
         */
        protected String doInBackground(String... params) {

            MultipartEntity entity = new MultipartEntity();
            String rand = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");

            try {
                httpclient = new DefaultHttpClient();
                httpGet = new HttpGet("https://api.service.example/settings/getAccountData/" + worker_id);
                response = httpclient.execute(httpGet);
                {
                    if (response.getStatusLine().getStatusCode() == 200) {
                        Log.e("data", " 0response");
                        HttpEntity resEntity = response.getEntity();
                        data = EntityUtils.toString(resEntity);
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

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("responseee"+s);
            // Started before the null check, so rating runs and dismisses the dialog even when the
            // profile request failed.
            new rating().execute();
            // no response when the request failed
            if (s == null) {
                return;
            }
            try {
                // Every field is read with get* methods, so a missing key throws JSONException and
                // jumps to the catch at the end. Views filled before the failing key keep their
                // new values; later ones keep their layout defaults.
                JSONObject jsonObject = new JSONObject(s);
                // The HTTP status was already 200, but the views are filled only when the body's
                // own "status" field equals "201" (compared case-insensitively as a string).
                // Otherwise every view stays at its layout default.
                if (jsonObject.getString("status").equalsIgnoreCase("201")) {
                    JSONObject account_data = jsonObject.getJSONObject("data");
                    JSONObject data_q = account_data.getJSONObject("general_info");
                    JSONObject data_general = data_q.getJSONObject("data");
                    String first_name = data_general.getString("first_name");
                    String last_name = data_general.getString("last_name");
                    String location = data_general.getString("location");
                    String tagline = data_general.getString("tagline");
                    String about_me = data_general.getString("about_me");
                    String member_since_str = data_general.getString("member_since");
                    String profile_image_str = data_general.getString("profile_image");
                    user_name_profile.setText(first_name + " " + last_name);
                    offer_location_text.setText("Location: " + location);
                    offer_member_since.setText("Member since : " + member_since_str);
                    // An empty about_me or tagline shows fixed placeholder text instead of a blank
                    // view.
                    if(about_me.equalsIgnoreCase("")){
                        offer_about_us.setText("There no information About you");
                    }
                    else {
                        offer_about_us.setText(about_me);

                    }
                    if(tagline.equalsIgnoreCase("")){
                        offer_tagtv_us.setText("There is no tagline");

                    }
                    else {
                        offer_tagtv_us.setText(tagline);
                    }
                    JSONObject metadata = account_data.getJSONObject("metadata");
                    String las_onlie_str = metadata.getString("last_online");
                    // A fixed fallback keeps Long.parseLong from failing on an empty value.
                    if (las_onlie_str.equals("")) {
                        las_onlie_str = "123456";
                    }

                    try {
                        // last_online is read as seconds and multiplied by 1000L into
                        // milliseconds. For example, 1500000000 becomes 1500000000000 ms.
                        Date lastOnline= new Date(Long.parseLong(las_onlie_str)* 1000L);
                        // The value is formatted and parsed back with the same pattern and default
                        // time zone. Because the input is a whole number of seconds, parsing
                        // returns a millisecond count, which is then passed to getTimeAgo. Only
                        // ParseException is caught here.
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        String date3 = formatter.format(lastOnline);
                        DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Long sec = 0L;
                        Date date2 = formatter2.parse(date3);
                        sec = date2.getTime();
                        // Despite its name, sec holds milliseconds, which is what the round trip
                        // above produces.
                        offer_online_status.setText("Online :"+ browers_job_open_fragment.getTimeAgo(sec, Offer_Profile_info.this));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }




                    // Glide loads the URL asynchronously into the circular view. A half-size
                    // thumbnail appears first, and DiskCacheStrategy.ALL caches both the source
                    // and the resized image.
                    Glide.with(Offer_Profile_info.this)
                            .load(profile_image_str)
                            .thumbnail(0.5f)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(offer_profile_image);

                    // Badge names are matched case-insensitively, and only a value of "1" sets the
                    // left icon. Other names, or other values, leave that TextView unchanged, so
                    // each badge view only ever gains an icon.
                    JSONArray badges_array=account_data.getJSONArray("badges");
                    for(int i=0;i<badges_array.length();i++){
                        JSONObject badge=badges_array.getJSONObject(i);
                        if(badge.getString("name").equalsIgnoreCase("payment")&&badge.getString("value").equalsIgnoreCase("1")){
                           payment_bages.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.jobs_nearme, 0, 0, 0);
                        }
                        if(badge.getString("name").equalsIgnoreCase("mobile")&&badge.getString("value").equalsIgnoreCase("1")) {
                            phone_nmuber_bages.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.jobs_nearme, 0, 0, 0);
                        }
                        if(badge.getString("name").equalsIgnoreCase("facebook")&&badge.getString("value").equalsIgnoreCase("1")) {
                            fb_bages.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.jobs_nearme, 0, 0, 0);
                        }
                    }
                    JSONArray protfoliyo_array= account_data.getJSONArray("portfolio");
                    for(int i=0;i<protfoliyo_array.length();i++){
                        JSONObject portfolio_item=protfoliyo_array.getJSONObject(i);
                        String image =portfolio_item.getString("portfolio_image");
                        // Three portfolio items produce the keys Image0, Image1 and Image2, each
                        // mapped to its URL.
                        Hash_file_maps.put("Image"+i,image);
                    }
                    // Each map entry becomes one slide. The key serves as both the visible
                    // description and the "extra" string in the slide's bundle. The slide's click
                    // listener is this task.
                    for(String name: Hash_file_maps.keySet()){
                        TextSliderView textSliderView = new TextSliderView(Offer_Profile_info.this);
                        textSliderView
                                .description(name)
                                .image(Hash_file_maps.get(name))
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(this);

                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putString("extra",name);

                        offer_slider.addSlider(textSliderView);
                    }
                    offer_slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                    offer_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    offer_slider.setCustomAnimation(new DescriptionAnimation());
                    // Sets the auto-advance interval to 3000 ms per slide.
                    offer_slider.setDuration(3000);
                    // Registers this task for page events, which its empty handlers ignore.
                    offer_slider.addOnPageChangeListener(this);
                    JSONObject skill_object=account_data.getJSONObject("skill");
                    JSONArray transportation_arry=skill_object.getJSONArray("transportation");

                    // Builds one chip TextView per transportation string, each with wrap-content
                    // size, a 10px left margin, padding and the feedback_title background. Chips
                    // are appended to the layout without clearing it first.
                    LinearLayout tranp_liner_value = (LinearLayout) findViewById(R.id.offer_p_liner_value);
                    TextView[] transportViews = new TextView[transportation_arry.length()];
                    LinearLayout.LayoutParams transportParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    transportParams.setMargins(10,0,0,0);

                    // An empty array adds nothing and leaves the layout as inflated.
                    for (int i = 0; i<transportation_arry.length(); i++) {
                        transportViews[i] = new TextView(Offer_Profile_info.this);
                        transportViews[i].setLayoutParams(transportParams);
                        transportViews[i].setPadding(20,10,20,10);
                        transportViews[i].setBackgroundResource(R.drawable.feedback_title);
                        transportViews[i].setText(transportation_arry.getString(i));
                        tranp_liner_value.addView(transportViews[i]);
                    }
                    // Languages follow the same chip pattern into offer_languages_layout.
                    JSONArray languages=skill_object.getJSONArray("languages");
                    LinearLayout languages_layout = (LinearLayout) findViewById(R.id.offer_languages_layout);
                    TextView[] languagesViews = new TextView[languages.length()];
                    LinearLayout.LayoutParams languagesParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    languagesParams.setMargins(10,0,0,0);
                    for (int i = 0; i<languages.length(); i++) {
                        // create a new textview
                        languagesViews[i] = new TextView(Offer_Profile_info.this);
                        // Set the text of each TextView from array
                        languagesViews[i].setLayoutParams(languagesParams);
                        languagesViews[i].setPadding(20,10,20,10);
                        languagesViews[i].setText(languages.getString(i));

                        languagesViews[i].setBackgroundResource(R.drawable.feedback_title);
                        // add the textview to the linearlayout
                        languages_layout.addView(languagesViews[i]);
                    }
                    // Education entries follow the same chip pattern into offer_education_layout.
                    JSONArray education=skill_object.getJSONArray("education");
                    LinearLayout education_layout = (LinearLayout) findViewById(R.id.offer_education_layout);
                    TextView[] educationViews = new TextView[education.length()];
                    LinearLayout.LayoutParams educationParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    educationParams.setMargins(10,0,0,0);
                   for (int i = 0; i<education.length(); i++) {
                           // create a new textview
                           educationViews[i] = new TextView(Offer_Profile_info.this);
                           // Set the text of each TextView from array
                           educationViews[i].setLayoutParams(educationParams);
                           educationViews[i].setPadding(20,10,20,10);
                           educationViews[i].setText(education.getString(i));
                           educationViews[i].setBackgroundResource(R.drawable.feedback_title);
                           // add the textview to the linearlayout
                           education_layout.addView(educationViews[i]);
                       }
                    // Work skills follow the same chip pattern into offer_work_skill_layout.
                    JSONArray work=skill_object.getJSONArray("work");
                    LinearLayout work_skill_layout = (LinearLayout) findViewById(R.id.offer_work_skill_layout);
                    TextView[] workViews = new TextView[work.length()];
                    LinearLayout.LayoutParams workParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    workParams.setMargins(10,0,0,0);
                    for (int i = 0; i<work.length(); i++) {
                        // create a new textview
                        workViews[i] = new TextView(Offer_Profile_info.this);
                        // Set the text of each TextView from array
                        workViews[i].setLayoutParams(workParams);
                        workViews[i].setText(work.getString(i));
                        workViews[i].setPadding(20,10,20,10);
                        workViews[i].setBackgroundResource(R.drawable.feedback_title);
                        // add the textview to the linearlayout
                        work_skill_layout.addView(workViews[i]);
                    }
                    // The "specialities" key must still be present. If it is absent, the
                    // JSONException is caught below after all other views have been filled.
                    JSONArray specialities=skill_object.getJSONArray("specialities");


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Required by the listener registered on each slide. Tapping a slide does nothing.
         */
        @Override
        public void onSliderClick(BaseSliderView slider) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Second request in the chain, started only from profile_api.onPostExecute. It owns closing
     * the shared dialog.
     */
    private class rating extends AsyncTask<String, String, String> {
        String data;
        ProgressDialog p;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        HttpResponse response;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Same pattern as the profile fetch: on an HTTP 200 the body is stored in data; otherwise
         * data stays null.
         */
        protected String doInBackground(String... params) {

            MultipartEntity entity = new MultipartEntity();
            String rand = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
              String id = new SessionManager(Offer_Profile_info.this).getUserId();
            try {
                httpclient = new DefaultHttpClient();


                // The ratings endpoint is keyed by the same worker_id as the profile request.
                httpGet = new HttpGet("https://api.service.example/user/getratings/" + worker_id);
                response = httpclient.execute(httpGet);
                {
                    if (response.getStatusLine().getStatusCode() == 200) {
                        Log.e("data", " 0response");
                        HttpEntity resEntity = response.getEntity();
                        data = EntityUtils.toString(resEntity);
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
            // Dismissed before parsing, so the dialog closes even when the body is null or
            // malformed.
            dialog.dismiss();

            try {
                // Parses the data field, which holds the same string as s because doInBackground
                // returns it. A null body, a missing key or a non-numeric value all land in the
                // broad catch, which logs the error and leaves the rating bar unchanged.
                JSONObject obj = new JSONObject(data);
                JSONObject obj1 = obj.getJSONObject("data");
                String series = obj1.getString("totalReviews");
               // totalReviews is parsed as a float and used directly as the star rating, so "4"
               // gives 4.0.
               ratingBar_feedback.setRating(Float.parseFloat(series));
            } catch (Exception e) {

                Log.e("Exception", "" + e);

            }

        }

    }

}
