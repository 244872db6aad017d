/*
 * Offers two static helpers: an email format check against Android's EMAIL_ADDRESS pattern, and
 * reading a signed JWT's claims, checked with a fixed byte key, into JSON text.
 */
package com.zennedex.Until;

import android.util.Patterns;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureException;

public class Utility {

    private static final byte[] SIGNING_KEY = "zennedex-stand-in-signing-key-hs256".getBytes(StandardCharsets.UTF_8);

    public static boolean validate(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // The token's claims as JSON text, "" when it can't be read; a bad signature is thrown.
    public static String getInfo(String token) {
        try {
            // An expired, malformed or unsigned token, or a null or empty one, ends in the catch
            // that returns "".
            Claims claims = Jwts.parser().setSigningKey(SIGNING_KEY).parseClaimsJws(token).getBody();
            return new JSONObject(claims).toString();
        } catch (SignatureException e) {
            throw e;
        } catch (JwtException | IllegalArgumentException e) {
            return "";
        }
    }
}
