/*
 * Covers the poster's My jobs list and the review-and-assign flow. Jobs are created as drafts or
 * posted jobs through the job helpers, and each screen is reached as the app reaches it, by
 * tapping a row in the My jobs tab. The tests check that a draft opens the post flow prefilled and
 * can be continued or deleted. They also check the list's search, category filter and scrolling to
 * the end. The longest test pages through two offers by buttons and by swipe, accepts one and then
 * verifies that the job became assigned to that offer.
 */
package com.zennedex.post;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.zennedex.Flow;
import com.zennedex.browse.BrowseTest;
import com.zennedex.MainActivity;
import com.zennedex.R;
import com.zennedex.Activity.My_jobs.Myjobs_adapter.Myjob_review_offer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.zennedex.Flow.*;
import static com.zennedex.post.PostJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My jobs (jobs 20, 21) and reviewing offers and assigning (job 15). */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    String[] ann;

    @Before
    public void setUp() throws Exception {
        syncTasks();
        ann = newUser("Ann", "Poster");
        signIn(ann);
    }

    /** A job of the user saved through the app's draft sync ("2" draft, "1" posted); returns its id. */
    static String job(String[] user, String title, String status) throws Exception {
        // The description and end day are fixed, so the prefill checks know what to expect.
        return Flow.job(user, status, title, "task_description", "All the details of " + title, "done_online", "1", "task_end_day", "3-4-2031");
    }

    /**
     * Taps the first row of the My jobs tab and opens the screen it starts.
     */
    static Activity openDraft() throws Exception {
        MainActivity main = tab(R.id.tab_my_jobs);
        click(row(main.findViewById(R.id.myjobs_list_recycler_view), 0));
        return openNext(main);
    }

    /** Whether the offer's portfolio slider shows, and its number of pictures. */
    static String slides(Activity review) {
        SliderLayout s = review.findViewById(R.id.slider);
        ViewPagerEx pager = s.findViewById(R.id.daimajia_slider_viewpager);
        // Reports the real picture count instead of the count of the endlessly repeating pager.
        return (s.getVisibility() == View.VISIBLE ? "shown " : "hidden ") + ((InfinitePagerAdapter) pager.getAdapter()).getRealCount();
    }

    static void send(HttpPost p, String token) throws Exception {
        // The token is sent as a bearer header, and consuming the body releases the connection.
        p.setHeader("Authorization", "Bearer " + token);
        new DefaultHttpClient().execute(p).getEntity().consumeContent();
    }

    @Test
    public void aDraftKeepsItsCoordinatesAndAnHourlyJobShowsRateTimesHours() throws Exception {
        BrowseTest.form("api/job/new", ann, "job_name", "Fix the gate", "latitude", "-37.82", "longitude", "144.99");
        openDraft();
        // Opening the draft stores its coordinates in prefs as the strings they were sent as.
        assertEquals("-37.82 144.99", prefs().getString("latitude", "") + " " + prefs().getString("longitude", ""));
        Flow.job(ann, "1", "Weed the beds", "hourly_rate", "12.5", "hours", "3");
        // An hourly job shows rate times hours, 12.5 × 3 = 37.5; the draft with no price shows a
        // dash.
        assertEquals(List.of("$37.5", "-"), rows(tab(R.id.tab_my_jobs).findViewById(R.id.myjobs_list_recycler_view), R.id.job_borwers_price));
    }

    @Test
    public void draftOpensThePostFlowPrefilledAndContinueUpdatesIt() throws Exception {
        String id = job(ann, "Paint the back fence", "2");
        Activity post = openDraft();
        assertEquals("Paint the back fence", text(post, R.id.job_title_edtext));
        assertEquals("All the details of Paint the back fence", text(post, R.id.describe_job));
        click(post, R.id.yes_online);
        click(post, R.id.contiue_job_bt);
        // The draft's end day is prefilled into the due-date step.
        assertEquals("3-4-2031", text(post, R.id.due_date_calender));
        click(post, R.id.due_date_contiune);
        type(post, R.id.totaly_budget, "80");
        click(post, R.id.post_jobfinal);
        assertEquals("Your job Paint the back fence has been posted.", dialog(true));
        JSONArray jobs = myJobs(ann);
        assertEquals(1, jobs.length());
        // Posting updates the draft instead of creating another job: one job, the same id, now
        // open at 80.
        assertEquals(id + " open 80", jobs.getJSONObject(0).getString("task_id") + " " + jobs.getJSONObject(0).getString("activity_status")
                + " " + jobs.getJSONObject(0).getInt("task_price"));
    }

    @Test
    public void deleteFromThePostFlowMenuRemovesTheJob() throws Exception {
        job(ann, "Clear out the garage", "2");
        Activity post = openDraft();
        assertTrue(offersDelete(post));
        shadowOf(post).clickMenuItem(R.id.action_del);
        // The delete only happens after the confirmation is accepted.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(post.isFinishing());
        assertEquals(0, myJobs(ann).length());
    }

    @Test
    public void rowsShowOffersAndPlaceSearchCategoryAndScrollingToTheEnd() throws Exception {
        // Only the posted job has a place and an offer; the draft's place shows as an empty
        // string.
        offer(Flow.job(ann, "1", "Wash the family car", "location", "Richmond"), newUser("Bob", "Worker"), "20");
        job(ann, "Paint the back fence", "2");
        MainActivity main = tab(R.id.tab_my_jobs);
        RecyclerView list = main.findViewById(R.id.myjobs_list_recycler_view);
        assertEquals(List.of("0 Offers", "1 Offers"), rows(list, R.id.offers_count));
        assertEquals(List.of("", "Richmond"), rows(list, R.id.job_status_bros));
        click(main, R.id.search_job);
        // The lower-case query still finds the job, so the search ignores case.
        type(main, R.id.search_edittext, "paint");
        assertEquals(List.of("Paint the back fence"), rows(list, R.id.job_title_bros));
        click(main, R.id.cancel_search);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        // Sized to one 150-pixel row, so scrolling by 400 has to stop at the end.
        list.layout(0, 0, 1080, 150); // one row on screen, so the list can scroll to its end
        list.scrollBy(0, 400);
        idle();
        // A second layout applies the scroll before the last visible row is read.
        list.layout(0, 0, 1080, 150);
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition()); // the end stays in view
        assertEquals(List.of("Paint the back fence", "Wash the family car"), rows(list, R.id.job_title_bros));
        assertEquals(List.of("drafts", "Posted"), rows(list, R.id.job_type_brose));
        for (String[] pick : new String[][]{{"Drafts", "Paint the back fence"}, {"Post", "Wash the family car"}}) {
            click(main, R.id.myjob_tasks_catgory);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog lists its categories in this fixed order, so each label's index is the
            // item clicked.
            shadowOf(d.getListView()).performItemClick(List.of("All", "Post", "Assigned", "Drafts", "Completed").indexOf(pick[0]));
            idle();
            assertEquals(List.of(pick[1]), rows(list, R.id.job_title_bros));
        }
    }

    @Test
    public void withNoOffersToReviewNextStays() throws Exception {
        prefs().edit().putString("Task_id", job(ann, "Sweep the yard", "1")).commit();
        Activity review = open(Myjob_review_offer.class, null);
        // With no offers to show, tapping next keeps the screen open.
        click(review, R.id.next_offer);
        assertFalse(review.isFinishing());
    }

    @Test
    public void posterPagesThroughOffersAcceptsOneAndAssignsTheJob() throws Exception {
        String[] bob = newUser("Bob", "Worker"), cy = newUser("Cy", "Worker");
        String id = job(ann, "Move a piano upstairs", "1");
        offer(id, bob, "60");
        offer(id, cy, "75");
        MultipartEntity picture = new MultipartEntity();
        // A one-byte image is uploaded to Cy's portfolio, so his offer shows a slider with one
        // picture; Bob has none.
        picture.addPart("portfolio_image", new FileBody(Files.write(File.createTempFile("deck", ".png").toPath(), new byte[]{1}).toFile()));
        HttpPost add = new HttpPost("https://api.service.example/settings/portfolio/add/" + cy[1]);
        add.setEntity(picture);
        send(add, "");
        // Ann's bank details are stored so the verification screen marks the bank as done.
        post(API + "user/" + ann[1] + "/bankdetails", "account_name", "Ann Poster",
                "bank_name", "First Bank", "account_number", "12345678", "routing_number", "062000");
        prefs().edit().putString("Task_id", id).commit();
        Activity review = open(Myjob_review_offer.class, null);
        int[] shown = {R.id.count_offers, R.id.perview_offerusername, R.id.offer_price_user};
        // The counter reads position over total, here offer 1 of 2.
        assertEquals("1/2|Bob Worker|$ 60|hidden 0", texts(review, shown) + slides(review));
        click(review, R.id.next_offer);
        assertEquals("2/2|Cy Worker|$ 75|shown 1", texts(review, shown) + slides(review));
        click(review, R.id.next_offer); // the last stays
        assertEquals("2/2|Cy Worker|$ 75|", texts(review, shown));
        click(review, R.id.baack_offers);
        assertEquals("1/2|Bob Worker|$ 60|hidden 0", texts(review, shown) + slides(review));
        click(review, R.id.baack_offers); // the first stays
        assertEquals("1/2|Bob Worker|$ 60|", texts(review, shown));
        long t = SystemClock.uptimeMillis(); // a swipe shows the next offer
        float[][] at = {{100, 0}, {400, 40}, {700, 80}};
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A drag to the right across the screen, 100 to 700 pixels over 80 ms, moves to the next
        // offer.
        for (int i = 0; i < 3; i++) review.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) at[i][1], action[i], at[i][0], 500, 0));
        idle();
        assertEquals("2/2|Cy Worker|$ 75|shown 1", texts(review, shown) + slides(review));
        click(review, R.id.accept_offer_btn);
        Activity verify = openNext(review);
        assertEquals("Ann Poster", text(verify, R.id.bank_detail_tv));
        // Only the bank line gets a left drawable: the mobile and card lines have nothing saved.
        assertNotNull(((TextView) verify.findViewById(R.id.bank_detail_tv)).getCompoundDrawables()[0]);
        assertNull(((TextView) verify.findViewById(R.id.mobile_number_tv)).getCompoundDrawables()[0]);
        assertNull(((TextView) verify.findViewById(R.id.add_card_deatail)).getCompoundDrawables()[0]);
        click(verify, R.id.contiune_btn);
        assertEquals("The job Move a piano upstairs is now assigned to Cy Worker.", dialog(true));
        assertEquals(MainActivity.class.getName(), started(verify));

        JSONObject mine = myJobs(ann).getJSONObject(0);
        assertEquals("assigned", mine.getString("activity_status"));
        JSONObject second = get("http://api.fixer-service.example/offer/review/" + id + "/2").getJSONObject("data");
        // The assignment records the offer id of the second offer, which is Cy's.
        assertEquals(second.getString("offer_id"), mine.getString("offer_id"));
        assertEquals(cy[1], second.getJSONObject("fixer_profile").getString("fixer_user_id"));
        // Cy receives a notification that the offer was accepted.
        assertTrue(get(API + "notifications/" + cy[1] + "/1").toString().contains("accepted your offer"));

        // Reopening the same verification screen and continuing again is refused, because the job
        // is already assigned, and the screen stays open.
        Activity again = open(verify.getClass(), verify.getIntent());
        click(again, R.id.contiune_btn);
        assertEquals("The job Move a piano upstairs is assigned, not open for offers.", dialog(true));
        assertFalse(again.isFinishing());
    }
}
