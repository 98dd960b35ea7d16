// Part of the backend replacement (see Backend): one HTTP request as the app's api/sim clients send
// it: parameters in the query string, in a form body (register) or in multipart parts (uploads).
package backend;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** An answer with an Error element; code is an api.core.ErrorCode name. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String endpoint;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<byte[]> files = new ArrayList<>();

    Req(String endpoint, String query, String contentType, byte[] body) {
        this.endpoint = endpoint;
        parseUrlEncoded(query);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (contentType != null && contentType.startsWith("multipart/")) {
            int b = contentType.indexOf("boundary=");
            if (b >= 0) parseMultipart(body, contentType.substring(b + 9).replace("\"", ""));
        }
    }

    String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    String need(String key) {
        String v = get(key);
        if (v.isEmpty()) throw new Fail("ERROR", "Missing parameter " + key);
        return v;
    }

    boolean flag(String key) {
        String v = get(key);
        return v.equals("true") || v.equals("1");
    }

    int num(String key, int def) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Indexed pairs such as attributeName0/attributeValue0 (or attribute0/value0), count given by countKey. */
    Map<String, String> pairs(String countKey, String nameKey, String valueKey) {
        Map<String, String> m = new LinkedHashMap<>();
        int n = num(countKey, 0);
        for (int i = 0; i < n; i++) {
            String name = get(nameKey + i);
            if (!name.isEmpty()) m.put(name, get(valueKey + i));
        }
        return m;
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // the CRLF before the delimiter
            byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            if (headers.contains("filename=")) {
                files.add(content);
            } else if (name != null && !name.isEmpty()) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 2;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
