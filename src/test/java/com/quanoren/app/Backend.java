package com.quanoren.app;

import com.quanoren.app.task.Task;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test back-end: a MockWebServer that every request Task builds reaches (through quanoren.host). It answers a path
 * (the shop's index.php?s=/api/x: "/api/x") with the data or the whole body a test gives, else success with null data,
 * and keeps the requests.
 */
public class Backend extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public Backend start() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty("quanoren.host", server.url("/").toString());
        return this;
    }

    /** Waits until the app's calls are answered, so that no answer reaches the next test's main looper. */
    public void stop() throws IOException {
        waitForCalls(false);
        System.clearProperty("quanoren.host");
        server.shutdown();
    }

    /** Answers the path with this JSON as the envelope's data. */
    public Backend data(String path, String json) {
        return body(path, "{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":" + json + "}");
    }

    /** Answers the path with this whole body. */
    public Backend body(String path, String json) {
        bodies.put(path, json);
        return this;
    }

    /** The last request to a path ending with this, or null. */
    public RecordedRequest request(String pathEnd) {
        RecordedRequest found = null;
        for (RecordedRequest r : requests) {
            if (key(r).endsWith(pathEnd)) {
                found = r;
            }
        }
        return found;
    }

    /**
     * Runs the main looper until the condition holds (answers arrive on it), for at most five seconds, then a little
     * longer and until the calls on their way are answered, so that the answer to a request the condition saw arrive
     * has reached its callback too, however busy the machine.
     */
    public static void await(BooleanSupplier condition) {
        int settle = 15;
        for (int i = 0; i < 250 && settle > 0; i++) {
            if (condition.getAsBoolean()) {
                settle--;
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        waitForCalls(true);
    }

    /**
     * Runs the main looper until no call that the app made is waiting or running (at most five seconds), so that
     * their answers reach the screens while these are still open; a test's tear-down calls it before closing them.
     */
    public static void quiet() {
        waitForCalls(true);
    }

    private static void waitForCalls(boolean idle) {
        try {
            Field field = Task.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            okhttp3.Dispatcher calls = ((OkHttpClient) field.get(null)).dispatcher();
            for (int i = 0; i < 250 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
                if (idle) {
                    ShadowLooper.idleMainLooper();
                }
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        if (idle) {
            ShadowLooper.idleMainLooper();
        }
    }

    private static String key(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String s = url.queryParameter("s");
        return s != null ? s : url.encodedPath();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String key = key(request);
        String body = null;
        for (Map.Entry<String, String> e : bodies.entrySet()) {
            if (key.endsWith(e.getKey())) {
                body = e.getValue();
            }
        }
        return new MockResponse().setBody(body != null ? body
                : "{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":null}");
    }
}
