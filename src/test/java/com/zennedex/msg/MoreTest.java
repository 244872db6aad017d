package com.zennedex.msg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.zennedex.Activity.My_jobs.my_job_llist;
import com.zennedex.Flow;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.zennedex.msg.MessagesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-27: dashboard, notifications, notification settings, payment history. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Before
    public void setUp() {
        Flow.syncTasks();
    }

    static <T extends android.app.Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        Flow.idle();
        return a;
    }

    static String texts(android.app.Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(((TextView) a.findViewById(id)).getText()).append('|');
        return s.toString();
    }

    static final int[] COUNTS = {R.id.bid_on_text, R.id.count_bid, R.id.coount_assign, R.id.over_due_text, R.id.awating_count, R.id.count_complete};

    @Test
    public void dashboardCountsFollowTheJobsAndACountRowOpensMyJobs() throws Exception {
        String[] pat = Flow.newUser("Pat", "Kim"), wes = Flow.newUser("Wes", "Ng");
        String tap = job(pat, "Fix the tap"), gutters = job(pat, "Clean the gutters");
        Flow.post("http://api.taskapp.example/job/sync", "user_id", pat[1], "task_id", tap, "task_end_day", "1-2-2020");
        assign(tap, wes, "40");
        Flow.post("http://api.service.example/task/" + gutters + "/makeoffer", "userId", wes[1], "offer_amount", "70",
                "offer_comment", "Ladder and gloves are mine.");
        signIn(pat);
        Dashboard_activity d = open(Dashboard_activity.class, null);
        d.findViewById(R.id.as_poster_layout).performClick();
        assertEquals("Open for offers|1|1|1|1|0|", texts(d, COUNTS));

        signIn(wes);
        d = open(Dashboard_activity.class, null);
        assertEquals("Bid on|1|1|1|1|0|", texts(d, COUNTS));
        RecyclerView r = list(d, R.id.dashborad_notifcation);
        assertEquals(1, count(r));
        assertTrue(row(r, 0), row(r, 0).contains("Pat Kim accepted your offer on Fix the tap"));
        d.findViewById(R.id.assigned_layout).performClick();
        MainActivity m = open(MainActivity.class, shadowOf(d).getNextStartedActivity());
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof my_job_llist);
    }

    @Test
    public void anOfferOnMyJobIsANotificationThatOpensTheJob() throws Exception {
        String[] pat = Flow.newUser("Pat", "Kim"), wes = Flow.newUser("Wes", "Ng");
        String shelves = job(pat, "Hang two shelves");
        signIn(pat);
        Notifcaiotn_list n = open(Notifcaiotn_list.class, null);
        assertEquals(View.VISIBLE, n.findViewById(R.id.no_notification).getVisibility());

        Flow.post("http://api.service.example/task/" + shelves + "/makeoffer", "userId", wes[1], "offer_amount", "30",
                "offer_comment", "I can come tomorrow morning.");
        n = open(Notifcaiotn_list.class, null);
        assertEquals(View.GONE, n.findViewById(R.id.no_notification).getVisibility());
        RecyclerView r = list(n, R.id.notification_list_reivcw);
        assertEquals(1, count(r));
        rowView(r, 0).performClick();
        Intent i = shadowOf(n).getNextStartedActivity();
        assertEquals("com.zennedex.Activity.Broswers.browers_jobdeatail_activty", i.getComponent().getClassName());
        assertEquals(shelves, RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).getString("Task_id", ""));
    }

    @Test
    public void aChannelSwitchedOffIsSavedOnBackAndShown() throws Exception {
        signIn(Flow.newUser("Pat", "Kim"));
        ActivityController<Notification_setting_screen> c = Robolectric.buildActivity(Notification_setting_screen.class).setup();
        Flow.idle();
        RecyclerView r = list(c.get(), R.id.recy_notification_set);
        assertEquals(7, count(r));
        assertEquals("Task updates|email push sms|", row(r, 4));
        rowView(r, 4).performClick();
        Notifcaiton_toggel t = open(Notifcaiton_toggel.class, shadowOf(c.get()).getNextStartedActivity());
        Switch sms = t.findViewById(R.id.sma_switch);
        assertTrue(sms.isChecked());
        sms.performClick();
        t.onBackPressed();
        Flow.idle();
        c.pause().resume();
        Flow.idle();
        assertEquals("Task updates|email push |", row(list(c.get(), R.id.recy_notification_set), 4));
        assertEquals("Taskapp alerts|email push sms|", row(r, 0));
    }

    @Test
    public void anAssignedJobsPaymentIsOutgoingForThePosterAndNotEarned() throws Exception {
        String[] pat = Flow.newUser("Pat", "Kim"), wes = Flow.newUser("Wes", "Ng");
        assign(job(pat, "Move a sofa"), wes, "55");
        signIn(pat);
        Payment_history p = open(Payment_history.class, null);
        p.findViewById(R.id.out_going_text).performClick();
        Flow.idle();
        RecyclerView r = list(p, R.id.history_layout_recycler);
        assertEquals(1, count(r));
        starts("55.00|", row(r, 0));
        assertTrue(row(r, 0), row(r, 0).contains("Move a sofa"));
        p.findViewById(R.id.earned_text).performClick();
        Flow.idle();
        assertEquals(0, count(list(p, R.id.history_layout_recycler)));
    }
}
