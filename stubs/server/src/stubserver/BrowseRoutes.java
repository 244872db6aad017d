// Server stand-in (a small working replacement for the app's back end): the browse and job-detail routes:
// browse (filtered by status, online or not, radius from a point, category; sorted; paged by nextOffset),
// job details with offers, comments and replies, report, make and update an offer, a worker's
// ratings and completed jobs. Reads "jobs" (JobRoutes), "users" and "reviews"; keeps "offers", "comments",
// "reports". Answers carry a string "status": "200"/"201" for success, "401" with a "message" for failure.
package stubserver;

import java.util.*;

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

    /** The first of these fields of a row that is not empty, as trimmed text; "" when none. */
    static String s(Map<String, Object> row, String... keys) {
        for (String k : keys) {
            Object v = row == null ? null : row.get(k);
            if (v != null && !String.valueOf(v).trim().isEmpty()) return String.valueOf(v).trim();
        }
        return "";
    }

    static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (Exception e) { return 0; }
    }

    static boolean online(Map<String, Object> j) { return s(j, "done_online").equals("1"); }

    /** The status in the words the app compares: Open, Assigned, Completed, Drafts. */
    static String status(Map<String, Object> j) {
        String st = s(j, "status");
        return st.equals("draft") ? "Drafts" : st.isEmpty() ? "" : Character.toUpperCase(st.charAt(0)) + st.substring(1);
    }

    static int price(Map<String, Object> j) { return (int) num(s(j, "task_price")); }

    /** The budget: the fixed price, else the hourly rate (cut to a whole number) times the hours. */
    static int budget(Map<String, Object> j) {
        return price(j) > 0 ? price(j) : (int) num(s(j, "hourly_rate")) * (int) num(s(j, "hours"));
    }

    static String name(Object userId) {
        Map<String, Object> u = Store.user(userId);
        String n = (s(u, "first_name") + " " + s(u, "last_name")).trim();
        return n.isEmpty() ? s(u, "email") : n;
    }

    static List<Map<String, Object>> rows(String table, String key, Object value) {
        String v = String.valueOf(value);
        return Store.find(table, x -> v.equals(s(x, key)));
    }

    /** Distance in km from (lat, lng) to the job's place (haversine); MAX_VALUE when the job has none. */
    static double dist(Map<String, Object> j, double lat, double lng) {
        String a = s(j, "latitude"), b = s(j, "longitude");
        if (a.isEmpty() || b.isEmpty()) return Double.MAX_VALUE;
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(num(a)), dl = Math.toRadians(num(b) - lng);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static final Comparator<Map<String, Object>> RECENT = Comparator.comparingDouble(j -> -num(s(j, "id")));

    /** A job as the lists and the detail read it; offer_id is the viewer's offer on it ("" when none). */
    static Map<String, Object> job(Map<String, Object> j, String viewer, Request r) {
        String id = s(j, "id"), poster = s(j, "user_id"), cat = s(j, "category_id");
        Map<String, Object> u = Store.user(poster);
        List<Map<String, Object>> offers = rows("offers", "task_id", id);
        boolean fixed = price(j) > 0;
        return Json.obj("task_id", j.get("id"), "task_name", s(j, "task_name"),
                "task_description", s(j, "task_description"), "category_id", cat,
                "category_name", JobRoutes.categoryName(cat), "city_name", s(j, "city", "location"), "task_url", r.baseUrl() + "/job/details/" + id,
                "task_price", price(j), "done_online", online(j) ? 1 : 0, "activity_status", status(j),
                "due_date", s(j, "due_date"),
                "hourly_rate", fixed ? "" : String.valueOf(num(s(j, "hourly_rate"))),
                "hours", fixed ? "" : String.valueOf((int) num(s(j, "hours"))),
                "comment_count", String.valueOf(rows("comments", "task_id", id).size()),
                "offers_count", String.valueOf(offers.size()),
                "offer_id", offers.stream().filter(o -> viewer.equals(s(o, "user_id"))).map(o -> s(o, "id")).findFirst().orElse(""),
                "userDetails", Json.obj("user_id", (long) num(poster), "full_name", name(poster),
                        "profile_image", s(u, "profile_image"), "online_status", s(u, "online")),
                "locationDetails", Json.obj("latitude", s(j, "latitude"), "longitude", s(j, "longitude"),
                        "city", s(j, "city"), "state", s(j, "state"), "timezone", s(j, "timezone"),
                        "country", Json.obj("name", s(j, "country"), "iso2", s(j, "iso2"))));
    }

    /** One page (numbered from 1) of jobs under key, with the next page's number or "" after the last. */
    static Map<String, Object> page(List<Map<String, Object>> jobs, String offset, String key, String viewer, Request r) {
        int p = Math.max(1, (int) num(offset)), from = Math.min(jobs.size(), (p - 1) * PAGE), to = Math.min(jobs.size(), from + PAGE);
        return Json.obj("nextOffset", to < jobs.size() ? String.valueOf(p + 1) : "",
                key, jobs.subList(from, to).stream().map(j -> job(j, viewer, r)).toList());
    }

    static Object browse(Request r) {
        String viewer = r.group(1), want = r.str("taskType").isEmpty() ? "open" : r.str("taskType").toLowerCase(),
                method = r.str("task_method"), cat = r.str("job_category_id");
        double lat = num(r.str("latitude")), lng = num(r.str("longitude")), radius = num(r.str("radius"));
        List<Map<String, Object>> jobs = Store.find("jobs", j -> want.equals(s(j, "status")) && !viewer.equals(s(j, "user_id"))
                && (method.isEmpty() || method.equals(online(j) ? "1" : "0"))
                && (cat.isEmpty() || cat.equals(s(j, "category_id")))
                && (radius <= 0 || online(j) || dist(j, lat, lng) <= radius));
        List<String> states = List.of("open", "assigned", "completed");
        jobs.sort(switch (r.str("sort_by")) {
            case "distance" -> Comparator.<Map<String, Object>>comparingDouble(j -> dist(j, lat, lng)).thenComparing(RECENT);
            case "task_status" -> Comparator.<Map<String, Object>>comparingInt(j -> states.indexOf(s(j, "status"))).thenComparing(RECENT);
            case "price_asc" -> Comparator.comparingInt(BrowseRoutes::budget).thenComparing(RECENT);
            case "price_desc" -> Comparator.comparingInt(BrowseRoutes::budget).reversed().thenComparing(RECENT);
            default -> RECENT;
        });
        return Json.obj("status", "200", "data", page(jobs, r.group(2), "browsedJobs", viewer, r));
    }

    static Object details(Request r) {
        Map<String, Object> j = Store.get("jobs", r.group(1));
        if (j == null) return fail("This job no longer exists.");
        Map<String, Object> d = job(j, "", r);
        String worker = s(j, "worker_id");
        Map<String, Object> w = Store.user(worker);
        List<Object> offers = new ArrayList<>();
        for (Map<String, Object> o : rows("offers", "task_id", j.get("id"))) {
            String by = s(o, "user_id");
            offers.add(Json.obj("offer_id", s(o, "id"), "worker_id", (long) num(by), "worker_full_name", name(by),
                    "rating", (int) Math.round(rating(by)), "completion_rate", completion(by),
                    "offered_at", (int) num(s(o, "offer_amount")), "offer_comment", s(o, "offer_comment"),
                    "profile_image", s(Store.user(by), "profile_image")));
        }
        d.putAll(Json.obj("share_message", name(j.get("user_id")) + " needs help: \"" + d.get("task_name") + "\" for $"
                        + budget(j) + (online(j) ? ", online." : " in " + d.get("city_name") + "."), "offers", offers,
                "fixer_id", worker, "fixer_name", worker.isEmpty() ? "" : name(worker),
                "fixer_profile_image", s(w, "profile_image"), "fixer_online_status", s(w, "online")));
        return Json.obj("status", "200", "data", d);
    }

    static Map<String, Object> commentJson(Map<String, Object> c, List<Map<String, Object>> all) {
        String by = s(c, "posted_by_user");
        Map<String, Object> o = Json.obj("comment_id", s(c, "id"), "foruserid", s(c, "posted_for_user"), "postedby", by,
                "comment", s(c, "task_comment"), "posted_by_name", name(by), "comment_datetime", c.get("created"),
                "task_attachment", s(c, "comment_attatchment"), "posted_by_profileimage", s(Store.user(by), "profile_image"));
        if (all != null) o.put("replies", all.stream()
                .filter(x -> s(c, "id").equals(s(x, "reply_task_comment_id"))).map(x -> commentJson(x, null)).toList());
        return o;
    }

    static Object comments(Request r) {
        List<Map<String, Object>> all = rows("comments", "task_id", r.group(1));
        int p = Math.max(1, (int) num(r.str("page")));
        List<Map<String, Object>> top = all.stream().filter(c -> s(c, "reply_task_comment_id").isEmpty()).toList();
        return Json.obj("status", "200", "data", Json.obj("nextPage", top.size() > p * 20 ? String.valueOf(p + 1) : "",
                "comments", top.stream().skip((p - 1) * 20L).limit(20).map(c -> commentJson(c, all)).toList()));
    }

    /** A comment, or with reply_task_comment_id a reply (replies hang under the first comment of the thread). */
    static Object comment(Request r) {
        String t = r.str("task_id"), by = r.str("posted_by_user"), text = r.str("task_comment"), parent = r.str("reply_task_comment_id");
        Map<String, Object> j = Store.get("jobs", t), p = parent.isEmpty() ? null : Store.get("comments", parent);
        if (j == null) return fail("This job no longer exists.");
        if (Store.user(by) == null) return fail("Please log in again.");
        if (text.isEmpty()) return fail("Please write a comment.");
        if (!parent.isEmpty() && (p == null || !t.equals(s(p, "task_id")))) return fail("The comment you answer no longer exists.");
        if (p != null && !s(p, "reply_task_comment_id").isEmpty()) parent = s(p, "reply_task_comment_id");
        Map<String, Object> c = Store.insert("comments", Json.obj("task_id", t, "posted_by_user", by,
                "posted_for_user", r.str("posted_for_user"), "task_comment", text, "comment_attatchment",
                r.str("comment_attatchment"), "reply_task_comment_id", parent, "created", Store.epoch()));
        Set<String> to = new LinkedHashSet<>(List.of(s(j, "user_id"), s(p, "posted_by_user")));
        to.remove(by);
        to.remove("");
        for (String u : to) Notifications.add(u, by, "comment", t, name(by) + (p == null ? " commented on " : " replied on ")
                + s(j, "task_name"));
        return Json.obj("status", "201", "message", "Your comment has been posted.", "comment_id", c.get("id"));
    }

    static Object report(Request r) {
        Map<String, Object> j = Store.get("jobs", r.str("task_id"));
        if (j == null) return fail("This job no longer exists.");
        if (r.str("comment").length() < 20) return fail("Please tell us in at least 20 characters what is wrong.");
        Map<String, Object> rep = Store.insert("reports", Json.obj("task_id", r.str("task_id"), "user_id", r.str("user_id"),
                "comment", r.str("comment"), "category", r.str("category"), "created", Store.epoch()));
        return Json.obj("status", "201", "message", "Thank you. Your report #" + rep.get("id") + " on \""
                + s(j, "task_name") + "\" has been received.");
    }

    /** Why an offer of this amount and comment is refused, or null. */
    static String badOffer(String amount, String comment) {
        if (!amount.matches("\\d+") || Integer.parseInt(amount) < 5) return "The minimum offer is $5.";
        return comment.isEmpty() ? "Please add a comment to your offer." : null;
    }

    static String net(String amount) {
        int a = Integer.parseInt(amount), fee = a * 20 / 100;
        return "$" + a + " (you receive $" + (a - fee) + " after the $" + fee + " service fee)";
    }

    static Object makeOffer(Request r) {
        String t = r.group(1), w = r.str("userId"), amount = r.str("offer_amount"), text = r.str("offer_comment");
        Map<String, Object> j = Store.get("jobs", t);
        if (j == null) return fail("This job no longer exists.");
        if (Store.user(w) == null) return fail("Please log in again.");
        if (!s(j, "status").equals("open")) return fail("This job no longer takes offers.");
        if (w.equals(s(j, "user_id"))) return fail("You can't make an offer on your own job.");
        String bad = badOffer(amount, text);
        if (bad != null) return fail(bad);
        if (rows("offers", "task_id", t).stream().anyMatch(o -> w.equals(s(o, "user_id"))))
            return fail("You have already made an offer on this job: update it instead.");
        Map<String, Object> o = Store.insert("offers", Json.obj("task_id", t, "user_id", w, "offer_amount", amount,
                "offer_comment", text, "status", "pending", "created", Store.epoch()));
        String task = s(j, "task_name");
        Notifications.add(s(j, "user_id"), w, "offer", t, name(w) + " made an offer of $" + amount + " on " + task);
        return Json.obj("status", "201", "message", "Your offer of " + net(amount) + " on \"" + task + "\" has been sent.",
                "offer_id", o.get("id"));
    }

    static Object updateOffer(Request r) {
        Map<String, Object> o = Store.get("offers", r.group(1));
        String amount = r.str("price"), bad = badOffer(amount, r.str("description"));
        if (o == null) return fail("This offer no longer exists.");
        if (!r.str("user_id").equals(s(o, "user_id"))) return fail("You can only update your own offer.");
        if (!s(o, "status").equals("pending")) return fail("This offer can no longer be changed.");
        if (bad != null) return fail(bad);
        Store.update("offers", o.get("id"), Json.obj("offer_amount", amount, "offer_comment", r.str("description"), "updated", Store.epoch()));
        return Json.obj("status", "201", "message", "Your offer on \"" + s(Store.get("jobs", s(o, "task_id")), "task_name")
                + "\" is now " + net(amount) + ".");
    }

    /** The average of the ratings a user was given (0 when none). */
    static double rating(String user) {
        return rows("reviews", "feedback_to", user).stream().mapToDouble(v -> num(s(v, "feedback_rate"))).average().orElse(0);
    }

    /** The share of the jobs a worker was given that are completed, e.g. "50%". */
    static String completion(String worker) {
        List<Map<String, Object>> given = rows("jobs", "worker_id", worker);
        long done = given.stream().filter(j -> s(j, "status").equals("completed")).count();
        return (given.isEmpty() ? 0 : done * 100 / given.size()) + "%";
    }

    static Object ratings(Request r) {
        String u = r.group(1);
        return Json.obj("status", "200", "data", Json.obj("totalReviews", rows("reviews", "feedback_to", u).size(),
                "averageRating", rating(u)));
    }

    static Object completed(Request r) {
        List<Map<String, Object>> jobs = Store.find("jobs", j -> r.group(1).equals(s(j, "worker_id")) && s(j, "status").equals("completed"));
        jobs.sort(RECENT);
        return Json.obj("status", "200", "data", page(jobs, r.group(2), "myjobs", r.group(1), r));
    }
}
