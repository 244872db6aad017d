/*
 * Shows the offers made on one task one at a time: it loads each offer from a review endpoint by
 * task id and a 1-based position, then fills in the offerer's profile, price, comment, rating
 * breakdown and portfolio slider. The task id comes from shared preferences. The fields count,
 * next and total_offer hold the paging state, which the back and next buttons and a right swipe
 * move within 1..total before starting a new revie_offer task. Each parsed response updates
 * fixer_id and stores the offer id in preferences, and the accept button passes the task id and
 * that fixer_id to job_poster_details. A second task posts the assignment as a multipart form and
 * shows the server's message in an alert.
 */
package com.zennedex.Activity.My_jobs.Myjobs_adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.zennedex.Activity.Model.SimpleGestureFilter;
import com.zennedex.Activity.My_jobs.job_poster_details;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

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
import org.json.JSONObject;

/**
 * Acts as its own slider click listener, page change listener and gesture listener, so the slider
 * and SimpleGestureFilter call back into the methods below.
 */
public class Myjob_review_offer extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,ViewPagerEx.OnPageChangeListener, SimpleGestureFilter.SimpleGestureListener {

    TextView count_offers,next_offer, perview_offerusername,perview_completion_rating, offer_comment_user,offer_price_user,
            avrage_rating_tv,fiver_star_tv,four_star_tv,three_star_tv,two_star_tv,one_star_tv,about_description,time_about,baack_offers;
    RecyclerView user_commen_rat;
    Button accept_offer_btn;
    RatingBar one_star,two_star,three_star,four_star,five_star,avrage_ratin,perview_offer_rating;
    CircleImageView privew_offer_userimage;
    /**
     * 1-based position of the offer being requested; each move changes count first and then copies
     * it into next.
     */
    int count = 1;
    /**
     * String form of count, used as the last path segment of the review URL.
     */
    String next = "1";
    String asgin_offer = "https://api.fixer-service.example/job/task/assign";

