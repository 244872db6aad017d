// Server stand-in (a small working replacement for the app's back end): the routes of posting a job (api/job/new,
// api/job/update, job/sync, job/{id}/uploadattachment, job/categories), My jobs (api/job/list?myjobs=true,
// task/delete) and of reviewing offers and assigning (offer/review, checkfixerinfo, task/assign).
// Keeps the "jobs" and "categories" tables (see /work/briefs/contract.md). Failures answer status "401"
// (api/job/new: "400" with statusText), as the callers compare.
package stubserver;

import java.util.*;
import java.util.regex.*;

public final class JobRoutes {
    private JobRoutes() {}

    /** The service fee on an offer, in percent (reported as servicfee; offers' messages charge it). */
    static final int FEE_PERCENT = 20;
    /** Request field → jobs column, for api/job/* (FORM) and job/sync (SYNC). */
    static final String[] FORM = {"job_name", "task_name", "job_description", "task_description", "is_online_task",
            "done_online", "category_id", "category_id", "task_price", "task_price", "hourly_rate", "hourly_rate",
            "hours", "hours", "no_of_fixers", "no_of_fixers", "abn_number", "abn_number", "latitude", "latitude",
            "longitude", "longitude", "task_end_time", "due_date"},
            SYNC = {"task_name", "task_name", "task_description", "task_description", "done_online", "done_online",
            "task_category_id", "category_id", "task_price", "task_price", "hourly_rate", "hourly_rate", "hours", "hours",
            "no_of_fixers", "no_of_fixers", "abn_number", "abn_number", "task_end_day", "due_date", "task_urgent", "task_urgent"};

    public static void register(Router r) {
        String[] cats = {"135", "Cleaning", "133", "Assembly", "28", "Home repair", "132", "Delivery", "123", "Yard work",
                "39", "Removalists", "102", "Pets", "82", "Computer & IT", "67", "Automotive", "141", "Painting",
                "142", "Photography", "143", "Tutoring"};
        for (int i = 0; i < cats.length; i += 2)
            Store.insert("categories", Json.obj("task_category_id", cats[i], "category_name", cats[i + 1]));
        r.add("POST", "/api/job/new", JobRoutes::create);
        r.add("POST", "/api/job/update", JobRoutes::update);
        r.add("POST", "/job/sync", JobRoutes::sync);
        r.add("POST", "/job/(\\d+)/uploadattachment", JobRoutes::upload);
        r.add("GET", "/job/categories", JobRoutes::categories);
        r.add("GET", "/api/job/list", JobRoutes::myJobs);
        r.add("POST", "/task/delete/(\\d+)/(\\d+)", JobRoutes::delete);
        r.add("GET", "/offer/review/(\\d+)/(-?\\d+)", JobRoutes::review);
        r.add("GET", "/checkfixerinfo/(\\d+)", JobRoutes::fixerInfo);
        r.add("POST", "/task/assign", JobRoutes::assign);
    }

    static Map<String, Object> fail(String message) { return AccountRoutes.fail(message); }

    static Map<String, Object> newJob(Object userId) {
        return Store.insert("jobs", Json.obj("user_id", String.valueOf(userId), "status", "draft", "task_name", "",
                "task_description", "", "done_online", "0", "category_id", "", "location", "", "location_json", "",
                "latitude", "", "longitude", "", "city", "", "state", "", "country", "", "iso2", "", "timezone", "",
                "due_date", "", "task_price", "", "hourly_rate", "", "hours", "", "no_of_fixers", "", "abn_number", "",
                "task_urgent", "", "attachments", Collections.synchronizedList(new ArrayList<>()), "worker_id", "",
                "assigned_offer_id", "", "created", Store.epoch()));
    }

