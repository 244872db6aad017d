package com.zennedex.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.zennedex.Flow;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9-14 and 16: browse, filter, map, job detail, comments, offers, a worker's profile. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    static final String API = "http://api.service.example/";
    final String tag = UUID.randomUUID().toString().substring(0, 6);

    @Before
    public void setUp() {
        Flow.syncTasks();
    }

    /** An open job, posted as the post flow does (api/job/new, then api/job/update with job_status 1). */
    static String job(String[] poster, String name, String price, String category, String lat, String lng) throws Exception {
        String id = form("api/job/new", poster, "job_name", name, "job_description", "All about " + name,
                "is_online_task", lat.isEmpty() ? "1" : "0", "category_id", category, "latitude", lat, "longitude", lng,
                "location", "Richmond").getString("insertedJobId");
        form("api/job/update", poster, "job_id", id, "job_status", "1", "task_price", price);
        return id;
    }

    static JSONObject form(String path, String[] user, String... kv) throws Exception {
        HttpPost p = new HttpPost("http://api.taskboard.example/" + path);
        p.setHeader("Authorization", "Bearer " + user[2]);
        List<NameValuePair> l = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) l.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        p.setEntity(new UrlEncodedFormEntity(l));
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(p).getEntity()));
    }

    static JSONObject details(String job) throws Exception {
        return Flow.get("http://api.jobboard.example/job/details/" + job).getJSONObject("data");
    }

    static void signIn(String[] u) { Flow.signIn(RuntimeEnvironment.getApplication(), u); }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        Flow.idle();
        return a;
    }

    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static <T extends View> T laidOut(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
        return v;
    }

    /** The texts of view id in each row of the list (rows of other tests' jobs left out when tagged). */
    List<String> rows(View list, int id, boolean tagged) {
        ViewGroup g = laidOut((ViewGroup) list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            String t = ((TextView) g.getChildAt(i).findViewById(id)).getText().toString();
            if (!tagged || t.endsWith(tag)) out.add(t);
        }
        return out;
    }

    static browers_jobdeatail_activty detail(String job) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("Task_id", job).putString("Joblist", "broswer").putString("Activity_status", "Open").commit();
        return open(browers_jobdeatail_activty.class, null);
    }

    static String alert() { return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(); }

    @Test
    public void browseListsOthersOpenJobsOnceRefreshesAndSearches() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), bob = Flow.newUser("Bob", "Day");
        job(ann, "Paint fence " + tag, "40", "28", "30.9", "75.85");
        job(ann, "Mow lawn " + tag, "25", "123", "30.91", "75.86");
        job(bob, "Wash car " + tag, "20", "132", "30.9", "75.85");
        signIn(bob);
        MainActivity m = open(MainActivity.class, null);
        View list = m.findViewById(R.id.browers_recycler_view);
        assertEquals(List.of("Mow lawn " + tag, "Paint fence " + tag), rows(list, R.id.job_title_bros, true));
        ((browers_list_fragment) m.getSupportFragmentManager().findFragmentById(R.id.browers_framlayout)).onRefresh();
        Flow.idle();
        assertEquals(List.of("Mow lawn " + tag, "Paint fence " + tag), rows(list, R.id.job_title_bros, true));
        m.findViewById(R.id.search_job).performClick();
        ((EditText) m.findViewById(R.id.search_edittext)).setText("paint fence " + tag);
        assertEquals(List.of("Paint fence " + tag), rows(list, R.id.job_title_bros, false));
    }

    @Test
    public void filterByCategorySortedByPriceAndTheLabelsStay() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), bob = Flow.newUser("Bob", "Day");
        job(ann, "Fix door " + tag, "60", "28", "30.9", "75.85");
        job(ann, "Fix tap " + tag, "15", "28", "30.9", "75.85");
        job(ann, "Set up laptop " + tag, "30", "82", "30.9", "75.85");
        signIn(bob);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Flow.idle();
        c.get().findViewById(R.id.setting_image).performClick();
        Filter_screen f = open(Filter_screen.class, next(c.get()));
        f.findViewById(R.id.job_categoury_select).performClick();
        Flow.idle();
        ViewGroup cats = laidOut((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.listview));
        for (int i = 0; i < cats.getChildCount(); i++)
            if (((TextView) cats.getChildAt(i).findViewById(R.id.catogrut_text)).getText().toString().equals("Home repair"))
                cats.getChildAt(i).performClick();
        assertEquals("Home repair", text(f, R.id.job_categoury_select));
        ((TextView) f.findViewById(R.id.sort_type_tv)).setText("Price ascending"); // the sort menu's choice
        f.findViewById(R.id.upddate_button).performClick();
        assertTrue(f.isFinishing());
        c.pause().resume();
        Flow.idle();
        assertEquals(List.of("Fix tap " + tag, "Fix door " + tag), rows(c.get().findViewById(R.id.browers_recycler_view), R.id.job_title_bros, true));
        assertEquals("Price ascending", text(open(Filter_screen.class, null), R.id.sort_type_tv));
    }

    @Test
    public void aMapMarkerOpensItsJob() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), bob = Flow.newUser("Bob", "Day");
        String id = job(ann, "Walk dog " + tag, "20", "102", "30.9", "75.85");
        job(ann, "Write essay " + tag, "50", "82", "", "");
        signIn(bob);
        MainActivity m = open(MainActivity.class, null);
        m.findViewById(R.id.location_image).performClick();
        Flow.idle();
        ViewGroup map = m.findViewById(R.id.mapView);
        List<View> mine = new ArrayList<>(); // the online job has no place, so no marker
        for (int i = 0; i < map.getChildCount(); i++)
            if (((TextView) ((ViewGroup) map.getChildAt(i)).getChildAt(0)).getText().toString().endsWith(tag)) mine.add(map.getChildAt(i));
        assertEquals(1, mine.size());
        mine.get(0).performClick();
        assertEquals(browers_jobdeatail_activty.class.getName(), next(m).getComponent().getClassName());
        assertEquals("Walk dog " + tag, text(open(browers_jobdeatail_activty.class, null), R.id.job_open_title));
    }

    @Test
    public void theDetailShowsJobAndOffersSharesAndReports() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), bob = Flow.newUser("Bob", "Day"), cy = Flow.newUser("Cy", "Fox");
        String id = job(ann, "Paint fence " + tag, "40", "28", "30.9", "75.85");
        Flow.post(API + "task/" + id + "/makeoffer", "userId", cy[1], "offer_amount", "35", "offer_comment", "Two coats.");
        signIn(bob);
        browers_jobdeatail_activty d = detail(id);
        assertEquals("Paint fence " + tag + "|Ann Lee|Richmond|$40|1 offers|Make an offer", text(d, R.id.job_open_title) + "|"
                + text(d, R.id.job_open_poster_name) + "|" + text(d, R.id.job_open_place) + "|" + text(d, R.id.job_open_budget)
                + "|" + text(d, R.id.job_open_offers) + "|" + text(d, R.id.job_open_action));
        assertEquals(List.of("$35"), rows(d.findViewById(R.id.job_open_offer_list), R.id.price_offered, false));
        shadowOf(d).clickMenuItem(R.id.action_attach);
        Intent share = next(d).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ann Lee needs help: \"Paint fence " + tag + "\" for $40 in Richmond.  http://api.jobboard.example/job/details/" + id,
                share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(d).clickMenuItem(R.id.copy);
        Postjob_activity copy = open(Postjob_activity.class, next(d));
        assertEquals("Paint fence " + tag + "|All about Paint fence " + tag, text(copy, R.id.job_title_edtext) + "|" + text(copy, R.id.describe_job));
        shadowOf(d).clickMenuItem(R.id.report);
        Report_activity r = open(Report_activity.class, next(d));
        EditText comment = r.findViewById(R.id.report_comment_ed);
        comment.setText("Looks odd");
        r.findViewById(R.id.send_report_btn).performClick();
        assertEquals("Please enter a comment at least 20 characters", comment.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        comment.setText("This job asks to be paid outside the app.");
        r.findViewById(R.id.send_report_btn).performClick();
        Flow.idle();
        assertTrue(alert(), alert().matches("Thank you\\. Your report #\\d+ on \"Paint fence " + tag + "\" has been received\\."));
    }

    @Test
    public void aCommentAndAReplyAreStoredWithTheTypedText() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), bob = Flow.newUser("Bob", "Day");
        String id = job(ann, "Paint fence " + tag, "40", "28", "30.9", "75.85");
        signIn(bob);
        browers_jobdeatail_activty d = detail(id);
        d.findViewById(R.id.job_open_comments).performClick();
        Comment_scrren c = open(Comment_scrren.class, next(d));
        ((EditText) c.findViewById(R.id.ed_coomment_layout)).setText("Is the fence wooden?");
        c.findViewById(R.id.send_comment_layout).performClick();
        Flow.idle();
        ViewGroup list = c.findViewById(R.id.commnets_list_layout);
        assertEquals(List.of("Is the fence wooden?"), rows(list, R.id.coments_text, false));
        list.getChildAt(0).findViewById(R.id.reply_comment_tv).performClick();
        signIn(ann);
        Comment_scrren reply = open(Comment_scrren.class, next(c));
        ((EditText) reply.findViewById(R.id.ed_coomment_layout)).setText("Yes, pine boards.");
        reply.findViewById(R.id.send_comment_layout).performClick();
        Flow.idle();
        ViewGroup row = laidOut((ViewGroup) reply.findViewById(R.id.commnets_list_layout)).getChildAt(0).findViewById(R.id.comment_replies);
        assertEquals(List.of("Yes, pine boards."), rows(row, R.id.coments_text, false));
        JSONObject first = Flow.get("http://api.task-board.example/task/" + id + "/comments?page=1")
                .getJSONObject("data").getJSONArray("comments").getJSONObject(0);
        JSONObject answer = first.getJSONArray("replies").getJSONObject(0);
        assertEquals(bob[1] + "|" + ann[1] + "|Is the fence wooden?|" + ann[1] + "|Yes, pine boards.", first.getString("postedby") + "|"
                + first.getString("foruserid") + "|" + first.getString("comment") + "|" + answer.getString("postedby") + "|" + answer.getString("comment"));
    }

    @Test
    public void anOfferShowsFeeAndNetIsStoredNotifiedAndUpdated() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), bob = Flow.newUser("Bob", "Day");
        String id = job(ann, "Paint fence " + tag, "40", "28", "30.9", "75.85");
        signIn(bob);
        browers_jobdeatail_activty d = detail(id);
        d.findViewById(R.id.job_open_action).performClick();
        Make_a_offer m = open(Make_a_offer.class, next(d));
        EditText amount = m.findViewById(R.id.offer_aprice);
        amount.setText("4");
        ((EditText) m.findViewById(R.id.offer_commnet)).setText("I can start on Monday.");
        m.findViewById(R.id.button_offer).performClick();
        assertEquals("Min offer not less then $5.", amount.getError().toString());
        assertNull(next(m));
        amount.setText("25");
        m.findViewById(R.id.button_offer).performClick();
        Review_offer r = open(Review_offer.class, next(m));
        assertEquals("$ 5|$ 20", text(r, R.id.service_prives) + "|" + text(r, R.id.chargers_price));
        r.findViewById(R.id.submit_offer).performClick();
        Flow.idle();
        assertEquals("Your offer of $25 (you receive $20 after the $5 service fee) on \"Paint fence " + tag + "\" has been sent.", alert());
        JSONObject offer = details(id).getJSONArray("offers").getJSONObject(0);
        assertEquals(bob[1] + "|25", offer.getString("worker_id") + "|" + offer.getString("offered_at"));
        JSONArray notes = Flow.get("http://api.taskapp.example/notifications/" + ann[1] + "/1").getJSONObject("data").getJSONArray("data");
        assertEquals("Bob Day made an offer of $25 on Paint fence " + tag, notes.getJSONObject(0).getString("notification_text"));

        d = detail(id);
        assertEquals("Update offer", text(d, R.id.job_open_action));
        d.findViewById(R.id.job_open_action).performClick();
        m = open(Make_a_offer.class, next(d));
        ((EditText) m.findViewById(R.id.offer_aprice)).setText("30");
        ((EditText) m.findViewById(R.id.offer_commnet)).setText("Paint included.");
        m.findViewById(R.id.button_offer).performClick();
        open(Review_offer.class, next(m)).findViewById(R.id.submit_offer).performClick();
        Flow.idle();
        offer = details(id).getJSONArray("offers").getJSONObject(0);
        assertEquals("30|Paint included.", offer.getString("offered_at") + "|" + offer.getString("offer_comment"));
    }

    @Test
    public void theServerRefusesOffersItMustNotTake() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), bob = Flow.newUser("Bob", "Day");
        String id = job(ann, "Paint fence " + tag, "40", "28", "30.9", "75.85"), url = API + "task/" + id + "/makeoffer";
        assertEquals("The minimum offer is $5.", Flow.post(url, "userId", bob[1], "offer_amount", "4", "offer_comment", "x").getString("message"));
        assertEquals("You can't make an offer on your own job.", Flow.post(url, "userId", ann[1], "offer_amount", "9", "offer_comment", "x").getString("message"));
        String offer = Flow.post(url, "userId", bob[1], "offer_amount", "9", "offer_comment", "x").getString("offer_id");
        assertEquals("401", Flow.post(url, "userId", bob[1], "offer_amount", "9", "offer_comment", "x").getString("status"));
        assertEquals("You can only update your own offer.", Flow.post(API + "offer/update/" + offer, "user_id", ann[1],
                "price", "9", "description", "x").getString("message"));
    }

    @Test
    public void browseKeepsJobsWithinTheRadiusAndOnlineJobs() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), bob = Flow.newUser("Bob", "Day");
        job(ann, "Near " + tag, "10", "28", "30.95", "75.85"); // about 5.6 km north
        job(ann, "Far " + tag, "10", "28", "31.5", "75.85");
        job(ann, "Online " + tag, "10", "28", "", "");
        JSONArray jobs = Flow.get("http://api.taskboard.example/job/browse/" + bob[1] + "/1?latitude=30.9&longitude=75.85&taskType=Open"
                + "&radius=10&task_method=&sort_by=distance&job_category_id=28").getJSONObject("data").getJSONArray("browsedJobs");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < jobs.length(); i++) if (jobs.getJSONObject(i).getString("task_name").endsWith(tag)) names.add(jobs.getJSONObject(i).getString("task_name"));
        assertEquals(List.of("Near " + tag, "Online " + tag), names);
    }

    @Test
    public void anOfferRowOpensTheWorkersProfileAndCompletedJobs() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), cy = Flow.newUser("Cy", "Fox");
        String id = job(ann, "Build shed " + tag, "90", "28", "30.9", "75.85");
        Flow.post(API + "settings/skills/add/work", "userId", cy[1], "skillValue", "Carpentry");
        String offer = Flow.post(API + "task/" + id + "/makeoffer", "userId", cy[1], "offer_amount", "80",
                "offer_comment", "Timber included.").getString("offer_id");
        Flow.post(API + "task/assign", "task_id", id, "worker_id", cy[1], "assigned_offer_id", offer);
        Flow.post(API + "task/feedback", "task_id", id, "feedback_from", ann[1], "feedback_to", cy[1], "feedback_rate", "5",
                "feedback_comment", "Solid work.", "feedback_tags", "");
        signIn(ann);
        browers_jobdeatail_activty d = detail(id);
        ((ViewGroup) laidOut(d.findViewById(R.id.job_open_offer_list))).getChildAt(0).performClick();
        Offer_Profile_info p = open(Offer_Profile_info.class, next(d));
        assertEquals("Cy Fox", text(p, R.id.user_name_profile));
        assertEquals("Carpentry", ((TextView) ((ViewGroup) p.findViewById(R.id.offer_work_skill_layout)).getChildAt(0)).getText().toString());
        assertEquals(1f, ((RatingBar) p.findViewById(R.id.ratingBar_feedback)).getRating(), 0); // the screen shows the number of reviews
        p.findViewById(R.id.offer_jobs).performClick();
        job_list_api jobs = open(job_list_api.class, next(p));
        assertEquals(List.of("Build shed " + tag), rows(jobs.findViewById(R.id.job_listoffer), R.id.job_title_bros, false));
    }
}
