package com.rendaren.fst;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rendaren.fst.newversion.activity.NewLogInActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

/** Base of the app's tests: the backend replacement runs, screens are driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger PHONES = new AtomicInteger(100000);

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    /** A fresh, valid phone number for one test. */
    protected static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + PHONES.incrementAndGet()) % 100000000);
    }

    /** Runs the main looper until the condition holds (worker threads answer through Handlers). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out; latest toast: " + toastText(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Text of the latest toast, plain or built by customToast (toast_custom's toastMsg). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null && view.findViewById(R.id.toastMsg) != null) {
            return ((TextView) view.findViewById(R.id.toastMsg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toastText());
            }
        });
    }

    protected static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers a user on the backend and logs in through the login screen; returns the user's record. */
    protected static Map<String, String> loginNewUser() throws Exception {
        String phone = newPhone();
        Map<String, String> user = Store.newUser(phone, "pw123", "user" + phone.substring(7));
        NewLogInActivity login = Robolectric.buildActivity(NewLogInActivity.class).setup().get();
        type(login, R.id.userNameEt, phone);
        type(login, R.id.userPassWordEt, "pw123");
        login.findViewById(R.id.loginBtn).performClick();
        waitForStarted(login);
        return user;
    }
}
