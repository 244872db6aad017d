/*
 * Shows images picked through the multiple-image-select library as thumbnails, each loaded by
 * Glide from its file path. Each tile's remove icon takes that image out of the caller's list and
 * refreshes the view. Removal only changes the list; the image file itself is left in place.
 */
package com.zennedex.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.darsh.multipleimageselect.models.Image;
import com.zennedex.R;

import java.util.ArrayList;

public class imageshow_adapter extends RecyclerView.Adapter<imageshow_adapter.ViewHolder> {
     private ArrayList<Image> images;
    SharedPreferences preferences;
    Context context;
    public imageshow_adapter(ArrayList<Image> images, Context context) {
        this.images=images;
        this.context=context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_image_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            Uri selectedImage = Uri.parse("file://" + images.get(position).path);
            Glide.with(context)

                    .load(selectedImage)
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.show_image);


        holder.remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time so that earlier removals are accounted for.
                // While the holder is being changed it reads NO_POSITION, and the tap is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) remove(holder.getAdapterPosition());

            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView class_name;
        private ImageView show_image,remove_image;
        public ViewHolder(View view) {
            super(view);
            show_image=(ImageView) view.findViewById(R.id.show_image);
            remove_image=(ImageView) view.findViewById(R.id.remove_image);
        }
    }
    /**
     * Removes from the shared list and then notifies; because notifyDataSetChanged is among the
     * calls, every remaining row is rebound with its new position.
     */
    public void remove(int position) {
        images.remove(position);
        notifyDataSetChanged();
        notifyItemRemoved(position);

    }

}
