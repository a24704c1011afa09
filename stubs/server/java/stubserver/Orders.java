/*
 * Stand-in server (see StubServer): order previews and placing (hot goods, exchange goods, donated
 * items), payment requests (recorded unpaid: there is no payment provider), my orders and their
 * status changes, evaluations, refunds/after-sale and order invoices.
 * Order status: 1 unpaid, 2 paid (to ship), 3 shipped, 5 received (to evaluate), 6 returned,
 * 7 cancelled. Order type: 0 hot goods, 1 donated item, 2 exchange goods.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class Orders {
    private Orders() {}

    /** One goods line to order: goods, SKU, pieces. */
    private static final class Item {
        final JsonObject g, sku; final int n;
        Item(JsonObject g, JsonObject sku, int n) { this.g = g; this.sku = sku; this.n = n; }
    }

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("order/orderGoods1Preview", r -> {
            int uid = r.uid();
            Map<Integer, List<Item>> shops = byShop(items(db, r, uid, Shop.HOT, "goods_num"));
            List<JsonObject> goods = new ArrayList<>();
            double all = 0;
            int freight = 0, send = 0;
            for (Map.Entry<Integer, List<Item>> e : shops.entrySet()) {
                JsonObject shop = db.get("shop", e.getKey());
                List<JsonObject> lines = new ArrayList<>();
                double sum = 0;
                for (Item it : e.getValue()) {
                    lines.add(Shop.line(db, it.g, it.sku, it.n));
                    sum += J.d(it.sku, "price") * it.n;
                    send += J.i(it.g, "send") * it.n;
                }
                int f = freight(e.getValue());
                goods.add(J.o("shop_id", e.getKey(), "nickname", J.s(shop, "nickname"), "avatar", J.s(shop, "avatar"),
                        "city", J.s(shop, "city"), "Freight", f, "shop_price", J.money(sum + f), "goods", lines));
                all += sum + f;
                freight += f;
            }
            return J.o("address", address(db, r, uid, false), "all_price", J.money(all), "logistics", freight,
                    "send", send, "goods", goods);
        });
        s.on("order/orderGoodsPreview", r -> {
            int uid = r.uid();
            Item it = items(db, r, uid, Shop.EXCHANGE, "goods_num").get(0);
            JsonObject shop = db.get("shop", J.i(it.g, "shop_id")), goods = it.g.deepCopy();
            goods.remove("specList");
            int f = J.i(it.g, "freight");
            return J.o("address", address(db, r, uid, false), "all_price", f, "logistics", f,
                    "goods", J.put(goods, "sku_name", J.s(it.sku, "sku_name"), "goods_num", it.n,
                            "send", J.i(it.g, "send") * it.n, "min_price", J.s(it.sku, "price"),
                            "avatar", J.s(shop, "avatar"), "nickname", J.s(shop, "nickname"), "city", J.s(shop, "city"),
                            "admin", J.pick(shop, "city1", "company_name", "logo")));
        });
        s.on("order/orderEarnestAdd", r -> s.route("order/orderGoodsAdd").handle(r)); // the same order, posted by the deposit screen
        s.on("order/orderGoodsAdd", r -> {
            int uid = r.uid(), kind = r.num("type", 0) == 2 ? Shop.EXCHANGE : Shop.HOT;
            JsonObject user = r.user(), addr = address(db, r, uid, true);
            List<Item> items = items(db, r, uid, kind, "userBuyNum");
            JsonObject head = r.num("user_invoice_id", 0) > 0 ? Account.invoiceHead(db, withId(r, "user_invoice_id")) : null;
            for (Item it : items) if (!Shop.canPay(it.g)) throw new StubServer.Fail(J.s(it.g, "name") + " 不在购买时间内");
            if (kind == Shop.EXCHANGE) {
                int cost = 0;
                for (Item it : items) cost += J.i(it.g, "send") * it.n;
                db.seeds(user, -cost, 6, "兑换 " + J.s(items.get(0).g, "name"));
            }
            String paySn = sn();
            boolean pay = false;
            for (Map.Entry<Integer, List<Item>> e : byShop(items).entrySet()) {
                List<JsonObject> lines = new ArrayList<>();
                double sum = 0, earnest = 0;
                int send = 0;
                for (Item it : e.getValue()) {
                    lines.add(J.o("id", lines.size() + 1, "goods_id", J.i(it.g, "id"), "sku_id", J.i(it.sku, "id"),
                            "goods_name", J.s(it.g, "name"), "sku_name", J.s(it.sku, "sku_name"), "goods_num", it.n,
                            "goods_price", J.s(it.sku, "price"), "images", J.s(it.g, "thumbnailimage"),
                            "goods_type", J.i(it.g, "type"), "type", kind == Shop.HOT ? 0 : 2, "evaluate", 0));
                    sum += J.d(it.sku, "price") * it.n;
                    earnest += J.d(it.sku, "earnest") * it.n;
                    send += J.i(it.g, "send") * it.n;
                    it.sku.addProperty("sku_stock", J.i(it.sku, "sku_stock") - it.n);
                    it.g.addProperty("sell_num", J.i(it.g, "sell_num") + it.n);
                }
                int f = freight(e.getValue());
                double price = kind == Shop.HOT ? sum + f : f;
                boolean deposit = kind == Shop.HOT && J.i(e.getValue().get(0).g, "type") == 2;
                JsonObject o = db.add("order", J.o("order_sn", sn(), "pay_sn", paySn, "user_id", uid, "sell_id", e.getKey(),
                        "type", kind == Shop.HOT ? 0 : 2, "status", price > 0 ? "1" : "2", "address_id", J.i(addr, "id"),
                        "address", J.pick(addr, "name", "phone", "province", "city", "area", "address"),
                        "order_goods", lines, "order_price", J.money(price), "pay_price", J.money(price),
                        "freight", J.money(f), "send", send, "earnest", J.money(deposit ? earnest : 0),
                        "end_price", J.money(deposit ? price - earnest : 0), "is_status", deposit ? 1 : 0, "mode", 0,
                        "paytime", price > 0 ? 0 : J.now(), "remarks", r.str("remarks"),
                        "user_invoice_id", head == null ? 0 : J.i(head, "id"), "is_invoice", head == null ? 0 : 1,
                        "logistic_num", "", "logistic_code", ""));
                if (head != null) invoice(db, o, head);
                Shop.message(db, uid, "订单已提交", "订单 " + J.s(o, "order_sn") + (price > 0 ? " 待付款" : " 待发货"), o);
                pay |= price > 0;
            }
            if (r.num("buys_type", 1) == 2)
                for (Item it : items) db.remove("cart", x -> J.i(x, "user_id") == uid && J.i(x, "sku_id") == J.i(it.sku, "id"));
            r.msg = "下单成功";
            return J.o("order_sn", paySn, "info", "", "is_pay", pay ? "1" : "0");
        });
        s.on("order/GoodsDonatePreview", r -> {
            int uid = r.uid();
            JsonObject g = donated(db, r, uid), owner = db.get("user", J.i(g, "uid"));
            JsonObject cat = db.get("category", J.i(g, "cid1"));
            JsonObject goods = J.put(g.deepCopy(), "category1", J.o("name", J.s(cat, "name")),
                    "user", J.o("avatar", J.s(owner, "avatar"), "nickname", J.s(owner, "nickname")));
            JsonObject addr = address(db, r, uid, false);
            return J.o("address", J.i(addr, "id") > 0 ? addr : null, "goods", goods, "logistics", donateFreight(db, g));
        });
        s.on("order/orderGoodsDonateadd", r -> {
            int uid = r.uid();
            JsonObject user = r.user(), addr = address(db, r, uid, true), g = donated(db, r, uid);
            JsonObject owner = db.get("user", J.i(g, "uid"));
            int f = donateFreight(db, g);
            db.seeds(user, -J.i(g, "send"), 3, "领取捐赠物品 " + J.s(g, "name"));
            g.addProperty("state", "2");
            List<String> images = J.strs(g, "thumbnailimages");
            JsonObject o = db.add("order", J.o("order_sn", sn(), "user_id", uid, "sell_id", 0, "donor_id", J.i(owner, "id"),
                    "type", 1, "status", f > 0 ? "1" : "2", "address_id", J.i(addr, "id"),
                    "address", J.pick(addr, "name", "phone", "province", "city", "area", "address"),
                    "order_goods", J.el(java.util.Collections.singletonList(J.o("id", 1, "goods_id", J.i(g, "id"), "sku_id", 0,
                            "goods_name", J.s(g, "name"), "sku_name", "", "goods_num", 1, "goods_price", "0.00",
                            "images", images.isEmpty() ? "" : images.get(0), "goods_type", 0, "type", 1, "evaluate", 0))),
                    "order_price", J.money(f), "pay_price", J.money(f), "freight", J.money(f), "send", J.i(g, "send"),
                    "earnest", "0.00", "end_price", "0.00", "is_status", 0, "mode", 0, "paytime", f > 0 ? 0 : J.now(),
                    "remarks", r.str("remarks"), "user_invoice_id", 0, "is_invoice", 0, "logistic_num", "", "logistic_code", ""));
            o.addProperty("pay_sn", J.s(o, "order_sn"));
            Shop.message(db, uid, "订单已提交", "订单 " + J.s(o, "order_sn") + (f > 0 ? " 待支付运费" : " 待发货"), o);
            r.msg = "下单成功";
            return J.o("order_sn", J.s(o, "order_sn"), "info", "", "is_pay", f > 0 ? "1" : "0");
        });
        s.on("order/payorder", r -> {
            int uid = r.uid(), mode = r.num("mode", 0), type = r.num("type", 1);
            String sn = r.need("order_sn", "订单号不能为空");
            List<JsonObject> orders = db.where("order", x -> J.i(x, "user_id") == uid && (sn.equals(J.s(x, "order_sn")) || sn.equals(J.s(x, "pay_sn"))));
            if (orders.isEmpty()) throw new StubServer.Fail("订单不存在");
            orders.removeIf(x -> !J.s(x, "status").equals("1"));
            if (orders.isEmpty()) throw new StubServer.Fail("订单已支付或已取消");
            if (mode != 1 && mode != 2) throw new StubServer.Fail("请选择支付方式");
            double amount = 0;
            for (JsonObject o : orders) {
                if (type == 3 && J.i(o, "is_status") != 2) throw new StubServer.Fail("请先支付定金");
                amount += J.d(o, type == 2 ? "earnest" : type == 3 ? "end_price" : "pay_price");
            }
            String tradeNo = sn() + orders.size(), nonce = UUID.randomUUID().toString().replace("-", "");
            db.add("payment", J.o("user_id", uid, "order_sn", sn, "out_trade_no", tradeNo, "mode", mode, "type", type,
                    "amount", J.money(amount), "status", "unpaid"));
            Map<String, String> p = new TreeMap<>();
            if (mode == 1) {
                p.put("appid", J.s(db.conf, "wx_appid"));
                p.put("partnerid", J.s(db.conf, "wx_mchid"));
                // The prepay id is made here from the local trade number, whereas in WeChat Pay
                // the prepay id for an app payment comes from WeChat's own unified-order call, so
                // the app's payment sheet receives an id that WeChat never issued.
                p.put("prepayid", "wx" + tradeNo);
                p.put("noncestr", nonce);
                p.put("timestamp", String.valueOf(J.now()));
                p.put("package", "Sign=WXPay");
            } else {
                p.put("app_id", J.s(db.conf, "alipay_appid"));
                p.put("method", "alipay.trade.app.pay");
                p.put("charset", "utf-8");
                p.put("timestamp", J.time(J.now()));
                p.put("biz_content", J.o("out_trade_no", tradeNo, "total_amount", J.money(amount), "subject", "福宝订单 " + sn).toString());
            }
            // Both branches are signed with this one MD5 scheme and the shared pay_key, and the
            // Alipay parameters carry no sign_type. WeChat Pay's app signature does take this
            // form, but Alipay's alipay.trade.app.pay expects an RSA or RSA2 signature over its
            // parameters.
            p.put("sign", sign(p, J.s(db.conf, "pay_key")));
            JsonObject info = J.el(p).getAsJsonObject();
            if (mode == 2) {
                StringBuilder q = new StringBuilder();
                for (Map.Entry<String, String> e : p.entrySet()) q.append(q.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                info = J.o("info", q.toString());
            }
            r.msg = "请完成支付";
            return J.o("order_sn", sn, "info", info, "data", J.o("out_trade_no", tradeNo, "amount", J.money(amount)));
        });

        // my orders
        s.on("user/myorder", r -> {
            int uid = r.uid();
            String status = r.str("status"), name = r.str("name");
            int kind = r.num("order_type", 0); // OrderTypeDialog: 0 all, 1 goods orders, 2 donation orders (type 1)
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : db.newest("order", x -> J.i(x, "user_id") == uid
                    && (status.isEmpty() || status.equals("0") || status.equals(J.s(x, "status")))
                    && (kind == 0 || (kind == 2) == (J.i(x, "type") == 1)))) {
                boolean hit = name.isEmpty();
                for (JsonObject l : J.objs(o, "order_goods")) hit |= J.s(l, "goods_name").contains(name);
                if (hit) rows.add(order(db, o));
            }
            return r.paged(rows);
        });
        s.on("user/orderInfo", r -> order(db, mine(db, r)));
        s.on("user/orderRefuse", r -> {
            JsonObject o = mine(db, r);
            if (!J.s(o, "status").equals("1")) throw new StubServer.Fail("当前订单不可取消");
            J.put(o, "status", "7", "canceltime", J.now());
            JsonObject user = r.user();
            if (J.i(o, "type") == 1) {
                JsonObject g = db.get("donate_goods", J.i(J.objs(o, "order_goods").get(0), "goods_id"));
                g.addProperty("state", "1");
                db.seeds(user, J.i(o, "send"), 3, "取消领取 " + J.s(g, "name"));
            } else {
                for (JsonObject l : J.objs(o, "order_goods")) {
                    JsonObject sku = db.get("sku", J.i(l, "sku_id"));
                    if (sku != null) sku.addProperty("sku_stock", J.i(sku, "sku_stock") + J.i(l, "goods_num"));
                }
                if (J.i(o, "type") == 2) db.seeds(user, J.i(o, "send"), 6, "取消兑换退回");
            }
            return r.ok("订单已取消");
        });
        s.on("user/orderAffirm", r -> {
            JsonObject o = mine(db, r);
            if (!J.s(o, "status").equals("3")) throw new StubServer.Fail("订单未发货，不能确认收货");
            J.put(o, "status", "5", "receipttime", J.now());
            if (J.i(o, "type") == 0 && J.i(o, "send") > 0) db.seeds(r.user(), J.i(o, "send"), 1, "购买爆品赠送");
            if (J.i(o, "type") == 1) {
                JsonObject donor = db.get("user", J.i(o, "donor_id"));
                if (donor != null) db.seeds(donor, J.i(o, "send"), 3, "捐赠物品已送达");
            }
            Shop.message(db, J.i(o, "user_id"), "订单已签收", "订单 " + J.s(o, "order_sn") + " 已确认收货", o);
            return r.ok("确认收货成功");
        });
        s.on("user/orderEvaluate", r -> {
            JsonObject o = mine(db, r);
            if (!J.s(o, "status").equals("5")) throw new StubServer.Fail("订单未完成，不能评价");
            int gid = r.needId("goods_id"), skuId = r.num("sku_id", 0), star = r.num("star", 0);
            JsonObject line = null;
            for (JsonObject l : J.objs(o, "order_goods"))
                if (J.i(l, "goods_id") == gid && (skuId == 0 || J.i(l, "sku_id") == skuId)) line = l;
            if (line == null) throw new StubServer.Fail("订单中没有该商品");
            if (J.i(line, "evaluate") == 1) throw new StubServer.Fail("该商品已评价");
            String note = r.need("note", "请输入评价内容");
            if (star < 1 || star > 5) throw new StubServer.Fail("请选择评分");
            db.add("comment", J.o("gid", gid, "user_id", J.i(o, "user_id"), "order_id", J.i(o, "id"),
                    "order_goods_id", J.i(line, "id"), "sku_id", J.i(line, "sku_id"), "goods_name", J.s(line, "goods_name"),
                    "goods_sku_name", J.s(line, "sku_name"), "note", note, "star", star, "shop_star", star,
                    "commentimages", J.split(r.str("commentimages")), "type", J.i(o, "type"), "status", "1"));
            line.addProperty("evaluate", 1);
            return r.ok("评价成功");
        });
        s.on("user/orderEvaluateList", r -> {
            int uid = r.uid();
            return r.paged(Shop.comments(db, x -> J.i(x, "user_id") == uid));
        });

        // refunds and after-sale (after_sale status: 1 pending, 2 approved, 3 refunded, 4 withdrawn, -1 rejected)
        s.on("user/orderRefund", r -> {
            JsonObject o = mine(db, r);
            int types = r.num("types", 2);
            String st = J.s(o, "status");
            boolean ok = types == 2 ? st.equals("2") || st.equals("3") : st.equals("3") || st.equals("5");
            if (!ok) throw new StubServer.Fail("当前订单状态不能申请售后");
            JsonObject open = afterSale(db, o, false);
            if (open != null && (J.i(open, "status") == 1 || J.i(open, "status") == 2)) throw new StubServer.Fail("该订单已申请售后");
            db.add("after_sale", J.o("order_id", J.i(o, "id"), "order_sn", J.s(o, "order_sn"), "user_id", J.i(o, "user_id"),
                    "sell_id", J.i(o, "sell_id"), "types", types, "type", J.i(o, "type"),
                    "is_cargo", types == 1 ? r.num("is_cargo", 1) : 0, "reason", r.need("reason", "请选择退款原因"),
                    "reason_desc", r.str("reason_desc"), "images", J.split(r.str("images")), "price", J.s(o, "pay_price"),
                    "status", 1, "logistic", "", "logistic_num", "", "goods", o.get("order_goods").deepCopy()));
            return r.ok("申请已提交");
        });
        s.on("user/afterSale", r -> {
            int uid = r.uid();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.newest("after_sale", x -> J.i(x, "user_id") == uid)) rows.add(afterSaleOut(db, a));
            return r.paged(rows);
        });
        s.on("user/afterSaleInfo", r -> afterSaleOut(db, afterSale(db, mine(db, r), true)));
        s.on("user/afterSaleRepeal", r -> {
            JsonObject a = afterSale(db, mine(db, r), true);
            if (J.i(a, "status") != 1) throw new StubServer.Fail("当前状态不能撤销");
            J.put(a, "status", 4, "updatetime", J.now());
            return r.ok("已撤销申请");
        });
        s.on("user/afterSaleRepealAnew", r -> {
            JsonObject a = afterSale(db, mine(db, r), true);
            if (J.i(a, "status") != 4 && J.i(a, "status") != -1) throw new StubServer.Fail("当前状态不能重新提交");
            J.put(a, "status", 1, "updatetime", J.now());
            return r.ok("已重新提交");
        });
        s.on("user/afterSaleLogistic", r -> {
            JsonObject a = afterSale(db, mine(db, r), true);
            if (J.i(a, "types") != 1 || J.i(a, "status") != 2) throw new StubServer.Fail("当前状态不需要填写物流");
            J.put(a, "logistic", r.need("logistic", "请输入物流公司"), "logistic_num", r.need("logistic_num", "请输入物流单号"),
                    "updatetime", J.now());
            return r.ok("提交成功");
        });

        // order invoices (status 1 applied, 2 issued, -1 withdrawn)
        s.on("user/orderInvoiceInfo", r -> {
            JsonObject o = mine(db, r), inv = db.first("order_invoice", x -> J.i(x, "order_id") == J.i(o, "id"));
            if (inv == null) throw new StubServer.Fail("该订单未申请发票");
            return J.put(inv.deepCopy(), "createtime", J.time(J.i(inv, "createtime")));
        });
        s.on("user/orderInvoiceRevocation", r -> {
            JsonObject o = mine(db, r), inv = db.first("order_invoice", x -> J.i(x, "order_id") == J.i(o, "id"));
            if (inv == null) throw new StubServer.Fail("该订单未申请发票");
            if (J.i(inv, "status") != 1) throw new StubServer.Fail("当前发票状态不能撤销");
            J.put(inv, "status", -1, "updatetime", J.now());
            o.addProperty("is_invoice", 0);
            return r.ok("已撤销");
        });
    }

    /** The goods lines of a preview/order: one SKU (buys_type 1, its pieces under numKey) or the cart's lines for these SKUs (buys_type 2). */
    private static List<Item> items(Db db, StubServer.Req r, int uid, int state, String numKey) {
        List<Item> out = new ArrayList<>();
        List<String> ids = J.split(r.need("sku_ids", "请选择商品"));
        for (String id : ids) {
            JsonObject sku = db.get("sku", Integer.parseInt(id)), g = sku == null ? null : db.get("goods", J.i(sku, "gid"));
            if (g == null || J.i(g, "state") != state || J.i(g, "status") != 1) throw new StubServer.Fail("商品不存在或已下架");
            int n;
            if (r.num("buys_type", 1) == 2) {
                JsonObject c = db.first("cart", x -> J.i(x, "user_id") == uid && J.i(x, "sku_id") == J.i(sku, "id"));
                if (c == null) throw new StubServer.Fail("购物车中没有该商品");
                n = J.i(c, "buy_num");
            } else {
                n = r.num(numKey, 0);
                if (n == 0) n = 1;
            }
            if (n > J.i(sku, "sku_stock")) throw new StubServer.Fail(J.s(g, "name") + " 库存不足");
            out.add(new Item(g, sku, n));
        }
        return out;
    }

    private static Map<Integer, List<Item>> byShop(List<Item> items) {
        Map<Integer, List<Item>> m = new LinkedHashMap<>();
        for (Item it : items) m.computeIfAbsent(J.i(it.g, "shop_id"), k -> new ArrayList<>()).add(it);
        return m;
    }

    /** A shop's freight: the highest freight of its goods (free-shipping goods count 0). */
    private static int freight(List<Item> items) {
        int f = 0;
        for (Item it : items) f = Math.max(f, J.i(it.g, "freight_type") == 0 ? 0 : J.i(it.g, "freight"));
        return f;
    }

    private static int donateFreight(Db db, JsonObject g) {
        return (int) Math.round(J.d(db.get("weight", J.i(g, "weight_id")), "price"));
    }

    /** The address for an order: address_id (mine) or my default; required when placing. */
    private static JsonObject address(Db db, StubServer.Req r, int uid, boolean required) {
        int id = r.num("address_id", 0);
        JsonObject a = db.first("address", x -> J.i(x, "user_id") == uid && (id > 0 ? J.i(x, "id") == id : J.i(x, "is_default") == 1));
        if (a == null && (required || id > 0)) throw new StubServer.Fail("请选择收货地址");
        return a == null ? new JsonObject() : J.pick(a, "id", "user_id", "name", "phone", "province", "city", "area", "address", "is_default");
    }

    private static StubServer.Req withId(StubServer.Req r, String key) {
        r.p.put("id", r.str(key));
        return r;
    }

    /** A donated item that this user may request. */
    private static JsonObject donated(Db db, StubServer.Req r, int uid) {
        JsonObject g = db.need("donate_goods", r.needId("goods_id"), "物品不存在");
        if (!J.s(g, "state").equals("1")) throw new StubServer.Fail("物品已被领取或已下架");
        if (J.i(g, "uid") == uid) throw new StubServer.Fail("不能领取自己捐赠的物品");
        return g;
    }

    private static JsonObject mine(Db db, StubServer.Req r) {
        int uid = r.uid(), id = r.needId("order_id");
        JsonObject o = db.first("order", x -> J.i(x, "id") == id && J.i(x, "user_id") == uid);
        if (o == null) throw new StubServer.Fail("订单不存在");
        return o;
    }

    /** An order as OrderEntity / OrderListEntity.DataBean read it. */
    static JsonObject order(Db db, JsonObject o) {
        JsonObject out = o.deepCopy();
        out.remove("pay_sn");
        for (String t : new String[]{"createtime", "paytime", "sendtime", "receipttime", "canceltime", "completetime"})
            out.addProperty(t, J.time(J.i(o, t)));
        JsonObject shop = db.get("shop", J.i(o, "sell_id"));
        if (shop == null) {
            JsonObject donor = db.get("user", J.i(o, "donor_id"));
            shop = J.o("company_name", J.s(donor, "nickname"), "logo", J.s(donor, "avatar"), "city", "", "city1", "");
        }
        List<JsonObject> lines = J.objs(o, "order_goods");
        return J.put(out, "shop", J.pick(shop, "city", "city1", "company_name", "logo"),
                "goods_type", lines.isEmpty() ? 0 : J.i(lines.get(0), "goods_type"));
    }

    private static void invoice(Db db, JsonObject o, JsonObject head) {
        JsonObject inv = J.pick(head, "type", "invoice_type", "invoice_title", "invoice_txa", "email", "bank", "bank_no",
                "enterprise_address", "enterprise_mobile");
        db.add("order_invoice", J.put(inv, "order_id", J.i(o, "id"), "user_id", J.i(o, "user_id"),
                "price", J.s(o, "pay_price"), "status", 1, "types", J.i(o, "type")));
    }

    /** The newest after-sale request of an order. */
    private static JsonObject afterSale(Db db, JsonObject o, boolean required) {
        List<JsonObject> all = db.newest("after_sale", x -> J.i(x, "order_id") == J.i(o, "id"));
        if (all.isEmpty() && required) throw new StubServer.Fail("该订单没有售后申请");
        return all.isEmpty() ? null : all.get(0);
    }

    private static JsonObject afterSaleOut(Db db, JsonObject a) {
        JsonObject shop = db.get("shop", J.i(a, "sell_id"));
        return J.put(a.deepCopy(), "createtime", J.time(J.i(a, "createtime")), "desc", J.s(a, "reason_desc"),
                "company_name", J.s(shop, "company_name"), "logo", J.s(shop, "logo"),
                "username", J.s(shop, "return_name"), "mobile", J.s(shop, "return_mobile"),
                "city", J.s(shop, "return_city"), "address", J.s(shop, "return_address"));
    }

    private static String sn() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.ROOT).format(new java.util.Date())
                + (1000 + new java.util.Random().nextInt(9000));
    }

    /** MD5 signature over the sorted parameters and the merchant key (upper-case hex). */
    private static String sign(Map<String, String> p, String key) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(b.append("key=").append(key).toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
