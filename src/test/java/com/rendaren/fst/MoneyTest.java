/*
 * Drives the app's money screens end to end under Robolectric against the backend Store. Each test
 * logs in a fresh user and seeds balances, cards or orders directly in Store or through ApiClient.
 * It then walks the UI from the home map's side menu and checks both what the user sees (text
 * views, list adapters, dialogs, toasts) and what Store holds afterwards. Asynchronous loads are
 * awaited with waitFor and waitForToast rather than assumed. Private helpers at the end fill
 * forms, type pay passwords and deliver photos, and an @After hook resets FileProvider's static
 * folder cache between tests.
 */
package com.rendaren.fst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.activity.*;
import com.rendaren.fst.newversion.adapter.ReceivingOrderAdapter;
import com.rendaren.fst.newversion.entity.OrderReceivingEntity;
import com.rendaren.fst.newversion.util.SysInFo;
import com.rendaren.fst.wxapi.RechargeActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Store;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** Wallet, withdrawals, bank cards, pay password, recharge, identity verification and feedback. */
public class MoneyTest extends AppTest {
    /**
     * Bank card number used for binding and withdrawal; screens show only its last four digits, so
     * checks expect "0123".
     */
    private static final String CARD = "6222021234567890123";

    @Test
    public void walletShowsBalanceRecordsAndDetail() throws Exception {
        Map<String, String> u = loginNewUser();
        // The balance is seeded before the order is posted so the order's price can be charged
        // against it.
        Store.setBalance(u.get("id"), "100");
        // Posting an order priced 10 as this user charges the wallet; post fails the test unless
        // the reply carries result 1.
        post("https://www.backend.example/app.php/Index/index/act/faorder/position/30.5;114.3/pcontent/A/price/10/time/3/uid/"
                + u.get("id") + "/phone/" + u.get("phone") + "/info/x/type/3");
        MyPurseActivity w = menu(home(u), R.id.resideMenuChongZhi, MyPurseActivity.class);
        // 100 seeded minus the order price 10 gives the expected 90.00.
        waitFor(() -> "90.00".equals(text(w, R.id.myMoneyTv)));
        ListView all = records(w, R.id.xiaoFeiMingXiView, 1);
        assertEquals("消费明细", text((Activity) all.getContext(), R.id.titleTv));
        // The single consumption record is rendered through the adapter and shows the 10.00 charge
        // as a debit.
        assertEquals("- ￥10.00", ((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.itemMoneyTv)).getText().toString());
        all.performItemClick(null, 0, 0);
        // Clicking a record opens a detail dialog asynchronously, so the test waits until the
        // latest dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发单支付 10.00元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogDetialMsg)).getText().toString());
        // No withdrawal has been made, so the withdrawal record list loads with zero rows.
        assertEquals(0, records(w, R.id.tiXianJiLuView, 0).getAdapter().getCount());
    }

