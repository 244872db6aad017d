/*
 * Verifies the user's mobile number with a one-time code. The three input fields are joined into
 * one code, which mobile_Otp sends together with the session user id. mobile_verification asks the
 * server to send a code to the number stored in preferences. Both tasks share one non-cancelable
 * progress dialog and report the server's message in an AlertDialog; a "201" status counts as
 * success. A successful verification sets Confirm_activity.update_mobile and closes the screen
 * after OK is tapped.
 */
package com.zennedex.Activity.Broswers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class mobile_otp_screen extends AppCompatActivity {
    EditText otp_edit_text,otp_edit_text2,otp_edit_text3;
    Button otp_buton,resend_button;
    SharedPreferences preferences;
    /**
     * Read once in onCreate from the preferences key as spelled. It is empty when the key is
     * absent.
     */
    String Mobile_number;
    ProgressDialog dialog;
    /**
     * Written by the verify click handler just before mobile_Otp starts, and read in that task's
     * doInBackground.
     */
    String otp_str;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_otp_screen);
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mobile verification");

        otp_edit_text2=(EditText)findViewById(R.id.otp_edit_text2);
        otp_edit_text3=(EditText)findViewById(R.id.otp_edit_text3);
        otp_edit_text=(EditText)findViewById(R.id.otp_edit_text);
        resend_button=(Button)findViewById(R.id.resend_button);
        otp_buton=(Button)findViewById(R.id.otp_buton);
        dialog=new ProgressDialog(mobile_otp_screen.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        Mobile_number=preferences.getString("Moile_number","");
        otp_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp1=otp_edit_text.getText().toString();
                String otp2=otp_edit_text2.getText().toString();
                String otp3=otp_edit_text3.getText().toString();
            // The code is the three parts joined in field order. For example, "12", "34" and "56"
            // give "123456". It is built before the check but sent only when all three parts are
            // non-empty.
            otp_str=otp1+otp2+otp3;

                if(!otp1.equals("") && !otp2.equals("") && !otp3.equals("")) {
                    new mobile_Otp().execute();
                }else{
                    // The error is always shown on the first field, whichever part is actually
                    // empty.
                    otp_edit_text.setError("Please enter OTP");
                    otp_edit_text.requestFocus();
                }

            }
        });
        resend_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend performs no input checks. It sends a request for the number loaded in
                // onCreate.
                new mobile_verification().execute();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sends the entered code for the session user and reports the server's verdict.
     */
    private class mobile_Otp extends AsyncTask<String, String, String>
    {
        ProgressDialog p;
        File file;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        String data;
        HttpResponse response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            final MultipartEntity entity = new MultipartEntity();

            String flname = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            String user_id=new SessionManager(mobile_otp_screen.this).getUserId();

            // The user id and the joined code form the last two path segments.
            String	url= "https://api.taskboard.example/otp/verify/" + user_id  + "/" + otp_str ;

            try {
                httpclient = new DefaultHttpClient();


                httpGet=new HttpGet(url);
                response = httpclient.execute(httpGet);

                // Only a 200 response stores the body. For any other status or a thrown exception,
                // data stays null and onPostExecute returns early.
                if (response.getStatusLine().getStatusCode() == 200) {

                    Log.e("data", " 0response");

                    HttpEntity entityy = response.getEntity();
                    data = EntityUtils.toString(entityy);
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
            dialog.dismiss();
            System.out.println("responseee" + s);
            // no response when the request failed
            if (data == null) {
                return;
            }
            try{
                JSONObject jsonobject = new JSONObject(data);
                // Status is compared as text. org.json's getString converts a numeric 201 to
                // "201", so either form matches.
                if(jsonobject.getString("status").equals("201"))
                {
                    // The static flag is set before the dialog appears, so it is set even if the
                    // user never taps OK.
                    Confirm_activity.update_mobile=true;
                    AlertDialog alertDialog = new AlertDialog.Builder(mobile_otp_screen.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jsonobject.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                           // The dialog cannot be cancelled, so tapping OK is the only way it
                           // leaves, and that also closes the screen.
                           finish();
                        }
                    });
                    alertDialog.show();
                }
                else
                {

                    // Any other status shows the server's message and keeps the screen open for
                    // another try.
                    AlertDialog alertDialog = new AlertDialog.Builder(mobile_otp_screen.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jsonobject.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to send a new code to the stored number.
     */
    private class mobile_verification extends AsyncTask<String, String, String>
    {
        ProgressDialog p;
        File file;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        String data;
        HttpResponse response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            final MultipartEntity entity = new MultipartEntity();

            String flname = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            String user_id=new SessionManager(mobile_otp_screen.this).getUserId();

            // Both values are percent-encoded with Uri.encode, so characters such as a leading +
            // in the number stay valid inside the query string.
            String	url= "https://api.taskboard.example/otp/send?userId="+android.net.Uri.encode(user_id)+"&number="+android.net.Uri.encode(Mobile_number);

            try {
                httpclient = new DefaultHttpClient();


                httpGet=new HttpGet(url);
                response = httpclient.execute(httpGet);

                if (response.getStatusLine().getStatusCode() == 200) {

                    Log.e("data", " 0response");

                    HttpEntity entityy = response.getEntity();
                    data = EntityUtils.toString(entityy);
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
            dialog.dismiss();
            System.out.println("responseee" + s);
            // no response when the request failed
            if (data == null) {
                return;
            }
            try{
                JSONObject jsonobject = new JSONObject(data);
                // Only a "201" status shows a message. Any other status just dismisses the
                // progress dialog with no feedback.
                if(jsonobject.getString("status").equals("201"))
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(mobile_otp_screen.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(jsonobject.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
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
