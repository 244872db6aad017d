/*
 * One step of the post-job flow, where the user picks a due date. The date is kept in "MyPrefs"
 * under "due_date" and shown as day-month-year. When the view is created, the fragment marks
 * itself as the current step on Postjob_activity, prefills the date when editing or copying, and
 * starts deatail_draft. deatail_draft posts the job fields stored in preferences, with job_status
 * "2", to the job update service using the saved bearer token. Continue requires a date, posts
 * again and replaces main_frame with bugdet_screen_fragment. The server reply is only logged and
 * parsed.
 */
package com.zennedex.Activity.Postjob_module;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Due_date_fragment extends Fragment {
    private int mYear, mMonth, mDay, mHour, mMinute;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    Button due_date_contiune;
    SharedPreferences preferences;
    TextView due_date_calender;
    String currentDateandTime;
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_due_date, null);
        // Sets static members of Postjob_activity, so Due_datelayout must already have been
        // assigned there before this fragment is shown.
        Postjob_activity.backvalue="due";
        Postjob_activity.Due_datelayout.setBackgroundResource(R.drawable.background);

        // 12-hour clock with no AM/PM marker. For example, 14:05:09 becomes "02:05 09". The value
        // is saved to preferences when the date field is tapped.
        SimpleDateFormat sdf  = new SimpleDateFormat("hh:mm ss");
            currentDateandTime = sdf.format(new Date());

        due_date_contiune=(Button)view.findViewById(R.id.due_date_contiune);
        due_date_calender=(TextView)view.findViewById(R.id.due_date_calender);
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // "yes" is written by the my-jobs adapter when a draft is opened. With either "yes" or
        // "copy", the saved due date is shown again.
        if (preferences.getString("Edit", "").equalsIgnoreCase("yes") || preferences.getString("Edit", "").equalsIgnoreCase("copy")) {
            due_date_calender.setText(preferences.getString("due_date", ""));
        }
        due_date_contiune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no date, only a hint is shown and the user stays on this step.
                if(due_date_calender.getText().toString().equals(""))
                {
                    due_date_calender.setHint("Please select a date");
                }
                else
                {new deatail_draft().execute();
                    mFragmentManager = getActivity().getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.main_frame, new bugdet_screen_fragment());
                    mFragmentTransaction.commit();}

            }
        });

        due_date_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today's date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, mYear, mMonth, mDay);

                // The minimum is the current moment, so earlier days cannot be chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.setTitle("");


                // The picked date itself is stored by dateSetListener.
                SharedPreferences.Editor editor = preferences.edit();
                // Saves whatever the field shows before the dialog opens, which may be an empty
                // string, along with the time captured in onCreateView.
                editor.putString("due_date",due_date_calender.getText().toString());
                editor.putString("currentDateandTime",currentDateandTime);
                editor.commit();
                datePickerDialog.show();

            }
        });new deatail_draft().execute();
        return view;
    }
    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()  {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months start at 0, hence the +1. For example, day 5 with month index 2
            // shows "5-3-" followed by the year, with no zero padding.
            due_date_calender.setText(dayOfMonth + "-" + (month+1) + "-" + year);
            // Committed synchronously, so a deatail_draft started by Continue reads the new date.
            preferences.edit().putString("due_date", due_date_calender.getText().toString()).commit();

        }
    };

    /**
     * Builds a URL-encoded form from values stored in preferences, posts it in doInBackground and
     * parses the JSON reply in onPostExecute.
     */
    private class deatail_draft extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        String data;
        ProgressDialog p;
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            MultipartEntity reqEntity = new MultipartEntity();
            String format = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            List<NameValuePair> nameValuePair = new ArrayList<>();
            try {
                        String json_value=preferences.getString("json_value","");
                String description=preferences.getString("description","");
                String online=preferences.getString("online","");
                String due_date=preferences.getString("due_date","");
                String curtredateandtime=preferences.getString("currentDateandTime","");
                String Catgory_id=preferences.getString("Catgory_id","");
                String task_id=preferences.getString("task_id","");
                SessionManager session=new SessionManager(getActivity());
                String id=session.getUserId();
                // The job id is read from the lowercase "task_id" key.
                nameValuePair.add(new BasicNameValuePair("job_id",preferences.getString("task_id","")));
                nameValuePair.add(new BasicNameValuePair("job_name", preferences.getString("jobtitle","")));
                nameValuePair.add(new BasicNameValuePair("job_description",preferences.getString("description","")));
                nameValuePair.add(new BasicNameValuePair("is_online_task",preferences.getString("online","")));
                // The price, rate, hours and fixer-count fields are sent empty at this step.
                nameValuePair.add(new BasicNameValuePair("job_status", "2"));
                nameValuePair.add(new BasicNameValuePair("hourly_rate","" ));
                nameValuePair.add(new BasicNameValuePair("hours", ""));
                nameValuePair.add(new BasicNameValuePair("task_price", ""));
                nameValuePair.add(new BasicNameValuePair("task_end_time", preferences.getString("due_date","")));
                nameValuePair.add(new BasicNameValuePair("no_of_fixers", ""));
                nameValuePair.add(new BasicNameValuePair("abn_number", "1"));
                // The raw location JSON is sent as is. The same string is parsed just below to get
                // the coordinates.
                nameValuePair.add(new BasicNameValuePair("location", preferences.getString("json_value","")));
                // Latitude and longitude come last: an empty json_value (online job) throws here
                // and the form goes without them.
                JSONObject jsonObject=new JSONObject(json_value);
                String lat=jsonObject.getString("latitude");
                String lon=jsonObject.getString("longitude");
                nameValuePair.add(new BasicNameValuePair("latitude",lat ));
                nameValuePair.add(new BasicNameValuePair("longitude", lon));
                        } catch (Exception e1) {
                e1.printStackTrace();
                        }


            try {

                // A new client is created for each run.
                httpclient = new DefaultHttpClient();
                // Set URl For  Service;
                httppost = new HttpPost("https://api.jobboard.example/api/job/update");
                //  Set Param Date  Post url
                httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httppost.setHeader("Accept", "application/json");
                         /* Set Authorization this Post part url*/
                httppost.setHeader("Authorization", "Bearer " + preferences.getString("tk_n", ""));
                // Set form data
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                // Execute Post
                response = httpclient.execute(httppost);
                response.getStatusLine().getStatusCode();
                Log.e("data", " 0response");
                // If execute or reading the body throws, data stays null, and onPostExecute skips
                // parsing because the result is empty.
                data = EntityUtils.toString(response.getEntity());

            } catch (Exception e1) {
                e1.printStackTrace();
            }



            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("responseee" + s);
            if (!TextUtils.isEmpty(s)) {
                try {
                    // data is the same string passed in as s.
                    JSONObject jObj = new JSONObject(data);
                    String status = jObj.getString("status");
                    // org.json's getString turns a numeric status into text, so both 200 and "200"
                    // match here.
                    if (status.equals("200")) {
                        JSONObject json = jObj.getJSONObject("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
