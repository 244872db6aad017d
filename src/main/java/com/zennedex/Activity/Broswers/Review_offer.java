/*
 * Shows a summary of an offer on a task and submits it to the server. The summary gives the user's
 * name and picture, the offer total, a 20% service charge and the amount left after it. Everything
 * shown and sent comes from values in MyPrefs (Offer_Total, offer_commnet_str, Task_id, offer_id,
 * Joblist, Profile_pic), plus the session's user id and first name. The submit button picks one of
 * two background tasks by Joblist: update_offer edits an existing offer and make_offer_api creates
 * a new one on the task. Both share the activity's progress dialog and send the user to
 * MainActivity when the reply status is 201.
 */
package com.zennedex.Activity.Broswers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import org.json.JSONObject;

public class Review_offer extends AppCompatActivity {


    TextView perview_offerusername, perview_completion_rating, total_price_perivew, chargers_price, service_prives,term_condition_perview;
    RatingBar perview_offer_rating;
    String ser ="12";
    Button submit_offer;
    CircleImageView privew_offer_userimage;
    SharedPreferences preferences;
    ProgressDialog dialog;
    /**
     * These start empty and are filled from MyPrefs in onCreate; task_id and offer_id become parts
     * of the request paths.
     */
    String task_id = "";
    String list_value = "";
    String offer_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_offer);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Submit offer");


        preferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        privew_offer_userimage = (CircleImageView) findViewById(R.id.privew_offer_userimage);
        perview_offerusername = (TextView) findViewById(R.id.perview_offerusername);
        perview_completion_rating = (TextView) findViewById(R.id.perview_completion_rating);
        total_price_perivew = (TextView) findViewById(R.id.total_price_perivew);
        chargers_price = (TextView) findViewById(R.id.chargers_price);
        service_prives = (TextView) findViewById(R.id.service_prives);
        submit_offer = (Button) findViewById(R.id.submit_offer);
        term_condition_perview = (TextView) findViewById(R.id.term_condition_perview);
        perview_offer_rating = (RatingBar)findViewById(R.id.perview_offer_rating);


        term_condition_perview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        // Only update_offer uses offer_id and only make_offer_api uses task_id, so only the one
        // that matches Joblist matters for a given submit.
        offer_id = preferences.getString("offer_id","");
        list_value  = preferences.getString("Joblist","");
        dialog =  new ProgressDialog(this);
        dialog.setMessage("Loading....");
        dialog.setCancelable(false);

        String Total_offer_value = preferences.getString("Offer_Total","");
        // Offer_Total must hold a whole number. parseInt throws NumberFormatException on an empty
        // string or on text such as "12.5", and nothing here catches it.
        int offer_total  = Integer.parseInt(Total_offer_value);

        // service charge is 20% of the offer total
        Double service_charge_amount = (offer_total /100.00)*20;

        // intValue drops the fraction. A total of 99 gives 0.99 × 20 = 19.8, so the charge is 19,
        // and a total of 155 gives 31.
        int Service_charge = service_charge_amount.intValue();

        String ser = String.valueOf(Service_charge);

        // The net amount is the total minus the truncated charge, so the two shown parts add back
        // up to the total: for 99, the charge is 19 and the net is 80.
        int toatl_price = offer_total - Service_charge;

        String NEW_PRICE = String.valueOf(toatl_price);


        perview_offerusername.setText(new SessionManager(this).getFNAME());
        // The total label shows the stored text as it is, not the parsed number.
        total_price_perivew.setText("$ "+preferences.getString("Offer_Total",""));
        // chargers_price shows the net amount after the charge, and service_prives shows the
        // charge itself.
        chargers_price.setText("$ "+NEW_PRICE);
        service_prives.setText("$ "+ser);
        task_id = preferences.getString("Task_id","");

        // Loads the stored profile picture address. A half-size thumbnail appears first, the
        // default user image shows until loading finishes, and ALL keeps both the source and the
        // resized image in the disk cache.
        Glide.with(this).load(preferences.getString("Profile_pic",""))
                .thumbnail(0.5f)
                .crossFade()
                .placeholder(R.mipmap.default_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(privew_offer_userimage);

        submit_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If Joblist equals "my" in any letter case, the existing offer is edited. Any
                // other value, including the empty default for a missing key, creates a new offer.
                if (list_value.equalsIgnoreCase("my")){
                    new update_offer().execute();
                }else {
                    new make_offer_api().execute();
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Edits the offer named by offer_id and returns the response body on HTTP 200, or null
     * otherwise.
     */
    private class update_offer extends AsyncTask<String, String, String> {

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
                String id = new SessionManager(Review_offer.this).getUserId();
                // These part names (user_id, price, description) differ from those in
                // make_offer_api (userId, offer_amount, offer_comment). Each set goes with its own
                // URL, so the two sets can't be swapped.
                reqEntity.addPart("user_id", new StringBody(id));
                reqEntity.addPart("price",new StringBody(preferences.getString("Offer_Total","")));
                reqEntity.addPart("description",new StringBody(preferences.getString("offer_commnet_str","")));
            }
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
            }

            try{
                httpclient = new DefaultHttpClient();
                // offer_id is appended to the path without encoding, so an empty id leaves the
                // path ending in update/.
                httppost = new HttpPost("https://api.service.example/offer/update/"+offer_id);
                httppost.setEntity(reqEntity);

                response = httpclient.execute(httppost);
                if(response.getStatusLine().getStatusCode() ==200)
                {

                    Log.e("data", " 0response");
                    HttpEntity responseEntity = response.getEntity();

                    data = EntityUtils.toString(responseEntity);
                    Log.e("jsondata", "EVent "+data.toString());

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

            // hide only makes the dialog invisible; the show call in the next onPreExecute brings
            // the same dialog back.
            dialog.hide();
            System.out.println("responseee"+response);

            try {
                // When data is null the constructor throws, so a failed request shows no alert and
                // only prints the stack trace.
                JSONObject jObj = new JSONObject(data);

                // Only status 201 counts as success, and OK then opens MainActivity and closes
                // this screen. Any other status shows the message, and OK just closes the alert.
                if (jObj.getString("status").equals("201"))
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(Review_offer.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent main = new Intent(Review_offer.this,MainActivity.class);
                            startActivity(main);
                            finish();
                        }
                    });
                    alertDialog.show();
                }
                else
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(Review_offer.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }


    /**
     * Creates a new offer on the task named by task_id. Like update_offer, it returns the body on
     * HTTP 200 and null otherwise.
     */
    private class make_offer_api extends AsyncTask<String, String, String> {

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
                String id = new SessionManager(Review_offer.this).getUserId();
                reqEntity.addPart("userId", new StringBody(id));
                reqEntity.addPart("offer_amount",new StringBody(preferences.getString("Offer_Total","")));
                reqEntity.addPart("offer_comment",new StringBody(preferences.getString("offer_commnet_str","")));
            }
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
            }

            try{
                httpclient = new DefaultHttpClient();
                // task_id goes into the path between task/ and /makeoffer without encoding.
                httppost = new HttpPost("https://api.service.example/task/"+task_id+"/makeoffer");
                httppost.setEntity(reqEntity);

                response = httpclient.execute(httppost);
                if(response.getStatusLine().getStatusCode() ==200)
                {

                    Log.e("data", " 0response");
                    HttpEntity responseEntity = response.getEntity();

                    data = EntityUtils.toString(responseEntity);
                    Log.e("jsondata", "EVent "+data.toString());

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

            // As in update_offer, the dialog is hidden rather than dismissed, so the next run can
            // show it again.
            dialog.hide();
            System.out.println("responseee"+response);

            try {
                // A null data throws here, so the catch only prints the stack trace and no alert
                // is shown.
                JSONObject jObj = new JSONObject(data);

                // Status 201 opens MainActivity and finishes this screen when OK is tapped. Any
                // other status shows the server's message and keeps the user here to retry.
                if (jObj.getString("status").equals("201"))
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(Review_offer.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent main = new Intent(Review_offer.this,MainActivity.class);
                            startActivity(main);
                            finish();
                        }
                    });
                    alertDialog.show();
                }
                else
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(Review_offer.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }

}
