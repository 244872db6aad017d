/*
 * Binds browsed tasks into rows with title, city, price, offer and comment counts, a status badge
 * and the poster's photo, and opens a task detail screen on tap. When a row is tapped, its task
 * id, list origin and status are written to the MyPrefs preferences and then
 * browers_jobdeatail_activty is started. The preferences handle used by the click handler is set
 * in onBindViewHolder, which runs before any row can be shown and clicked.
 */
package com.zennedex.Activity.Broswers.broswer_adapter;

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
import com.zennedex.Activity.Model.Broswer_model;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists browsed tasks and supports search. jobs is the visible list, and filter clears and
 * refills it in place. arraylist is the full set that filter matches against.
 */
public class broswer_list_adapter extends RecyclerView.Adapter<broswer_list_adapter.ViewHolder> {
    private ArrayList<Broswer_model> jobs;
    Activity activity;
    String LoginType;
    SharedPreferences preferences;
    private ArrayList<Broswer_model> arraylist;

    public broswer_list_adapter(ArrayList<Broswer_model> jobs, Activity activity) {
        this.jobs = jobs;
        this.activity = activity;
        // The copy is taken here so the first filter call still has every item to match against
        // after it empties jobs.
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
        // A zero price produces exactly "$0", which is what the check below uses to switch to
        // hourly pricing.
        price = String.valueOf("$" + jobs.get(position).getTaskPrice());
        holder.job_title_bros.setText(jobs.get(position).getTaskName());
        holder.offers_count.setText(jobs.get(position).getOffers_count() + " offers");
        holder.comments_count.setText(jobs.get(position).getComment_count() + " Comments");
        String offer_id = jobs.get(position).getOffer_id();
        if (price.equalsIgnoreCase("$0") || price.equalsIgnoreCase("")) {
            // No fixed price: show hourly rate times hours instead
            try {
                // If either the rate or the hours fails to parse, the exception is caught and this
                // bind does not set the price text.
                int hour_price;
                float hour_rale = Float.parseFloat(jobs.get(position).getHour_price());
                // The rate is truncated, not rounded: a rate of "12.75" with hours "3" gives 12 *
                // 3 = 36 and shows "$36".
                hour_price = (int) hour_rale;
                int hours = Integer.parseInt(jobs.get(position).getHours());
                int total_price = hour_price * hours;
                String t = String.valueOf(total_price);
                holder.job_borwers_price.setText("$" + t);

            } catch (Exception e) {

            }

        } else {
            holder.job_borwers_price.setText(price);
        }

        // The city name goes into the view named job_status_bros.
        holder.job_status_bros.setText(jobs.get(position).getCityName());
        String statue = jobs.get(position).getActivityStatus();
        // The first matching status sets both the badge text and its background color, and
        // "drafts" also replaces the price with "-".
        if (statue.equalsIgnoreCase("open")) {
            holder.job_type_brose.setText("Post");
            holder.job_type_brose.setBackgroundResource(R.color.colorPrimaryDark);
        }
        else if (statue.equalsIgnoreCase("drafts")) {
            holder.job_borwers_price.setText("-");
            holder.job_type_brose.setText(statue);
            holder.job_type_brose.setBackgroundResource(R.color.my_draft);
        } else if (statue.equalsIgnoreCase("assigned")) {
            holder.job_type_brose.setText(statue);
            holder.job_type_brose.setBackgroundResource(R.color.assignd);
        } else if (statue.equalsIgnoreCase("open") && !offer_id.isEmpty()) {
            holder.job_type_brose.setText("Applied");
            holder.job_type_brose.setBackgroundResource(R.color.colorPrimaryDark);
        } else {
            holder.job_type_brose.setText(statue);
            holder.job_type_brose.setBackgroundResource(R.color.my_draft);
        }

        // This runs after the chain above and replaces only the badge text: "open" in any letter
        // case reads "Earn", and every other status shows the raw activity status, while the
        // background chosen above stays.
        if(statue.equalsIgnoreCase("Open")){
            holder.job_type_brose.setText("Earn");
        }
        else {
            holder.job_type_brose.setText(jobs.get(position).getActivityStatus());
        }

        Log.e("Image", jobs.get(position).getProfileImage());
        // The photo uses the same Glide setup as the offer list: default_user placeholder,
        // half-size thumbnail and full disk caching.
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
                    // commit writes the three values synchronously, so they are already stored
                    // when the detail activity is started below.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Task_id", String.valueOf(jobs.get(getAdapterPosition()).getTaskId()));
                    // "broswer" records which list the detail screen was opened from.
                    editor.putString("Joblist", "broswer");
                    editor.putString("Activity_status", jobs.get(getAdapterPosition()).getActivityStatus());
                    editor.commit();
                    Intent job_deatail = new Intent(activity, browers_jobdeatail_activty.class);
                    activity.startActivity(job_deatail);


                }
            });
        }

    }

    /**
     * Matching is a case-insensitive substring test on the task name in the default locale, and an
     * empty query restores every item in arraylist. Example: with names "Paint Fence" and "Fix
     * Sink", the query "FEN" keeps only "Paint Fence".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Items loaded since the last search are not in the copy yet: take it again
        if (!arraylist.containsAll(jobs)) { arraylist.clear(); arraylist.addAll(jobs); }
        // After an earlier search jobs is a subset of arraylist, so the copy above is kept. It is
        // only taken again when jobs holds items the copy lacks, such as jobs [A, B, C] against a
        // copy of [A, B]. Clearing jobs in place means the caller's list shows the result too.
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
