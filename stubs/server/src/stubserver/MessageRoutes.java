// Server stand-in (a small working replacement for the app's back end): one-to-one chat about a job.
// Keeps the "messages" table (from_user, to_user, task_id, message: Base64 text kept as sent, created epoch).
// messages/getlist: one thread per (other user, job), newest first; conversation: pages of 10 messages, page 1
// the newest, each page oldest to newest; message/send stores a message and notifies the receiver.
package stubserver;

import java.util.*;

public final class MessageRoutes {
    private MessageRoutes() {}

    static final int PAGE = 10;

    public static void register(Router r) {
        r.add("GET", "/messages/getlist/([^/]*)", MessageRoutes::threads);
        r.add("GET", "/conversation", MessageRoutes::conversation);
        r.add("POST", "/message/send", MessageRoutes::send);
    }

    static Object threads(Request r) {
        String me = r.group(1);
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        for (var m : Store.find("messages", m -> me.equals(m.get("from_user")) || me.equals(m.get("to_user")))) {
            Object other = me.equals(m.get("from_user")) ? m.get("to_user") : m.get("from_user");
            last.put(other + "/" + m.get("task_id"), m);
        }
        List<Object> list = new ArrayList<>();
        var rows = new ArrayList<>(last.values());
        rows.sort(Comparator.comparingLong(m -> -((Number) m.get("id")).longValue()));
        for (var m : rows) {
            Object other = me.equals(m.get("from_user")) ? m.get("to_user") : m.get("from_user");
            list.add(Json.obj("current_user_id", me, "comment", m.get("message"), "receiver_name", Store.name(other),
                    "latest_comment_datetime", m.get("created"), "receiver_profileimage", Store.user(other, "profile_image"),
                    "receiver_id", other, "task_id", m.get("task_id"), "task_name", JobRoutes.title(m.get("task_id")),
                    "receiver_online_status", Store.user(other, "online")));
        }
        return Json.obj("status", "200", "data", Json.obj("list", list));
    }

    static Object conversation(Request r) {
        String a = r.str("user1"), b = r.str("user2"), task = r.str("task_id");
        int page;
        try { page = Math.max(1, Integer.parseInt(r.str("offset"))); } catch (NumberFormatException e) { page = 1; }
        var all = Store.find("messages", m -> task.equals(m.get("task_id"))
                && (a.equals(m.get("from_user")) && b.equals(m.get("to_user")) || b.equals(m.get("from_user")) && a.equals(m.get("to_user"))));
        int end = Math.max(0, all.size() - (page - 1) * PAGE), start = Math.max(0, end - PAGE);
        List<Object> conv = new ArrayList<>();
        for (var m : all.subList(start, end)) {
            Object by = m.get("from_user");
            conv.add(Json.obj("foruserid", m.get("to_user"), "comment", m.get("message"), "posted_by_name", Store.name(by),
                    "datetime", m.get("created"), "posted_by_profileimage", Store.user(by, "profile_image"), "postedby", by));
        }
        var info = Json.obj("task_id", task, "task_name", JobRoutes.title(task), "user1_name", Store.name(a), "user2_name", Store.name(b),
                "user2_online_status", Store.user(b, "online"), "total", all.size());
        return Json.obj("status", "200", "data", Json.obj("list", Json.obj("chatInfo", info, "conversation", conv)));
    }

    static Object send(Request r) {
        String from = r.str("from_user"), to = r.str("to_user"), task = r.str("task_id"), msg = r.str("message");
        if (Store.user(from) == null || Store.user(to) == null) return AccountRoutes.fail("No such user.");
        if (msg.isEmpty()) return AccountRoutes.fail("Please type a message.");
        try { Base64.getMimeDecoder().decode(msg); } catch (IllegalArgumentException e) { return AccountRoutes.fail("The message is not Base64 text."); }
        var m = Store.insert("messages", Json.obj("from_user", from, "to_user", to, "task_id", task, "message", msg, "created", Store.epoch()));
        String t = JobRoutes.title(task);
        Notifications.add(to, from, "message", task, Store.name(from) + " sent you a message" + (t.isEmpty() ? "" : " about " + t));
        return Json.obj("status", "200", "message", "Message sent.", "message_id", m.get("id"));
    }
}
