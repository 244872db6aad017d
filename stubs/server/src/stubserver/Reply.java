// Server stand-in (a small working replacement for the app's back end): a raw answer (status, content type, bytes),
// used for files such as uploaded images, which are kept in the "files" table and served back by URL.
package stubserver;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public record Reply(int status, String type, byte[] body) {
    /** Stores an uploaded file and returns the URL (on the host the request came to) that serves it back. */
    public static String save(Request r, Request.Upload u) {
        String type = u.type() == null || u.type().equals("application/octet-stream")
                ? URLConnection.guessContentTypeFromName(u.filename()) : u.type();
        var row = Store.insert("files", Json.obj("filename", u.filename(), "type", type, "bytes", u.bytes()));
        return r.baseUrl() + "/files/" + row.get("id") + "/" + URLEncoder.encode(u.filename(), StandardCharsets.UTF_8);
    }

    /** The route that serves stored files: GET /files/{id}/{name}. */
    static Object serve(Request r) {
        var f = Store.get("files", r.group(1));
        if (f == null) return new Reply(404, "text/plain", "no such file".getBytes());
        Object type = f.get("type");
        return new Reply(200, type == null ? "application/octet-stream" : (String) type, (byte[]) f.get("bytes"));
    }
}
