/*
 * Builds the account settings screen: five rows that each start Skill_add_remove_layout with their
 * group name, and a three-column portfolio grid filled from the server. get_account fetches the
 * portfolio and always appends an empty entry, whose tile starts the image picker with request
 * code 2000. onActivityResult turns the picked images into file paths and runs add_portfolio,
 * which posts them one by one and then starts get_account again. Both tasks share one
 * non-cancelable progress dialog, shown before and dismissed after each run.
 */
package com.zennedex.More_tab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.zennedex.Activity.Model.Edit_modal;
import com.zennedex.Adapter.Protfoliyo_adpter;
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
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account page of Settings: the five skill groups (each opens Skill_add_remove_layout) and the
 * portfolio, whose last tile picks images to upload.
 */
public class Edt_account_setting extends AppCompatActivity {
    RecyclerView portfolio_recycler;
    ProgressDialog dialog;
    Protfoliyo_adpter adapter;
    ArrayList<Edit_modal> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edt_account_setting);
        getSupportActionBar().setTitle("Account");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog is built once here and reused by both tasks; setCancelable(false) keeps Back
        // from closing it while a request runs.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // Each group name is passed as the Skill_value extra, so the next screen knows which group
        // to edit.
        skill(R.id.transportation_skill, "transportation");
        skill(R.id.languages_skill, "languages");
        skill(R.id.education_skill, "education");
        skill(R.id.work_skill, "work");
        skill(R.id.specialities_skill, "specialities");

        portfolio_recycler = (RecyclerView) findViewById(R.id.portfolio_recycler);
        portfolio_recycler.setLayoutManager(new GridLayoutManager(this, 3));
        new get_account().execute();
    }

    /* A skill group row opens the add/remove screen for that group. */
    private void skill(int id, final String value) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent skill = new Intent(Edt_account_setting.this, Skill_add_remove_layout.class);
                skill.putExtra("Skill_value", value);
                startActivity(skill);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the request code used when the add tile starts the picker; a cancelled pick or a
        // null intent does nothing.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // Only the file paths are kept; they become the varargs of add_portfolio.
            String[] paths = new String[images.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = images.get(i).path;
            }
            new add_portfolio().execute(paths);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* Loads the portfolio; a blank entry is appended for the adapter's "add" tile. */
    private class get_account extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpGet httpGet;
        HttpResponse response;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                httpclient = new DefaultHttpClient();
                httpGet = new HttpGet("https://api.service.example/settings/getAccountData/" + new SessionManager(Edt_account_setting.this).getUserId());
                response = httpclient.execute(httpGet);
                // On any other status, or an exception, data stays null and is passed on as s.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity resEntity = response.getEntity();
                    data = EntityUtils.toString(resEntity);
                    Log.e("jsondata", "account " + data);
                } else {
                    Log.e("data", " 0else");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Clearing first keeps a reload after an upload from listing the old entries twice.
            arrayList.clear();
            try {
                // A null or non-JSON body throws here and is caught below, leaving only the add
                // tile.
                JSONObject jsonObject = new JSONObject(s);
                // status is compared as text: "201" is read as success, and any other value lists
                // no images.
                if (jsonObject.getString("status").equalsIgnoreCase("201")) {
                    JSONArray portfolio = jsonObject.getJSONObject("data").getJSONArray("portfolio");
                    for (int i = 0; i < portfolio.length(); i++) {
                        JSONObject item = portfolio.getJSONObject(i);
                        Edit_modal modal = new Edit_modal();
                        modal.setPortfolio_id(item.getString("portfolio_id"));
                        modal.setPortfolio_image(item.getString("portfolio_image"));
                        arrayList.add(modal);
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }
            // The blank entry is added even when loading failed, so the last position is always
            // the add tile; e.g. three images give positions 0 to 2 and the add tile at 3.
            arrayList.add(new Edit_modal());
            // A new adapter and click listener are made on each load, replacing the grid's
            // previous adapter.
            adapter = new Protfoliyo_adpter(arrayList, Edt_account_setting.this);
            adapter.setOnClick(new Protfoliyo_adpter.OnItemClicked() {
                @Override
                public void onItemClick(int position) {
                    // Taps on image tiles do nothing; only the last position, the add tile, opens
                    // the picker.
                    if (position == arrayList.size() - 1) {
                        Intent intent = new Intent(Edt_account_setting.this, AlbumSelectActivity.class);
                        // The picker is limited to 7 images per pick.
                        intent.putExtra("limit", 7);
                        startActivityForResult(intent, 2000);
                    }
                }
            });
            portfolio_recycler.setAdapter(adapter);
        }
    }

    /* Uploads each picked image as a portfolio image, then reloads the portfolio. */
    private class add_portfolio extends AsyncTask<String, String, String> {
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected String doInBackground(String... paths) {
            // Each image goes in its own request; a failure is logged and the loop moves on to the
            // next path.
            for (String path : paths) {
                try {
                    MultipartEntity reqEntity = new MultipartEntity();
                    reqEntity.addPart("portfolio_image", new FileBody(new File(path)));
                    httpclient = new DefaultHttpClient();
                    httppost = new HttpPost("https://api.service.example/settings/portfolio/add/" + new SessionManager(Edt_account_setting.this).getUserId());
                    httppost.setEntity(reqEntity);
                    response = httpclient.execute(httppost);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        data = EntityUtils.toString(response.getEntity());
                        Log.e("jsondata", "portfolio " + data);
                    } else {
                        Log.e("data", " 0else");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // data holds the body of the last upload answered with 200, or null if none was.
            return data;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            System.out.println("responseee" + s);
            // The portfolio is reloaded whatever the uploads returned, so the grid shows the
            // server's current list.
            new get_account().execute();
        }
    }
}
