/*
 * Hosts the app's five bottom tabs: each tab click goes through show_tab, which builds a fresh
 * fragment for the tab, recolours the bar, sets the title and swaps the main container. onCreate
 * reads a one-shot flag from the MyPrefs preferences to pick the first tab, and leaving the app
 * starts Online_service. More_fragment, the fifth tab, lists six screens and starts the chosen one
 * as an activity.
 */
package com.zennedex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.Broswer_fragment;
import com.zennedex.Activity.My_jobs.my_job_llist;
import com.zennedex.Activity.Postjob_module.postjob_cartgory;
import com.zennedex.Message_tab.Message_fragment;
import com.zennedex.More_tab.Dashboard_activity;
import com.zennedex.More_tab.Notifcaiotn_list;
import com.zennedex.More_tab.Payment_history;
import com.zennedex.More_tab.Payment_method;
import com.zennedex.More_tab.Review_screen;
import com.zennedex.More_tab.Setting_list;
import com.zennedex.Until.Online_service;

/**
 * Home screen: a bottom tab bar over one container; each tap replaces the container's fragment
 * with a new instance. Opens on My jobs once when Dashboard left MyPrefs "dashboard"="dash".
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both the click registration in onCreate and the colouring loop in show_tab walk this array,
     * so a new tab id must be added here to be clickable and recoloured.
     */
    int[] tabs = {R.id.tab_browse, R.id.tab_post_job, R.id.tab_my_jobs, R.id.tab_messages, R.id.tab_more};

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        for (int id : tabs) {
            findViewById(id).setOnClickListener(this);
        }

        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // getString falls back to "", so a missing key opens Browse.
        if (preferences.getString("dashboard", "").equals("dash")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("dashboard");
            // The flag is removed with a synchronous commit before the tab is shown, so a later
            // onCreate, such as after a rotation, opens Browse again.
            editor.commit();
            show_tab(R.id.tab_my_jobs);
        } else {
            show_tab(R.id.tab_browse);
        }
    }

    @Override
    public void onClick(View v) {
        show_tab(v.getId());
    }

    /**
     * Any id other than the four named cases, tab_browse included, builds Broswer_fragment; id
     * must belong to a TextView in the layout, because the title is read from it.
     */
    void show_tab(int id) {
        Fragment fragment;
        switch (id) {
            case R.id.tab_post_job:
                fragment = new postjob_cartgory();
                break;
            case R.id.tab_my_jobs:
                fragment = new my_job_llist();
                break;
            case R.id.tab_messages:
                fragment = new Message_fragment();
                break;
            case R.id.tab_more:
                fragment = new More_fragment();
                break;
            default:
                fragment = new Broswer_fragment();
        }
        // The tapped tab gets the accent colour and every other tab dark grey; e.g. tapping
        // Messages leaves Browse, Post job, My jobs and More grey.
        for (int tab : tabs) {
            ((TextView) findViewById(tab)).setTextColor(tab == id ? getResources().getColor(R.color.colorAccent) : Color.DKGRAY);
        }
        getSupportActionBar().setTitle(((TextView) findViewById(id)).getText());
        // Browse puts its list or map into its own view through this FragmentManager: drop it with its host.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment inner = getSupportFragmentManager().findFragmentById(R.id.browers_framlayout);
        if (inner != null) {
            transaction.remove(inner);
        }
        // A new fragment instance is created on every tap, even for the tab already shown, so that
        // tab's state starts over.
        transaction.replace(R.id.main_container, fragment).commit();
    }

    /**
     * The app goes to the background: the service posts the offline status.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        startService(new Intent(this, Online_service.class));
    }

    /**
     * The More tab: one row per screen.
     */
    public static class More_fragment extends Fragment {

        /**
         * The order must match the label array below: the clicked row's position indexes this
         * array, so row 0, Dashboard, opens Dashboard_activity.
         */
        final Class[] screens = {Dashboard_activity.class, Notifcaiotn_list.class, Payment_history.class,
                Payment_method.class, Review_screen.class, Setting_list.class};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ListView list = (ListView) inflater.inflate(R.layout.activity_main_more, container, false);
            list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                    android.R.id.text1, new String[]{"Dashboard", "Notifications", "Payment history",
                    "Payment methods", "Reviews", "Settings"}));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(getActivity(), screens[position]));
                }
            });
            return list;
        }
    }
}
