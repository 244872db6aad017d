/*
 * Covers the dashboard counts, the notification list, per-channel notification settings and
 * payment history. Each test seeds jobs, offers or assignments for two fresh users, signs in as
 * one of them and opens the screen under Robolectric. Rows are read with the text helpers imported
 * from MessagesTest, and an activity started by a click is opened from the intent it left behind.
 */
package com.zennedex.msg;

import android.view.View;
import android.widget.Switch;

import com.zennedex.Activity.My_jobs.my_job_llist;
import com.zennedex.MainActivity;
import com.zennedex.More_tab.Dashboard_activity;
import com.zennedex.More_tab.Notifcaiotn_list;
import com.zennedex.More_tab.Notifcaiton_toggel;
import com.zennedex.More_tab.Notification_setting_screen;
import com.zennedex.More_tab.Payment_history;
import com.zennedex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static com.zennedex.Flow.*;
import static com.zennedex.msg.MessagesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 24-27: dashboard, notifications, notification settings, payment history. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * pat posts the jobs and wes makes offers on them or is assigned them.
     */
    String[] pat, wes;

    @Before
    public void setUp() throws Exception {
        syncTasks();
        pat = newUser("Pat", "Kim");
        wes = newUser("Wes", "Ng");
    }

    /**
     * The order matches the expected strings: a label first, then five counts.
     */
    static final int[] COUNTS = {R.id.bid_on_text, R.id.count_bid, R.id.coount_assign, R.id.over_due_text, R.id.awating_count, R.id.count_complete};

    @Test
    public void dashboardCountsFollowTheJobsAndACountRowOpensMyJobs() throws Exception {
        // tap gets an end day in the past and is assigned below; gutters only receives an offer.
        String tap = job(pat, "1", "Fix the tap", "task_end_day", "1-2-2020"), gutters = job(pat, "1", "Clean the gutters");
        assign(tap, wes, "40");
        offer(gutters, wes, "70");
        signIn(pat);
        Dashboard_activity d = open(Dashboard_activity.class, null);
        // Switches the dashboard to the poster view, whose label reads "Open for offers".
        click(d, R.id.as_poster_layout);
        assertEquals("Open for offers|1|1|1|1|0|", texts(d, COUNTS));

        signIn(wes);
        d = open(Dashboard_activity.class, null);
        // The same two jobs give the worker the same counts under the "Bid on" label.
        assertEquals("Bid on|1|1|1|1|0|", texts(d, COUNTS));
        View r = d.findViewById(R.id.dashborad_notifcation);
        assertEquals(1, count(r));
        // The assignment shows up as one notification on the worker's dashboard.
        assertTrue(line(r, 0), line(r, 0).contains("Pat Kim accepted your offer on Fix the tap"));
        click(d, R.id.assigned_layout);
        // Tapping the assigned count starts MainActivity, which must host the my-jobs list.
        MainActivity m = open(MainActivity.class, next(d));
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof my_job_llist);
    }

    @Test
    public void anOfferOnMyJobIsANotificationThatOpensTheJob() throws Exception {
        String shelves = job(pat, "1", "Hang two shelves");
        signIn(pat);
        Notifcaiotn_list n = open(Notifcaiotn_list.class, null);
        // With no notifications, the empty-state view is shown.
        assertEquals(View.VISIBLE, n.findViewById(R.id.no_notification).getVisibility());

        offer(shelves, wes, "30");
        // The list loads when the screen opens, so it is opened again to pick up the new offer.
        n = open(Notifcaiotn_list.class, null);
        assertEquals(View.GONE, n.findViewById(R.id.no_notification).getVisibility());
        View r = n.findViewById(R.id.notification_list_reivcw);
        assertEquals(1, count(r));
        click(row(r, 0));
        assertEquals("com.zennedex.Activity.Broswers.browers_jobdeatail_activty", started(n));
        // Opening the job stores its id under Task_id for the detail screen.
        assertEquals(shelves, prefs().getString("Task_id", ""));
    }

    @Test
    public void aChannelSwitchedOffIsSavedOnBackAndShown() throws Exception {
        signIn(pat);
        ActivityController<Notification_setting_screen> c = Robolectric.buildActivity(Notification_setting_screen.class).setup();
        idle();
        View r = c.get().findViewById(R.id.recy_notification_set);
        // Seven channels; each row lists the names of its enabled methods.
        assertEquals(7, count(r));
        assertEquals("Task updates|email push sms|", line(r, 4));
        click(row(r, 4));
        Notifcaiton_toggel t = open(Notifcaiton_toggel.class, next(c.get()));
        Switch sms = t.findViewById(R.id.sma_switch);
        assertTrue(sms.isChecked());
        // Turns SMS off; leaving with back must save the change.
        sms.performClick();
        t.onBackPressed();
        idle();
        // Pausing and resuming makes the list reload, so the row shows the saved state.
        c.pause().resume();
        idle();
        // Only the sms entry is dropped: the space before where it stood remains.
        assertEquals("Task updates|email push |", line(c.get().findViewById(R.id.recy_notification_set), 4));
        assertEquals("Taskapp alerts|email push sms|", line(r, 0));
        click(row(r, 0));
        t = open(Notifcaiton_toggel.class, next(c.get()));
        ((Switch) t.findViewById(R.id.email_switch)).performClick();
        // Leaving with the toolbar home item must also save.
        t.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        c.pause().resume();
        idle();
        assertEquals("Taskapp alerts| push sms|", line(c.get().findViewById(R.id.recy_notification_set), 0));
    }

    @Test
    public void anAssignedJobsPaymentIsOutgoingForThePosterAndNotEarned() throws Exception {
        // Assigning at 55 creates a payment that is outgoing for pat.
        assign(job(pat, "1", "Move a sofa"), wes, "55");
        signIn(pat);
        Payment_history p = open(Payment_history.class, null);
        click(p, R.id.out_going_text);
        View r = p.findViewById(R.id.history_layout_recycler);
        assertEquals(1, count(r));
        // The amount is shown with two decimals.
        starts("55.00|", line(r, 0));
        assertTrue(line(r, 0), line(r, 0).contains("Move a sofa"));
        click(p, R.id.earned_text);
        // The poster has earned nothing.
        assertEquals(0, count(p.findViewById(R.id.history_layout_recycler)));
        // A freshly opened screen lists the outgoing payment without any tab being tapped.
        assertEquals(1, count(open(Payment_history.class, null).findViewById(R.id.history_layout_recycler)));
    }
}
