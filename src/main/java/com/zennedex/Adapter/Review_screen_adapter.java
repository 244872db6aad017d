/*
 * Lists reviews as rows that show a task name with assigned and completed dates, formatted from
 * second-based timestamps by the ICU date formatter. Tapping a row writes the task id and fixer id
 * to the "MyPrefs" preferences. If the task id is non-empty, the tap then opens Feedback_activity.
 * The preferences field is filled during binding and later read by the click listener, so it is
 * set by the time any row can be tapped. getTimeAgo is a standalone helper that turns a time into
 * a relative phrase.
 */
package com.zennedex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.net.ParseException;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennedex.Activity.Feedback_activity;
import com.zennedex.Activity.Model.Chat_listing;
import com.zennedex.Activity.Model.Review_modal;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

public class Review_screen_adapter extends RecyclerView.Adapter<Review_screen_adapter.ViewHolder> {
    /**
     * Backing list kept by reference; binds and clicks both index into it.
     */
    private ArrayList<Review_modal> reviews;
    SharedPreferences preferences;
    String LoginType;
    private ArrayList<Chat_listing> arraylist;
    Activity activity;
    public Review_screen_adapter(ArrayList<Review_modal> reviews, Activity activity) {
        this.reviews=reviews;
        this.activity=activity;
    }


    @Override
    public Review_screen_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_review_screen_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * android.icu.text.SimpleDateFormat exists only from API 24 (N), which this annotation
     * records.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String time=String.valueOf(reviews.get(position).getAssignedDate());
        String complete_time=String.valueOf(reviews.get(position).getCompletedDate());
        try {
            // Both dates are seconds since the epoch and are scaled by 1000 before formatting. The
            // pattern pairs 24-hour HH with an AM/PM marker, so an afternoon time reads like 14:05
            // PM.
            Date da = new Date(Long.parseLong(time)*1000);
            DateFormat fa = new SimpleDateFormat("yyyy-MM-dd HH:mm a");
            String date_convert=fa.format(da);
            holder.start_date_review.setText(date_convert);

            Date da1 = new Date(Long.parseLong(complete_time)*1000);
            DateFormat fa1 = new SimpleDateFormat("yyyy-MM-dd HH:mm a");
            String date_convert1=fa1.format(da1);
            holder.complete_date_review.setText(date_convert1);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.task_name_reciver.setText(reviews.get(position).getTaskName());
    }


    @Override
    public int getItemCount() {
        return reviews.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  job_type_brose;
        private CircleImageView student_image_c;
        private TextView  task_name_reciver,start_date_review,complete_date_review;

        public ViewHolder(View view) {
            super(view);
            task_name_reciver = (TextView) view.findViewById(R.id.task_name_reciver);
            start_date_review =(TextView) view.findViewById(R.id.start_date_review);
            complete_date_review=(TextView) view.findViewById(R.id.complete_date_review);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // commit() writes synchronously, so both ids are stored before
                    // Feedback_activity starts.
                    final SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Task_id", reviews.get(getAdapterPosition()).getTaskId());
                    editor.putString("Reciver_id", reviews.get(getAdapterPosition()).getFixerId());
                    editor.commit();

                    // An empty task id skips navigation, but the two ids have already been
                    // written.
                    if (!reviews.get(getAdapterPosition()).getTaskId().equalsIgnoreCase("")) {
                        Intent job_deatail = new Intent(activity, Feedback_activity.class);
                        activity.startActivity(job_deatail);
                    }



                }
            });

        }
    }

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Converts an epoch time to a relative phrase. Values below 10^12 are taken as seconds and
     * scaled to milliseconds, and a future or non-positive time gives "no value". For example, a
     * diff of 3,000,000 ms is exactly 50 minutes: it fails the under-50 test and lands in the
     * under-90 bucket, giving "an hour ago".
     */
    public static String getTimeAgo(long time, Context ctx) {
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
            Log.e("time", "time: " + time);
        }

        long now = System.currentTimeMillis();
        Log.e("time", "now: " + now + " time: " + time);
        if (time > now || time <= 0) {
            return "no value";
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            // Integer division truncates, so a diff of 23 hours 59 minutes reads "23 hours ago".
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            // From 48 hours on, the result counts whole days; for example, 50 hours gives "2 days
            // ago".
            return diff / DAY_MILLIS + " days ago";
        }
    }

}
