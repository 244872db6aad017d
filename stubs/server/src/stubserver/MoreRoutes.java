// Server stand-in (a small working replacement for the app's back end): the More screens: the dashboard (counts
// computed from "jobs", "offers", "transactions" and "reviews"), the notifications list (table "notifications",
// see Notifications), the notification preferences (table "notification_prefs": 7 types x email/push/sms) and
// the payment history (table "transactions", by period and kind).
package stubserver;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

import static stubserver.Store.s;

public final class MoreRoutes {
    private MoreRoutes() {}

    /** The notification types, in the order the settings screen names them. */
    static final List<String> TYPES = List.of("taskapp_alerts", "helpful_information", "task_recommendation",
            "task_reminder", "task_updates", "transactional", "updates_newsletters");

    public static void register(Router r) {
        r.add("GET", "/user/dashboard/([^/]*)", MoreRoutes::dashboard);
        r.add("GET", "/notifications/([^/]*)/(\\d+)", MoreRoutes::notifications);
        r.add("GET", "/preferences/notification/get/([^/]*)", MoreRoutes::prefs);
        r.add("POST", "/preferences/notification/update/([^/]*)/([^/]*)", MoreRoutes::updatePref);
        r.add("GET", "/payments/history/([^/]*)/(\\d+)/(\\d+)/([12])", MoreRoutes::payments);
    }

    static boolean is(Map<String, Object> job, String status) { return status.equalsIgnoreCase(s(job.get("status"))); }

    /** An assigned job whose due date ("d-M-yyyy", as the post flow sends it) is over. */
    static boolean overdue(Map<String, Object> job) {
        try {
            return is(job, "assigned") && LocalDate.parse(s(job.get("due_date")),
                    DateTimeFormatter.ofPattern("d-M-yyyy")).isBefore(LocalDate.now());
        } catch (Exception e) {
            return false;
        }
    }

    /** An assigned job the poster has paid for (outgoing) whose payment the worker has not yet earned. */
    static boolean awaiting(Map<String, Object> job) {
        String id = s(job.get("id"));
        return is(job, "assigned") && Store.first("transactions", t -> id.equals(s(t.get("task_id"))) && "outgoing".equals(t.get("kind"))) != null
                && Store.first("transactions", t -> id.equals(s(t.get("task_id"))) && "earned".equals(t.get("kind"))) == null;
    }

    /** Counts of the jobs that pass mine, and the completion rate in stars (0-5). */
    static Map<String, Object> counts(Predicate<Map<String, Object>> mine, String firstKey, long first) {
        var jobs = Store.find("jobs", mine);
        return Json.obj(firstKey, first, "assigned", jobs.stream().filter(j -> is(j, "assigned")).count(),
                "overdue", jobs.stream().filter(MoreRoutes::overdue).count(),
                "awaitingpayments", jobs.stream().filter(MoreRoutes::awaiting).count(),
                "compeleted", jobs.stream().filter(j -> is(j, "completed")).count(),
                "completionrate", Math.round(5 * JobRoutes.completion(jobs)));
    }

    static Map<String, Object> notification(Map<String, Object> n) {
        return Json.obj("notification_id", n.get("id"), "from_user_id", n.get("from_user_id"),
                "sender_profile_image", Store.user(n.get("from_user_id"), "profile_image"), "notification_text", n.get("text"),
                "task_id", n.get("task_id"), "timestamp", s(n.get("created")),
                "metadata", Json.obj("type", n.get("type"), "task_id", n.get("task_id")));
    }

    /** The user's notifications, newest first, page (1-based) of size. */
    static List<Map<String, Object>> latest(String user, int page, int size) {
        var all = Store.where("notifications", "user_id", user);
        Collections.reverse(all);
        return Store.page(all, page, size).stream().map(MoreRoutes::notification).toList();
    }

