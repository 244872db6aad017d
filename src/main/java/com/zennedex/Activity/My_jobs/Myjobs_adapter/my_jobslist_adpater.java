/*
 * Shows a list of job cards and sends a tap to a screen chosen by the job's status.
 * onBindViewHolder fills each card from jobs and also loads the "MyPrefs" preferences that the
 * click listener later writes to. A tap stores the chosen job's fields in those preferences, then
 * starts Postjob_activity for drafts or browers_jobdeatail_activty for any other status. Those
 * screens therefore get their input from preferences, not from Intent extras. filter() rebuilds
 * jobs from the copy made at construction and redraws the list.
 */
package com.zennedex.Activity.My_jobs.Myjobs_adapter;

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
import com.zennedex.Activity.Postjob_module.Postjob_activity;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for the user's own jobs. jobs is the list on screen, and arraylist keeps the
 * full set so that filter() can rebuild the list.
 */
public class my_jobslist_adpater extends RecyclerView.Adapter<my_jobslist_adpater.ViewHolder> {

    /**
     * This is the caller's own list object, not a copy, so filter() also changes the list the
     * caller holds.
     */
    private ArrayList<Broswer_model> jobs;
    Activity activity;
    private ArrayList<Broswer_model> arraylist;
    /**
     * Assigned in onBindViewHolder, which runs before a card can be shown and tapped, so the click
     * listener finds it set.
     */
    SharedPreferences preferences;
    String LoginType;
    public my_jobslist_adpater(ArrayList<Broswer_model> jobs, Activity activity) {
        this.jobs = jobs;
        this.activity = activity;
        // This has to be a separate copy. filter() clears jobs, and if both fields pointed
        // at the same list that would also empty the source. Only the items present at
        // construction are in this copy, so my_job_llist makes a new adapter for each load.
        this.arraylist = new ArrayList<Broswer_model>();
        this.arraylist.addAll(jobs);
    }

