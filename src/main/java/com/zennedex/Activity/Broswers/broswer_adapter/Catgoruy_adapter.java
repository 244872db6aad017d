/*
 * Lists task categories by name in a RecyclerView and turns a tap on a row into the chosen
 * category. The tap writes the category's id and name to the "MyPrefs" preferences. It then either
 * opens the job posting form or, when the static postjob_cartgory.cathougr_id is not "post",
 * closes Filter_screen's static list dialog and shows the name in its static text field. That
 * second branch needs Filter_screen.listDialog and job_categoury_select to hold a live dialog and
 * view.
 */
package com.zennedex.Activity.Broswers.broswer_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.Filter_screen;
import com.zennedex.Activity.Model.Catgory_modal;
import com.zennedex.Activity.Model.Chat_listing;
import com.zennedex.Activity.Postjob_module.Postjob_activity;
import com.zennedex.Activity.Postjob_module.postjob_cartgory;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public  class Catgoruy_adapter extends RecyclerView.Adapter<Catgoruy_adapter.ViewHolder> {
    private static final int SECOND_MILLIS = 1000;

    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    Activity activity;
    SharedPreferences preferences;
    /**
     * The caller's list is kept by reference, so later changes to it appear only after the adapter
     * is notified.
     */
    private ArrayList<Catgory_modal> categories;
    private ArrayList<Chat_listing> arraylist;
    String LoginType;

    public Catgoruy_adapter(ArrayList<Catgory_modal> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.catgourt_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // The preferences are fetched on each bind and stored in the field the row click listener
        // uses. A row can be tapped only after it has been bound, so the field is set by then.
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        viewHolder.catogrut_text.setText(categories.get(i).getCategory_name());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView job_type_brose, description_chat, time_chat, catogrut_text;
        private CircleImageView student_image_c;
        public ViewHolder(View view) {
            super(view);
            catogrut_text = (TextView) view.findViewById(R.id.catogrut_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // getAdapterPosition gives the row's current index, so the stored id matches
                    // the row tapped even if rows moved after binding. The same id goes under both
                    // Catgory_id and Filter_category_id, so the posting form and the filter see
                    // the same choice.
                    editor.putString("Catgory_id", categories.get(getAdapterPosition()).getTask_category_id());
                    editor.putString("Catgory_name", categories.get(getAdapterPosition()).getCategory_name());
                    editor.putString("Filter_category_id", categories.get(getAdapterPosition()).getTask_category_id());
                            // Edit and cleaning are reset to "no" on every pick, whichever branch
                            // follows.
                            editor.putString("Edit", "no");
                    editor.putString("cleaning", "no");
                    editor.commit();
                    // Posting a job opens the form; otherwise the choice goes back to the filter dialog
                    if (postjob_cartgory.cathougr_id.equalsIgnoreCase("post")) {
                        Intent post_job = new Intent(activity, Postjob_activity.class);
                        activity.startActivity(post_job);
                    } else {
                        Filter_screen.listDialog.dismiss();
                        Filter_screen.job_categoury_select.setText(categories.get(getAdapterPosition()).getCategory_name());

                    }
                }
            });

        }
    }

}
