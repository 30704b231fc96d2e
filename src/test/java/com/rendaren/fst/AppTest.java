/*
 * Gives every Robolectric test a running backend before it and empties the static push listener
 * lists after it, so tests stay independent of each other. The helpers drive screens as a user
 * would: type into fields, tap views, then waitFor runs the main looper until results posted back
 * from worker threads have arrived. open, logIn, loginNewUser, registerScreen and home chain these
 * into the usual entry paths. Store is read directly, under its class lock, to check what the app
 * sent. waitForStarted consumes each started intent, so every started screen is seen once.
 */
package com.rendaren.fst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rendaren.fst.jpush.JPushListenerManager;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.activity.NewLogInActivity;
import com.rendaren.fst.newversion.util.SandMessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

/** Base of the app's tests: the backend replacement runs, screens are driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Counter added to the clock in newPhone, so two calls within the same microsecond still give
     * different numbers; it starts at 100000 and only grows.
     */
    private static final AtomicInteger PHONES = new AtomicInteger(100000);

    @Before
    public void startBackend() {
        // Runs before each test of every subclass, so the screens a test builds have a server to
        // answer them.
        BackendServer.start();
    }

    /** The push managers are static: drop the listeners this test's screens registered, so no later test reaches them. */
    @After
    public void dropPushListeners() throws Exception {
        // Clears the managers' own list objects in place; that is what detaches the listeners,
        // since the managers keep using these same lists.
        for (List<?> listeners : pushListeners()) {
            listeners.clear();
        }
    }

    /** The listener lists of the push managers (push and chat). */
    protected static List<List<?>> pushListeners() throws Exception {
        List<List<?>> lists = new ArrayList<>();
        for (Object manager : new Object[]{JPushListenerManager.getInstance(), SandMessageManager.getInstance()}) {
            // The field is read by reflection under the name listeners; if either manager's field
            // were renamed, every test would fail in its @After step.
            Field listeners = manager.getClass().getDeclaredField("listeners");
            listeners.setAccessible(true);
            lists.add((List<?>) listeners.get(manager));
        }
        return lists;
    }

    /** A fresh, valid phone number for one test. */
    protected static String newPhone() {
        // Microseconds plus the counter, cut to eight digits and zero-padded after 139, always
        // give 11 digits; a sum ending in 12345 gives 13900012345.
        return String.format("139%08d", (System.nanoTime() / 1000 + PHONES.incrementAndGet()) % 100000000);
    }

    /** Runs the main looper until the condition holds (worker threads answer through Handlers). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; on the last round the condition is still checked once more before
        // the assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything already posted to the main looper, so Handler messages from worker
            // threads are delivered before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // A timeout fails the test and shows the latest toast text, which helps tell why the
            // screen stalled.
            assertTrue("timed out; latest toast: " + toastText(), System.currentTimeMillis() < end);
            // Gives worker threads time to progress before the next round.
            Thread.sleep(20);
        }
    }

    /** Waits until no thread's stack holds all the given frames (a worker's request has answered). */
    protected static void waitForNoThread(String... frames) throws Exception {
        // Each thread's stack becomes one string, so frames match as substrings, and a thread
        // counts only if it contains every given fragment.
        waitFor(() -> Thread.getAllStackTraces().values().stream().map(Arrays::toString)
                .noneMatch(t -> Arrays.stream(frames).allMatch(t::contains)));
    }

    /** Text of the latest toast, plain or built by customToast (toast_custom's toastMsg) or CommTools.showShortToast (custom_toast's toast_message). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // Custom toast layouts hold their text under one of these two ids; the first id found in
        // the toast's view wins.
        for (int id : new int[]{R.id.toastMsg, R.id.toast_message}) {
            if (view != null && view.findViewById(id) != null) {
                return text(view, id);
            }
        }
        // Falls back to the text of a plain toast when the view has neither id.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exact match, so a toast with any extra text never ends the wait.
                return text.equals(toastText());
            }
        });
    }

    protected static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so a later call only sees
                // screens started after this one.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Taps the button and builds the screen it starts, which must be of the given class. */
    protected static <T extends Activity> T open(Activity from, View button, Class<T> c) throws Exception {
        // Robolectric only records the start, so the target is built here from the recorded
        // intent, which carries its extras.
        button.performClick();
        Intent i = waitForStarted(from);
        // Fails when the tap started a different screen than the one expected.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    protected static <T extends Activity> T open(Activity from, int id, Class<T> c) throws Exception {
        return open(from, from.findViewById(id), c);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The view under v showing exactly this text, or null. */
    protected static View find(View v, String text) {
        // Depth-first in child order: v itself is checked first, then each child, and the first
        // match is returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // For a view that is not a ViewGroup the instanceof test ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The latest push the server sent the user with this flag, or null. */
    protected static Map<String, String> lastPush(String uid, String flag) {
        Map<String, String> last = null;
        // Reads the list under the Store class lock, the same lock the tests take when they change
        // Store.
        synchronized (Store.class) {
            // Keeps overwriting last, so the result is the matching push that comes latest in list
            // order.
            for (Map<String, String> p : Store.pushes) if (p.get("to").equals(uid) && p.get("flag").equals(flag)) last = p;
        }
        return last;
    }

    /** Types the phone and password on a new login screen and taps log in. */
    protected static NewLogInActivity logIn(String phone, String password) {
        // Returns right after the tap without waiting; callers wait for the login's outcome
        // themselves.
        NewLogInActivity login = Robolectric.buildActivity(NewLogInActivity.class).setup().get();
        type(login, R.id.userNameEt, phone);
        type(login, R.id.userPassWordEt, password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /** Registers a user on the backend and logs in through the login screen; returns the user's record. */
    protected static Map<String, String> loginNewUser() throws Exception {
        String phone = newPhone();
        // The nickname is user plus the phone's last four digits, so 13900012345 gives user2345;
        // the password must match the one typed below.
        Map<String, String> user = Store.newUser(phone, "pw123", "user" + phone.substring(7));
        // Waits until the login screen starts its next screen, which is the sign of a successful
        // login.
        waitForStarted(logIn(phone, "pw123"));
        return user;
    }

    /** The login screen in register mode, once the SMS code for the phone has been sent. */
    protected static NewLogInActivity registerScreen(String phone) throws Exception {
        NewLogInActivity login = Robolectric.buildActivity(NewLogInActivity.class).setup().get();
        // Switches the screen to register mode before the phone is typed and the code is
        // requested.
        login.findViewById(R.id.choseRegisterBtn).performClick();
        type(login, R.id.userNameEt, phone);
        login.findViewById(R.id.sendCodeBtn).performClick();
        // Waits for both the code to reach Store and a toast to show, so the caller can read
        // Store.lastCode(phone).
        waitFor(() -> Store.lastCode(phone) != null && toastText() != null);
        return login;
    }

    /** Opens the home screen (location granted, as after the start screen) once its side menu shows the user. */
    protected static NewHomeMap home(Map<String, String> user) throws Exception {
        // Granted before the screen is built, so the screen finds the permission already granted
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NewHomeMap home = Robolectric.buildActivity(NewHomeMap.class).setup().get();
        // Ends only once the profile has loaded and the side menu shows this user's nickname.
        waitFor(() -> user.get("nicheng").equals(text(home, R.id.resideMenuUserName)));
        return home;
    }
}