    /** Copies the mapped request fields into the job (empty ones only when all); location text or its JSON. */
    static void apply(Map<String, Object> job, Request r, String[] map, boolean all) {
        for (int i = 0; i < map.length; i += 2) {
            String v = r.param(map[i]);
            if (v != null && (all || !v.trim().isEmpty())) job.put(map[i + 1], v.trim());
        }
        String loc = r.str("location");
        if (loc.startsWith("{")) {
            job.put("location_json", loc);
            for (String k : new String[]{"city", "state", "timezone", "iso2"}) job.put(k, jsonField(loc, k));
            job.put("country", jsonField(loc, "name"));
            if (job.get("location").toString().isEmpty()) job.put("location", String.join(", ", jsonField(loc, "city"), jsonField(loc, "state")));
        } else if (!loc.isEmpty()) job.put("location", loc);
    }

    /** A string field of the app's flat JSON text (org.json escapes "/" as "\/"). */
    static String jsonField(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
    }

    /** job_status / task_status "1" posts a draft, "2" keeps (or makes) it a draft; assigned jobs stay. */
    static void status(Map<String, Object> job, String s) {
        if (job.get("status").equals("draft") || job.get("status").equals("open"))
            job.put("status", s.equals("1") ? "open" : s.equals("2") ? "draft" : job.get("status"));
    }

    static boolean owns(Long uid, Map<String, Object> job) { return uid != null && job != null && String.valueOf(uid).equals(job.get("user_id")); }

    static Object create(Request r) {
        Long uid = Jwt.userIdFromBearer(r);
        if (uid == null || Store.user(uid) == null) return Json.obj("status", "400", "statusText", "Please log in again to post a job.");
        if (r.str("job_name").isEmpty()) return Json.obj("status", "400", "statusText", "Please enter a title for your job.");
        Map<String, Object> job = newJob(uid);
        apply(job, r, FORM, false);
        return Json.obj("status", "200", "insertedJobId", String.valueOf(job.get("id")),
                "message", "Your job " + job.get("task_name") + " was saved as a draft.");
    }

    static Object update(Request r) {
        Map<String, Object> job = Store.get("jobs", r.str("job_id"));
        if (!owns(Jwt.userIdFromBearer(r), job)) return fail("This job can't be changed from your account.");
        boolean post = r.str("job_status").equals("1");
        apply(job, r, FORM, post);
        status(job, r.str("job_status"));
        return Json.obj("status", "200", "message", post ? "Your job " + job.get("task_name") + " has been posted."
                : "Your draft " + job.get("task_name") + " has been saved.", "data", view(job, String.valueOf(job.get("user_id")), r));
    }

    static Object sync(Request r) {
        String uid = r.str("user_id");
        if (Store.user(uid) == null) return fail("Please log in again to save your job.");
        Map<String, Object> job = Store.get("jobs", r.str("task_id"));
        if (job == null) job = newJob(uid);
        else if (!uid.equals(job.get("user_id"))) return fail("This job can't be changed from your account.");
        apply(job, r, SYNC, false);
        status(job, r.str("task_status"));
        return Json.obj("status", "201", "message", "Your draft " + job.get("task_name") + " has been saved.",
                "data", Json.obj("insertedJobId", String.valueOf(job.get("id"))));
    }

    @SuppressWarnings("unchecked")
    static Object upload(Request r) {
        Map<String, Object> job = Store.get("jobs", r.group(1));
        Request.Upload f = r.file("attachment");
        if (job == null || f == null) return fail(job == null ? "No such job." : "No attachment was sent.");
        String url = Reply.save(r, f);
        ((List<Object>) job.get("attachments")).add(url);
        return Json.obj("status", "200", "message", "The photo was added to " + job.get("task_name") + ".");
    }

    static Object categories(Request r) {
        List<Object> out = new ArrayList<>();
        for (var c : Store.all("categories")) out.add(Json.obj("task_category_id", c.get("task_category_id"), "category_name", c.get("category_name")));
        return Json.obj("status", "200", "data", out);
    }

    static String categoryName(Object id) {
        var c = Store.first("categories", x -> x.get("task_category_id").equals(String.valueOf(id)));
        return c == null ? "" : (String) c.get("category_name");
    }

    /** A job's title ("" when there is no such job). */
    static String title(Object taskId) { var j = Store.get("jobs", taskId); return j == null ? "" : Store.s(j.get("task_name")); }

