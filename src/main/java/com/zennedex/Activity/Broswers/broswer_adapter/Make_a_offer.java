/*
 * Collects a price and a comment for an offer on the task whose id is stored in the "MyPrefs"
 * preferences, checks them, saves them back to the preferences and opens Review_offer. When the
 * stored Joblist value is "my", the price field starts with the stored task_price. Validation runs
 * in a fixed order (price present, price at least 5, comment present), and the first failure marks
 * its field and stops. The back arrow in the action bar closes the screen.
 */
package com.zennedex.Activity.Broswers.broswer_adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.Review_offer;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Make_a_offer extends AppCompatActivity {
    TextView service_fee;
    EditText offer_aprice,offer_commnet;
    Button button_offer;
    /**
     * task_id and list_value are loaded once in onCreate, while offer_str and offer_commnet_str
     * are refreshed on each button press.
     */
    String task_id="",Service_fee="",list_value="",offer_str,offer_commnet_str;
    SharedPreferences preferences;
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_a_offer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Offer");
        preferences=getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        service_fee=(TextView)findViewById(R.id.service_fee) ;
        offer_aprice=(EditText)findViewById(R.id.offer_aprice) ;
        offer_commnet=(EditText)findViewById(R.id.offer_commnet) ;
        button_offer=(Button)findViewById(R.id.button_offer) ;
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        task_id=preferences.getString("Task_id","");
        list_value=preferences.getString("Joblist","");
        // The map screen stores "broswer" under Joblist, so a task opened from there gets an empty
        // price field. Only "my", in any letter case, prefills the price.
        if (list_value.equalsIgnoreCase("my")){
            offer_aprice.setText(preferences.getString("task_price",""));
        }
        service_fee.setText("Service fee $"+Service_fee);
        button_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offer_str=offer_aprice.getText().toString();
                offer_commnet_str=offer_commnet.getText().toString();
                Float.parseFloat(preferences.getString("Total_price",""));
                // The empty check comes first through the ternary, so an empty field never reaches
                // Integer.parseInt. Any other text must parse as an int.
                int fixer_offer=offer_str.equals("") ? 0 : Integer.parseInt(offer_str);
                if (offer_str.equals("")){
                    offer_aprice.setError("Please a your offer");
                    offer_aprice.requestFocus();
                }else  if (fixer_offer<5){
                    offer_aprice.setError("Min offer not less then $5.");
                    offer_aprice.requestFocus();
                }else  if (offer_commnet_str.equals("")){
                    offer_commnet.setError("Please a your offer");
                    offer_commnet.requestFocus();
                }else{
                    // Both values are committed synchronously before Review_offer starts, so they
                    // are already stored under Offer_Total and offer_commnet_str when it opens.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Offer_Total", offer_str);
                    editor.putString("offer_commnet_str", offer_commnet_str);
                    editor.commit();
                    Intent make=new Intent(Make_a_offer.this,Review_offer.class);
                    startActivity(make);
                }

            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home arrow is handled here; it finishes this activity, and every
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);}
    private class make_offer_api extends AsyncTask<String, String, String>
    {
        HttpClient httpclient;
        HttpPost httppost;
        File file;
        HttpResponse response;
        String data;
        ProgressDialog p;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            MultipartEntity reqEntity = new MultipartEntity();
            String    profile_image   = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");

            {
                try {
                    String userId = new SessionManager(Make_a_offer.this).getUserId();
                    reqEntity.addPart("userId", new StringBody(userId));
                    reqEntity.addPart("offer_amount", new StringBody(offer_str));
                    reqEntity.addPart("offer_comment", new StringBody(offer_commnet_str));
                    } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                try {
                    httpclient = new DefaultHttpClient();
                    httppost = new HttpPost("https://api.taskboard.example/task/"+task_id+"/makeoffer");
                    httppost.setEntity(reqEntity);
                    response = httpclient.execute(httppost);

                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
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
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.hide();
            System.out.println("responseee" + result);
            JSONObject jObj= null;
            try {
                jObj = new JSONObject(data);
                if (jObj.getString("status").equals("201")){
                    final AlertDialog alertDialog = new AlertDialog.Builder(Make_a_offer.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alertDialog.show();
                } else{
                    final AlertDialog alertDialog = new AlertDialog.Builder(Make_a_offer.this).create();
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
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
