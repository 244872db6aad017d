// Server stand-in (a small working replacement for the app's back end): the browse and job-detail routes:
// browse (filtered by status, online or not, radius from a point, category; sorted; paged by nextOffset),
// job details with offers, comments and replies, report, make and update an offer, a worker's
// ratings and completed jobs. Reads "jobs" (JobRoutes), "users" and "reviews"; keeps "offers", "comments",
// "reports". Answers carry a string "status": "200"/"201" for success, "401" with a "message" for failure.
package stubserver;

import java.util.*;

import static stubserver.Store.*;

public final class BrowseRoutes {
    private BrowseRoutes() {}

    static final int PAGE = 10;

    public static void register(Router r) {
        r.add("GET", "/job/browse/([^/]*)/([^/]*)", BrowseRoutes::browse);
        r.add("GET", "/job/details/([^/]*)", BrowseRoutes::details);
        r.add("GET", "/task/([^/]*)/comments", BrowseRoutes::comments);
        r.add("POST", "/job/comment", BrowseRoutes::comment);
        r.add("POST", "/report", BrowseRoutes::report);
        r.add("POST", "/task/([^/]*)/makeoffer", BrowseRoutes::makeOffer);
        r.add("POST", "/offer/update/([^/]*)", BrowseRoutes::updateOffer);
        r.add("GET", "/user/getratings/([^/]*)", BrowseRoutes::ratings);
        r.add("GET", "/tasks/([^/]*)/([^/]*)/completed", BrowseRoutes::completed);
    }

    static Map<String, Object> fail(String message) { return AccountRoutes.fail(message); }

    static boolean online(Map<String, Object> j) { return s(j.get("done_online")).equals("1"); }

