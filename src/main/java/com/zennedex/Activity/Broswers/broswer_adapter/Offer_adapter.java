/*
 * Shows offers in a RecyclerView, one row per Offer_modal, and opens a worker profile screen when
 * a row is tapped. The adapter reads the offers list by position for binding, counting and clicks,
 * so the caller's list is shared and the item count follows its current size. Rows are inflated
 * from the offer_adpater layout, text is filled in onBindViewHolder, and Glide loads the profile
 * photo.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennedex.Activity.Model.Offer_modal;
import com.zennedex.Offer_Profile_info;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Offer_adapter extends RecyclerView.Adapter<Offer_adapter.ViewHolder> {
    /**
     * Backing list used by position in binding, counting and click handling; the constructor keeps
     * the caller's reference rather than making a copy.
     */
    private ArrayList<Offer_modal> offers;
    Activity activity;
    String LoginType;
    SharedPreferences preferences;

    public Offer_adapter(ArrayList<Offer_modal> offers, Activity activity) {
        this.offers = offers;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_adpater, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String price;
        // The amount gets a dollar sign with no number formatting, so an offeredAt of 25 shows as
        // "$25".
        price = String.valueOf("$"+offers.get(position).getOfferedAt());
        holder.offer_username.setText(offers.get(position).getWorkerFullName());
        holder.price_offered.setText(price);
        // The completion rate gets a fixed suffix, so 80 becomes "80 Completions rate".
        holder.completion_rating.setText(offers.get(position).getCompletionRate()+" "+"Completions rate");
        Log.e("Image",offers.get(position).getProfileImage());
        // Glide shows the default_user placeholder first, then a half-size thumbnail before the
        // full image, and caches both source and transformed images on disk.
        Glide.with(activity).load(offers.get(position).getProfileImage())
                .thumbnail(0.5f)
                .crossFade()
                .placeholder(R.mipmap.default_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.user_offer_image);

    }

    @Override
    public int getItemCount() {
        return offers.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RatingBar offer_rating;
        private TextView offer_username,price_offered,completion_rating,viewall_button;
        private CircleImageView user_offer_image;
      private RecyclerView comment_replies;


        public ViewHolder(View itemView) {
            super(itemView);
            user_offer_image=(CircleImageView)itemView.findViewById(R.id.user_offer_image);
            offer_username=(TextView)itemView.findViewById(R.id.offer_username);
            price_offered=(TextView)itemView.findViewById(R.id.price_offered);
            completion_rating=(TextView)itemView.findViewById(R.id.completion_rating);
            viewall_button=(TextView)itemView.findViewById(R.id.viewall_button);
           user_offer_image=(CircleImageView)itemView.findViewById(R.id.user_offer_image);



            // The listener is attached once per holder, so at click time it reads the item at the
            // holder's current adapter position, not the position the holder was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profile = new Intent(activity, Offer_Profile_info.class);
                    // The worker id is passed as a string extra under the key "Worker_id" to the
                    // Offer_Profile_info activity.
                    profile.putExtra("Worker_id",String.valueOf(offers.get(getAdapterPosition()).getWorkerId()));
                    activity.startActivity(profile);


                }
            });
        }


    }

}
