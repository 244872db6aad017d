// Server stand-in (a small working replacement for the app's back end): one request as a handler sees it:
// regex groups of the path, query parameters, headers, and the form fields and uploaded files of a
// multipart/form-data (Apache httpmime MultipartEntity) or application/x-www-form-urlencoded body.
package stubserver;

import com.sun.net.httpserver.*;
import java.net.URLDecoder;
import java.nio.charset.*;
import java.util.*;
import java.util.regex.*;

public class Request {
    public record Upload(String filename, String type, byte[] bytes) {}

    public final byte[] body;
    public final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    final HttpExchange ex;
    Matcher matcher;

    Request(HttpExchange ex) throws Exception {
        this.ex = ex;
        try (var in = ex.getRequestBody()) { body = in.readAllBytes(); }
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
        String ct = Objects.toString(header("Content-Type"), "");
        if (ct.toLowerCase().startsWith("multipart/")) parseMultipart(ct);
        else if (ct.toLowerCase().startsWith("application/x-www-form-urlencoded"))
            parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), form);
    }

    public String group(int i) { return matcher.group(i); }
    public String header(String name) { return ex.getRequestHeaders().getFirst(name); }
    /** A form field, else a query parameter, else null. */
    public String param(String name) { return form.containsKey(name) ? form.get(name) : query.get(name); }
    /** A form field or query parameter, trimmed; "" when absent. */
    public String str(String name) { String v = param(name); return v == null ? "" : v.trim(); }
    public Upload file(String field) { return files.get(field); }
    /** "http://host" or "https://host" as the client addressed this server. */
    public String baseUrl() { return (ex instanceof HttpsExchange ? "https://" : "http://") + header("Host"); }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\""),
            FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\""),
            TYPE = Pattern.compile("(?im)^content-type:\\s*([^;\\r\\n]+)(?:;\\s*charset=\"?([\\w.:-]+))?"),
            DISP = Pattern.compile("(?im)^content-disposition:\\s*form-data(.*)$");

    private void parseMultipart(String ct) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!b.find()) return;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), he = indexOf(body, "\r\n\r\n".getBytes(), start);
            if (next < 0 || he < 0 || he > next) break;
            String head = new String(body, start, he - start, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
            Matcher d = DISP.matcher(head), t = TYPE.matcher(head);
            if (d.find()) {
                Matcher n = NAME.matcher(d.group(1)), f = FILENAME.matcher(d.group(1));
                boolean typed = t.find();
                if (n.find()) {
                    if (f.find()) files.put(n.group(1), new Upload(f.group(1), typed ? t.group(1).trim() : null, content));
                    else form.put(n.group(1), new String(content,
                            typed && t.group(2) != null ? Charset.forName(t.group(2)) : StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
