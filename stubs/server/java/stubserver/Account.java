/*
 * Stand-in server (see StubServer): accounts, SMS codes, login/register, profile, uploads, pages'
 * texts, seeds ledger, team, feedback, addresses and invoice headers.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class Account {
    private Account() {}

    private static final Random RANDOM = new Random();

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("sms/send", r -> {
            String mobile = mobile(r), event = r.need("event", "参数错误: event");
            boolean known = byMobile(db, mobile) != null;
            if (event.equals("register") && known) throw new StubServer.Fail("手机号已被注册");
            if (event.equals("resetpwd") && !known) throw new StubServer.Fail("手机号未注册");
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            db.sms.put(mobile + "|" + event, code);
            db.lastSms.put(mobile, code);
            return r.ok("发送成功");
        });
        s.on("sms/check", r -> {
            code(db, r, mobile(r), r.str("event"), r.str("captcha"), false);
            return r.ok("验证成功");
        });
        s.on("user/mobilelogin", r -> {
            String mobile = mobile(r);
            code(db, r, mobile, "mobilelogin", r.str("captcha"), true);
            JsonObject u = byMobile(db, mobile);
            if (u == null) u = newUser(db, mobile, "", null);
            r.msg = "登录成功";
            return userinfo(db, u);
        });
        s.on("user/login", r -> {
            String account = r.need("account", "请输入账号"), password = r.need("password", "请输入密码");
            JsonObject u = db.first("user", x -> account.equals(J.s(x, "mobile")) || account.equals(J.s(x, "username"))
                    || account.equals(J.s(x, "email")));
            if (u == null) throw new StubServer.Fail("账号不存在");
            if (!password.equals(J.s(u, "password"))) throw new StubServer.Fail("密码不正确");
            r.msg = "登录成功";
            return userinfo(db, u);
        });
        s.on("user/register", r -> {
            String mobile = mobile(r), password = password(r.str("password"));
            if (byMobile(db, mobile) != null) throw new StubServer.Fail("手机号已被注册");
            JsonObject inviter = null;
            if (r.has("invitation_code")) {
                inviter = db.first("user", x -> r.str("invitation_code").equalsIgnoreCase(J.s(x, "invitation_code")));
                if (inviter == null) throw new StubServer.Fail("邀请码不存在");
            }
            code(db, r, mobile, "register", r.str("code"), true);
            r.msg = "注册成功";
            return userinfo(db, newUser(db, mobile, password, inviter));
        });
        s.on("user/resetpwd", r -> {
            String mobile = mobile(r), password = password(r.str("newpassword"));
            JsonObject u = byMobile(db, mobile);
            if (u == null) throw new StubServer.Fail("手机号未注册");
            code(db, r, mobile, "resetpwd", r.str("captcha"), true);
            u.addProperty("password", password);
            return r.ok("重置密码成功");
        });
        s.on("index/loginThree", r -> {
            String uid = r.need("uid", "参数错误: uid"), key = "third_" + r.need("type", "参数错误: type");
            JsonObject u = db.first("user", x -> uid.equals(J.s(x, key)));
            if (u == null) {
                u = newUser(db, "", "", null);
                u.addProperty(key, uid);
            }
            r.msg = "登录成功";
            return userinfo(db, u);
        });
        s.on("user/mobilebinding", r -> {
            JsonObject me = r.user();
            String mobile = mobile(r);
            code(db, r, mobile, "mobilebinding", r.str("code"), true);
            JsonObject owner = byMobile(db, mobile), target = me;
            if (owner != null && owner != me) { // the phone has an account: the third-party ids move to it
                for (String k : new ArrayList<>(me.keySet())) if (k.startsWith("third_")) owner.add(k, me.get(k));
                if (J.s(me, "mobile").isEmpty()) db.remove("user", x -> x == me);
                target = owner;
            }
            target.addProperty("mobile", mobile);
            r.msg = "绑定成功";
            return userinfo(db, target);
        });
        s.on("user/changemobile", r -> {
            JsonObject me = r.user();
            String mobile = mobile(r);
            JsonObject owner = byMobile(db, mobile);
            if (owner != null && owner != me) throw new StubServer.Fail("手机号已被占用");
            code(db, r, mobile, "changemobile", r.str("captcha"), true);
            me.addProperty("mobile", mobile);
            return r.ok("修改成功");
        });
        s.on("user/changeemail", r -> {
            JsonObject me = r.user();
            String email = r.need("email", "请输入邮箱");
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new StubServer.Fail("邮箱格式不正确");
            if (db.first("user", x -> email.equalsIgnoreCase(J.s(x, "email")) && x != me) != null)
                throw new StubServer.Fail("邮箱已被占用");
            me.addProperty("email", email);
            return r.ok("修改成功");
        });
        s.on("user/realName", r -> {
            JsonObject me = r.user();
            String name = r.need("username", "请输入真实姓名"), card = r.need("id_card", "请输入身份证号");
            if (!card.matches("\\d{17}[\\dXx]")) throw new StubServer.Fail("身份证号格式不正确");
            J.put(me, "realname", name, "id_card", card.toUpperCase());
            return r.ok("认证成功");
        });
        s.on("index/deal", r -> {
            String html = J.s(J.obj(db.conf, "deal"), r.str("type"));
            if (html.isEmpty()) throw new StubServer.Fail("内容不存在");
            return html;
        });
        s.on("user/getAboutUs", r -> J.o("content", J.s(db.conf, "about_us")));
        s.on("user/userinfo", r -> {
            JsonObject u = r.user();
            int id = J.i(u, "id");
            return J.put(info(u), "token", r.token,
                    "UserCollect1", db.where("collect", x -> J.i(x, "uid") == id && J.i(x, "status") == 1).size(),
                    "UserCollect2", db.where("collect", x -> J.i(x, "uid") == id && J.i(x, "status") == 2).size(),
                    "UserDonate", db.where("donate_goods", x -> J.i(x, "uid") == id).size()
                            + db.where("user_donate", x -> J.i(x, "user_id") == id).size(),
                    "email", J.s(u, "email"), "id_card", J.s(u, "id_card"),
                    "total_invite", String.valueOf(db.where("user", x -> J.i(x, "pid") == id).size()),
                    "total_send", String.valueOf(totalSend(db, id, 0)),
                    "service_phone", J.s(db.conf, "service_phone"), "qrcode", s.url() + "qrcode/" + J.s(u, "invitation_code") + ".png");
        });
        s.on("user/profile", r -> {
            JsonObject me = r.user();
            if (r.p.containsKey("nickname") && !r.has("nickname")) throw new StubServer.Fail("昵称不能为空");
            if (r.p.containsKey("avatar") && !r.has("avatar")) throw new StubServer.Fail("头像不能为空");
            for (String k : new String[]{"nickname", "avatar"}) if (r.has(k)) me.addProperty(k, r.str(k));
            return r.ok("修改成功");
        });
        s.on("common/uploadArr", r -> {
            if (r.files.isEmpty()) throw new StubServer.Fail("未上传文件");
            List<String> urls = new ArrayList<>();
            for (StubServer.Upload f : r.files) {
                String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : "";
                String path = "uploads/" + (s.uploads.size() + 1) + "_" + J.now() + ext.replaceAll("[^.\\w]", "");
                s.uploads.put(path, f);
                urls.add(s.url() + path);
            }
            r.msg = "上传成功";
            return J.o("url", String.join(",", urls), "all_url", urls);
        });
        s.on("user/sendList", r -> {
            int id = r.uid(), status = r.num("status", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : db.newest("seed_log", x -> J.i(x, "user_id") == id && (status == 0 || J.i(x, "status") == status)))
                rows.add(J.put(x.deepCopy(), "createtime", J.time(J.i(x, "createtime"))));
            return r.paged(rows);
        });
        s.on("user/myfans", r -> {
            int id = r.uid();
            List<JsonObject> fans = new ArrayList<>();
            for (JsonObject u : db.newest("user", x -> J.i(x, "pid") == id))
                fans.add(J.o("id", J.i(u, "id"), "avatar", J.s(u, "avatar"), "nickname", J.s(u, "nickname"),
                        "mobile", J.s(u, "mobile"), "createtime", J.time(J.i(u, "createtime"))));
            return J.o("count", fans.size(), "list", r.paged(fans));
        });
        s.on("index/addOpinion", r -> {
            int id = r.uid();
            db.add("opinion", J.o("user_id", id, "content", r.need("content", "请输入反馈内容"), "image", r.str("image")));
            return r.ok("提交成功");
        });

        // addresses
        s.on("user/addressList", r -> {
            int id = r.uid();
            List<JsonObject> rows = db.newest("address", x -> J.i(x, "user_id") == id);
            rows.sort((a, b) -> J.i(b, "is_default") - J.i(a, "is_default"));
            return r.paged(rows).get("data"); // one page, as a plain list (AddressEntity)
        });
        s.on("user/addressInfo", r -> address(db, r));
        s.on("user/addressAdd", r -> {
            fillAddress(db, r, null);
            return r.ok("添加成功");
        });
        s.on("user/addressEdit", r -> {
            fillAddress(db, r, address(db, r));
            return r.ok("修改成功");
        });
        s.on("user/addressDel", r -> {
            int id = r.uid();
            List<String> ids = J.split(r.need("ids", "请选择地址"));
            if (db.remove("address", x -> J.i(x, "user_id") == id && ids.contains(J.s(x, "id"))) == 0)
                throw new StubServer.Fail("地址不存在");
            return r.ok("删除成功");
        });

        // invoice headers
        s.on("user/userInvoiceLIst", r -> {
            int id = r.uid();
            return r.paged(db.newest("invoice_head", x -> J.i(x, "user_id") == id));
        });
        s.on("user/userInvoiceInfo", r -> invoiceHead(db, r));
        s.on("user/userInvoiceAdd", r -> {
            fillInvoiceHead(db, r, null);
            return r.ok("添加成功");
        });
        s.on("user/userInvoiceEdit", r -> {
            fillInvoiceHead(db, r, invoiceHead(db, r));
            return r.ok("修改成功");
        });
        s.on("user/userInvoiceDel", r -> {
            int id = r.uid();
            List<String> ids = J.split(r.need("ids", "请选择发票抬头"));
            if (db.remove("invoice_head", x -> J.i(x, "user_id") == id && ids.contains(J.s(x, "id"))) == 0)
                throw new StubServer.Fail("发票抬头不存在");
            return r.ok("删除成功");
        });
    }

    static JsonObject byMobile(Db db, String mobile) {
        return mobile.isEmpty() ? null : db.first("user", x -> mobile.equals(J.s(x, "mobile")));
    }

    private static String mobile(StubServer.Req r) {
        String m = r.need("mobile", "请输入手机号");
        if (!m.matches("1\\d{10}")) throw new StubServer.Fail("手机号不正确");
        return m;
    }

    private static String password(String p) {
        if (p.length() < 6 || p.length() > 30) throw new StubServer.Fail("密码长度必须在6-30位");
        return p;
    }

    /** Checks the SMS code sent to mobile for event; a used code is spent. */
    private static void code(Db db, StubServer.Req r, String mobile, String event, String code, boolean spend) {
        if (code.isEmpty()) throw new StubServer.Fail("请输入验证码");
        String key = mobile + "|" + event.trim();
        if (!code.equals(db.sms.get(key))) throw new StubServer.Fail("验证码不正确");
        if (spend) db.sms.remove(key);
    }

    private static JsonObject newUser(Db db, String mobile, String password, JsonObject inviter) {
        String nick = mobile.isEmpty() ? "福宝用户" : mobile.substring(0, 3) + "****" + mobile.substring(7);
        JsonObject u = db.add("user", J.o("mobile", mobile, "password", password, "username", mobile,
                "nickname", nick, "avatar", "", "email", "", "send", 0, "score", 0, "contribution_level", 0,
                "type", "0", "pid", inviter == null ? 0 : J.i(inviter, "id")));
        u.addProperty("invitation_code", "FB" + (100000 + J.i(u, "id")));
        db.seeds(u, db.conf("register_send"), 4, "注册赠送");
        if (inviter != null) db.seeds(inviter, db.conf("invite_send"), 5, "邀请好友 " + nick);
        return u;
    }

    /** The LoginEntity shape: {userinfo: {..., token}} with a new token. */
    static JsonObject userinfo(Db db, JsonObject u) {
        return J.o("userinfo", J.put(info(u), "token", db.login(u)));
    }

    /** The user as LoginEntity.UserInfo / UserEntity read it. */
    static JsonObject info(JsonObject u) {
        return J.o("id", J.i(u, "id"), "user_id", J.i(u, "id"), "username", J.s(u, "username"),
                "nickname", J.s(u, "nickname"), "mobile", J.s(u, "mobile"), "avatar", J.s(u, "avatar"),
                "score", J.i(u, "score"), "send", J.i(u, "send"), "contribution_level", J.i(u, "contribution_level"),
                "invitation_code", J.s(u, "invitation_code"), "type", J.s(u, "type"), "token", J.s(u, "token"),
                "createtime", J.i(u, "createtime"), "expiretime", J.now() + 2592000, "expires_in", 2592000);
    }

    /** Seeds a user earned by donating (ledger statuses 2 and 3), since the given time. */
    static int totalSend(Db db, int uid, long since) {
        int sum = 0;
        for (JsonObject x : db.where("seed_log", x -> J.i(x, "user_id") == uid && J.s(x, "type").equals("1")
                && (J.i(x, "status") == 2 || J.i(x, "status") == 3) && J.i(x, "createtime") >= since))
            sum += J.i(x, "send");
        return sum;
    }

    private static JsonObject address(Db db, StubServer.Req r) {
        int uid = r.uid(), id = r.needId("id");
        JsonObject a = db.first("address", x -> J.i(x, "id") == id && J.i(x, "user_id") == uid);
        if (a == null) throw new StubServer.Fail("地址不存在");
        return a;
    }

    private static void fillAddress(Db db, StubServer.Req r, JsonObject a) {
        int uid = r.uid();
        String name = r.need("name", "请填写收货人"), phone = r.need("phone", "请填写手机号");
        if (!phone.matches("1\\d{10}")) throw new StubServer.Fail("手机号不正确");
        r.need("province", "请选择所在地区");
        r.need("address", "请填写详细地址");
        boolean first = a == null && db.where("address", x -> J.i(x, "user_id") == uid).isEmpty();
        if (a == null) a = db.add("address", J.o("user_id", uid));
        for (String k : new String[]{"province", "city", "area", "address", "province_id", "city_id", "area_id", "label"})
            a.addProperty(k, r.str(k));
        J.put(a, "name", name, "phone", phone);
        boolean def = first || r.num("is_default", 0) == 1;
        int was = J.i(a, "is_default");
        if (def) for (JsonObject x : db.where("address", x -> J.i(x, "user_id") == uid)) x.addProperty("is_default", 0);
        a.addProperty("is_default", def ? 1 : was);
    }

    static JsonObject invoiceHead(Db db, StubServer.Req r) {
        int uid = r.uid(), id = r.needId("id");
        JsonObject h = db.first("invoice_head", x -> J.i(x, "id") == id && J.i(x, "user_id") == uid);
        if (h == null) throw new StubServer.Fail("发票抬头不存在");
        return h;
    }

    private static void fillInvoiceHead(Db db, StubServer.Req r, JsonObject h) {
        int uid = r.uid(), type = r.num("type", 1);
        String title = r.need("invoice_title", "请输入发票抬头");
        if (type == 2) r.need("invoice_txa", "请输入纳税人识别号");
        String email = r.need("email", "请输入邮箱");
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new StubServer.Fail("邮箱格式不正确");
        if (h == null) h = db.add("invoice_head", J.o("user_id", uid, "apply_status", 0));
        boolean def = r.str("status").equals("true") || r.str("status").equals("1");
        if (def) for (JsonObject x : db.where("invoice_head", x -> J.i(x, "user_id") == uid)) x.addProperty("status", 0);
        J.put(h, "type", type, "invoice_type", r.has("invoice_type") ? r.str("invoice_type") : "电子发票",
                "invoice_title", title, "email", email, "status", def ? 1 : 0, "updatetime", J.now());
        for (String k : new String[]{"invoice_txa", "bank", "bank_no", "enterprise_address", "enterprise_mobile"})
            h.addProperty(k, type == 2 ? r.str(k) : "");
    }
}
