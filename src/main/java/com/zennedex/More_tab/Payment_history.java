/*
 * Shows the signed-in user's payment transactions in a list, fetched from the server and filtered
 * by a time range and a direction. The popup menu on select_showing_text sets showing_str, and the
 * earned and outgoing views set the static tracation_value. Each choice clears transation_modal
 * and starts a new payment_api task. That task shows the shared dialog and builds its GET URL from
 * both fields on a background thread. Back on the main thread it parses data.transactions into
 * Payment_history_modal items and attaches a fresh adapter, and no_history appears when the
 * response is missing or cannot be parsed.
 */
package com.zennedex.More_tab;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zennedex.Activity.Model.Payment_history_modal;
import com.zennedex.Adapter.Payment_history_adapter;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.util.ArrayList;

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

/**
 * Activity for Show the paymnet history of fixer
 */
public class Payment_history extends AppCompatActivity {
    /**
     * Recycler view to diplay the history in recycler view
     */
    RecyclerView history_layout_recycler;

    /**
     * adapter for show the data in  recycler view
     */

    Payment_history_adapter adapter;

    /**
     * modal class
     */
    ArrayList<Payment_history_modal> transation_modal = new ArrayList<>();

    /**
     * Textview   to check the out text
     */

    TextView out_going_text;

    /**
     * Textview for show the earned message
     */
    TextView earned_text;

    /**
     * Textview to get click event for choose the option for get the data or payment
     */
    TextView select_showing_text;

    /**
     * String for get the current quarter and current financial year for provide the value for api
     */
    String showing_str = "1";

    /**
     * String for get the earned or out going
     * value is 2
     */
    public static String tracation_value = "2";

    /**
     * Textview for get the message no histy
     */
    TextView no_history;

