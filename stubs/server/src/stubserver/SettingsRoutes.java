// Server stand-in (a small working replacement for the app's back end): payment details (card, billing address,
// bank account), reviews to give and feedback (completes the job, records the worker's earning), and the settings:
// skills, account data with the portfolio, password, and the mobile number verified by an SMS code (Outbox).
// Answers: "201" on success, "401" with a message otherwise.
package stubserver;

import java.util.*;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.*;

public final class SettingsRoutes {
    private SettingsRoutes() {}

    static final String[] SKILLS = {"transportation", "languages", "education", "work", "specialities"};

    public static void register(Router r) {
        r.add("POST", "/user/([^/]+)/carddetails", SettingsRoutes::card);
        r.add("POST", "/fixer/([^/]+)/update/billing-address", SettingsRoutes::billing);
        r.add("POST", "/user/([^/]+)/bankdetails", SettingsRoutes::bank);
        r.add("GET", "/settings/jobsToReview/([^/]+)/(\\d+)", SettingsRoutes::toReview);
        r.add("POST", "/task/feedback", SettingsRoutes::feedback);
        r.add("POST", "/settings/skills/(add|remove)/([^/]+)", SettingsRoutes::changeSkill);
        r.add("GET", "/settings/skills/([^/]+)/([^/]+)", SettingsRoutes::skills);
        r.add("GET", "/settings/getAccountData/([^/]+)", SettingsRoutes::account);
        r.add("POST", "/settings/portfolio/add/([^/]+)", SettingsRoutes::addPortfolio);
        r.add("GET", "/settings/portfolio/remove/([^/]+)/([^/]+)", SettingsRoutes::removePortfolio);
        r.add("POST", "/settings/password/([^/]+)", SettingsRoutes::password);
        r.add("GET", "/otp/send", SettingsRoutes::otpSend);
        r.add("GET", "/otp/verify/([^/]+)/([^/]+)", SettingsRoutes::otpVerify);
    }

    static Map<String, Object> ok(String message) { return Json.obj("status", "201", "message", message); }

    /** The user's row of a one-per-user table, or null. */
    static Map<String, Object> mine(String table, Object user) {
        return Store.first(table, x -> Store.s(user).equals(x.get("user_id")));
    }

    /** Stores the user's row of a one-per-user table, replacing the old one. */
    static synchronized void put(String table, Object user, Map<String, Object> row) {
        Map<String, Object> old = mine(table, user);
        row.put("user_id", Store.s(user));
        if (old == null) Store.insert(table, row); else Store.update(table, old.get("id"), row);
    }

    static Object card(Request r) {
        if (Store.user(r.group(1)) == null) return AccountRoutes.fail("No such user.");
        String number = r.str("card_number").replaceAll("[\\s-]", ""), month = r.str("exp_month"), year = r.str("exp_year");
        if (!number.matches("\\d{12,19}")) return AccountRoutes.fail("The card number is not valid.");
        if (!month.matches("\\d{1,2}") || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12 || !year.matches("\\d{4}"))
            return AccountRoutes.fail("The expiry date is not valid.");
        if (!r.str("cvc").matches("\\d{3,4}")) return AccountRoutes.fail("The CVV is not valid.");
        String brand = number.startsWith("4") ? "Visa" : number.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                : number.matches("3[47].*") ? "American Express" : number.startsWith("6") ? "Discover" : "Card";
        put("cards", r.group(1), Json.obj("card_name", r.str("card_name"), "card_number", number, "exp_month", month,
                "exp_year", year, "brand", brand));
        return ok("Your " + brand + " card ending in " + number.substring(number.length() - 4) + " has been saved.");
    }

    static Object billing(Request r) {
        if (Store.user(r.group(1)) == null) return AccountRoutes.fail("No such user.");
        Map<String, Object> row = new LinkedHashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(r.str("value"));
        while (m.find()) row.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1").trim());
        for (String k : new String[]{"street_address", "city", "state", "zipcode"})
            if (Objects.toString(row.get(k), "").isEmpty()) return AccountRoutes.fail("Please enter the " + k.replace('_', ' ') + ".");
        put("billing_addresses", r.group(1), row);
        return ok("Your billing address has been saved.");
    }