    @Test
    public void alipayWithdrawalSetsPayPasswordThenWithdraws() throws Exception {
        Map<String, String> u = loginNewUser();
        Store.setBalance(u.get("id"), "100");
        MyPurseActivity w = menu(home(u), R.id.resideMenuChongZhi, MyPurseActivity.class);
        waitFor(() -> "100.00".equals(text(w, R.id.myMoneyTv)));
        TiXianActivity t = open(w, R.id.tiXianBtn, TiXianActivity.class);
        // The user has no pay password yet, so submitting the form opens the set-password dialog
        // instead of withdrawing.
        fill(t, "50");
        assertEquals("设置支付密码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.setPayPswTv)).getText().toString());
        // The first password typed sets the pay password; the second, after the success toast,
        // confirms the withdrawal.
        typePsw("123456");
        waitForToast("设置成功");
        typePsw("123456");
        waitForToast("提现申请成功,24小时内到账");
        assertTrue(t.isFinishing());
        assertEquals("51.00", Store.balance(u.get("id")));
        // Returning a cancelled result from the withdrawal screen makes the wallet refresh its
        // balance and records.
        shadowOf(w).receiveResult(new Intent(w, TiXianActivity.class), Activity.RESULT_CANCELED, null);
        records(w, R.id.tiXianJiLuView, 1);
        waitFor(() -> "51.00".equals(text(w, R.id.myMoneyTv)));
        w.findViewById(R.id.tiXianBtn).performClick();
        // Once a pay password exists, the wallet passes it to the withdrawal screen as the
        // havePayPsw extra, which must hold six characters.
        assertEquals(6, waitForStarted(w).getStringExtra("havePayPsw").length());
    }

    @Test
    public void wrongPayPasswordIsRefused() throws Exception {
        // Each refusal case uses the withdraw helper and expects the seeded balance of 100.00 to
        // stay untouched.
        assertEquals("100.00", withdraw("50", "654321", "提现申请失败"));
    }

    @Test
    public void amountOverBalanceIsRefused() throws Exception {
        assertEquals("100.00", withdraw("150", "123456", "提现申请失败"));
    }

    @Test
    public void amountOfOneIsRefused() throws Exception {
        // A null password means no password dialog is expected: the amount is rejected on the
        // screen before one would open.
        assertEquals("100.00", withdraw("1", null, "请输入1以上金额"));
    }

    @Test
    public void amountThatIsNoNumberIsRefused() throws Exception {
        // A lone "." is not a number, so the amount check rejects it.
        assertEquals("100.00", withdraw(".", null, "输入不合法"));
    }

    @Test
    public void bankCardWithdrawalPicksCardAndSubmits() throws Exception {
        Map<String, String> u = loginNewUser();
        Store.setBalance(u.get("id"), "100");
        ApiClient.addBankCard(u.get("id"), "张三", CARD, u.get("phone"), "110101199001011234");
        MyPurseActivity w = menu(home(u), R.id.resideMenuChongZhi, MyPurseActivity.class);
        CashWithdrawalActivity c = open(w, R.id.bankCardTiXianBtn, CashWithdrawalActivity.class);
        // The bound card loads asynchronously; the screen shows its last four digits once it
        // arrives.
        waitFor(() -> "0123".equals(text(c, R.id.bankCardNum)));
        c.findViewById(R.id.changeBankCardView).performClick();
        ListView cards = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bankCardLv);
        cards.performItemClick(null, 0, 0);
        // Picking the first card in the change-card dialog sets the bank name shown for the
        // withdrawal.
        assertEquals("中国工商银行-借记卡", text(c, R.id.bankCardName));
        type(c, R.id.tiXianJineEt, "30");
        // Two touch taps are sent while the Store lock is held; a balance of 70.00 afterwards (100
        // minus one 30) proves only one withdrawal was recorded.
        synchronized (Store.class) { // the backend answers once both taps are in: one withdrawal
            tap(c.findViewById(R.id.commitBtn));
            tap(c.findViewById(R.id.commitBtn));
        }
        waitForToast("提现申请成功,24小时内到账");
        assertEquals("70.00", Store.balance(u.get("id")));
    }

    @Test
    public void bankCardWithdrawalWithoutCardOpensBinding() throws Exception {
        Map<String, String> u = loginNewUser();
        CashWithdrawalActivity c = open(menu(home(u), R.id.resideMenuChongZhi, MyPurseActivity.class),
                R.id.bankCardTiXianBtn, CashWithdrawalActivity.class);
        // The click is repeated inside waitFor because the screen only starts the binding screen
        // once it has learned there are no cards.
        waitFor(() -> {
            c.findViewById(R.id.changeBankCardView).performClick();
            Intent i = shadowOf(c).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(BindingBankCardActivity.class.getName());
        });
    }

    @Test
    public void bankCardsBindListAndUnbind() throws Exception {
        Map<String, String> u = loginNewUser();
        BankCardActivity b = menu(home(u), R.id.resideMenuBangKa, BankCardActivity.class);
        ListView lv = b.findViewById(R.id.bankCardLv);
        // With no cards bound, the list still holds one row, which the next line opens to reach
        // the binding screen.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        BindingBankCardActivity add = open(b, lv.getAdapter().getView(0, null, lv), BindingBankCardActivity.class);
        bind(add, CARD);
        waitForToast("绑定成功");
        assertTrue(add.isFinishing());
        // The list refreshes in onResume, so calling it brings in the newly bound card.
        b.onResume();
        waitFor(() -> lv.getChildCount() == 2);
        assertEquals("0123", ((TextView) lv.getChildAt(0).findViewById(R.id.bankCardNumTv)).getText().toString());
        // A long click on the card row asks for unbinding; the confirm button is found by its
        // text.
        lv.getChildAt(0).performLongClick();
        click(b.findViewById(android.R.id.content), "确定");
        waitForToast("解绑成功");
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // The clock is advanced so the unbind dialog can close; the check after it requires the
        // dialog's title to be gone from the content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, find(b.findViewById(android.R.id.content), "解绑银行卡"));
    }

