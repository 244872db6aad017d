/*
 * Hosts the task-browsing header and swaps the body frame between a list fragment and a map
 * fragment. On creation it shows the stored location name, wires the settings icon to open
 * Filter_screen, and loads browers_list_fragment into browers_framlayout. The location icon flips
 * location_bolen, and each tap replaces the frame content with the other fragment and changes the
 * icon image to match.
 */
package com.zennedex.Activity.Broswers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.broswer_adapter.Broswer_fragment_googelmap;
import com.zennedex.Activity.Model.Broswer_model;
import com.zennedex.R;

import java.util.ArrayList;

public class Broswer_fragment extends Fragment
{
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    RecyclerView browers_recycler_view;
    RecyclerView.Adapter adapter;
    ArrayList<Broswer_model> borowers_array = new ArrayList<Broswer_model>();
    ProgressDialog dialog;
    ImageView location_image;
    /**
     * Public and static, so other classes can reach it; it points at the view from the most recent
     * onCreateView.
     */
    public static ImageView search_job;
    /**
     * True while the list is shown, so the first tap on the location icon switches to the map.
     */
    boolean location_bolen = true;

    TextView borwer_my_location;
    TextView open_tasks_broswers;
    SharedPreferences preferences;
    ImageView setting_image;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.broswers_fragment, container, false);
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        borwer_my_location = (TextView) v.findViewById(R.id.borwer_my_location);
        preferences.getString("location_name","");
        // Label is the stored name followed by " Jobs Near 50 m"; with no stored name the text
        // starts with a space.
        borwer_my_location.setText(preferences.getString("location_name","") + " Jobs Near 50 m");
        open_tasks_broswers = (TextView) v.findViewById(R.id.open_tasks_broswers);
        search_job = (ImageView) v.findViewById(R.id.search_job);
        setting_image = (ImageView) v.findViewById(R.id.setting_image);
        search_job = (ImageView) v.findViewById(R.id.search_job);
        location_image = (ImageView) v.findViewById(R.id.location_image);
        // Starts with the disabled image, to match the list fragment loaded at the end of this
        // method.
        location_image.setBackgroundResource(R.mipmap.location_disable);
        setting_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent a = new Intent(getActivity(), Filter_screen.class);
                startActivity(a);
            }
        });
        location_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap flips the flag and replaces the frame content, keeping the icon and
                // fragment in step: the enable image goes with the map, the disable image with the
                // list.
                if (location_bolen)
                {

                    location_bolen = false;
                    location_image.setBackgroundResource(R.mipmap.location_enable);
                    mFragmentManager = getActivity().getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.browers_framlayout, new Broswer_fragment_googelmap());
                    mFragmentTransaction.commit();
                }
                else
                {
                    location_bolen = true;
                    location_image.setBackgroundResource(R.mipmap.location_disable);
                    mFragmentManager = getActivity().getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.browers_framlayout, new browers_list_fragment());
                    mFragmentTransaction.commit();
                }

            }
        });


        mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // The initial content is the list. Because replace is used rather than add, a re-created
        // view removes whatever fragment was already in the frame.
        mFragmentTransaction.replace(R.id.browers_framlayout, new browers_list_fragment());
        mFragmentTransaction.commit();
        return v;
    }

}