    static Object bank(Request r) {
        if (Store.user(r.group(1)) == null) return AccountRoutes.fail("No such user.");
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"account_name", "bank_name", "account_number", "routing_number"}) {
            if (r.str(k).isEmpty()) return AccountRoutes.fail("Please enter the " + k.replace('_', ' ') + ".");
            row.put(k, r.str(k));
        }
        row.put("is_default_method", "1");
        row.put("personal_id_last4", "");
        put("bank_accounts", r.group(1), row);
        return ok("Your bank account " + r.str("bank_name") + " has been saved.");
    }

    /** {available "true"/"false", data {key: the row's value, or "" without a row}}; "key=column" renames a column. */
    static Map<String, Object> part(Map<String, Object> row, String... keys) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : keys) {
            String[] kk = k.split("=");
            data.put(kk[0], row == null ? "" : row.get(kk[kk.length - 1]));
        }
        return Json.obj("available", row == null ? "false" : "true", "data", data);
    }

    /** The payment parts of checkfixerinfo/{user} (see contract.md). */
    public static Map<String, Object> fixerInfo(Object user) {
        Map<String, Object> u = Store.user(user);
        return Json.obj("billing_address", part(mine("billing_addresses", user), "street_address", "city", "state", "zipcode"),
                "mobile_number", part(u != null && "1".equals(u.get("mobile_verified")) ? u : null, "mobile"),
                "bank_details", part(mine("bank_accounts", user), "account_name", "bank_name", "account_number",
                        "routing_number", "is_default_method", "personal_id_last4"),
                "card_info", part(mine("cards", user), "cardnumber=card_number", "exp_month", "exp_year", "card_name", "brand"));
    }

    /** The reviews a user was given. */
    static List<Map<String, Object>> reviewsOf(Object user) { return Store.where("reviews", "feedback_to", user); }

    /** The average of the ratings a user was given (0 when none). */
    static double rating(Object user) {
        return reviewsOf(user).stream().mapToDouble(v -> Store.num(v.get("feedback_rate"))).average().orElse(0);
    }

    static boolean rated(Object task, Object from) {
        return Store.first("reviews", x -> Store.s(task).equals(x.get("task_id")) && Store.s(from).equals(x.get("user_id"))) != null;
    }

    static Object toReview(Request r) {
        String me = r.group(1);
        int page = Math.max(1, Integer.parseInt(r.group(2)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> j : Store.find("jobs", j -> me.equals(Store.s(j.get("user_id")))
                && ("assigned".equals(j.get("status")) || "completed".equals(j.get("status"))) && !rated(j.get("id"), me))) {
            Object w = j.get("worker_id");
            rows.add(Json.obj("task_id", Store.s(j.get("id")), "task_name", j.get("task_name"), "fixer_id", Store.s(w),
                    "fixer_name", Store.name(w), "assigned_date", j.getOrDefault("assigned", j.get("created")),
                    "completed_date", j.getOrDefault("completed", 0), "fixer_profile_image", Store.user(w, "profile_image")));
        }
        return Json.obj("status", "201", "data", Json.obj("data", Store.page(rows, page, 10), "total", rows.size(), "page", page));
    }

    static Object feedback(Request r) {
        String task = r.str("task_id"), from = r.str("feedback_from"), to = r.str("feedback_to"), rate = r.str("feedback_rate");
        synchronized (Store.class) {
            Map<String, Object> job = Store.get("jobs", task);
            if (job == null) return AccountRoutes.fail("No such job.");
            if (!"assigned".equals(job.get("status")) && !"completed".equals(job.get("status")))
                return AccountRoutes.fail("This job has not been assigned yet.");
            if (!from.equals(Store.s(job.get("user_id"))) || !to.equals(Store.s(job.get("worker_id"))))
                return AccountRoutes.fail("Only the poster can review the worker of this job.");
            if (rated(task, from)) return AccountRoutes.fail("You have already reviewed this job.");
            float stars;
            try { stars = Float.parseFloat(rate); } catch (NumberFormatException e) { stars = -1; }
            if (stars < 1 || stars > 5) return AccountRoutes.fail("Please give a rating of 1 to 5 stars.");
            Store.insert("reviews", Json.obj("task_id", task, "user_id", from, "feedback_to", to, "feedback_rate", rate,
                    "feedback_comment", r.str("feedback_comment"), "feedback_tags", r.str("feedback_tags"),
                    "created", Store.epoch()));
            if ("assigned".equals(job.get("status"))) {
                Store.update("jobs", task, Json.obj("status", "completed", "completed", Store.epoch()));
                double paid = 0;
                for (Map<String, Object> t : Store.find("transactions", t -> task.equals(t.get("task_id")) && "outgoing".equals(t.get("kind"))))
                    paid += Store.num(t.get("amount"));
                Store.insert("transactions", Json.obj("user_id", to, "task_id", task, "amount", Store.money(paid),
                        "kind", "earned", "created", Store.epoch()));
            }
            Notifications.add(to, from, "feedback", task, Store.name(from) + " gave you " + (int) stars
                    + " stars for " + job.get("task_name"));
        }
        return ok("Thanks for your feedback.");
    }

    static List<Object> skillList(String type, String user) {
        List<Object> out = new ArrayList<>();
        for (var s : Store.find("skills", x -> type.equals(x.get("type")) && user.equals(x.get("user_id")))) out.add(s.get("value"));
        return out;
    }

    static Object skills(Request r) {
        return Json.obj("status", "201", "data", skillList(r.group(1), r.group(2)));
    }

    static Object changeSkill(Request r) {
        String type = r.group(2), user = r.str("userId"), value = r.str("skillValue");
        if (Store.user(user) == null) return AccountRoutes.fail("No such user.");
        if (value.isEmpty()) return AccountRoutes.fail("Please enter a value.");
        synchronized (Store.class) {
            var rows = Store.find("skills", x -> type.equals(x.get("type")) && user.equals(x.get("user_id")) && value.equals(x.get("value")));
            if (r.group(1).equals("remove")) rows.forEach(x -> Store.remove("skills", x.get("id")));
            else if (rows.isEmpty()) Store.insert("skills", Json.obj("user_id", user, "type", type, "value", value));
        }
        return ok(value + (r.group(1).equals("add") ? " added to " : " removed from ") + type + ".");
    }

    static Object account(Request r) {
        String user = r.group(1);
        Map<String, Object> u = Store.user(user);
        if (u == null) return AccountRoutes.fail("No such user.");
        Map<String, Object> general = new LinkedHashMap<>();
        for (String k : new String[]{"first_name", "last_name", "location", "tagline", "about_me", "member_since", "profile_image"})
            general.put(k, u.get(k));
        List<Object> portfolio = new ArrayList<>();
        for (var p : Store.find("portfolio", x -> user.equals(x.get("user_id"))))
            portfolio.add(Json.obj("portfolio_id", Store.s(p.get("id")), "portfolio_image", p.get("portfolio_image")));
        Map<String, Object> skill = new LinkedHashMap<>();
        for (String s : SKILLS) skill.put(s, skillList(s, user));
        boolean paid = mine("cards", user) != null || mine("bank_accounts", user) != null;
        return Json.obj("status", "201", "data", Json.obj("general_info", Json.obj("data", general),
                "metadata", Json.obj("last_online", Store.s(u.get("last_online"))),
                "badges", List.of(Json.obj("name", "payment", "value", paid ? "1" : "0"),
                        Json.obj("name", "mobile", "value", "1".equals(u.get("mobile_verified")) ? "1" : "0"),
                        Json.obj("name", "facebook", "value", Objects.toString(u.get("fb_appid"), "").isEmpty() ? "0" : "1")),
                "portfolio", portfolio, "skill", skill));
    }

    static Object addPortfolio(Request r) {
        Request.Upload f = r.file("portfolio_image");
        if (Store.user(r.group(1)) == null) return AccountRoutes.fail("No such user.");
        if (f == null || f.bytes().length == 0) return AccountRoutes.fail("Please choose an image.");
        var row = Store.insert("portfolio", Json.obj("user_id", r.group(1), "portfolio_image", Reply.save(r, f), "created", Store.epoch()));
        return Json.obj("status", "201", "message", "The image has been added to your portfolio.",
                "portfolio_id", Store.s(row.get("id")), "portfolio_image", row.get("portfolio_image"));
    }

    static Object removePortfolio(Request r) {
        var p = Store.get("portfolio", r.group(2));
        if (p == null || !r.group(1).equals(p.get("user_id"))) return AccountRoutes.fail("No such portfolio image.");
        Store.remove("portfolio", p.get("id"));
        return ok("The image has been removed from your portfolio.");
    }

    static Object password(Request r) {
        Map<String, Object> u = Store.user(r.group(1));
        if (u == null) return AccountRoutes.fail("No such user.");
        if (!String.valueOf(u.get("password")).equals(r.param("current_password")))
            return AccountRoutes.fail("The current password is incorrect.");
        String pw = r.param("password");
        if (pw == null || pw.length() < 6) return AccountRoutes.fail("The password needs at least 6 characters.");
        u.put("password", pw);
        return ok("Your password has been changed.");
    }

    static Object otpSend(Request r) {
        String user = r.str("userId"), number = r.str("number");
        if (Store.user(user) == null) return AccountRoutes.fail("No such user.");
        if (number.replaceAll("\\D", "").length() < 6) return AccountRoutes.fail("Please enter a valid mobile number.");
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        put("otps", user, Json.obj("number", number, "code", code, "created", Store.epoch()));
        Outbox.send(number, "SMS", "Your verification code is " + code + ".");
        return ok("We have sent a verification code to " + number + ".");
    }

    static Object otpVerify(Request r) {
        String user = r.group(1);
        Map<String, Object> otp = mine("otps", user), u = Store.user(user);
        if (u == null || otp == null || !otp.get("code").equals(r.group(2).trim()))
            return AccountRoutes.fail("The code is not correct. Please try again.");
        Store.remove("otps", otp.get("id"));
        Store.update("users", user, Json.obj("mobile", otp.get("number"), "mobile_verified", "1"));
        return ok("Your mobile number " + otp.get("number") + " has been verified.");
    }
}
