/*
 * Drives account screens under Robolectric against the in-process backend Store. Each test builds
 * or reaches an activity, types into fields and clicks, waits for the asynchronous request to show
 * a toast or start a screen, then checks both the UI and the stored user record. Empty-input cases
 * assert the toast at once, without waiting, because those checks run before any request is made.
 */
package com.rendaren.fst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaren.fst.activity.my.Activity_MyLoginResetPw;
import com.rendaren.fst.framework.util.SharedPreferencesUtil;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.activity.AboutActivity;
import com.rendaren.fst.newversion.activity.BangDingShouJiActivity;
import com.rendaren.fst.newversion.activity.ChangePassWordActivity;
import com.rendaren.fst.newversion.activity.NewLogInActivity;
import com.rendaren.fst.newversion.activity.NewPassWordActivity;
import com.rendaren.fst.newversion.activity.SetActivity;
import com.rendaren.fst.newversion.activity.YiJIXianXianActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Store;

/** Account and settings: reset password, WeChat, settings, change password, rebind phone, About, log out. */
public class AccountTest extends AppTest {
    /**
     * The logged-in user's record as a map, set by home() and read for its "phone", "id" and "dl"
     * entries.
     */
    private Map<String, String> user;

    /** logs a new user in and opens the home screen once it shows the user */
    private NewHomeMap home() throws Exception {
        return home(user = loginNewUser());
    }

