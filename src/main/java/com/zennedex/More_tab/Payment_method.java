/*
 * Hosts two tabs that run Make_payment_tab and Recivce_paymen as their content. On creation it
 * fetches the user's fixer info from the server and caches parts of it in the "MyPrefs" shared
 * preferences. get_fixer_info shows the dialog and downloads the JSON on a background thread. On
 * the main thread it then walks the sections of the data object in a fixed order: profile picture,
 * date of birth, billing address, mobile number, bank details, card info. Each picture, billing,
 * bank or card section whose available value is "true" is written and committed on its own, so a
 * later parse error keeps sections already saved.
 */
package com.zennedex.More_tab;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity Payment method
 */
public class Payment_method extends TabActivity {
    /**
     * progress dialog
     */
    ProgressDialog dialog;

    /**
     * shred prefrence for set the existing the user details
     */
    SharedPreferences preferences;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_method);


        /**progess dialog intilze*/
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..");
        // Back cannot dismiss the dialog; only onPostExecute does, after the request succeeds or
        // fails.
        dialog.setCancelable(false);

        /**shared prefernek intilze*/
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        // TabActivity requires a TabHost with the platform tabhost id in the layout, so
        // setContentView must come before this call.
        TabHost tabHost = getTabHost();

        // Tab for making a payment
        TabHost.TabSpec make_payment_spec = tabHost.newTabSpec("Make a payment");
        // setting Title for the Tab
        make_payment_spec.setIndicator("Make a payment");
        // Giving the tab an Intent as its content makes the tab start that activity and show its
        // window inside this one.
        Intent make_payment_intent = new Intent(this, Make_payment_tab.class);
        make_payment_spec.setContent(make_payment_intent);
        TabHost.TabSpec receive_payment_spec = tabHost.newTabSpec("Receiver payment");
        receive_payment_spec.setIndicator("Receiver payment");
        Intent receive_payment_intent = new Intent(this, Recivce_paymen.class);
        receive_payment_spec.setContent(receive_payment_intent);
        // Tabs appear in the order they are added, and the first one added is selected at start.
        tabHost.addTab(make_payment_spec);
        tabHost.addTab(receive_payment_spec);

        /**Execute the Api for get the data from server and store the response in preferences*/
        new get_fixer_info().execute();

    }

    /**
     * Async task to call the api for get the fixer info
     */
    private class get_fixer_info extends AsyncTask<String, String, String> {

        HttpResponse response;
        HttpPost httppost;
        HttpGet httpGet;
        ProgressDialog p;
        HttpClient httpclient;
        String data;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            MultipartEntity reqEntity = new MultipartEntity();

            String file_name = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {
                httpclient = new DefaultHttpClient();
                // The request path is checkfixerinfo/{user id}, with the id taken from
                // SessionManager. The response holds the whole profile parsed below.
                httpGet = new HttpGet("https://api.service.example/checkfixerinfo/" +
                        (new SessionManager(Payment_method.this)).getUserId());
                response = httpclient.execute(httpGet);

                // Only a 200 body is kept in data; another status or an exception leaves it null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity httpentity = response.getEntity();
                    data = EntityUtils.toString(httpentity);
                    Log.e("jsondata", "EVent received");
                } else {
                    Log.e("data", " 0else");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();
            System.out.println("responseee");
            try {
                // this.data names the String field, because the JSONObject local declared two
                // lines below shadows it for the rest of the block. A null body is sent to the
                // catch like malformed JSON.
                if (this.data == null) throw new JSONException("No answer"); // the request failed
                JSONObject jObj = new JSONObject(this.data);
                JSONObject data = jObj.getJSONObject("data");

                /*Profile Pic object*/

                JSONObject profile_pic = data.getJSONObject("profile_pic");

                // available is read as a string and matched to "true" ignoring case. A JSON
                // boolean true matches too, because getString converts it to text; any other value
                // skips the section.
                String avable_prfile_pic = profile_pic.getString("available");

                if (avable_prfile_pic.equalsIgnoreCase("true")) {

                    JSONObject pic_data = profile_pic.getJSONObject("data");
                    String pic = pic_data.getString("pic");

                    SharedPreferences.Editor editor = preferences.edit();

                    // servicfee comes from the top-level data object, yet it is stored only in
                    // this branch, together with the picture. A missing servicfee key throws and
                    // ends parsing before any later section is saved.
                    editor.putString("servicfee", data.getString("servicfee"));
                    editor.putString("Profile_pic", pic);
                    // commit writes at once on the calling thread, so each section is saved before
                    // the next one is parsed.
                    editor.commit();

                }

                /*Date of birth obj*/

                JSONObject date_of_birth = data.getJSONObject("date_of_birth");
                // A section whose key, available value or data object is missing throws
                // JSONException, which ends parsing. Sections committed earlier stay saved, and
                // later ones are not reached.
                String avable_dob = date_of_birth.getString("available");
                if (avable_dob.equalsIgnoreCase("true")) {
                    // Nothing from the date of birth is cached. This call only requires the data
                    // object to be present and throws if it is absent.
                    date_of_birth.getJSONObject("data");
                }

                /*Billing obj*/

                JSONObject billing_address = data.getJSONObject("billing_address");
                String avable_billing = billing_address.getString("available");
                // Street, city, state and zip are saved under their JSON key names, replacing
                // values from an earlier load. When available is not "true", older cached values
                // stay as they were.
                if (avable_billing.equalsIgnoreCase("true")) {
                    JSONObject billing_data = billing_address.getJSONObject("data");
                    final String street_address = billing_data.getString("street_address");
                    String city = billing_data.getString("city");
                    String state = billing_data.getString("state");
                    String zipcode = billing_data.getString("zipcode");

                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("street_address", street_address);
                    editor.putString("city", city);
                    editor.putString("state", state);
                    editor.putString("zipcode", zipcode);

                    editor.commit();

                }

                /*Mobile nubmer*/

                JSONObject mobile_number = data.getJSONObject("mobile_number");
                // Only the presence of available is checked here. A missing key throws and skips
                // the bank and card sections.
                mobile_number.getString("available");

                /*bank details*/

                JSONObject bank_details = data.getJSONObject("bank_details");
                String avable_bacnk_account = bank_details.getString("available");
                // All six account fields, including is_default_method, are saved as strings under
                // their JSON key names, replacing earlier values.
                if (avable_bacnk_account.equalsIgnoreCase("true")) {
                    final JSONObject accoun_obj = bank_details.getJSONObject("data");
                    final String account_name = accoun_obj.getString("account_name");
                    String bank_name = accoun_obj.getString("bank_name");
                    String account_number = accoun_obj.getString("account_number");
                    String routing_number = accoun_obj.getString("routing_number");
                    String is_default_method = accoun_obj.getString("is_default_method");
                    String personal_id_last4 = accoun_obj.getString("personal_id_last4");

                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("account_name", account_name);
                    editor.putString("bank_name", bank_name);
                    editor.putString("account_number", account_number);
                    editor.putString("routing_number", routing_number);
                    editor.putString("is_default_method", is_default_method);
                    editor.putString("personal_id_last4", personal_id_last4);

                    editor.commit();
                }

                JSONObject card_info = data.getJSONObject("card_info");
                String avable_card = card_info.getString("available");
                if (avable_card.equalsIgnoreCase("true")) {
                    final JSONObject card_data = card_info.getJSONObject("data");

                    String cardnumber = card_data.getString("cardnumber");
                   // The month is zero-padded to two digits, so 7 becomes "07" and 12 stays "12".
                   // getInt throws if the value is not numeric, which leaves the card section
                   // unsaved.
                   String exp_month = String.format("%02d", card_data.getInt("exp_month"));
                    // The year is stored as its plain decimal text, with no padding.
                    String exp_year = String.valueOf(card_data.getInt("exp_year"));
                    String card_name = card_data.getString("card_name");
                    String brand = card_data.getString("brand");

                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("cardnumber", cardnumber);
                    editor.putString("exp_month", exp_month);
                    editor.putString("exp_year", exp_year);
                    editor.putString("card_name", card_name);
                    editor.putString("brand", brand);

                    editor.commit();
                }

            } catch (JSONException e) {
                // A request or parse failure is only logged. The tabs stay usable, and preferences
                // keep any values saved before the error along with older ones.
                e.printStackTrace();

            }

        }

    }

}
