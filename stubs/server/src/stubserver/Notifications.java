// Server stand-in (a small working replacement for the app's back end): the "notifications" table, filled by
// the events of every route file (new offer, offer accepted, new comment, new message, feedback) through add().
package stubserver;

import java.util.Map;

public final class Notifications {
    private Notifications() {}

    /** Adds a notification for userId about taskId ("" when none), sent by fromUserId; type: "offer",
     *  "accepted", "comment", "message" or "feedback". Returns the stored row. */
    public static Map<String, Object> add(Object userId, Object fromUserId, String type, Object taskId, String text) {
        return Store.insert("notifications", Json.obj("user_id", String.valueOf(userId),
                "from_user_id", String.valueOf(fromUserId), "type", type,
                "task_id", taskId == null ? "" : String.valueOf(taskId), "text", text, "created", Store.epoch()));
    }
}
