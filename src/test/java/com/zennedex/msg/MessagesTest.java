package com.zennedex.msg;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennedex.Flow;
import com.zennedex.Message_tab.Chating_screen;
import com.zennedex.Message_tab.Message_fragment;
import com.zennedex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22-23: the Messages tab (threads with their last message, search by name) and a chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    static final String CHAT = "https://api.messaging-host.example/";

    @Before
    public void setUp() {
        Flow.syncTasks();
    }

    static void send(String[] from, String[] to, String job, String text) throws Exception {
        Flow.post(CHAT + "message/send", "to_user", to[1], "from_user", from[1], "task_id", job,
                "message", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** An open job of the poster, saved as the post flow does. */
    static String job(String[] poster, String name) throws Exception {
        return Flow.post("http://api.taskapp.example/job/sync", "user_id", poster[1], "task_name", name,
                "task_status", "1", "task_price", "40").getJSONObject("data").getString("insertedJobId");
    }

    /** The worker offers amount on the job and the poster assigns it to them. */
    static void assign(String job, String[] worker, String amount) throws Exception {
        Flow.post("http://api.service.example/task/" + job + "/makeoffer", "userId", worker[1], "offer_amount", amount,
                "offer_comment", "I have done this many times before.");
        String offer = Flow.get("http://api.taskapp.example/offer/review/" + job + "/1").getJSONObject("data").getString("offer_id");
        Flow.post("http://api.taskapp.example/task/assign", "task_id", job, "worker_id", worker[1], "assigned_offer_id", offer);
    }

    static void signIn(String[] user) { Flow.signIn(RuntimeEnvironment.getApplication(), user); }

    static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Flow.idle();
        return a;
    }

    /** The list after a layout pass. */
    static RecyclerView list(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 4000);
        return r;
    }

    static int count(RecyclerView r) { return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount(); }

    static View rowView(RecyclerView r, int i) { return r.findViewHolderForAdapterPosition(i).itemView; }

    /** Every text of a view, each followed by "|". */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static String row(RecyclerView r, int i) { return text(rowView(r, i)); }

    static void starts(String expected, String actual) {
        assertEquals(expected, actual.substring(0, Math.min(expected.length(), actual.length())));
    }

    @Test
    public void threadsShowTheLastMessageAndSearchKeepsTheMatch() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), ben = Flow.newUser("Ben", "Ray"), cal = Flow.newUser("Cal", "Fox");
        String j = job(ann, "Paint the fence");
        send(ben, ann, j, "Is it still open?");
        send(cal, ann, j, "Hello Ann");
        send(ann, ben, j, "Yes it is");
        signIn(ann);
        AppCompatActivity a = host(new Message_fragment());
        RecyclerView r = list(a, R.id.relse_viewuser);
        assertEquals(2, count(r));
        starts("Ben Ray|Yes it is|Paint the fence|", row(r, 0));
        starts("Cal Fox|Hello Ann|", row(r, 1));
        a.findViewById(R.id.search_job).performClick();
        ((EditText) a.findViewById(R.id.search_edittext)).setText("CAL");
        list(a, R.id.relse_viewuser);
        assertEquals(1, count(r));
        starts("Cal Fox|Hello Ann|", row(r, 0));

        signIn(ben);
        r = list(host(new Message_fragment()), R.id.relse_viewuser);
        assertEquals(1, count(r));
        starts("Ann Lee|Yes it is|Paint the fence|", row(r, 0));
    }

    @Test
    public void aTypedMessageIsSentAndShownOnceAndTheOtherUserSeesIt() throws Exception {
        String[] ann = Flow.newUser("Ann", "Lee"), ben = Flow.newUser("Ben", "Ray");
        String j = job(ann, "Mow the lawn");
        send(ben, ann, j, "Can I come on Friday?");
        signIn(ann);
        AppCompatActivity a = host(new Message_fragment());
        rowView(list(a, R.id.relse_viewuser), 0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        Chating_screen c = Robolectric.buildActivity(Chating_screen.class, i).setup().get();
        for (Runnable q : queued) q.run(); // as on a device: every load on open is sent before any answer is shown
        Flow.syncTasks();
        Flow.idle();
        RecyclerView r = list(c, R.id.chage_recylce);
        assertEquals("Ben Ray", ((TextView) c.findViewById(R.id.user_chat_name)).getText().toString());
        assertEquals(1, count(r));
        starts("Can I come on Friday?|", row(r, 0));

        c.findViewById(R.id.send_msg).performClick();
        ((EditText) c.findViewById(R.id.message__ed)).setText("Friday works, see you at 5");
        c.findViewById(R.id.send_msg).performClick();
        Flow.idle();
        list(c, R.id.chage_recylce);
        assertEquals(2, count(r));
        assertEquals(0, r.getAdapter().getItemViewType(0));
        starts("Friday works, see you at 5|", row(r, 0));
        assertEquals("", ((EditText) c.findViewById(R.id.message__ed)).getText().toString());

        JSONArray conv = Flow.get(CHAT + "conversation?user1=" + ben[1] + "&user2=" + ann[1] + "&task_id=" + j + "&offset=1")
                .getJSONObject("data").getJSONObject("list").getJSONArray("conversation");
        assertEquals(2, conv.length());
        JSONObject last = conv.getJSONObject(1);
        assertEquals(ann[1], last.getString("postedby"));
        assertEquals("Friday works, see you at 5", new String(Base64.getDecoder().decode(last.getString("comment")), StandardCharsets.UTF_8));
    }
}
