/*
 * Renders a one-to-one chat thread in which each Chat_modal's mType picks the row layout: 0 for
 * sent messages, 1 for received ones. getItemViewType reports that type, onCreateViewHolder
 * inflates the matching Sender_view or Reciver_view, and onBindViewHolder casts the holder back to
 * that class to fill message text, relative time and avatar. The cast holds only because
 * getItemViewType and onBindViewHolder read the same mType for a position. getTimeAgo turns epoch
 * timestamps into relative text.
 */
package com.zennedex.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennedex.Activity.Model.Chat_modal;
import com.zennedex.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Onetoone_chat_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    SharedPreferences preferences;


    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;


    /**
     * The caller's list by reference; it may be null, which getItemCount and getItemViewType treat
     * as empty.
     */
    private ArrayList<Chat_modal> messages;


    public Onetoone_chat_adapter(ArrayList<Chat_modal> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Type 0 gets the sent-message layout and type 1 the received one; any other mType falls
        // through and returns null.
        switch (viewType) {

            case 0:

                View sendview = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.sendmessge_layout, viewGroup, false);

                return new Sender_view(sendview);

            case 1:
                View reciverview = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.reciver_message, viewGroup, false);

                return new Reciver_view(reciverview);


        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Tries createdOn as "yyyy-MM-dd HH:mm:ss" text. A value in another form, such as an epoch
        // number, makes parse throw; the exception is logged and binding carries on.
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long sec = 0L;
        try {
            if (messages.get(position) != null && messages.get(position).getCreatedOn() != null) {

                Date d = f.parse(messages.get(position).getCreatedOn());
                sec = d.getTime();
            }

        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("Eror", "" + e);
        }

        Chat_modal object = messages.get(position);

        // A null entry is left unbound; getItemViewType gave it type 0, so it still has a
        // Sender_view.
        if (object != null) {
            switch (object.getmType()) {
                case 0:

                    // For a sent message, createdOn is taken as epoch seconds, scaled to
                    // milliseconds, then formatted and re-parsed through f before getTimeAgo
                    // writes the relative time.
                    String creaedon1 = messages.get(position).getCreatedOn();

                    try {
                        Date da = new Date(Long.parseLong(creaedon1) * 1000);
                        SimpleDateFormat fa = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String date_convert = fa.format(da);

                        DateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Long sec1 = 0L;
                        Date d = f.parse(date_convert);
                        sec1 = d.getTime();

                        ((Sender_view) viewHolder).sendchat_time.setText(Onetoone_chat_adapter.getTimeAgo(sec1, context));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    ((Sender_view) viewHolder).sendchatmsg.setText(object.getMsgText());
                    Glide.with(context).load(object.getImage()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(((Sender_view) viewHolder).student_image_c);

                    break;

                // Received rows get the same timing conversion, with the avatar loaded into
                // user_image_reciver instead.
                case 1:
                    String creaedon = messages.get(position).getCreatedOn();

                    try {
                        Date da = new java.util.Date(Long.parseLong(creaedon) * 1000);
                        SimpleDateFormat fa = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String date_convert = fa.format(da);

                        DateFormat f3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Long sec3 = 0L;
                        Date d = f.parse(date_convert);
                        sec3 = d.getTime();

                        ((Reciver_view) viewHolder).recchat_time.setText(Onetoone_chat_adapter.getTimeAgo(sec3, context));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Glide.with(context).load(object.getImage()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(((Reciver_view) viewHolder).user_image_reciver);
                    ((Reciver_view) viewHolder).recechatmsg.setText(object.getMsgText());

                    break;

            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no binding is attempted.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to 0 when the list or the entry is null, so such positions get the sent-message
        // layout.
        int viewType = 0;
        if (messages != null) {
            Chat_modal object = messages.get(position);
            if (object != null) {
                viewType = object.getmType();
            }
        }
        return viewType;
    }

    /**
     * Holder for received messages; onBindViewHolder's case 1 fills its three views.
     */
    public static class Reciver_view extends RecyclerView.ViewHolder {
        private TextView recechatmsg;
        private TextView recchat_time;
        private ImageView user_image_reciver;


        public Reciver_view(View itemView) {
            super(itemView);
            recechatmsg = (TextView) itemView.findViewById(R.id.recechatmsg);
            recchat_time = (TextView) itemView.findViewById(R.id.recchat_time);
            user_image_reciver = (ImageView) itemView.findViewById(R.id.user_image_reciver);
        }
    }


    /**
     * Holder for sent messages; onBindViewHolder's case 0 fills its text, time and image views.
     */
    public static class Sender_view extends RecyclerView.ViewHolder {
        private TextView sendchatmsg;
        private TextView sendchat_time;
        private ImageView student_image_c;


        public Sender_view(View itemView) {
            super(itemView);
            sendchatmsg = (TextView) itemView.findViewById(R.id.sendchatmsg);
            sendchat_time = (TextView) itemView.findViewById(R.id.sendchat_time);
            student_image_c = (ImageView) itemView.findViewById(R.id.student_image_c);
        }
    }


    /**
     * Values below 10^12, e.g. 999,999,999,999, are read as seconds and multiplied by 1000; larger
     * values are kept as milliseconds. For a gap of 150 minutes the hour band applies and 150/60
     * truncates to 2, giving "2 hours ago".
     */
    public static String getTimeAgo(long time, Context ctx) {
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
            Log.e("time", "time: " + time);
        }

        long now = System.currentTimeMillis();
        Log.e("time", "now: " + now + " time: " + time);

        // Returned as is when the time is ahead of the device clock or not positive.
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
