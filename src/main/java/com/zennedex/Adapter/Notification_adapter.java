/*
 * Shows a dashboard list of notifications, each with its text, a relative time and the sender's
 * picture. Binding loads "MyPrefs" into a field. Tapping a row uses that field to record the
 * notification's task id and two fixed markers, then opens browers_jobdeatail_activty. getTimeAgo
 * turns the notification timestamp into text such as "2 hours ago" using fixed minute, hour and
 * day bands.
 */
package com.zennedex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennedex.Activity.Broswers.browers_jobdeatail_activty;
import com.zennedex.Activity.Model.Chat_listing;
import com.zennedex.Activity.Model.Notifcation_modal;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Notification_adapter extends RecyclerView.Adapter<Notification_adapter.ViewHolder> {

    String LoginType;
    Activity activity;
    SharedPreferences preferences;

    /**
     * Millisecond units for the getTimeAgo bands; a day is 86,400,000 ms.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;


    private ArrayList<Notifcation_modal> notifications;
    private ArrayList<Chat_listing> arraylist;

    public Notification_adapter(ArrayList<Notifcation_modal> notifications, Activity activity) {
        this.notifications = notifications;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notifcation_adapter_dashboard, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Kept in a field for the click listener, which can only run after a row has been bound.
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        // The timestamp is epoch seconds as text, e.g. "1500000000" becomes 1,500,000,000,000 ms.
        // Formatting and re-parsing with one pattern gives milliseconds for that same second,
        // which getTimeAgo then turns into relative text.
        String time_stamp= notifications.get(position).getTimestamp();
        try {
            Date da = new Date(Long.parseLong(time_stamp) * 1000);
            SimpleDateFormat fa = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date_convert = fa.format(da);

            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long sec = 0L;
            Date d = f.parse(date_convert);
            sec = d.getTime();

            viewHolder.time_stamp.setText(Notification_adapter.getTimeAgo(sec, activity));
        } catch (ParseException e) {
            e.printStackTrace();
        }


            // Text and image are set outside the try block, so they are still filled when the
            // timestamp fails to parse.
            viewHolder.task_name.setText(notifications.get(position).getNotificationText());

            // Glide loads the sender image without blocking, showing a half-size thumbnail first
            // and caching the images on disk.
            Glide.with(activity).load(notifications.get(position).getSender_profile_image())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.student_image_c);



    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView job_type_brose;
        private TextView time_stamp;
        private TextView time_chat;
        private TextView task_name;
        private CircleImageView student_image_c;

        public ViewHolder(View view) {
            super(view);
            time_stamp = (TextView) view.findViewById(R.id.time_stamp);
            task_name = (TextView) view.findViewById(R.id.task_name);
            student_image_c = (CircleImageView) view.findViewById(R.id.student_image_c);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task id is stored as a string through String.valueOf, next to a fixed
                    // "broswer" Joblist value and an empty Activity_status. commit writes them
                    // synchronously before the detail screen starts.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Task_id", String.valueOf(notifications.get(getAdapterPosition()).getTaskId()) );
                    editor.putString("Joblist", "broswer");
                    editor.putString("Activity_status", "");
                    editor.commit();

                    Intent job_deatail = new Intent(activity, browers_jobdeatail_activty.class);
                    activity.startActivity(job_deatail);


                }
            });
        }
    }


    /**
     * Timestamps below 10^12 are treated as seconds and scaled by 1000. Anything ahead of the
     * device clock, or not positive, returns "no value". Otherwise the gap picks a band: 30 s
     * gives "just now", 20 minutes gives "20 minutes ago", 60 minutes gives "an hour ago", 40
     * hours gives "yesterday".
     */
    public static String getTimeAgo(long time, Context ctx) {
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
            Log.e("time", "time: " + time);
        }

        long now = System.currentTimeMillis();
        Log.e("time", "now: " + now + " time: " + time);

        String ago = "no value";
        if (time > now || time <= 0) {
            return ago;
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            ago = "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            ago = "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            ago = diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            // This band covers gaps from 50 up to 90 minutes, so 50 minutes already reads "an hour
            // ago" rather than "50 minutes ago".
            ago = "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            ago = diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            ago = "yesterday";
        } else {
            ago = diff / DAY_MILLIS + " days ago";
        }

        return ago;

    }

}
