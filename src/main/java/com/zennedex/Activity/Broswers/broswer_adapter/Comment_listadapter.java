/*
 * Shows a task's comments, each row with the author's name, text, profile picture, attachment
 * image and a nested list of replies. A row's replies arrive as a JSON array string on its
 * Comment_Modal. onBindViewHolder parses that string into a fresh list and hands it to a
 * replies_adapter on the row's own RecyclerView. Tapping a row's reply link opens Comment_scrren
 * for that comment, passing the comment id both as an intent extra and through the "MyPrefs"
 * preferences. Each ViewHolder builds its nested RecyclerView layout once, and binding only swaps
 * the adapter.
 */
package com.zennedex.Activity.Broswers.broswer_adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennedex.Activity.Broswers.Comment_scrren;
import com.zennedex.Activity.Model.Comment_Modal;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class Comment_listadapter extends RecyclerView.Adapter<Comment_listadapter.ViewHolder> {
    Activity activity;
    SharedPreferences preferences;
    private ArrayList<Comment_Modal> comments;
    String task_id,LoginType;
    RecyclerView.Adapter adapter,adapter2;
    /**
     * Holds the replies of the row bound most recently. onBindViewHolder replaces it with a new
     * list for each row, so earlier rows keep the list they were given.
     */
    ArrayList<Comment_Modal> comment_replie=new ArrayList<Comment_Modal>();
    public Comment_listadapter(ArrayList<Comment_Modal> comments,Activity activity) {
        this.comments = comments;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Task_id is read from the preferences written when a task was opened, for example by the
        // map screen's info-window tap.
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        task_id=preferences.getString("Task_id","");
        viewHolder.comment_username.setText(comments.get(i).getPostedByName());
        viewHolder.coments_text.setText(comments.get(i).getComment());
        // Glide first shows a half-resolution thumbnail, cross-fades to the full image and caches
        // both the source and the resized image on disk, so a row scrolled back into view can
        // reuse the cached copies.
        Glide.with(activity).load(comments.get(i).getPostedByProfileimage())
                .thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.user_comment_image);
        Glide.with(activity).load(comments.get(i).getTask_attachment())
                .thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.atacment_comment);
        // The listener uses the position i captured at bind time to pick the comment whose id it
        // passes on.
        viewHolder.reply_comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent reply=new Intent(activity, Comment_scrren.class);
                reply.putExtra("Comment_id",comments.get(i).getCommentId());
                activity.startActivity(reply);
                // The same id is also written to the preferences under Comment_id. commit
                // completes the write before onClick returns.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Comment_id",comments.get(i).getCommentId());
                editor.commit();
            }
        });
         // The string must be JSON array text, for example "[]" when there are no replies. Each
         // element needs all eight keys read below, and comment_datetime must be numeric.
         String relice=comments.get(i).getComment_replies();
        // Each row gets its own list of replies
        comment_replie=new ArrayList<Comment_Modal>();
        // A JSONException stops parsing at the failing element. Replies before it stay in the list
        // and are still shown, later ones are dropped, and the trace goes to the log. For example,
        // if the second of three replies lacks "task_attachment", only the first is shown.
        try {
            JSONArray repl=new JSONArray(relice);
            if (repl.length()==0){
                comment_replie.clear();
            }
            for (int k=0;k<repl.length();k++){
                JSONObject comt_obj=repl.getJSONObject(k);
                Comment_Modal commentModal=new Comment_Modal();
                commentModal.setCommentId(comt_obj.getString("comment_id"));
                commentModal.setForuserid(comt_obj.getString("foruserid"));
                commentModal.setPostedby(comt_obj.getString("postedby"));
                commentModal.setComment(comt_obj.getString("comment"));
                commentModal.setPostedByName(comt_obj.getString("posted_by_name"));
                commentModal.setCommentDatetime(comt_obj.getInt("comment_datetime"));
                commentModal.setTask_attachment(comt_obj.getString("task_attachment"));
                commentModal.setPostedByProfileimage(comt_obj.getString("posted_by_profileimage"));
                comment_replie.add(commentModal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new replies_adapter is made on each bind, so a recycled holder no longer shows the
        // replies of the row it held before.
        adapter= new replies_adapter(comment_replie,activity);

        viewHolder.comment_replies.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        private TextView job_type_brose, job_borwers_price, comment_username, coments_text, reply_comment_tv;
        private CircleImageView user_comment_image;
        private ImageView atacment_comment;
        private RecyclerView comment_replies;
        public ViewHolder(View view) {
            super(view);
            atacment_comment = (ImageView) view.findViewById(R.id.atacment_comment);
            comment_username = (TextView) view.findViewById(R.id.comment_username);
            coments_text = (TextView) view.findViewById(R.id.coments_text);
            reply_comment_tv = (TextView) view.findViewById(R.id.reply_comment_tv);
            comment_replies = (RecyclerView) view.findViewById(R.id.comment_replies);
            // setHasFixedSize tells the nested list that its own size does not change with its
            // content.
            comment_replies.setHasFixedSize(true);
            // Each holder gets its own LinearLayoutManager, since a layout manager can serve only
            // one RecyclerView.
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity.getApplicationContext());
            comment_replies.setLayoutManager(layoutManager1);
            user_comment_image = (CircleImageView) view.findViewById(R.id.user_comment_image);
        }
    }

    private  class comment_repliess extends AsyncTask<String, String, String>
    {
        HttpClient httpclient;
        HttpGet httpGet;
        HttpPost httppost;
        File file;
        HttpResponse response;
        String data;
        ProgressDialog p;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            MultipartEntity reqEntity = new MultipartEntity();
            String    profile_image   = System.currentTimeMillis() + ".png";

            Log.e("doinbackgroun", "start");

            {
                try {
                    httpclient = new DefaultHttpClient();
                    httpGet = new HttpGet("https://api.taskboard.example/task/"+task_id+"/comments?page=1 ");


                    response = httpclient.execute(httpGet);

                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        Log.e("data", " 0response");
                        HttpEntity entity = response.getEntity();
                        data = EntityUtils.toString(entity);
                        Log.e("jsondata", "Singup " + data.toString());
                    } else {
                        Log.e("data", " 0else");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
             return data;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("responseee" + result);

            try {
                JSONObject obj=new JSONObject(data);
                JSONObject ServiceObj=obj.getJSONObject("data");
               JSONArray commentaray=ServiceObj.getJSONArray("comments");
                for (int j=0;j<commentaray.length();j++){
                    JSONObject comt_obj=commentaray.getJSONObject(j);
                    JSONArray repl=comt_obj.getJSONArray("replies");
                    for (int k=0;k<repl.length();k++){
                        Comment_Modal commentModal=new Comment_Modal();
                        commentModal.setCommentId(comt_obj.getString("comment_id"));
                        commentModal.setForuserid(comt_obj.getString("foruserid"));
                        commentModal.setPostedby(comt_obj.getString("postedby"));
                        commentModal.setComment(comt_obj.getString("comment"));
                        commentModal.setPostedByName(comt_obj.getString("posted_by_name"));
                        commentModal.setCommentDatetime(comt_obj.getInt("comment_datetime"));
                        commentModal.setPostedByProfileimage(comt_obj.getString("posted_by_profileimage"));
                        comment_replie.add(commentModal);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter= new replies_adapter(comment_replie,activity);

        }
    }


}