    /**
     * Progress dialog for loading messaging
     */
    ProgressDialog dialog;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_history);
        // The field is static, so it keeps its value after this screen closes. Resetting it here
        // makes every new screen load with "2", the value the outgoing view sets, instead of the
        // previous choice.
        tracation_value = "2";

        getSupportActionBar().setTitle("Payment history");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One dialog is shared by every payment_api run. It cannot be cancelled, so it stays up
        // until onPostExecute dismisses it.
        dialog = new ProgressDialog(Payment_history.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        no_history = findViewById(R.id.no_history);
        select_showing_text = findViewById(R.id.select_showing_text);
        earned_text = findViewById(R.id.earned_text);
        out_going_text = findViewById(R.id.out_going_text);
        history_layout_recycler = findViewById(R.id.history_layout_recycler);

        history_layout_recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        history_layout_recycler.setLayoutManager(layoutManager);

        select_showing_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu pum = new PopupMenu(Payment_history.this, select_showing_text);
                pum.inflate(R.menu.pop_job_history);
                pum.show();

                pum.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The menu title is shown as picked, then showing_str is replaced by the
                        // code the URL expects: picking "Last quarter" displays "Last quarter" and
                        // sends "2". A title that matches none of the five branches stays in
                        // showing_str as it is and goes into the URL unchanged.
                        showing_str = String.valueOf(item.getTitle());
                        select_showing_text.setText(showing_str);

                        if (showing_str.equalsIgnoreCase("Current quarter")) {
                            showing_str = "1";
                        } else if (showing_str.equalsIgnoreCase("Last quarter")) {
                            showing_str = "2";
                        } else if (showing_str.equalsIgnoreCase("Current financial year")) {
                            showing_str = "3";
                        } else if (showing_str.equalsIgnoreCase("Last financial year")) {
                            showing_str = "4";
                        } else if (showing_str.equalsIgnoreCase("All time")) {
                            showing_str = "5";
                        }

                        // onPostExecute appends to this list rather than replacing it, so clearing
                        // first keeps rows from the previous range out of the new result.
                        transation_modal.clear();
                        // A new task is created for each request because an AsyncTask instance can
                        // be executed only once.
                        new payment_api().execute();
                        return true;
                    }
                });
            }
        });

        /*Click event for get the earned amount*/

        earned_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value "1" asks for earned transactions. Swapping the two background images marks
                // this view as selected and the outgoing one as not.
                tracation_value = "1";
                out_going_text.setBackgroundResource(R.mipmap.hoourly_ratelight);
                earned_text.setBackgroundResource(R.mipmap.total);

                transation_modal.clear();
                new payment_api().execute();

            }
        });

        /*Click event for get the out going Method*/

        out_going_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the earned handler: "2" selects outgoing transactions, and the
                // images swap the other way.
                tracation_value = "2";
                out_going_text.setBackgroundResource(R.mipmap.hoourly_rate);
                earned_text.setBackgroundResource(R.mipmap.total_light);

                transation_modal.clear();
                new payment_api().execute();

            }
        });

        // The first load runs with the defaults, showing_str "1" (current quarter) and
        // tracation_value "2".
        new payment_api().execute();

    }

    /**
     * Action bar click event
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes this screen; any other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one history request. onPreExecute and onPostExecute run on the main thread around
     * doInBackground, which does the network call. The response body travels in the data field,
     * which onPostExecute reads instead of its result argument; both hold the same value.
     */
    private class payment_api extends AsyncTask<String, String, String> {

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
                // The path is history/{user id}/{range code}/1/{direction}. For example, user id
                // 42 with "Last quarter" and earned gives .../history/42/2/1/1. The fields are
                // read when the task runs, so it uses whatever the handler set just before
                // execute.
                httpGet = new HttpGet("https://api.service.example/payments/history/" +
                        (new SessionManager(Payment_history.this)).getUserId() + "/" + showing_str + "/1/" + tracation_value);
                response = httpclient.execute(httpGet);


                // Only a 200 response body is kept. Any other status, or an exception from the
                // request or the body read, leaves data null, which onPostExecute treats as a
                // failure.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity httpentity = response.getEntity();
                    data = EntityUtils.toString(httpentity);
                    Log.e("jsondata", "Singup " + data.toString());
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
            System.out.println("responseee" + result);
            dialog.dismiss();


            try {
                // Turning a null body into a JSONException sends a failed request down the same
                // catch path as malformed JSON, so both show no_history.
                if (data == null) throw new JSONException("No answer"); // the request failed
                JSONObject jObj = new JSONObject(data);

                // Hidden before parsing so that a message from an earlier failed load does not
                // remain; any exception below shows it again.
                no_history.setVisibility(View.GONE);

                JSONObject history_obj = jObj.getJSONObject("data");

                JSONArray transactions = history_obj.getJSONArray("transactions");

                // getString and getInt throw on a missing key, which stops the loop. Items added
                // before the bad one stay in the list, and no_history is shown as well.
                for (int a = 0; a < transactions.length(); a++) {
                    JSONObject tran_obj = transactions.getJSONObject(a);

                    Payment_history_modal payment_history_modal = new Payment_history_modal();

                    payment_history_modal.setAmount(tran_obj.getString("amount"));
                    payment_history_modal.setCurrentUserId(tran_obj.getString("current_user_id"));
                    payment_history_modal.setTaskId(tran_obj.getString("task_id"));
                    payment_history_modal.setTaskName(tran_obj.getString("task_name"));
                    // getInt also accepts a numeric string; any other text throws JSONException
                    // and ends the loop here.
                    payment_history_modal.setTransactionTimestamp(tran_obj.getInt("transaction_timestamp"));

                    transation_modal.add(payment_history_modal);

                }


            } catch (JSONException e) {
                e.printStackTrace();
                no_history.setVisibility(View.VISIBLE);
            }

            // Runs after both success and failure, so the list always shows the current contents
            // of transation_modal: the parsed items, the items parsed before an error, or nothing.
            adapter = new Payment_history_adapter(transation_modal, Payment_history.this);
            history_layout_recycler.setAdapter(adapter);

        }
    }
}
