/*
 * Stand-in server (see StubServer): idle items donated to the platform (donate_goods, state "1" on
 * the shelf, "0" off, "2" taken), settle-in applications (user_apply, status 1 pending, 2 approved,
 * 3 rejected; approved ones are the fixed-point donation targets) and fixed-point donations
 * (user_donate, status 1 waiting, 2 accepted, -1 refused).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Donate {
    private Donate() {}

    private static final String[] APPLY_FIELDS = {"type", "company_name", "username", "mobile", "cate_id", "shopcate_id",
            "cname", "city", "city1", "address", "desc", "logo", "business", "bank_card", "alipay", "corp_username",
            "corp_mobile", "corp_sfzf"};
    private static final String[] APPLY_LISTS = {"image", "certificate_image", "corp_sfzz"};

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("goods/goodsDonateFee", r -> db.all("weight"));
        s.on("Goods/GoodsDonateAdd", r -> {
            JsonObject g = J.o("uid", r.uid(), "state", "1", "status", "1", "send", db.conf("donate_goods_send"), "sort", 0, "shop_id", 0);
            fillGoods(db, r, g);
            db.add("donate_goods", g);
            return r.ok("捐赠成功");
        });
        s.on("Goods/GoodsDonateEdit", r -> {
            JsonObject g = myGoods(db, r);
            if (J.s(g, "state").equals("2")) throw new StubServer.Fail("物品已被领取，不能修改");
            fillGoods(db, r, g);
            return r.ok("修改成功");
        });
        s.on("Goods/GoodsDonateList", r -> {
            String name = r.str("name");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : db.newest("donate_goods", x -> J.s(x, "state").equals("1")
                    && (r.num("cid", 0) == 0 || J.i(x, "cid1") == r.num("cid", 0)) && J.s(x, "name").contains(name)))
                rows.add(J.put(J.pick(g, "id", "cid1", "name", "send", "sort", "is_new", "thumbnailimage"),
                        "collect", collects(db, g), "createtime", J.time(J.i(g, "createtime"))));
            return r.paged(rows);
        });
        s.on("Goods/GoodsDonateInfo", r -> {
            JsonObject g = db.need("donate_goods", r.needId("goods_id"), "物品不存在");
            int uid = Shop.uidOrZero(r), id = J.i(g, "id");
            if (!J.s(g, "state").equals("1") && J.i(g, "uid") != uid) throw new StubServer.Fail("物品已被领取或已下架");
            JsonObject owner = db.get("user", J.i(g, "uid"));
            JsonObject addr = db.first("address", x -> uid > 0 && J.i(x, "user_id") == uid && J.i(x, "is_default") == 1);
            if (uid > 0) Shop.footprint(db, uid, 1, id, Shop.DONATED);
            return J.put(g.deepCopy(), "is_collect", Shop.collected(db, uid, 1, id, Shop.DONATED) ? 1 : 0,
                    "qqurl", r.share("donate_goods", id), "wxurl", r.share("donate_goods", id),
                    "user", J.o("id", J.i(owner, "id"), "nickname", J.s(owner, "nickname"), "send", J.i(owner, "send"),
                            "type", J.s(owner, "type"), "contribution_level", J.i(owner, "contribution_level"),
                            "total_send", String.valueOf(Account.totalSend(db, J.i(owner, "id"), 0)), "mobile", J.s(g, "usemobile")),
                    "user_address", addr == null ? null : J.put(J.pick(addr, "id", "user_id", "province", "city"), "status", 1));
        });
        s.on("user/MyUserDonateList", r -> {
            int uid = r.uid();
            List<JsonObject> rows = new ArrayList<>();
            if (r.num("type", 1) == 1) {
                for (JsonObject d : db.newest("user_donate", x -> J.i(x, "user_id") == uid))
                    rows.add(J.put(J.pick(d, "id", "name", "images", "is_new", "status"), "type", "1", "uid", uid));
            } else {
                for (JsonObject g : db.newest("donate_goods", x -> J.i(x, "uid") == uid))
                    rows.add(J.put(J.pick(g, "id", "name", "is_new", "state", "cid1", "shop_id"), "status", J.i(g, "status"),
                            "images", g.get("thumbnailimages"), "cid", J.s(db.get("category", J.i(g, "cid1")), "name"),
                            "type", "2", "uid", uid));
            }
            return r.paged(rows);
        });
        s.on("user/MyUserDonateState", r -> {
            JsonObject g = myGoods(db, r);
            if (J.s(g, "state").equals("2")) throw new StubServer.Fail("物品已被领取，不可操作");
            int to = r.num("status", -1);
            if (to != 0 && to != 1) throw new StubServer.Fail("参数错误: status");
            g.addProperty("state", String.valueOf(to));
            return r.ok(to == 1 ? "已上架" : "已下架");
        });
        s.on("user/MyUserDonateInfo", r -> {
            JsonObject g = myGoods(db, r), u = r.user(), cat = db.get("category", J.i(g, "cid1"));
            JsonObject w = db.get("weight", J.i(g, "weight_id"));
            return J.put(g.deepCopy(), "cname", J.s(cat, "name"), "category1", J.pick(cat, "id", "name"),
                    "weight", w == null ? new JsonObject() : J.pick(w, "id", "weight"), "user_id", J.i(u, "id"),
                    "user", J.pick(u, "id", "nickname", "avatar"), "user_nickname", J.s(u, "nickname"), "user_avatar", J.s(u, "avatar"));
        });

        // fixed-point donations
        s.on("goods/userApply", r -> r.paged(db.newest("user_apply", x -> J.i(x, "status") == 2
                && (r.num("cid", 0) == 0 || J.i(x, "cate_id") == r.num("cid", 0)))));
        s.on("goods/userApplyInfo", r -> {
            int id = r.needId("user_apply_id");
            JsonObject a = db.first("user_apply", x -> J.i(x, "id") == id && J.i(x, "status") == 2);
            if (a == null) throw new StubServer.Fail("受捐方不存在");
            return a;
        });
        s.on("goods/userApplyadd", r -> {
            int uid = r.uid(), id = r.needId("user_apply_id");
            JsonObject a = db.first("user_apply", x -> J.i(x, "id") == id && J.i(x, "status") == 2);
            if (a == null) throw new StubServer.Fail("受捐方不存在");
            if (J.i(a, "user_id") == uid) throw new StubServer.Fail("不能向自己捐赠");
            JsonObject d = J.o("user_id", uid, "user_apply_id", id, "status", 1, "logistic_num", "", "order_no", "");
            fillDonation(r, d);
            db.add("user_donate", d);
            return r.ok("捐赠成功");
        });
        s.on("goods/userApplyEdit", r -> {
            int uid = r.uid(), id = r.needId("user_donate_id");
            JsonObject d = db.first("user_donate", x -> J.i(x, "id") == id && J.i(x, "user_id") == uid);
            if (d == null) throw new StubServer.Fail("捐赠记录不存在");
            if (J.i(d, "status") != 1) throw new StubServer.Fail("受捐方已处理，不能修改");
            fillDonation(r, d);
            return r.ok("修改成功");
        });
        s.on("user/userDonateInfo", r -> {
            JsonObject d = donation(db, r, false), donor = db.get("user", J.i(d, "user_id"));
            return J.put(d.deepCopy(), "uid", J.i(d, "user_id"), "donor", J.o("nickname", J.s(donor, "nickname"),
                    "total_send", String.valueOf(Account.totalSend(db, J.i(donor, "id"), 0))));
        });
        s.on("user/userDonateList", r -> {
            int uid = r.uid();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : db.newest("user_donate", x -> J.i(db.get("user_apply", J.i(x, "user_apply_id")), "user_id") == uid
                    && (!r.has("status") || J.i(x, "status") == r.num("status", 0))))
                rows.add(J.put(J.pick(d, "id", "name", "images", "is_new", "status", "logistic_num"), "uid", J.i(d, "user_id"),
                        "cid", String.valueOf(J.i(db.get("user_apply", J.i(d, "user_apply_id")), "cate_id"))));
            return r.paged(rows);
        });
        s.on("order/orderDonateAffirm", r -> {
            JsonObject d = donation(db, r, true);
            if (J.i(d, "status") != 1) throw new StubServer.Fail("该捐赠已处理");
            J.put(d, "status", 2, "updatetime", J.now());
            db.seeds(db.get("user", J.i(d, "user_id")), db.conf("fixed_donate_send"), 2, "定点捐赠被接收 " + J.s(d, "name"));
            return r.ok("已接收");
        });
        s.on("order/orderDonateRefuse", r -> {
            JsonObject d = donation(db, r, true);
            if (J.i(d, "status") != 1) throw new StubServer.Fail("该捐赠已处理");
            J.put(d, "status", -1, "updatetime", J.now());
            return r.ok("已拒绝");
        });

        // settle-in applications
        s.on("user/userApply", r -> {
            JsonObject a = J.o("user_id", r.uid(), "status", 1, "admin_id", 0);
            fillApply(r, a);
            db.add("user_apply", a);
            return r.ok("提交成功，请等待审核");
        });
        s.on("user/userApplyEdit", r -> {
            JsonObject a = myApply(db, r);
            if (J.i(a, "status") == 2) throw new StubServer.Fail("已审核通过，不能修改");
            fillApply(r, a);
            J.put(a, "status", 1, "updatetime", J.now());
            return r.ok("提交成功，请等待审核");
        });
        s.on("user/userApplyRepeal", r -> {
            JsonObject a = myApply(db, r);
            if (J.i(a, "status") != 1) throw new StubServer.Fail("当前状态不能撤销");
            db.remove("user_apply", x -> x == a);
            return r.ok("已撤销");
        });
        s.on("user/userApplyList", r -> {
            int uid = r.uid();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.newest("user_apply", x -> J.i(x, "user_id") == uid))
                rows.add(J.put(J.pick(a, "id", "status", "type", "user_id"), "name", J.s(a, "company_name"),
                        "createtime", J.time(J.i(a, "createtime"))));
            return r.paged(rows);
        });
        s.on("user/userApplyInfo", r -> myApply(db, r));
    }

    static int collects(Db db, JsonObject g) {
        return db.where("collect", x -> J.i(x, "status") == 1 && J.i(x, "type") == 1 && J.i(x, "typeid") == J.i(g, "id")
                && J.i(x, "state") == Shop.DONATED).size();
    }

    private static JsonObject myGoods(Db db, StubServer.Req r) {
        int uid = r.uid(), id = r.needId("goods_id");
        JsonObject g = db.first("donate_goods", x -> J.i(x, "id") == id && J.i(x, "uid") == uid);
        if (g == null) throw new StubServer.Fail("物品不存在");
        return g;
    }

    private static void fillGoods(Db db, StubServer.Req r, JsonObject g) {
        String name = r.need("name", "请输入物品名称");
        JsonObject cat = db.get("category", r.num("cid1", 0));
        if (cat == null || !J.s(cat, "types").equals("1")) throw new StubServer.Fail("请选择物品分类");
        if (!r.str("price").matches("\\d+(\\.\\d{1,2})?")) throw new StubServer.Fail("请输入正确的估价");
        int isNew = r.num("is_new", 0);
        if (isNew < 1 || isNew > 10) throw new StubServer.Fail("请选择新旧程度");
        List<String> images = J.split(r.need("thumbnailimages", "请上传物品图片"));
        r.need("username", "请输入联系人");
        if (!r.str("usemobile").matches("1\\d{10}")) throw new StubServer.Fail("请输入正确的联系电话");
        r.need("province", "请选择所在地区");
        r.need("address", "请输入详细地址");
        if (db.get("weight", r.num("goodsDonateFee_id", 0)) == null) throw new StubServer.Fail("请选择物品重量");
        for (String k : new String[]{"username", "usemobile", "province", "city", "area", "address", "goodscontent"})
            g.addProperty(k, r.str(k));
        J.put(g, "name", name, "cid1", J.i(cat, "id"), "price", r.str("price"), "is_new", isNew, "thumbnailimages", images,
                "thumbnailimage", images.get(0), "weight_id", r.num("goodsDonateFee_id", 0), "updatetime", J.now());
    }

    private static void fillDonation(StubServer.Req r, JsonObject d) {
        String name = r.need("name", "请输入物品名称");
        List<String> images = J.split(r.need("images", "请上传物品图片"));
        int isNew = r.num("is_new", 0);
        if (isNew < 1 || isNew > 10) throw new StubServer.Fail("请选择新旧程度");
        if (!r.str("mobile").matches("1\\d{10}")) throw new StubServer.Fail("请输入正确的联系电话");
        J.put(d, "name", name, "images", images, "is_new", isNew, "price", r.str("price"), "city", r.need("city", "请选择所在地区"),
                "address", r.need("address", "请输入详细地址"), "mobile", r.str("mobile"), "updatetime", J.now());
    }

    /** A fixed-point donation seen by its donor, or (onlyRecipient) by the owner of the target application. */
    private static JsonObject donation(Db db, StubServer.Req r, boolean onlyRecipient) {
        int uid = r.uid();
        JsonObject d = db.need("user_donate", r.needId("user_donate_id"), "捐赠记录不存在");
        boolean recipient = J.i(db.get("user_apply", J.i(d, "user_apply_id")), "user_id") == uid;
        if (!recipient && (onlyRecipient || J.i(d, "user_id") != uid)) throw new StubServer.Fail("捐赠记录不存在");
        return d;
    }

    private static JsonObject myApply(Db db, StubServer.Req r) {
        int uid = r.uid(), id = r.needId("id");
        JsonObject a = db.first("user_apply", x -> J.i(x, "id") == id && J.i(x, "user_id") == uid);
        if (a == null) throw new StubServer.Fail("申请不存在");
        return a;
    }

    private static void fillApply(StubServer.Req r, JsonObject a) {
        r.need("company_name", "请输入名称");
        r.need("username", "请输入联系人");
        if (!r.str("mobile").matches("1\\d{10}")) throw new StubServer.Fail("请输入正确的联系电话");
        for (String k : APPLY_FIELDS) if (r.p.containsKey(k)) a.addProperty(k, r.str(k));
        for (String k : APPLY_LISTS) if (r.p.containsKey(k)) a.add(k, J.el(J.split(r.str(k))));
        for (String k : new String[]{"type", "cate_id", "shopcate_id"}) a.addProperty(k, r.num(k, 0));
    }
}
