/*
 * Tests the browse side of the app end to end: listing, refresh and search, the filter with
 * paging, map markers, the job detail screen, comments, offers and a worker's profile. Each test
 * first creates users and jobs straight on the server through form and the static helpers, then
 * signs a user in, drives the screens and checks both the rows shown and what the server stored.
 * Every job name ends in this instance's tag, so mine() can ignore jobs the server already holds
 * from other tests. Ann usually posts the jobs and Bob browses them.
 */
package com.zennedex.browse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.Comment_scrren;
import com.zennedex.Activity.Broswers.Filter_screen;
import com.zennedex.Activity.Broswers.Report_activity;
import com.zennedex.Activity.Broswers.Review_offer;
import com.zennedex.Activity.Broswers.broswer_adapter.Make_a_offer;
import com.zennedex.Activity.Broswers.browers_jobdeatail_activty;
import com.zennedex.Activity.Broswers.browers_list_fragment;
import com.zennedex.Activity.Postjob_module.Postjob_activity;
import com.zennedex.Activity.job_list_api;
import com.zennedex.MainActivity;
import com.zennedex.Offer_Profile_info;
import com.zennedex.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.zennedex.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9-14 and 16: browse, filter, map, job detail, comments, offers, a worker's profile. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Six hex characters of a random UUID. JUnit builds a new instance for each test method, so
     * each test gets its own tag, and every job title it creates ends in it.
     */
    final String tag = UUID.randomUUID().toString().substring(0, 6);
    /**
     * User arrays as newUser returns them: index 0 is typed as the login email, index 1 is
     * compared with server user ids, and index 2 is sent as the bearer token in form().
     */
    String[] ann, bob;

    @Before
    public void setUp() throws Exception {
        syncTasks();
        ann = newUser("Ann", "Lee");
        bob = newUser("Bob", "Day");
    }

    /** An open job, posted as the post flow does (api/job/new, then api/job/update with job_status 1). */
    static String job(String[] poster, String name, String price, String category, String lat, String lng) throws Exception {
        // An empty latitude makes is_online_task "1", a job with no place; any other latitude
        // gives "0". The new id is read from insertedJobId.
        String id = form("api/job/new", poster, "job_name", name, "job_description", "All about " + name,
                "is_online_task", lat.isEmpty() ? "1" : "0", "category_id", category, "latitude", lat, "longitude", lng,
                "location", "Richmond").getString("insertedJobId");
        // The price is sent only in this update call, together with job_status 1, on the id the
        // create call returned.
        form("api/job/update", poster, "job_id", id, "job_status", "1", "task_price", price);
        return id;
    }

    /**
     * Builds a form POST from alternating key and value arguments, so ("job_id", "7",
     * "job_status", "1") becomes two pairs; an odd count fails at kv[i + 1]. user[2] goes into the
     * Authorization header as the bearer token. The response body is parsed as one JSON object, so
     * a non-JSON reply throws.
     */
    public static JSONObject form(String path, String[] user, String... kv) throws Exception {
        HttpPost p = new HttpPost("http://api.taskboard.example/" + path);
        p.setHeader("Authorization", "Bearer " + user[2]);
        List<NameValuePair> l = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) l.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        p.setEntity(new UrlEncodedFormEntity(l));
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(p).getEntity()));
    }

    /**
     * Returns the "data" object of the job's details, which the offer tests read the stored offers
     * from.
     */
    static JSONObject details(String job) throws Exception {
        return get("http://api.jobboard.example/job/details/" + job).getJSONObject("data");
    }

    /** The titles of this test's jobs in a list. */
    List<String> mine(View list) {
        // rows gives the job_title_bros text of each list row in order; removeIf keeps that order
        // and drops only titles lacking this test's tag.
        List<String> l = rows(list, R.id.job_title_bros);
        l.removeIf(t -> !t.endsWith(tag));
        return l;
    }

    /** Ann's job "Paint fence". */
    String fence() throws Exception {
        return job(ann, "Paint fence " + tag, "40", "28", "30.9", "75.85");
    }

    static browers_jobdeatail_activty detail(String job) {
        // The detail screen is opened with no intent, and the job it shows comes from these
        // preferences. commit() writes them synchronously, so they are in place before open runs.
        prefs().edit().putString("Task_id", job).putString("Joblist", "broswer").putString("Activity_status", "Open").commit();
        return open(browers_jobdeatail_activty.class, null);
    }

    @Test
    public void browseListsOthersOpenJobsOnceRefreshesAndSearches() throws Exception {
        fence();
        job(ann, "Mow lawn " + tag, "25", "123", "30.91", "75.86");
        // Bob's own job is also open and nearby; the expected lists leave it out because he is the
        // one signed in.
        job(bob, "Wash car " + tag, "20", "132", "30.9", "75.85");
        signIn(bob);
        MainActivity m = open(MainActivity.class, null);
        View list = m.findViewById(R.id.browers_recycler_view);
        assertEquals(List.of("Mow lawn " + tag, "Paint fence " + tag), mine(list));
        ((browers_list_fragment) m.getSupportFragmentManager().findFragmentById(R.id.browers_framlayout)).onRefresh();
        idle();
        assertEquals(List.of("Mow lawn " + tag, "Paint fence " + tag), mine(list));
        click(m, R.id.search_job);
        // The query is lower case while the title is not, so the search must ignore case. The next
        // assertion checks every row, not just mine(), and the tag makes the query match this one
        // job alone.
        type(m, R.id.search_edittext, "paint fence " + tag);
        assertEquals(List.of("Paint fence " + tag), rows(list, R.id.job_title_bros));
    }

    /** Opens the filter from the browse tab and picks the place at lat, 10. */
    static Filter_screen filterAt(ActivityController<MainActivity> c, double lat) throws Exception {
        // The filter screen is opened from the intent the settings icon started. The place picker
        // is filled through standIn with label and value pairs, and every test place has longitude
        // 10.
        click(c.get(), R.id.setting_image);
        Filter_screen f = open(Filter_screen.class, next(c.get()));
        click(f, R.id.search_location_tv);
        standIn(f, "Use this place", "Address", "Hilltop", "Latitude", "" + lat, "Longitude", "10");
        return f;
    }

    @Test
    public void filterByPlaceDistanceTypeAndCategorySortedByPriceAndTheLabelsStay() throws Exception {
        // Latitude is random in [40, 60), so another run's jobs are unlikely to sit at this place.
        double lat = 40 + 20 * Math.random(); // a place of this test's own
        job(ann, "Fix door " + tag, "60", "28", "" + lat, "10");
        job(ann, "Fix tap " + tag, "15", "28", "" + lat, "10");
        // One degree of latitude is about 111 km, so 0.1 degree is about 11 km, just outside the
        // 10 km filter chosen below.
        job(ann, "Fix gate " + tag, "20", "28", "" + (lat + 0.1), "10"); // 11 km away
        String laptop = job(ann, "Set up laptop " + tag, "30", "82", "" + lat, "10");
        signIn(bob);
        detail(laptop).finish(); // the last job seen is no category filter
        // A controller is kept so the home screen can be paused and resumed, which is how it picks
        // up the filter set on another screen.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Filter_screen f = filterAt(c, lat);
        type(f, R.id.show_jobstv, "10 km"); // the menus' choices
        type(f, R.id.job_type_tv, "In person");
        type(f, R.id.sort_type_tv, "Price ascending");
        click(f, R.id.upddate_button);
        assertTrue(f.isFinishing());
        c.pause().resume();
        idle();
        // Fix gate is out of range. The rest sort by price ascending: 15, 30, 60 give tap, laptop,
        // door.
        assertEquals(List.of("Fix tap " + tag, "Set up laptop " + tag, "Fix door " + tag), mine(c.get().findViewById(R.id.browers_recycler_view)));
        f = open(Filter_screen.class, null);
        click(f, R.id.job_categoury_select);
        View cats = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The chosen row is the one whose category text is "Home repair".
        click(row(cats, rows(cats, R.id.catogrut_text).indexOf("Home repair")));
        assertEquals("Home repair", text(f, R.id.job_categoury_select));
        click(f, R.id.upddate_button);
        c.pause().resume();
        idle();
        // The category filter drops the laptop job (category 82). The two category 28 jobs keep
        // their price order.
        assertEquals(List.of("Fix tap " + tag, "Fix door " + tag), mine(c.get().findViewById(R.id.browers_recycler_view)));
        detail(laptop).finish(); // another category's job, then Update on the filter that still shows Home repair
        f = open(Filter_screen.class, null);
        assertEquals("Home repair", text(f, R.id.job_categoury_select));
        click(f, R.id.upddate_button);
        c.pause().resume();
        idle();
        // Viewing a job of another category must not change the stored category: the list is still
        // the two Home repair jobs.
        assertEquals(List.of("Fix tap " + tag, "Fix door " + tag), mine(c.get().findViewById(R.id.browers_recycler_view)));
        // texts appends "|" after each field, so four fields give four bars. The place, distance,
        // type and sort chosen earlier must still be shown.
        assertEquals("Hilltop|10 km|In person|Price ascending|", texts(open(Filter_screen.class, null), R.id.search_location_tv,
                R.id.show_jobstv, R.id.job_type_tv, R.id.sort_type_tv));
    }

    @Test
    public void theFilteredListPagesOnWithTheFilter() throws Exception {
        double lat = 40 + 20 * Math.random();
        job(ann, "Far away " + tag, "20", "28", "" + (lat + 1), "10");
        // Eleven jobs at the place and one a whole degree (about 111 km) north, outside 10 km.
        for (int i = 0; i < 11; i++) job(ann, "Near " + i + " " + tag, "20", "28", "" + lat, "10");
        signIn(bob);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Filter_screen f = filterAt(c, lat);
        type(f, R.id.show_jobstv, "10 km");
        click(f, R.id.upddate_button);
        c.pause().resume();
        idle();
        View list = c.get().findViewById(R.id.browers_recycler_view);
        // The first page holds ten of the eleven near jobs.
        assertEquals(10, mine(list).size());
        // The list is given a 1080 by 300 size and laid out, so that scrollBy can move it.
        // Scrolling far past the end should make it load the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 100000); // to the end: the next page
        idle();
        assertEquals(11, mine(list).size());
        // Eleven after paging, and still no far job: the second page request kept the distance
        // filter.
        assertFalse(mine(list).contains("Far away " + tag));
    }

    @Test
    public void aMapMarkerOpensItsJob() throws Exception {
        job(ann, "Walk dog " + tag, "20", "102", "30.9", "75.85");
        // Empty latitude and longitude make this an online job.
        job(ann, "Write essay " + tag, "50", "82", "", "");
        signIn(bob);
        MainActivity m = open(MainActivity.class, null);
        click(m, R.id.location_image);
        ViewGroup map = m.findViewById(R.id.mapView);
        List<View> mine = new ArrayList<>(); // the online job has no place, so no marker
        // Each marker view is a ViewGroup whose first child is a TextView with the job title; only
        // markers of this test's jobs are counted.
        for (int i = 0; i < map.getChildCount(); i++)
            if (((TextView) ((ViewGroup) map.getChildAt(i)).getChildAt(0)).getText().toString().endsWith(tag)) mine.add(map.getChildAt(i));
        assertEquals(1, mine.size());
        mine.get(0).performClick();
        // openNext opens the activity the marker click started, which must be the detail of the
        // clicked job.
        assertEquals("Walk dog " + tag, text(openNext(m), R.id.job_open_title));
    }

    @Test
    public void theDetailShowsJobAndOffersSharesAndReports() throws Exception {
        String[] cy = newUser("Cy", "Fox");
        String id = fence();
        // Cy's $35 offer gives the detail screen one offer row to show.
        offer(id, cy, "35");
        signIn(bob);
        browers_jobdeatail_activty d = detail(id);
        assertEquals("Paint fence " + tag + "|Ann Lee|Richmond|$40|1 offers|Make an offer|", texts(d, R.id.job_open_title,
                R.id.job_open_poster_name, R.id.job_open_place, R.id.job_open_budget, R.id.job_open_offers, R.id.job_open_action));
        assertEquals(List.of("$35"), rows(d.findViewById(R.id.job_open_offer_list), R.id.price_offered));
        shadowOf(d).clickMenuItem(R.id.action_attach);
        // The share menu starts a chooser, and the share text sits on the intent it wraps under
        // EXTRA_INTENT.
        Intent share = next(d).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ann Lee needs help: \"Paint fence " + tag + "\" for $40 in Richmond.  https://api.jobboard.example/job/details/" + id,
                share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(d).clickMenuItem(R.id.copy);
        // Copy opens the post screen prefilled with the job's title and description.
        Postjob_activity copy = open(Postjob_activity.class, next(d));
        assertEquals("Paint fence " + tag + "|All about Paint fence " + tag + "|", texts(copy, R.id.job_title_edtext, R.id.describe_job));
        shadowOf(d).clickMenuItem(R.id.report);
        Report_activity r = open(Report_activity.class, next(d));
        // "Looks odd" has nine characters. It is refused with a field error below the 20 character
        // minimum, and no dialog opens.
        type(r, R.id.report_comment_ed, "Looks odd");
        click(r, R.id.send_report_btn);
        assertEquals("Please enter a comment at least 20 characters", ((EditText) r.findViewById(R.id.report_comment_ed)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(r, R.id.report_comment_ed, "This job asks to be paid outside the app.");
        click(r, R.id.send_report_btn);
        String thanks = dialog(false);
        // The report number can be any digits, so only its form is matched.
        assertTrue(thanks, thanks.matches("Thank you\\. Your report #\\d+ on \"Paint fence " + tag + "\" has been received\\."));
    }

    @Test
    public void aCommentAndAReplyAreStoredWithTheTypedText() throws Exception {
        String id = fence();
        signIn(bob);
        browers_jobdeatail_activty d = detail(id);
        click(d, R.id.job_open_comments);
        Comment_scrren c = open(Comment_scrren.class, next(d));
        type(c, R.id.ed_coomment_layout, "Is the fence wooden?");
        click(c, R.id.send_comment_layout);
        View list = c.findViewById(R.id.commnets_list_layout);
        assertEquals(List.of("Is the fence wooden?"), rows(list, R.id.coments_text));
        // Reply on the first comment opens a second comment screen. Ann signs in before it opens,
        // so the reply is posted as the job's poster.
        row(list, 0).findViewById(R.id.reply_comment_tv).performClick();
        signIn(ann);
        Comment_scrren reply = open(Comment_scrren.class, next(c));
        type(reply, R.id.ed_coomment_layout, "Yes, pine boards.");
        click(reply, R.id.send_comment_layout);
        View replies = row(reply.findViewById(R.id.commnets_list_layout), 0).findViewById(R.id.comment_replies);
        assertEquals(List.of("Yes, pine boards."), rows(replies, R.id.coments_text));
        signIn(bob); // back on the job's comment screen, a new comment
        type(c, R.id.ed_coomment_layout, "Can I start at noon?");
        click(c, R.id.send_comment_layout);
        // The second top-level comment goes below the first, on the screen Bob left open.
        assertEquals(List.of("Is the fence wooden?", "Can I start at noon?"), rows(list, R.id.coments_text));
        JSONObject first = get("http://api.task-board.example/task/" + id + "/comments?page=1")
                .getJSONObject("data").getJSONArray("comments").getJSONObject(0);
        JSONObject answer = first.getJSONArray("replies").getJSONObject(0);
        // The server must store Bob as poster and Ann (the job's owner) as recipient of the
        // comment, and Ann as poster of the reply.
        assertEquals(bob[1] + "|" + ann[1] + "|Is the fence wooden?|" + ann[1] + "|Yes, pine boards.", first.getString("postedby") + "|"
                + first.getString("foruserid") + "|" + first.getString("comment") + "|" + answer.getString("postedby") + "|" + answer.getString("comment"));
    }

    @Test
    public void anOfferShowsFeeAndNetIsStoredNotifiedAndUpdated() throws Exception {
        String id = fence();
        signIn(bob);
        browers_jobdeatail_activty d = detail(id);
        click(d, R.id.job_open_action);
        Make_a_offer m = open(Make_a_offer.class, next(d));
        type(m, R.id.offer_aprice, "4");
        type(m, R.id.offer_commnet, "I can start on Monday.");
        click(m, R.id.button_offer);
        assertEquals("Min offer not less then $5.", ((EditText) m.findViewById(R.id.offer_aprice)).getError().toString());
        // $4 is under the $5 minimum, so the field shows an error and no screen is started: next
        // returns null.
        assertNull(next(m));
        type(m, R.id.offer_aprice, "25");
        click(m, R.id.button_offer);
        Review_offer r = open(Review_offer.class, next(m));
        // For a $25 offer, the review screen shows a $5 service fee and $20 to receive.
        assertEquals("$ 5|$ 20|", texts(r, R.id.service_prives, R.id.chargers_price));
        click(r, R.id.submit_offer);
        assertEquals("Your offer of $25 (you receive $20 after the $5 service fee) on \"Paint fence " + tag + "\" has been sent.", dialog(false));
        JSONObject offer = details(id).getJSONArray("offers").getJSONObject(0);
        // The stored offer's offered_at holds the amount, and worker_id is Bob's id.
        assertEquals(bob[1] + "|25", offer.getString("worker_id") + "|" + offer.getString("offered_at"));
        // The newest entry on Ann's first notification page must announce Bob's offer.
        JSONArray notes = get(API + "notifications/" + ann[1] + "/1").getJSONObject("data").getJSONArray("data");
        assertEquals("Bob Day made an offer of $25 on Paint fence " + tag, notes.getJSONObject(0).getString("notification_text"));

        // With Bob's offer stored, the action button reads "Update offer". Sending again must
        // change that same first offer rather than add one.
        d = detail(id);
        assertEquals("Update offer", text(d, R.id.job_open_action));
        click(d, R.id.job_open_action);
        m = open(Make_a_offer.class, next(d));
        type(m, R.id.offer_aprice, "30");
        type(m, R.id.offer_commnet, "Paint included.");
        click(m, R.id.button_offer);
        click(open(Review_offer.class, next(m)), R.id.submit_offer);
        offer = details(id).getJSONArray("offers").getJSONObject(0);
        assertEquals("30|Paint included.", offer.getString("offered_at") + "|" + offer.getString("offer_comment"));
    }

    @Test
    public void theServerRefusesOffersItMustNotTake() throws Exception {
        // These calls skip the screens and post straight to the server. It must refuse an offer
        // under $5, an offer on one's own job, a second offer by the same worker (status 401), and
        // an update by someone who does not own the offer.
        String id = fence(), url = API + "task/" + id + "/makeoffer";
        assertEquals("The minimum offer is $5.", post(url, "userId", bob[1], "offer_amount", "4", "offer_comment", "x").getString("message"));
        assertEquals("You can't make an offer on your own job.", post(url, "userId", ann[1], "offer_amount", "9", "offer_comment", "x").getString("message"));
        String offer = offer(id, bob, "9");
        assertEquals("401", post(url, "userId", bob[1], "offer_amount", "9", "offer_comment", "x").getString("status"));
        assertEquals("You can only update your own offer.", post(API + "offer/update/" + offer, "user_id", ann[1],
                "price", "9", "description", "x").getString("message"));
    }

    @Test
    public void anOfferRowOpensTheWorkersProfileAndCompletedJobs() throws Exception {
        String[] cy = newUser("Cy", "Fox");
        String id = job(ann, "Build shed " + tag, "90", "28", "30.9", "75.85");
        post(API + "settings/skills/add/work", "userId", cy[1], "skillValue", "Carpentry");
        // Cy gets a work skill, the job, and a 5-star review from Ann, so his profile has
        // something to show.
        assign(id, cy, "80");
        post(API + "task/feedback", "task_id", id, "feedback_from", ann[1], "feedback_to", cy[1], "feedback_rate", "5",
                "feedback_comment", "Solid work.", "feedback_tags", "");
        signIn(ann);
        browers_jobdeatail_activty d = detail(id);
        // Ann, the poster, opens the first offer row, which leads to Cy's profile.
        click(row(d.findViewById(R.id.job_open_offer_list), 0));
        Offer_Profile_info p = open(Offer_Profile_info.class, next(d));
        assertEquals("Cy Fox", text(p, R.id.user_name_profile));
        assertEquals("Carpentry", ((TextView) ((ViewGroup) p.findViewById(R.id.offer_work_skill_layout)).getChildAt(0)).getText().toString());
        assertEquals(1f, ((RatingBar) p.findViewById(R.id.ratingBar_feedback)).getRating(), 0); // the screen shows the number of reviews
        click(p, R.id.offer_jobs);
        boolean[] shown = new boolean[1]; // the loading dialog while the request runs
        // From here on each AsyncTask runs at once on the calling thread. Right after its
        // background work returns, the latest dialog is checked; its result is not yet delivered
        // then, so the loading dialog should still be up. The next assertion then requires it to
        // be gone once the screen has opened.
        ShadowPausedAsyncTask.overrideExecutor(r -> { r.run(); shown[0] = ShadowDialog.getLatestDialog().isShowing(); });
        job_list_api jobs = open(job_list_api.class, next(p));
        assertTrue(shown[0] && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("Build shed " + tag), rows(jobs.findViewById(R.id.job_listoffer), R.id.job_title_bros));
    }
}
