/*
 * Stand-in server (see StubServer): categories, banners, messages, activities, ranking, the hot
 * (爆品) and exchange (兑换) catalogue with specs/SKUs and stock, cart, reservations, reviews,
 * shops, collections and footprints.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shop {
    private Shop() {}

    static final int DONATED = 1, HOT = 2, EXCHANGE = 3; // collection "state" and goods "state"

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("Goods/GoodsCategoryList", r -> {
            List<JsonObject> rows = db.where("category", x -> !r.has("types") || r.str("types").equals(J.s(x, "types")));
            rows.sort(Comparator.comparingInt(x -> -J.i(x, "weigh")));
            return rows;
        });
        s.on("index/bannerList", r -> db.where("banner", x -> J.i(x, "status") == 1 && J.i(x, "position") == 0));
        s.on("index/messageList", r -> {
            int uid = uidOrZero(r);
            JsonObject out = new JsonObject();
            for (int type = 0; type <= 1; type++) {
                List<JsonObject> m = messages(db, uid, type);
                out.add("status" + type, m.isEmpty() ? new JsonObject() : J.pick(m.get(0), "id", "status", "title", "user_id"));
            }
            return out;
        });
        s.on("index/messageInfoList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : messages(db, r.num("type", 1) == 1 ? r.uid() : uidOrZero(r), r.num("type", 0)))
                rows.add(J.put(m.deepCopy(), "createtime", J.time(J.i(m, "createtime"))));
            return r.paged(rows);
        });
        s.on("notice/allRead", r -> {
            int uid = r.uid();
            for (JsonObject m : db.where("message", x -> J.i(x, "user_id") == uid)) m.addProperty("status", "1");
            return r.ok("已全部标为已读");
        });
        s.on("goods/activitylist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.newest("activity", x -> true)) rows.add(activity(a));
            return r.paged(rows);
        });
        s.on("goods/activityInfo", r -> {
            JsonObject a = db.need("activity", r.needId("activity_id"), "活动不存在");
            List<JsonObject> goods = new ArrayList<>();
            for (String id : J.split(J.s(a, "goods_ids"))) {
                JsonObject g = db.get("goods", Integer.parseInt(id));
                if (g != null && J.i(g, "status") == 1)
                    goods.add(J.o("id", J.i(g, "id"), "name", J.s(g, "name"), "min_price", price(db, g, true),
                            "thumbnailimage", J.s(g, "thumbnailimage"), "state", J.i(g, "state"), "status", J.i(g, "status"),
                            "collect", collects(db, g)));
            }
            String link = r.share("activity", J.i(a, "id"));
            return J.put(activity(a), "list", r.paged(goods), "qqurl", link, "wxurl", link);
        });
        s.on("user/userSendLog", r -> {
            long since = r.num("type", 1) == 2 ? monthStart() : 0;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : db.all("user")) {
                int sends = Account.totalSend(db, J.i(u, "id"), since);
                if (sends > 0) rows.add(J.o("id", J.i(u, "id"), "user_id", J.i(u, "id"), "nickname", J.s(u, "nickname"),
                        "avatar", J.s(u, "avatar"), "sends", String.valueOf(sends)));
            }
            rows.sort(Comparator.comparingInt(x -> -J.i(x, "sends")));
            return r.paged(rows);
        });

        // catalogue
        s.on("goods/getCity", r -> db.all("city"));
        // regions of the address picker: pid 0 gives the provinces, a region's id its children
        s.on("index/areaList", r -> db.where("area", a -> J.i(a, "pid") == r.num("pid", 0)));
        s.on("goods/goodsList", r -> {
            String name = r.str("name");
            double min = r.num("min_price", 0), max = r.num("max_price", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : db.newest("goods", x -> J.i(x, "state") == HOT && J.i(x, "status") == 1
                    && (!r.has("cid") || J.i(x, "cid1") == r.num("cid", 0))
                    && (!r.has("city") || J.i(x, "city_id") == r.num("city", 0))
                    && J.s(x, "name").contains(name))) {
                double p = Double.parseDouble(price(db, g, true));
                if ((min > 0 && p < min) || (max > 0 && p > max)) continue;
                JsonObject shop = db.get("shop", J.i(g, "shop_id"));
                rows.add(J.put(listed(db, g), "admin", J.pick(shop, "city1", "company_name", "logo")));
            }
            return r.paged(rows);
        });
        s.on("goods/getGoodsInfo", r -> goodsInfo(db, r, HOT));
        s.on("goods/getGoods1Info", r -> goodsInfo(db, r, EXCHANGE));
        s.on("goods/goods1List", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : db.newest("goods", x -> J.i(x, "state") == EXCHANGE && J.i(x, "status") == 1
                    && (r.num("cid", 0) == 0 || J.i(x, "cid1") == r.num("cid", 0))))
                rows.add(J.put(J.pick(g, "id", "cid1", "name", "send", "sort", "is_new", "thumbnailimage"),
                        "collect", collects(db, g), "createtime", J.time(J.i(g, "createtime"))));
            return r.paged(rows);
        });
        s.on("goods/getGoodsAttr", r -> {
            JsonObject g = db.need("goods", r.needId("goods_id"), "商品不存在");
            List<String> want = J.split(r.need("sku_data", "请选择规格"));
            JsonObject sku = db.first("sku", x -> J.i(x, "gid") == J.i(g, "id")
                    && J.split(J.s(x, "sku_data")).containsAll(want) && want.containsAll(J.split(J.s(x, "sku_data"))));
            if (sku == null) throw new StubServer.Fail("该规格不存在");
            return J.o("info", J.put(sku(g, sku), "goods_type", J.i(g, "type"), "type", J.i(g, "type")));
        });
        s.on("goods/GoodsCommentList", r -> {
            int gid = r.needId("goods_id");
            return r.paged(comments(db, x -> J.i(x, "gid") == gid));
        });
        s.on("goods/shopGoodsList", r -> {
            JsonObject shop = db.need("shop", r.needId("shop_id"), "店铺不存在");
            int sid = J.i(shop, "id"), uid = uidOrZero(r);
            List<JsonObject> all = db.newest("goods", x -> J.i(x, "shop_id") == sid && J.i(x, "status") == 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : all) {
                if (r.has("type") && (J.i(g, "state") != HOT || J.i(g, "type") != r.num("type", 0))) continue;
                JsonObject row = J.put(J.pick(g, "id", "category_id", "cid1", "cid2", "name", "sell_num", "send",
                        "shop_id", "sort", "original_price", "thumbnailimage"),
                        "min_price", price(db, g, true), "UserCollect", collects(db, g));
                if (J.i(g, "state") == HOT) row.addProperty("type", J.i(g, "type")); // exchange goods carry no type
                rows.add(row);
            }
            String ps = r.str("price_sort"), ss = r.str("sell_sort");
            if (!ps.isEmpty()) rows.sort(Comparator.comparingDouble(x -> (ps.equals("2") ? -1 : 1) * J.d(x, "min_price")));
            if (!ss.isEmpty()) rows.sort(Comparator.comparingInt(x -> (ss.equals("2") ? -1 : 1) * J.i(x, "sell_num")));
            if (uid > 0) footprint(db, uid, 2, sid, 0);
            return J.o("shop", J.o("id", sid, "shop_id", sid, "nickname", J.s(shop, "nickname"), "avatar", J.s(shop, "avatar"),
                    "goodsNum", all.size(), "is_collect", collected(db, uid, 2, sid, 0) ? 1 : 0),
                    "goods", r.paged(rows), "qqurl", r.share("shop", sid), "wxurl", r.share("shop", sid));
        });

        // cart
        s.on("Cart/CartNum", r -> {
            int uid = uidOrZero(r), n = db.where("cart", x -> J.i(x, "user_id") == uid).size();
            return J.o("num", n == 0 ? "" : String.valueOf(n));
        });
        s.on("cart/addGoods", r -> {
            int uid = r.uid();
            JsonObject g = db.need("goods", r.needId("goods_id"), "商品不存在");
            JsonObject sku = sku(db, g, r.needId("sku_id"));
            addToCart(db, uid, g, sku, r.num("buys_num", 1));
            return r.ok("加入购物车成功");
        });
        s.on("cart/getShopCart", r -> {
            int uid = r.uid();
            Map<Integer, JsonObject> shops = new LinkedHashMap<>();
            for (JsonObject c : db.newest("cart", x -> J.i(x, "user_id") == uid)) {
                JsonObject g = db.get("goods", J.i(c, "gid")), sku = db.get("sku", J.i(c, "sku_id"));
                if (g == null || sku == null) continue;
                JsonObject shop = db.get("shop", J.i(g, "shop_id"));
                JsonObject bean = shops.computeIfAbsent(J.i(shop, "id"), k -> J.o("shop_id", k, "shop_name",
                        J.s(shop, "nickname"), "avatar", J.s(shop, "avatar"), "shop_price", 0, "goods", new ArrayList<>()));
                JsonObject line = line(db, g, sku, J.i(c, "buy_num"));
                J.put(line, "sku_id", J.i(sku, "id"), "buy_num", J.s(c, "buy_num"), "canPay", canPay(g) ? 1 : 0);
                bean.getAsJsonArray("goods").add(line);
                bean.addProperty("shop_price", (int) Math.round(J.d(bean, "shop_price") + J.d(line, "all_price")));
            }
            return J.o("list", new ArrayList<>(shops.values()));
        });
        s.on("cart/updateCartNum", r -> {
            int uid = r.uid(), gid = r.needId("goods_id"), skuId = r.needId("sku_id"), n = r.num("buys_num", 0);
            JsonObject c = db.first("cart", x -> J.i(x, "user_id") == uid && J.i(x, "sku_id") == skuId && J.i(x, "gid") == gid);
            if (c == null) throw new StubServer.Fail("购物车中没有该商品");
            if (n < 1) throw new StubServer.Fail("数量不能小于1");
            if (n > J.i(db.get("sku", skuId), "sku_stock")) throw new StubServer.Fail("库存不足");
            c.addProperty("buy_num", n);
            return r.ok("修改成功");
        });
        s.on("cart/delShopCart", r -> {
            int uid = r.uid();
            List<String> ids = J.split(r.need("sku_ids", "请选择商品"));
            if (db.remove("cart", x -> J.i(x, "user_id") == uid && ids.contains(J.s(x, "sku_id"))) == 0)
                throw new StubServer.Fail("购物车中没有该商品");
            return r.ok("删除成功");
        });
        s.on("goods/userReserve", r -> {
            int uid = r.uid();
            JsonObject g = db.need("goods", r.needId("goods_id"), "商品不存在");
            if (J.i(g, "type") != 1) throw new StubServer.Fail("该商品不支持预约");
            if (db.first("reserve", x -> J.i(x, "user_id") == uid && J.i(x, "gid") == J.i(g, "id")) != null)
                throw new StubServer.Fail("您已预约该商品");
            JsonObject sku = sku(db, g, r.needId("sku_id"));
            addToCart(db, uid, g, sku, r.num("buys_num", 1));
            db.add("reserve", J.o("user_id", uid, "gid", J.i(g, "id"), "sku_id", J.i(sku, "id")));
            return r.ok("预约成功");
        });

        // collections (status 1) and footprints (status 2)
        s.on("user/userCollectAdd", r -> {
            int uid = r.uid(), type = r.num("type", 1), id = r.needId("typeid"), state = type == 2 ? 0 : r.num("state", HOT);
            target(db, type, id, state);
            if (collected(db, uid, type, id, state)) throw new StubServer.Fail(type == 2 ? "已关注该店铺" : "已收藏");
            db.add("collect", J.o("uid", uid, "type", type, "typeid", id, "status", 1, "state", state));
            return r.ok(type == 2 ? "关注成功" : "收藏成功");
        });
        s.on("user/userCollectDel", r -> {
            int uid = r.uid(), type = r.num("type", 1), id = r.needId("ids"), state = type == 2 ? 0 : r.num("state", HOT);
            if (db.remove("collect", x -> J.i(x, "uid") == uid && J.i(x, "status") == 1 && J.i(x, "type") == type
                    && J.i(x, "typeid") == id && J.i(x, "state") == state) == 0)
                throw new StubServer.Fail(type == 2 ? "未关注该店铺" : "未收藏");
            return r.ok(type == 2 ? "已取消关注" : "已取消收藏");
        });
        s.on("user/userCollectList", r -> {
            int uid = r.uid(), type = r.num("type", 1), status = r.num("status", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.newest("collect", x -> J.i(x, "uid") == uid && J.i(x, "type") == type && J.i(x, "status") == status)) {
                JsonObject t = target(db, type, J.i(c, "typeid"), J.i(c, "state")), row = c.deepCopy();
                if (type == 2) row.add("shop", J.pick(t, "id", "company_name", "logo"));
                else row.add("goods", J.put(J.pick(t, "id", "name", "send", "is_new"), "price", targetPrice(db, t, J.i(c, "state")),
                        "images", J.strs(t, "thumbnailimages")));
                rows.add(row);
            }
            return r.paged(rows);
        });
        s.on("user/userCollectListDel", r -> {
            int uid = r.uid();
            List<String> ids = J.split(r.need("ids", "请选择要删除的记录"));
            if (db.remove("collect", x -> J.i(x, "uid") == uid && ids.contains(J.s(x, "id"))) == 0)
                throw new StubServer.Fail("记录不存在");
            return r.ok("删除成功");
        });
        s.on("user/userCollectStatus2List", r -> {
            int uid = r.uid(), type = r.num("type", 1);
            List<JsonObject> steps = db.newest("collect", x -> J.i(x, "uid") == uid && J.i(x, "type") == type && J.i(x, "status") == 2);
            JsonObject page = r.paged(steps);
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject c : J.objs(page, "data")) {
                JsonObject t = target(db, type, J.i(c, "typeid"), J.i(c, "state"));
                JsonObject item = J.o("id", J.i(c, "typeid"), "typeid", J.i(c, "typeid"), "user_collect_id", J.i(c, "id"),
                        "type", type, "status", 2, "state", J.i(c, "state"));
                if (type == 2) J.put(item, "company_name", J.s(t, "company_name"), "logo", J.s(t, "logo"), "name", J.s(t, "nickname"));
                else J.put(item, "name", J.s(t, "name"), "send", J.i(t, "send"), "is_new", J.i(t, "is_new"),
                        "price", targetPrice(db, t, J.i(c, "state")), "images", J.strs(t, "thumbnailimages"));
                days.computeIfAbsent(J.day(J.i(c, "createtime")), d -> J.o("time", d, "list", new ArrayList<>()))
                        .getAsJsonArray("list").add(item);
            }
            return J.put(page, "data", new ArrayList<>(days.values()));
        });
    }

    static int uidOrZero(StubServer.Req r) {
        JsonObject u = r.userOrNull();
        return u == null ? 0 : J.i(u, "id");
    }

    private static long monthStart() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Messages of a type (0 system, 1 transaction/logistics) for everyone (user_id 0) or this user. */
    static List<JsonObject> messages(Db db, int uid, int type) {
        return db.newest("message", x -> J.i(x, "type") == type && (J.i(x, "user_id") == 0 || (uid > 0 && J.i(x, "user_id") == uid)));
    }

    static void message(Db db, int uid, String title, String desc, JsonObject order) {
        db.add("message", J.o("user_id", uid, "type", 1, "title", title, "desc", desc, "status", "0", "image",
                J.s(J.objs(order, "order_goods").get(0), "images"), "order_id", J.i(order, "id"),
                "logistic_num", J.s(order, "logistic_num")));
    }

    private static JsonObject activity(JsonObject a) {
        return J.put(a.deepCopy(), "createtime", J.time(J.i(a, "createtime")), "starttime", J.time(J.i(a, "starttime")),
                "endtime", J.time(J.i(a, "endtime")));
    }

    static List<JsonObject> skus(Db db, JsonObject g) { return db.where("sku", x -> J.i(x, "gid") == J.i(g, "id")); }

    static JsonObject sku(Db db, JsonObject g, int skuId) {
        JsonObject sku = db.first("sku", x -> J.i(x, "id") == skuId && J.i(x, "gid") == J.i(g, "id"));
        if (sku == null) throw new StubServer.Fail("该规格不存在");
        return sku;
    }

    /** A SKU as the beans read it (GoodsAttrEntity.Info, cart and order lines). */
    static JsonObject sku(JsonObject g, JsonObject sku) {
        JsonObject out = sku.deepCopy();
        if (J.s(out, "sku_thumbnail").isEmpty()) out.addProperty("sku_thumbnail", J.s(g, "thumbnailimage"));
        return J.put(out, "status", 1, "type", J.i(g, "type"));
    }

    /** The lowest (or highest) SKU price of a goods. */
    static String price(Db db, JsonObject g, boolean min) {
        double best = min ? Double.MAX_VALUE : 0;
        for (JsonObject k : skus(db, g)) best = min ? Math.min(best, J.d(k, "price")) : Math.max(best, J.d(k, "price"));
        return J.money(best == Double.MAX_VALUE ? 0 : best);
    }

    static int stock(Db db, JsonObject g) {
        int n = 0;
        for (JsonObject k : skus(db, g)) n += J.i(k, "sku_stock");
        return n;
    }

    /** Reservation (type 1) and deposit presale (type 2) goods can be paid for only between starttime and endtime. */
    static boolean canPay(JsonObject g) {
        long now = J.now();
        return J.i(g, "type") == 0 || (now >= J.i(g, "starttime") && now <= J.i(g, "endtime"))
                || (J.i(g, "type") == 2 && now <= J.i(g, "earnesttime"));
    }

    static int collects(Db db, JsonObject g) {
        return J.i(g, "collect_num") + db.where("collect", x -> J.i(x, "status") == 1 && J.i(x, "type") == 1
                && J.i(x, "typeid") == J.i(g, "id") && J.i(x, "state") == J.i(g, "state")).size();
    }

    static boolean collected(Db db, int uid, int type, int id, int state) {
        return uid > 0 && db.first("collect", x -> J.i(x, "uid") == uid && J.i(x, "status") == 1 && J.i(x, "type") == type
                && J.i(x, "typeid") == id && J.i(x, "state") == state) != null;
    }

    /** Records a visit (status 2) of goods or a shop; the newest visit replaces older ones. */
    static void footprint(Db db, int uid, int type, int id, int state) {
        db.remove("collect", x -> J.i(x, "uid") == uid && J.i(x, "status") == 2 && J.i(x, "type") == type
                && J.i(x, "typeid") == id && J.i(x, "state") == state);
        db.add("collect", J.o("uid", uid, "type", type, "typeid", id, "status", 2, "state", state));
    }

    /** The collected thing: a shop (type 2), a donated item (state 1) or hot/exchange goods. */
    private static JsonObject target(Db db, int type, int id, int state) {
        if (type == 2) return db.need("shop", id, "店铺不存在");
        if (state == DONATED) return db.need("donate_goods", id, "物品不存在");
        JsonObject g = db.need("goods", id, "商品不存在");
        if (J.i(g, "state") != state) throw new StubServer.Fail("商品不存在");
        return g;
    }

    private static String targetPrice(Db db, JsonObject t, int state) {
        return state == DONATED ? J.s(t, "price") : price(db, t, true);
    }

    /** A goods row as the list beans read it (HotGoodListBean.Data and the like). */
    static JsonObject listed(Db db, JsonObject g) {
        JsonObject out = g.deepCopy();
        out.remove("specList");
        return J.put(out, "min_price", price(db, g, true), "max_price", price(db, g, false), "sku_stock", stock(db, g),
                "collect_num", collects(db, g), "createtime", J.time(J.i(g, "createtime")),
                "starttime", J.time(J.i(g, "starttime")), "endtime", J.time(J.i(g, "endtime")));
    }

    private static JsonObject goodsInfo(Db db, StubServer.Req r, int state) {
        JsonObject g = db.get("goods", r.needId("goods_id"));
        if (g == null || J.i(g, "state") != state || J.i(g, "status") != 1) throw new StubServer.Fail("商品不存在或已下架");
        int uid = uidOrZero(r), id = J.i(g, "id");
        JsonObject shop = db.get("shop", J.i(g, "shop_id")), owner = db.get("user", J.i(shop, "user_id"));
        JsonObject addr = uid == 0 ? null : db.first("address", x -> J.i(x, "user_id") == uid && J.i(x, "is_default") == 1);
        List<JsonObject> comments = comments(db, x -> J.i(x, "gid") == id);
        if (uid > 0) footprint(db, uid, 1, id, state);
        return J.put(listed(db, g), "specList", g.get("specList"), "is_collect", collected(db, uid, 1, id, state) ? 1 : 0,
                "isReserve", uid > 0 && db.first("reserve", x -> J.i(x, "user_id") == uid && J.i(x, "gid") == id) != null ? 1 : 0,
                "earnesttime", J.time(J.i(g, "earnesttime")), "createtime", J.i(g, "createtime"),
                "qqurl", r.share("goods", id), "wxurl", r.share("goods", id),
                "address", addr == null ? new JsonObject() : J.pick(addr, "province", "city", "is_default", "user_id"),
                "shopInfo", J.o("avatar", J.s(shop, "avatar"), "city", J.s(shop, "city"), "nickname", J.s(shop, "nickname"),
                        "sell_num", J.i(shop, "sell_num"), "user", J.o("total_send",
                                String.valueOf(owner == null ? 0 : Account.totalSend(db, J.i(owner, "id"), 0)))),
                "GoodsComment", comments.subList(0, Math.min(2, comments.size())));
    }

    static List<JsonObject> comments(Db db, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.newest("comment", p)) {
            JsonObject u = db.get("user", J.i(c, "user_id"));
            rows.add(J.put(c.deepCopy(), "createtime", J.time(J.i(c, "createtime")),
                    "user", J.o("avatar", J.s(u, "avatar"), "nickname", J.s(u, "nickname"))));
        }
        return rows;
    }

    private static void addToCart(Db db, int uid, JsonObject g, JsonObject sku, int n) {
        if (J.i(g, "state") != HOT) throw new StubServer.Fail("该商品不能加入购物车");
        if (n < 1) throw new StubServer.Fail("数量不能小于1");
        JsonObject c = db.first("cart", x -> J.i(x, "user_id") == uid && J.i(x, "sku_id") == J.i(sku, "id"));
        int total = n + (c == null ? 0 : J.i(c, "buy_num"));
        if (total > J.i(sku, "sku_stock")) throw new StubServer.Fail("库存不足");
        if (c == null) db.add("cart", J.o("user_id", uid, "gid", J.i(g, "id"), "sku_id", J.i(sku, "id"), "buy_num", total));
        else c.addProperty("buy_num", total);
    }

    /** A SKU with its goods' data and n pieces, as cart and order-preview lines read it. */
    static JsonObject line(Db db, JsonObject g, JsonObject sku, int n) {
        return J.put(sku(g, sku), "gid", J.i(g, "id"), "goods_name", J.s(g, "name"), "shop_id", J.i(g, "shop_id"),
                "thumbnailimage", J.s(g, "thumbnailimage"), "freight_type", J.i(g, "freight_type"),
                "freight_id", J.i(g, "freight_id"), "is_ship", J.i(g, "is_ship"), "starttime", J.i(g, "starttime"),
                "endtime", J.i(g, "endtime"), "buy_num", n, "all_price", J.money(J.d(sku, "price") * n));
    }
}
