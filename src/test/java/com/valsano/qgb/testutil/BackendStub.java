package com.valsano.qgb.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valsano.qgb.utils.Contant;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the backend stand-in (stubs/server/BackendServer.java) for tests and points the app at
 * it.
 *
 * {@link #start()} runs {@code java stubs/server/BackendServer.java <port> <data folder>} as a
 * subprocess on a free loopback port, with the shipped data folder stubs/server/data (or the
 * folder named by the system property {@code qgb.stub.data}), after setting the system property
 * {@code qgb.base.url} that utils/Contant reads when it loads. Call it before anything touches
 * Contant or RequestData. Contant keeps the first base address it saw for the rest of the JVM, so
 * one stand-in serves every test of the run: a later call finds the address Contant holds and
 * only starts the server again if nothing answers there. The server stops when the JVM exits.
 * Its request log is copied to stdout, each line prefixed with "[stub] ", and kept in
 * {@link #requestLog()}.
 *
 * {@link #idleUntil} waits for a Volley reply: Volley delivers on the main looper, which in
 * Robolectric's PAUSED looper mode only runs when a test idles it. It returns once the screen has
 * settled: once the condition holds, the chat stand-in's worker has run what it was handed, no
 * request sent through RequestService is still waiting for its reply to be handled (several
 * screens ask twice as they open) and the main looper is idle.
 */
public final class BackendStub {

    public static final String BASE_URL_PROPERTY = "qgb.base.url";
    public static final String DATA_PROPERTY = "qgb.stub.data";

    private static final long START_TIMEOUT_MS = 60_000;

    private static final java.util.List<String> LOG = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** A mark requestLog() sends, as the log shows it. */
    private static final Pattern MARK = Pattern.compile("/log-mark/[-0-9a-f]+");
    /** The marks requestLog() sent that the log has shown. */
    private static final java.util.Set<String> MARKS = new java.util.HashSet<>();
    /** The thread that copies the log of the stand-in this JVM launched. */
    private static Thread pump;

    private BackendStub() {
    }

    /**
     * Makes sure the stand-in answers at the address Contant uses and returns that address (ending
     * in "/").
     */
    public static synchronized String start() throws IOException, InterruptedException {
        forgetLastTap();
        if (System.getProperty(BASE_URL_PROPERTY) == null) {
            System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:" + freePort() + "/");
        }
        // Loads Contant now, with the property set, unless an earlier test loaded it already.
        String base = Contant.BASE_URL;
        URI uri = URI.create(base);
        int port = uri.getPort() > 0 ? uri.getPort() : 80;
        if (!answers(port)) {
            launch(port, dataDir());
        }
        return base;
    }

    /**
     * The data folder the stand-in answers from.
     */
    public static File dataDir() {
        String dir = System.getProperty(DATA_PROPERTY);
        File f = dir != null ? new File(dir) : new File(projectDir(), "stubs/server/data");
        return f.getAbsoluteFile();
    }

    /**
     * A loopback port nothing listens on at the moment of the call.
     */
    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            s.setReuseAddress(true);
            return s.getLocalPort();
        }
    }

    /**
     * Idles the main looper until done returns true and, after that, the chat stand-in's worker has
     * nothing left to run, no RequestService reply is pending and the main looper is idle, or until
     * timeoutMs passes; returns whether that happened.
     */
    public static boolean idleUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        java.util.Set<?> inFlight = requestsInFlight();
        java.util.concurrent.ExecutorService chat = chatWorker();
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            main.idle();
            // Settled is read after the condition: another thread may send a request or post a
            // message as it makes the condition true.
            if (Boolean.TRUE.equals(done.call())) {
                main.idle();
                boolean settled = ranAll(chat);
                synchronized (inFlight) {
                    settled &= inFlight.isEmpty();
                }
                if (settled && main.isIdle()) {
                    return true;
                }
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    private static File projectDir() {
        String basedir = System.getProperty("basedir");
        return new File(basedir != null ? basedir : System.getProperty("user.dir"));
    }

    private static boolean answers(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void launch(int port, File data) throws IOException, InterruptedException {
        File source = new File(projectDir(), "stubs/server/BackendServer.java");
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        ProcessBuilder pb = new ProcessBuilder(java, source.getPath(), String.valueOf(port), data.getPath());
        pb.redirectErrorStream(true);
        final Process process = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        Thread pump = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    Matcher mark = MARK.matcher(line);
                    if (mark.find()) {
                        synchronized (MARKS) {
                            MARKS.add(mark.group());
                            MARKS.notifyAll();
                        }
                        continue;
                    }
                    LOG.add("[stub] " + line);
                    System.out.println("[stub] " + line);
                }
            } catch (IOException ignored) {
                // the server went away
            }
        }, "backend-stub-log");
        pump.setDaemon(true);
        pump.start();
        BackendStub.pump = pump;
        long end = System.currentTimeMillis() + START_TIMEOUT_MS;
        while (!answers(port)) {
            if (!process.isAlive()) {
                throw new IOException("BackendServer exited with " + process.exitValue());
            }
            if (System.currentTimeMillis() > end) {
                process.destroy();
                throw new IOException("BackendServer did not start on port " + port);
            }
            Thread.sleep(100);
        }
    }

    /**
     * Every line the stand-in logged in this JVM ("[stub] METHOD /path fields=... -> status"), in
     * order; a test remembers its size at the start to read only its own requests. The stand-in
     * logs a request before it answers, and the list, a copy, holds every line logged before
     * this call.
     */
    public static java.util.List<String> requestLog() {
        if (pump != null) {
            String mark = "/log-mark/" + UUID.randomUUID();
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(Contant.BASE_URL.replaceAll("/$", "") + mark)
                        .openConnection();
                c.getResponseCode();
                c.disconnect();
                long end = System.currentTimeMillis() + START_TIMEOUT_MS;
                synchronized (MARKS) {
                    while (!MARKS.contains(mark) && System.currentTimeMillis() < end) {
                        MARKS.wait(1000);
                    }
                    if (!MARKS.contains(mark)) {
                        throw new IOException("no such line");
                    }
                }
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("the stand-in's log did not show " + mark, e);
            }
        }
        return new java.util.ArrayList<>(LOG);
    }

    /** The lines of {@link #requestLog()} from index from on. */
    public static java.util.List<String> requestLog(int from) {
        java.util.List<String> log = requestLog();
        return log.subList(from, log.size());
    }

    /** Idles the main looper until the screen has settled, as {@link #idleUntil} counts it. */
    public static boolean awaitReplies() throws Exception {
        return idleUntil(() -> true, 30_000);
    }

    /** The chat stand-in's worker, whose callbacks send requests and post to the main looper. */
    private static java.util.concurrent.ExecutorService chatWorker() throws ReflectiveOperationException {
        java.lang.reflect.Field worker = com.hyphenate.chat.EMClient.class.getDeclaredField("worker");
        worker.setAccessible(true);
        return (java.util.concurrent.ExecutorService) worker.get(com.hyphenate.chat.EMClient.getInstance());
    }

    /** Waits until worker has run all it was handed so far; false if it is still busy after 30 s. */
    private static boolean ranAll(java.util.concurrent.ExecutorService worker) throws Exception {
        try {
            worker.submit(() -> { }).get(30, java.util.concurrent.TimeUnit.SECONDS);
            return true;
        } catch (java.util.concurrent.TimeoutException e) {
            return false;
        }
    }

    /** The requests of RequestService's queue whose replies its listeners have not had yet. */
    private static java.util.Set<?> requestsInFlight() throws ReflectiveOperationException {
        Object service = com.valsano.qgb.httpRequest.volleyRequest.RequestService
                .getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        java.lang.reflect.Field queue = service.getClass().getDeclaredField("mQueue");
        queue.setAccessible(true);
        java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        return (java.util.Set<?>) current.get(queue.get(service));
    }

    /**
     * ButtonUtil keeps the last tap time in a static field, while Robolectric restarts the clock
     * for every test: a tap of an earlier test could make this test's first tap a double tap.
     */
    private static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = com.valsano.qgb.utils.ButtonUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
