/*
 * Drives the order flows end to end under Robolectric, with backend.Store as the backend the
 * screens talk to. Helpers open activities, run the main looper, pick up the intents each screen
 * starts and hand pushes recorded in Store to MyReceiver. Tests then assert on view text, toasts
 * and Store records. A typical test logs a poster in, posts and pays an order through fill and
 * post, then logs a taker in and takes it via taken, switching users with login between steps. The
 * fields carry identities and the order id between these helpers within one test, and DETAILS
 * collects order detail controllers that closeDetails tears down after each test.
 */
package com.rendaren.fst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.rendaren.fst.jpush.MyReceiver;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.activity.BROrderActivity;
import com.rendaren.fst.newversion.activity.BillingAddressActivity;
import com.rendaren.fst.newversion.activity.CreditScoreActivity;
import com.rendaren.fst.newversion.activity.EvaluationActivity;
import com.rendaren.fst.newversion.activity.MyOrderActivity;
import com.rendaren.fst.newversion.activity.PayWayActivity;
import com.rendaren.fst.newversion.activity.ShiMingRenZhengActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** Orders from the home screen: post and pay, take, detail and chat, extra amount, cancel, confirm, my orders, rating, credit score. */
public class OrdersTest extends AppTest {
    /**
     * poster and taker hold user ids and oid holds the order id from post; taken sets all three,
     * and other tests set some of them directly.
     */
    private String poster, taker, oid;
    /**
     * p and t are the poster's and taker's user maps; login(p) and login(t) read their phone entry
     * to switch users mid-test.
     */
    private Map<String, String> p, t;

    /**
     * Static so the static open can register controllers; closeDetails empties it after every
     * test, so no controller carries over into the next test.
     */
    private static final List<ActivityController<?>> DETAILS = new ArrayList<>();

    /** Order detail screens poll the other party's position until destroyed. */
    @After
    public void closeDetails() {
        // Runs pause, stop and destroy in lifecycle order so each detail screen's teardown runs;
        // without it the polling would keep posting main-looper work into later tests.
        for (ActivityController<?> c : DETAILS) c.pause().stop().destroy();
        DETAILS.clear();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // screen starts its work at once.
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        // Only order detail screens are kept, because only they need tearing down in closeDetails.
        if (c == BROrderActivity.class) DETAILS.add(ac);
        T a = ac.get();
        // Gives 500 ms of main-looper time so delayed work posted during setup has run before the
        // caller reads views.
        idle(500);
        return a;
    }

    private static void idle(int ms) {
        // idleFor advances the paused main looper's clock and runs every task due within that
        // span, so delays and countdowns fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View v, int id) {
        // Clears the recorded toast first, so the toast checked afterwards is the one this click
        // produced, not a leftover.
        ShadowToast.reset();
        v.findViewById(id).performClick();
    }

    /** The latest started activity of the given class (or action). */
    private static Intent started(String what) throws Exception {
        // A one-element array lets the lambda store the match, since locals captured by a lambda
        // must be effectively final.
        final Intent[] r = new Intent[1];
        waitFor(() -> {
            // Drains every started intent queued on the application so far and keeps the last
            // match; intents that don't match are consumed and lost, so a caller must ask for a
            // screen before a later screen's intent is needed.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) r[0] = i;
            return r[0] != null;
        });
        return r[0];
    }

    private static <T extends Activity> T next(Class<T> c) throws Exception {
        // Builds the real activity from the intent the app started, so the extras the app put in
        // reach the new screen.
        return open(c, started(c.getName()));
    }

    private static void login(Map<String, String> u) throws Exception {
        // Uses the fixed password pw123, so it only works for users created with that password.
        logIn(u.get("phone"), "pw123");
        // Waits until the login screen has started the home screen, which also drains the
        // started-intent queue up to that point.
        started(NewHomeMap.class.getName());
    }