    static int price(Map<String, Object> j) { return (int) Store.num(j.get("task_price")); }

    /** The budget as the app shows it: the fixed price, else the hourly rate (cut to a whole number) times the hours. */
    static int budget(Map<String, Object> j) {
        return price(j) > 0 ? price(j) : (int) Store.num(j.get("hourly_rate")) * (int) Store.num(j.get("hours"));
    }

    /** The share (0 to 1) of these jobs, once given to a worker (assigned or completed), that are completed. */
    static double completion(List<Map<String, Object>> jobs) {
        long done = jobs.stream().filter(j -> "completed".equals(j.get("status"))).count(),
                given = done + jobs.stream().filter(j -> "assigned".equals(j.get("status"))).count();
        return given == 0 ? 0 : (double) done / given;
    }

    /** A job as every job list and the detail read it, every field present; activity_status is open, drafts,
     *  assigned or completed; offer_id is the assigned offer for the poster, else the viewer's offer ("" when none). */
    static Map<String, Object> view(Map<String, Object> j, String viewer, Request r) {
        String id = Store.s(j.get("id")), poster = Store.s(j.get("user_id")), st = Store.s(j.get("status")), city = Store.s(j.get("city"));
        List<Map<String, Object>> offers = Store.where("offers", "task_id", id);
        String offer = viewer.equals(poster) ? Store.s(j.get("assigned_offer_id")) : offers.stream()
                .filter(o -> viewer.equals(Store.s(o.get("user_id")))).map(o -> Store.s(o.get("id"))).findFirst().orElse("");
        return Json.obj("task_id", j.get("id"), "task_name", j.get("task_name"), "task_description", j.get("task_description"),
                "category_id", j.get("category_id"), "category_name", categoryName(j.get("category_id")),
                "task_price", price(j), "done_online", (int) Store.num(j.get("done_online")),
                "activity_status", st.equals("draft") ? "drafts" : st, "due_date", j.get("due_date"),
                "hourly_rate", j.get("hourly_rate"), "hours", j.get("hours"), "no_of_fixers", j.get("no_of_fixers"),
                "offer_id", offer, "city_name", city.isEmpty() ? j.get("location") : city, "attachments", j.get("attachments"),
                "task_url", r.baseUrl() + "/job/details/" + id,
                "comment_count", String.valueOf(Store.where("comments", "task_id", id).size()), "offers_count", String.valueOf(offers.size()),
                "userDetails", Json.obj("user_id", (int) Store.num(poster), "full_name", Store.name(poster),
                        "profile_image", Store.user(poster, "profile_image"), "online_status", Store.user(poster, "online")),
                "locationDetails", Json.obj("latitude", j.get("latitude"), "longitude", j.get("longitude"), "city", j.get("city"),
                        "state", j.get("state"), "timezone", j.get("timezone"), "country", Json.obj("name", j.get("country"), "iso2", j.get("iso2"))));
    }

    static Object myJobs(Request r) {
        Long uid = Jwt.userIdFromBearer(r);
        if (uid == null) return Json.obj("status", "401", "message", "Please log in again.", "data", Json.obj("jobs", List.of()));
        // taskType is My jobs' category: all, post (open), assigned, drafts or completed
        String type = r.str("taskType").replace("post", "open").replace("drafts", "draft");
        List<Object> out = new ArrayList<>();
        for (var j : Store.find("jobs", j -> owns(uid, j) && (type.isEmpty() || type.equals("all") || type.equals(j.get("status")))))
            out.add(0, view(j, String.valueOf(uid), r));
        return Json.obj("status", "200", "data", Json.obj("jobs", out));
    }

    static Object delete(Request r) {
        Map<String, Object> job = Store.get("jobs", r.group(2));
        if (!owns(Long.valueOf(r.group(1)), job)) return fail("This job can't be deleted from your account.");
        Store.remove("jobs", job.get("id"));
        for (var o : Store.where("offers", "task_id", r.group(2))) Store.remove("offers", o.get("id"));
        return Json.obj("status", "200", "message", "Your job " + job.get("task_name") + " has been deleted.");
    }

