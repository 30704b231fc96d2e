/*
 * Exercises the home map screen end to end. It covers the user's own location, friends and meeting
 * groups shown as map markers and strip items, and entering a group with its route and arrival
 * check. It also covers the side menu, the "+" menu, the referrer dialog after registering, push
 * identity and the update check. Friends and meetings are written straight into Store; open() then
 * builds the screen, and tests wait on markers, strip counts and dialogs. The screen reports
 * location every 5 seconds, so tests advance the main looper's clock to get fresh data, and the
 * location set on LocationClient is put back after each test.
 */
package com.rendaren.fst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rendaren.fst.Zxing.CaptureActivity;
import com.rendaren.fst.beandb.Dao_User_Img;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.jpush.JPushListenerManager;
import com.rendaren.fst.jpush.NotifaceTag;
import com.rendaren.fst.newversion.activity.ChuangJianZuActivity;
import com.rendaren.fst.newversion.activity.NewFriendActivity;
import com.rendaren.fst.newversion.activity.NewLogInActivity;
import com.rendaren.fst.newversion.activity.SearchFriendActivity;
import com.rendaren.fst.newversion.navi.PathGuideActivity;
import com.rendaren.fst.newversion.util.SysInFo;
import cn.jpush.android.api.JPushInterface;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.List;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.rendaren.fst.newversion.NewHomeMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Map;

import backend.Store;

/** The home screen (NewHomeMap): map, friends, groups, side menu, "+" menu, pushes. */
public class HomeMapTest extends AppTest {
    /**
     * Set by open(), which every test calls before using these fields.
     */
    private NewHomeMap home;
    private BaiduMap map;
    private RecyclerView strip;

    @After
    public void defaultLocation() {
        // LocationClient's location is static; resetting it stops one test's position from leaking
        // into the next.
        LocationClient.setLocation(39.915, 116.404, 10f);
    }

    /** Opens the home screen as the login screen does (location/call granted, SD card mounted). */
    private void open() {
        // Reports external storage as mounted and grants the permissions before the screen is
        // built, matching what the screen finds after login.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        home = Robolectric.buildActivity(NewHomeMap.class).setup().get();
        // The map and strip are kept in fields so the helpers can read markers and items.
        map = ((MapView) home.findViewById(R.id.mMapView)).getMap();
        strip = home.findViewById(R.id.mRecyclerView);
    }

    /** A new user at a position, made a friend of me (both ways, as /querenadd does). */
    private static Map<String, String> friendOf(Map<String, String> me, String position) {
        // Empty nickname, so tests find this friend by phone.
        Map<String, String> f = Store.newUser(newPhone(), "pw", "");
        synchronized (Store.class) {
            f.put("position", position);
            // Two rows, one per direction, keyed f<uid>_<user_id>: me 5 and friend 9 give f5_9 and
            // f9_5, with act 1 as the confirm call writes it.
            for (String[] p : new String[][]{{me.get("id"), f.get("id")}, {f.get("id"), me.get("id")}})
                Store.friends.put("f" + p[0] + "_" + p[1], row("id", "f" + p[0] + "_" + p[1], "uid", p[0], "user_id", p[1], "bz", "", "act", "1"));
        }
        return f;
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> r = new java.util.LinkedHashMap<>();
        // Reads the arguments as key then value, in order; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    private Marker marker(String phone) {
        // A friend's marker title starts with the phone and then ';', so the phone is matched as
        // the title's first field.
        for (Overlay o : map.getOverlays())
            if (o instanceof Marker && ((Marker) o).getTitle() != null && ((Marker) o).getTitle().startsWith(phone + ";")) return (Marker) o;
        return null;
    }

    /** In a group the markers carry no phone: a member's marker, found by nickname. */
    private Marker memberMarker(Map<String, String> u) {
        // Matches the nickname as a whole ';'-delimited field of the title.
        for (Overlay o : map.getOverlays())
            if (o instanceof Marker && ((Marker) o).getTitle() != null && ((Marker) o).getTitle().contains(";" + u.get("nicheng") + ";")) return (Marker) o;
        return null;
    }

