/*
 * BackendServer — the stand-in for the company's HTTP backend (the real one can't be had).
 *
 * A dependency-free single-file Java program (the JDK's com.sun.net.httpserver). Start it with
 *
 *     java stubs/server/BackendServer.java <port> <data folder>
 *
 * for example `java stubs/server/BackendServer.java 8090 stubs/server/data`, and point the app at
 * it with the system property qgb.base.url=http://127.0.0.1:<port>/ (see utils/Contant; 8090 is
 * the app's default). It listens on the loopback address only.
 *
 * How it answers (GET and POST alike, the query string ignored for the choice of file):
 *
 *  1. A path that names a file in the data folder that is not a .json file, for example
 *     /files/steel.png or /uploads/1700000000000-1-photo.jpg, is served as that file (images,
 *     uploaded files: the "static files" of the data).
 *  2. Otherwise the path's answer is the JSON file <data folder>/<path>.json, path folders as
 *     nested folders: /user/Login answers with <data>/user/Login.json. A variant file
 *     <path>@<key>=<value>[&<key>=<value>...].json, for example user/Login@Mobile=13800000000.json,
 *     is chosen instead when every pair equals a field of the request (query, form or multipart
 *     field); the variant with the most pairs wins.
 *  3. No file: 404 with {"error":"no data for <path>"}.
 *
 * In the JSON that is sent these tokens are replaced: {{BASE}} by this server's address as the
 * client reached it ("http://127.0.0.1:<port>/"), so data can name its images as
 * "{{BASE}}files/steel.png"; {{FILE}} by the address of the first file uploaded with this
 * request and {{FILES}} by the addresses of all of them joined with ",".
 *
 * Uploads: a multipart/form-data POST has its file parts stored under <data folder>/uploads/ (as
 * <millis>-<n>-<original name>), served back by rule 1 at <base>uploads/<stored name>; its text
 * parts count as request fields. The answer then comes from the path's JSON file as above.
 *
 * Form bodies (application/x-www-form-urlencoded) are decoded as UTF-8. Every request is printed
 * to stdout on one line, before its answer is sent: method, path, query, fields, stored files,
 * and the status answered.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntConsumer;

public class BackendServer {

    /** The request line of the exchange this thread handles, until it is logged. */
    private static final ThreadLocal<IntConsumer> LOG_LINE = new ThreadLocal<>();

    private final Path data;
    private final Path uploads;
    private final AtomicInteger uploadCounter = new AtomicInteger();
    private final PrintStream log;

    BackendServer(Path data, PrintStream log) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        this.uploads = this.data.resolve("uploads");
        Files.createDirectories(uploads);
        this.log = log;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/BackendServer.java <port> <data folder>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path data = new File(args[1]).toPath();
        if (!Files.isDirectory(data)) {
            System.err.println("no such data folder: " + data);
            System.exit(2);
        }
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        BackendServer backend = new BackendServer(data, out);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        out.println("BackendServer listening on http://127.0.0.1:" + port + "/ data " + backend.data);
    }

    void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> fields = new LinkedHashMap<>();
        List<String> stored = new ArrayList<>();
        String base = "http://" + hostOf(ex) + "/";
        int status = 500;
        // The line goes out before the reply (see send), so a client that has its reply finds it.
        LOG_LINE.set(sent -> log.println(method + " " + path
                + (query != null ? "?" + query : "") + " fields=" + fields
                + (stored.isEmpty() ? "" : " files=" + stored) + " -> " + sent));
        try {
            decodeForm(query, fields);
            if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                    parseMultipart(body, boundaryOf(type), fields, stored, base);
                } else {
                    decodeForm(new String(body, StandardCharsets.UTF_8), fields);
                }
            }
            status = answer(ex, path, fields, stored, base);
        } catch (RuntimeException | IOException e) {
            status = 500;
            send(ex, 500, "application/json; charset=utf-8",
                    ("{\"error\":\"" + e.toString().replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8));
        } finally {
            logLine(status);
            ex.close();
        }
    }

    /** Logs the exchange's request line with status, once. */
    private static void logLine(int status) {
        IntConsumer line = LOG_LINE.get();
        if (line != null) {
            LOG_LINE.remove();
            line.accept(status);
        }
    }

    private int answer(HttpExchange ex, String rawPath, Map<String, String> fields, List<String> stored,
                       String base) throws IOException {
        String path = URLDecoder.decode(rawPath, StandardCharsets.UTF_8);
        String rel = path.replaceAll("^/+", "").replaceAll("/+$", "");
        if (!rel.isEmpty()) {
            Path file = inside(rel);
            if (file != null && Files.isRegularFile(file) && !rel.endsWith(".json")) {
                send(ex, 200, contentType(file), Files.readAllBytes(file));
                return 200;
            }
            Path json = chooseJson(rel, fields);
            if (json != null) {
                String text = new String(Files.readAllBytes(json), StandardCharsets.UTF_8);
                text = text.replace("{{BASE}}", base)
                        .replace("{{FILE}}", stored.isEmpty() ? "" : stored.get(0))
                        .replace("{{FILES}}", String.join(",", stored));
                send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
                return 200;
            }
        }
        send(ex, 404, "application/json; charset=utf-8",
                ("{\"error\":\"no data for " + path.replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8));
        return 404;
    }

    /**
     * The path's JSON file, or the variant with the most key=value pairs that all match the
     * request's fields; null when there is neither.
     */
    private Path chooseJson(String rel, Map<String, String> fields) throws IOException {
        Path plain = inside(rel + ".json");
        if (plain == null) {
            return null;
        }
        Path best = Files.isRegularFile(plain) ? plain : null;
        int bestPairs = 0;
        Path dir = plain.getParent();
        String stem = plain.getFileName().toString();
        stem = stem.substring(0, stem.length() - ".json".length()) + "@";
        if (Files.isDirectory(dir)) {
            try (var list = Files.list(dir)) {
                for (Path p : (Iterable<Path>) list::iterator) {
                    String name = p.getFileName().toString();
                    if (!name.startsWith(stem) || !name.endsWith(".json")) {
                        continue;
                    }
                    String cond = name.substring(stem.length(), name.length() - ".json".length());
                    String[] pairs = cond.split("&");
                    boolean all = true;
                    for (String pair : pairs) {
                        int eq = pair.indexOf('=');
                        if (eq < 0 || !pair.substring(eq + 1).equals(fields.get(pair.substring(0, eq)))) {
                            all = false;
                            break;
                        }
                    }
                    if (all && pairs.length > bestPairs) {
                        best = p;
                        bestPairs = pairs.length;
                    }
                }
            }
        }
        return best;
    }

    /** rel resolved in the data folder, or null when it would leave it. */
    private Path inside(String rel) {
        Path p = data.resolve(rel).normalize();
        return p.startsWith(data) ? p : null;
    }

    private static String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return host;
    }

    private static void decodeForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                fields.put(k, v);
            }
        }
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    /**
     * Splits a multipart body at its boundary; text parts go to fields, file parts (those with a
     * filename) are stored under uploads/ and their addresses added to stored.
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> fields, List<String> stored,
                                String base) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sep = 4;
            if (headEnd < 0 || headEnd > end) {
                headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sep = 2;
            }
            if (headEnd >= 0 && headEnd <= end) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int contentStart = headEnd + sep;
                byte[] content = new byte[Math.max(0, end - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                String name = dispositionParam(headers, "name");
                String filename = dispositionParam(headers, "filename");
                if (filename != null) {
                    String safe = new File(filename.replace('\\', '/')).getName().replaceAll("[^A-Za-z0-9._-]", "_");
                    if (safe.isEmpty()) {
                        safe = "file";
                    }
                    String storedName = System.currentTimeMillis() + "-" + uploadCounter.incrementAndGet() + "-" + safe;
                    Files.write(uploads.resolve(storedName), content);
                    stored.add(base + "uploads/" + storedName);
                    fields.put(name == null || name.isEmpty() ? "file" : name, filename);
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String dispositionParam(String headers, String param) {
        for (String line : headers.split("\r?\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                continue;
            }
            for (String part : line.substring(line.indexOf(':') + 1).split(";")) {
                part = part.trim();
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(param)) {
                    String v = part.substring(eq + 1).trim();
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String contentType(Path file) throws IOException {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".webp")) return "image/webp";
        if (name.endsWith(".amr")) return "audio/amr";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".html") || name.endsWith(".htm")) return "text/html; charset=utf-8";
        if (name.endsWith(".txt")) return "text/plain; charset=utf-8";
        String probed = Files.probeContentType(file);
        return probed != null ? probed : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        logLine(status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
