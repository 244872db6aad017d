/*
 * Lists notification settings, showing each setting's name and which channels, email, push or sms,
 * are switched on. Binding loads the "MyPrefs" SharedPreferences into a field. Tapping a row uses
 * that field to save the setting's title and raw values string, then opens Notifcaiton_toggel.
 */
package com.zennedex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennedex.Activity.Model.Chat_listing;
import com.zennedex.Activity.Model.Notifcation_modal;
import com.zennedex.More_tab.Notifcaiton_toggel;
import com.zennedex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Notifcation_setting_adapter extends RecyclerView.Adapter<Notifcation_setting_adapter.ViewHolder> {

    String LoginType;
    Activity activity;
    SharedPreferences preferences;

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;


    private ArrayList<Notifcation_modal> settings;
    private ArrayList<Chat_listing> arraylist;

    public Notifcation_setting_adapter(ArrayList<Notifcation_modal> settings, Activity activity) {
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notifcation_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Kept in a field because the row click listener edits it, and a row can only be tapped
        // after it has been bound here.
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        viewHolder.notifcaion_type.setText(settings.get(position).getNotifi_sett_name());
        String email = "";
        String push = "";
        String sm = "";

        // A channel counts as on only when its flag equals "1", ignoring case; any other string
        // leaves its word empty.
        if (settings.get(position).getNotifi_str_email().equalsIgnoreCase("1")) {
            email = "email";

        }


        if (settings.get(position).getNotifi_str_push().equalsIgnoreCase("1")) {
            push = "push";

        }

        if (settings.get(position).getNotifi_str_sms().equalsIgnoreCase("1")) {
            sm = "sms";
        }


        // The three words are always joined with single spaces, even when empty. With email and
        // sms on but push off, the text is "email  sms" with two spaces; with none on, it is just
        // two spaces.
        viewHolder.notifcation_text.setText(email + " " + push + " " + sm);

    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView job_type_brose;
        private TextView notifcaion_type;
        private TextView time_chat;
        private CircleImageView student_image_c;
        private TextView notifcation_text;

        public ViewHolder(View view) {
            super(view);
            notifcaion_type = (TextView) view.findViewById(R.id.notifcaion_type);

            notifcation_text = (TextView) view.findViewById(R.id.notifcation_text);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the values come from the item
                    // currently in this row. commit writes both keys synchronously before the
                    // settings screen starts.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("notification_type", settings.get(getAdapterPosition()).getNotifcation_default_tittel());
                    editor.putString("notification_json", settings.get(getAdapterPosition()).getNotifi_str_values());

                    editor.commit();

                    Intent job_deatail = new Intent(activity, Notifcaiton_toggel.class);
                    activity.startActivity(job_deatail);
                }
            });
        }
    }

}
