/*
 * Collects a payment card's name, number, expiry month, expiry year and CVV, and sends them to the
 * server on a background task. Every field except the CVV is prefilled from the shared "MyPrefs"
 * store. Fields are checked in order, and each value goes to the current user's card-details
 * endpoint as its own multipart text part. The JSON reply decides what happens next: status "201"
 * raises a flag on Confirm_activity and closes the screen once OK is tapped, and any other status
 * only shows the server's message. Values pass from the click handler to the task through the
 * activity's string fields, so they are copied before execute is called.
 */
package com.zennedex.Activity.Broswers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class Add_card_details extends AppCompatActivity
{
    /**
     * Input views for card name, number, expiry month, expiry year and CVV; moonut_value is the
     * one loaded from and sent as exp_month.
     */
    EditText name_of_card;
    EditText card_number;
    EditText moonut_value;
    EditText year_value;
    EditText cvv_value;

    /**
     * Copies of the field text, taken on each tap of add_card; the background task reads these
     * strings, not the views.
     */
    String  namecard_str = "";
    String card_number_str = "";
    String moonut_value_str = "";
    String year_value_str = "";
    String cvv_value_str = "";
    SharedPreferences preferences;

    Button add_card;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_details);
        // Same preferences file the other screens here read; the stored card values are loaded
        // into the form below, and the CVV field is left empty.
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        getSupportActionBar().setTitle("Add Card");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        name_of_card = (EditText) findViewById(R.id.name_of_card);
        card_number = (EditText) findViewById(R.id.card_number);
        moonut_value = (EditText) findViewById(R.id.moonut_value);
        year_value = (EditText) findViewById(R.id.year_value);
        cvv_value = (EditText) findViewById(R.id.cvv_value);
        add_card = (Button) findViewById(R.id.add_card);

        // Preference keys card_name, cardnumber, exp_year and exp_month; a missing key gives an
        // empty field.
        name_of_card.setText(preferences.getString("card_name",""));
        card_number.setText(preferences.getString("cardnumber",""));
        year_value.setText(preferences.getString("exp_year",""));
        moonut_value.setText(preferences.getString("exp_month",""));
        add_card.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Validation stops at the first failing field, which gets the error and the focus,
                // and only when all five pass is the upload started. Only emptiness and minimum
                // length are checked, and any characters count: a month of "05" passes while "5"
                // fails, a four-character year passes while a two-character one fails, and a CVV
                // needs at least three characters.
                namecard_str = name_of_card.getText().toString();
                card_number_str = card_number.getText().toString();
                moonut_value_str = moonut_value.getText().toString();
                year_value_str = year_value.getText().toString();
                cvv_value_str = cvv_value.getText().toString();
                if (namecard_str.equals(""))
                {
                    name_of_card.setError("Please enter a Name of card");
                    name_of_card.requestFocus();
                }
                else if (card_number_str.equals("") || (card_number_str.length() < 16))
                {
                    card_number.setError("Please enter a valid card number");
                    card_number.requestFocus();
                }
                else if (moonut_value_str.equals("") || (moonut_value_str.length() < 2))
                {
                    moonut_value.setError("Please enter a valid Expired date");
                    moonut_value.requestFocus();
                }
                else if (year_value_str.equals("") || (year_value_str.length() < 4))
                {
                    year_value.setError("Please enter valid Expired date");
                    year_value.requestFocus();
                }
                else if (cvv_value_str.equals("") || (cvv_value_str.length() < 3))
                {
                    cvv_value.setError("Please enter valid CVV");
                    cvv_value.requestFocus();
                }
                else
                {
                    // A new task per tap, since an AsyncTask instance can be executed only once.
                    new update_card().execute();
                }
            }
        });
    }


    /**
     * The action-bar up arrow closes the screen without sending anything; other items go to the
     * default handling.
     */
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

    /**
     * Posts the copied fields and reacts to the reply; the response body is kept in data, which
     * onPostExecute parses.
     */
    private class update_card extends AsyncTask<String, String, String>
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
        }

        @Override
        protected String doInBackground(String... urls)
        {

            int statuscode1;

            // Each value becomes its own text part under the names card_name, card_number,
            // exp_month, exp_year and cvc.
            MultipartEntity reqEntity = new MultipartEntity();

            String contentName = System.currentTimeMillis() + ".png";

            Log.e("doinbackgroun", "start");
            try
            {
                reqEntity.addPart("card_name", new StringBody(namecard_str));
                reqEntity.addPart("card_number", new StringBody(card_number_str));
                reqEntity.addPart("exp_month", new StringBody(moonut_value_str));
                reqEntity.addPart("exp_year", new StringBody(year_value_str));
                reqEntity.addPart("cvc", new StringBody(cvv_value_str));
            }
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
            }


            try
            {
                /*Create and initiating a connection with a server*/

                httpclient = new DefaultHttpClient();
                // The id returned by SessionManager is put into the URL path, so the card is
                // stored against that user.
                SessionManager manager = new SessionManager(Add_card_details.this);
                String userId = manager.getUserId();
                httppost = new HttpPost("https://api.taskapp.example/user/"+userId+"/carddetails");
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);

          /*  /*---------------------------------------------Checking error status from server-------------------------------------------------------------------*/
                statuscode1 = response.getStatusLine().getStatusCode();

                // Only a 200 reply stores its body in data; any other status or an exception
                // leaves data as it was, and that value is what gets returned.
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
            System.out.println("responseee" + result);
            try
            {
                // Parses data, the same text that arrives as result. Success is the string status
                // "201" inside the JSON, which is separate from the HTTP 200 checked in
                // doInBackground.
                JSONObject jObj = new JSONObject(data);
                if (jObj.getString("status").equals("201"))
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            Add_card_details.this).create();

                    // Not cancelable, so OK is the way out; on success its handler sets the static
                    // Confirm_activity.update_card_boolen flag before closing this screen.
                    alertDialog.setCancelable(false);
                    // Setting Dialog Message
                    alertDialog.setMessage(jObj.getString("message"));

                    // Setting OK Button
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Confirm_activity.update_card_boolen = true;
                            finish();
                        }
                    });


                    // Showing Alert Message
                    alertDialog.show();
                }
                else
                {
                    // Any other status shows the server's message; OK only dismisses the dialog,
                    // and the form stays filled.
                    AlertDialog alertDialog = new AlertDialog.Builder(Add_card_details.this).create();

                    alertDialog.setCancelable(false);
                    // Setting Dialog Message
                    alertDialog.setMessage(jObj.getString("message"));

                    // Setting OK Button
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });


                    // Showing Alert Message
                    alertDialog.show();
                }
            }
            catch (JSONException e)
            {
                // A reply that cannot be parsed, or that lacks status or message, ends here and no
                // dialog is shown.
                e.printStackTrace();
            }

        }
    }

}