    /**
     * Maps slide keys "Image0", "Image1", ... to the portfolio image URLs of the offer currently
     * shown.
     */
    HashMap<String, String> Hash_file_maps;
    private SimpleGestureFilter detector;
    SliderLayout sliderLayout;
    /**
     * The one progress dialog shared by both background tasks; it is shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    ProgressDialog dialog;
    ScrollView scroll_view_offer;
    SharedPreferences preferences;
    /**
     * Starts at "1", so until the first response arrives the next check sees 1 == 1 and does not
     * page. It is parsed with Integer.parseInt on every forward move, so it must hold an integer
     * string.
     */
    String total_offer = "1";
    /**
     * Empty until a response has been parsed; the accept button and the assignment post both send
     * whatever value it holds at that moment.
     */
    String fixer_id = "";
    String taskid = "";
    /**
     * Holds the server's current_offer_offset from the last parsed response.
     */
    String min_offer = "";
    String offer_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_offers);
        // Passing this as both context and listener routes swipe and double-tap events to onSwipe
        // and onDoubleTap. The filter only receives touches that dispatchTouchEvent forwards to
        // it.
        detector = new SimpleGestureFilter(this, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Review");
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // The same preferences supply Task_id here and receive Offer_id after each load.
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        baack_offers = (TextView)findViewById(R.id.baack_offers);
        scroll_view_offer =(ScrollView)findViewById(R.id.scroll_view_offer);
        accept_offer_btn = (Button)findViewById(R.id.accept_offer_btn);
        user_commen_rat = (RecyclerView)findViewById(R.id.user_commen_rat);
        one_star = (RatingBar)findViewById(R.id.one_star);
        two_star= (RatingBar)findViewById(R.id.two_star);
        three_star = (RatingBar)findViewById(R.id.three_star);
        four_star = (RatingBar)findViewById(R.id.four_star);
        five_star = (RatingBar)findViewById(R.id.five_star);
        avrage_ratin = (RatingBar)findViewById(R.id.avrage_ratin);
        perview_offer_rating = (RatingBar)findViewById(R.id.perview_offer_rating);
        privew_offer_userimage = (CircleImageView)findViewById(R.id.privew_offer_userimage);
        count_offers = (TextView)findViewById(R.id.count_offers);
        next_offer =(TextView)findViewById(R.id.next_offer);
        perview_offerusername = (TextView)findViewById(R.id.perview_offerusername);
        perview_completion_rating = (TextView)findViewById(R.id.perview_completion_rating);
        offer_comment_user= (TextView)findViewById(R.id.offer_comment_user);
        offer_price_user = (TextView)findViewById(R.id.offer_price_user);
        avrage_rating_tv = (TextView)findViewById(R.id.avrage_rating_tv);
        fiver_star_tv = (TextView)findViewById(R.id.fiver_star_tv);
        four_star_tv = (TextView)findViewById(R.id.four_star_tv);
        three_star_tv = (TextView)findViewById(R.id.three_star_tv);
        two_star_tv = (TextView)findViewById(R.id.two_star_tv);
        one_star_tv = (TextView)findViewById(R.id.one_star_tv);
        about_description = (TextView)findViewById(R.id.about_description);
        time_about = (TextView)findViewById(R.id.time_about);
        Hash_file_maps = new HashMap<String, String>();
        sliderLayout = (SliderLayout) findViewById(R.id.slider);

        // Read once per creation; if the key is absent, an empty string goes into the URL path.
        taskid = preferences.getString("Task_id","");
        // The first load requests position "1", because next starts at "1".
        new revie_offer().execute();
        baack_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int min = 1;
                // At the first offer nothing happens. For example, count 3 becomes 2 and offer "2"
                // is requested.
                if(min == count){

                }else
                {
                    next = String.valueOf(--count) ;
                    new revie_offer().execute();
                }
            }
        });
        next_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound comes from the last response. For example, with total "3" and count
                // 2, count becomes 3 and offer "3" is loaded; at count 3 the tap is ignored.
                int toal = Integer.parseInt(total_offer);
                if(toal == count){

                }else
                {
                    next = String.valueOf(++count);
                    new revie_offer().execute();
                }
            }
        });
        accept_offer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the task and the offerer of the offer on screen to the details screen.
                Intent assginjob = new Intent(Myjob_review_offer.this,job_poster_details.class);
                assginjob.putExtra("Task_id",taskid);
                assginjob.putExtra("Fixer_id",fixer_id);
                // finish only marks this activity to close, so the startActivity call after it
                // still runs, and this screen does not stay on the back stack.
                finish();
                startActivity(assginjob);

            }
        });

    }

    @Override
    protected void onStop() {
        // Stops the slider's automatic paging while the screen is not visible.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The "extra" value is the slide's key, for example "Image0", put into the bundle when the
        // slide is built.
        Toast.makeText(this, slider.getBundle().get("extra") + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes are only logged.
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        // The detector only observes the event. Returning super's result keeps normal touch
        // handling, such as scrolling and button taps, working.
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onSwipe(int direction) {
        // Only a right swipe is handled, and it moves forward exactly like the next button; every
        // other direction falls to default and does nothing.
        switch (direction) {

            // swipe direction that moves on to the next offer
            case SimpleGestureFilter.SWIPE_RIGHT :
                int toal = Integer.parseInt(total_offer);
                if(toal == count){

                }else
                {
                    next = String.valueOf(++count) ;
                    new revie_offer().execute();

                }
                  break;

            default:
                break;}
    }

    @Override
    public void onDoubleTap() {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The action bar's up arrow closes this screen.
            case android.R.id.home:
                finish();

                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Fetches one offer off the main thread, then fills every view from the JSON on the main
     * thread.
     */
    private class revie_offer extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpGet httpGet;
        HttpResponse response;
        String data;
        File file;
        ProgressDialog p;
        HttpPost httppost;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            MultipartEntity reqEntity=new MultipartEntity();
            long time= System.currentTimeMillis();
            String uploadedFileUrl=time+".png";
            Log.e("doinbackgroun", "start");
            try
            {

                httpclient = new DefaultHttpClient();
                // Path is task id, then offer position, for example .../offer/review/<taskid>/2.
                httpGet = new HttpGet("https://api.fixer-service.example/offer/review/"+taskid+"/"+next);
                response = httpclient.execute(httpGet);

                // On a non-200 status, or on any exception, data stays null and null is returned.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    final HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
                    Log.e("jsondata", "Singup " + data.toString());

                }else
                {
                    Log.e("data"," 0else");
                }

            }
            catch (Exception e){
                e.printStackTrace();
            }
            // Returns the field, so result and data hold the same value in onPostExecute.
            return data;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("responseee"+result);
            // Dismissed before parsing, so a parse failure does not leave the dialog up.
            dialog.dismiss();

            try {
                // A null body makes this constructor throw. The catch at the end then logs it and
                // leaves the screen unchanged.
                JSONObject jObj = new JSONObject(data);
               // From here on, data refers to the local "data" object, not to the response string
               // field.
               JSONObject data = jObj.getJSONObject("data");
               JSONObject fixer_object  = data.getJSONObject("fixer_profile");
               JSONObject review_obj = data.getJSONObject("reviews");
                JSONObject rating_details =review_obj.getJSONObject("rating_details");
               // Updating total_offer here sets the bound that the next button and swipe check.
               total_offer = data.getString("total_task_offers");
               min_offer = data.getString("current_offer_offset");
                offer_id = data.getString("offer_id");
                // commit writes synchronously, so the offer id is stored before any other code
                // reads it.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Offer_id",offer_id);
                editor.commit();
                // Shows position over total, for example "2/5".
                count_offers.setText(data.getString("current_offer_offset")+"/"+data.getString("total_task_offers"));
                // Shows the default user image until the offerer's picture loads, and caches the
                // result on disk.
                Glide.with(Myjob_review_offer.this)
                        .load(fixer_object.getString("image"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.mipmap.default_user)

                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(privew_offer_userimage);
                perview_offerusername.setText(fixer_object.getString("full_name"));
                // The star value arrives as a string and is parsed to a float.
                perview_offer_rating.setRating(Float.parseFloat(fixer_object.getString("user_rating_star")));
                String amount = String.valueOf(data.getInt("amount_offer"));
                offer_price_user.setText("$ "+amount);
                offer_comment_user.setText(data.getString("comment"));
                // The overall rating also arrives as a string and is converted with Float.valueOf.
                String rat = review_obj.getString("total_rating");
                Float total_rating = Float.valueOf(rat);
                avrage_ratin.setRating(total_rating);
                // Each star count string drives both its bar value here and its "N reviews" label
                // below.
                five_star.setRating(Float.parseFloat(rating_details.getString("5stars")));
                four_star.setRating(Float.parseFloat(rating_details.getString("4stars")));
                three_star .setRating(Float.parseFloat(rating_details.getString("3stars")));
                two_star. setRating(Float.parseFloat(rating_details.getString("2stars")));
                one_star.setRating(Float.parseFloat(rating_details.getString("1stars")));
                avrage_rating_tv.setText(review_obj.getString("total_reviews")+" reviews");
                fiver_star_tv.setText(rating_details.getString("5stars")+" reviews");
                four_star_tv.setText(rating_details.getString("4stars")+" reviews");
                three_star_tv.setText(rating_details.getString("3stars")+" reviews");
                two_star_tv.setText(rating_details.getString("2stars")+" reviews");
                one_star_tv.setText(rating_details.getString("1stars")+" reviews");
                about_description.setText(fixer_object.getString("about"));

                // Set only after all the lookups above succeed. If an earlier key is missing,
                // fixer_id keeps the previous offer's id.
                fixer_id = fixer_object.getString("fixer_user_id");

                JSONArray portfoli = data.getJSONArray("portfolio");
                // Clears the old map and slides first so images from the previously viewed offer
                // do not remain.
                Hash_file_maps.clear();
                sliderLayout.removeAllSliders();
                // Hides the slider when the offer has no portfolio images.
                if(portfoli.length()==0){
                    sliderLayout.setVisibility(View.GONE);
                }else{
                    sliderLayout.setVisibility(View.VISIBLE);
                }
                for(int i = 0;i<portfoli.length();i++){
                    // Two URLs, for example, produce keys "Image0" and "Image1".
                    Hash_file_maps.put("Image"+i,portfoli.getString(i));
                }


                for (String name : Hash_file_maps.keySet()) {
                    // Each slide shows its key as the caption and reports clicks to onSliderClick.
                    // The bundle carries the key for the toast.
                    TextSliderView textSliderView = new TextSliderView(Myjob_review_offer.this);
                    textSliderView
                            .description(name)
                            .image(Hash_file_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(Myjob_review_offer.this);

                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString("extra", name);

                    sliderLayout.addSlider(textSliderView);
                }

                sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
                sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                sliderLayout.setCustomAnimation(new DescriptionAnimation());
                // Auto paging waits 3000 ms between slides.
                sliderLayout.setDuration(3000);
                sliderLayout.addOnPageChangeListener(Myjob_review_offer.this);

            } catch (Exception e) {

                // Any missing key or unparsable number stops the remaining view updates. Fields
                // and views set before that point keep their new values.
                Log.e("Exception",""+e);
            }

        }

    }
    /**
     * Posts the current taskid and fixer_id as an assignment request and reports the server's
     * message.
     */
    private class assgin_api extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpResponse response;
        String data;
        File file;
        ProgressDialog p;
        HttpPost httppost;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            MultipartEntity reqEntity = new MultipartEntity();
            long time = System.currentTimeMillis();
            String uploadedFileUrl = time + ".png";
            Log.e("doinbackgroun", "start");
            try {
                // Parts are named task_id and worker_id. If building a part throws, it is only
                // logged, and the post is still sent.
                reqEntity.addPart("task_id", new StringBody(taskid));
                reqEntity.addPart("worker_id", new StringBody(fixer_id));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://api.fixer-service.example/task/assign");
                httppost.setEntity(reqEntity);
                 response = httpclient.execute(httppost);

                // As in revie_offer, a non-200 status or an exception leaves data null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    final HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
                    Log.e("jsondata", "social_login " + data.toString());

                } else {
                    Log.e("data", " 0else");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            System.out.println("responseee" + result);


            try {
                JSONObject jObj = new JSONObject(data);
                // status is read as a string and compared with "401". In that case the alert's OK
                // button only closes the alert; for any other status, OK also finishes the
                // activity.
                if (jObj.getString("status").equals("401")) {

                    AlertDialog alertDialog = new AlertDialog.Builder(Myjob_review_offer.this).create();
                    alertDialog.setTitle("Handyhub");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alertDialog.show();


                } else
                    {
                        AlertDialog alertDialog = new AlertDialog.Builder(Myjob_review_offer.this).create();
                        alertDialog.setTitle("Handyhub");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(jObj.getString("message"));
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();

                            }
                        });

                        alertDialog.show();

                }

            } catch (Exception e) {
                // Reached on a null or malformed body; it dismisses the dialog again and logs the
                // error.
                dialog.dismiss();
                Log.e("Exception", "" + e);
            }

        }

    }
}
