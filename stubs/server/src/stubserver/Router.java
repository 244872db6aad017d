// Server stand-in (a small working replacement for the app's back end): dispatches every request, whatever its
// host name, on method and path (a regex matched against the whole path, e.g. "/user/onlinestatus/(\\d+)/([01])").
// Unknown route: HTTP 404 with a JSON body; an exception in a handler: HTTP 500, printed to stderr.
package stubserver;

import com.sun.net.httpserver.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

public class Router implements HttpHandler {
    private record Route(String method, Pattern path, Handler h) {}
    private final List<Route> routes = new ArrayList<>();

    public Router() {
        add("GET", "/files/(\\d+)(?:/.*)?", Reply::serve);
    }

    public synchronized void add(String method, String pathRegex, Handler h) {
        routes.add(new Route(method, Pattern.compile(pathRegex), h));
    }

    @Override
    public void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Object out;
        try {
            Request r = new Request(ex);
            out = Json.obj("status", "404", "message", "No route for " + method + " " + path);
            int code = 404;
            List<Route> list;
            synchronized (this) { list = new ArrayList<>(routes); }
            for (Route rt : list) {
                Matcher m = rt.path.matcher(path);
                if (rt.method.equalsIgnoreCase(method) && m.matches()) {
                    r.matcher = m;
                    out = rt.h.handle(r);
                    code = 200;
                    break;
                }
            }
            if (code == 404) out = new Reply(404, "application/json; charset=UTF-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("stand-in: " + method + " " + path + " failed");
            e.printStackTrace();
            out = new Reply(500, "application/json; charset=UTF-8",
                    Json.write(Json.obj("status", "500", "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        Reply rep = out instanceof Reply x ? x
                : out instanceof byte[] b ? new Reply(200, "application/octet-stream", b)
                : out instanceof String s ? new Reply(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8))
                : new Reply(200, "application/json; charset=UTF-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
        System.out.println(method + " " + ex.getRequestURI() + " -> " + rep.status());
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", rep.type());
            byte[] body = rep.body() == null ? new byte[0] : rep.body();
            ex.sendResponseHeaders(rep.status(), body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
