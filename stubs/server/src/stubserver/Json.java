// Server stand-in (a small working replacement for the app's back end): writes JSON from Map, List, String,
// Number, Boolean and null; obj(k1, v1, k2, v2, ...) builds an ordered map that may hold nulls.
package stubserver;

import java.util.*;

public final class Json {
    private Json() {}

    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    public static String write(Object o) {
        StringBuilder sb = new StringBuilder();
        write(o, sb);
        return sb.toString();
    }

    private static void write(Object o, StringBuilder sb) {
        if (o == null || o instanceof Double d && (d.isNaN() || d.isInfinite())) sb.append("null");
        else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else if (o instanceof Map<?, ?> m) {
            List<Map.Entry<?, ?>> es;
            synchronized (m) { es = new ArrayList<>(m.entrySet()); }
            sb.append('{');
            for (int i = 0; i < es.size(); i++) {
                if (i > 0) sb.append(',');
                string(String.valueOf(es.get(i).getKey()), sb);
                sb.append(':');
                write(es.get(i).getValue(), sb);
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            List<?> l;
            synchronized (c) { l = new ArrayList<>(c); }
            sb.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                write(l.get(i), sb);
            }
            sb.append(']');
        } else string(o.toString(), sb);
    }

    private static void string(String s, StringBuilder sb) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        sb.append('"');
    }
}