    @Test
    public void badCardNumberIsRefused() throws Exception {
        loginNewUser();
        // The binding screen is built directly rather than reached through the menu, since only
        // its validation is under test.
        BindingBankCardActivity add = Robolectric.buildActivity(BindingBankCardActivity.class).setup().get();
        bind(add, "1234");
        waitForToast("绑定失败");
    }

    @Test
    public void rechargeIsUnpaidAndBalanceStays() throws Exception {
        Map<String, String> u = loginNewUser();
        // PayTask is told to report the payment as unpaid, so recharging must fail and the new
        // user's balance must stay at 0.00.
        PayTask.setPaid(false);
        RechargeActivity r = open(menu(home(u), R.id.resideMenuChongZhi, MyPurseActivity.class), R.id.chongZhiBtn, RechargeActivity.class);
        type(r, R.id.rechargeMoneyEt, "50");
        r.findViewById(R.id.rechargeBtn).performClick();
        waitForToast("充值失败");
        assertEquals("0.00", Store.balance(u.get("id")));
    }

    @Test
    public void changePayPasswordWithSmsCode() throws Exception {
        Map<String, String> u = loginNewUser();
        ChangePayPswActivity c = smsCodeScreen(u);
        // Store.lastCode returns the code last sent to this phone, which the screen must accept.
        type(c, R.id.yanChengCodeEt, Store.lastCode(u.get("phone")));
        c.findViewById(R.id.bangDingBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pswView) != null);
        typePsw("112233");
        waitForToast("修改成功");
        assertTrue(c.isFinishing());
        // The new pay password must reach the stored user record under zfpassword.
        assertEquals("112233", Store.userByPhone(u.get("phone")).get("zfpassword"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Map<String, String> u = loginNewUser();
        ChangePayPswActivity c = smsCodeScreen(u);
        // Prefixing the correct code with a character makes it wrong without guessing another
        // value.
        type(c, R.id.yanChengCodeEt, "x" + Store.lastCode(u.get("phone")));
        c.findViewById(R.id.bangDingBtn).performClick();
        waitForToast("验证码填写有误,请仔细核对");
    }

    @Test
    public void newPayPasswordFromSettings() throws Exception {
        Map<String, String> u = loginNewUser();
        SetActivity s = menu(home(u), R.id.resideMenuSet, SetActivity.class);
        NewPayPassWordActivity n = open(s, R.id.setNewPayPswTv, NewPayPassWordActivity.class);
        type(n, R.id.newPayPassWordEt, "654321");
        n.findViewById(R.id.wanChengBtn).performClick();
        waitForToast("修改成功");
        assertTrue(n.isFinishing());
        assertEquals("654321", Store.userByPhone(u.get("phone")).get("zfpassword"));
    }

    @Test
    public void verifiedUserCanTakeOrders() throws Exception {
        // A second user posts the order, because the logged-in user takes it; the poster's balance
        // of 20 covers the price of 10.
        Map<String, String> u = loginNewUser(), poster = Store.newUser(newPhone(), "pw", "");
        Store.setBalance(poster.get("id"), "20");
        post("https://www.backend.example/app.php/Index/index/act/faorder/position/30.5;114.3/pcontent/A/price/10/time/3/uid/"
                + poster.get("id") + "/phone/" + poster.get("phone") + "/info/x/type/3");
        NewHomeMap home = home(u);
        ReceivingOrderAdapter orders = new ReceivingOrderAdapter(home);
        // Orders are fetched straight from the API, and only the poster's order is added, so row 0
        // of the adapter is that order.
        for (OrderReceivingEntity.OrderEntity o : GsonUtil.fromJson(ApiClient.getOrderJuLiUrl(u.get("id")), OrderReceivingEntity.class).getOrder())
            if (o.getUid().equals(poster.get("id"))) orders.addData(Arrays.asList(o));
        // The user is not yet verified, so taking the order opens a dialog leading to identity
        // verification instead.
        orders.getView(0, null, null).findViewById(R.id.qiangDanBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.goToRzViewBtn) != null);
        ShiMingRenZhengActivity s = open(home, ShadowDialog.getLatestDialog().findViewById(R.id.goToRzViewBtn), ShiMingRenZhengActivity.class);
        // The verification form is only usable once commitView becomes visible after the screen's
        // status load.
        waitFor(() -> s.findViewById(R.id.commitView).getVisibility() == View.VISIBLE);
        type(s, R.id.realNameEt, "张三");
        type(s, R.id.shenFengZhengNum, "11010119900101123X");
        // One photo comes from the camera path and one from the album path, so both ways of
        // delivering an image are exercised.
        photo(s, R.id.zhengImg, "拍照");
        photo(s, R.id.fanImg, "相册");
        s.findViewById(R.id.commitRenZhengBtn).performClick();
        waitForToast("提交成功,请等待审核");
        assertTrue(s.isFinishing());
        // A fresh verification screen reads the submitted status back from the server.
        ShiMingRenZhengActivity status = Robolectric.buildActivity(ShiMingRenZhengActivity.class).setup().get();
        waitFor(() -> "审核中".equals(text(status, R.id.renZhengZt)));
        // Marking the user verified in Store lets the same take-order click go through this time.
        Store.setVerification(u.get("id"), "1");
        orders.getView(0, null, null).findViewById(R.id.qiangDanBtn).performClick();
        waitForToast("接单成功");
        // After a successful take, no further screen is started from the home map.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void verificationWithoutPhotosIsRefused() throws Exception {
        loginNewUser();
        ShiMingRenZhengActivity s = Robolectric.buildActivity(ShiMingRenZhengActivity.class).setup().get();
        type(s, R.id.realNameEt, "张三");
        type(s, R.id.shenFengZhengNum, "11010119900101123X");
        s.findViewById(R.id.commitRenZhengBtn).performClick();
        // Without photos the screen refuses at once, so the toast is read directly without
        // waiting.
        assertEquals("请设置有效图片", toastText());
    }

