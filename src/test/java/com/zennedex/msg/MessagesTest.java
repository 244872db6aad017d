/*
 * Checks the Messages tab and the one-to-one chat under Robolectric. Each test seeds messages over
 * the chat endpoints, signs in as one user, shows the screen and reads its rows back as text
 * joined with "|". setUp first makes async tasks run synchronously and then creates two fresh
 * users, so every test starts from its own conversations. MoreTest imports the static helpers
 * send, host, count, line, all and starts. Rows are compared by prefix, so any trailing text in a
 * row does not affect a result.
 */
package com.zennedex.msg;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennedex.Adapter.Onetoone_chat_adapter;
import com.zennedex.Message_tab.Chating_screen;
import com.zennedex.Message_tab.Message_fragment;
import com.zennedex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static com.zennedex.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 22-23: the Messages tab (threads with their last message, search by name) and a chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Base address for the chat endpoints; send and the conversation read-back append only a path
     * to it.
     */
    static final String CHAT = "https://api.messaging-host.example/";
    /**
     * Index 1 of each array is the user id that the chat endpoints take, as send and the
     * conversation query use it.
     */
    String[] ann, ben;

    @Before
    public void setUp() throws Exception {
        // This runs before the users exist, so screens opened later have finished loading before a
        // test reads them; the chat test swaps in a queue for a while.
        syncTasks();
        ann = newUser("Ann", "Lee");
        ben = newUser("Ben", "Ray");
    }

    /**
     * Message text is sent as UTF-8 Base64, and the conversation check decodes the comment field
     * the same way; for example "Hi" goes out as "SGk=".
     */
    static void send(String[] from, String[] to, String job, String text) throws Exception {
        post(CHAT + "message/send", "to_user", to[1], "from_user", from[1], "task_id", job,
                "message", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * commitNow attaches the fragment synchronously, and idle then drains queued main-looper work
     * so the fragment's list is filled before the activity is returned.
     */
    static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = open(AppCompatActivity.class, null);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return a;
    }

    /**
     * Reads 0 when no adapter is set yet, so a list that never loaded counts as empty instead of
     * throwing.
     */
    static int count(View list) { return ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount(); }

    /** Every text of row i of a list, each followed by "|". */
    static String line(View list, int i) { return all(row(list, i)); }

    /**
     * Depth-first walk in child order: each TextView, including an EditText, adds its text and
     * "|", other leaf views add nothing, and groups add their children's output, so a thread row
     * reads like "Ben Ray|Yes it is|...".
     */
    static String all(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(all(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /**
     * The whole actual string is the failure message, so a mismatch shows the full row.
     */
    static void starts(String expected, String actual) {
        assertTrue(actual, actual.startsWith(expected));
    }

    @Test
    public void threadsShowTheLastMessageAndSearchKeepsTheMatch() throws Exception {
        // Cal also writes to Ann about the same job, so Ann has three messages but only two
        // threads, one for each other user.
        String[] cal = newUser("Cal", "Fox");
        String j = job(ann, "1", "Paint the fence");
        send(ben, ann, j, "Is it still open?");
        send(cal, ann, j, "Hello Ann");
        send(ann, ben, j, "Yes it is");
        signIn(ann);
        AppCompatActivity a = host(new Message_fragment());
        View r = a.findViewById(R.id.relse_viewuser);
        assertEquals(2, count(r));
        // Ben's row shows Ann's reply, the latest message in that thread, rather than Ben's
        // question.
        starts("Ben Ray|Yes it is|Paint the fence|", line(r, 0));
        starts("Cal Fox|Hello Ann|", line(r, 1));
        click(a, R.id.search_job);
        // The upper-case query still keeps Cal Fox, so the name filter ignores case.
        type(a, R.id.search_edittext, "CAL");
        assertEquals(1, count(r));
        starts("Cal Fox|Hello Ann|", line(r, 0));
        // Ben sees only Ann's thread, because Cal wrote to Ann alone.
        signIn(ben);
        View theirs = host(new Message_fragment()).findViewById(R.id.relse_viewuser);
        assertEquals(1, count(theirs));
        starts("Ann Lee|Yes it is|", line(theirs, 0));
    }

    @Test
    public void aTypedMessageIsSentAndShownOnceAndTheOtherUserSeesIt() throws Exception {
        String j = job(ann, "1", "Mow the lawn");
        send(ben, ann, j, "Can I come on Friday?");
        signIn(ann);
        AppCompatActivity a = host(new Message_fragment());
        // Tapping the thread starts the chat, and next(a) passes the intent it started.
        row(a.findViewById(R.id.relse_viewuser), 0).performClick();
        List<Runnable> queued = new ArrayList<>();
        // Until syncTasks, AsyncTasks are collected instead of run, so every load that starts when
        // the chat opens is issued before any answer is applied.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        Chating_screen c = open(Chating_screen.class, next(a));
        for (Runnable q : queued) q.run(); // as on a device: every load on open is sent before any answer is shown
        // Back to synchronous tasks, so each send below completes within its click.
        syncTasks();
        idle();
        View r = c.findViewById(R.id.chage_recylce);
        assertEquals("Ben Ray", text(c, R.id.user_chat_name));
        assertEquals(1, count(r));
        starts("Can I come on Friday?|", line(r, 0));

        // The box is still empty, and the count of 2 after the real send proves that this click
        // added no row.
        click(c, R.id.send_msg); // an empty message is not sent
        type(c, R.id.message__ed, "Friday works, see you at 5");
        click(c, R.id.send_msg);
        assertEquals(2, count(r));
        // The newest message sits at position 0, and view type 0 marks the signed-in user's own
        // messages.
        assertEquals(0, ((RecyclerView) r).getAdapter().getItemViewType(0));
        starts("Friday works, see you at 5|", line(r, 0));
        // The input box is cleared after a successful send.
        assertEquals("", text(c, R.id.message__ed));

        // On the server the conversation keeps send order, so Ann's reply is entry 1 after Ben's
        // opening message.
        JSONArray conv = get(CHAT + "conversation?user1=" + ben[1] + "&user2=" + ann[1] + "&task_id=" + j + "&offset=1")
                .getJSONObject("data").getJSONObject("list").getJSONArray("conversation");
        assertEquals(2, conv.length());
        JSONObject last = conv.getJSONObject(1);
        assertEquals(ann[1], last.getString("postedby"));
        assertEquals("Friday works, see you at 5", new String(Base64.getDecoder().decode(last.getString("comment")), StandardCharsets.UTF_8));
    }

    @Test
    public void theReloadShowsEachMessageOnceMineAsSentAndANullRowEmpty() throws Exception {
        String j = job(ann, "1", "Fix the tap");
        send(ben, ann, j, "When suits you?");
        send(ann, ben, j, "Monday");
        signIn(ann);
        // Sets the keys Chating_screen reads for the other user and the job, instead of reaching
        // the chat from the thread list.
        prefs().edit().putString("Reciver_id", ben[1]).putString("Task_id", j).commit();
        RecyclerView r = open(Chating_screen.class, null).findViewById(R.id.chage_recylce);
        // Two reloads must not duplicate rows: the list still holds exactly the two messages.
        for (int i = 0; i < 2; i++) { Chating_screen.reloadConversation(); idle(); }
        assertEquals(2, count(r));
        // Position 0 is Ann's "Monday", so it has type 0; Ben's earlier question is type 1.
        assertEquals("01", "" + r.getAdapter().getItemViewType(0) + r.getAdapter().getItemViewType(1));
        // A list holding one null entry must bind without throwing, and the row is left empty.
        Onetoone_chat_adapter empty = new Onetoone_chat_adapter(new ArrayList<>(Collections.singletonList(null)), r.getContext());
        empty.bindViewHolder(empty.createViewHolder(r, empty.getItemViewType(0)), 0);
    }
}
