/*
 * Robolectric tests that walk a signed-in user through the job-posting screens with the static
 * helpers of Flow, then read back what the server stored. setUp gives every test a fresh poster,
 * ann, who is already signed in. The helpers tab, details and dueDate each drive one step of the
 * flow and leave the activity on the next step for the caller. myJobs fetches the user's job list
 * over HTTP, and job picks one entry out of it by title, so the assertions check stored fields
 * rather than screen state alone. The cases cover photos, the cleaning pre-step, the category
 * dialog and validation errors.
 */
package com.zennedex.post;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.wefika.horizontalpicker.HorizontalPicker;
import com.zennedex.Flow;
import com.zennedex.MainActivity;
import com.zennedex.R;
import com.zennedex.Activity.Postjob_module.Image_selection;
import com.zennedex.Activity.Postjob_module.Postjob_activity;
import com.zennedex.Activity.Postjob_module.post_job_details;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.zennedex.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Posting a job (jobs 17-19): the post flow from the category tiles, photos, the cleaning pre-step, more categories. */
@RunWith(RobolectricTestRunner.class)
public class PostJobTest {
    /**
     * Set anew before each test; element 2 is sent by myJobs as the bearer token, and element 1 is
     * appended to a job title to tell it apart.
     */
    String[] ann;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each case starts with a newly made user who is already signed
        // in.
        syncTasks();
        ann = newUser("Ann", "Poster");
        signIn(ann);
    }

    /** The user's jobs as My jobs loads them. */
    static JSONArray myJobs(String[] user) throws Exception {
        // A blocking GET on the test thread that sends user[2] as the bearer token; getJSONObject
        // and getJSONArray throw JSONException if the answer lacks data or jobs.
        HttpGet g = new HttpGet("https://api.jobs-app.example/api/job/list?myjobs=true");
        g.setHeader("Authorization", "Bearer " + user[2]);
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(g).getEntity()))
                .getJSONObject("data").getJSONArray("jobs");
    }

    /**
     * Opens a fresh MainActivity each time and clicks the given tab, returning the activity so the
     * caller can tap tiles on it.
     */
    static MainActivity tab(int id) {
        MainActivity main = open(MainActivity.class, null);
        click(main, id);
        return main;
    }

    /** The details step: title, description, online or not; Continue. */
    static void details(Activity post, String title, boolean online) {
        // Continue is not pressed here: callers click contiue_job_bt themselves, after filling the
        // location where the flow needs one.
        type(post, R.id.job_title_edtext, title);
        type(post, R.id.describe_job, "Everything needed is on site, please bring your own tools.");
        // The choice made here is what the server later stores as done_online, which is 1 in the
        // online case and 0 in the others.
        click(post, online ? R.id.yes_online : R.id.no_online);
    }

    /** The due-date step: picks a date 10 days ahead, Continue; returns it as the screen shows it. */
    static String dueDate(Activity post) {
        click(post, R.id.due_date_calender);
        // Calendar.add rolls the date over month and year ends, so 25 January plus 10 days gives 4
        // February.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 10);
        // Relies on the click above having just shown the date picker; if the latest dialog is of
        // another kind, the cast throws.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is the same base that updateDate expects, so the
        // month value is passed through unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        // The date is read after OK and before Continue, so it is in the screen's own format and
        // can be compared verbatim with the stored due_date.
        String date = text(post, R.id.due_date_calender);
        click(post, R.id.due_date_contiune);
        return date;
    }

    static JSONObject job(JSONArray jobs, String title) throws Exception {
        // A linear scan that returns the first exact task_name match, or null when nothing
        // matches; callers then call getString on the result directly.
        for (int i = 0; i < jobs.length(); i++) if (jobs.getJSONObject(i).getString("task_name").equals(title)) return jobs.getJSONObject(i);
        return null;
    }

    @Test
    public void jobWithPlaceDateBudgetWorkersAndPhotoIsStoredAndBrowsable() throws Exception {
        String[] bob = newUser("Bob", "Worker");
        // The file name given here is the one passed to standIn below when the picture is picked.
        picture("fence.png");
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.home_repair);
        Activity post = openNext(main);

        shadowOf(post).clickMenuItem(R.id.action_attach);
        Activity sel = openNext(post);
        shadowOf(sel).clickMenuItem(R.id.action_plus);
        standIn(sel, "Done", "fence.png", "");

        String title = "Fix the garden fence " + ann[1];
        details(post, title, false);
        Address a = new Address(Locale.US);
        a.setLocality("Richmond");
        a.setAdminArea("Victoria");
        a.setCountryName("Australia");
        a.setCountryCode("AU");
        // Reflection reaches the fragment's private geocoder field, and its shadow is given a
        // fixed Address; the test later expects that address's locality, Richmond, as city_name.
        Field f = post_job_details.class.getDeclaredField("geocoder");
        f.setAccessible(true);
        // The cast assumes the tile opened a Postjob_activity whose main_frame holds the
        // post_job_details fragment.
        Object frag = ((Postjob_activity) post).getSupportFragmentManager().findFragmentById(R.id.main_frame);
        shadowOf((Geocoder) f.get(frag)).setFromLocation(Collections.singletonList(a));
        click(post, R.id.post_location_edit);
        standIn(post, "Use this place", "Address", "12 Swan St, Richmond VIC", "Latitude", "-37.82", "Longitude", "144.99");
        assertEquals("12 Swan St, Richmond VIC", text(post, R.id.post_location_edit));
        click(post, R.id.contiue_job_bt);

        String due = dueDate(post);
        type(post, R.id.totaly_budget, "150");
        // One click on the increment control is stored as no_of_fixers "2"; in the online case,
        // where it is never clicked, the stored value is "1".
        click(post, R.id.increment_tv);
        click(post, R.id.post_jobfinal);
        assertEquals("Post job successfully", dialog(true));
        assertTrue(post.isFinishing());

        JSONObject job = job(myJobs(ann), title);
        assertEquals("open", job.getString("activity_status"));
        assertEquals(due, job.getString("due_date"));
        assertEquals(150, job.getInt("task_price"));
        assertEquals("2", job.getString("no_of_fixers"));
        assertEquals(0, job.getInt("done_online"));
        assertEquals("Richmond", job.getString("city_name"));
        assertEquals("Home repair", job.getString("category_name"));
        assertEquals("-37.82", job.getJSONObject("locationDetails").getString("latitude"));
        JSONArray photos = job.getJSONArray("attachments");
        assertEquals(1, photos.length());
        // Downloads the first attachment URL; bytes 1 to 3 of a PNG file are the ASCII letters
        // "PNG", which shows the upload kept the image data.
        byte[] png = EntityUtils.toByteArray(new DefaultHttpClient().execute(new HttpGet(photos.getString(0))).getEntity());
        assertEquals("PNG", new String(png, 1, 3));

        // Switches to another user, so the check below shows the job is listed to people other
        // than its poster.
        signIn(bob);
        assertTrue(rows(open(MainActivity.class, null).findViewById(R.id.browers_recycler_view), R.id.job_title_bros).contains(title));
    }

    @Test
    public void aPickedPhotoTappedTwiceToRemoveGoesOnce() throws Exception {
        picture("tap.png");
        picture("sink.png");
        Activity sel = open(Image_selection.class, null);
        shadowOf(sel).clickMenuItem(R.id.action_plus);
        standIn(sel, "Done", "tap.png", "", "sink.png", "");
        RecyclerView grid = sel.findViewById(R.id.recycler_view);
        // The remove view is fetched once and clicked twice with no relayout in between; with two
        // photos picked, a count of 1 means the second tap removed nothing more.
        View remove = row(grid, 1).findViewById(R.id.remove_image);
        click(remove);
        click(remove); // before the grid is laid out again
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** A post's menu: whether it offers Delete. */
    static boolean offersDelete(Activity post) {
        // A detached MenuBuilder is filled by calling onCreateOptionsMenu directly; if action_del
        // is not inflated, findItem returns null and this throws.
        Menu menu = new MenuBuilder(post);
        post.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_del).isVisible();
    }

    @Test
    public void onlineJobWithHourlyBudgetIsANewOnlineJob() throws Exception {
        // Written with its class name because the class's own job method shadows the statically
        // imported Flow.job.
        String draft = Flow.job(ann, "2", "An older draft of mine");
        picture("old.png");
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.assembly_imageView);
        // This screen keeps a picked photo, and the prefs below mark the draft as being edited.
        // The empty title, missing Delete, zero attachments and unchanged draft asserted later
        // show that none of this carries into a post started from a tile.
        Activity left = openNext(main); // a post left after picking a photo
        shadowOf(left).clickMenuItem(R.id.action_attach);
        Activity sel = openNext(left);
        shadowOf(sel).clickMenuItem(R.id.action_plus);
        standIn(sel, "Done", "old.png", "");
        prefs().edit().putString("Edit", "yes").putString("Joblist", "my").putString("Task_id", draft).commit();
        click(main, R.id.assembly_imageView);
        Activity post = openNext(main);
        assertEquals("", text(post, R.id.job_title_edtext));
        assertFalse(offersDelete(post));
        details(post, "Design a logo for my shop", true);
        click(post, R.id.contiue_job_bt);
        click(post, R.id.due_date_contiune);
        click(post, R.id.due_date_contiune); // no date: the step stays, with its prompt
        // The budget field is absent, which shows the flow did not move past the due-date step
        // without a date.
        assertNull(post.findViewById(R.id.totaly_budget));
        TextView date = post.findViewById(R.id.due_date_calender);
        // Joining the text and the hint checks both at once: the text is empty and the hint holds
        // the prompt.
        assertEquals("|Please select a date", date.getText() + "|" + date.getHint());
        dueDate(post);
        // Choosing the hourly layout stores hours and hourly_rate as given, "3" and "40", in place
        // of a total budget.
        click(post, R.id.hourly_rate_layout);
        type(post, R.id.hours_edittext, "3");
        type(post, R.id.price_perhour_editext, "40");
        click(post, R.id.post_jobfinal);
        assertEquals("Your job Design a logo for my shop has been posted.", dialog(true));

        JSONArray jobs = myJobs(ann);
        // The two jobs are the older draft and the new post, so the new post did not replace the
        // draft.
        assertEquals(2, jobs.length());
        JSONObject job = job(jobs, "Design a logo for my shop");
        assertEquals(1, job.getInt("done_online"));
        assertEquals("40", job.getString("hourly_rate"));
        assertEquals("3", job.getString("hours"));
        assertEquals("1", job.getString("no_of_fixers"));
        assertEquals(0, job.getJSONArray("attachments").length());
        assertEquals("Assembly", job.getString("category_name"));
        assertEquals("drafts", job(jobs, "An older draft of mine").getString("activity_status"));
    }

    @Test
    public void cleaningPreStepPrefillsTitleAndDescription() throws Exception {
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.cleaning_imageView);
        Activity clean = openNext(main);
        ((HorizontalPicker) clean.findViewById(R.id.picker)).setSelectedItem(2);
        ((HorizontalPicker) clean.findViewById(R.id.picker_bath)).setSelectedItem(1);
        // A key event with code 23 and a null event object is sent to each picker after setting
        // its selection; idle then lets any posted work run.
        for (int id : new int[]{R.id.picker, R.id.picker_bath})
            clean.findViewById(id).onKeyDown(23, null);
        idle();
        click(clean, R.id.contiue_job_clean);
        // Continue with no description sets this error and stays on the step; only after text is
        // typed does the second Continue open the post screen.
        assertEquals("PLease a add some cleaner description.", ((TextView) clean.findViewById(R.id.cleanerneed_job)).getError());
        type(clean, R.id.cleanerneed_job, "End of lease clean, oven included.");
        click(clean, R.id.contiue_job_clean);
        Activity post = openNext(clean);
        // Selected index 2 on the bedroom picker and index 1 on the bathroom picker produce "3
        // bedroom 2 bathroom" as the title.
        assertEquals("3 bedroom 2 bathroom", text(post, R.id.job_title_edtext));
        assertEquals("End of lease clean, oven included.", text(post, R.id.describe_job));
    }

    @Test
    public void moreCategoriesListsTheServersCategoriesAndAPickOpensThePostFlow() throws Exception {
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.moreimageView);
        click(main, R.id.moreimageView); // shown again, once
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The test uses row position i both in this list and in the server's array, so it relies
        // on the dialog listing categories in server order; if "Photography" is missing, indexOf
        // returns -1.
        List<String> names = rows(list, R.id.catogrut_text);
        JSONArray cats = get("http://api.service-host.example/job/categories").getJSONArray("data");
        assertEquals(cats.length(), names.size());
        int i = names.indexOf("Photography");
        click(row(list, i));
        assertEquals(Postjob_activity.class.getName(), started(main));
        // Picking a row saves that category's task_category_id under the Catgory_id preference
        // before the post flow starts.
        assertEquals(cats.getJSONObject(i).getString("task_category_id"), prefs().getString("Catgory_id", ""));
    }

    @Test
    public void detailsAreCheckedBeforeAnyJobIsMade() throws Exception {
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.pets_image);
        Activity post = openNext(main);
        click(post, R.id.detail_text);
        // "Walk dog" is 8 characters, which fails the title length check; the 23-character title
        // given to details below passes.
        type(post, R.id.job_title_edtext, "Walk dog");
        type(post, R.id.describe_job, "Two walks a day for a week while I am away.");
        click(post, R.id.contiue_job_bt);
        assertEquals("Please enter job tittle more then 10 characters", ((TextView) post.findViewById(R.id.job_title_edtext)).getError());
        details(post, "Walk my dog twice a day", false);
        click(post, R.id.contiue_job_bt);
        // With a valid title and description, the empty location is the next thing rejected.
        assertEquals("Please enter a jon location.", ((TextView) post.findViewById(R.id.post_location_edit)).getError());
        click(post, R.id.post_location_edit); // a place the geocoder has no address for
        standIn(post, "Use this place", "Address", "Hut 3, Back Creek", "Latitude", "-36.5", "Longitude", "146.1");
        assertEquals("Hut 3, Back Creek", text(post, R.id.post_location_edit));
        // None of the rejected or unfinished steps created a job on the server.
        assertEquals(0, myJobs(ann).length());
    }
}
