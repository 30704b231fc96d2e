// Stand-in backend: errand orders (post, take, cancel, confirm, expire, extra amount, rating) and per-order chat.
package backend;

import java.math.BigDecimal;
import java.util.*;

import static backend.BackendServer.no;
import static backend.BackendServer.ok;
import static backend.BackendServer.r;
import static backend.Store.*;

final class OrdersApi {
    private static final Set<String> ACTS = new HashSet<>(Arrays.asList("faorder", "order", "pdorder", "jieorder", "gqorder",
            "ordercontent", "qxorder", "xsorder", "qrorder", "extra", "myorder", "liaotian", "addliaotian", "liaotian.php", "addpingjia", "dingdan.php"));

    static Object handle(String a, Map<String, String> p) {
        if (!ACTS.contains(a)) return null;
        int grace = a.equals("gqorder") ? 1 : 0; // the app's countdown shows 0 up to a second before the end
        for (Map<String, String> o : orders.values())
            if (open(o) && rest(o) <= grace) {
                o.put("act", "-1");
                move(user(o.get("uid")), dec(o.get("price")), "-1", "订单过期退款", null);
            }
        String uid = a.equals("jieorder") ? p.get("user_id") : p.get("uid");
        Map<String, String> u = user(uid), o = orders.get(p.containsKey("oid") ? p.get("oid") : p.get("id"));
        List<Map<String, String>> list = new ArrayList<>();
        switch (a) {
            case "ordercontent":
                if (o == null) return no("订单不存在");
                Map<String, String> d = new LinkedHashMap<>(o), po = user(o.get("uid")), tk = user(o.get("user_id"));
                d.putAll(row("uimg", po.get("img"), "unicheng", po.get("nicheng"), "userimg", tk == null ? "" : tk.get("img"),
                        "usernicheng", tk == null ? "" : tk.get("nicheng"), "userphone", tk == null ? "" : tk.get("phone")));
                return ok("", "order", d);
            case "gqorder":
                if (o == null) return no("订单不存在");
                return o.get("act").equals("-1") ? ok("订单已过期") : no("订单未过期");
            case "pdorder":
                Map<String, String> t = taking(uid);
                return t == null ? ok("没有进行中的订单") : r(0, "您有进行中的订单", "order", row("id", t.get("id"), "uid", t.get("uid")));
            case "liaotian.php":
                push(p.get("user_id"), "3", p.get("message"), "oid", p.get("oid"), "time", now());
                return ok("");
            case "dingdan.php": // order pushes: flags as jpush.MyReceiver reads them
                String[] f = {"jiedan", "6", "您的订单已被接单", "wancheng", "7", "订单已被对方确认完成", "quxiao", "8", "对方取消了订单", "ewai", "9", "对方申请了额外金额"};
                for (int i = 0; i < f.length; i += 3)
                    if (f[i].equals(p.get("act"))) {
                        push(p.get("user_id"), f[i + 1], f[i + 2], "id", p.get("oid"), "price", p.get("price"));
                        return ok("");
                    }
                return no("未知推送");
        }
        if (u == null) return no("请先登录");
        String me = u.get("id"), role = o == null ? "" : me.equals(o.get("uid")) ? "uact" : me.equals(o.get("user_id")) ? "useract" : "";
        if (o == null && !a.equals("faorder") && !a.equals("order") && !a.equals("myorder")) return no("订单不存在");
        switch (a) {
            case "faorder":
                BigDecimal price = dec(p.get("price"));
                if (price == null || price.compareTo(BigDecimal.ONE) < 0) return no("订单金额最少为1");
                if (!p.get("time").matches("\\d{1,3}") || p.get("time").matches("0+")) return no("请选择时间");
                if (ll(p.get("position")) == null || p.get("pcontent").isEmpty()) return no("地址不可为空");
                if (!AccountApi.isPhone(p.get("phone"))) return no("手机号码格式不正确");
                if (!p.get("type").matches("[123]")) return no("请选择支付方式");
                if (p.get("type").equals("3") && dec(u.get("yue")).compareTo(price) < 0) return no("余额不足");
                o = add(orders, "uid", me, "user_id", "", "position", p.get("position"), "pcontent", p.get("pcontent"), "price", money(price),
                        "time", p.get("time"), "timeline", now(), "phone", p.get("phone"), "info", p.get("info"),
                        "act", "0", "payact", "0", "uact", "0", "useract", "0",
                        "extraprice", "", "extrauser_id", "", "content", "", "star", "");
                if (p.get("type").equals("3")) {
                    move(u, price.negate(), "5", "发单支付", null);
                    o.put("payact", "1");
                }
                return ok("下单成功", "orderid", "FD" + nextId());
            case "order":
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, String> e : orders.values())
                    if (open(e) && !e.get("uid").equals(me)) {
                        Map<String, Object> r = new LinkedHashMap<String, Object>(e);
                        r.put("resttime", rest(e));
                        r.put("distance", distance(u.get("position"), e.get("position")));
                        all.add(r);
                    }
                boolean byMoney = p.get("sort").equals("money");
                all.sort((x, y) -> byMoney ? dec((String) y.get("price")).compareTo(dec((String) x.get("price")))
                        : Integer.compare((Integer) x.get("distance"), (Integer) y.get("distance")));
                return ok("", "order", all);
            case "jieorder":
                if (me.equals(o.get("uid"))) return no("不能接自己的订单");
                if (!open(o)) return no("订单已被接走或已失效");
                if (taking(me) != null) return no("您还有进行中的订单");
                if (!rz.containsKey(me) || !rz.get(me).get("renzheng").equals("1")) return r(2, "还未实名认证");
                o.putAll(row("user_id", me, "act", "2"));
                return ok("接单成功");
            case "qxorder":
                if (o.get("act").equals("0") && role.equals("uact") && o.get("payact").equals("1")) {
                    close(o, "3", "取消订单退款");
                    return ok("订单已取消");
                }
                if (!o.get("act").equals("2") || role.isEmpty()) return no("订单当前不可取消");
                if (role.equals("uact")) close(o, "3", "取消订单退款");
                else {
                    if (!o.get("extraprice").isEmpty()) move(user(o.get("uid")), dec(o.get("extraprice")), "4", "额外金额退款", u);
                    o.putAll(row("user_id", "", "act", "0", "uact", "0", "useract", "0", "extraprice", "", "extrauser_id", ""));
                }
                return ok(role.equals("uact") ? "订单已取消" : "已放弃该订单");
            case "xsorder":
                if (!o.get("act").equals("2") || role.isEmpty()) return no("订单当前不可取消");
                if (o.get(role).equals("1")) return no("您已经提交过取消操作");
                o.put(role, "1");
                if (!o.get("uact").equals("1") || !o.get("useract").equals("1")) return ok("取消申请已提交,等待对方同意");
                close(o, "3", "协商取消退款");
                return ok("双方同意取消,订单已取消");
            case "qrorder":
                if (role.isEmpty() || !o.get("act").matches("[12]")) return no("订单当前不可确认");
                if (o.get("act").equals("2")) o.putAll(row("act", "1", "uact", "0", "useract", "0"));
                if (o.get(role).equals("1")) return no("您已经确认过了");
                o.put(role, "1");
                if (role.equals("uact")) move(user(o.get("user_id")), dec(o.get("price")).add(extra(o)), "2", "订单收入", u);
                return ok("订单完成");
            case "extra":
                BigDecimal m = dec(p.get("money"));
                if (m == null || m.compareTo(new BigDecimal("0.01")) < 0) return no("请输入有效金额");
                if (!o.get("act").equals("2") || role.isEmpty()) return no("订单不在进行中");
                if (p.get("type").isEmpty()) {
                    o.put("extrauser_id", money(m));
                    return ok("额外金额申请已发送");
                }
                if (!role.equals("uact")) return no("只有发单人可以支付额外金额");
                if (p.get("type").equals("3")) {
                    if (dec(u.get("yue")).compareTo(m) < 0) return no("余额不足");
                    move(u, m.negate(), "5", "额外金额支付", user(o.get("user_id")));
                    o.putAll(row("extraprice", money(extra(o).add(m)), "extrauser_id", ""));
                    return ok("支付成功");
                }
                if (!p.get("type").matches("[12]")) return no("请选择支付方式");
                return ok("", "orderid", "EW" + nextId());
            case "myorder":
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, String> e : orders.values())
                    if (e.get("payact").equals("1") && (me.equals(e.get("uid")) || me.equals(e.get("user_id")))) {
                        Map<String, Object> r = new LinkedHashMap<String, Object>(e);
                        Map<String, String> other = user(me.equals(e.get("uid")) ? e.get("user_id") : e.get("uid"));
                        r.put("flag", me.equals(e.get("uid")) ? 1 : 0);
                        r.put("img", other == null ? "" : other.get("img"));
                        r.put("nicheng", other == null ? "" : other.get("nicheng"));
                        mine.add(0, r);
                    }
                return ok("", "order", mine);
            case "liaotian":
                for (Map<String, String> c : chats.values())
                    if (c.get("oid").equals(o.get("id")) && (c.get("uid").equals(me) && c.get("user_id").equals(p.get("user_id"))
                            || c.get("uid").equals(p.get("user_id")) && c.get("user_id").equals(me))) list.add(c);
                return ok("", "lt", list);
            case "addliaotian":
                if (p.get("content").isEmpty()) return no("内容不能为空");
                if (role.isEmpty()) return no("您不是该订单的参与者");
                add(chats, "oid", o.get("id"), "uid", me, "user_id", p.get("user_id"), "content", p.get("content"), "timeline", now());
                return ok("发送成功");
            default: // addpingjia
                if (!role.equals("uact")) return no("只有发单人可以评价");
                if (!o.get("act").equals("1") || !o.get("uact").equals("1")) return no("订单未完成");
                if (!o.get("star").isEmpty()) return no("已评价过");
                if (!p.get("star").matches("[1-5]")) return no("请选择评分");
                o.putAll(row("star", p.get("star"), "content", p.get("content")));
                Map<String, String> taker = user(o.get("user_id"));
                taker.put("jifen", String.valueOf(Integer.parseInt(taker.get("jifen")) + Integer.parseInt(p.get("star")) - 3));
                return ok("评价成功");
        }
    }

    private static BigDecimal extra(Map<String, String> o) {
        return o.get("extraprice").isEmpty() ? BigDecimal.ZERO : dec(o.get("extraprice"));
    }

    private static boolean open(Map<String, String> o) { return o.get("act").equals("0") && o.get("payact").equals("1"); }

    private static int rest(Map<String, String> o) {
        return (int) (Integer.parseInt(o.get("time")) * 3600L - (Long.parseLong(now()) - Long.parseLong(o.get("timeline"))));
    }

    private static Map<String, String> taking(String me) {
        for (Map<String, String> o : orders.values()) if (me.equals(o.get("user_id")) && o.get("act").equals("2")) return o;
        return null;
    }

    /** ends the order with act and gives the poster back what was paid (price and extra) */
    private static void close(Map<String, String> o, String act, String note) {
        o.put("act", act);
        move(user(o.get("uid")), dec(o.get("price")).add(extra(o)), "4", note, user(o.get("user_id")));
    }

    private static int distance(String a, String b) {
        double[] x = ll(a), y = ll(b);
        if (x == null || y == null) return 0;
        double k = Math.PI / 180, h = Math.pow(Math.sin((y[0] - x[0]) * k / 2), 2)
                + Math.cos(x[0] * k) * Math.cos(y[0] * k) * Math.pow(Math.sin((y[1] - x[1]) * k / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
