package com.android.law.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: a server on this machine that answers each path with the reply put in
 * {@link #replies}, with the app pointed at it through the server-address setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Map<String, String> replies = new HashMap<>();
    protected MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String reply = replies.get(request.getPath().replaceFirst("^/fo-web/?", "/").replaceFirst("\\?.*", ""));
                return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort() + "/fo-web");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // screens of earlier tests must not hear this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected static String ok(String data) {
        return "{\"code\":\"1\",\"msg\":\"成功\",\"data\":" + data + "}";
    }

    protected static String fail(String msg) {
        return "{\"code\":\"0\",\"msg\":\"" + msg + "\"}";
    }

    /** Runs the main looper until the condition holds: replies land from OkHttp's own threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The intent the activity started last, or null. */
    protected static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
