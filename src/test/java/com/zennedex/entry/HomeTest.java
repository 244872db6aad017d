/*
 * Tests the home screen for a newly signed-in user. The bottom tabs swap the fragment in
 * main_container, each row of the More list starts its own activity, and leaving the app sets the
 * user offline through Online_service. A "dashboard" preference makes a new home screen start on
 * my jobs. everyScreenOpens opens each activity in the manifest and gathers every failure, so one
 * assertion reports them all.
 */
package com.zennedex.entry;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zennedex.Activity.Broswers.Broswer_fragment;
import com.zennedex.Activity.My_jobs.my_job_llist;
import com.zennedex.Activity.Postjob_module.postjob_cartgory;
import com.zennedex.MainActivity;
import com.zennedex.Message_tab.Message_fragment;
import com.zennedex.More_tab.Dashboard_activity;
import com.zennedex.More_tab.Notifcaiotn_list;
import com.zennedex.More_tab.Payment_history;
import com.zennedex.More_tab.Payment_method;
import com.zennedex.More_tab.Review_screen;
import com.zennedex.More_tab.Setting_list;
import com.zennedex.R;
import com.zennedex.Until.Online_service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.zennedex.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the home tabs, the More list, the dashboard hand-over and the offline status; and every screen opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Application app = RuntimeEnvironment.getApplication();
    String[] user;

    @Before
    public void setUp() throws Exception {
        syncTasks();
        user = newUser("Mia", "Main");
        signIn(user);
    }

    static Fragment shown(MainActivity m) {
        idle();
        // idle runs first so pending fragment transactions are done before the container is read.
        return m.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void tabsMoreDashboardAndBackground() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        assertEquals(Broswer_fragment.class, shown(m).getClass());
        // Parallel arrays: tab i must show screens[i]. Browse comes last to check the way back to
        // the starting fragment.
        int[] tabs = {R.id.tab_post_job, R.id.tab_my_jobs, R.id.tab_messages, R.id.tab_browse};
        Class<?>[] screens = {postjob_cartgory.class, my_job_llist.class, Message_fragment.class, Broswer_fragment.class};
        for (int i = 0; i < tabs.length; i++) {
            m.findViewById(tabs[i]).performClick();
            assertEquals(screens[i], shown(m).getClass());
        }
        click(m, R.id.tab_more);
        ListView more = m.findViewById(R.id.main_more_list);
        // Row i of the More list must start entries[i], in this order.
        Class<?>[] entries = {Dashboard_activity.class, Notifcaiotn_list.class, Payment_history.class,
                Payment_method.class, Review_screen.class, Setting_list.class};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(more).performItemClick(i);
            assertEquals(entries[i].getName(), started(m));
        }

        // While the app is in front, the server reports the user online.
        assertEquals("1", AccountTest.userInfo(user[1]).getString("user2_online_status"));
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1,
                new String[]{app.getPackageName()});
        // A process list holding only this app at IMPORTANCE_CACHED makes the app look like it is
        // in the background.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(p));
        c.userLeaving();
        // Leaving the screen starts a service. That service is built from its intent and given a
        // start command, after which the user must be offline.
        Robolectric.buildService(Online_service.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals("0", AccountTest.userInfo(user[1]).getString("user2_online_status"));

        prefs().edit().putString("dashboard", "dash").commit();
        // With the dashboard preference set, a new home screen starts on the my jobs fragment
        // instead of browse.
        assertEquals(my_job_llist.class, shown(Robolectric.buildActivity(MainActivity.class).setup().get()).getClass());
    }

    /** Every activity of the manifest opens for a signed-in user, with what its caller hands over. */
    @Test
    public void everyScreenOpens() throws Exception {
        prefs().edit().putString("Offer_Total", "50").commit(); // Make_a_offer → Review_offer
        List<String> failed = new ArrayList<>();
        // Any exception or error is recorded with the activity's name and printed, so the loop
        // goes on to the next activity.
        for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                Class<? extends Activity> c = Class.forName(a.name).asSubclass(Activity.class);
                // Every activity gets the same intent, carrying a Skill_value extra.
                open(c, new Intent(app, c).putExtra("Skill_value", "work")); // as Edt_account_setting
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(a.name + ": " + e);
            }
        }
        assertEquals(Collections.emptyList(), failed);
    }
}
