/*
 * Stand-in: part of the bank's gateway stand-in server (see GatewayServer). Checks the OAuth 1.0a
 * HMAC-SHA1 signatures (RFC 5849) of the app's calls.
 */
package gateway;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads an "Authorization: OAuth k="v", …" header and verifies its signature: the base string is the
 * method, the normalized URL and the sorted, encoded parameters of the header (all but oauth_signature,
 * x_auth_* included) and the query; the key is consumerSecret&tokenSecret (RFC 5849 §3.4).
 */
final class OAuth {
    private static final Pattern PARAM = Pattern.compile("([^\\s=,]+)\\s*=\\s*\"([^\"]*)\"");

    private OAuth() {
    }

    /** The decoded parameters of an OAuth Authorization header; null when there is none. */
    static Map<String, String> parse(String header) {
        if (header == null || !header.regionMatches(true, 0, "OAuth ", 0, 6)) {
            return null;
        }
        Map<String, String> params = new TreeMap<String, String>();
        Matcher m = PARAM.matcher(header.substring(6));
        while (m.find()) {
            params.put(decode(m.group(1)), decode(m.group(2)));
        }
        return params;
    }

    /**
     * True when the header parameters carry a valid HMAC-SHA1 signature of this request. url is the
     * normalized base URL (scheme://host[:port]/path, no query); rawQuery may be null.
     */
    static boolean verify(String method, String url, String rawQuery, Map<String, String> header,
            String consumerSecret, String tokenSecret) {
        String signature = header.get("oauth_signature");
        if (signature == null || !"HMAC-SHA1".equals(header.get("oauth_signature_method"))
                || !"1.0".equals(header.getOrDefault("oauth_version", "1.0"))) {
            return false;
        }
        List<String[]> params = new ArrayList<String[]>();
        for (Map.Entry<String, String> e : header.entrySet()) {
            if (!e.getKey().equals("oauth_signature") && !e.getKey().equals("realm")) {
                params.add(new String[] {encode(e.getKey()), encode(e.getValue())});
            }
        }
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                params.add(new String[] {encode(formDecode(eq < 0 ? pair : pair.substring(0, eq))),
                        encode(eq < 0 ? "" : formDecode(pair.substring(eq + 1)))});
            }
        }
        params.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
        StringBuilder normalized = new StringBuilder();
        for (String[] p : params) {
            normalized.append(normalized.length() > 0 ? "&" : "").append(p[0]).append('=').append(p[1]);
        }
        String base = method.toUpperCase() + "&" + encode(url) + "&" + encode(normalized.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret))
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] expected = mac.doFinal(base.getBytes(StandardCharsets.UTF_8));
            return MessageDigest.isEqual(expected, Base64.getDecoder().decode(signature));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }

    /** The normalized base URL of a request (RFC 5849 §3.4.1.2): lower-case host, no default port. */
    static String baseUrl(String scheme, String host, String rawPath) {
        String h = host.toLowerCase();
        if (scheme.equals("http") && h.endsWith(":80") || scheme.equals("https") && h.endsWith(":443")) {
            h = h.substring(0, h.lastIndexOf(':'));
        }
        return scheme + "://" + h + rawPath;
    }

    /** RFC 3986 percent-encoding of UTF-8 text. */
    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Percent-decoding of a header value ('+' stays '+'). */
    private static String decode(String value) {
        return formDecode(value.replace("+", "%2B"));
    }

    /** Decoding of a form-encoded query part ('+' is a space). */
    private static String formDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
