/*
 * Lists the current user's conversations and lets the user filter them with a search box. On view
 * creation it starts comment_details, which shows a blocking progress dialog while it fetches the
 * list for the SessionManager user id. Each entry becomes a Chat_listing with its Base64-decoded
 * latest comment, receiver details, task and online status, and a new Message_adpter is built over
 * the list. The search icon reveals the search bar, typing passes the lowercased text to the
 * adapter's filter, and cancel hides the bar, clears the list and fetches it again.
 */
package com.zennedex.Message_tab;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennedex.Activity.Model.Chat_listing;
import com.zennedex.Adapter.Message_adpter;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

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

public class Message_fragment extends Fragment {
    
    RecyclerView relse_viewuser;
    /**
     * Passed to each new adapter; every fetch appends to it, and only cancel clears it.
     */
    ArrayList<Chat_listing> meesging_list = new ArrayList<>();

    Message_adpter adpter;
    TextView mesae_id, cancel_search;
    LinearLayout search_layout;
    EditText search_edittext;
    ProgressDialog dialog;
    ImageView search_job;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.message_fragment, container, false);
        relse_viewuser = (RecyclerView) v.findViewById(R.id.relse_viewuser);
        search_layout = (LinearLayout) v.findViewById(R.id.search_layout);
        cancel_search = (TextView) v.findViewById(R.id.cancel_search);
        search_edittext = (EditText) v.findViewById(R.id.search_edittext);
        search_job = (ImageView) v.findViewById(R.id.search_job);
        relse_viewuser.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        relse_viewuser.setLayoutManager(layoutManager);
        // Not cancelable, so the user waits until onPostExecute dismisses it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);
        search_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_layout.setVisibility(View.VISIBLE);
                search_job.setVisibility(View.GONE);
            }
        });
        cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to "" fires the watcher, so filter("") runs on the current
                // adapter before the list is cleared and refetched.
                search_edittext.setText("");
                search_layout.setVisibility(View.GONE);
                search_job.setVisibility(View.VISIBLE);
                // Cleared before refetching because each fetch appends to the list.
                meesging_list.clear();
                new comment_details().execute();
            }
        });
        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lowercased with the default locale before filtering; adpter is only assigned
                // when a fetch finishes, so filtering needs a completed fetch.
                String ed_search = search_edittext.getText().toString().toLowerCase(Locale.getDefault());
                adpter.filter(ed_search);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        new comment_details().execute();

        return v;
    }

    private class comment_details extends AsyncTask<String, String, String> {

        ProgressDialog p;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        HttpResponse response;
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
            String fileName = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {

                httpclient = new DefaultHttpClient();
                httpGet = new HttpGet("https://api.messaging-host.example/messages/getlist/" + new SessionManager(getActivity()).getUserId());

                response = httpclient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity httpEntity = response.getEntity();
                    data = EntityUtils.toString(httpEntity);

                    Log.e("jsondata", "Singup " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // null when the status is not 200 or the request throws; onPostExecute then skips
            // parsing.
            return data;
        }

        @RequiresApi(api = 19)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("responseee" + s);
            dialog.dismiss();
            // A null response skips parsing, but the adapter below is rebuilt either way.
            if (s != null) try {
                JSONObject json_data = new JSONObject(s);
                JSONObject json_data_object = json_data.getJSONObject("data");
                JSONArray json_data_list = json_data_object.getJSONArray("list");
                for (int a = 0; a < json_data_list.length(); a++) {
                    JSONObject obj = json_data_list.getJSONObject(a);
                    Chat_listing chat_listing = new Chat_listing();
                    chat_listing.setForuserid(obj.getString("current_user_id"));
                    // Unlike the chat screen, the comment is decoded here, so the list holds plain
                    // text; a malformed Base64 value throws IllegalArgumentException, which this
                    // handler does not catch.
                    byte[] data = Base64.decode(obj.getString("comment"), Base64.DEFAULT);
                    String text = new String(data, StandardCharsets.UTF_8);
                    chat_listing.setComment(text);
                    chat_listing.setPostedByName(obj.getString("receiver_name"));
                    // getInt throws JSONException if the value cannot be read as an int, which
                    // ends the loop with the entries added so far.
                    chat_listing.setCommentDatetime(obj.getInt("latest_comment_datetime"));
                    chat_listing.setPostedByProfileimage(obj.getString("receiver_profileimage"));
                    chat_listing.setPostedby(obj.getString("receiver_id"));
                    chat_listing.setTask_id(obj.getString("task_id"));
                    chat_listing.setTask_name(obj.getString("task_name"));
                    chat_listing.setReceiver_online_status(obj.getString("receiver_online_status"));
                    meesging_list.add(chat_listing);
                }
            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is built after every fetch, including a failed parse, so it shows
            // whatever entries were added before the failure.
            adpter = new Message_adpter(meesging_list, getActivity());
            relse_viewuser.setAdapter(adpter);
        }
    }
}
