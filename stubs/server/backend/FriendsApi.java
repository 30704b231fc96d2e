// Stand-in backend: positions, friends and friend requests, groups (meetings) and their push pages.
package backend;

import java.util.*;

import static backend.BackendServer.no;
import static backend.BackendServer.ok;
import static backend.Store.*;

final class FriendsApi {
    private static final Set<String> ACTS = new HashSet<>(Arrays.asList("position", "showuser", "search", "adduser",
            "showadduser", "querenadd", "deluser", "editbz", "addmeeting", "meetinglist",
            "showmeeting", "delmeeting", "ifmeeting", "deluser.php", "common.php", "meeting.php"));

    static Object handle(String a, Map<String, String> p) {
        if (!ACTS.contains(a)) return null;
        Map<String, String> u = user(p.get("uid")), f = friends.get(p.get("id")), m = meets.get(p.get("id"));
        switch (a) {
            case "querenadd":
                Map<String, String> q = requests.remove(p.get("id"));
                if (q == null) return no("好友申请不存在");
                requests.values().removeIf(r -> r.get("uid").equals(q.get("user_id")) && r.get("user_id").equals(q.get("uid")));
                if (relation(q.get("uid"), q.get("user_id")) == null) {
                    add(friends, "uid", q.get("uid"), "user_id", q.get("user_id"), "bz", "");
                    add(friends, "uid", q.get("user_id"), "user_id", q.get("uid"), "bz", "");
                }
                return ok("添加好友成功");
            case "deluser":
                if (f == null) return no("好友不存在");
                unfriend(f.get("uid"), f.get("user_id"));
                return ok("删除好友成功");
            case "editbz":
                if (f == null) return no("好友不存在");
                if (p.get("bz").isEmpty()) return no("备注不可为空");
                f.put("bz", p.get("bz"));
                return ok("修改备注成功");
            case "showmeeting":
                if (m == null) return no("群组不存在");
                Map<String, Object> meet = new LinkedHashMap<String, Object>(m);
                List<Map<String, String>> child = new ArrayList<>();
                for (String id : members(m)) {
                    Map<String, String> c = user(id);
                    child.add(row("uid", id, "position", c.get("position"), "img", c.get("img"), "flag", c.get("dl"), "nicheng", c.get("nicheng")));
                }
                meet.put("child", child);
                return ok("", "meet", meet);
            case "delmeeting":
                return meets.remove(p.get("id")) == null ? no("群组不存在") : ok("解散成功");
            case "meeting.php":
                if (m == null) return no("群组不存在");
                for (String id : members(m))
                    if (!id.equals(m.get("uid"))) push(id, "4", user(m.get("uid")).get("nicheng") + "邀请您加入群组", "id", m.get("id"));
                return ok("");
        }
        if (u == null) return no("用户不存在");
        Map<String, String> t = user(p.get("user_id"));
        List<Map<String, String>> list = new ArrayList<>();
        switch (a) {
            case "position":
                if (ll(p.get("position")) == null) return no("位置格式错误");
                u.put("position", p.get("position"));
                return ok("");
            case "showuser":
                for (Map<String, String> r : friends.values())
                    if (r.get("uid").equals(u.get("id"))) {
                        Map<String, String> o = user(r.get("user_id"));
                        list.add(row("id", r.get("id"), "user_id", o.get("id"), "bz", r.get("bz"), "nicheng", o.get("nicheng"),
                                "position", o.get("position"), "img", o.get("img"), "flag", o.get("dl"), "phone", o.get("phone")));
                    }
                return ok("", "arr", list);
            case "search":
                String s = p.get("searchname");
                if (s.isEmpty()) return no("请输入搜索内容");
                for (Map<String, String> o : users.values())
                    if (o != u && (o.get("phone").equals(s) || o.get("nicheng").contains(s))) list.add(card(o.get("id"), o));
                return list.isEmpty() ? no("未找到该用户") : ok("", "user", list);
            case "adduser":
                if (t == null) return no("用户不存在");
                if (t == u) return no("不能添加自己为好友");
                if (relation(u.get("id"), t.get("id")) != null) return no("你们已经是好友了");
                for (Map<String, String> r : requests.values())
                    if (r.get("uid").equals(u.get("id")) && r.get("user_id").equals(t.get("id"))) return no("已发送过好友申请");
                add(requests, "uid", u.get("id"), "user_id", t.get("id"));
                push(t.get("id"), "1", u.get("nicheng") + "请求添加您为好友");
                return ok("好友申请已发送");
            case "showadduser":
                for (Map<String, String> r : requests.values())
                    if (r.get("user_id").equals(u.get("id"))) list.add(card(r.get("id"), user(r.get("uid"))));
                return ok("", "user", list);
            case "addmeeting":
                List<String> ids = new ArrayList<>();
                for (String id : p.get("user_id").split(","))
                    if (user(id.trim()) != null && !id.trim().equals(u.get("id")) && !ids.contains(id.trim())) ids.add(id.trim());
                if (ids.isEmpty()) return no("请添加好友");
                if (ll(p.get("position")) == null) return no("请选择位置");
                Map<String, String> n = add(meets, "uid", u.get("id"), "user_id", String.join(",", ids), "pcontent", p.get("pcontent"),
                        "timeline", now(), "content", p.get("content"), "position", p.get("position"));
                return ok("创建成功", "meet", row("id", n.get("id")));
            case "meetinglist":
                for (Map<String, String> g : meets.values())
                    if (members(g).contains(u.get("id"))) {
                        Map<String, String> r = new LinkedHashMap<>(g);
                        r.put("uimg", user(g.get("uid")).get("img"));
                        list.add(r);
                    }
                return ok("", "meet", list);
            case "ifmeeting":
                if (m == null) return no("群组不存在");
                List<String> mem = members(m);
                mem.remove(m.get("uid"));
                if (p.get("act").equals("1")) {
                    if (!mem.contains(u.get("id")) && !u.get("id").equals(m.get("uid"))) mem.add(u.get("id"));
                } else if (u.get("id").equals(m.get("uid"))) return no("创建者只能解散群组");
                else if (!mem.remove(u.get("id"))) return no("您不在该群组中");
                m.put("user_id", String.join(",", mem));
                return ok(p.get("act").equals("1") ? "已加入" : "已退出");
            case "deluser.php":
                if (t == null) return no("用户不存在");
                unfriend(u.get("id"), t.get("id"));
                push(t.get("id"), "2", u.get("nicheng") + "已将您从好友中删除");
                return ok("");
            default: // common.php
                if (t == null) return no("用户不存在");
                if (!p.get("act").equals("tongyi")) return no("未知操作");
                push(t.get("id"), "2", u.get("nicheng") + "同意了您的好友申请");
                return ok("");
        }
    }

    private static Map<String, String> relation(String uid, String other) {
        for (Map<String, String> r : friends.values()) if (r.get("uid").equals(uid) && r.get("user_id").equals(other)) return r;
        return null;
    }

    private static void unfriend(String a, String b) {
        friends.values().removeIf(r -> r.get("uid").equals(a) && r.get("user_id").equals(b) || r.get("uid").equals(b) && r.get("user_id").equals(a));
    }

    /** creator first, then the members */
    private static List<String> members(Map<String, String> m) {
        List<String> l = new ArrayList<>(Collections.singletonList(m.get("uid")));
        for (String id : m.get("user_id").split(",")) if (!id.isEmpty() && user(id) != null) l.add(id);
        return l;
    }

    /** a person as the request/search lists carry it (FriendShenQIng.UserEntity) */
    private static Map<String, String> card(String id, Map<String, String> o) {
        return row("id", id, "uid", o.get("id"), "nicheng", o.get("nicheng"), "img", o.get("img"), "phone", o.get("phone"));
    }
}
