// Stand-in backend: accounts, SMS codes, profile, referrals.
package backend;

import java.util.*;

import static backend.BackendServer.no;
import static backend.BackendServer.ok;
import static backend.Store.*;

final class AccountApi {
    private static final Set<String> ACTS = new HashSet<>(Arrays.asList("yzm", "yanzheng", "zhuce", "login",
            "wxlogin", "wangjimima", "show", "xiugai", "xiugaimima", "logo", "logout", "usetimes", "log", "autocomplete",
            "registrationID", "tuiguang", "addtuijian", "version", "querenyzm"));

    static Object handle(String a, Map<String, String> p) {
        if (!ACTS.contains(a)) return null;
        String phone = p.get("phone");
        Map<String, String> u = user(p.get("uid"));
        switch (a) {
            case "yzm":
                if (!isPhone(phone)) return no("请输入有效手机号");
                // The code is only stored and no SMS goes out, whatever the reply says.
                codes.put(phone, String.format("%06d", RND.nextInt(1000000)));
                return ok("验证码已发送");
            case "querenyzm":
                return p.get("yzm").equals(codes.get(phone)) ? ok("验证码正确") : no("验证码错误");
            case "yanzheng":
                return !isPhone(phone) ? no("手机号格式不正确") : userByPhone(phone) != null ? no("该手机号已被注册") : ok("该手机号可以绑定");
            case "zhuce":
                if (!isPhone(phone)) return no("请输入有效手机号");
                if (p.get("password").isEmpty()) return no("请输入密码");
                if (userByPhone(phone) != null) return no("该手机号已注册");
                if (!codes.containsKey(phone)) return no("请先获取验证码");
                return reply(newUser(phone, p.get("password"), ""), "注册成功");
            case "login":
                u = userByPhone(phone);
                if (u == null) return no("该手机号未注册");
                if (!u.get("password").equals(p.get("password"))) return no("密码错误");
                u.put("dl", "1");
                return reply(u, "登录成功");
            case "wxlogin":
                if (p.get("accesstoken").isEmpty()) return no("微信登录失败");
                u = null;
                for (Map<String, String> w : users.values()) if (w.get("accesstoken").equals(p.get("accesstoken"))) u = w;
                if (u == null) (u = newUser("", "", p.get("nicheng"))).put("accesstoken", p.get("accesstoken"));
                u.put("dl", "1");
                return reply(u, "登录成功");
            case "wangjimima":
                u = userByPhone(phone);
                if (u == null) return no("该手机号未注册");
                if (p.get("npassword").isEmpty()) return no("请输入新密码");
                u.put("password", p.get("npassword"));
                return ok("修改密码成功");
            case "version":
                return version.isEmpty() ? no("没有新版本") : ok("", "version", version, "url", "https://www.service-host.example/fst.apk");
        }
        if (u == null) return no("用户不存在");
        switch (a) {
            case "show":
                Map<String, Object> s = reply(u, "");
                s.put("user", s.get("usermsg"));
                return s;
            case "xiugai":
                if (!p.get("phone").isEmpty() && !phone.equals(u.get("phone"))) {
                    if (!isPhone(phone)) return no("手机号格式不正确");
                    if (userByPhone(phone) != null) return no("该手机号已被使用");
                }
                if (p.containsKey("zfpassword") && !p.get("zfpassword").matches("\\d{6}")) return no("支付密码须为6位数字");
                for (String k : new String[]{"nicheng", "signup", "phone", "accesstoken", "password", "zfpassword"})
                    if (!p.get(k).isEmpty()) u.put(k, p.get(k));
                return reply(u, "修改成功");
            case "xiugaimima":
                if (!u.get("password").equals(p.get("opassword"))) return no("原密码错误");
                if (p.get("npassword").isEmpty()) return no("请输入新密码");
                u.put("password", p.get("npassword"));
                return ok("修改密码成功");
            case "logo":
                String img = image(u.get("id"), p.get("img"));
                if (img == null) return no("上传照片信息失败");
                u.put("img", img);
                return reply(u, "上传照片操作成功");
            case "logout":
                u.put("dl", "0");
                return ok("已退出");
            case "usetimes":
                u.put("usetimes", String.valueOf(1 + Integer.parseInt(u.getOrDefault("usetimes", "0"))));
                return ok("");
            case "log":
                u.put("lastlog", now());
                return ok("");
            case "autocomplete":
                u.put("come", p.get("come"));
                return ok("");
            case "registrationID":
                u.put("regid", p.get("code"));
                u.put("tags", p.get("tags"));
                return ok("");
            case "tuiguang":
                List<Map<String, String>> child = new ArrayList<>();
                for (Map<String, String> c : users.values())
                    if (c.get("refererid").equals(u.get("id"))) child.add(row("nicheng", c.get("nicheng"), "phone", c.get("phone"), "img", c.get("img")));
                return ok("", "children", child.size(), "child", child);
            default: // addtuijian
                Map<String, String> ref = userByPhone(phone);
                if (!u.get("referer").isEmpty()) return no("已填写过推荐人");
                if (Long.parseLong(pub(u).get("resttime")) < 0) return no("已超过填写推荐人的期限");
                if (ref == null) return no("推荐人不存在");
                if (ref == u) return no("不能填写自己");
                u.put("referer", phone);
                u.put("refererid", ref.get("id"));
                return ok("填写成功");
        }
    }

    static boolean isPhone(String s) { return s.matches("1\\d{10}"); }

    static Map<String, Object> reply(Map<String, String> u, String message) {
        return ok(message, "usermsg", pub(u));
    }

    /** keeps a Base64 JPEG and returns the URL that serves it, or null when it is no image */
    static String image(String owner, String b64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(b64);
            if (b.length == 0) return null;
            String k = owner + "_" + nextId();
            images.put(k, b);
            return "https://www.service-host.example/img/" + k + ".jpg";
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
