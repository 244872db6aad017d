/*
 * Shows a one-to-one conversation for a task and sends new messages into it. onCreate reads the
 * receiver id, task id, display name, image and online status from the "MyPrefs" preferences. It
 * then loads pages of the conversation from the server, Base64-decodes each comment and appends it
 * to chat_array, marked 0 when the current user posted it and 1 otherwise, behind a RecyclerView
 * laid out in reverse. Sending Base64-encodes the typed text, posts it as multipart form data,
 * then resets the page to 1, clears the list and reloads. Static fields let reloadConversation
 * refetch page 1 from outside the activity, and the loading flag keeps scroll-triggered page
 * fetches from overlapping.
 */
package com.zennedex.Message_tab;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennedex.Activity.Model.Chat_listing;
import com.zennedex.Activity.Model.Chat_modal;
import com.zennedex.Adapter.Onetoone_chat_adapter;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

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

public class Chating_screen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static so the static get_convertsion2 task can notify it; it is only assigned in onCreate,
     * so reloadConversation needs onCreate to have run first.
     */
    public static Onetoone_chat_adapter adapter;
    CircleImageView chatuser_image_c;
    ImageView back_arroe;
    TextView user_chat_name;
    EditText message__ed;
    RecyclerView chage_recylce;
    /**
     * Backing list of the adapter, shared by all three tasks; full reloads clear it, and page
     * fetches append to it.
     */
    public static ArrayList<Chat_modal> chat_array = new ArrayList<>();
    TextView send_msg;
    String chat_mssage;
    String current_date;
    /**
     * These ids are static so get_convertsion2, which has no activity reference, can build its
     * request URL from them.
     */
    public static String revice_id = "";
    public static String Task_id = "";
    /**
     * Page number sent as the offset query parameter; get_convertsion sets it to the string form
     * of next_page after each parsed page.
     */
    public static String offset = "1";
    String Student_name;
    public static String user_id = "";
    SwipeRefreshLayout swipe_refresh_layout;
    LinearLayout chat_main_layout;
    TextView offile_tv;
    String posted_by_name, posted_by_profileimage;
    String receiver_online_status = "0";
    SharedPreferences preferences;

    public static String id;

    /**
     * Staging list for one response: it is filled from the JSON, reversed, copied into chat_array
     * and then cleared.
     */
    public static ArrayList<Chat_listing> sorting_array = new ArrayList<>();
    boolean test = false;

    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Starts as "1"; the scroll listener only starts a fetch while this is non-empty.
     */
    public static String Next_Page = "1";
    /**
     * Gate for scroll paging: the listener sets it false when it starts a fetch, and onPostExecute
     * of either load task sets it true again, so further scroll events start nothing until a load
     * finishes.
     */
    private static boolean loading = true;

    public static String LoginType;
    public static String Reciver_id;
    /**
     * Counter behind offset; each parsed page raises it by one, and a send resets it to 1.
     */
    int next_page = 1;
    public static ImageView delete_chat_icon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chating_screen);
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        revice_id = preferences.getString("Reciver_id", "");
        Task_id = preferences.getString("Task_id", "");
        posted_by_name = preferences.getString("posted_by_name", "");
        posted_by_profileimage = preferences.getString("posted_by_profileimage", "");
        receiver_online_status = preferences.getString("receiver_online_status", "");

        // commit writes the Activity value synchronously before the screen is set up.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("Activity", "Msg");
        edit.commit();
        user_id = new SessionManager(Chating_screen.this).getUserId();

        chage_recylce = (RecyclerView) findViewById(R.id.chage_recylce);
        offile_tv = (TextView) findViewById(R.id.offile_tv);
        user_chat_name = (TextView) findViewById(R.id.user_chat_name);
        chatuser_image_c = (CircleImageView) findViewById(R.id.chatuser_image_c);
        back_arroe = (ImageView) findViewById(R.id.back_arroe);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_chat);
        swipe_refresh_layout.setOnRefreshListener(this);
        // post defers the work until after onCreate returns, so the clears and the offset reset
        // further down have already happened when the first fetch runs.
        swipe_refresh_layout.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          swipe_refresh_layout.setRefreshing(true);
                                          new get_convertsion().execute();

                                      }
                                  }
        );

        // Only "0" counts as offline; a missing preference gives "", which shows "online".
        if (receiver_online_status.equalsIgnoreCase("0")) {
            offile_tv.setText("offline");
        } else {
            offile_tv.setText("online");
        }
        user_chat_name.setText(posted_by_name);
        back_arroe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().hide();
        //use for chat imageview
        Glide.with(this).load(posted_by_profileimage)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(chatuser_image_c);

        chage_recylce.setHasFixedSize(true);
        message__ed = (EditText) findViewById(R.id.message__ed);
        send_msg = (TextView) findViewById(R.id.send_msg);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // With a reversed layout, position 0 is drawn at the bottom, so entries appended later
        // appear above earlier ones on screen.
        layoutManager.setReverseLayout(true);
        chage_recylce.setLayoutManager(layoutManager);
        // The static lists outlive any one activity instance, so entries left from a previous
        // conversation must be cleared here.
        chat_array.clear();
        offset = "1";
        chat_array.clear();
        sorting_array.clear();

        adapter = new Onetoone_chat_adapter(chat_array, Chating_screen.this);
        chage_recylce.setAdapter(adapter);
        chage_recylce.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // A dy below -1 means scrolling upward, which in the reversed layout moves
                    // toward the last adapter positions.
                    if (dy < -1) {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // True once the last item is on screen; for example, 8 visible
                            // children with the first at 12 out of 20 items gives 20 >= 20, so the
                            // next page is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                if (!Next_Page.equals("")) {
                                    test = true;
                                    try {
                                        new get_convertsion().execute();
                                    } catch (Exception e) {

                                    }
                                }
                                Log.v("...", "Last Item Wow !");
                                //Do pagination.. i.e. fetch new data
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

        });

        send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty text is skipped; the text is kept in chat_mssage, which
                // send_chat reads in the background after the box is cleared.
                chat_mssage = message__ed.getText().toString();
                if (!chat_mssage.equals("")) {
                    message__ed.setText("");
                    new send_chat().execute();
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }


    /**
     * Static entry point that clears the list and refetches page 1 using the static ids; it shows
     * no refresh spinner.
     */
    public static void reloadConversation() {
        chat_array.clear();
        new get_convertsion2().execute();
    }

    /**
     * Static task, so it reads the static user_id, revice_id and Task_id and updates the static
     * adapter.
     */
    private static class get_convertsion2 extends AsyncTask<String, String, String> {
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
        }

        @Override
        protected String doInBackground(String... strings) {

            MultipartEntity reqEntity = new MultipartEntity();
            String fileName = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {
                httpclient = new DefaultHttpClient();

                httpGet = new HttpGet("https://api.messaging-host.example/conversation?user1=" + user_id + "&user2="
                        + revice_id + "&task_id=" + Task_id + "&offset=1");
                response = httpclient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity httpEntity = response.getEntity();
                    // data stays null on a non-200 status or an exception, and onPostExecute then
                    // returns without touching the list.
                    data = EntityUtils.toString(httpEntity);

                    Log.e("jsondata", "social_login " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @RequiresApi(api = 19)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("responseee" + s);

            try {
                // Reset before the null check, so a failed load still lets scrolling request pages
                // again.
                Chating_screen.loading = true;
                if (s == null) return;

                JSONObject json_data = new JSONObject(s);
                JSONObject json_data_object = json_data.getJSONObject("data");
                JSONObject json_data_list = json_data_object.getJSONObject("list");
                // The result is unused; the call throws JSONException when chatInfo is absent,
                // which aborts parsing before any entry is added.
                json_data_list.getJSONObject("chatInfo");

                // Puts the shared offset back to "1" but leaves the activity's next_page as it is.
                Chating_screen.offset = "1";

                JSONArray json_data_conversation = json_data_list.getJSONArray("conversation");
                for (int a = 0; a < json_data_conversation.length(); a++) {
                    JSONObject obj = json_data_conversation.getJSONObject(a);
                    Chat_listing chat_listing = new Chat_listing();
                    chat_listing.setForuserid(obj.getString("foruserid"));
                    chat_listing.setComment(obj.getString("comment"));
                    chat_listing.setPostedByName(obj.getString("posted_by_name"));
                    chat_listing.setCommentDatetime(obj.getInt("datetime"));
                    chat_listing.setPostedByProfileimage(obj.getString("posted_by_profileimage"));
                    chat_listing.setPostedby(obj.getString("postedby"));
                    sorting_array.add(chat_listing);
                }
                // Each page is reversed before it is appended; for a page [A, B, C], C is added
                // first and A last.
                Collections.reverse(sorting_array);
                for (int b = 0; b < sorting_array.size(); b++) {
                    String date = sorting_array.get(b).getCommentDatetime() + "";
                    String comment = sorting_array.get(b).getComment();
                    String postedby = sorting_array.get(b).getPostedby();
                    String posted_by_profileimage = sorting_array.get(b).getPostedByProfileimage();
                    // Comments arrive Base64-encoded UTF-8 text; a malformed value makes decode
                    // throw IllegalArgumentException, which the JSONException handler does not
                    // catch.
                    byte[] data = Base64.decode(comment, Base64.DEFAULT);
                    String text = new String(data, StandardCharsets.UTF_8);
                    // The last argument marks the side: 0 for the current user's messages, 1 for
                    // the other party's.
                    if (postedby.equals(user_id)) {

                        chat_array.add(new Chat_modal(text, date, posted_by_profileimage, 0));
                        adapter.notifyDataSetChanged();
                    } else {
                        chat_array.add(new Chat_modal(text, date, posted_by_profileimage, 1));
                        adapter.notifyDataSetChanged();
                    }
                }
                // Cleared so the next response starts from an empty staging list.
                sorting_array.clear();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one message, then triggers a fresh page-1 load so the list shows what the server now
     * holds.
     */
    private class send_chat extends AsyncTask<String, String, String> {
        ProgressDialog p;
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        String data;
        File file;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @RequiresApi(api = 19)
        @Override
        protected String doInBackground(String... params) {

            MultipartEntity reqEntity = new MultipartEntity();
            String fileName = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {

                reqEntity.addPart("to_user", new StringBody(revice_id));
                // The sender id is read from SessionManager here, not from the static user_id.
                reqEntity.addPart("from_user", new StringBody(new SessionManager(Chating_screen.this).getUserId()));
                reqEntity.addPart("task_id", new StringBody(Task_id));
                // Base64.DEFAULT wraps output every 76 characters and ends it with a newline, so
                // removing "\n" sends the encoded message as one line.
                String strEncodedtitle = Base64.encodeToString(chat_mssage.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace("\n", "");
                reqEntity.addPart("message", new StringBody(strEncodedtitle));


            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {

                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://api.messaging-host.example/message/send");
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);


                // Only a 200 status keeps the body; anything else leaves data null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity httpEntity = response.getEntity();
                    data = EntityUtils.toString(httpEntity);

                    Log.e("jsondata", "social_login " + data.toString());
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
            System.out.println("responseee" + s);

            // Runs whether or not the send succeeded: the page goes back to 1 and both lists are
            // cleared before reloading, because get_convertsion appends rather than replaces.
            next_page = 1;
            offset = String.valueOf(next_page);
            chat_array.clear();
            sorting_array.clear();
            new get_convertsion().execute();


        }


    }

    /**
     * Paged loader used on open, on scroll and after a send; it requests the current offset and
     * advances the page after each parsed response.
     */
    private class get_convertsion extends AsyncTask<String, String, String> {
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
            // The spinner stays on until onPostExecute, which turns it off even when the response
            // is null.
            swipe_refresh_layout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(String... strings) {

            MultipartEntity reqEntity = new MultipartEntity();
            String fileName = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {

                httpclient = new DefaultHttpClient();
                // The user id for the URL is taken from SessionManager, not from the static
                // user_id field.
                httpGet = new HttpGet("https://api.messaging-host.example/conversation?user1=" + new SessionManager(Chating_screen.this).getUserId() + "&user2="
                        + revice_id + "&task_id=" + Task_id + "&offset=" + offset);
                response = httpclient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data", " 0response");
                    HttpEntity httpEntity = response.getEntity();
                    data = EntityUtils.toString(httpEntity);

                    Log.e("jsondata", "social_login " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @RequiresApi(api = 19)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            swipe_refresh_layout.setRefreshing(false);
            System.out.println("responseee" + s);

            try {
                Chating_screen.loading = true;
                if (s == null) return;

                JSONObject json_data = new JSONObject(s);
                JSONObject json_data_object = json_data.getJSONObject("data");
                JSONObject json_data_list = json_data_object.getJSONObject("list");
                json_data_list.getJSONObject("chatInfo");
                // The page advances only after data, list and chatInfo are all present; for
                // example, offset "1" yields next_page 2 and offset "2" for the next scroll fetch.
                next_page = next_page + 1;
                offset = String.valueOf(next_page);
                JSONArray json_data_conversation = json_data_list.getJSONArray("conversation");
                for (int a = 0; a < json_data_conversation.length(); a++) {
                    JSONObject obj = json_data_conversation.getJSONObject(a);
                    Chat_listing chat_listing = new Chat_listing();
                    chat_listing.setForuserid(obj.getString("foruserid"));
                    chat_listing.setComment(obj.getString("comment"));
                    chat_listing.setPostedByName(obj.getString("posted_by_name"));
                    chat_listing.setCommentDatetime(obj.getInt("datetime"));
                    chat_listing.setPostedByProfileimage(obj.getString("posted_by_profileimage"));
                    chat_listing.setPostedby(obj.getString("postedby"));
                    sorting_array.add(chat_listing);
                    Log.e("sorting_array", String.valueOf(sorting_array.size()));
                }
                // Same per-page reversal as in get_convertsion2, so each page is appended in
                // reverse of its JSON order.
                Collections.reverse(sorting_array);
                for (int b = 0; b < sorting_array.size(); b++) {
                    String date = sorting_array.get(b).getCommentDatetime() + "";
                    String comment = sorting_array.get(b).getComment();
                    String postedby = sorting_array.get(b).getPostedby();
                    // This local user_id shadows the static field and is read from SessionManager
                    // for every entry.
                    String user_id = new SessionManager(Chating_screen.this).getUserId();
                    String posted_by_profileimage = sorting_array.get(b).getPostedByProfileimage();
                    byte[] data = Base64.decode(comment, Base64.DEFAULT);
                    String text = new String(data, StandardCharsets.UTF_8);
                    if (postedby.equals(user_id)) {

                        chat_array.add(new Chat_modal(text, date, posted_by_profileimage, 0));
                        Log.e("sorting_array", String.valueOf(chat_array.size()));
                        adapter.notifyDataSetChanged();
                    } else {
                        chat_array.add(new Chat_modal(text, date, posted_by_profileimage, 1));
                        Log.e("sorting_array", String.valueOf(chat_array.size()));
                        adapter.notifyDataSetChanged();
                    }
                }
                // Cleared so the next page's entries are not appended a second time.
                sorting_array.clear();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
