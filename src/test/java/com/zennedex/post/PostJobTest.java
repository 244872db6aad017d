package com.zennedex.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Posting a job (jobs 17-19): the post flow from the category tiles, photos, the cleaning pre-step, more categories. */
@RunWith(RobolectricTestRunner.class)
public class PostJobTest {
    static final String SYNC = "https://api.service-b.example/job/sync";
    final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Flow.syncTasks();
        Image_selection.images.clear();
    }

    // ---- helpers shared with the other tests of this package ----

    static void click(View v) {
        v.performClick();
        Flow.idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Builds the activity a started last. */
    static Activity next(Activity a) throws Exception {
        Intent i = shadowOf(a).getNextStartedActivity();
        Activity b = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        Flow.idle();
        return b;
    }

    /** The latest alert's message, after pressing its button. */
    static String alertOk() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String m = String.valueOf(shadowOf(d).getMessage());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        return m;
    }

    /** Binds every row of a list and returns the text of view id in each. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = list.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The user's jobs as My jobs loads them. */
    static JSONArray myJobs(String[] user) throws Exception {
        HttpGet g = new HttpGet("https://api.jobs-app.example/api/job/list?myjobs=true");
        g.setHeader("Authorization", "Bearer " + user[2]);
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(g).getEntity()))
                .getJSONObject("data").getJSONArray("jobs");
    }

    static MainActivity tab(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, id);
        return main;
    }

    /** The details step: title, description, online or not; Continue. */
    static void details(Activity post, String title, boolean online) {
        type(post, R.id.job_title_edtext, title);
        type(post, R.id.describe_job, "Everything needed is on site, please bring your own tools.");
        click(post, online ? R.id.yes_online : R.id.no_online);
    }

    /** The due-date step: picks a date 10 days ahead, Continue; returns it as the screen shows it. */
    static String dueDate(Activity post) {
        click(post, R.id.due_date_calender);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        String date = text(post, R.id.due_date_calender);
        click(post, R.id.due_date_contiune);
        return date;
    }

    static JSONObject job(JSONArray jobs, String title) throws Exception {
        for (int i = 0; i < jobs.length(); i++) if (jobs.getJSONObject(i).getString("task_name").equals(title)) return jobs.getJSONObject(i);
        return null;
    }

    // ---- tests ----

    @Test
    public void jobWithPlaceDateBudgetWorkersAndPhotoIsStoredAndBrowsable() throws Exception {
        String[] ann = Flow.newUser("Ann", "Poster"), bob = Flow.newUser("Bob", "Worker");
        Flow.signIn(ctx, ann);
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pics, "fence.png"))) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.home_repair);
        Activity post = next(main);

        shadowOf(post).clickMenuItem(R.id.action_attach);
        Activity sel = next(post);
        shadowOf(sel).clickMenuItem(R.id.action_plus);
        Intent pick = shadowOf(sel).peekNextStartedActivity();
        Activity album = next(sel);
        ((CheckBox) album.getWindow().getDecorView().findViewWithTag("fence.png")).setChecked(true);
        click(album.getWindow().getDecorView().findViewWithTag("Done"));
        shadowOf(sel).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        String title = "Fix the garden fence " + ann[1];
        details(post, title, false);
        Address a = new Address(Locale.US);
        a.setLocality("Richmond");
        a.setAdminArea("Victoria");
        a.setCountryName("Australia");
        a.setCountryCode("AU");
        Field f = post_job_details.class.getDeclaredField("geocoder");
        f.setAccessible(true);
        Object frag = ((Postjob_activity) post).getSupportFragmentManager().findFragmentById(R.id.main_frame);
        shadowOf((Geocoder) f.get(frag)).setFromLocation(Collections.singletonList(a));
        click(post, R.id.post_location_edit);
        Intent place = shadowOf(post).peekNextStartedActivity();
        PlaceAutocompleteActivity p = (PlaceAutocompleteActivity) next(post);
        View root = p.getWindow().getDecorView();
        ((TextView) root.findViewWithTag("Address")).setText("12 Swan St, Richmond VIC");
        ((TextView) root.findViewWithTag("Latitude")).setText("-37.82");
        ((TextView) root.findViewWithTag("Longitude")).setText("144.99");
        click(root.findViewWithTag("Use this place"));
        shadowOf(post).receiveResult(place, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals("12 Swan St, Richmond VIC", text(post, R.id.post_location_edit));
        click(post, R.id.contiue_job_bt);

        String due = dueDate(post);
        type(post, R.id.totaly_budget, "150");
        click(post, R.id.increment_tv);
        click(post, R.id.post_jobfinal);
        Flow.idle();
        assertEquals("Post job successfully", alertOk());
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
        byte[] png = EntityUtils.toByteArray(new DefaultHttpClient().execute(new HttpGet(photos.getString(0))).getEntity());
        assertEquals("PNG", new String(png, 1, 3));

        Flow.signIn(ctx, bob);
        MainActivity browse = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.idle();
        assertTrue(rows(browse.findViewById(R.id.browers_recycler_view), R.id.job_title_bros).contains(title));
    }

    @Test
    public void onlineJobWithHourlyBudgetIsANewOnlineJob() throws Exception {
        String[] ann = Flow.newUser("Ann", "Online");
        Flow.signIn(ctx, ann);
        String draft = Flow.post(SYNC, "user_id", ann[1], "task_name", "An older draft of mine", "task_status", "2")
                .getJSONObject("data").getString("insertedJobId");
        ctx.getSharedPreferences("MyPrefs", 0).edit().putString("Edit", "yes").putString("Task_id", draft).commit();
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.assembly_imageView);
        Activity post = next(main);
        assertEquals("", text(post, R.id.job_title_edtext));
        details(post, "Design a logo for my shop", true);
        click(post, R.id.contiue_job_bt);
        dueDate(post);
        click(post, R.id.hourly_rate_layout);
        type(post, R.id.hours_edittext, "3");
        type(post, R.id.price_perhour_editext, "40");
        click(post, R.id.post_jobfinal);
        assertEquals("Your job Design a logo for my shop has been posted.", alertOk());

        JSONArray jobs = myJobs(ann);
        assertEquals(2, jobs.length());
        JSONObject job = job(jobs, "Design a logo for my shop");
        assertEquals(1, job.getInt("done_online"));
        assertEquals("40", job.getString("hourly_rate"));
        assertEquals("3", job.getString("hours"));
        assertEquals("Assembly", job.getString("category_name"));
        assertEquals("drafts", job(jobs, "An older draft of mine").getString("activity_status"));
    }

    @Test
    public void cleaningPreStepPrefillsTitleAndDescription() throws Exception {
        Flow.signIn(ctx, Flow.newUser("Cleo", "Clean"));
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.cleaning_imageView);
        Activity clean = next(main);
        ((HorizontalPicker) clean.findViewById(R.id.picker)).setSelectedItem(2);
        ((HorizontalPicker) clean.findViewById(R.id.picker_bath)).setSelectedItem(1);
        for (int id : new int[]{R.id.picker, R.id.picker_bath})
            clean.findViewById(id).onKeyDown(23, null);
        Flow.idle();
        click(clean, R.id.contiue_job_clean);
        assertEquals("PLease a add some cleaner description.", ((TextView) clean.findViewById(R.id.cleanerneed_job)).getError());
        type(clean, R.id.cleanerneed_job, "End of lease clean, oven included.");
        click(clean, R.id.contiue_job_clean);
        Activity post = next(clean);
        assertEquals("3 bedroom 2 bathroom", text(post, R.id.job_title_edtext));
        assertEquals("End of lease clean, oven included.", text(post, R.id.describe_job));
    }

    @Test
    public void moreCategoriesListsTheServersCategoriesAndAPickOpensThePostFlow() throws Exception {
        Flow.signIn(ctx, Flow.newUser("Mo", "More"));
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.moreimageView);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        List<String> names = rows(list, R.id.catogrut_text);
        JSONArray cats = Flow.get("http://api.service-host.example/job/categories").getJSONArray("data");
        assertEquals(cats.length(), names.size());
        int i = names.indexOf("Photography");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        click(list.findViewHolderForAdapterPosition(i).itemView);
        assertEquals(Postjob_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(cats.getJSONObject(i).getString("task_category_id"), ctx.getSharedPreferences("MyPrefs", 0).getString("Catgory_id", ""));
    }

    @Test
    public void detailsAreCheckedBeforeAnyJobIsMade() throws Exception {
        String[] ann = Flow.newUser("Ann", "Checks");
        Flow.signIn(ctx, ann);
        MainActivity main = tab(R.id.tab_post_job);
        click(main, R.id.pets_image);
        Activity post = next(main);
        click(post, R.id.detail_text);
        type(post, R.id.job_title_edtext, "Walk dog");
        type(post, R.id.describe_job, "Two walks a day for a week while I am away.");
        click(post, R.id.contiue_job_bt);
        assertEquals("Please enter job tittle more then 10 characters", ((TextView) post.findViewById(R.id.job_title_edtext)).getError());
        details(post, "Walk my dog twice a day", false);
        click(post, R.id.contiue_job_bt);
        assertEquals("Please enter a jon location.", ((TextView) post.findViewById(R.id.post_location_edit)).getError());
        assertEquals(0, myJobs(ann).length());
    }
}
