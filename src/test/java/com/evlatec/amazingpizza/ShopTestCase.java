package com.evlatec.amazingpizza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatec.amazingpizza.Utitlities.SavePref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the shop API stand-in, started once on a free loopback
 * port; the app's setting points at it before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected static final ShopServer SERVER = new ShopServer(Paths.get("stubs/server/shop-data.txt"));
    protected static final String BASE;
    private static final AtomicLong MOBILES = new AtomicLong(9000000000L + (System.nanoTime() % 100000) * 10000);

    static {
        // A run may point the app at a stand-in started alone (see README); the one started here serves otherwise.
        BASE = System.getProperty("amazingpizza.baseurl", "http://127.0.0.1:" + SERVER.start(0) + "/");
        System.setProperty("amazingpizza.baseurl", BASE);
        System.setProperty("amazingpizza.placesurl", BASE + "place/autocomplete/json?");
    }

    protected Context context;

    @Before
    public void setUpSavePref() {
        context = RuntimeEnvironment.getApplication();
        new SavePref(context);
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds (Volley answers land there). */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context, type));
    }

    /** Waits for the activity to start another one, checks its class and starts it the same way. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the step with the stand-in stopped, as when the network is gone, then starts it again on its port. */
    protected static void offline(Runnable step) {
        SERVER.stop();
        try {
            step.run();
        } finally {
            SERVER.start(URI.create(BASE).getPort());
        }
    }

    protected static void waitForLoaderToGo(Activity activity) {
        waitUntil(() -> activity.findViewById(R.id.loaderlayout).getVisibility() == View.GONE);
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The laid-out row at that position of a list, scrolled into view. */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    protected static String newMobile() {
        return String.valueOf(MOBILES.incrementAndGet());
    }

    /** Posts a form to the stand-in directly, for setting up what a test does not exercise. */
    protected static JSONObject post(String action, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + "api.php?" + action).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Signs up and confirms a new user at the stand-in, and stores them in SavePref as logged in. */
    protected static String logInNewUser() throws Exception {
        String mobile = newMobile();
        post("postUsermobileRegister", "f_name", "Asha", "l_name", "Patel", "email", "asha@example.com", "mobile", mobile, "password", "secret");
        JSONObject user = post("mobilenumberverify_setting", "phone", mobile, "confirm_code", SERVER.otpSentTo(mobile))
                .getJSONArray("pizza_app").getJSONObject(0);
        assertNotNull(user.getString("id"));
        SavePref.setUserId(user.getString("id"));
        SavePref.setUserFirstName("Asha");
        SavePref.setUserLastName("Patel");
        SavePref.setUserPhone(mobile);
        SavePref.setIsLoggedIn(true);
        return user.getString("id");
    }
}
