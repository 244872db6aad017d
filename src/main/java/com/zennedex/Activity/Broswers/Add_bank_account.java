/*
 * Collects a payout bank account and posts it under the current user's id from SessionManager. The
 * four fields are prefilled from the account_name, bank_name, account_number and routing_number
 * keys of "MyPrefs". A click copies the texts into the *_str fields and stops at the first empty
 * one; otherwise it starts update_bank. The task reads those copied strings on its background
 * thread and shows and dismisses the shared progress dialog around the request. It then reports
 * the server's message in an alert whose OK closes the screen only when the reply's status is
 * "201".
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

/**
 * Edits the bank account that receives payments, prefilled from the "MyPrefs" keys Payment_method
 * writes, and posts it for the current user.
 */
public class Add_bank_account extends AppCompatActivity
{
    EditText account_name_edit;
    EditText bank_name_edit;
    EditText account_number_edit;
    EditText routing_number_edit;
    Button add_bank_btn;

    /**
     * Snapshots of the field texts, taken on each click; update_bank reads these rather than the
     * views, because Android views must not be touched off the main thread.
     */
    String account_name_str = "";
    String bank_name_str = "";
    String account_number_str = "";
    String routing_number_str = "";
    /**
     * Shared by the activity and update_bank: shown in onPreExecute and dismissed in
     * onPostExecute. Being modal and not cancelable, it blocks the form and the Back key while a
     * request runs.
     */
    ProgressDialog dialog;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_account);
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        getSupportActionBar().setTitle("Bank Account");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        account_name_edit = (EditText) findViewById(R.id.account_name_edit);
        bank_name_edit = (EditText) findViewById(R.id.bank_name_edit);
        account_number_edit = (EditText) findViewById(R.id.account_number_edit);
        routing_number_edit = (EditText) findViewById(R.id.routing_number_edit);
        add_bank_btn = (Button) findViewById(R.id.add_bank_btn);

        // A missing key yields "", so a first visit shows blank fields.
        account_name_edit.setText(preferences.getString("account_name", ""));
        bank_name_edit.setText(preferences.getString("bank_name", ""));
        account_number_edit.setText(preferences.getString("account_number", ""));
        routing_number_edit.setText(preferences.getString("routing_number", ""));
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);
        add_bank_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                account_name_str = account_name_edit.getText().toString();
                bank_name_str = bank_name_edit.getText().toString();
                account_number_str = account_number_edit.getText().toString();
                routing_number_str = routing_number_edit.getText().toString();
                // Fields are checked in screen order, and only the first empty one gets an error
                // and focus. For example, with bank name and routing number both empty, only
                // bank_name_edit is flagged; the routing number is reported on a later tap. Only
                // an exact "" counts as empty, so a field holding spaces passes.
                if (account_name_str.equals(""))
                {
                    account_name_edit.setError("This field required !");
                    account_name_edit.requestFocus();
                }
                else if (bank_name_str.equals(""))
                {
                    bank_name_edit.setError("This field required !");
                    bank_name_edit.requestFocus();
                }
                else if (account_number_str.equals(""))
                {
                    account_number_edit.setError("This field required !");
                    account_number_edit.requestFocus();
                }
                else if (routing_number_str.equals(""))
                {
                    routing_number_edit.setError("This field required !");
                    routing_number_edit.requestFocus();
                }
                else
                {
                    // A fresh task on every click, since an AsyncTask instance can be executed
                    // only once.
                    new update_bank().execute();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the four fields as multipart text parts and shows the server's message; OK closes the
     * screen when the status is "201".
     */
    private class update_bank extends AsyncTask<String, String, String>
    {
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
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
            MultipartEntity reqEntity = new MultipartEntity();
            Log.e("doinbackgroun", "start");
            try
            {
                // The parts carry the values snapshotted at click time, not the current field
                // contents.
                reqEntity.addPart("account_name", new StringBody(account_name_str));
                reqEntity.addPart("bank_name", new StringBody(bank_name_str));
                reqEntity.addPart("account_number", new StringBody(account_number_str));
                reqEntity.addPart("routing_number", new StringBody(routing_number_str));
            }
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
            }
            try
            {
                httpclient = new DefaultHttpClient();
                // The user id is read from SessionManager when the request runs and goes into the
                // path.
                httppost = new HttpPost("https://api.taskapp.example/user/" + new SessionManager(Add_bank_account.this).getUserId() + "/bankdetails");
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);
                // Only an HTTP 200 body is kept. Any other status or an exception leaves data
                // null, so onPostExecute's JSON parse throws and its catch only logs; the progress
                // dialog closes with no message.
                if (response.getStatusLine().getStatusCode() == 200)
                {
                    HttpEntity entity = response.getEntity();
                    data = EntityUtils.toString(entity);
                    Log.e("jsondata", "EVent " + data);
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
            dialog.dismiss();
            System.out.println("responseee" + result);
            try
            {
                JSONObject jObj = new JSONObject(data);
                // The JSON status field, not the HTTP code, decides the outcome. "201" means
                // saved; any other value still shows the message but leaves the form open for
                // another try.
                final boolean saved = jObj.getString("status").equals("201");
                AlertDialog alertDialog = new AlertDialog.Builder(Add_bank_account.this).create();
                alertDialog.setCancelable(false);
                alertDialog.setMessage(jObj.getString("message"));
                alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // saved is final so this listener can capture it; when false, OK only
                        // closes the alert.
                        if (saved)
                        {
                            finish();
                        }
                    }
                });
                alertDialog.show();
            }
            catch (Exception e)
            {
                Log.e("Exception", "" + e);
            }
        }
    }
}