    /**
     * Inner, not static, so the click listener can read the adapter's jobs, activity and
     * preferences.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView job_title_bros;
        private TextView job_status_bros;
        private TextView job_borwers_price;
        private TextView job_type_brose;
        private TextView comments_count;
        private TextView offers_count;
        private CircleImageView bor_user_image;

        public ViewHolder(View view) {
            super(view);
            job_title_bros=(TextView)view.findViewById(R.id.job_title_bros);
            job_status_bros=(TextView)view.findViewById(R.id.job_status_bros);
            job_borwers_price=(TextView)view.findViewById(R.id.job_borwers_price);
            job_type_brose=(TextView)view.findViewById(R.id.job_type_brose);
            comments_count=(TextView)view.findViewById(R.id.comments_count);
            offers_count=(TextView)view.findViewById(R.id.offers_count);
            bor_user_image=(CircleImageView)view.findViewById(R.id.bor_user_image);

            // The listener is attached once per holder. getAdapterPosition is read at click time,
            // so after rebinding or filtering it still points at the job now shown in this card.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drafts reopen the post-job editor with the stored values; other jobs open the detail screen
                    if(jobs.get(getAdapterPosition()).getActivityStatus().equalsIgnoreCase("drafts"))
                    {
                        Intent job_deatail = new Intent(activity, Postjob_activity.class);
                        activity.startActivity(job_deatail);
                        // commit() writes synchronously within this click handler. startActivity
                        // only queues the launch, so these values are saved before the new screen
                        // is created.
                        SharedPreferences.Editor editor = preferences.edit();
                        // "Edit" set to "yes" is what makes Due_date_fragment prefill its date
                        // from the "due_date" key written below.
                        editor.putString("Edit", "yes");
                        editor.putString("cleaning", "no");
                        editor.putString("Joblist", "my");
                        editor.putString("task_name", jobs.get(getAdapterPosition()).getTaskName());
                        editor.putString("task_description", jobs.get(getAdapterPosition()).getTaskDescription());
                        editor.putString("category_name", jobs.get(getAdapterPosition()).getCategoryName());
                        editor.putString("city_name", jobs.get(getAdapterPosition()).getCityName());
                        editor.putString("due_date", jobs.get(getAdapterPosition()).getDue_date_dttails());
                        // Numbers and other non-string values go through String.valueOf, so the
                        // editor gets their text form. A null becomes the string "null".
                        editor.putString("task_price", String.valueOf(jobs.get(getAdapterPosition()).getTaskPrice()));
                        editor.putString("Task_id", String.valueOf(jobs.get(getAdapterPosition()).getTaskId()));
                        editor.putString("longitude", String.valueOf(jobs.get(getAdapterPosition()).getLongitude()));
                        editor.putString("latitude", String.valueOf(jobs.get(getAdapterPosition()).getLatitude()));
                        editor.putString("city", String.valueOf(jobs.get(getAdapterPosition()).getCityName()));
                        editor.putString("state", String.valueOf(jobs.get(getAdapterPosition()).getState_dttails()));
                        editor.putString("timezone", String.valueOf(jobs.get(getAdapterPosition()).getTimezone_dttails()));
                        editor.putString("name", String.valueOf(jobs.get(getAdapterPosition()).getName_dttails()));
                        editor.putString("iso2", String.valueOf(jobs.get(getAdapterPosition()).getIso2_dttails()));
                        editor.putString("Catgory_id", String.valueOf(jobs.get(getAdapterPosition()).getCategory_id()));
                        editor.commit();
                    }else
                    { Intent job_deatail = new Intent(activity, browers_jobdeatail_activty.class);
                        activity.startActivity(job_deatail);
                        // Non-draft jobs pass only the task id, status and offer id. The detail
                        // screen works from these keys.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("Task_id", String.valueOf(jobs.get(getAdapterPosition()).getTaskId()));
                        editor.putString("Joblist", "my");
                        editor.putString("Activity_status", jobs.get(getAdapterPosition()).getActivityStatus());
                        editor.putString("offer_id", jobs.get(getAdapterPosition()).getOffer_id());
                        editor.commit();
                    }
                }
            });
        }
    }
        @Override
        public ViewHolder onCreateViewHolder (ViewGroup viewGroup,int i){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.broswer_list_adapter, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder (ViewHolder viewHolder,int i){
            // This is fetched again on every bind, and the click listener uses the latest value.
            preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Fixed-price text, used only when the hourly rate is exactly the string "0".
            String price = "$" + jobs.get(i).getTaskPrice();

            viewHolder.job_title_bros.setText(jobs.get(i).getTaskName());
            viewHolder.job_status_bros.setText(jobs.get(i).getCityName());
            viewHolder.comments_count.setText(jobs.get(i).getComment_count() + " Comments");
            viewHolder.offers_count.setText(jobs.get(i).getOffers_count() + " Offers");
            String offer_id=jobs.get(i).getOffer_id();

            // This is a string comparison. A rate of "0.0" takes the hourly branch and shows "$0"
            // whatever the hours are.
            if (jobs.get(i).getHourly_rate().equals("0"))
            {
                    viewHolder.job_borwers_price.setText(price);
            }
            else
                { float hour_rale=Float.parseFloat(jobs.get(i).getHourly_rate());
                    // The rate keeps its cents. For example, rate "12.5" and hours "3" give
                    // 12.5 * 3 = 37.5, shown as "$37.5", and rate "12" gives "$36". Hours must parse
                    // as an int, otherwise Integer.parseInt throws.
                    int job_hour=Integer.parseInt(jobs.get(i).getHours());
                    float job_price=hour_rale*job_hour;
                    // "0.##" keeps at most two decimals and drops trailing zeros. For example,
                    // 10.333 * 3 = 30.999 rounds to "31".
                    String job_price_text=new DecimalFormat("0.##").format(job_price);
                    viewHolder.job_borwers_price.setText("$"+job_price_text);
                     }

            // The first matching status wins, and the comparison ignores case. "open" is
            // relabelled "Posted", and any other status is shown as it is.
            String status = jobs.get(i).getActivityStatus();
                if (status.equalsIgnoreCase("open")) {
                    viewHolder.job_type_brose.setText("Posted");
                    viewHolder.job_type_brose.setBackgroundResource(R.color.colorPrimaryDark);
                }else if (status.equalsIgnoreCase("drafts")) {
                    // For drafts this overwrites the price that was just set above.
                    viewHolder.job_borwers_price.setText("-");
                    viewHolder.job_type_brose.setText(status);
                    viewHolder.job_type_brose.setBackgroundResource(R.color.my_draft);
                }else if (status.equalsIgnoreCase("assigned")) {
                    viewHolder.job_type_brose.setText(status);
                    viewHolder.job_type_brose.setBackgroundResource(R.color.assignd);
                }else if (status.equalsIgnoreCase("open")&&!offer_id.isEmpty()) {
                    viewHolder.job_type_brose.setText("Applied");
                    viewHolder.job_type_brose.setBackgroundResource(R.color.colorPrimaryDark);
                }else {
                    viewHolder.job_type_brose.setText(status);
                    viewHolder.job_type_brose.setBackgroundResource(R.color.my_draft);
                }


            Log.e("Image", jobs.get(i).getProfileImage());
            // Glide shows the default user image until the photo loads. It first loads a half-size
            // thumbnail, and with DiskCacheStrategy.ALL it caches both the original and the
            // resized image on disk.
            Glide.with(activity).load(jobs.get(i).getProfileImage())
                    .thumbnail(0.5f)
                    .crossFade()
                    .placeholder(R.mipmap.default_user)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.bor_user_image);
        }

        @Override
        public int getItemCount () {
            // Follows jobs, so after filter() this is the number of matches.
            return jobs.size();
        }

        // Filters the list by task name
        public void filter(String charText) {
            // Both the query and each task name are lowercased with the default locale, so
            // matching is a case-insensitive substring test.
            charText = charText.toLowerCase(Locale.getDefault());
            // Emptied and then refilled from arraylist, so an empty query brings back every job
            // held at construction.
            jobs.clear();
            if (charText.length() == 0) {
                jobs.addAll(arraylist);
                } else {
                    for (Broswer_model job : arraylist) {
                        if (job.getTaskName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            jobs.add(job);
                        }
                    }
                }
            // Redraws the whole list, because any item may have been added or removed.
            notifyDataSetChanged();
        }
    }