    @Test
    public void verificationRefusedByServerShowsErrorIcon() throws Exception {
        loginNewUser();
        ShiMingRenZhengActivity s = Robolectric.buildActivity(ShiMingRenZhengActivity.class).setup().get();
        type(s, R.id.realNameEt, "张三");
        // An ID number made of letters passes the screen's own checks but is refused by the
        // server.
        type(s, R.id.shenFengZhengNum, "ABCDEFGHIJKLMNOPQR");
        photo(s, R.id.zhengImg, "拍照");
        photo(s, R.id.fanImg, "拍照");
        s.findViewById(R.id.commitRenZhengBtn).performClick();
        waitForToast("请输入正确的姓名和身份证号码");
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.toastImg);
        // The refusal toast carries an error icon, checked by the drawable resource it was created
        // from.
        assertEquals(R.drawable.toast_error, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedbackKeepsSentMessagesBesideServerFeedback() throws Exception {
        Map<String, String> u = loginNewUser();
        // A feedback message is sent through the API beforehand, so the screen has server entries
        // to show on first load.
        ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/yijian", Arrays.<NameValuePair>asList(
                new BasicNameValuePair("uid", u.get("id")), new BasicNameValuePair("content", "上次的反馈")));
        SetActivity set = menu(home(u), R.id.resideMenuSet, SetActivity.class);
        FeedBackActivity f = open(set, R.id.setFeedBackTv, FeedBackActivity.class);
        RecyclerView rv = f.findViewById(R.id.feedBackRv);
        // The first load shows two entries.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        PtrFrameLayout ptr = f.findViewById(R.id.feedBackPtr);
        ptr.setDurationToClose(0); // animations off, as with the device's animation scale at 0
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true); // pulled again: the server's entries are not shown twice
        type(f, R.id.chatMessageEt, "你好");
        f.findViewById(R.id.chatSendMessageBtn).performClick();
        // After a repeated pull and one sent message the count is 4; if the server's entries were
        // duplicated by the second pull, it would be higher.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // Sent messages and the reply are kept locally under the feedBack key, newest sent message
        // first.
        assertTrue(SysInFo.getJson(f, "feedBack").contains("感谢您的反馈"));
        assertTrue(SysInFo.getJson(f, "feedBack").startsWith("[{\"content\":\"你好\""));
        f.finish();
        RecyclerView again = open(set, R.id.setFeedBackTv, FeedBackActivity.class).findViewById(R.id.feedBackRv);
        // Reopening the screen must merge the locally kept messages with the server's feedback
        // again, giving the same four entries.
        waitFor(() -> again.getAdapter().getItemCount() == 4 && find(again, "你好") != null && find(again, "上次的反馈") != null);
    }

    @Test
    public void feedbackRefusedByServerShowsLoadFailure() throws Exception {
        Map<String, String> u = loginNewUser();
        SetActivity set = menu(home(u), R.id.resideMenuSet, SetActivity.class);
        // The user record is removed under the Store lock so the backend never reads the map while
        // it changes; the next load is then refused.
        synchronized (Store.class) {
            Store.users.remove(u.get("id"));
        }
        open(set, R.id.setFeedBackTv, FeedBackActivity.class);
        waitForToast("数据加载失败");
    }

    /** FileProvider keeps the folders it serves from its first use; each test has its own app folders. */
    @After
    public void forgetFileProviderFolders() throws Exception {
        // getDeclaredField throws if FileProvider has no field of this name, failing the test
        // rather than leaving stale folders behind.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    // ---- helpers

    private static void post(String url) throws Exception {
        // Sends a request with an empty parameter list and requires the reply to report result 1.
        assertTrue(ApiClient.getDataFromHTTP(url, Arrays.<NameValuePair>asList()).contains("\"result\":1"));
    }

    private static <T extends Activity> T menu(NewHomeMap home, int item, Class<T> c) throws Exception {
        // Opening the side menu first makes its items clickable; they are looked up in the whole
        // window's view tree, not just the activity's content view.
        home.findViewById(R.id.resideMenuView).performClick();
        return open(home, home.getWindow().getDecorView().findViewById(item), c);
    }

    /** Opens a record list from the wallet once the records have loaded; returns its list. */
    private static ListView records(MyPurseActivity w, int row, int rows) throws Exception {
        // A one-element array lets the lambda hand the list out, since lambdas can only capture
        // effectively final locals.
        ListView[] lv = new ListView[1];
        // Each attempt clicks the row again and builds a fresh details screen from the latest
        // started intent, until the list has the expected number of rows.
        waitFor(() -> {
            w.findViewById(row).performClick();
            lv[0] = Robolectric.buildActivity(MyPurseDetailsActivity.class, shadowOf(w).getNextStartedActivity()).setup().get()
                    .findViewById(R.id.myPurseDetailsLv);
            return lv[0].getAdapter().getCount() == rows;
        });
        return lv[0];
    }

    /** Fills the Alipay withdrawal form with the amount and submits it. */
    private static void fill(TiXianActivity t, String amount) {
        // Only the amount varies between calls; the phone number is new on each call and the
        // account and name are fixed.
        type(t, R.id.tiXianJinEEt, amount);
        type(t, R.id.tiXianSJHEt, newPhone());
        type(t, R.id.tiXianZhangHaoEt, "me@pay.example");
        type(t, R.id.tiXianXingMingEt, "张三");
        t.findViewById(R.id.commitBtn).performClick();
    }

    /** Withdraws with pay password 123456 set and balance 100; returns the balance after the toast. */
    private String withdraw(String amount, String psw, String toast) throws Exception {
        // Each call logs in its own user, so the balance and pay password start the same for every
        // refusal case.
        Map<String, String> u = loginNewUser();
        Store.setBalance(u.get("id"), "100");
        // The pay password is set on the user map while holding the Store lock; the refusal cases
        // depend on 123456 being the user's set password.
        synchronized (Store.class) {
            u.put("zfpassword", "123456");
        }
        MyPurseActivity w = menu(home(u), R.id.resideMenuChongZhi, MyPurseActivity.class);
        fill(open(w, R.id.tiXianBtn, TiXianActivity.class), amount);
        // The password is typed only when the amount passes the screen's checks and the dialog
        // opens.
        if (psw != null) typePsw(psw);
        waitForToast(toast);
        return Store.balance(u.get("id"));
    }

    /** Types into the GridPasswordView of the latest pay-password dialog. */
    private static void typePsw(String psw) {
        // The view with id pswView must be a ViewGroup whose first child is an EditText, otherwise
        // the casts below throw.
        View grid = ShadowDialog.getLatestDialog().findViewById(R.id.pswView);
        ((EditText) ((ViewGroup) grid).getChildAt(0)).setText(psw);
    }

    /**
     * Fills the bank-card binding form with the given card number and fixed holder details, then
     * submits it.
     */
    private static void bind(BindingBankCardActivity add, String card) {
        // The card number is the only varying field, so tests pick success or refusal with it:
        // CARD binds and "1234" is refused.
        type(add, R.id.bankCardNumEt, card);
        type(add, R.id.bankCardNameEt, "张三");
        type(add, R.id.bankCardPhoneNumEt, newPhone());
        type(add, R.id.bankCardIDCardNumEt, "110101199001011234");
        add.findViewById(R.id.commitBankCardBtn).performClick();
    }

    /**
     * Opens the change-pay-password screen from the settings menu and waits until the SMS code has
     * been sent, so Store.lastCode is set.
     */
    private ChangePayPswActivity smsCodeScreen(Map<String, String> u) throws Exception {
        ChangePayPswActivity c = open(menu(home(u), R.id.resideMenuSet, SetActivity.class), R.id.setPayPswTv, ChangePayPswActivity.class);
        c.findViewById(R.id.getCodeBtn).performClick();
        waitForToast("验证码已发送");
        return c;
    }

    /**
     * Picks an ID photo from the album (the device's media store gives the picture) or the camera, which writes it where
     * the screen asks: in the app's own storage through its FileProvider (other apps can't read it), gone once read.
     */
    private static void photo(ShiMingRenZhengActivity s, int side, String how) throws Exception {
        // A provider is registered under the "media" authority so the screen's media-store calls
        // have something to reach.
        Robolectric.buildContentProvider(MediaScanner.class).create("media");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 64 by 48 RGB image is encoded as JPEG, so a real decodable picture is delivered
        // on either path.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // The supplier makes a new stream on each read, so the image can be opened more than once
        // from its start.
        shadowOf(s.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        s.findViewById(side).performClick();
        // The dialog offers camera and album; the button whose text matches how is clicked.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), how);
        Intent asked = waitForStarted(s);
        File shot = new File(s.getCacheDir(), "sfz.jpg");
        // Only the camera intent carries EXTRA_OUTPUT; the picture is then written to the file the
        // screen asked for, as a camera would.
        if (asked.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            // The output uri must be the FileProvider uri for sfz.jpg in the app's cache folder.
            assertEquals(FileProvider.getUriForFile(s, "com.rendaren.fst.fileprovider", shot), asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            Files.write(shot.toPath(), jpeg.toByteArray());
        }
        // The picked uri is returned on both paths; on the camera path the file is still written
        // first.
        shadowOf(s).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
        // On the camera path the screen must delete the file after reading it; on the album path
        // no file was written.
        assertFalse(shot.exists());
    }

    /** The device's media scanner: leaves a scanned file under its file uri. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Every call answers with an empty Bundle, and the other operations store nothing and
         * return null or 0.
         */
        public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        /**
         * Returning true marks the provider as loaded.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A finger's tap: down and up on the view. */
    private static void tap(View v) {
        // The events go through real touch dispatch at point (1, 1) with zero times, unlike
        // performClick, so both taps reach the view's own touch handling.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        // Idling the main looper runs the click work the view posts after the up event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, String text) {
        // find returns null when no view shows the text, so a missing button fails here with a
        // NullPointerException.
        find(root, text).performClick();
    }
}
