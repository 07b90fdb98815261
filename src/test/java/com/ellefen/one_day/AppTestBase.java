/*
 * Gives the app's Robolectric tests a shared harness. The first @Before starts one ApiServer and
 * points the JVM's http proxy at it, then starts the service the application queued while starting
 * up. Screens are opened through launch, follow or recreate, which record their controllers so
 * that @After can wait for outstanding OkGo calls and then tear each screen down. Other helpers
 * either drive the main looper (click, clickItem, idleUntil, awaitTip) or post directly to the
 * server (api, newUser, newCircle) to seed data without going through screens. The server and the
 * phone counter are static, so later tests reuse them rather than starting another server.
 */
package com.ellefen.one_day;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellefen.one_day.bean.UserInfoBean;
import com.ellefen.one_day.http.HttpHelp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the server stand-in, reached through the JVM's http proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer server;
    /**
     * Seeded from the clock so that numbers differ between runs; newPhone increments it before
     * use. For example, if the clock gives 12345678, the first phone is "13912345679".
     */
    private static long phones = System.currentTimeMillis() % 100000000L;
    protected Application app;
    /**
     * Every activity launched during the current test, in launch order; closeActivities walks this
     * list, and recreate looks screens up in it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        // Only the first test starts the server. It is given 0, and the port actually used is read
        // back through port() both for the proxy and for api.
        if (server == null) {
            server = ApiServer.start(0);
            // With these properties set, the app's plain-http requests reach the local server
            // whatever host they name.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        app = RuntimeEnvironment.getApplication();
        // Robolectric only records the service the application started, so it is built and run
        // here by class name. getNextStartedService also removes it from the queue; if the app
        // started none, service is null and this line throws.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
    }

    @After
    public void closeActivities() throws InterruptedException {
        awaitRequests(); // no answer of this test may reach the next one
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        // Runs callbacks that the pause, stop and destroy steps posted, so they do not run inside
        // the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Recreates a launched activity, as a rotation would, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        // Matches by identity. The controller stays in the list after recreate, so teardown
        // destroys the new instance rather than the old one.
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.recreate();
                return (T) controller.get();
            }
        }
        throw new IllegalArgumentException("not launched");
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    /** The last activity the app started, checked against the expected screen, and launched. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> expected) {
        // This removes the intent from the shadow's queue, so each started screen can be followed
        // only once. The same intent, with its extras, is used to launch it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return launch(expected, next);
    }

    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Allows 15 seconds of wall-clock time. Each round drains the main looper before it checks
        // the condition, and the 20 ms sleep lets OkHttp's background threads make progress
        // between rounds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until every request the app sent has been answered and its answer handled. */
    protected static void awaitRequests() throws InterruptedException {
        // A zero running count only means the network calls are finished. The extra idle delivers
        // the callbacks they posted to the main thread after the last call ended.
        idleUntil(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out as the screen would and taps the item at that position. */
    protected static void clickItem(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which is why layout runs first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric performs no layout pass on its own, so a RecyclerView has no view holders until
     * this runs. The list is given an exact width of 1080 and up to 20000 pixels of height, then
     * laid out at its measured height, so typically every row is bound.
     */
    protected static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /**
     * Sets the text directly; no key events or IME are involved.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a tip dialog (dialog_login_tips or dialog_black_tips) to show, and reads it. */
    protected static String awaitTip() throws InterruptedException {
        // Returns as soon as any showing dialog holds tv_Tips. A tip that is still open from an
        // earlier step therefore satisfies the wait, which is why tests dismiss old tips first.
        idleUntil(() -> tipDialog() != null);
        return ((TextView) tipDialog().findViewById(R.id.tv_Tips)).getText().toString();
    }

    /** The showing dialog that holds a tip. */
    protected static Dialog tipDialog() {
        // Returns the first showing match, or null when no dialog holds tv_Tips.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_Tips) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Whether a loading dialog (dialog_loading) still shows. */
    protected static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            // Searches the dialog's whole decor view for the text "加载中...", so a dialog counts
            // only while that text is present and the dialog is showing.
            dialog.getWindow().getDecorView().findViewsWithText(found, "加载中...", View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !found.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    protected static String awaitToast() throws InterruptedException {
        // Returns once any toast has been shown in the test, not necessarily a new one.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Posts straight to the server stand-in, as the app would, and parses the answer. */
    protected static JsonObject api(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // fields holds name/value pairs, and only the values are URL-encoded. For example,
        // ("uid","7","p","1") gives "uid=7&p=1". An odd number of arguments overruns the array.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // Connects to the server's port directly, bypassing the proxy settings, with the path
        // placed under /api.php/.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api.php/" + path).openConnection();
        c.setDoOutput(true);
        // setDoOutput with a written body makes HttpURLConnection send a POST. Reading the input
        // stream for an error status throws an IOException.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // The "\A" delimiter makes the Scanner return the whole body as a single token.
            return new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
        }
    }

    protected static synchronized String newPhone() {
        // Synchronized so that parallel callers get distinct numbers. The modulo wraps the counter
        // into eight digits, so the result is always "139" plus eight digits; for example, a
        // counter of 99999999 becomes "13900000000".
        return "139" + String.format("%08d", ++phones % 100000000L);
    }

    /** Registers a user on the server stand-in with that phone and password. */
    protected static UserInfoBean newUser(String phone, String password) throws Exception {
        // The verification code must be sent first so that codeFor has a code for this phone when
        // register checks it.
        api("user/sendVerify", "phone", phone, "type", "1");
        JsonObject answer = api("user/register", "phone", phone, "password", password, "code", server.codeFor(phone));
        return new Gson().fromJson(answer.get("info"), UserInfoBean.class);
    }

    /** A new user, saved as the signed-in one and logged in to the chat, as LoginActivity leaves it. */
    protected UserInfoBean signIn() throws Exception {
        // The password is fixed as "123456" because the chat login below uses the same one.
        UserInfoBean user = newUser(newPhone(), "123456");
        new HttpHelp(app).saveUser(user);
        // The chat login is asynchronous and its callbacks are empty, so this method neither waits
        // for the login nor sees it fail.
        EMClient.getInstance().login(user.getUid(), "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return user;
    }

    /** Creates a circle owned by uid and returns its group_id. */
    protected static String newCircle(String uid, String introduce) throws Exception {
        api("group/createGroup", "uid", uid, "introduce", introduce);
        // Searches by the introduction and takes the first hit, so callers pass text unique to the
        // test (they append a uid).
        return api("group/searchGroup", "uid", uid, "keywords", introduce, "p", "1")
                .getAsJsonArray("info").get(0).getAsJsonObject().get("group_id").getAsString();
    }
}
