// Stand-in backend: wallet records, withdrawals, bank cards, identity verification, feedback.
package backend;

import java.math.BigDecimal;
import java.util.*;

import static backend.BackendServer.no;
import static backend.BackendServer.ok;
import static backend.Store.*;

final class MoneyApi {
    private static final Set<String> ACTS = new HashSet<>(Arrays.asList("jilu", "moneycontent", "tixian", "banklist", "addbank",
            "delbank", "renzheng", "rzinfo", "yijian"));
    private static final String[][] BINS = {{"622202", "中国工商银行"}, {"622848", "中国农业银行"}, {"621700", "中国建设银行"},
            {"436742", "中国建设银行"}, {"621661", "中国银行"}, {"622588", "招商银行"}, {"622262", "交通银行"}};

    static Object handle(String a, Map<String, String> p) {
        if (!ACTS.contains(a)) return null;
        Map<String, String> rec = records.get(p.get("id"));
        if (a.equals("moneycontent")) return rec == null ? no("记录不存在") : ok(rec.get("message"));
        if (a.equals("delbank")) return cards.remove(p.get("id")) == null ? no("解绑失败") : ok("解绑成功");
        Map<String, String> u = user(p.get("uid"));
        if (u == null) return no("用户不存在");
        String me = u.get("id");
        List<Map<String, String>> list = new ArrayList<>();
        switch (a) {
            case "jilu":
                for (Map<String, String> r : records.values()) if (r.get("owner").equals(me)) list.add(0, r);
                return ok("", "jl", list);
            case "tixian":
                BigDecimal m = dec(p.get("money"));
                if (m == null || m.compareTo(BigDecimal.ONE) <= 0) return no("请输入1以上金额");
                String to;
                if (p.containsKey("bankid")) {
                    Map<String, String> c = cards.get(p.get("bankid"));
                    if (c == null || !c.get("uid").equals(me)) return no("银行卡不存在");
                    to = c.get("bankname") + " 尾号" + c.get("cardNum").substring(c.get("cardNum").length() - 4);
                } else {
                    if (p.get("zfbid").isEmpty() || p.get("realname").isEmpty() || p.get("phonenumber").isEmpty()) return no("提现信息不完整");
                    to = "支付宝 " + p.get("zfbid") + " " + p.get("realname");
                }
                if (!p.containsKey("bankid") || p.containsKey("zfpassword")) {
                    if (u.get("zfpassword").isEmpty()) return no("请先设置支付密码");
                    if (!u.get("zfpassword").equals(p.get("zfpassword"))) return no("支付密码错误");
                }
                if (dec(u.get("yue")).compareTo(m) < 0) return no("余额不足");
                move(u, m.negate(), "3", "提现到" + to, null);
                return ok("提现申请成功,24小时内到账");
            case "banklist":
                for (Map<String, String> c : cards.values()) if (c.get("uid").equals(me)) list.add(c);
                return ok("", "banklist", list);
            case "addbank":
                String n = p.get("cardNum").replace(" ", "");
                if (p.get("realname").isEmpty() || p.get("phone").isEmpty() || p.get("idcard").isEmpty()) return no("绑定信息不完整");
                if (!n.matches("\\d{12,19}")) return no("银行卡号格式不正确");
                for (Map<String, String> c : cards.values()) if (c.get("uid").equals(me) && c.get("cardNum").equals(n)) return no("该银行卡已绑定");
                String bank = "银行卡";
                for (String[] b : BINS) if (n.startsWith(b[0])) bank = b[1];
                add(cards, "uid", me, "cardNum", n, "bankname", bank + "-" + (n.length() >= 19 ? "借记卡" : "信用卡"));
                return ok("绑定成功");
            case "renzheng":
                Map<String, String> old = rz.get(me);
                if (old != null && !old.get("renzheng").equals("2")) return no(old.get("renzheng").equals("1") ? "您已通过认证" : "认证审核中,请勿重复提交");
                if (p.get("realname").isEmpty() || !p.get("cardid").matches("\\d{17}[0-9Xx]")) return no("请输入正确的姓名和身份证号码");
                String z = AccountApi.image(me, p.get("zcard")), f = AccountApi.image(me, p.get("fcard"));
                if (z == null || f == null) return no("请上传身份证正反面照片");
                rz.put(me, row("realname", p.get("realname"), "cardid", p.get("cardid"), "zcard", z, "fcard", f, "renzheng", "0"));
                return ok("提交成功,请等待审核");
            case "rzinfo":
                return rz.containsKey(me) ? ok("", "info", rz.get(me)) : no("未提交认证");
            default: // yijian
                if (!p.get("content").isEmpty()) add(yj, "uid", me, "user_id", "0", "content", p.get("content"), "timeline", now());
                for (Map<String, String> y : yj.values()) if (y.get("uid").equals(me)) list.add(y);
                return ok("", "yj", list);
        }
    }
}
