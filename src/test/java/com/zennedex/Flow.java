package com.zennedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennedex.Until.SessionManager;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run the app's AsyncTasks in order, reach the server stand-in as the app does, use screens as a user. */
public final class Flow {
    public static final String API = "http://api.taskapp.example/";

    private Flow() {
    }

    /** AsyncTasks then run their request on the calling thread; idle() delivers onPostExecute. */
    public static void syncTasks() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A multipart POST, as the app sends them: name, value, name, value ... */
    public static JSONObject post(String url, String... fields) throws Exception {
        MultipartEntity entity = new MultipartEntity();
        for (int i = 0; i < fields.length; i += 2) entity.addPart(fields[i], new StringBody(fields[i + 1]));
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
    }

    public static JSONObject get(String url) throws Exception {
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity()));
    }

    /** Registers a new user with a unique email and password "secret1"; returns {email, user id, token}. */
    public static String[] newUser(String firstName, String lastName) throws Exception {
        String email = firstName.toLowerCase() + "." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        String token = post("http://api.jobs.example/api/auth/register", "email", email, "password", "secret1")
                .getString("token");
        String id = new JSONObject(com.zennedex.Until.Utility.getInfo(token)).getString("user_id");
        post(API + "profile/create", "userId", id, "firstname", firstName, "lastname", lastName,
                "postjobs", "1", "becomefixer", "1", "suburb", "Richmond");
        return new String[]{email, id, token};
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Stores the session as LoginActivty does after a login. */
    public static void signIn(String[] user) {
        prefs().edit().putString("tk_n", user[2]).putString("User_id", user[1]).putString("email_str", user[0]).commit();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLogin(true);
        session.setUserInfo(user[1], "", "", user[0], "", "", "");
    }

    /** A job of the poster saved as the post flow saves it (status "1" open, "2" draft), with more fields; returns its id. */
    public static String job(String[] poster, String status, String name, String... fields) throws Exception {
        List<String> f = new ArrayList<>(Arrays.asList("user_id", poster[1], "task_name", name, "task_status", status));
        f.addAll(Arrays.asList(fields));
        return post(API + "job/sync", f.toArray(new String[0])).getJSONObject("data").getString("insertedJobId");
    }

    /** The worker offers amount on the job; returns the offer's id. */
    public static String offer(String job, String[] worker, String amount) throws Exception {
        return post(API + "task/" + job + "/makeoffer", "userId", worker[1], "offer_amount", amount,
                "offer_comment", "I can do it this week.").getString("offer_id");
    }

    /** The worker offers amount and the poster assigns the job to them. */
    public static void assign(String job, String[] worker, String amount) throws Exception {
        post(API + "task/assign", "task_id", job, "worker_id", worker[1], "assigned_offer_id", offer(job, worker, amount));
    }

    /** The mail and SMS the server stand-in has sent. */
    public static String outbox() throws Exception {
        return new String(Files.readAllBytes(Paths.get("target/stubs/outbox.txt")), "UTF-8");
    }

    /** A picture in the device's Pictures folder, for the photo picker stand-in. */
    public static void picture(String name) throws Exception {
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pics, name))) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The class name of the screen a started last. */
    public static String started(Activity a) {
        return next(a).getComponent().getClassName();
    }

    /** Opens the screen a started last. */
    public static Activity openNext(Activity a) throws Exception {
        Intent i = next(a);
        return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of views ids, each followed by "|". */
    public static String texts(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(text(a, id)).append('|');
        return s.toString();
    }

    public static void click(View v) {
        v.performClick();
        idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The latest alert's message; ok presses its button. */
    public static String dialog(boolean ok) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(d).getMessage());
        if (ok) click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }

    public static <T extends View> T laidOut(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
        return v;
    }

    /** Row i of a list, laid out. */
    public static View row(View list, int i) {
        return ((ViewGroup) laidOut(list)).getChildAt(i);
    }

    /** The text of view id in each row of a list (every item of a RecyclerView's adapter). */
    public static List<String> rows(View list, int id) {
        List<String> out = new ArrayList<>();
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> ad = ((RecyclerView) list).getAdapter();
            for (int i = 0; i < ad.getItemCount(); i++) {
                RecyclerView.ViewHolder h = ad.createViewHolder((RecyclerView) list, ad.getItemViewType(i));
                ad.bindViewHolder(h, i);
                out.add(((TextView) h.itemView.findViewById(id)).getText().toString());
            }
        } else for (int i = 0; i < ((ViewGroup) laidOut(list)).getChildCount(); i++)
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return out;
    }

    /** The user fills the stand-in screen (place, sign-in or photo picker) the caller opened for a result: a view by tag,
     *  its text (a check box is ticked), ..., then the button; the result goes back to the caller. */
    public static void standIn(Activity caller, String button, String... fields) throws Exception {
        standIn(caller, null, button, fields);
    }

    /** The same, with the caller taken through its lifecycle as Android does: paused under a floating screen,
     *  stopped (and started again before the result) under an opaque one. */
    public static void standIn(ActivityController<? extends Activity> caller, String button, String... fields) throws Exception {
        standIn(caller.get(), caller, button, fields);
    }

    private static void standIn(Activity caller, ActivityController<?> life, String button, String... fields) throws Exception {
        Intent req = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity s = open(Class.forName(req.getComponent().getClassName()).asSubclass(Activity.class), req);
        boolean floating = s.getWindow().isFloating();
        if (life != null) life.pause();
        if (life != null && !floating) life.stop();
        View root = s.getWindow().getDecorView();
        for (int i = 0; i < fields.length; i += 2) {
            View v = root.findViewWithTag(fields[i]);
            if (v instanceof CheckBox) ((CheckBox) v).setChecked(true);
            else ((TextView) v).setText(fields[i + 1]);
        }
        click(root.findViewWithTag(button));
        if (life != null && !floating) life.restart();
        shadowOf(caller).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        if (life != null) life.resume();
        idle();
    }
}
