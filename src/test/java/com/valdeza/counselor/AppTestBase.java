/*
 * Each test gets its own backend, started before the test and stopped after it. At that point the
 * singletons that would outlive a test in Robolectric's shared process are also reset by
 * reflection. Subclasses then act as a user would: they type into and click views by id, follow
 * the activity each step starts, wait on the main looper for replies from the server thread, and
 * read back toasts and the texts a screen shows. The log-in step fills in this test's server
 * address, so every flow after it talks to that test's own backend.
 */
package com.valdeza.counselor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.counselor.data.db.DbHelper;
import com.valdeza.counselor.data.db.UserDao2;
import com.valdeza.counselor.ui.activity.DoctorMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Runs the program as a user does: the backend stand-in on a loopback port, the launcher built by
 * Robolectric with the real application, screens driven by typing and clicking.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * loginAsDoctor logs in with this pair, so each test's backend has to accept it.
     */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
    }

    /**
     * Robolectric runs every test in one process, so what a real process restart would clear is
     * cleared here: the cached database (and the user DAO that holds it) and the EventBus subscribers of earlier tests.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        Field db = DbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        // Only a database that was actually created is closed; clearing the field then makes the
        // next test build a new one.
        if (db.get(null) != null) {
            ((DbHelper) db.get(null)).getDb().dropDb();
            ((DbHelper) db.get(null)).getDb().close();
            db.set(null, null);
        }
        // Otherwise the next test would get a DAO bound to the closed database.
        Field users = UserDao2.class.getDeclaredField("instance");
        users.setAccessible(true);
        users.set(null, null);
        // Nulling defaultInstance makes the next EventBus.getDefault() build a bus with no
        // subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets the main thread run until the condition holds (replies come from another thread). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // 1500 rounds of about 20 ms allow roughly 30 seconds before the test fails.
            for (int i = 0; i < 1500; i++) {
                // Idling runs what other threads posted to the main looper, such as replies,
                // before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, fails the test at once
            // instead of retrying.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out; last toast: " + lastToast());
    }

    /** Builds the activity that the last one started, as Android would. */
    public static Activity next() {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // started activity in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent keeps its extras, and setup() runs the activity through create,
            // start, resume and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the program from its launcher; with no session this is the log-in screen. */
    public static Activity launch() {
        Activity launcher = Robolectric.buildActivity(DoctorMainActivity.class).setup().get();
        // A launcher that finishes during setup has forwarded to another activity, which next()
        // builds.
        return launcher.isFinishing() ? next() : launcher;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick calls the listener even on a disabled view, which no user could tap, so the
        // view must be enabled first.
        assertTrue("not clickable: " + view, view.isEnabled());
        view.performClick();
        // Idling runs what the click posted to the main thread; work on other threads still needs
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the server, phone and password into the log-in screen and presses log-in. */
    public void submitLogin(Activity login, String phone, String password) {
        type(login, R.id.et_server, server.baseUrl());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
    }

    /** Logs in with the seed account from the launcher and returns the main screen. */
    public Activity loginAsDoctor() {
        final Activity login = launch();
        submitLogin(login, PHONE, PASSWORD);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The log-in screen finishing is taken as the sign that log-in succeeded and the
                // main screen was started.
                return login.isFinishing();
            }
        });
        return next();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, false);
        return out;
    }

    /** The text of every shown TextView under the view outside its lists: a page's own words, not its rows'. */
    public static List<String> textsOutsideLists(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view or a list stops the walk, so nothing inside it is collected.
        if (view.getVisibility() != View.VISIBLE || view instanceof android.support.v7.widget.RecyclerView
                || view instanceof android.widget.AdapterView) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(textsOutsideLists(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Whether the list reaches down to the bottom of its page, taking the room left below the page's header. */
    public static boolean reachesBottom(View list, View page) {
        int[] at = new int[2];
        int[] pageAt = new int[2];
        list.getLocationInWindow(at);
        page.getLocationInWindow(pageAt);
        // Compares bottoms in window coordinates: e.g. a list at y 200 with height 1000 and a page
        // at y 0 with height 1200 both end at 1200. A zero-height list never counts.
        return list.getHeight() > 0 && at[1] + list.getHeight() == pageAt[1] + page.getHeight();
    }

    /** The texts that the screen shows under the view: only views that its layout gives room on screen. */
    public static List<String> textsOnScreen(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, true);
        return out;
    }

    private static void collect(View view, List<String> out, boolean onScreen) {
        // With onScreen, getGlobalVisibleRect is false for a view that is clipped away entirely,
        // so that view and its children are skipped.
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The walk is depth first, so a parent's text comes before its children's and siblings
        // keep their index order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, onScreen);
            }
        }
    }
}
