/*
 * Base class for the app's Robolectric tests. Before each test it starts a BusServer on a free
 * port and sets the "server.url" system property to that server's address, and it stops the server
 * afterwards. A test can instead switch to a one-path HTTP server through serve. The helpers drive
 * the main looper with idle or waitFor, open started activities with next, and read list rows and
 * text views.
 */
package com.oblaria.toolutl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblaria.toolutl.server.BusServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs each test against its own replacement server on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BusServer server;
    protected Application app;
    private HttpServer fake;
    /**
     * Volatile because the handler increments it on the HTTP server's thread while the test thread
     * reads it.
     */
    protected volatile int fakeAnswers;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports.
        server = new BusServer(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort() + "/");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Only a test that called serve has this server to stop.
        if (fake != null) fake.stop(0);
    }

    /** Points the app at a server that answers the path with the given status and body, and any other with 404. */
    protected void serve(String path, int status, String body) throws IOException {
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext(path, ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body is declared with length -1, which HttpServer treats as no body;
            // otherwise the exact byte count is declared.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
            // The counter rises only after the exchange is closed, so a test waiting on it sees a
            // response that was fully sent.
            fakeAnswers++;
        });
        fake.start();
        // This replaces the URL set in startServer, but the BusServer keeps running until the test
        // ends.
        System.setProperty("server.url", "http://127.0.0.1:" + fake.getAddress().getPort() + "/");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Each round advances the main looper by 100 ms and runs whatever is due, then sleeps
            // 30 ms so network threads can progress. After 100 rounds, about 10 s of looper time
            // and 3 s of real sleep, the test fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(30);
        }
        fail("timed out");
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the last started activity has another class. A null intent throws here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the captured intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static View row(RecyclerView list, int position) {
        // Idling first lets pending layout place the row. A position that is not laid out gives
        // null and throws.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String rowText(RecyclerView list, int position) {
        View row = row(list, position);
        // Joins the two standard text views with "|", as in "北京|B".
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + "|"
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
