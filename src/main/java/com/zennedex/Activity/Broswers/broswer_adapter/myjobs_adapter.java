/*
 * Binds the user's own tasks into the same row layout as the browse list, hides the offer and
 * comment counters, and shows either a fixed price or an hourly rate times hours. A status badge
 * reflects the task's activity status, and filter narrows the rows by task name. jobs is the list
 * the RecyclerView shows, and filter rewrites it in place from arraylist, the copy taken in the
 * two-argument constructor.
 */
package com.zennedex.Activity.Broswers.broswer_adapter;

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
import com.zennedex.Activity.Model.Broswer_model;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

public class myjobs_adapter extends RecyclerView.Adapter<myjobs_adapter.ViewHolder> {
    private ArrayList<Broswer_model> jobs;
    Activity activity;
    String LoginType;
    SharedPreferences preferences;

    /**
     * Copy of jobs taken once at construction. filter always rebuilds jobs from it, so it is the
     * full set a search can return.
     */
    private ArrayList<Broswer_model> arraylist;

    public myjobs_adapter() {
    }

    public myjobs_adapter(ArrayList<Broswer_model> jobs, Activity activity) {
        this.jobs = jobs;
        this.activity = activity;
        this.arraylist = new ArrayList<Broswer_model>();
        this.arraylist.addAll(jobs);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.broswer_list_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String price;
        price = String.valueOf("$" + jobs.get(position).getTaskPrice());
        holder.job_title_bros.setText(jobs.get(position).getTaskName());
        holder.job_status_bros.setText(jobs.get(position).getCityName());
        // The shared layout has offer and comment counters that this list does not show, so GONE
        // removes both from the layout.
        holder.comments_count.setVisibility(View.GONE);
        holder.offers_count.setVisibility(View.GONE);
        String offer_id = jobs.get(position).getOffer_id();
        // An empty hourly rate means a fixed price. Otherwise the rate is truncated to an int and
        // multiplied by the hours, so "20.5" with hours "4" shows "$80". Here parse errors are not
        // caught and propagate out of onBindViewHolder.
        if (jobs.get(position).getHourly_rate().equals("")) {
            holder.job_borwers_price.setText(price);
        } else {
            float hour_rale = Float.parseFloat(jobs.get(position).getHourly_rate());
            int hour_price = (int) hour_rale;
            int hours = Integer.parseInt(jobs.get(position).getHours());
            int total_price = hour_price * hours;
            String t = String.valueOf(total_price);
            holder.job_borwers_price.setText("$" + t);
        }
        String post = jobs.get(position).getActivityStatus();
        // An "open" task shows the badge "Posted", and "drafts" also replaces the price with "-".
        // Any status other than open, drafts and assigned shows its raw text on the assigned
        // color.
        if (post.equalsIgnoreCase("open")) {
            holder.job_type_brose.setText("Posted");
            holder.job_type_brose.setBackgroundResource(R.color.colorPrimaryDark);
        } else if (post.equalsIgnoreCase("drafts")) {
            holder.job_borwers_price.setText("-");
            holder.job_type_brose.setText(post);
            holder.job_type_brose.setBackgroundResource(R.color.my_draft);
        } else if (post.equalsIgnoreCase("assigned")) {
            holder.job_type_brose.setText(post);
            holder.job_type_brose.setBackgroundResource(R.color.assignd);
        } else if (post.equalsIgnoreCase("open") && !offer_id.isEmpty()) {
            holder.job_type_brose.setText("Applied");
            holder.job_type_brose.setBackgroundResource(R.color.colorPrimaryDark);
        } else {
            holder.job_type_brose.setText(post);
            holder.job_type_brose.setBackgroundResource(R.color.assignd);
        }

        Log.e("Image", jobs.get(position).getProfileImage());
        // Glide shows the default_user placeholder, loads a half-size thumbnail before the full
        // photo and caches all versions on disk.
        Glide.with(activity).load(jobs.get(position).getProfileImage())
                .thumbnail(0.5f)
                .crossFade()
                .placeholder(R.mipmap.default_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.bor_user_image);
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView job_title_bros, job_status_bros, job_borwers_price, job_type_brose, comments_count, offers_count;
        private CircleImageView bor_user_image;


        public ViewHolder(View itemView) {
            super(itemView);

            job_title_bros = (TextView) itemView.findViewById(R.id.job_title_bros);
            job_status_bros = (TextView) itemView.findViewById(R.id.job_status_bros);
            job_borwers_price = (TextView) itemView.findViewById(R.id.job_borwers_price);
            job_type_brose = (TextView) itemView.findViewById(R.id.job_type_brose);
            comments_count = (TextView) itemView.findViewById(R.id.comments_count);
            offers_count = (TextView) itemView.findViewById(R.id.offers_count);
            bor_user_image = (CircleImageView) itemView.findViewById(R.id.bor_user_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    /**
     * Matching is a case-insensitive substring test on the task name in the default locale, and an
     * empty query restores all of arraylist. jobs is cleared and refilled only from arraylist, so
     * the result never holds items that were not in the constructor-time copy.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        jobs.clear();
        if (charText.length() == 0) {
            jobs.addAll(arraylist);
        } else {
            for (Broswer_model wp : arraylist) {
                if (wp.getTaskName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    jobs.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
