package com.zennedex.pay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zennedex.Activity.Feedback_activity;
import com.zennedex.Activity.job_list_api;
import com.zennedex.Flow;
import com.zennedex.MainActivity;
import com.zennedex.More_tab.Review_screen;
import com.zennedex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zennedex.pay.Ui.*;
import static org.junit.Assert.*;

/** Job 29: an assigned job is listed under Reviews; the feedback completes it and pays the worker. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
    String[] poster, worker;

    @Before
    public void setUp() throws Exception {
        Flow.syncTasks();
        poster = Flow.newUser("Polly", "Poster");
        worker = Flow.newUser("Walt", "Worker");
        Flow.signIn(RuntimeEnvironment.getApplication(), poster);
    }

    /** An open job of the poster's; with an offer of $100 by the worker, assigned when assign is true. */
    String job(String title, boolean assign) throws Exception {
        String job = Flow.post("http://api.taskapp.example/job/sync", "user_id", poster[1], "task_name", title,
                "task_description", "Two coats on the front fence", "task_price", "100", "task_status", "1")
                .getJSONObject("data").getString("insertedJobId");
        String offer = Flow.post("http://api.service.example/task/" + job + "/makeoffer", "userId", worker[1],
                "offer_amount", "100", "offer_comment", "Done by Friday").getString("offer_id");
        if (assign) Flow.post("http://api.taskapp.example/task/assign", "task_id", job, "worker_id", worker[1], "assigned_offer_id", offer);
        return job;
    }

    @Test
    public void feedbackCompletesTheJobAndPaysTheWorker() throws Exception {
        job("Paint the fence", true);
        job("Mow the lawn", false);
        Review_screen reviews = open(Review_screen.class);
        RecyclerView list = reviews.findViewById(R.id.recycler_reivew);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Paint the fence", ((TextView) row.findViewById(R.id.task_name_reciver)).getText().toString());
        click(row);
        Intent feedback = next(reviews);
        assertEquals(Feedback_activity.class.getName(), feedback.getComponent().getClassName());

        Feedback_activity form = open(Feedback_activity.class, feedback);
        ((RatingBar) form.findViewById(R.id.ratingBar_feedback)).setRating(4);
        type(form, R.id.ed_reivew, "Neat work");
        ((CheckBox) form.findViewById(R.id.ontime_tv)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.skilled_tv)).setChecked(true);
        click(form, R.id.send_feed);
        assertEquals("Your feedback submit successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(form).getComponent().getClassName());

        reviews = open(Review_screen.class);
        assertEquals(0, ((RecyclerView) reviews.findViewById(R.id.recycler_reivew)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.text_review).getVisibility());

        JSONObject rating = Flow.get("http://api.service.example/user/getratings/" + worker[1]).getJSONObject("data");
        assertEquals("1 4.0", rating.getString("totalReviews") + " " + rating.getDouble("averageRating"));
        JSONObject paid = Flow.get("http://api.service.example/payments/history/" + worker[1] + "/1/1/1")
                .getJSONObject("data").getJSONArray("transactions").getJSONObject(0);
        assertEquals("100.00 Paint the fence", paid.getString("amount") + " " + paid.getString("task_name"));

        job_list_api done = open(job_list_api.class, new Intent().putExtra("Worker", worker[1]));
        RecyclerView jobs = done.findViewById(R.id.job_listoffer);
        assertEquals(1, jobs.getAdapter().getItemCount());
        assertEquals("Paint the fence", ((TextView) row(jobs, 0).findViewById(R.id.job_title_bros)).getText().toString());
    }

    @Test
    public void feedbackOnAnUnassignedJobIsRefused() throws Exception {
        String open = job("Fix the tap", false);
        JSONObject refused = Flow.post("http://api.taskapp.example/task/feedback", "task_id", open, "feedback_from", poster[1],
                "feedback_to", worker[1], "feedback_rate", "5.0", "feedback_comment", "Great", "feedback_tags", "");
        assertEquals("401 This job has not been assigned yet.", refused.getString("status") + " " + refused.getString("message"));
    }
}