    /**
     * Settings is reached through the home screen's side-menu item, so every test that uses it
     * starts with a fresh logged-in user.
     */
    private SetActivity settings() throws Exception {
        return open(home(), R.id.resideMenuSet, SetActivity.class);
    }

    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        String phone = newPhone();
        // The account exists with a known old password, so the final login shows the password was
        // really replaced.
        Store.newUser(phone, "old123", "");
        Activity_MyLoginResetPw reset = open(Robolectric.buildActivity(NewLogInActivity.class).setup().get(),
                R.id.forgetPassWord, Activity_MyLoginResetPw.class);
        type(reset, R.id.tv_reset_usercode, phone);
        reset.findViewById(R.id.tv_resetpw_codesend).performClick();
        // Both conditions are awaited: the code must exist in the backend before it is typed, and
        // the toast shows the app has handled the reply.
        waitFor(() -> Store.lastCode(phone) != null && "验证码已发送".equals(toastText()));
        type(reset, R.id.tv_resetpw_code, Store.lastCode(phone));
        reset.findViewById(R.id.line_resetpw_next1).performClick();
        waitForToast("验证码验证成功");
        // The second step, for the new password, is shown only after the code has passed.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.line_resetpw_2).getVisibility());
        type(reset, R.id.tv_resetpw_new, "new456");
        reset.findViewById(R.id.line_resetpw_next2).performClick();
        waitForToast("修改密码成功");
        assertTrue(reset.isFinishing());
        // Logging in with the new password must reach the home map.
        assertEquals(NewHomeMap.class.getName(), waitForStarted(logIn(phone, "new456")).getComponent().getClassName());
    }

    @Test
    public void resetWithCodeOfAnotherPhoneIsRefused() throws Exception {
        // Only other is registered; the code is requested for phone and then checked together with
        // other.
        String phone = newPhone(), other = newPhone();
        Store.newUser(other, "old123", "");
        Activity_MyLoginResetPw reset = Robolectric.buildActivity(Activity_MyLoginResetPw.class).setup().get();
        type(reset, R.id.tv_reset_usercode, phone);
        reset.findViewById(R.id.tv_resetpw_codesend).performClick();
        waitFor(() -> Store.lastCode(phone) != null && "验证码已发送".equals(toastText()));
        // Editing the number after the code was sent must invalidate that code for the new number.
        type(reset, R.id.tv_reset_usercode, other);
        type(reset, R.id.tv_resetpw_code, Store.lastCode(phone));
        reset.findViewById(R.id.line_resetpw_next1).performClick();
        waitForToast("验证码验证失败");
        // The new-password step stays hidden after the refusal.
        assertEquals(View.GONE, reset.findViewById(R.id.line_resetpw_2).getVisibility());
    }

    @Test
    public void resetWithEmptyPhoneIsRefused() {
        Activity_MyLoginResetPw reset = Robolectric.buildActivity(Activity_MyLoginResetPw.class).setup().get();
        reset.findViewById(R.id.line_resetpw_next1).performClick();
        // Checked without waiting, so the empty phone is refused before any request is made.
        assertEquals("请输入手机号", toastText());
    }

    @Test
    public void weChatLoginReportsNotInstalled() {
        NewLogInActivity login = Robolectric.buildActivity(NewLogInActivity.class).setup().get();
        login.findViewById(R.id.choseWXLogin).performClick();
        // Under Robolectric WeChat is not installed, so the screen must say so and start nothing.
        assertEquals("没有安装微信", toastText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Fills the change-password form, opened from a fresh logged-in user's settings, with the
     * given old password and the same new password twice, then submits it.
     */
    private ChangePassWordActivity changePassword(String old) throws Exception {
        ChangePassWordActivity c = open(settings(), R.id.setChangePswTv, ChangePassWordActivity.class);
        type(c, R.id.oldPassWordEt, old);
        type(c, R.id.newPassWordEt, "fresh789");
        type(c, R.id.qrPassWordEt, "fresh789");
        c.findViewById(R.id.changePswBtn).performClick();
        return c;
    }

    @Test
    public void changePasswordThenLogInWithIt() throws Exception {
        // pw123 is the password stored for the new user, as the refusal test below confirms.
        ChangePassWordActivity c = changePassword("pw123");
        waitForToast("修改成功");
        assertTrue(c.isFinishing());
        assertEquals(NewHomeMap.class.getName(), waitForStarted(logIn(user.get("phone"), "fresh789")).getComponent().getClassName());
    }

    @Test
    public void changePasswordWithWrongOldIsRefused() throws Exception {
        ChangePassWordActivity c = changePassword("wrong1");
        waitForToast("原密码错误");
        assertFalse(c.isFinishing());
        // The stored password is untouched after the refusal.
        assertEquals("pw123", Store.userByPhone(user.get("phone")).get("password"));
    }

    @Test
    public void changePasswordWithEmptyOldIsRefused() {
        // Built directly, without logging in, since the empty check needs no account.
        ChangePassWordActivity c = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        c.findViewById(R.id.changePswBtn).performClick();
        assertEquals("请输入原密码", toastText());
    }

    /** rebinds to a new phone with its SMS code and returns the new-password screen the rebind screen opens */
    private Intent rebind(BangDingShouJiActivity b, String phone) throws Exception {
        type(b, R.id.huanBangPhoneEt, phone);
        b.findViewById(R.id.getCodeBtn).performClick();
        // Any toast is accepted here; only the existence of the code matters.
        waitFor(() -> Store.lastCode(phone) != null && toastText() != null);
        type(b, R.id.yanChengCodeEt, Store.lastCode(phone));
        b.findViewById(R.id.bangDingBtn).performClick();
        Intent i = waitForStarted(b);
        assertEquals(NewPassWordActivity.class.getName(), i.getComponent().getClassName());
        // The locally saved user already carries the new phone when the password screen opens.
        assertEquals(phone, SystemPrameterUtil.getUser(b).getUsermsg().getPhone());
        return i;
    }

    @Test
    public void rebindPhoneThenSetNewPassword() throws Exception {
        BangDingShouJiActivity b = open(settings(), R.id.setBangDingTv, BangDingShouJiActivity.class);
        String phone = newPhone();
        Intent i = rebind(b, phone);
        // First pass: the new-password screen is left with its back button, and its result is
        // delivered to the rebind screen, which must stay open.
        NewPassWordActivity back = Robolectric.buildActivity(NewPassWordActivity.class, i).setup().get();
        back.findViewById(R.id.backImg).performClick();
        shadowOf(b).receiveResult(i, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertFalse(b.isFinishing());
        // Second pass: a new password is saved, and its result must close the rebind screen.
        NewPassWordActivity p = Robolectric.buildActivity(NewPassWordActivity.class, i).setup().get();
        type(p, R.id.passWordEt, "bound123");
        p.findViewById(R.id.wanChaneBtn).performClick();
        waitForToast("成功");
        shadowOf(b).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertTrue(b.isFinishing());
        // The account is now found by the new phone and holds the new password.
        assertEquals("bound123", Store.userByPhone(phone).get("password"));
    }

    @Test
    public void rebindToNumberEditedAfterCodeIsRefused() throws Exception {
        BangDingShouJiActivity b = open(settings(), R.id.setBangDingTv, BangDingShouJiActivity.class);
        String phone = newPhone(), other = newPhone();
        type(b, R.id.huanBangPhoneEt, phone);
        b.findViewById(R.id.getCodeBtn).performClick();
        waitFor(() -> Store.lastCode(phone) != null && toastText() != null);
        // The number is changed after the code was sent for phone.
        type(b, R.id.huanBangPhoneEt, other);
        type(b, R.id.yanChengCodeEt, Store.lastCode(phone));
        b.findViewById(R.id.bangDingBtn).performClick();
        waitForToast("验证码验证失败,请重新获取验证码");
        // No account was moved to the edited number.
        assertNull(Store.userByPhone(other));
    }

    @Test
    public void rebindWithEmptyCodeCannotBeSent() {
        BangDingShouJiActivity b = Robolectric.buildActivity(BangDingShouJiActivity.class).setup().get();
        type(b, R.id.huanBangPhoneEt, newPhone());
        // performClick returns false when no click listener ran, so with an empty code the bind
        // button does nothing.
        assertFalse(b.findViewById(R.id.bangDingBtn).performClick());
    }

    @Test
    public void newPasswordEmptyIsRefused() {
        NewPassWordActivity p = Robolectric.buildActivity(NewPassWordActivity.class).setup().get();
        p.findViewById(R.id.wanChaneBtn).performClick();
        // An empty new password is refused with the length hint before any request is made.
        assertEquals("请输入5-20位新密码", toastText());
    }

    /** opens the referrer dialog and confirms the phone typed */
    private static void addReferrer(AboutActivity a, String phone) {
        a.findViewById(R.id.tuiJianRenTv).performClick();
        // The dialog opened by the click above.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.changeUserNameEt)).setText(phone);
        d.findViewById(R.id.changeUserNameQd).performClick();
    }

    @Test
    public void aboutShowsReferralsAndSetsReferrer() throws Exception {
        AboutActivity a = open(settings(), R.id.setAboutTv, AboutActivity.class);
        // A child user whose refererid is the current user's id makes the count 1.
        Store.newUser(newPhone(), "x12345", "child").put("refererid", user.get("id"));
        a.findViewById(R.id.tuiGuangYongHuTv).performClick();
        waitForToast("推广用户1人");
        String ref = newPhone();
        Store.newUser(ref, "x12345", "");
        addReferrer(a, ref);
        waitForToast("填写成功");
        // Once a referrer is set, the entry for adding one is hidden.
        waitFor(() -> a.findViewById(R.id.tuiJianRenTv).getVisibility() == View.GONE);
        // The referrer is stored as the phone number that was typed.
        assertEquals(ref, Store.userByPhone(user.get("phone")).get("referer"));
        a.findViewById(R.id.goToGwBtn).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The official-site button opens this fixed page in a viewer.
        assertEquals("https://www.app.example/index.php/Index/newsmsg/id/19", web.getDataString());
        YiJIXianXianActivity list = open(a, R.id.zhiJieTuiGuangTv, YiJIXianXianActivity.class);
        ListView lv = list.findViewById(R.id.yiJiListView);
        // The direct-referral list loads asynchronously, so the test waits for its single row.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("child", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.yiJiItemName)).getText());
    }

    @Test
    public void referralsRefusedByServerAreNotShownAsCount() throws Exception {
        AboutActivity a = open(settings(), R.id.setAboutTv, AboutActivity.class);
        a.findViewById(R.id.tuiGuangYongHuTv).performClick();
        waitForToast("推广用户0人");
        // Removed while holding Store.class's lock; without the user, the server refuses the next
        // count request.
        synchronized (Store.class) {
            Store.users.remove(user.get("id"));
        }
        a.findViewById(R.id.tuiGuangYongHuTv).performClick();
        // Waits for the request thread to end and runs pending main-thread work, so any toast it
        // would post has already been shown.
        waitForNoThread("ThreadTuiGuang");
        shadowOf(Looper.getMainLooper()).idle();
        // The last toast is still the earlier count, so the refusal produced no new count.
        assertEquals("推广用户0人", toastText());
    }

    @Test
    public void unknownReferrerIsRefused() throws Exception {
        AboutActivity a = open(settings(), R.id.setAboutTv, AboutActivity.class);
        addReferrer(a, newPhone());
        waitForToast("推荐人不存在");
        // The referrer field stays empty.
        assertEquals("", Store.userByPhone(user.get("phone")).get("referer"));
    }

    @Test
    public void emptyReferrerIsRefused() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        addReferrer(a, "");
        // An empty referrer is refused before any request is made.
        assertEquals("推荐人不可为空", toastText());
    }

    @Test
    public void logOutClearsLoginAndNextStartGoesToLogin() throws Exception {
        NewHomeMap map = home();
        map.findViewById(R.id.resideMenuLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queDingTianJia).performClick();
        // Logging out must open the login screen.
        assertEquals(NewLogInActivity.class.getName(), waitForStarted(map).getComponent().getClassName());
        // Logout finishes asynchronously, so the test waits for both the local login flag and the
        // user's "dl" entry to change.
        waitFor(() -> !SystemPrameterUtil.getbLoginflg(map) && "0".equals(user.get("dl")));
        // With the first-open flag turned off, a fresh launch must go to the login screen instead
        // of home.
        SharedPreferencesUtil.setProfile(RuntimeEnvironment.getApplication(), "system", "firest_open", false);
        assertEquals(NewLogInActivity.class.getName(), StartTest.launch().getComponent().getClassName());
    }
}
