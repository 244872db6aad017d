// Server stand-in (a small working replacement for the app's back end): one route's code.
// A Map/List result is sent as JSON (HTTP 200), a Reply as given, a byte[] as application/octet-stream.
package stubserver;

@FunctionalInterface
public interface Handler {
    Object handle(Request r) throws Exception;
}
