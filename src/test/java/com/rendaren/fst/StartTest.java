/*
 * Checks where the app goes on start and what the login screen does. launch builds the launcher
 * activity, grants every permission it asked for, runs its delays and returns the intent it
 * started, which tests compare with the expected screen. Registration and login tests type into
 * NewLogInActivity and check toasts, the stored login state and users in backend.Store.
 */
package com.rendaren.fst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendaren.fst.activity.IntroductoryActivity;
import com.rendaren.fst.activity.StartActivity;
import com.rendaren.fst.framework.util.SharedPreferencesUtil;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.activity.NewLogInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.Store;

/** The app's start and the login screen's jobs: introduction, routing, register, log in. */
public class StartTest extends AppTest {

    /** Starts the app as Android does (launcher activity; the person grants the permissions it asks for) and returns the screen it opens. */
    static Intent launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        // When nothing was asked, the result callback is skipped and the screen routes on its own.
        if (asked != null) {
            // A new int array is all zeros and PERMISSION_GRANTED is 0, so every permission is
            // reported granted.
            int[] granted = new int[asked.requestedPermissions.length];
            // Granted on the application too, so later permission checks agree with the callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // Three seconds of looper time lets any delayed routing posted by the start screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Returns null when the start screen has started nothing.
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsThreePagesThenLogin() {
        Intent intro = launch();
        assertEquals(IntroductoryActivity.class.getName(), intro.getComponent().getClassName());
        IntroductoryActivity activity = Robolectric.buildActivity(IntroductoryActivity.class, intro).setup().get();
        ViewPager pager = activity.findViewById(R.id.introductoryViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        View button = activity.findViewById(R.id.immediatelyExperience);
        // The button stays hidden until the last page, index 2.
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(2, false);
        // Running the looper lets the page-change handling show the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(NewLogInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchWithoutLoginGoesToLogin() {
        // Clears the first-open flag under the key the app uses, so launch skips the introduction.
        SharedPreferencesUtil.setProfile(RuntimeEnvironment.getApplication(), "system", "firest_open", false);
        assertEquals(NewLogInActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void launchWithStoredLoginOpensHome() throws Exception {
        // A logged-in user plus the cleared first-open flag routes to the home screen.
        loginNewUser();
        SharedPreferencesUtil.setProfile(RuntimeEnvironment.getApplication(), "system", "firest_open", false);
        Intent home = launch();
        assertEquals(NewHomeMap.class.getName(), home.getComponent().getClassName());
        NewHomeMap map = Robolectric.buildActivity(NewHomeMap.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The home screen stays open with the stored login.
        assertTrue(!map.isFinishing());
    }

    @Test
    public void registerWithSmsCodeKeepsUserAndOpensHome() throws Exception {
        String phone = newPhone();
        NewLogInActivity login = registerScreen(phone);
        // Store.lastCode gives the SMS code the store issued for this phone.
        type(login, R.id.userSingEt, Store.lastCode(phone));
        type(login, R.id.userPassWordEt, "secret1");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(NewHomeMap.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals(phone, SystemPrameterUtil.getUser(login).getUsermsg().getPhone());
        assertNotNull(Store.userByPhone(phone));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String phone = newPhone();
        NewLogInActivity login = registerScreen(phone);
        // The x prefix makes the code certainly wrong.
        type(login, R.id.userSingEt, "x" + Store.lastCode(phone));
        type(login, R.id.userPassWordEt, "secret1");
        login.findViewById(R.id.loginBtn).performClick();
        waitForToast("验证码验证失败,请重新获取验证码");
    }

    @Test
    public void smsCodeOfAnotherPhoneIsRefused() throws Exception {
        String phone = newPhone(), other = newPhone();
        NewLogInActivity login = registerScreen(phone);
        // Changes the phone after the code was sent, so the code belongs to another number; no
        // user may be created for it.
        type(login, R.id.userNameEt, other);
        type(login, R.id.userSingEt, Store.lastCode(phone));
        type(login, R.id.userPassWordEt, "secret1");
        login.findViewById(R.id.loginBtn).performClick();
        waitForToast("验证码验证失败,请重新获取验证码");
        assertNull(Store.userByPhone(other));
    }

    @Test
    public void loginOpensHome() throws Exception {
        String phone = newPhone();
        Store.newUser(phone, "pw123", "nick");
        NewLogInActivity login = logIn(phone, "pw123");
        assertEquals(NewHomeMap.class.getName(), waitForStarted(login).getComponent().getClassName());
        // A successful login sets the stored login flag.
        assertTrue(SystemPrameterUtil.getbLoginflg(login));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String phone = newPhone();
        Store.newUser(phone, "pw123", "nick");
        NewLogInActivity login = logIn(phone, "wrong");
        waitForToast("密码错误");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // A refused login starts nothing and leaves the flag unset.
        assertTrue(!SystemPrameterUtil.getbLoginflg(login));
    }

    @Test
    public void emptyFieldIsRefused() {
        NewLogInActivity login = Robolectric.buildActivity(NewLogInActivity.class).setup().get();
        // The password is left empty.
        type(login, R.id.userNameEt, newPhone());
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("用户名和密码不能为空", toastText());
    }
}
