/*
 * Shows one job's details and its offers for the id stored under "Task_id" in "MyPrefs", and
 * passes the loaded values to later screens through the same preferences. onResume reads the id
 * and starts job_details each time the fragment returns to view, so changes made on the offer or
 * comment screens appear on return. onPostExecute fills the views and rebuilds offer_array for
 * Offer_adapter. It also records whether the current user posted the job and which offer is
 * theirs, writes the values other screens read, and then sets or hides the action button. The two
 * click listeners read the poster and my_offer_id fields that this load sets.
 */
package com.zennedex.Activity.Broswers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennedex.Activity.Broswers.broswer_adapter.Make_a_offer;
import com.zennedex.Activity.Broswers.broswer_adapter.Offer_adapter;
import com.zennedex.Activity.Model.Offer_modal;
import com.zennedex.Adapter.Onetoone_chat_adapter;
import com.zennedex.Activity.My_jobs.Myjobs_adapter.Myjob_review_offer;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The content of the job detail screen: loads job/details/{Task_id}, shows the job and its offers,
 * and writes the MyPrefs keys the offer, review, comment and chat screens read.
 */
public class browers_job_open_fragment extends Fragment {
    CircleImageView job_open_poster_image;
    TextView job_open_poster_name, job_open_title, job_open_status, job_open_place, job_open_due,
            job_open_budget, job_open_description, job_open_offers, job_open_comments;
    Button job_open_action;
    RecyclerView job_open_offer_list;
    RecyclerView.Adapter adapter;
    ArrayList<Offer_modal> offer_array = new ArrayList<>();
    SharedPreferences preferences;
    /**
     * taskid is refreshed in onResume. my_offer_id holds the current user's offer id from the last
     * load, or "" when they have none.
     */
    String taskid = "", my_offer_id = "";
    /**
     * True when the job's poster id equals the session user id. It stays false until the first
     * load finishes, so an early tap on the action button takes the non-poster path.
     */
    boolean poster = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browers_job_open_fragment, container, false);
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        job_open_poster_image = (CircleImageView) view.findViewById(R.id.job_open_poster_image);
        job_open_poster_name = (TextView) view.findViewById(R.id.job_open_poster_name);
        job_open_title = (TextView) view.findViewById(R.id.job_open_title);
        job_open_status = (TextView) view.findViewById(R.id.job_open_status);
        job_open_place = (TextView) view.findViewById(R.id.job_open_place);
        job_open_due = (TextView) view.findViewById(R.id.job_open_due);
        job_open_budget = (TextView) view.findViewById(R.id.job_open_budget);
        job_open_description = (TextView) view.findViewById(R.id.job_open_description);
        job_open_offers = (TextView) view.findViewById(R.id.job_open_offers);
        job_open_comments = (TextView) view.findViewById(R.id.job_open_comments);
        job_open_action = (Button) view.findViewById(R.id.job_open_action);
        job_open_offer_list = (RecyclerView) view.findViewById(R.id.job_open_offer_list);
        job_open_offer_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new Offer_adapter(offer_array, getActivity());
        job_open_offer_list.setAdapter(adapter);
        job_open_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new top-level comment: no comment to reply to
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Comment_id", "");
                // commit finishes the write before startActivity runs, so the comment screen
                // starts with the cleared id in place.
                editor.commit();
                startActivity(new Intent(getActivity(), Comment_scrren.class));
            }
        });
        job_open_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posters go to offer review; everyone else makes or updates their own offer.
                if (poster) {
                    startActivity(new Intent(getActivity(), Myjob_review_offer.class));
                } else {
                    // Make_a_offer and Review_offer update the offer when Joblist is "my"
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Joblist", my_offer_id.equals("") ? "broswer" : "my");
                    editor.commit();
                    startActivity(new Intent(getActivity(), Make_a_offer.class));
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a different Task_id stored while this fragment
        // was hidden gets loaded.
        taskid = preferences.getString("Task_id", "");
        new job_details().execute();
    }

    private class job_details extends AsyncTask<String, String, String> {
        String data;
        HttpClient httpclient;
        HttpGet httpGet;
        HttpResponse response;

        @Override
        protected String doInBackground(String... urls) {
            try {
                httpclient = new DefaultHttpClient();
                httpGet = new HttpGet("https://api.jobboard.example/job/details/" + taskid);
                response = httpclient.execute(httpGet);
                // Only a 200 body is kept. Otherwise data stays null, and onPostExecute's parse
                // throws into its catch, leaving the previous contents on screen.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity r_entity = response.getEntity();
                    data = EntityUtils.toString(r_entity);
                    Log.e("jsondata", "details " + data);
                } else {
                    Log.e("data", " 0else");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment may have been detached while the request ran. In that case
            // getActivity() returns null, which the session lookup and Glide below both need.
            if (!isAdded()) {
                return;
            }
            // A missing key or wrong type throws out of this block. Views set before the failing
            // key keep their new values; everything after it, such as the offer list, the
            // preferences and the button, is left as it was.
            try {
                JSONObject jobject = new JSONObject(data).getJSONObject("data");
                String user_id = new SessionManager(getActivity()).getUserId();
                JSONObject userDetails = jobject.getJSONObject("userDetails");
                String poster_id = String.valueOf(userDetails.getInt("user_id"));
                // poster_id is built from an int, so it matches only when the session stores the
                // id as plain decimal digits.
                poster = poster_id.equals(user_id);
                String status = jobject.getString("activity_status");
                int task_price = jobject.getInt("task_price");
                String budget = String.valueOf(task_price);
                // No fixed price: hourly rate times hours, the rate cut to a whole number
                if (task_price == 0) {
                    try {
                        // The cast applies to the parsed rate alone: hourly_rate "12.75" with
                        // hours "3" gives 12 * 3 = 36 and shows "$36". If either value fails to
                        // parse, the empty catch leaves budget at "0".
                        budget = String.valueOf((int) Float.parseFloat(jobject.getString("hourly_rate"))
                                * Integer.parseInt(jobject.getString("hours")));
                    } catch (Exception e) {
                    }
                }
                job_open_poster_name.setText(userDetails.getString("full_name"));
                Glide.with(getActivity()).load(userDetails.getString("profile_image"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.mipmap.default_user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(job_open_poster_image);
                job_open_title.setText(jobject.getString("task_name"));
                job_open_status.setText(status);
                // done_online 1 shows "Online"; any other value shows the city name.
                job_open_place.setText(jobject.getInt("done_online") == 1 ? "Online" : jobject.getString("city_name"));
                job_open_due.setText("Due date: " + jobject.getString("due_date"));
                job_open_budget.setText("$" + budget);
                job_open_description.setText(jobject.getString("task_description"));
                job_open_offers.setText(jobject.getString("offers_count") + " offers");
                job_open_comments.setText(jobject.getString("comment_count") + " Comments");

                // Reset before the loop so an offer id from an earlier load does not survive once
                // the user has no offer. If several offers carry the user's worker id, the last
                // one wins.
                my_offer_id = "";
                // offer_array is the list handed to Offer_adapter, so it is emptied and refilled
                // in place and the adapter is told to redraw. Without the clear, each resume would
                // append the offers again.
                offer_array.clear();
                JSONArray offers = jobject.getJSONArray("offers");
                for (int i = 0; i < offers.length(); i++) {
                    JSONObject offer = offers.getJSONObject(i);
                    Offer_modal offer_modal = new Offer_modal();
                    offer_modal.setWorkerId(offer.getInt("worker_id"));
                    offer_modal.setWorkerFullName(offer.getString("worker_full_name"));
                    offer_modal.setRating(offer.getInt("rating"));
                    offer_modal.setCompletionRate(offer.getString("completion_rate"));
                    offer_modal.setOfferedAt(offer.getInt("offered_at"));
                    offer_modal.setProfileImage(offer.getString("profile_image"));
                    offer_array.add(offer_modal);
                    if (String.valueOf(offer.getInt("worker_id")).equals(user_id)) {
                        my_offer_id = offer.getString("offer_id");
                    }
                }
                adapter.notifyDataSetChanged();

                SharedPreferences.Editor editor = preferences.edit();
                // Total_price holds the budget as shown, including computed hourly totals.
                // task_price keeps the raw fixed price, so "0" there means the budget came from
                // the hourly calculation.
                editor.putString("Total_price", budget);
                editor.putString("task_price", String.valueOf(task_price));
                editor.putString("task_description", jobject.getString("task_description"));
                editor.putString("Poster_id", poster_id);
                // The chat counterpart: the assigned worker for the poster, the poster for anyone else
                if (poster) {
                    editor.putString("Reciver_id", jobject.getString("fixer_id"));
                    editor.putString("posted_by_name", jobject.getString("fixer_name"));
                    editor.putString("posted_by_profileimage", jobject.getString("fixer_profile_image"));
                    editor.putString("receiver_online_status", jobject.getString("fixer_online_status"));
                } else {
                    // Written only for non-posters; when the poster views the job, any previously
                    // stored offer_id keeps its old value.
                    editor.putString("offer_id", my_offer_id);
                    editor.putString("Reciver_id", poster_id);
                    editor.putString("posted_by_name", userDetails.getString("full_name"));
                    editor.putString("posted_by_profileimage", userDetails.getString("profile_image"));
                    editor.putString("receiver_online_status", userDetails.getString("online_status"));
                }
                editor.commit();

                // The button hides when the status is anything but "open" (in any letter case), or
                // when the poster has no offers to review. Otherwise the label follows the role:
                // for example, a non-poster with my_offer_id "" sees "Make an offer".
                if (!status.equalsIgnoreCase("open") || (poster && offers.length() == 0)) {
                    job_open_action.setVisibility(View.GONE);
                } else {
                    job_open_action.setText(poster ? "Review offers" : my_offer_id.equals("") ? "Make an offer" : "Update offer");
                    job_open_action.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }
        }
    }

    /**
     * Turns a timestamp into a relative label, as the chat rows do.
     */
    public static String getTimeAgo(long time, Context ctx) {
        return Onetoone_chat_adapter.getTimeAgo(time, ctx);
    }
}