    /** Distance in km from (lat, lng) to the job's place (haversine); MAX_VALUE when the job has none. */
    static double dist(Map<String, Object> j, double lat, double lng) {
        String a = s(j.get("latitude")), b = s(j.get("longitude"));
        if (a.isEmpty() || b.isEmpty()) return Double.MAX_VALUE;
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(num(a)), dl = Math.toRadians(num(b) - lng);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static final Comparator<Map<String, Object>> RECENT = Comparator.comparingDouble(j -> -num(j.get("id")));

    /** One page (numbered from 1) of jobs under key, with the next page's number or "" after the last. */
    static Map<String, Object> page(List<Map<String, Object>> jobs, String offset, String key, String viewer, Request r) {
        int p = Math.max(1, (int) num(offset));
        return Json.obj("nextOffset", p * PAGE < jobs.size() ? String.valueOf(p + 1) : "",
                key, Store.page(jobs, p, PAGE).stream().map(j -> JobRoutes.view(j, viewer, r)).toList());
    }

    static Object browse(Request r) {
        String viewer = r.group(1), want = r.str("taskType").isEmpty() ? "open" : r.str("taskType").toLowerCase(),
                method = r.str("task_method"), cat = r.str("job_category_id");
        double lat = num(r.str("latitude")), lng = num(r.str("longitude")), radius = num(r.str("radius"));
        List<Map<String, Object>> jobs = Store.find("jobs", j -> want.equals(s(j.get("status"))) && !viewer.equals(s(j.get("user_id")))
                && (method.isEmpty() || method.equals(online(j) ? "1" : "0"))
                && (cat.isEmpty() || cat.equals(s(j.get("category_id"))))
                && (radius <= 0 || online(j) || dist(j, lat, lng) <= radius));
        List<String> states = List.of("open", "assigned", "completed");
        jobs.sort(switch (r.str("sort_by")) {
            case "distance" -> Comparator.<Map<String, Object>>comparingDouble(j -> dist(j, lat, lng)).thenComparing(RECENT);
            case "task_status" -> Comparator.<Map<String, Object>>comparingInt(j -> states.indexOf(s(j.get("status")))).thenComparing(RECENT);
            case "price_asc" -> Comparator.comparingInt(JobRoutes::budget).thenComparing(RECENT);
            case "price_desc" -> Comparator.comparingInt(JobRoutes::budget).reversed().thenComparing(RECENT);
            default -> RECENT;
        });
        return Json.obj("status", "200", "data", page(jobs, r.group(2), "browsedJobs", viewer, r));
    }

    static Object details(Request r) {
        Map<String, Object> j = Store.get("jobs", r.group(1));
        if (j == null) return fail("This job no longer exists.");
        Map<String, Object> d = JobRoutes.view(j, "", r);
        String worker = s(j.get("worker_id"));
        List<Object> offers = new ArrayList<>();
        for (Map<String, Object> o : where("offers", "task_id", j.get("id"))) {
            String by = s(o.get("user_id"));
            offers.add(Json.obj("offer_id", s(o.get("id")), "worker_id", (long) num(by), "worker_full_name", name(by),
                    "rating", (int) Math.round(SettingsRoutes.rating(by)),
                    "completion_rate", Math.round(100 * JobRoutes.completion(where("jobs", "worker_id", by))) + "%",
                    "offered_at", (int) num(o.get("offer_amount")), "offer_comment", s(o.get("offer_comment")),
                    "profile_image", user(by, "profile_image")));
        }
        d.putAll(Json.obj("share_message", name(j.get("user_id")) + " needs help: \"" + d.get("task_name") + "\" for $"
                        + JobRoutes.budget(j) + (online(j) ? ", online." : " in " + d.get("city_name") + "."), "offers", offers,
                "fixer_id", worker, "fixer_name", name(worker),
                "fixer_profile_image", user(worker, "profile_image"), "fixer_online_status", user(worker, "online")));
        return Json.obj("status", "200", "data", d);
    }

    static Map<String, Object> commentJson(Map<String, Object> c, List<Map<String, Object>> all) {
        String by = s(c.get("posted_by_user"));
        Map<String, Object> o = Json.obj("comment_id", s(c.get("id")), "foruserid", s(c.get("posted_for_user")), "postedby", by,
                "comment", s(c.get("task_comment")), "posted_by_name", name(by), "comment_datetime", c.get("created"),
                "task_attachment", s(c.get("comment_attatchment")), "posted_by_profileimage", user(by, "profile_image"));
        if (all != null) o.put("replies", all.stream()
                .filter(x -> s(c.get("id")).equals(s(x.get("reply_task_comment_id")))).map(x -> commentJson(x, null)).toList());
        return o;
    }

    static Object comments(Request r) {
        List<Map<String, Object>> all = where("comments", "task_id", r.group(1));
        int p = Math.max(1, (int) num(r.str("page")));
        List<Map<String, Object>> top = all.stream().filter(c -> s(c.get("reply_task_comment_id")).isEmpty()).toList();
        return Json.obj("status", "200", "data", Json.obj("nextPage", top.size() > p * 20 ? String.valueOf(p + 1) : "",
                "comments", Store.page(top, p, 20).stream().map(c -> commentJson(c, all)).toList()));
    }

    /** A comment, or with reply_task_comment_id a reply (replies hang under the first comment of the thread). */
    static Object comment(Request r) {
        String t = r.str("task_id"), by = r.str("posted_by_user"), text = r.str("task_comment"), parent = r.str("reply_task_comment_id");
        Map<String, Object> j = Store.get("jobs", t), p = parent.isEmpty() ? null : Store.get("comments", parent);
        if (j == null) return fail("This job no longer exists.");
        if (Store.user(by) == null) return fail("Please log in again.");
        if (text.isEmpty()) return fail("Please write a comment.");
        if (!parent.isEmpty() && (p == null || !t.equals(s(p.get("task_id"))))) return fail("The comment you answer no longer exists.");
        if (p != null && !s(p.get("reply_task_comment_id")).isEmpty()) parent = s(p.get("reply_task_comment_id"));
        Map<String, Object> c = Store.insert("comments", Json.obj("task_id", t, "posted_by_user", by,
                "posted_for_user", r.str("posted_for_user"), "task_comment", text, "comment_attatchment",
                r.str("comment_attatchment"), "reply_task_comment_id", parent, "created", Store.epoch()));
        Set<String> to = new LinkedHashSet<>(List.of(s(j.get("user_id")), p == null ? "" : s(p.get("posted_by_user"))));
        to.remove(by);
        to.remove("");
        for (String u : to) Notifications.add(u, by, "comment", t, name(by) + (p == null ? " commented on " : " replied on ")
                + s(j.get("task_name")));
        return Json.obj("status", "201", "message", "Your comment has been posted.", "comment_id", c.get("id"));
    }

    static Object report(Request r) {
        Map<String, Object> j = Store.get("jobs", r.str("task_id"));
        if (j == null) return fail("This job no longer exists.");
        if (r.str("comment").length() < 20) return fail("Please tell us in at least 20 characters what is wrong.");
        Map<String, Object> rep = Store.insert("reports", Json.obj("task_id", r.str("task_id"), "user_id", r.str("user_id"),
                "comment", r.str("comment"), "category", r.str("category"), "created", Store.epoch()));
        return Json.obj("status", "201", "message", "Thank you. Your report #" + rep.get("id") + " on \""
                + s(j.get("task_name")) + "\" has been received.");
    }

    /** Why an offer of this amount and comment is refused, or null. */
    static String badOffer(String amount, String comment) {
        if (!amount.matches("\\d+") || Integer.parseInt(amount) < 5) return "The minimum offer is $5.";
        return comment.isEmpty() ? "Please add a comment to your offer." : null;
    }

    static String net(String amount) {
        int a = Integer.parseInt(amount), fee = a * JobRoutes.FEE_PERCENT / 100;
        return "$" + a + " (you receive $" + (a - fee) + " after the $" + fee + " service fee)";
    }

    static Object makeOffer(Request r) {
        String t = r.group(1), w = r.str("userId"), amount = r.str("offer_amount"), text = r.str("offer_comment");
        Map<String, Object> j = Store.get("jobs", t);
        if (j == null) return fail("This job no longer exists.");
        if (Store.user(w) == null) return fail("Please log in again.");
        if (!s(j.get("status")).equals("open")) return fail("This job no longer takes offers.");
        if (w.equals(s(j.get("user_id")))) return fail("You can't make an offer on your own job.");
        String bad = badOffer(amount, text);
        if (bad != null) return fail(bad);
        if (where("offers", "task_id", t).stream().anyMatch(o -> w.equals(s(o.get("user_id")))))
            return fail("You have already made an offer on this job: update it instead.");
        Map<String, Object> o = Store.insert("offers", Json.obj("task_id", t, "user_id", w, "offer_amount", amount,
                "offer_comment", text, "status", "pending", "created", Store.epoch()));
        String task = s(j.get("task_name"));
        Notifications.add(s(j.get("user_id")), w, "offer", t, name(w) + " made an offer of $" + amount + " on " + task);
        return Json.obj("status", "201", "message", "Your offer of " + net(amount) + " on \"" + task + "\" has been sent.",
                "offer_id", o.get("id"));
    }

    static Object updateOffer(Request r) {
        Map<String, Object> o = Store.get("offers", r.group(1));
        String amount = r.str("price"), bad = badOffer(amount, r.str("description"));
        if (o == null) return fail("This offer no longer exists.");
        if (!r.str("user_id").equals(s(o.get("user_id")))) return fail("You can only update your own offer.");
        if (!s(o.get("status")).equals("pending")) return fail("This offer can no longer be changed.");
        if (bad != null) return fail(bad);
        Store.update("offers", o.get("id"), Json.obj("offer_amount", amount, "offer_comment", r.str("description"), "updated", Store.epoch()));
        return Json.obj("status", "201", "message", "Your offer on \"" + JobRoutes.title(o.get("task_id"))
                + "\" is now " + net(amount) + ".");
    }

    static Object ratings(Request r) {
        String u = r.group(1);
        return Json.obj("status", "200", "data", Json.obj("totalReviews", SettingsRoutes.reviewsOf(u).size(),
                "averageRating", SettingsRoutes.rating(u)));
    }

    static Object completed(Request r) {
        List<Map<String, Object>> jobs = Store.find("jobs", j -> r.group(1).equals(s(j.get("worker_id"))) && s(j.get("status")).equals("completed"));
        jobs.sort(RECENT);
        return Json.obj("status", "200", "data", page(jobs, r.group(2), "myjobs", r.group(1), r));
    }
}
