/*
 * Drives the friend features reached from the home screen: friend management, search, friend
 * requests, QR scanning, group creation and push delivery. Each test logs in a fresh user, makes
 * peers in Store or through ApiClient calls, opens screens from the side menu or the "+" popup,
 * and taps as a user would. It then checks both the views and the backend state read back through
 * ApiClient or Store. Screens started by a tap are only recorded by Robolectric, so start builds
 * them from the recorded intent.
 */
package com.rendaren.fst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendaren.fst.Zxing.CaptureActivity;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.jpush.IListener;
import com.rendaren.fst.jpush.JPushListenerManager;
import com.rendaren.fst.jpush.NotifaceTag;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.activity.BROrderActivity;
import com.rendaren.fst.newversion.activity.ChuangJianZuActivity;
import com.rendaren.fst.newversion.activity.FriendsManagementActivity;
import com.rendaren.fst.newversion.activity.NewFriendActivity;
import com.rendaren.fst.newversion.activity.SearchFriendActivity;
import com.rendaren.fst.newversion.entity.ChatEntity;
import com.rendaren.fst.newversion.util.SandMessageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

/** Friends, friend requests, search and scan, create group and the push receiver, from the home screen. */
public class FriendsTest extends AppTest {

    /**
     * Builds a new home screen on each call and does not wait, so its data may still be loading
     * when it returns.
     */
    private static NewHomeMap home() {
        return Robolectric.buildActivity(NewHomeMap.class).setup().get();
    }

