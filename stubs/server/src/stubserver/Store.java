// Server stand-in (a small working replacement for the app's back end): all its data, in memory and thread safe.
// Generic tables by name, so each route file keeps its own: a row is a map with an increasing numeric "id" per table.
// Rows are synchronized maps; change them through update() (or put() on a row, which is also safe).
// Also the helpers every route uses: users by id and by email, a user's shown name, text and numbers of fields,
// money, pages of a list, the current time.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

public final class Store {
    private Store() {}

    private static final Map<String, Map<Long, Map<String, Object>>> tables = new HashMap<>();
    private static final Map<String, Long> lastId = new HashMap<>();

    private static Map<Long, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Adds a copy of row with the next id of the table and returns the stored row. */
    public static synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        long id = lastId.merge(table, 1L, Long::sum);
        Map<String, Object> r = Collections.synchronizedMap(new LinkedHashMap<>());
        r.put("id", id);
        r.putAll(row);
        r.put("id", id);
        table(table).put(id, r);
        return r;
    }

    /** The row with this id (a Number or numeric text), or null. */
    public static synchronized Map<String, Object> get(String table, Object id) {
        try {
            return table(table).get(id instanceof Number n ? n.longValue() : Long.parseLong(String.valueOf(id).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static synchronized List<Map<String, Object>> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    public static synchronized List<Map<String, Object>> find(String table, Predicate<Map<String, Object>> p) {
        return table(table).values().stream().filter(p).collect(java.util.stream.Collectors.toList());
    }

    public static synchronized Map<String, Object> first(String table, Predicate<Map<String, Object>> p) {
        return table(table).values().stream().filter(p).findFirst().orElse(null);
    }

    /** Puts the changes into the row with this id; returns the row, or null when there is none. */
    public static synchronized Map<String, Object> update(String table, Object id, Map<String, Object> changes) {
        Map<String, Object> r = get(table, id);
        if (r != null) { Object key = r.get("id"); r.putAll(changes); r.put("id", key); }
        return r;
    }

    public static synchronized Map<String, Object> remove(String table, Object id) {
        Map<String, Object> r = get(table, id);
        if (r != null) table(table).remove((Long) r.get("id"));
        return r;
    }

    /** The rows whose field key, as text, equals value. */
    public static List<Map<String, Object>> where(String table, String key, Object value) {
        String v = s(value);
        return find(table, x -> v.equals(s(x.get(key))));
    }

    /** A value as trimmed text; "" for null. */
    public static String s(Object o) { return o == null ? "" : String.valueOf(o).trim(); }

    /** A value as a number; 0 when it is none. */
    public static double num(Object o) {
        try { return Double.parseDouble(s(o)); } catch (NumberFormatException e) { return 0; }
    }

    /** An amount of money as the app shows it, e.g. "25.00". */
    public static String money(double amount) { return String.format(Locale.ROOT, "%.2f", amount); }

    /** Page p (from 1) of size rows of a list. */
    public static <T> List<T> page(List<T> all, int p, int size) {
        int from = Math.min(all.size(), (Math.max(1, p) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    public static Map<String, Object> user(Object id) { return get("users", id); }

    /** A field of a user as text ("" when there is no such user), e.g. profile_image or online. */
    public static String user(Object id, String key) { Map<String, Object> u = user(id); return u == null ? "" : s(u.get(key)); }

    /** A user's shown name: first and last name, else the email; "" when there is no such user. */
    public static String name(Object id) {
        String n = (user(id, "first_name") + " " + user(id, "last_name")).trim();
        return n.isEmpty() ? user(id, "email") : n;
    }

    public static Map<String, Object> userByEmail(String email) {
        String e = email == null ? "" : email.trim();
        return e.isEmpty() ? null : first("users", u -> e.equalsIgnoreCase(String.valueOf(u.get("email"))));
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** The current time in epoch seconds. */
    public static long epoch() { return System.currentTimeMillis() / 1000; }
}