    /** The home screen on the given tab (2 post, 3 take). */
    private static NewHomeMap home(int tab) {
        // The check on uid w6a keeps repeated calls from adding the two search places twice.
        if (PoiInfo.getPlaces().stream().noneMatch(x -> "w6a".equals(x.uid))) {
            // These coordinates are read back by tests: a map drag to 39.9055, 116.3976 yields
            // this place's street and name, and the second place's position is stored as
            // 39.9999;116.2755.
            PoiInfo.addPlace("w6a", "天安门广场", "东长安街", "北京市", "东城区", new LatLng(39.9055, 116.3976));
            PoiInfo.addPlace("w6b", "颐和园", "新建宫门路", "北京市", "海淀区", new LatLng(39.9999, 116.2755));
        }
        NewHomeMap map = open(NewHomeMap.class, null);
        // Tab 2 clicks button_two and any other value clicks button_three, so only 2 and 3 are
        // meaningful.
        click(map, tab == 2 ? R.id.button_two : R.id.button_three);
        // 1.5 s of looper time lets delayed work from the tab switch run before the caller uses
        // the screen.
        idle(1500);
        return map;
    }

    /** Address picked from the list (BillingAddressActivity), 3 hours, price and note; submit; returns the pay screen. */
    private static PayWayActivity fill(NewHomeMap map, String place, String price) throws Exception {
        // The phone field is filled from the loaded profile; submitting before that would hit the
        // phone check exercised in postBeforeProfileLoadsAsksForPhone.
        waitFor(() -> text(map, R.id.nhmPhoneEt).length() > 0);
        click(map, R.id.nhmAddressTv);
        Intent i = started(BillingAddressActivity.class.getName());
        // Robolectric does not launch started intents itself, so the address screen is built from
        // the intent the home screen started.
        BillingAddressActivity b = open(BillingAddressActivity.class, i);
        type(b, R.id.billingSearchAdsEt, place);
        b.findViewById(R.id.billingSearchAdsBtn).performClick();
        idle(100);
        ListView lv = b.findViewById(R.id.BsListView);
        // Picks the first search result, so the search must have filled the list within the 100 ms
        // idle above.
        lv.performItemClick(null, 0, 0);
        // Hands the address screen's result code and data to the home screen's onActivityResult by
        // hand, because separately built activities don't exchange results.
        shadowOf(map).receiveResult(i, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        idle(100);
        map.findViewById(R.id.selectTimeView).performClick();
        // The 3-hour option is what makes the stored order's time field read 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.billingDialog3Hour).performClick();
        type(map, R.id.nhmPriceEt, price);
        type(map, R.id.addDetailMsg, "取 快递#2");
        map.findViewById(R.id.commitBillingBtn).performClick();
        // Submitting starts the pay screen, and next opens it from that intent.
        return next(PayWayActivity.class);
    }

    private static void pay(PayWayActivity pay, int way, String toast) throws Exception {
        pay.findViewById(way).performClick();
        click(pay, R.id.commitPayBtn);
        // Only the toast is checked here; callers check balances and orders in Store themselves.
        waitForToast(toast);
    }

    /** Posts an order paid by balance and returns its id. */
    private String post(NewHomeMap map, String place, String price) throws Exception {
        pay(fill(map, place, price), R.id.choseYUEView, "余额支付成功");
        String id = null;
        // Finds the new order by poster and price, keeping the last match and returning null when
        // none matches; orders one poster makes in a test therefore need different prices, such as
        // 17.31 and 18.47.
        for (Map<String, String> o : Store.orders.values()) if (o.get("uid").equals(poster) && o.get("price").equals(price)) id = o.get("id");
        return id;
    }

    /** Row of the take list (or my orders list) showing the given price. */
    private static View row(ListView lv, int priceId, String price) {
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Builds a fresh row view per position instead of reading on-screen children, so rows
            // scrolled off are found too; the view returned is not the one shown in the list.
            View v = a.getView(i, null, lv);
            // endsWith lets the shown price carry a prefix before the number.
            if (text(v, priceId).endsWith(price)) return v;
        }
        return null;
    }

    private static int index(ListView lv, String price) {
        ListAdapter a = lv.getAdapter();
        // Exact match, unlike row; returns -1 when no row has the price, which is how an order's
        // removal from the list is checked.
        for (int i = 0; i < a.getCount(); i++) if (text(a.getView(i, null, lv), R.id.itemOrderPriceTv).equals(price)) return i;
        return -1;
    }