    /** Taps a side-menu item (after opening the menu) or a "+" menu item; returns the screen it starts. */
    private static Intent open(NewHomeMap home, int item) throws Exception {
        // Side-menu items are in the activity's layout; a null lookup means the item is in the "+"
        // popup, which only exists once that popup is open.
        View v = home.findViewById(item);
        // Opens whichever menu holds the item, then taps the item, taking it from the latest popup
        // window when it is a "+" item.
        home.findViewById(v == null ? R.id.homePagePopMenuView : R.id.resideMenuView).performClick();
        (v == null ? shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item) : v).performClick();
        return waitForStarted(home);
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void confirm() {
        // Taps the OK button of the latest dialog, the confirm box that the add and accept buttons
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.queDingTianJia).performClick();
    }

    /** a asks b, b accepts (the app's own calls) */
    private static void befriend(Map<String, String> a, Map<String, String> b) {
        // The first argument is the user being asked and the last is the asker, the same order as
        // in acceptFriendRequestMakesBothFriends, where Dan asks me.
        ApiClient.getFriendAdd(b.get("id"), "", a.get("id"));
        // Iterates a copy because confirming may change the requests map; every pending request
        // addressed to b is confirmed, not only the one just made.
        for (Map<String, String> r : new ArrayList<>(Store.requests.values()))
            if (r.get("user_id").equals(b.get("id"))) ApiClient.getFirendAdd_QueRen("", r.get("id"));
    }

    private static boolean friends(Map<String, String> a, Map<String, String> b) {
        // Plain text match on the JSON of a's friend list: true when any entry has a user_id equal
        // to b's id.
        return ApiClient.getFirend_GuanXinShow(a.get("id")).contains("\"user_id\":\"" + b.get("id") + "\"");
    }

    /** the first search result is the user; "添加" and OK send the request */
    private static void addFirst(Activity s, Map<String, String> me, Map<String, String> other) throws Exception {
        final ListView lv = s.findViewById(R.id.searchFriendLv);
        // Exactly one row, since a search by the full phone number must find only that user.
        waitFor(() -> lv.getChildCount() == 1);
        assertEquals(other.get("phone"), text(lv.getChildAt(0), R.id.searchFriendItemPhone));
        lv.getChildAt(0).findViewById(R.id.addBtn).performClick();
        confirm();
        waitForToast("好友申请已发送");
        // Checks on the server that other's pending requests include my phone, so the request
        // really went out.
        assertTrue(ApiClient.getFirend_ShenQIngShow(other.get("id")).contains(me.get("phone")));
    }

    @Test
    public void friendManagementListsEditsRemarkAndDeletes() throws Exception {
        Map<String, String> me = loginNewUser(), ann = Store.newUser(newPhone(), "pw", "Ann"), bob = Store.newUser(newPhone(), "pw", "Bob");
        // Ann becomes a friend first, and the test expects her row first and Bob's second.
        befriend(ann, me);
        befriend(bob, me);
        FriendsManagementActivity fm = start(FriendsManagementActivity.class, open(home(), R.id.resideMenuHaoYou));
        final ListView lv = fm.findViewById(R.id.friendsMagLv);
        waitFor(() -> lv.getChildCount() == 2);
        assertEquals("Ann", text(lv.getChildAt(0), R.id.friendNameTv));
        ((ViewGroup) ((ViewGroup) lv.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        // The dialog opened by tapping inner child 1 of the row's first child, the remark button;
        // child 0, tapped later, deletes. These index paths follow the row layout.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.changeUserNameEt)).setText("Boss");
        d.findViewById(R.id.changeUserNameQd).performClick();
        waitForToast("修改备注成功");
        // The row shows the new remark, and the server stored it as bz.
        assertEquals("Boss", text(lv.getChildAt(0), R.id.friendNotesTv));
        assertTrue(ApiClient.getFirend_GuanXinShow(me.get("id")).contains("\"bz\":\"Boss\""));
        ((ViewGroup) ((ViewGroup) lv.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Advances the clock 300 ms so that any work the delete tap posts with a delay runs before
        // the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitForToast("删除好友成功");
        waitFor(() -> lv.getChildCount() == 1);
        assertEquals("Bob", text(lv.getChildAt(0), R.id.friendNameTv));
        // Checked both ways, because deleting must remove the friend row on both sides.
        assertFalse(friends(me, ann) || friends(ann, me));
    }

    @Test
    public void friendListLoadFailureDismissesLoading() throws Exception {
        Map<String, String> me = loginNewUser();
        NewHomeMap home = home();
        // Removing my user after home has loaded makes the friend-list request fail, which is the
        // case under test.
        synchronized (Store.class) {
            Store.users.remove(me.get("id"));
        }
        start(FriendsManagementActivity.class, open(home, R.id.resideMenuHaoYou));
        // The latest dialog right after start is the loading dialog; the test passes once the
        // failure path hides it.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void searchUserAndSendFriendRequest() throws Exception {
        Map<String, String> me = loginNewUser(), other = Store.newUser(newPhone(), "pw", "Carl");
        SearchFriendActivity s = start(SearchFriendActivity.class, open(home(), R.id.popSearchItem));
        type(s, R.id.searchFriendEt, other.get("phone"));
        s.findViewById(R.id.searchFriendBtn).performClick();
        addFirst(s, me, other);
    }

    @Test
    public void searchRefusesEmptyKeyword() throws Exception {
        loginNewUser();
        // A blank intent, because the search screen needs no extras.
        SearchFriendActivity s = start(SearchFriendActivity.class, new Intent());
        s.findViewById(R.id.searchFriendBtn).performClick();
        // Read without waiting, because the refusal is shown synchronously by the tap.
        assertEquals("请输入搜索内容", toastText());
    }

    @Test
    public void acceptFriendRequestMakesBothFriends() throws Exception {
        Map<String, String> me = loginNewUser(), dan = Store.newUser(newPhone(), "pw", "Dan");
        // Dan asks me, so the new-friend list shows his request.
        ApiClient.getFriendAdd(me.get("id"), "", dan.get("id"));
        NewFriendActivity nf = start(NewFriendActivity.class, open(home(), R.id.popNewFriendItem));
        final ListView lv = nf.findViewById(R.id.newFriendLv);
        waitFor(() -> lv.getChildCount() == 1);
        assertEquals("Dan", text(lv.getChildAt(0), R.id.searchFriendItemName));
        lv.getChildAt(0).findViewById(R.id.addBtn).performClick();
        confirm();
        waitForToast("添加好友成功");
        // Accepting also pushes flag 2 to Dan; the test waits for that push before checking both
        // friend lists.
        waitFor(() -> lastPush(dan.get("id"), "2") != null);
        assertTrue(friends(me, dan) && friends(dan, me));
    }

    @Test
    public void scanUserCodeLeadsToFriendRequest() throws Exception {
        Map<String, String> me = loginNewUser(), eve = Store.newUser(newPhone(), "pw", "Eve");
        NewHomeMap home = home();
        Intent scan = open(home, R.id.popSweepItem);
        ActivityController<CaptureActivity> cc = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        CaptureActivity c = cc.get();
        SurfaceView sv = c.findViewById(R.id.previewSv);
        // Robolectric's fake surface never calls back by itself, so the callbacks are fired here
        // to let the screen open the camera and start the preview.
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        // The screen's private camera field, read so frames can be fed through its preview
        // callback.
        final Camera camera = ReflectionHelpers.getField(c, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // NV21 frames at the preview size: the luminance plane, then the chroma plane.
        final byte[] blank = new byte[640 * 480 * 3 / 2], code = new byte[blank.length];
        // 640×480 gives 307200 luminance bytes plus half as many chroma bytes, 460800 in all; the
        // blank frame is all white.
        Arrays.fill(blank, (byte) 255);
        // The code holds Eve's phone number and is drawn at the full preview size.
        BitMatrix qr = new QRCodeWriter().encode(eve.get("phone"), BarcodeFormat.QR_CODE, 640, 480);
        // Luminance bytes are black (0) where the matrix bit is set and white otherwise; index i
        // maps to x = i % 640, y = i / 640, so index 641 is (1, 1). Chroma bytes stay 255.
        for (int i = 0; i < code.length; i++)
            code[i] = i < 640 * 480 && qr.get(i % 640, i / 640) ? 0 : (byte) 255;
        // A frame with no code comes first, and it must not end the scan.
        shadowOf(camera).invokePreviewCallback(blank);
        // Keeps feeding the code frame until decoding finishes the screen, since one frame need
        // not be enough.
        waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(code);
            return c.isFinishing();
        });
        // Tearing the screen down must release the camera.
        cc.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        // Hands the scan result back to home by hand, because Robolectric does not route it; home
        // then starts the search screen that addFirst checks for Eve.
        shadowOf(home).receiveResult(scan, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        addFirst(start(SearchFriendActivity.class, waitForStarted(home)), me, eve);
    }

    @Test
    public void createGroupWithFriendAtPlace() throws Exception {
        // Registers a place that the create screen's search can find by this name.
        PoiInfo.addPlace("f5cafe", "湖畔咖啡", "东华门大街1号", "北京市", "东城区", new LatLng(39.916, 116.405));
        Map<String, String> me = loginNewUser(), fay = Store.newUser(newPhone(), "pw", "Fay");
        // 0.009° of latitude north of 39.915;116.404 is about 1.0 km, which is the distance the
        // friend's row must show.
        fay.put("position", "39.924;116.404");
        befriend(fay, me);
        NewHomeMap home = home();
        final RecyclerView strip = home.findViewById(R.id.mRecyclerView);
        // Me plus one friend make two items; waiting lets home's location and friend data load
        // before the create screen is opened.
        waitFor(() -> strip.getAdapter().getItemCount() == 2);
        Intent i = open(home, R.id.popCreateGroup);
        final ChuangJianZuActivity cj = start(ChuangJianZuActivity.class, i);
        final RecyclerView rv = cj.findViewById(R.id.zuRv);
        // One row, for the only friend.
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("1.0km", text(rv.getChildAt(0), R.id.distanceTv));
        rv.getChildAt(0).performClick();
        type(cj, R.id.searchAddressEt, "湖畔咖啡");
        final ListView places = cj.findViewById(R.id.zuSearchLv);
        waitFor(() -> places.getAdapter().getCount() > 0);
        // Picks the first search result as the meeting place.
        places.performItemClick(null, 0, 0);
        type(cj, R.id.zuInFoMsgEt, "周日 10点/划船");
        cj.findViewById(R.id.commitBtn).performClick();
        waitForToast("创建成功");
        waitFor(cj::isFinishing);
        String zu = ApiClient.getZu(fay.get("id"));
        // The stored place is the city, district and name joined together; the note keeps its
        // space and slash.
        assertTrue(zu.contains("\"pcontent\":\"北京市东城区湖畔咖啡\""));
        assertTrue(zu.contains("\"content\":\"周日 10点/划船\""));
        assertTrue(lastPush(fay.get("id"), "4") != null);
        // Delivers the create screen's result to home by hand; home reloads, and the new group
        // adds a third item.
        shadowOf(home).receiveResult(i, 0, null);
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
    }

    @Test
    public void createGroupRefusesNoFriendOrNoPlace() throws Exception {
        // Gus becomes my friend, so the create screen's friend list has a row to pick.
        befriend(Store.newUser(newPhone(), "pw", "Gus"), loginNewUser());
        // The location and city come in the intent, as home sends them.
        ChuangJianZuActivity cj = start(ChuangJianZuActivity.class, new Intent().putExtra("LatLng", new LatLng(39.915, 116.404)).putExtra("cityName", "北京市"));
        type(cj, R.id.zuInFoMsgEt, "tea");
        cj.findViewById(R.id.commitBtn).performClick();
        // No friend picked yet, so the commit is refused before any place check, synchronously.
        assertEquals("请添加好友", toastText());
        final RecyclerView rv = cj.findViewById(R.id.zuRv);
        waitFor(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        cj.findViewById(R.id.commitBtn).performClick();
        // A friend picked but no place chosen gives the second refusal.
        assertEquals("请选择位置", toastText());
    }

    @Test
    public void pushesReachListenersAndNotificationsOpenScreens() throws Exception {
        Map<String, String> me = loginNewUser(), hal = Store.newUser(newPhone(), "pw", "Hal");
        NewHomeMap home = home();
        final List<Object> tags = new ArrayList<>();
        // Records each push tag and each chat content in the order they arrive.
        JPushListenerManager.getInstance().registerListtener((IListener) o -> tags.add(((NotifaceTag) o).getTag()));
        SandMessageManager.getInstance().registerListtener(o -> tags.add(((ChatEntity.LtEntity) o).getContent()));
        Context app = RuntimeEnvironment.getApplication();
        ApiClient.getFriendAdd(me.get("id"), "", hal.get("id"));
        // The real friend-request push the server made for me, replayed through the push receiver.
        Map<String, String> p = lastPush(me.get("id"), "1");
        JPushInterface.deliver(app, 1, p.get("alert"), new JSONObject(p).toString());
        for (String flag : new String[]{"2", "4", "7", "8", "9", "3"})
            JPushInterface.deliver(app, Integer.parseInt(flag), "chat", "{flag:" + flag + ",price:5,oid:77,time:1}");
        // A custom-message broadcast sent only to the app's own package.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Fixes both which listener each delivery reaches and the order in which they arrive.
        assertEquals("[1, 2, 4, 7, 8, 9, chat, 5]", tags.toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.notificationImg).getVisibility());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Seven notifications: the friend request plus the six other flags.
        assertEquals(7, shadowOf(nm).size());
        // Tapping the friend-request notification opens the new-friend screen and hides home's
        // notification image.
        shadowOf(nm).getNotification(1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewFriendActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, home.findViewById(R.id.notificationImg).getVisibility());
        // The flag-3 notification opens the order screen, with the payload's oid passed as
        // orderId.
        shadowOf(nm).getNotification(3).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BROrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("77", order.getStringExtra("orderId"));
    }
}
