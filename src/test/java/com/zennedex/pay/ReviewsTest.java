/*
 * Checks that the Reviews screen lists only the poster's assigned jobs, and that sending feedback
 * from it rates the worker, completes the job and records the worker's earning. The poster is
 * signed in during setUp. One test reopens the screen to see the job gone, one sees the empty text
 * when loading fails, and one calls the feedback endpoint directly for a job that was never
 * assigned.
 */
package com.zennedex.pay;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.zennedex.Activity.Feedback_activity;
import com.zennedex.MainActivity;
import com.zennedex.More_tab.Review_screen;
import com.zennedex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.zennedex.Flow.*;
import static org.junit.Assert.*;

/** Job 29: an assigned job is listed under Reviews; the feedback rates the worker and completes it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
    String[] poster, worker;

    @Before
    public void setUp() throws Exception {
        syncTasks();
        poster = newUser("Polly", "Poster");
        worker = newUser("Walt", "Worker");
        signIn(poster);
    }

    @Test
    public void feedbackRatesTheWorkerAndCompletesTheJob() throws Exception {
        // Only the assigned job is listed; the job that merely has an offer is left out.
        assign(job(poster, "1", "Paint the fence"), worker, "100");
        offer(job(poster, "1", "Mow the lawn"), worker, "100");
        Review_screen reviews = open(Review_screen.class, null);
        RecyclerView list = reviews.findViewById(R.id.recycler_reivew);
        assertEquals(List.of("Paint the fence"), rows(list, R.id.task_name_reciver));
        click(row(list, 0));
        // Tapping the row starts the feedback form, which openNext opens.
        Feedback_activity form = (Feedback_activity) openNext(reviews);
        ((RatingBar) form.findViewById(R.id.ratingBar_feedback)).setRating(4);
        type(form, R.id.ed_reivew, "Neat work");
        ((CheckBox) form.findViewById(R.id.ontime_tv)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.skilled_tv)).setChecked(true);
        click(form, R.id.send_feed);
        assertEquals("Your feedback submit successfully", ShadowToast.getTextOfLatestToast());
        // After sending, the form starts MainActivity.
        assertEquals(MainActivity.class.getName(), started(form));

        reviews = open(Review_screen.class, null);
        // The job is completed, so the list is empty and the no-reviews text shows.
        assertEquals(0, ((RecyclerView) reviews.findViewById(R.id.recycler_reivew)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.text_review).getVisibility());

        JSONObject rating = get("http://api.service.example/user/getratings/" + worker[1]).getJSONObject("data");
        // One review at 4.0 stars: the average equals the single rating given.
        assertEquals("1 4.0", rating.getString("totalReviews") + " " + rating.getDouble("averageRating"));
        JSONObject earned = get(API + "payments/history/" + worker[1] + "/5/1/1").getJSONObject("data")
                .getJSONArray("transactions").getJSONObject(0);
        // The agreed 100 appears as an earning in the worker's payment history, with two decimals.
        assertEquals("Paint the fence 100.00", earned.getString("task_name") + " " + earned.getString("amount"));
    }

    @Test
    public void aListThatFailsToLoadShowsNoReviews() throws Exception {
        signIn(new String[]{"", "", ""}); // no user id: the stand-in answers 404
        Review_screen reviews = open(Review_screen.class, null);
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.text_review).getVisibility());
    }

    @Test
    public void feedbackOnAnUnassignedJobIsRefused() throws Exception {
        // The job is posted but never assigned, so the endpoint refuses with status 401.
        String open = job(poster, "1", "Fix the tap");
        JSONObject refused = post(API + "task/feedback", "task_id", open, "feedback_from", poster[1],
                "feedback_to", worker[1], "feedback_rate", "5.0", "feedback_comment", "Great", "feedback_tags", "");
        assertEquals("401 This job has not been assigned yet.", refused.getString("status") + " " + refused.getString("message"));
    }
}