    private View stripItem(int i) {
        // Gives the strip a fixed 2000×200 size and lays it out so item views get bound; without
        // this the view-holder lookup returns null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 2000, 200);
        // Throws NullPointerException when position i has no laid-out holder, for example when the
        // count is at most i.
        return strip.findViewHolderForAdapterPosition(i).itemView;
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private Map<String, String> meeting(Map<String, String> creator, Map<String, String> member, String position) {
        // One meeting per creator: its id is m plus the creator's id, so a second call for the
        // same creator replaces the first.
        String id = "m" + creator.get("id");
        synchronized (Store.class) {
            // user_id holds the member ids; a comma-separated list holds several, as
            // memberNavigatingSeesMembersMoveAndOutlivesTheDissolve sets up.
            Store.meets.put(id, row("id", id, "uid", creator.get("id"), "user_id", member.get("id"), "pcontent", "西湖",
                    "timeline", "1700000000", "content", "西湖集合", "position", position));
        }
        // Returns the stored map itself, so later puts change the backend's data directly.
        return Store.meets.get(id);
    }

    @Test
    public void openShowsMeFriendsAndGroupsAndRefreshMovesThem() throws Exception {
        // Set before login, so the screen's first report uses this position.
        LocationClient.setLocation(30.0, 120.0, 5f);
        Map<String, String> me = loginNewUser(), f = friendOf(me, "30.01;120.01");
        meeting(me, f, "30.05;120.05");
        open();
        // Waits for the friend's marker, three strip items for one friend plus one group, and my
        // own reported position, which is stored as "lat;lng".
        waitFor(() -> marker(f.get("phone")) != null && strip.getAdapter().getItemCount() == 3
                && "30.0;120.0".equals(Store.users.get(me.get("id")).get("position")));
        assertEquals(120.0, map.getLocationData().longitude, 0);
        assertEquals(me.get("nicheng"), userName());
        f.put("position", "30.02;120.02");
        // One 5-second report interval, after which the screen fetches the friend's new position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> marker(f.get("phone")).getPosition().latitude == 30.02);
    }

    @Test
    public void tapFriendCentresMapAndMarkerOffersCall() throws Exception {
        Map<String, String> me = loginNewUser(), f = friendOf(me, "30.01;120.01"), g = friendOf(me, "30.03;120.03");
        open();
        waitFor(() -> marker(f.get("phone")) != null && marker(g.get("phone")) != null);
        // Item 1 is the friend; tapping it centres the map on him and puts his marker last among
        // the overlays.
        stripItem(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.01, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(marker(f.get("phone")), map.getOverlays().get(map.getOverlays().size() - 1));
        // A marker tap asks whether to call the friend, and OK starts a tel: intent with his
        // phone.
        map.performMarkerClick(marker(f.get("phone")));
        assertEquals("是否呼叫" + f.get("nicheng") + " ?", ((TextView) dialogView(R.id.dialogTitle)).getText().toString());
        dialogView(R.id.queDingTianJia).performClick();
        assertEquals("tel:" + f.get("phone"), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void longPressDeletesFriend() throws Exception {
        Map<String, String> me = loginNewUser(), f = friendOf(me, "30.01;120.01");
        open();
        waitFor(() -> marker(f.get("phone")) != null);
        // A long press shows the delete buttons; the push that follows reloads the strip, which
        // must hide them again.
        stripItem(1).performLongClick();
        JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(1, true)); // a friend request: the strip reloads
        waitFor(() -> stripItem(1).findViewById(R.id.friendItemDelete).getVisibility() == View.GONE);
        // Long press again and delete; the test expects the confirmation, the toast, an empty
        // strip, no marker and a flag-2 push to the friend.
        stripItem(1).performLongClick();
        stripItem(1).findViewById(R.id.friendItemDelete).performClick();
        dialogView(R.id.queDingTianJia).performClick();
        waitForToast("删除好友成功");
        waitFor(() -> strip.getAdapter().getItemCount() == 0 && marker(f.get("phone")) == null
                && lastPush(f.get("id"), "2") != null);
    }

    private void enterGroup(int stripPos) throws Exception {
        // The dialog present before the tap, so the wait below accepts only a new dialog that has
        // the group's OK button.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        stripItem(stripPos).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.zuQueDing) != null);
    }

    @Test
    public void enterGroupNavigateByVoiceAndDissolveOnArrival() throws Exception {
        LocationClient.setLocation(30.0, 120.0, 5f);
        Map<String, String> me = loginNewUser(), f = friendOf(me, "30.01;120.01"), m = meeting(me, f, "30.05;120.05");
        open();
        waitFor(() -> strip.getAdapter().getItemCount() == 3 && marker(f.get("phone")) != null);
        enterGroup(1);
        assertEquals("解散群组", ((TextView) dialogView(R.id.zuQuXiao)).getText().toString());
        dialogView(R.id.zuQueDing).performClick();
        // Entering the group draws the route as a Polyline and shows members by nickname, while
        // the strip keeps its three items.
        waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polyline) && strip.getAdapter().getItemCount() == 3
                && map.getOverlays().stream().anyMatch(o -> o instanceof Marker && ((Marker) o).getTitle() != null && ((Marker) o).getTitle().contains(";" + f.get("nicheng") + ";")));
        home.findViewById(R.id.naviYuYinImg).performClick();
        Intent guide = waitForStarted(home);
        assertEquals(PathGuideActivity.class.getName(), guide.getComponent().getClassName());
        // A route of two nodes, start and meeting place; the second node is named after the
        // meeting's pcontent.
        assertEquals(2, ((List<?>) guide.getSerializableExtra(NewHomeMap.ROUTE_PLAN_NODE)).size());
        assertEquals("西湖", BaiduNaviManager.getInstance().getRouteNodes().get(1).getName());
        LocationClient.setLocation(30.05, 120.05, 5f);
        f.put("position", "30.0505;120.0505");
        waitFor(() -> { // each location report (every 5 s) checks arrival
            // The arrival dialog carries jiHeBtn; until it shows, the test advances one report
            // interval and checks again.
            if (ShadowDialog.getLatestDialog().findViewById(R.id.jiHeBtn) != null) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return false;
        });
        // arrival checks still in flight answer first: a reply after the dissolve has no meeting in it
        waitForNoThread("NewHomeMap$", "getDataFromHTTP");
        // Dissolves the group from the arrival dialog; afterwards the meeting is gone from Store,
        // and the friend's phone-titled marker and its call dialog come back.
        dialogView(R.id.jiHeBtn).performClick();
        waitForToast("解散成功");
        assertTrue(!Store.meets.containsKey(m.get("id")));
        waitFor(() -> marker(f.get("phone")) != null);
        map.performMarkerClick(marker(f.get("phone")));
        assertEquals("是否呼叫" + f.get("nicheng") + " ?", ((TextView) dialogView(R.id.dialogTitle)).getText().toString());
    }

    @Test
    public void memberBacksOutOfGroupThenLeavesIt() throws Exception {
        Map<String, String> me = loginNewUser(), f = friendOf(me, "30.01;120.01"), m = meeting(f, me, "30.05;120.05");
        open();
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
        enterGroup(1);
        ShadowDialog.getLatestDialog().onBackPressed(); // closed, then opened again: its two members are listed once
        enterGroup(1);
        // Enters navigation; naviBack then leaves it, and the phone-titled markers return.
        dialogView(R.id.zuQueDing).performClick();
        waitFor(() -> strip.getAdapter().getItemCount() == 3 && map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        home.findViewById(R.id.naviBackImg).performClick();
        waitFor(() -> strip.getAdapter().getItemCount() == 3 && marker(f.get("phone")) != null);
        enterGroup(1);
        assertEquals("退出群组", ((TextView) dialogView(R.id.zuQuXiao)).getText().toString());
        dialogView(R.id.zuQuXiao).performClick();
        waitForToast("已退出");
        assertTrue(!Store.meets.get(m.get("id")).get("user_id").contains(me.get("id")));
    }

    /** One location report (every 5 s), and the answers to the requests the screen made for it. */
    private void nextReport() throws Exception {
        // Threads alive before the report, so only the threads the report starts are joined below.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // New threads with Java's default Thread-N names carry the screen's requests; each is
        // joined for up to 10 s before the looper is idled, so their posted answers are applied.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void memberNavigatingSeesMembersMoveAndOutlivesTheDissolve() throws Exception {
        Map<String, String> me = loginNewUser(), f = friendOf(me, "30.01;120.01"), m = meeting(f, me, "30.05;120.05");
        Map<String, String> g = Store.newUser(newPhone(), "pw", ""); // a member who is not my friend
        synchronized (Store.class) {
            g.put("position", "30.03;120.03");
            // The meeting now lists both me and g.
            m.put("user_id", me.get("id") + "," + g.get("id"));
        }
        open();
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
        enterGroup(1);
        dialogView(R.id.zuQueDing).performClick();
        // g is shown by nickname, since he is not my friend.
        waitFor(() -> memberMarker(g) != null);
        g.put("position", "30.02;120.02");
        nextReport();
        assertEquals(30.02, memberMarker(g).getPosition().latitude, 0);
        // The meeting is removed without the screen's involvement; the next report must cope with
        // its absence, and leaving navigation goes back to two strip items.
        synchronized (Store.class) {
            Store.meets.remove(m.get("id")); // the creator dissolves the group
        }
        nextReport();
        home.findViewById(R.id.naviBackImg).performClick();
        waitFor(() -> strip.getAdapter().getItemCount() == 2 && marker(f.get("phone")) != null);
    }

    @Test
    public void creatorDissolvesGroupFromItsDialog() throws Exception {
        Map<String, String> me = loginNewUser(), m = meeting(me, friendOf(me, "30.01;120.01"), "30.05;120.05");
        open();
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
        enterGroup(1);
        dialogView(R.id.zuQuXiao).performClick();
        waitForToast("解散成功");
        assertTrue(!Store.meets.containsKey(m.get("id")));
    }

    private void changeName(String name) {
        home.findViewById(R.id.resideMenuUserName).performClick();
        ((EditText) dialogView(R.id.changeUserNameEt)).setText(name);
        dialogView(R.id.changeUserNameQd).performClick();
    }

    @Test
    public void sideMenuChangesNameAvatarShowsCodeAndOpensScreens() throws Exception {
        Map<String, String> me = loginNewUser();
        open();
        // Waits for the profile to load before editing the name.
        waitFor(() -> !userName().isEmpty());
        changeName("新昵称");
        waitForToast("昵称修改成功");
        waitFor(() -> userName().equals("新昵称"));
        home.findViewById(R.id.resideMenuUserPto).performClick();
        // The photo dialog's album option, found by its text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked image goes back to home, which then asks for a crop.
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Home uploads the bitmap from the data extra; the server then holds an http image URL,
        // and the local user table keeps my phone.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        waitForToast("上传照片操作成功");
        assertTrue(Store.users.get(me.get("id")).get("img").startsWith("http"));
        assertEquals(me.get("phone"), new Dao_User_Img(home).FindUser().getPhone());
        home.findViewById(R.id.resideMenuUserCode).performClick();
        // The code dialog's image must decode back to my phone number.
        Bitmap b = ((BitmapDrawable) ((ImageView) dialogView(R.id.img_code2_code)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertEquals(me.get("phone"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
        // Parallel arrays: each side-menu item and the screen it must start, checked in order
        // because each start is consumed.
        int[] ids = {R.id.resideMenuChongZhi, R.id.resideMenuHaoYou, R.id.resideMenuDingDan, R.id.resideXinYuJiFen, R.id.resideMenuBangKa, R.id.resideMenuSet};
        String[] screens = {"MyPurseActivity", "FriendsManagementActivity", "MyOrderActivity", "CreditScoreActivity", "BankCardActivity", "SetActivity"};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent it = shadowOf(home).getNextStartedActivity();
            assertTrue(it.getComponent().getClassName().endsWith("." + screens[i]));
            // Extras taken from a new user's profile: an empty pay password, integral 100 and my
            // phone.
            if (i == 0) assertEquals("", it.getStringExtra("havePayPsw"));
            if (i == 3) assertEquals("100", it.getStringExtra("integral"));
            if (i == 5) assertEquals(me.get("phone"), it.getStringExtra("phone"));
        }
    }

    private String userName() {
        return text(home, R.id.resideMenuUserName);
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        loginNewUser();
        open();
        changeName("");
        // The refusal toast is read without waiting, because it is shown synchronously.
        assertEquals("昵称不可为空白", toastText());
    }

    private View popItem(int id) {
        // Opens the popup anew on each call and returns the item from the latest popup.
        home.findViewById(R.id.homePagePopMenuView).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void plusMenuOpensSearchScanNewFriendsAndCreateGroup() throws Exception {
        // A place at exactly the user's location, so home can name the city it passes on.
        PoiInfo.addPlace("hm1", "断桥", "北山街", "杭州市", "西湖区", new LatLng(31.5, 121.5));
        LocationClient.setLocation(31.5, 121.5, 5f);
        Map<String, String> me = loginNewUser();
        friendOf(me, "31.51;121.51");
        open();
        waitFor(() -> strip.getAdapter().getItemCount() == 2);
        popItem(R.id.popSearchItem).performClick();
        assertEquals(SearchFriendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        popItem(R.id.popSweepItem).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A friend-request push shows the notification image, and the new-friend item hides it
        // again.
        JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(1, true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.notificationImg).getVisibility());
        popItem(R.id.popNewFriendItem).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.notificationImg).getVisibility());
        assertEquals(NewFriendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> strip.getAdapter().getItemCount() == 2);
        popItem(R.id.popCreateGroup).performClick();
        Intent group = shadowOf(home).getNextStartedActivity();
        assertEquals(ChuangJianZuActivity.class.getName(), group.getComponent().getClassName());
        // The create screen receives the city of the registered place and the current location.
        assertEquals("杭州市", group.getStringExtra("cityName"));
        assertEquals(31.5, ((LatLng) group.getParcelableExtra("LatLng")).latitude, 1e-9);
    }

    @Test
    public void createGroupWithoutFriendsIsRefused() throws Exception {
        loginNewUser();
        open();
        popItem(R.id.popCreateGroup).performClick();
        // With no friend the create item is refused instead of starting a screen.
        assertEquals("你还没有好友,快去添加吧", toastText());
    }

    /** Registers through the login screen and opens home as on the first launch (StartActivity set isFrist1). */
    private void registerAndOpen() throws Exception {
        String phone = newPhone();
        NewLogInActivity login = registerScreen(phone);
        // The code the backend stored for this phone.
        type(login, R.id.userSingEt, Store.lastCode(phone));
        type(login, R.id.userPassWordEt, "secret1");
        login.findViewById(R.id.loginBtn).performClick();
        Intent intent = waitForStarted(login);
        // Sets the first-launch flag, so home asks for a referrer.
        SysInFo.saveJson(login, "isFrist1", "1", "isFrist1");
        // Built from the intent the login started, together with its extras.
        home = Robolectric.buildActivity(NewHomeMap.class, intent).setup().get();
        // Waits for the referrer dialog, recognised by its guiZeTv view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.guiZeTv) != null);
    }

    @Test
    public void referrerIsAskedOnFirstVisitAfterRegistering() throws Exception {
        Map<String, String> ref = Store.newUser(newPhone(), "pw", "");
        registerAndOpen();
        ((EditText) dialogView(R.id.changeUserNameEt)).setText(ref.get("phone"));
        // The referrer is entered by phone, and the backend stores that user's id as refererid.
        dialogView(R.id.changeUserNameQd).performClick();
        waitForToast("成功");
        assertEquals(ref.get("id"), Store.users.get(SystemPrameterUtil.getUser(home).getUsermsg().getId()).get("refererid"));
    }

    @Test
    public void emptyReferrerIsRefused() throws Exception {
        registerAndOpen();
        // Confirming with the field empty is refused at once.
        dialogView(R.id.changeUserNameQd).performClick();
        assertEquals("不可为空", toastText());
    }

    @Test
    public void pushIdentityIsSetAndPushesReachTheScreen() throws Exception {
        Map<String, String> me = loginNewUser(), f = friendOf(me, "30.01;120.01"), m = meeting(f, me, "30.05;120.05");
        open();
        // Alias and tag are HDQ plus my user id, so id 5 gives HDQ5; the registration id must
        // reach the server as regid.
        String tag = "HDQ" + me.get("id");
        waitFor(() -> tag.equals(JPushInterface.getAlias()) && JPushInterface.getRegistrationID(home).equals(Store.users.get(me.get("id")).get("regid"))
                && strip.getAdapter().getItemCount() == 3);
        assertTrue(JPushInterface.getTags().contains(tag));
        // Flag 1 shows the notification image.
        JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(1, true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.notificationImg).getVisibility());
        JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(4, true, m.get("id")));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zuQueDing) != null);
        assertEquals("退出群组", ((TextView) dialogView(R.id.zuQuXiao)).getText().toString());
    }

    @Test
    public void updateCheckAndBackTwiceToLeave() throws Exception {
        // The version the backend reports makes home show an update dialog; it is reset in finally
        // so later tests see none, even if this wait fails.
        Store.version = "9.9";
        try {
            loginNewUser();
            open();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            Store.version = "";
        }
        assertEquals("发现新版本 9.9", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The first back press only warns, and the second, straight after it, finishes the screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toastText());
        assertTrue(!home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