    private static View fragment(NewHomeMap map) throws Exception {
        // Uses the framework FragmentManager, where the home screen's main fragment is registered,
        // and waits until the tab has attached it.
        waitFor(() -> map.getFragmentManager().findFragmentById(R.id.main_fragment) != null);
        return map.getFragmentManager().findFragmentById(R.id.main_fragment).getView();
    }

    /** The push service: hands the latest push with this flag for the user to the app's receiver. */
    private static void push(String uid, String flag, String action) throws Exception {
        Map<String, String> last = lastPush(uid, flag);
        // Fails with the flag in the message when no such push was recorded.
        assertTrue("no push " + flag, last != null);
        // Delivers the recorded push straight to MyReceiver, with all its fields as the JSON extra
        // and its alert text; the action chooses whether it is handled as received or opened.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action)
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject(last).toString()).putExtra(JPushInterface.EXTRA_ALERT, last.get("alert")));
        idle(100);
    }

    /** A poster with balance 100 posts an order; a verified taker takes it on the third tab. Returns the taker's panel. */
    private View taken(String price) throws Exception {
        p = loginNewUser();
        poster = p.get("id");
        // Balance 100 covers the order and any extra amount: for 20.00 plus 5 extra it later falls
        // to 75.00.
        Store.setBalance(poster, "100");
        oid = post(home(2), "天安门", price);
        t = loginNewUser();
        taker = t.get("id");
        // Verification 1 lets the taker grab; an unverified taker gets the verification dialog
        // instead.
        Store.setVerification(taker, "1");
        NewHomeMap map = home(3);
        final View f = fragment(map);
        waitFor(() -> ((ListView) f.findViewById(R.id.orderLV)).getCount() > 0);
        row((ListView) f.findViewById(R.id.orderLV), R.id.itemOrderPriceTv, price).findViewById(R.id.qiangDanBtn).performClick();
        // The panel shows the poster's nickname once the take has gone through.
        waitFor(() -> text(f, R.id.receiveOrderNameTv).equals(p.get("nicheng")));
        return f;
    }

    /** Push and chat listeners registered with the push managers. */
    private static int listeners() throws Exception {
        // Sums the sizes of all listener lists, so a test can check that closing or retaking a
        // screen leaves the total unchanged.
        return pushListeners().stream().mapToInt(List::size).sum();
    }

    private MyOrderActivity myOrders() throws Exception {
        // Opens the home screen, then the side menu's order entry, which starts the my-orders
        // screen.
        NewHomeMap map = open(NewHomeMap.class, null);
        click(map, R.id.resideMenuView);
        click(map, R.id.resideMenuDingDan);
        return next(MyOrderActivity.class);
    }

    private static View myOrderRow(MyOrderActivity a, int tab, String price) throws Exception {
        // The fragment for a tab may not exist or have a view right after switching, so the loop
        // below retries until the one whose tab argument matches has a view with the price.
        a.<android.support.v4.view.ViewPager>findViewById(R.id.myOrderViewPager).setCurrentItem(tab);
        final View[] r = new View[1];
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getArguments().getInt("tab") == tab && f.getView() != null)
                    r[0] = row((ListView) f.getView().findViewById(R.id.myOrderLv), R.id.myOrderJinETv, price);
            return r[0] != null;
        });
        return r[0];
    }

    @Test
    public void postOrderFromListPaidByBalance() throws Exception {
        p = loginNewUser();
        poster = p.get("id");
        Store.setBalance(poster, "100");
        NewHomeMap map = home(2);
        String id = post(map, "颐和园", "31.00");
        assertEquals("同等距离打车(单程)约:32元", ((TextView) map.findViewById(R.id.nhmPriceEt)).getHint().toString());
        // 100 minus 31.00 leaves 69.00, kept with two decimals.
        assertEquals("69.00", Store.balance(poster));
        Map<String, String> o = Store.orders.get(id);
        // Joins the stored fields so one assertion checks the address, the position as lat;lng,
        // the 3-hour time, the note and the payact value together.
        assertEquals("北京市海淀区颐和园|39.9999;116.2755|3|取 快递#2|1", o.get("pcontent") + "|" + o.get("position") + "|" + o.get("time") + "|" + o.get("info") + "|" + o.get("payact"));
    }

    @Test
    public void postBeforeProfileLoadsAsksForPhone() throws Exception {
        Map<String, String> u = loginNewUser();
        // Removes the user while holding Store's monitor, so the removal doesn't interleave with
        // another thread using Store; the home screen then has no profile to fill the phone from.
        synchronized (Store.class) {
            Store.users.remove(u.get("id"));
        }
        click(home(2), R.id.commitBillingBtn);
        assertEquals("请先绑定手机", toastText());
    }

    @Test
    public void orderFieldChecksRefuseThenMapDragGivesAddress() throws Exception {
        loginNewUser();
        NewHomeMap map = home(2);
        waitFor(() -> text(map, R.id.nhmPhoneEt).length() > 0);
        // Each row holds the latitude to drag to (empty for no drag), price, phone and expected
        // toast; the checks fire in this order, so each row fixes the field the previous row
        // failed on and leaves the next one wrong.
        String[][] steps = {{"30", "", "", "地址不可为空"}, {"39.9055", "", "", "订单金额不可为空"}, {"", "0.5", "", "订单金额最少为1"},
                {"", "12", "", "手机号码不可为空"}, {"", "12", "123", "手机号码格式不正确"}, {"", "12", "13900000000", "请填写您的需求信息"}};
        // An empty note lets the last row reach the needs-information check.
        type(map, R.id.addDetailMsg, "");
        for (String[] s : steps) {
            if (!s[0].isEmpty()) {
                // Latitude 30 is far from both places and leaves the address empty; 39.9055 with
                // 116.3976 is the w6a place, whose street and name fill the address checked at the
                // end.
                MapView mv = map.findViewById(R.id.mMapView);
                mv.getMap().performMapDrag(new LatLng(Double.parseDouble(s[0]), 116.3976));
                mv.getMap().performMapDrag(new LatLng(Double.parseDouble(s[0]), 116.3976));
                idle(100);
            }
            type(map, R.id.nhmPriceEt, s[1]);
            type(map, R.id.nhmPhoneEt, s[2]);
            click(map, R.id.commitBillingBtn);
            assertEquals(s[3], toastText());
        }
        assertEquals("东长安街天安门广场", text(map, R.id.nhmAddressTv));
    }

    private void payRefused(int way, String toast) throws Exception {
        p = loginNewUser();
        // Balance 5 is below the price 20, so paying by balance is refused, and every refused way
        // must leave the balance at 5.00.
        Store.setBalance(p.get("id"), "5");
        PayWayActivity pay = fill(home(2), "天安门", "20");
        pay(pay, way, toast);
        assertEquals("5.00", Store.balance(p.get("id")));
        // A refused payment leaves the pay screen open.
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void balanceTooLowIsRefused() throws Exception {
        payRefused(R.id.choseYUEView, "余额不足");
    }

    @Test
    public void weChatPayFailsAsNotInstalled() throws Exception {
        payRefused(R.id.choseWXView, "微信支付失败");
    }

    @Test
    public void aliPayFailsAsUnpaid() throws Exception {
        payRefused(R.id.choseZFBView, "支付宝支付失败");
    }

    @Test
    public void unverifiedTakerIsSentToVerification() throws Exception {
        p = loginNewUser();
        poster = p.get("id");
        Store.setBalance(poster, "100");
        String id = post(home(2), "天安门", "19.07");
        // This second user is not verified, so grabbing leads to the verification dialog.
        loginNewUser();
        NewHomeMap map = home(3);
        ListView lv = fragment(map).findViewById(R.id.orderLV);
        waitFor(() -> lv.getCount() > 0);
        row(lv, R.id.itemOrderPriceTv, "19.07").findViewById(R.id.qiangDanBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.goToRzViewBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.goToRzViewBtn).performClick();
        started(ShiMingRenZhengActivity.class.getName());
        // The order stays untaken, with user_id still empty.
        assertEquals("", Store.orders.get(id).get("user_id"));
    }

    @Test
    public void takeListSortsRefreshesExpiresAndGrabs() throws Exception {
        p = loginNewUser();
        poster = p.get("id");
        Store.setBalance(poster, "100");
        NewHomeMap pm = home(2);
        String near = post(pm, "天安门", "17.31"), far = post(pm, "颐和园", "18.47");
        t = loginNewUser();
        Store.setVerification(t.get("id"), "1");
        NewHomeMap map = home(3);
        final View f = fragment(map);
        final ListView lv = f.findViewById(R.id.orderLV);
        waitFor(() -> lv.getCount() > 0);
        // By default the order at the first place lists before the one at the second.
        assertTrue(index(lv, "17.31") < index(lv, "18.47"));
        final boolean[] changed = {false};
        lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Backdates near to 3 seconds short of 3 hours old: now in epoch seconds minus 10800 plus
        // 3, so with the 3-hour window it runs out about 3 s later.
        Store.orders.get(near).put("timeline", String.valueOf(System.currentTimeMillis() / 1000 - 3 * 3600 + 3));
        // jezgTv re-sorts the list, swapping the two orders; the observer records the adapter
        // change.
        click(f, R.id.jezgTv);
        waitFor(() -> changed[0]);
        assertTrue(index(lv, "18.47") < index(lv, "17.31"));
        // Once its time runs out, the store sets near's act to -1.
        waitFor(() -> Store.orders.get(near).get("act").equals("-1"));
        changed[0] = false;
        PtrFrameLayout ptr = f.findViewById(R.id.orderPtr);
        ptr.setDurationToClose(0); // animations off, as with the device's animation scale at 0
        ptr.setDurationToCloseHeader(0);
        // A pull refresh reloads the list, which then leaves out the expired order.
        ptr.autoRefresh(true);
        waitFor(() -> changed[0]);
        assertEquals(-1, index(lv, "17.31"));
        // shown is a fresh row view whose countdown text keeps changing while the test waits.
        View shown = row(lv, R.id.itemOrderPriceTv, "18.47");
        waitFor(() -> !text(shown, R.id.timePTv).isEmpty());
        String first = text(shown, R.id.timePTv);
        waitFor(() -> !text(shown, R.id.timePTv).equals(first));
        View redrawn = row(lv, R.id.itemOrderPriceTv, "18.47"); // the countdown goes on where it was, not from the start
        waitFor(() -> !text(redrawn, R.id.timePTv).isEmpty());
        // A row built again must show a smaller remaining time than the first reading, compared as
        // strings, so the countdown kept its place across getView.
        assertTrue(text(redrawn, R.id.timePTv).compareTo(first) < 0);
        redrawn.findViewById(R.id.qiangDanBtn).performClick();
        waitForToast("接单成功");
        // The grab is done once the panel shows the price and the poster has a flag 6 push.
        waitFor(() -> text(f, R.id.receiverOrderPriceTv).equals("￥ 18.47") && lastPush(poster, "6") != null);
        assertEquals(t.get("id"), Store.orders.get(far).get("user_id"));
    }

    @Test
    public void detailChatExtraAmountComplaintAndConfirm() throws Exception {
        View f = taken("20.00");
        waitForNoThread("ThreadChat.run"); // the chat history has loaded, so it can't bring the sent line a second time
        ((TextView) f.findViewById(R.id.receiverChatMessageEt)).setText("我到楼下了");
        click(f, R.id.receiverChatSendMsgBtn);
        RecyclerView chat = f.findViewById(R.id.receiveOrderRV);
        // Waits for the sent line to appear in the chat list and for the push to the poster.
        waitFor(() -> chat.getAdapter().getItemCount() == 2 && lastPush(poster, "3") != null);
        ((TextView) f.findViewById(R.id.eWaiJinEEt)).setText(".");
        click(f, R.id.queDingEWaiTv);
        assertEquals("请输入有效金额", toastText());
        ((TextView) f.findViewById(R.id.eWaiJinEEt)).setText("5");
        click(f, R.id.queDingEWaiTv);
        waitForToast("额外金额提交成功");
        waitFor(() -> lastPush(poster, "9") != null);
        click(f, R.id.receiveTouSuBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.touSu).performClick();
        // The panel's context is the hosting home screen, which made the call permission request;
        // the result is handed to its main fragment.
        NewHomeMap host = (NewHomeMap) f.getContext();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        host.getFragmentManager().findFragmentById(R.id.main_fragment).onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        started(Intent.ACTION_CALL);

        // Switches to the poster; opening the flag 6 push starts the order detail screen.
        login(p);
        push(poster, "6", JPushInterface.ACTION_NOTIFICATION_OPENED);
        BROrderActivity br = next(BROrderActivity.class);
        RecyclerView rv = br.findViewById(R.id.brOrderRV);
        // Waits until the chat shows both lines and the extra-amount button offers to pay.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && text(br, R.id.queDingEWaiTv).equals("去支付"));
        assertEquals(t.get("nicheng"), text(br, R.id.orderDetialName));
        MapView mv = br.findViewById(R.id.brOrderMap);
        // The map centres on the taker's stored position, written lat;lng as in Store.
        waitFor(() -> (mv.getMap().getMapStatus().target.latitude + ";" + mv.getMap().getMapStatus().target.longitude).equals(Store.users.get(taker).get("position")));
        push(poster, "3", JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // A received chat push adds one line, making three.
        assertEquals(3, rv.getAdapter().getItemCount());
        type(br, R.id.chatMessageEt, "好的");
        click(br, R.id.chatSendMessageBtn);
        waitFor(() -> rv.getAdapter().getItemCount() == 4 && lastPush(taker, "3") != null);

        click(br, R.id.queDingEWaiTv);
        Intent payIntent = started(PayWayActivity.class.getName());
        PayWayActivity pay = open(PayWayActivity.class, payIntent);
        pay(pay, R.id.choseYUEView, "余额支付成功");
        // Feeds the pay screen's result code back to the detail screen.
        shadowOf(br).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
        waitFor(() -> lastPush(taker, "9") != null);
        // 100 minus 20 for the order minus 5 extra leaves 75.00.
        assertEquals("75.00", Store.balance(poster));

        click(br, R.id.touSuBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.touSu).performClick();
        asked = shadowOf(br).getLastRequestedPermission();
        // Here the permission is granted on the application as well before the result is delivered
        // to the detail screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        br.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        started(Intent.ACTION_CALL);

        click(br, R.id.complicateOrderBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancleSureBtn).performClick();
        waitForToast("订单完成");
        waitFor(() -> lastPush(taker, "7") != null);
        // On completion the taker receives 20 plus the 5 extra, 25.00.
        assertEquals("25.00", Store.balance(taker));
        assertTrue(br.isFinishing());
    }

    @Test
    public void cancelByAgreementThenTakerGivesUp() throws Exception {
        taken("22.00");
        login(p);
        MyOrderActivity mo = myOrders();
        // Listener total before the detail screen opens; it must be the same after that screen is
        // destroyed.
        int registered = listeners();
        myOrderRow(mo, 1, "22.00").performClick();
        ActivityController<BROrderActivity> detail = Robolectric.buildActivity(BROrderActivity.class, started(BROrderActivity.class.getName()));
        synchronized (Store.class) { // the order detail comes back only after this tap, which does nothing
            click(detail.setup().get(), R.id.cancleOrderBtn);
        }
        BROrderActivity br = detail.get();
        waitFor(() -> text(br, R.id.orderDetialName).equals(t.get("nicheng")));
        click(br, R.id.cancleOrderBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancleSureBtn).performClick();
        waitForToast("取消申请已提交,等待对方同意");
        assertEquals("1", Store.orders.get(oid).get("uact"));
        // This controller was built directly and is not in DETAILS, so it is destroyed here.
        detail.pause().stop().destroy();
        assertEquals(registered, listeners());

        login(t);
        View f = fragment(home(3));
        waitFor(() -> text(f, R.id.receiveOrderNameTv).equals(p.get("nicheng")));
        click(f, R.id.receiverCalOrderBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancleSureBtn).performClick();
        waitForToast("已放弃该订单");
        waitFor(() -> lastPush(poster, "8") != null && f.findViewById(R.id.orderPtrLL).getVisibility() == View.VISIBLE);
        // Giving up resets act to 0, and the taker's panel goes back to the take list.
        assertEquals("0", Store.orders.get(oid).get("act"));
        ListView lv = f.findViewById(R.id.orderLV);
        waitFor(() -> index(lv, "22.00") >= 0);
        // Taking the same order again must not register extra listeners.
        registered = listeners();
        row(lv, R.id.itemOrderPriceTv, "22.00").findViewById(R.id.qiangDanBtn).performClick(); // takes it again
        waitFor(() -> f.findViewById(R.id.orderPtrLL).getVisibility() == View.GONE && taker.equals(Store.orders.get(oid).get("user_id")));
        assertEquals(registered, listeners());
    }

    @Test
    public void myOrdersConfirmBothSidesAndRate() throws Exception {
        taken("23.00");
        login(p);
        MyOrderActivity mo = myOrders();
        myOrderRow(mo, 1, "23.00").performClick();
        BROrderActivity br = next(BROrderActivity.class);
        waitFor(() -> text(br, R.id.orderDetialName).equals(t.get("nicheng")));
        type(br, R.id.eWaiJinEEt, ".");
        click(br, R.id.queDingEWaiTv);
        assertEquals("请输入有效金额", toastText());
        click(br, R.id.complicateOrderBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancleSureBtn).performClick();
        waitForToast("订单完成");
        // The poster's completion alone pays the taker the full 23.00.
        assertEquals("23.00", Store.balance(taker));

        login(t);
        View r = myOrderRow(myOrders(), 0, "23.00");
        // On the taker's side the row reports that the poster has finished, and its button
        // completes the order from this side too.
        assertEquals("发单人已完成", text(r, R.id.myOrderRightTv));
        click(r, R.id.myOrderReSendTv);
        waitForToast("订单完成");
        waitFor(() -> lastPush(poster, "7") != null);

        login(p);
        MyOrderActivity mine = myOrders();
        // On tab 4 the same row's button opens the rating screen.
        r = myOrderRow(mine, 4, "23.00");
        click(r, R.id.myOrderReSendTv);
        EvaluationActivity ev = next(EvaluationActivity.class);
        ((RatingBar) ev.findViewById(R.id.ratingBar)).setRating(4);
        click(ev, R.id.commitBtn);
        waitForToast("评价成功");
        assertEquals("4", Store.orders.get(oid).get("star"));
        // A successful rating finishes with result code 1.
        assertEquals(1, shadowOf(ev).getResultCode());
    }

    @Test
    public void ratingWithoutStarsIsRefused() throws Exception {
        loginNewUser();
        EvaluationActivity ev = open(EvaluationActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("imgurl", "").putExtra("nicheng", "x").putExtra("oid", "1"));
        click(ev, R.id.commitBtn);
        idle(500);
        // Without stars nothing happens: no toast, no dialog, and the screen stays open.
        assertEquals(null, toastText());
        assertTrue(!ev.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void creditScoreFromShowElseFromExtra() throws Exception {
        p = loginNewUser();
        for (int k = 0; k < 2; k++) {
            NewHomeMap map = open(NewHomeMap.class, null);
            waitFor(() -> text(map, R.id.nhmPhoneEt).length() > 0);
            synchronized (Store.class) {
                // The first pass puts 105 into the profile; the second removes the user, so 105
                // must reach the credit screen through the intent extra instead.
                if (k == 0) Store.users.get(p.get("id")).put("jifen", "105");
                else Store.users.remove(p.get("id"));
            }
            click(map, R.id.resideMenuView);
            click(map, R.id.resideXinYuJiFen);
            CreditScoreActivity c = next(CreditScoreActivity.class);
            waitFor(() -> text(c, R.id.creditScoreTv).equals("105"));
        }
    }
}
