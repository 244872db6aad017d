/*
 * Shows a list of payment records in a RecyclerView, one row per Payment_history_modal. Binding
 * turns each record's transaction timestamp, stored in seconds, into a relative phrase through
 * getTimeAgo. It picks the transaction label from the static Payment_history.tracation_value, so
 * every row shares one label, and fills in the amount and task name. The row icon is a fixed
 * drawable loaded with Glide. The constructor keeps the caller's list by reference, so changes to
 * it appear only after the caller notifies the adapter.
 */
package com.zennedex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennedex.Activity.Model.Payment_history_modal;
import com.zennedex.More_tab.Payment_history;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Payment_history_adapter extends RecyclerView.Adapter<Payment_history_adapter.ViewHolder> {
        /**
         * Backing list read by index in every bind and sized by getItemCount.
         */
        private ArrayList<Payment_history_modal> payments;
        SharedPreferences preferences;
        String LoginType;
        Activity activity;
    public Payment_history_adapter(ArrayList<Payment_history_modal> payments, Activity activity) {

        this.payments=payments;
        this.activity=activity;
    }


    @Override
    public Payment_history_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_payment_history_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    String time=String.valueOf(payments.get(position).getTransactionTimestamp());
        try {
            // The stored timestamp is in seconds, so it is scaled by 1000 to epoch milliseconds;
            // for example, 1500000000 becomes 1500000000000.
            Date da = new Date(Long.parseLong(time)*1000);
            SimpleDateFormat fa = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The date is formatted to text and then parsed back with the same pattern, which
            // gives the same instant to the whole second. Because the input was already whole
            // seconds, timeInMilliseconds ends up equal to the scaled value.
            String date_convert=fa.format(da);

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long timeInMilliseconds = 0L;
            try {
                Date mDate = f.parse(date_convert);
                timeInMilliseconds = mDate.getTime();
                // Values of 10^12 ms or more skip getTimeAgo's seconds-to-millis step, so the
                // result is read as milliseconds.
                holder. date_time.setText(getTimeAgo(timeInMilliseconds, activity));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
       // The label comes from a static field on Payment_history, not from the row's record, so all
       // rows show the same type; the text "1", in any case, selects the received label.
       if(Payment_history.tracation_value.equalsIgnoreCase("1"))
       {
           holder.transaction_type.setText("Payment received");
       }
       else
       {
           holder.transaction_type.setText("Withdraw to bank account");
       }
       holder.amount_price.setText(payments.get(position).getAmount());
        holder.task_name.setText(payments.get(position).getTaskName());

        // Each row loads the same mipmap; DiskCacheStrategy.ALL keeps both the source and the
        // resized result in Glide's disk cache.
        Glide.with(activity)

                .load(R.mipmap.transation_icon)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.student_image_c);
    }


    @Override
    public int getItemCount() {
        return payments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView  amount_price, date_time,transaction_type,task_name;
        private CircleImageView student_image_c;
        public ViewHolder(View view) {
            super(view);
            amount_price = (TextView) view.findViewById(R.id.amount_price);
            date_time = (TextView) view.findViewById(R.id.date_time);
            transaction_type=(TextView) view.findViewById(R.id.textView51);
            task_name=(TextView) view.findViewById(R.id.task_name);
            student_image_c=(CircleImageView) view.findViewById(R.id.student_image_c);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }


    /**
     * Millisecond units for getTimeAgo; DAY_MILLIS is 86,400,000, which fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Turns an epoch time into a coarse English phrase relative to now. The buckets are: under 1
     * minute gives "just now", under 2 minutes "a minute ago", under 50 minutes whole minutes,
     * under 90 minutes "an hour ago", under 24 hours whole hours, under 48 hours "yesterday", and
     * anything longer whole days. For example, a diff of 7,500,000 ms (125 minutes) passes the
     * 90-minute test and gives 7,500,000 / 3,600,000 = "2 hours ago".
     */
    public static String getTimeAgo(long time, Context ctx) {
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
            Log.e("time", "time: " + time);
        }

        long now = System.currentTimeMillis();
        Log.e("time", "now: " + now + " time: " + time);
        // A time in the future or a non-positive time returns "no value" instead of a negative or
        // meaningless difference.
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
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }

}
