// Stand-in for the app's backend database: shared in-memory state of the replacement server.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.*;

public class Store {
    public static final Map<String, Map<String, String>> users = new LinkedHashMap<>(), friends = new LinkedHashMap<>(),
            requests = new LinkedHashMap<>(), meets = new LinkedHashMap<>(), orders = new LinkedHashMap<>(),
            chats = new LinkedHashMap<>(), records = new LinkedHashMap<>(), cards = new LinkedHashMap<>(),
            rz = new LinkedHashMap<>(), yj = new LinkedHashMap<>();
    /** phone -> last SMS code sent */
    public static final Map<String, String> codes = new HashMap<>();
    /** pushes the server would send: to, flag, alert and extras */
    public static final List<Map<String, String>> pushes = new ArrayList<>();
    /** latest app version published for the update check ("" = none) */
    public static String version = "";
    static final Map<String, byte[]> images = new HashMap<>();
    static final Random RND = new Random();
    private static int seq;

    // ---- test hooks
    public static synchronized String lastCode(String phone) { return codes.get(phone); }

    public static synchronized Map<String, String> userByPhone(String phone) {
        for (Map<String, String> u : users.values()) if (!phone.isEmpty() && phone.equals(u.get("phone"))) return u;
        return null;
    }

    public static synchronized String balance(String uid) { return users.get(uid).get("yue"); }

    public static synchronized void setBalance(String uid, String yuan) { users.get(uid).put("yue", money(new BigDecimal(yuan))); }

    /** status "0" pending, "1" verified, "2" rejected */
    public static synchronized void setVerification(String uid, String status) {
        Map<String, String> r = rz.get(uid);
        if (r == null) {
            r = row("realname", "", "cardid", "");
            rz.put(uid, r);
        }
        r.put("renzheng", status);
    }

    public static synchronized Map<String, String> newUser(String phone, String password, String nicheng) {
        return add(users, "phone", phone, "password", password, "nicheng",
                nicheng.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nicheng,
                "img", "", "signup", "", "position", "", "yue", "0.00", "jifen", "100", "referer", "",
                "refererid", "", "zfpassword", "", "accesstoken", "", "dl", "1", "timeline", now());
    }

    // ---- helpers
    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    static Map<String, String> row(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return r;
    }

    static Map<String, String> add(Map<String, Map<String, String>> t, String... kv) {
        String id = String.valueOf(++seq);
        Map<String, String> r = row("id", id);
        r.putAll(row(kv));
        t.put(id, r);
        return r;
    }

    static String nextId() { return String.valueOf(++seq); }

    static Map<String, String> user(String id) { return users.get(id); }

    static BigDecimal dec(String s) {
        try { return new BigDecimal(s.trim()); } catch (Exception e) { return null; }
    }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** changes a balance by amt (negative = out) and writes a wallet record (uid = record id, what /moneycontent is sent) */
    static void move(Map<String, String> u, BigDecimal amt, String act, String note, Map<String, String> other) {
        u.put("yue", money(dec(u.get("yue")).add(amt)));
        String who = other == null || other.get("nicheng").isEmpty() ? "" : " (" + other.get("nicheng") + ")";
        Map<String, String> r = add(records, "owner", u.get("id"), "act", act, "money", money(amt.abs()), "timeline", now(),
                "message", note + " " + money(amt.abs()) + "元" + who);
        r.put("uid", r.get("id"));
    }

    static void push(String to, String flag, String alert, String... kv) {
        Map<String, String> p = row("to", to, "flag", flag, "alert", alert);
        p.putAll(row(kv));
        pushes.add(p);
    }

    /** the user as replies carry it (no password; pay password only as "has one") */
    static Map<String, String> pub(Map<String, String> u) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "phone", "nicheng", "img", "signup", "position", "yue", "jifen", "referer"})
            m.put(k, u.get(k));
        m.put("resttime", String.valueOf(7 * 86400 - (Long.parseLong(now()) - Long.parseLong(u.get("timeline")))));
        m.put("zfpassword", u.get("zfpassword").isEmpty() ? "" : "******");
        return m;
    }

    static double[] ll(String s) {
        try {
            String[] p = s.split(";");
            return p.length == 2 ? new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (Exception e) { return null; }
    }
}
