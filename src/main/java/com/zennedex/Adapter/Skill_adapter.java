/*
 * Lists skill strings, each with a remove icon. Tapping remove drops the skill from the list,
 * refreshes every row and posts the removed value to the server on a background AsyncTask along
 * with the session's user id. The skill category comes from the "Skill_type" preference. It is
 * re-read on every bind into a field that the task later puts into the request URL, so the URL
 * uses the value from the last bind before the request runs.
 */
package com.zennedex.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.Activity.Model.Chat_listing;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Skill_adapter extends RecyclerView.Adapter<Skill_adapter.ViewHolder> {
        /**
         * List of skill names shared with the caller; removals change the caller's list too.
         */
        private ArrayList<String> skills;
        SharedPreferences preferences;
        String Skill_type="";
        String value;
        String LoginType;
        private ArrayList<Chat_listing> arraylist;
        Activity activity;
        public Skill_adapter(ArrayList<String> skills, Activity activity) {

        this.skills=skills;
        this.activity=activity;
    }


    @Override
    public Skill_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skill_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // If the preference is missing, Skill_type is empty, and the request URL then ends right
        // after "remove/".
        Skill_type=preferences.getString("Skill_type","");
        value=skills.get(position);
        holder.skill_add.setText(skills.get(position));
        holder.remove_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the removed skill is handed to the task so it is the one sent to the server
                String removed = skills.remove(position);
                // A full refresh makes every remaining row rebind, so each remove listener picks
                // up its new position; without it, rows after the removed one would keep their old
                // positions.
                notifyDataSetChanged();
                new remove_skill().execute(removed);
            }
        });


    }


    @Override
    public int getItemCount() {
        return skills.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  job_type_brose;
        private TextView time_chat,description_chat,skill_add;
        private ImageView remove_skill;

        public ViewHolder(View view) {
            super(view);
            skill_add = (TextView) view.findViewById(R.id.skill_add);
            remove_skill = (ImageView) view.findViewById(R.id.remove_skill);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }
    /**
     * Removes a skill on the server; its single argument is the skill text, sent as the skillValue
     * part.
     */
    private class remove_skill extends AsyncTask<String, String, String> {
        ProgressDialog p;
        File file;
        String data;
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {

            MultipartEntity reqEntity = new MultipartEntity();
            String fileName = System.currentTimeMillis()+".png";
            Log.e("doinbackgroun","start");
            try {
                // StringBody can throw UnsupportedEncodingException. If it does, the remaining
                // parts are skipped and the request is still sent.
                reqEntity.addPart("userId",new StringBody(new SessionManager(activity).getUserId()));
                reqEntity.addPart("skillValue",new StringBody(str[0]));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://api.service.example/settings/skills/remove/"+Skill_type);
                httppost.setEntity(reqEntity);

                response = httpclient.execute(httppost);
                // Only a 200 reply has its body read; otherwise data stays null, and null is
                // returned.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data"," 0response" );
                    HttpEntity httpEntity = response.getEntity();
                    data = EntityUtils.toString(httpEntity);


                    Log.e("jsondata", "EVent " + data.toString());
                } else {
                    Log.e("data"," 0else" );
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            System.out.println("responseee"+responseString);
        }


    }


}