    static Object dashboard(Request r) {
        String me = r.group(1);
        if (Store.user(me) == null) return AccountRoutes.fail("No such user.");
        long bidOn = Store.where("offers", "user_id", me).stream()
                .map(o -> Store.get("jobs", o.get("task_id"))).filter(j -> j != null && is(j, "open")).distinct().count();
        long open = Store.find("jobs", j -> me.equals(s(j.get("user_id"))) && is(j, "open")).size();
        return Json.obj("status", "200", "data", Json.obj(
                "workerProfile", counts(j -> me.equals(s(j.get("worker_id"))), "bidon", bidOn),
                "poster", counts(j -> me.equals(s(j.get("user_id"))), "openforoffer", open),
                "reviews", SettingsRoutes.reviewsOf(me).size(),
                "notifications", Json.obj("data", latest(me, 1, 5))));
    }

    static Object notifications(Request r) {
        int page = Math.max(1, Integer.parseInt(r.group(2)));
        return Json.obj("status", "200", "data", Json.obj("current_page", page, "data", latest(r.group(1), page, 20)));
    }

    static Map<String, Object> pref(String user, String type) {
        var p = Store.first("notification_prefs", x -> user.equals(x.get("user_id")) && type.equals(x.get("name")));
        return p != null ? p : Json.obj("email", "1", "push", "1", "sms", "1");
    }

    static Object prefs(Request r) {
        String me = r.group(1);
        if (Store.user(me) == null) return AccountRoutes.fail("No such user.");
        List<Object> list = new ArrayList<>();
        for (String t : TYPES) {
            var p = pref(me, t);
            list.add(Json.obj("name", t, "values", Json.obj("email", p.get("email"), "push", p.get("push"), "sms", p.get("sms"))));
        }
        return Json.obj("status", "200", "data", list);
    }

    static Object updatePref(Request r) {
        String me = r.group(1), type = r.group(2);
        if (Store.user(me) == null) return AccountRoutes.fail("No such user.");
        if (!TYPES.contains(type)) return AccountRoutes.fail("Unknown notification type " + type + ".");
        var v = Json.obj("user_id", me, "name", type);
        for (String c : List.of("email", "push", "sms")) v.put(c, r.str(c).equals("1") ? "1" : "0");
        synchronized (Store.class) {
            var p = Store.first("notification_prefs", x -> me.equals(x.get("user_id")) && type.equals(x.get("name")));
            if (p == null) Store.insert("notification_prefs", v); else Store.update("notification_prefs", p.get("id"), v);
        }
        return Json.obj("status", "200", "message", "Your notification settings have been saved.");
    }

    /** [start, end) in epoch seconds of a period: 1 current quarter, 2 last quarter, 3 current financial year
     *  (from 1 July), 4 last financial year, 5 (or another) all time. */
    static long[] period(int p) {
        LocalDate now = LocalDate.now(), start;
        if (p == 1 || p == 2) start = now.withDayOfMonth(1).withMonth((now.getMonthValue() - 1) / 3 * 3 + 1).minusMonths(p == 2 ? 3 : 0);
        else if (p == 3 || p == 4) start = LocalDate.of(now.getMonthValue() >= 7 ? now.getYear() : now.getYear() - 1, 7, 1).minusYears(p == 4 ? 1 : 0);
        else return new long[]{Long.MIN_VALUE, Long.MAX_VALUE};
        ZoneId z = ZoneId.systemDefault();
        return new long[]{start.atStartOfDay(z).toEpochSecond(), start.plusMonths(p <= 2 ? 3 : 12).atStartOfDay(z).toEpochSecond()};
    }

    static Object payments(Request r) {
        String me = r.group(1), kind = r.group(4).equals("1") ? "earned" : "outgoing";
        long[] span = period(Integer.parseInt(r.group(2)));
        int page = Integer.parseInt(r.group(3));
        var all = Store.find("transactions", t -> me.equals(s(t.get("user_id"))) && kind.equals(t.get("kind"))
                && ((Number) t.get("created")).longValue() >= span[0] && ((Number) t.get("created")).longValue() < span[1]);
        Collections.reverse(all);
        List<Object> out = new ArrayList<>();
        for (var t : Store.page(all, page, 20))
            out.add(Json.obj("amount", s(t.get("amount")), "current_user_id", me, "task_id", s(t.get("task_id")),
                    "task_name", JobRoutes.title(t.get("task_id")), "transaction_timestamp", t.get("created")));
        return Json.obj("status", "200", "data", Json.obj("kind", kind, "transactions", out));
    }
}
