/*
 * Shows a list of chat conversations in a RecyclerView, one row per Chat_listing with sender name,
 * comment, task name, relative time and profile picture. Rows are drawn from chats, and filter
 * rebuilds chats from the arraylist snapshot taken at construction to narrow rows by sender name.
 * Binding loads the "MyPrefs" SharedPreferences into a field. The row click handler then uses that
 * field to store the chosen conversation's details before opening Chating_screen. getTimeAgo turns
 * a timestamp into text such as "5 minutes ago".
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
import com.zennedex.Activity.Model.Chat_listing;
import com.zennedex.Message_tab.Chating_screen;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Message_adpter extends RecyclerView.Adapter<Message_adpter.ViewHolder> {

    String LoginType;
    Activity activity;
    SharedPreferences preferences;

    /**
     * Millisecond units for getTimeAgo's bands; DAY_MILLIS is 86,400,000, which still fits in an
     * int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;


    /**
     * This is the caller's own list object, not a copy, so the clear and add calls in filter
     * change the caller's list as well.
     */
    private ArrayList<Chat_listing> chats;
    private ArrayList<Chat_listing> arraylist;

    /**
     * arraylist is an unfiltered copy taken here, so filter can search or restore every item.
     * Items added to chats later are not in this copy.
     */
    public Message_adpter(ArrayList<Chat_listing> chats, Activity activity) {
        this.chats = chats;
        this.activity = activity;
        this.arraylist = new ArrayList<Chat_listing>();
        this.arraylist.addAll(chats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.message_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Kept in a field because the click listener in ViewHolder edits it, and a row can only be
        // clicked after it has been bound here.
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        viewHolder.student_name_c.setText(chats.get(position).getPostedByName());
        viewHolder.description_chat.setText(chats.get(position).getComment());
        viewHolder.task_name_msg.setText(chats.get(position).getTask_name());

        String creaedon = String.valueOf(chats.get(position).getCommentDatetime());

        // The comment time is taken as epoch seconds and multiplied by 1000 to get milliseconds.
        // Formatting and re-parsing with one pattern in the default time zone gives milliseconds
        // for that same second, which getTimeAgo turns into relative text.
        try {
            Date da = new java.util.Date(Long.parseLong(creaedon) * 1000);
            SimpleDateFormat fa = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date_convert = fa.format(da);

            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long sec = 0L;
            Date d = f.parse(date_convert);
            sec = d.getTime();

            viewHolder.time_chat.setText(Message_adpter.getTimeAgo(sec, activity));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Glide loads the profile image into the circular view without blocking, showing a
        // half-size thumbnail first and caching the images on disk.
        Glide.with(activity).load(chats.get(position).getPostedByProfileimage())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.student_image_c);

    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * Rebuilds chats from the unfiltered copy: an empty query restores every item, otherwise items
     * are kept whose sender name contains the query, e.g. "an" keeps "Anna" and "Dan". Both query
     * and name are lowercased with the default locale, so case is ignored.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        chats.clear();
        if (charText.length() == 0) {
            chats.addAll(arraylist);
        } else {
            for (Chat_listing wp : arraylist) {
                if (wp.getPostedByName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    chats.add(wp);
                }
            }
        }
        // Redraws every row, since any number of items may have been removed or restored.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView student_name_c;
        private TextView description_chat;
        private TextView task_name_msg;
        private TextView time_chat;
        private CircleImageView student_image_c;

        public ViewHolder(View view) {
            super(view);
            student_name_c = (TextView) view.findViewById(R.id.student_name_c);
            description_chat = (TextView) view.findViewById(R.id.description_chat);
            task_name_msg = (TextView) view.findViewById(R.id.task_name_msg);

            time_chat = (TextView) view.findViewById(R.id.time_chat);
            student_image_c = (CircleImageView) view.findViewById(R.id.student_image_c);



            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the stored details belong to
                    // the item shown in that row now, even after filtering. commit writes the keys
                    // synchronously, so they are saved before Chating_screen is started.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Reciver_id", chats.get(getAdapterPosition()).getPostedby());
                    editor.putString("posted_by_name", chats.get(getAdapterPosition()).getPostedByName());
                    editor.putString("posted_by_profileimage", chats.get(getAdapterPosition()).getPostedByProfileimage());
                    editor.putString("Task_id", chats.get(getAdapterPosition()).getTask_id());
                    editor.putString("receiver_online_status", chats.get(getAdapterPosition()).getReceiver_online_status());
                    editor.commit();

                    Intent message_value = new Intent(activity, Chating_screen.class);
                    activity.startActivity(message_value);

                }
            });


        }
    }


    /**
     * Picks a text band from the gap between now and the timestamp; values below 10^12 are taken
     * as seconds and scaled to milliseconds. A future or non-positive time returns "no value".
     * Examples: a 70-minute gap lies in the 50–90 minute band and gives "an hour ago"; 5 hours
     * gives "5 hours ago"; 30 hours gives "yesterday"; 75 hours gives "3 days ago".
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
            // Integer division truncates, so a gap of 7.9 minutes reads "7 minutes ago".
            ago = diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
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
