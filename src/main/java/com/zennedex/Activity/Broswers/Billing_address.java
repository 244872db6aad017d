/*
 * Edits the user's billing address: street, city, state and postcode are prefilled from "MyPrefs",
 * and each must be non-empty before sending. The four values are packed into one JSON string,
 * which goes as a single multipart part named "value" to the user's billing-address update
 * endpoint. A progress dialog created in onCreate stays up while the background post runs. When
 * the task returns, whatever the reply, it sets Confirm_activity.update_billing and closes the
 * screen.
 */
package com.zennedex.Activity.Broswers;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import org.json.JSONException;
import org.json.JSONObject;

public class Billing_address extends AppCompatActivity
{
    EditText street_adres_edit;
    EditText city_edit;
    EditText state_edit;
    EditText postcode_edit;
    Button submit_biiling;

    /**
     * JSON text built in the click handler and read by the background task; it is assigned before
     * execute is called.
     */
    String json_value;
    /**
     * Built once in onCreate and shown and dismissed by the task, so it covers the whole request
     * and blocks taps meanwhile.
     */
    ProgressDialog dialog;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_address);
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Billing Address");

        street_adres_edit = (EditText) findViewById(R.id.street_adres_edit);
        city_edit = (EditText) findViewById(R.id.city_edit);
        state_edit = (EditText) findViewById(R.id.state_edit);
        postcode_edit = (EditText) findViewById(R.id.postcode_edit);
        submit_biiling = (Button) findViewById(R.id.submit_biiling);

        // Preference keys street_address, city, state and zipcode match the JSON keys sent below.
        street_adres_edit.setText(preferences.getString("street_address",""));
        city_edit.setText(preferences.getString("city",""));
        state_edit.setText(preferences.getString("state",""));
        postcode_edit.setText(preferences.getString("zipcode",""));
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);
        submit_biiling.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Fields are checked in the order street, city, state, postcode; the first empty
                // one gets the error and the focus, and nothing is sent. Whitespace counts as
                // content, so a single space passes.
                if (street_adres_edit.getText().toString().equals(""))
                {
                    street_adres_edit.setError("This field required !");
                    street_adres_edit.requestFocus();
                }
                else if (city_edit.getText().toString().equals(""))
                {
                    city_edit.setError("This field required !");
                    city_edit.requestFocus();
                }
                else if (state_edit.getText().toString().equals(""))
                {
                    state_edit.setError("This field required !");
                    state_edit.requestFocus();
                }
                else if (postcode_edit.getText().toString().equals(""))
                {
                    postcode_edit.setError("This field required !");
                    postcode_edit.requestFocus();
                }
                else
                {
                    // Builds an object with keys city, state, street_address and zipcode;
                    // JSONObject does not fix the key order in the resulting string.
                    JSONObject jsonObj = new JSONObject();
                    try
                    {
                        jsonObj.put("city", city_edit.getText().toString());
                        jsonObj.put("state", state_edit.getText().toString());
                        jsonObj.put("street_address", street_adres_edit.getText().toString());
                        jsonObj.put("zipcode", postcode_edit.getText().toString());

                        json_value = jsonObj.toString();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // Started only after json_value has been built above.
                    new billing_account().execute();

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
        {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class billing_account extends AsyncTask<String, String, String>
    {
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        File file;
        ProgressDialog p;
        String data;

        @Override
            protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls)
            {

            int statuscode1;

            MultipartEntity reqEntity = new MultipartEntity();

            String contentName = System.currentTimeMillis() + ".png";

            Log.e("doinbackgroun", "start");
            try
                {
                // The whole address travels as one text part holding the JSON string, unlike the
                // card screen, which sends one part per field.
                reqEntity.addPart("value", new StringBody(json_value));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try
                {
                /*Create and initiating a connection with a server*/

                httpclient = new DefaultHttpClient();
                // The session user id goes into the path between "fixer" and "update".
                httppost = new HttpPost("https://api.taskapp.example/fixer/" + new SessionManager(Billing_address.this).getUserId()+"/update/billing-address");
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);

          /*  /*---------------------------------------------Checking error status from server-------------------------------------------------------------------*/
                statuscode1 = response.getStatusLine().getStatusCode();

                // Only a 200 reply stores its body; otherwise data keeps its earlier value.
                if (statuscode1 == 200)
                    {
                    Log.e("data", " 0response");

               /*     /*------------------------------------------storing the response into a String ---------------------------------------------------------------*/
                    HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
                    Log.e("jsondata", "EVent " + data.toString());
                }
                else
                    {
                    Log.e("data", " 0else");
                }

            }
            catch (Exception e)
                {
                e.printStackTrace();
            }

            return data;
        }

        @Override
            protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Dismisses the dialog shown in onPreExecute. The reply is only printed, so the flag
            // is raised and the screen closes for any response, null included.
            dialog.dismiss();
            System.out.println("responseee" + result);
            Confirm_activity.update_billing = true;
            finish();
        }
    }

}
