/*
 * Helpers shared by the Robolectric tests: one ShopApiStub per JVM, held in a static field and
 * reached by RetrofitClient through a system property. They also start activities, read what those
 * activities started, and wait for server replies. Replies arrive on other threads and take effect
 * only when the main looper is idled, so the waits alternate real sleeps with idling it. useStub()
 * must run before image(), which reads stub.
 */
package com.telrovik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.telrovik.network.RetrofitClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shopapi.ShopApiStub;

/** The shop API stand-in on loopback, and ways to start screens and wait for its replies. */
public final class TestSupport {
    /**
     * This server is never stopped, so every test class in the JVM shares it, including the users
     * that ShopApiStub's login has stored.
     */
    public static ShopApiStub stub;

    /** Starts the stand-in once and points RetrofitClient at it. */
    public static synchronized void useStub() throws Exception {
        if (stub == null) {
            stub = ShopApiStub.start(0);
            useApi(stub.baseUrl());
        }
    }

    /** Points the app at another API address; the next request builds a new client for it. */
    public static void useApi(String url) {
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, url);
        // This relies on RetrofitClient keeping its singleton in a static field named instance; if
        // that field is renamed, this fails at run time, not at compile time.
        ReflectionHelpers.setStaticField(RetrofitClient.class, "instance", null);
    }

    /** Requests that answerAll's server has answered. */
    public static final AtomicInteger answered = new AtomicInteger();

    /** Points the app at a server that answers every request with that code and body once the gate opens. */
    public static HttpServer answerAll(int code, String body, CountDownLatch gate) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answered.set(0);
        server.createContext("/", exchange -> {
            try {
                // Waiting here blocks the handler thread. An HttpServer with no executor runs
                // handlers on its single dispatcher thread, so later requests wait too.
                gate.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the request is still answered.
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For an empty body, a length of 0 makes HttpServer use chunked transfer rather than
            // send no body.
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // The count rises only after the reply is closed, so it covers finished replies only.
            answered.incrementAndGet();
        });
        server.start();
        // The app stays pointed here until useApi is called again; useStub() will not switch back
        // once stub exists.
        useApi("http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/");
        return server;
    }

    /** Lets replies already sent reach the main looper, and runs them. */
    public static void settle() throws InterruptedException {
        // The wait is a fixed 500 ms, so replies that take longer are not applied by this call.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String image(String name) {
        return stub.baseUrl().replace("api/v1/", "images/" + name + ".png");
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of 20 ms, which is ten seconds of real time, and each
        // round also advances the looper clock by 20 ms.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The condition is checked once more so that the final idle still counts.
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The row at that position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets layout run; without it the holder lookup can return null and the call below
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Says yes to the dialog shown last. */
    public static void confirm() {
        // android.R.id.button1 is the dialog's positive button, and idling runs whatever the click
        // posts.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last. */
    public static Intent started(Activity activity) {
        // The started intent is removed from the queue, so successive calls return successive
        // starts, or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
