/*
 * Shows portfolio images in a RecyclerView and treats the last list entry as an "add" tile with no
 * remove button. Tapping a tile's remove icon takes the entry out of the list at once, then sends
 * a removal request for its portfolio id on a background AsyncTask. When the task completes, the
 * whole list is refreshed. Row taps are passed to a listener set through setOnClick. The fields
 * protfoliy_id and position_value are shared between click handlers and the running task, so each
 * new click overwrites them.
 */
package com.zennedex.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennedex.Activity.Model.Edit_modal;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Protfoliyo_adpter extends RecyclerView.Adapter<Protfoliyo_adpter.ViewHolder> {
        /**
         * Binding always draws the final position as the add tile, whatever entry it holds, so the
         * last entry is reserved for that tile.
         */
        private ArrayList<Edit_modal> portfolio;
        SharedPreferences preferences;
        Context context;
        private OnItemClicked onClick;
        String protfoliy_id="";
        /**
         * Position of the most recent removal, read by the task's onPostExecute.
         */
        int position_value=0;
    public Protfoliyo_adpter(ArrayList<Edit_modal> portfolio, Context context) {

        this.portfolio=portfolio;
        this.context=context;
    }


    @Override
    public Protfoliyo_adpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_image_adapter, parent, false);
     return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Protfoliyo_adpter.ViewHolder holder, final int position) {
        preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        protfoliy_id=portfolio.get(position).getPortfolio_id();

            // the last entry is the "add portfolio" tile
            if(position==portfolio.size()-1)
            {
                holder.remove_image.setVisibility(View.GONE);
                holder.show_image.setBackgroundResource(R.mipmap.add_portfoli);
                Glide.with(context)

                        .load(R.mipmap.add_portfoli)
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.show_image);
            }
            else
            {
                holder.remove_image.setVisibility(View.VISIBLE);
                // Holders are recycled, so a holder that last showed the add tile would keep that
                // background behind a portfolio image unless it is cleared here.
                holder.show_image.setBackgroundResource(0);
                Glide.with(context)

                        .load(portfolio.get(position).getPortfolio_image())
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.show_image);
            }


        holder.remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapter position is read at click time rather than the bound position,
                // because earlier removals shift entries. NO_POSITION means the holder is
                // mid-layout or already removed, and the tap is then ignored.
                position_value=holder.getAdapterPosition();
                if (position_value == RecyclerView.NO_POSITION) return;
                // The id is read before remove(), because removal shifts later entries down by
                // one.
                protfoliy_id=portfolio.get(position_value).getPortfolio_id();
                remove(position_value);
                // The list changes before the request runs, so the row disappears whatever the
                // server replies.
                new remove_protfo().execute(protfoliy_id);


            }
        });
    }

    @Override
    public int getItemCount() {
        return portfolio.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView class_name;
        private ImageView show_image,remove_image;
        public ViewHolder(View view) {
            super(view);
            show_image=(ImageView) view.findViewById(R.id.show_image);
            remove_image=(ImageView) view.findViewById(R.id.remove_image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // setOnClick must be called before any row is tapped, because onClick is
                    // dereferenced directly here.
                    onClick.onItemClick(getAdapterPosition());
                }
            });
        }
    }
    /**
     * Removes from the caller's list and animates only that row; the positions of later rows drop
     * by one.
     */
    public void remove(int position) {
        portfolio.remove(position);
        notifyItemRemoved(position);

    }

    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }
    public interface OnItemClicked {
        void onItemClick(int position);
    }
    /**
     * Sends the removal request off the main thread; its single argument is the portfolio id.
     */
    private class remove_protfo extends AsyncTask<String, String, String> {
        ProgressDialog p;
        File file;
        String data;
        HttpClient httpclient;
        HttpPost httppost;
        HttpGet httpGet;
        HttpResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {

            MultipartEntity reqEntity = new MultipartEntity();
            String fileName = System.currentTimeMillis()+".png";
            Log.e("doinbackgroun","start");


            try {
                httpclient = new DefaultHttpClient();
                // The session's user id and the portfolio id both go into the URL path; the
                // request is a GET, so it has no body.
                httpGet= new HttpGet("https://api.service.example/settings/portfolio/remove/"+ new SessionManager(context).getUserId()+"/"+str[0]);

                response = httpclient.execute(httpGet);
                // Only a 200 reply has its body read. Any other status, or an exception, leaves
                // data null, and that null is what gets returned.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.e("data"," 0response" );
                    HttpEntity httpEntity = response.getEntity();
                    data = EntityUtils.toString(httpEntity);


                    Log.e("jsondata", "Singup " + data.toString());
                } else {
                    Log.e("data"," 0else" );
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            System.out.println("responseee"+responseString);
            // Every row is rebound after the reply arrives, whether or not the removal succeeded.
            notifyDataSetChanged();
            notifyItemRemoved(position_value);
        }


    }
}