    static Object review(Request r) {
        String tid = r.group(1);
        var offers = Store.where("offers", "task_id", tid);
        int n = Integer.parseInt(r.group(2));
        if (n < 1 || n > offers.size()) return fail("There is no offer " + n + " on this job (" + offers.size() + " offers).");
        var o = offers.get(n - 1);
        String wid = String.valueOf(o.get("user_id"));
        var rv = SettingsRoutes.reviewsOf(wid);
        int[] stars = new int[6];
        for (var x : rv) stars[Math.max(1, Math.min(5, (int) Math.round(Store.num(x.get("feedback_rate")))))]++;
        String avg = String.format(Locale.ROOT, "%.1f", SettingsRoutes.rating(wid));
        List<Object> pics = new ArrayList<>();
        for (var p : Store.where("portfolio", "user_id", wid)) pics.add(p.get("portfolio_image"));
        return Json.obj("status", "200", "data", Json.obj(
                "fixer_profile", Json.obj("image", Store.user(wid, "profile_image"), "full_name", Store.name(wid),
                        "user_rating_star", avg, "about", Store.user(wid, "about_me"), "fixer_user_id", wid),
                "reviews", Json.obj("total_rating", avg, "total_reviews", String.valueOf(rv.size()), "rating_details",
                        Json.obj("5stars", "" + stars[5], "4stars", "" + stars[4], "3stars", "" + stars[3], "2stars", "" + stars[2], "1stars", "" + stars[1])),
                "total_task_offers", String.valueOf(offers.size()), "current_offer_offset", String.valueOf(n),
                "offer_id", String.valueOf(o.get("id")), "amount_offer", (int) Store.num(o.get("offer_amount")),
                "comment", String.valueOf(o.get("offer_comment")), "portfolio", pics));
    }

    /** What the user has verified: the payment parts from SettingsRoutes, the profile picture and birth date. */
    static Object fixerInfo(Request r) {
        var u = Store.user(r.group(1));
        if (u == null) return fail("No such user.");
        Map<String, Object> data = SettingsRoutes.fixerInfo(u.get("id"));
        data.putAll(Json.obj("servicfee", String.valueOf(FEE_PERCENT),
                "profile_pic", SettingsRoutes.part(Store.s(u.get("profile_image")).isEmpty() ? null : u, "pic=profile_image"),
                "date_of_birth", SettingsRoutes.part(u.get("dob") == null ? null : u, "dob")));
        return Json.obj("status", "200", "data", data);
    }

    static Object assign(Request r) {
        Map<String, Object> job = Store.get("jobs", r.str("task_id")), offer = Store.get("offers", r.str("assigned_offer_id"));
        if (job == null) return fail("No such job.");
        if (!job.get("status").equals("open")) return fail("The job " + job.get("task_name") + " is " + job.get("status") + ", not open for offers.");
        if (offer == null || !String.valueOf(offer.get("task_id")).equals(String.valueOf(job.get("id")))
                || !String.valueOf(offer.get("user_id")).equals(r.str("worker_id")))
            return fail("This offer was not made on " + job.get("task_name") + ".");
        String wid = r.str("worker_id"), poster = (String) job.get("user_id");
        Store.update("jobs", job.get("id"), Json.obj("status", "assigned", "worker_id", wid, "assigned_offer_id",
                String.valueOf(offer.get("id")), "assigned", Store.epoch()));
        offer.put("status", "accepted");
        Store.insert("transactions", Json.obj("user_id", poster, "task_id", String.valueOf(job.get("id")),
                "amount", Store.money(Store.num(offer.get("offer_amount"))), "kind", "outgoing", "created", Store.epoch()));
        Notifications.add(wid, poster, "accepted", job.get("id"), Store.name(poster) + " accepted your offer on " + job.get("task_name"));
        return Json.obj("status", "200", "message", "The job " + job.get("task_name") + " is now assigned to " + Store.name(wid) + ".");
    }
}
