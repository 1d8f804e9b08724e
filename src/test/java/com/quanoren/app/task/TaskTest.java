/*
 * Runs Task's Retrofit factories against a MockWebServer that is started for each test and named
 * in the quanoren.host system property. Each test queues canned bodies, builds Api through create,
 * createVideo, createNew or createShop, and calls await. await enqueues the call and pumps
 * Robolectric's main looper until the Callback reports data or an error string. The test also
 * subscribes to the default EventBus, so it can count LogoffEvents alongside the callback results.
 */
package com.quanoren.app.task;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.event.LogoffEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import retrofit2.Call;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Task and Callback against MockWebServer, reached through the quanoren.host setting. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TaskTest {

    /**
     * map is used for envelope responses whose data part is unwrapped, and shop for a body
     * returned whole.
     */
    interface Api {
        @GET("news/get-list")
        Call<Map<String, String>> map();

        @GET("index.php?s=/api/order/index")
        Call<Map<String, Object>> shop();
    }

    private final MockWebServer server = new MockWebServer();
    private int logoffs;

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url("/") gives the base with a trailing slash, which the factories below then
        // reach instead of the hosts passed to them.
        System.setProperty("quanoren.host", server.url("/").toString());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Clearing the property keeps other tests from being sent to a server that is shut down.
        System.clearProperty("quanoren.host");
        server.shutdown();
    }

    @Subscribe
    public void onLogoff(LogoffEvent event) {
        logoffs++;
    }

    @Test
    public void successUnwrapsDataFromTheCodeHost() throws Exception {
        // Both envelopes count as success: one carries status and message keys, the other code and
        // a null data.
        server.enqueue(json("{\"success\":true,\"status\":\"200\",\"message\":\"\",\"data\":{\"a\":\"1\"}}"));
        server.enqueue(json("{\"success\":true,\"code\":\"200\",\"data\":null}"));
        Api api = Task.create(Api.class, "https://app.example/v2/");
        // The callback gets only the data object, printed here as {a=1}, not the envelope.
        assertEquals("{a=1}", String.valueOf(await(api.map())[0]));
        assertEquals("/v2/news/get-list", server.takeRequest().getPath());
        Object[] none = await(api.map());
        // A null data still goes to onSuccess, so neither slot is filled.
        assertNull(none[0]);
        assertNull(none[1]);
    }

    @Test
    public void failedEnvelopeGivesItsMessage() {
        server.enqueue(json("{\"success\":false,\"code\":\"500\",\"msg\":\"余额不足\"}"));
        // The msg text becomes the error, and a code of 500 posts no logoff.
        assertEquals("余额不足", await(Task.create(Api.class).map())[1]);
        assertEquals(0, logoffs);
    }

    @Test
    public void rejectedTokenPostsLogoff() {
        server.enqueue(json("{\"success\":false,\"status\":\"401\",\"message\":\"token\"}"));
        // A 401 status gives the fixed error LOGOFF_VALUE and posts exactly one LogoffEvent.
        assertEquals("LOGOFF_VALUE", await(Task.createVideo(Api.class).map())[1]);
        assertEquals(1, logoffs);
    }

    @Test
    public void networkAndParseErrorsGiveTheOfflineText() {
        // A dropped connection and a non-JSON body both end in the same offline text.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(json("<html>"));
        assertEquals("似乎已断开互联网的连接~", await(Task.createNew(Api.class).map())[1]);
        assertEquals("似乎已断开互联网的连接~", await(Task.createNew(Api.class).map())[1]);
    }

    @Test
    public void wholeNumbersInDataStayWhole() {
        server.enqueue(json("{\"success\":true,\"code\":\"200\",\"data\":{\"status\":2,\"rate\":0.5}}"));
        // The whole number 2 must come back as 2, not 2.0, while 0.5 keeps its fraction.
        assertEquals("{status=2, rate=0.5}", String.valueOf(await(Task.create(Api.class, "https://app.example/").map())[0]));
    }

    @Test
    public void shopGetsTheWholeBody() throws Exception {
        server.enqueue(json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"7\"}}"));
        // The base has a leading space and no trailing slash. createShop skips unwrapping, so code
        // 0 and msg reach the caller inside the body.
        Map<String, Object> body = (Map<String, Object>) await(Task.createShop(Api.class, " http://ua.example").shop())[0];
        assertEquals("ok", body.get("msg"));
        assertEquals("{id=7}", String.valueOf(body.get("data")));
        assertEquals("/index.php?s=/api/order/index", server.takeRequest().getPath());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    /** Enqueues the call and runs the main looper until the Callback answers: {data, error}. */
    private static <T> Object[] await(Call<T> call) {
        // Slot 0 holds data and slot 1 the error. The arrays let the anonymous Callback write
        // results from inside.
        final Object[] result = new Object[2];
        final boolean[] done = new boolean[1];
        call.enqueue(new Callback<T>() {
            @Override
            public void onSuccess(@Nullable T data) {
                // This proves the result is delivered on the main thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailure(@NonNull String error) {
                result[1] = error;
                done[0] = true;
            }
        });
        // Each round runs the main looper and sleeps 10 ms so the HTTP thread can finish. That
        // allows about 500 × 10 ms = 5 s before giving up.
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // If neither callback method ran within the budget, the test fails here.
        assertTrue(done[0]);
        return result;
    }
}
