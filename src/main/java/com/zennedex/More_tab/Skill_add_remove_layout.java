/*
 * Shows and extends the list of values a user has saved for one profile category, such as
 * languages or work, named by the "Skill_value" intent extra. onCreate stores that category, picks
 * the title and starts get_skill, which fetches the list and binds it to the RecyclerView. Tapping
 * the add text starts add_skill, which posts the typed value and then clears the list and runs
 * get_skill again. Both tasks share the activity's category, input value, result list and loading
 * dialog.
 */
package com.zennedex.More_tab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennedex.Adapter.Skill_adapter;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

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
import org.json.JSONException;
import org.json.JSONObject;

public class Skill_add_remove_layout extends AppCompatActivity {
    SharedPreferences preferences;
    RecyclerView skill_recycler;
    ProgressDialog dialog;
    Skill_adapter adapter;
    TextView title_skill,add_tv;
    EditText add_skill_ed;

    /**
     * The category from the intent, used as a path segment in both request URLs. It must be
     * non-null, because the title selection calls equalsIgnoreCase on it.
     */
    String skiil_str = "";
    /**
     * Captured on the UI thread when add is tapped, then read by add_skill on its background
     * thread.
     */
    String add_skill_value = "";
    /**
     * Filled by each get_skill run. add_skill clears it before refetching: with 3 stored values,
     * adding one refetches 4 entries instead of leaving 7.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_add_remove_layout);

        // This "MyPrefs" file is separate from the "city" file that SessionManager uses.
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        dialog = new ProgressDialog(Skill_add_remove_layout.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        title_skill = (TextView)findViewById(R.id.title_skill);
        add_tv = (TextView)findViewById(R.id.add_tv);
        add_skill_ed = (EditText)findViewById(R.id.add_skill_ed);
        skill_recycler = (RecyclerView)findViewById(R.id.skill_recycler);

        skiil_str = getIntent().getStringExtra("Skill_value");
        // The category is written to "MyPrefs" under "Skill_type" with commit, a synchronous
        // write, so it is stored before the screen continues.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Skill_type",skiil_str);
        editor.commit();

        skill_recycler.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        skill_recycler.setLayoutManager(layoutManager);
        // The comparison ignores case. Any category that matches none of the four names, including
        // "skills" or a misspelling, falls through to the task prompt.
        if(skiil_str.equalsIgnoreCase("transportation")){
            title_skill.setText("select your means of transportation");
        }else if(skiil_str.equalsIgnoreCase("languages")){
            title_skill.setText("What languages you're versed in?");
        }else if(skiil_str.equalsIgnoreCase("education")){
            title_skill.setText("What have you studied?");
        }else if(skiil_str.equalsIgnoreCase("work")){
            title_skill.setText("where have you perviously worked?");
        }else {
            title_skill.setText("what task are you great at?");
        }

        add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_skill_value = add_skill_ed.getText().toString();

                // Only a completely empty field is skipped. Whitespace-only text still starts a
                // request.
                if(!add_skill_value.equalsIgnoreCase("")){
                    new add_skill().execute();
                }
            }
        });

        // The first load shows no loading dialog, because get_skill's onPreExecute does nothing.
        new get_skill().execute();
    }

    /**
     * Posts the typed value as a multipart form with userId and skillValue fields to the add
     * endpoint, with the category appended to the path.
     */
    private class add_skill extends AsyncTask<String, String, String> {
        ProgressDialog p;
        HttpPost httppost;
        HttpClient httpclient;
        HttpResponse response;
        File file;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();

            // The shared dialog is not cancelable, so it blocks input until onPostExecute hides
            // it.
            dialog.show();
        }


        protected String doInBackground(String... args) {
            MultipartEntity reqEntity = new MultipartEntity();
            String message = System.currentTimeMillis() + ".png";

            Log.e("doinbackgroun", "start");

            try {
                // StringBody can throw UnsupportedEncodingException. If it does, the remaining
                // parts are not added, and the request is still sent with whatever parts were
                // added.
                reqEntity.addPart("userId", new StringBody(new SessionManager(Skill_add_remove_layout.this).getUserId()));
                reqEntity.addPart("skillValue", new StringBody(add_skill_value));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://api.service.example/settings/skills/add/"+skiil_str);
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);
                int serverResponseCode = response.getStatusLine().getStatusCode();
                // The body is read only for status 200. For any other status, data stays null and
                // null reaches onPostExecute.
                if (serverResponseCode == 200) {
                    Log.e("data", " 0response");
                    HttpEntity resEntity = response.getEntity();
                    data = EntityUtils.toString(resEntity);
                    Log.e("jsondata", "EVent " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return data;
        }

        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);

            dialog.hide();
            System.out.println("responseee" + responseString);

            // The list is cleared whether or not the add succeeded, and the refetch rebuilds it
            // from the server.
            arrayList.clear();

            new get_skill().execute();
        }


    }

    /**
     * Fetches the saved values for the category with a GET request. The user id is in the URL
     * path, not in a body.
     */
    private class get_skill extends AsyncTask<String, String, String> {
        ProgressDialog p;
        HttpPost httppost;
        HttpGet httpGet;
        HttpClient httpclient;
        HttpResponse response;
        File file;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();

        }


        protected String doInBackground(String... args) {
            MultipartEntity reqEntity = new MultipartEntity();
            String message = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");

            try {
                httpclient = new DefaultHttpClient();
                // The URL is the category followed by the user id. With no stored user id,
                // SessionManager returns "" and the URL ends in a slash.
                String url = "https://api.service.example/settings/skills/"+skiil_str+"/"+new SessionManager(Skill_add_remove_layout.this).getUserId();
                httpGet = new HttpGet(url);
                response = httpclient.execute(httpGet);
                int serverResponseCode = response.getStatusLine().getStatusCode();
                if (serverResponseCode == 200) {
                    Log.e("data", " 0response");
                    HttpEntity resEntity = response.getEntity();
                    data = EntityUtils.toString(resEntity);
                    Log.e("jsondata", "Singup " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return data;
        }

        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);

            System.out.println("responseee" + responseString);
            JSONArray jsonArray = null;
            try {
                // A failed request leaves data null. Throwing here sends control to the catch, so
                // the adapter is still set, with an empty list after an add.
                if (data == null) throw new JSONException("No answer"); // the request failed
                // The response must be an object with a "data" array of strings. For example,
                // {"data":["Car","Bike"]} appends two rows.
                jsonArray = new JSONObject(data).getJSONArray("data");
                for (int i = 0; i <jsonArray.length() ; i++){

                    arrayList.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is built on every load instead of notifying the old one, so the view
            // always shows the current list.
            adapter = new Skill_adapter(arrayList,Skill_add_remove_layout.this);
            skill_recycler.setAdapter(adapter);
        }


    }
}
