package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The fields of one request: URL query plus a url-encoded or multipart/form-data body (text parts and files). */
final class Form {
    private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private final Map<String, String> fields = new HashMap<>();
    final Map<String, String> fileNames = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    static Form read(HttpExchange ex) throws IOException {
        Form f = new Form();
        f.decode(ex.getRequestURI().getRawQuery(), "UTF-8");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        Matcher charset = Pattern.compile("charset=([\\w-]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) f.multipart(body.toByteArray(), boundary.group(1));
        else f.decode(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), charset.find() ? charset.group(1) : "UTF-8");
        return f;
    }

    String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return fields.containsKey(name);
    }

    /** The first of these fields that is not blank (the app spells some of them two ways). */
    String any(String... names) {
        for (String n : names) if (!get(n).isEmpty()) return get(n);
        return "";
    }

    Map<String, String> all() {
        return fields;
    }

    private void decode(String raw, String charset) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset), URLDecoder.decode(value, charset));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), blank = {'\r', '\n', '\r', '\n'};
        for (int at = indexOf(body, delimiter, 0); at >= 0; ) {
            int start = at + delimiter.length + 2, next = indexOf(body, delimiter, start), head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) return;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher name = NAME.matcher(headers), file = FILE.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    fileNames.put(name.group(1), file.group(1));
                    files.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
