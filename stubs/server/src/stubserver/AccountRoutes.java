// Server stand-in (a small working replacement for the app's back end): the account routes of the entry screens:
// register, login (email/password, or social by type 1 Facebook / 2 Google with appid), forgot password,
// profile/create and the online status. Keeps the "users" table. Answers are JSON objects with a string
// "status": "200" for success, "401" for failure, and a "message" the app shows.
package stubserver;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class AccountRoutes {
    private AccountRoutes() {}

    public static void register(Router r) {
        r.add("POST", "/api/auth/register", AccountRoutes::signup);
        r.add("POST", "/api/auth/login", AccountRoutes::login);
        r.add("POST", "/forgotpassword", AccountRoutes::forgot);
        r.add("POST", "/profile/create", AccountRoutes::createProfile);
        r.add("POST", "/user/onlinestatus/([^/]*)/([01])", AccountRoutes::onlineStatus);
    }

    static Map<String, Object> fail(String message) { return Json.obj("status", "401", "message", message); }

    /** A new user row with every field later routes read. */
    static Map<String, Object> newUser(String email, String password) {
        return Store.insert("users", Json.obj("email", email, "password", password, "first_name", "", "last_name", "",
                "profile_image", "", "location", "", "latitude", "", "longitude", "", "about_me", "", "tagline", "",
                "mobile", "", "post_jobs", "0", "become_fixer", "0", "fb_appid", "", "google_appid", "",
                "device_type", "", "device_token", "", "online", "1", "last_online", Store.epoch(),
                "member_since", Store.now()));
    }

    /** The answer of a successful sign-up or login: the session token, whose claims hold user_id. */
    static Map<String, Object> session(Map<String, Object> u, Request r, String message) {
        u.putAll(Json.obj("device_type", r.str("device_type"), "device_token", r.str("device_token"),
                "online", "1", "last_online", Store.epoch()));
        return Json.obj("status", "200", "message", message, "token", Jwt.sign(u.get("id")));
    }

    static Object signup(Request r) {
        String email = r.str("email"), password = r.param("password");
        if (email.isEmpty()) return fail("Please enter your email address.");
        if (password == null || password.isEmpty()) return fail("Please enter your password.");
        synchronized (Store.class) {
            if (Store.userByEmail(email) != null) return fail("An account with " + email + " already exists.");
            return session(newUser(email, password), r, "Your account " + email + " has been created.");
        }
    }

    static Object login(Request r) {
        String email = r.str("email"), type = r.str("type"), appid = r.str("appid");
        if (type.equals("1") || type.equals("2")) {
            String col = type.equals("1") ? "fb_appid" : "google_appid";
            synchronized (Store.class) {
                Map<String, Object> u = appid.isEmpty() ? null : Store.first("users", x -> appid.equals(x.get(col)));
                if (u == null) u = Store.userByEmail(email);
                if (u == null && email.isEmpty()) return fail("Your " + (type.equals("1") ? "Facebook" : "Google") + " account gave no email address.");
                if (u == null) u = newUser(email, "");
                if (!appid.isEmpty()) u.put(col, appid);
                return session(u, r, "Welcome " + u.get("email"));
            }
        }
        Map<String, Object> u = Store.userByEmail(email);
        if (u == null) return fail("No account is registered with " + email + ".");
        String pw = (String) u.get("password");
        if (pw.isEmpty() || !pw.equals(r.param("password"))) return fail("The password is incorrect.");
        return session(u, r, "Welcome " + u.get("email"));
    }

    static Object forgot(Request r) {
        String email = r.str("email");
        Map<String, Object> u = Store.userByEmail(email);
        if (u == null) return fail("No account is registered with " + email + ".");
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        u.put("reset_code", code);
        String name = String.valueOf(u.get("first_name"));
        Outbox.send(String.valueOf(u.get("email")), "Reset your password",
                "Hello " + (name.isEmpty() ? u.get("email") : name) + ",\nA password reset was asked for the account "
                + u.get("email") + " at " + Store.now() + ".\nYour reset code is " + code + ".");
        return Json.obj("status", "200", "message", "We have sent an email to " + u.get("email")
                + " with instructions to reset your password.");
    }

    static Object createProfile(Request r) {
        Map<String, Object> u = Store.user(r.str("userId"));
        if (u == null) return fail("No account was found for this profile. Please log in again.");
        String first = r.str("firstname"), last = r.str("lastname");
        if (first.isEmpty() || last.isEmpty()) return fail("Please enter a first and a last name.");
        Store.update("users", u.get("id"), Json.obj("first_name", first, "last_name", last,
                "post_jobs", r.str("postjobs").equals("1") ? "1" : "0",
                "become_fixer", r.str("becomefixer").equals("1") ? "1" : "0", "location", r.str("suburb")));
        return Json.obj("status", "200", "message", "Thanks " + first + ", your profile has been created.");
    }

    static Object onlineStatus(Request r) {
        Map<String, Object> u = Store.user(r.group(1));
        if (u == null) return fail("No such user.");
        Store.update("users", u.get("id"), Json.obj("online", r.group(2), "last_online", Store.epoch()));
        return Json.obj("status", "200", "message", u.get("email") + " is now " + (r.group(2).equals("1") ? "online" : "offline") + ".");
    }
}
