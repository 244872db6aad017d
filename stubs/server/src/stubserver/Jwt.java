// Server stand-in (a small working replacement for the app's back end): session tokens, JWT signed with HS256.
// Claims: user_id (number), iat, exp (epoch seconds). The app's Until.Utility.getInfo verifies with the same key.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Jwt {
    private Jwt() {}

    static final byte[] KEY = "zennedex-stand-in-signing-key-hs256".getBytes(StandardCharsets.UTF_8);
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

    public static String sign(Object userId) {
        long now = Store.epoch();
        String head = b64(Json.write(Json.obj("alg", "HS256", "typ", "JWT")));
        String body = b64(Json.write(Json.obj("user_id", userId, "iat", now, "exp", now + 30L * 24 * 3600)));
        return head + "." + body + "." + B64.encodeToString(mac(head + "." + body));
    }

    /** The user id of a well-signed, unexpired token, or null. */
    public static Long userId(String token) {
        if (token == null) return null;
        String[] p = token.trim().split("\\.");
        if (p.length != 3 || !MessageDigest.isEqual(B64.encodeToString(mac(p[0] + "." + p[1])).getBytes(), p[2].getBytes()))
            return null;
        String claims = new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8);
        Matcher exp = Pattern.compile("\"exp\":(\\d+)").matcher(claims), id = Pattern.compile("\"user_id\":\"?(\\d+)").matcher(claims);
        if (exp.find() && Long.parseLong(exp.group(1)) < Store.epoch()) return null;
        return id.find() ? Long.valueOf(id.group(1)) : null;
    }

    /** The user id of the request's "Authorization: Bearer <token>", or null. */
    public static Long userIdFromBearer(Request r) {
        String h = r.header("Authorization");
        return h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? userId(h.substring(7)) : null;
    }

    private static String b64(String s) { return B64.encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    private static byte[] mac(String s) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return m.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
