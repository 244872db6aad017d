/*
 * Shows the replies to a comment as rows with the poster's name, the comment text and the poster's
 * photo. Rows come from the activity_replies_adapter layout and are filled by position from the
 * replies list given to the constructor, which the adapter keeps by reference. Each bind also
 * reads the current task id from the MyPrefs preferences into task_id.
 */
package com.zennedex.Activity.Broswers.broswer_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennedex.Activity.Model.Comment_Modal;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class replies_adapter  extends RecyclerView.Adapter<replies_adapter.ViewHolder> {
    ArrayList<Comment_Modal> comment_replie = new ArrayList<>();
    Activity activity;
    String LoginType;
    SharedPreferences preferences;
    String task_id;
    /**
     * Backing list for every row; getItemCount follows its current size, so changes made by the
     * caller show after the adapter is notified.
     */
    private ArrayList<Comment_Modal> replies;
    public static RecyclerView comment_replies;
    RecyclerView.Adapter adapter;
    RecyclerView.Adapter adapter2;

    public replies_adapter(ArrayList<Comment_Modal> replies, Activity activity) {
        this.replies = replies;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_replies_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // task_id is read again on each bind, so it holds the latest "Task_id" saved to
        // preferences, or an empty string if none is stored.
        task_id = preferences.getString("Task_id", "");
        holder.comment_username.setText(replies.get(position).getPostedByName());
        holder.coments_text.setText(replies.get(position).getComment());
        // No placeholder is set here. Glide loads a half-size thumbnail first, then the full
        // photo, and caches both source and transformed images on disk.
        Glide.with(activity).load(replies.get(position).getPostedByProfileimage())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.user_comment_image);

    }

    @Override
    public int getItemCount() {
        return replies.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView comment_username, coments_text, reply_comment_tv, job_type_brose, job_borwers_price;
        private CircleImageView user_comment_image;



        /**
         * Each view is looked up once per holder, so binding only has to set content on views
         * already found.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            comment_username = (TextView) itemView.findViewById(R.id.comment_username);
            coments_text = (TextView) itemView.findViewById(R.id.coments_text);
            reply_comment_tv = (TextView) itemView.findViewById(R.id.reply_comment_tv);
            user_comment_image = (CircleImageView) itemView.findViewById(R.id.user_comment_image);



        }


    }
}
