/*
 * Stand-in server (see StubServer): brands and brand applications,
 * continents/countries, the old catalogue and categories, exhibitions and news, purchase requests,
 * sample bases, search records, banners by position, and the old account paths (user/send,
 * user/forgetPass, user/resetPass, user/postAgreement).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Extra {
    private Extra() {}

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("index/banner", r -> J.o("list", banners(db, r.num("type", 0))));
        s.on("index/getIndexCategoryList", r -> J.o("list", categories(db, x -> J.s(x, "types").equals("0"))));
        s.on("goods/getCategoryList", r -> J.o("list", categories(db, x -> J.i(x, "pid") == r.num("id", 0))));
        s.on("category/getCatNextList", r -> {
            int pid = r.num("pid", 0);
            List<JsonObject> cid2 = new ArrayList<>();
            for (JsonObject c : db.where("category", x -> J.i(x, "pid") == pid)) {
                List<JsonObject> cid3 = new ArrayList<>();
                for (JsonObject g : db.where("goods", x -> J.i(x, "cid2") == J.i(c, "id")))
                    cid3.add(J.o("id", J.i(g, "id"), "name", J.s(g, "name"), "thumbnail", J.s(g, "thumbnailimage")));
                cid2.add(J.o("cid2", J.i(c, "id"), "name", J.s(c, "name"), "cid3List", cid3));
            }
            List<JsonObject> brands = new ArrayList<>();
            for (JsonObject b : db.all("brand")) brands.add(J.pick(b, "id", "name", "logo"));
            return J.o("cid2List", cid2, "brandList", brands);
        });
        s.on("goods/getGoodsList", r -> {
            String name = r.str("goods_name");
            int country = r.num("country_id", 0), continent = r.num("continent_id", 0), cat = r.num("category1", 0);
            int min = r.num("price_min", 0), max = r.num("price_max", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : db.newest("goods", x -> J.i(x, "state") == Shop.HOT && J.i(x, "status") == 1
                    && J.s(x, "name").contains(name) && (cat == 0 || J.i(x, "cid1") == cat)
                    && (country == 0 || J.i(x, "country_id") == country) && (r.num("is_culture", 0) == 0 || J.i(x, "is_culture") == 1)
                    && (continent == 0 || J.i(db.get("country", J.i(x, "country_id")), "pid") == continent)
                    && is(r, x, "category2", "cid2") && is(r, x, "category3", "cid3") && is(r, x, "cid2", "cid2") && is(r, x, "cid3", "cid3")
                    && is(r, x, "brand_id", "brand_id") && is(r, x, "basicId", "basic_id")
                    && (r.num("is_sample_base", 0) == 0 || J.i(x, "basic_id") > 0)
                    // no seeded goods is a VR sample (is_vr), as goods/getSampleGoods' is_sample_base_vr is empty
                    && (r.num("is_sample_base_vr", 0) == 0 || J.i(x, "is_vr") == 1))) {
                JsonObject row = oldGoods(db, g);
                if ((min > 0 && J.i(row, "goods_price") < min) || (max > 0 && J.i(row, "goods_price") > max)) continue;
                rows.add(row);
            }
            // ProductListActivity's sort tabs: 1 sales, 3 price high to low, 4 price low to high
            int group = r.num("groupType", 0);
            if (group == 1) rows.sort(Comparator.comparingInt(x -> -J.i(x, "sold_number")));
            if (group == 3 || group == 4) rows.sort(Comparator.comparingInt(x -> (group == 3 ? -1 : 1) * J.i(x, "goods_price")));
            return r.paged(rows);
        });
        s.on("index/getIndexContinentList", r -> {
            int continent = r.num("continent", 0);
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject c : db.where("country", x -> continent == 0 || J.i(x, "pid") == continent))
                hot.add(J.pick(c, "id", "country_name", "thumbnail"));
            return J.o("banner", banners(db, 1), "countryHotList", hot);
        });

        // brands (type 1 OEM/ODM, 2 incubated brand: the types BrandTypeActivity titles)
        s.on("Brand/brandIndex", r -> {
            int pid = r.num("pid", 0);
            List<JsonObject> hatch = new ArrayList<>(), oem = new ArrayList<>();
            for (JsonObject b : db.where("brand", x -> pid == 0 || J.i(x, "pid") == pid))
                (J.i(b, "type") == 2 ? hatch : oem).add(J.pick(b, "id", "name", "country", "logo"));
            return J.o("bannerList", banners(db, 5), "hatchList", hatch, "oemList", oem, "cateList", db.all("brand_cate"));
        });
        s.on("Brand/brandList", r -> {
            String kw = r.str("keywords");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : db.where("brand", x -> (r.num("pid", 0) == 0 || J.i(x, "pid") == r.num("pid", 0))
                    && (r.num("cate", 0) == 0 || J.i(x, "cate") == r.num("cate", 0))
                    && (r.num("type", 0) == 0 || J.i(x, "type") == r.num("type", 0)) && J.s(x, "name").contains(kw)))
                rows.add(J.pick(b, "id", "name", "country", "logo"));
            return r.paged(rows);
        });
        s.on("Brand/brandView", r -> db.need("brand", r.needId("id"), "品牌不存在"));
        s.on("Brand/levelList", r -> J.o("list", db.all("brand_level")));
        s.on("Brand/brandJoinin", r -> brandApply(db, r, J.o("brand_name", r.need("brand_name", "请输入品牌名称"), "brand_id", 0, "level", 0)));
        s.on("Brand/brandAgent", r -> {
            JsonObject b = db.need("brand", r.needId("brand_id"), "品牌不存在");
            JsonObject level = db.need("brand_level", r.needId("level"), "请选择代理等级");
            return brandApply(db, r, J.o("brand_name", J.s(b, "name"), "brand_id", J.i(b, "id"), "level", J.i(level, "id")));
        });
        s.on("brand/historyApplication", r -> {
            int uid = r.uid();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.newest("brand_apply", x -> J.i(x, "user_id") == uid)) rows.add(brandApplyOut(db, a));
            return J.o("data", rows);
        });
        s.on("brand/applicationDetails", r -> {
            int uid = r.uid(), id = r.needId("bid");
            JsonObject a = db.first("brand_apply", x -> J.i(x, "id") == id && J.i(x, "user_id") == uid);
            if (a == null) throw new StubServer.Fail("申请不存在");
            return brandApplyOut(db, a);
        });

        // countries
        s.on("country/continentList", r -> J.o("data", db.all("continent")));
        s.on("country/countryList", r -> {
            String q = r.str("search");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.where("country", x -> (r.num("pid", 0) == 0 || J.i(x, "pid") == r.num("pid", 0))
                    && J.s(x, "name").contains(q)))
                rows.add(J.pick(c, "id", "pid", "name", "country_name", "thumbnail", "national", "logo"));
            return r.paged(rows);
        });
        s.on("country/countryIndex", r -> {
            JsonObject c = db.need("country", r.needId("id"), "国家不存在");
            List<JsonObject> cates = new ArrayList<>();
            for (JsonObject x : db.where("category", x -> J.s(x, "types").equals("0")))
                cates.add(J.o("id", J.i(x, "id"), "name", J.s(x, "name"), "thumbnail", J.s(x, "image")));
            int culture = db.where("goods", x -> J.i(x, "country_id") == J.i(c, "id") && J.i(x, "is_culture") == 1).size();
            return J.o("info", J.put(J.pick(c, "id", "name", "propaganda", "national"), "is_have", culture > 0 ? 1 : 0,
                    "cateList", cates, "cateList2", db.all("country_menu")));
        });
        s.on("country/countryView", r -> J.o("info", J.pick(db.need("country", r.needId("id"), "国家不存在"), "id", "name", "content")));
        s.on("user/getCountry", r -> {
            Map<String, List<JsonObject>> letters = new TreeMap<>();
            for (JsonObject c : db.all("country"))
                letters.computeIfAbsent(J.s(c, "letter"), k -> new ArrayList<>()).add(J.pick(c, "id", "name", "code"));
            return J.el(letters);
        });
        s.on("address/getCountryList", r -> {
            int id = r.needId("id");
            return J.o("list", db.where("region", x -> J.i(x, "country_id") == id));
        });
        s.on("service/getWarehouseInfo", r -> {
            JsonObject c = db.need("country", r.needId("country_id"), "国家不存在");
            return J.o("content", J.s(c, r.num("type", 1) == 2 ? "logistics" : "warehouse"));
        });

        // exhibitions, news, advisory
        s.on("service/getExhibitionIndex", r -> {
            int country = r.num("country_id", 0);
            List<JsonObject> news = db.newest("news", x -> true), list = new ArrayList<>();
            for (JsonObject n : news) list.add(J.pick(n, "id", "title"));
            return J.o("exhibition1", exhibitions(db, 1, country), "exhibition2", exhibitions(db, 2, country),
                    "news_list", list, "news", list.isEmpty() ? null : list.get(0));
        });
        s.on("service/getExhibitionList", r -> {
            List<JsonObject> all = exhibitions(db, r.num("exhibition_type", 0), 0);
            JsonObject page = r.paged(all);
            return J.o("list", page.get("data"), "count", J.i(page, "last_page"));
        });
        s.on("service/getExhibitionInfo", r -> {
            int id = r.needId("exhibition_id");
            JsonObject e = db.first("exhibition", x -> J.i(x, "exhibition_id") == id);
            if (e == null) throw new StubServer.Fail("展会不存在");
            e.addProperty("read_num", J.i(e, "read_num") + 1);
            return J.pick(e, "exhibition_img", "exhibition_title", "content");
        });
        s.on("notice/getNoticeList", r -> J.o("list", r.paged(db.newest("news", x -> true))));
        s.on("notice/getNewsInfo", r -> J.o("info", db.need("news", r.needId("id"), "资讯不存在")));
        s.on("notice/addNewsReadNum", r -> {
            JsonObject n = db.need("news", r.needId("id"), "资讯不存在");
            n.addProperty("show_num", J.i(n, "show_num") + 1);
            return r.ok("ok");
        });
        s.on("index/getAdvisoryList", r -> J.o("list", db.newest("advisory", x -> true)));

        // purchase requests
        s.on("order/purchaseList", r -> J.o("list1", purchases(db, 1, 0), "list2", purchases(db, 2, 0)));
        s.on("order/getPurchaseList", r -> r.paged(purchases(db, r.num("type", 0), r.num("is_mine", 0) == 1 ? r.uid() : 0)));
        s.on("order/getPurchaseInfo", r -> {
            JsonObject p = db.need("purchase", r.needId("id"), "采购信息不存在");
            JsonObject c = db.get("country", J.i(p, "country"));
            JsonObject prov = db.get("region", J.i(p, "province"));
            String city = "";
            if (prov != null) for (JsonObject x : J.objs(prov, "cityList")) if (J.i(x, "id") == J.i(p, "city")) city = J.s(x, "name");
            return J.put(p.deepCopy(), "country_name", J.s(c, "name"), "province_name", J.s(prov, "name"), "city_name", city);
        });
        s.on("order/addPurchase", r -> {
            int uid = r.uid();
            JsonObject p = J.o("user_id", uid, "purchase_type", r.num("purchase_type", 1),
                    "company", r.need("company", "请输入公司名称"), "goods_name", r.need("goods_name", "请输入商品名称"),
                    "goods_num", r.num("goods_num", 0), "goods_price", r.str("goods_price"), "origin", r.str("origin"),
                    "email", r.need("email", "请输入邮箱"), "description", r.str("description"),
                    "country", r.num("country", 0), "province", r.num("province", 0), "city", r.num("city", 0),
                    "port", r.str("port"), "address", r.str("address"), "imgs", J.split(r.str("img")));
            if (J.i(p, "goods_num") <= 0) throw new StubServer.Fail("请输入采购数量");
            long end = endTime(r.need("end_time", "请选择结束时间"));
            if (end <= J.now()) throw new StubServer.Fail("结束时间必须晚于现在");
            p.addProperty("end_time", end);
            db.add("purchase", p);
            return r.ok("发布成功");
        });

        // sample bases
        s.on("index/getBasicList", r -> r.paged(db.all("basic")));
        s.on("goods/getBasicInfo", r -> db.need("basic", r.needId("id"), "基地不存在"));
        s.on("goods/getSampleGoods", r -> samples(db, r, 0));
        s.on("goods/getBasicSampleGoods", r -> samples(db, r, r.needId("basic_id")));

        // search records
        s.on("search/getSearchRecord", r -> {
            int uid = r.uid();
            List<String> words = new ArrayList<>();
            for (JsonObject x : db.newest("search", x -> J.i(x, "user_id") == uid))
                if (words.size() < r.limit() && !words.contains(J.s(x, "keywords"))) words.add(J.s(x, "keywords"));
            return J.o("list", words);
        });
        s.on("search/addSearchRecord", r -> {
            db.add("search", J.o("user_id", r.uid(), "keywords", r.need("keywords", "请输入搜索内容")));
            return r.ok("ok");
        });
        s.on("search/delAllKeyWords", r -> {
            int uid = r.uid();
            db.remove("search", x -> J.i(x, "user_id") == uid);
            return r.ok("已清空");
        });

        // old account paths: user/send texts a code for "number" (event "user")
        s.on("user/send", r -> {
            String mobile = r.need("number", "请输入手机号");
            if (!mobile.matches("1\\d{10}")) throw new StubServer.Fail("手机号不正确");
            r.p.put("mobile", mobile);
            r.p.put("event", "user");
            return s.route("sms/send").handle(r);
        });
        s.on("user/forgetPass", r -> {
            String mobile = r.need("number", "请输入手机号"), pw = r.need("password", "请输入密码");
            if (!pw.equals(r.str("confirm_password"))) throw new StubServer.Fail("两次输入的密码不一致");
            JsonObject u = Account.byMobile(db, mobile);
            if (u == null) throw new StubServer.Fail("手机号未注册");
            spend(db, mobile, r.str("code"));
            u.addProperty("password", pw);
            return r.ok("密码已重置");
        });
        s.on("user/resetPass", r -> {
            JsonObject u = r.user();
            String pw = r.need("password", "请输入密码");
            spend(db, J.s(u, "mobile"), r.str("code"));
            u.addProperty("password", pw);
            return r.ok("密码已修改");
        });
        s.on("user/postAgreement", r -> {
            r.user().addProperty("agreement", r.need("agreement", "请上传协议"));
            return r.ok("提交成功");
        });
    }

    private static void spend(Db db, String mobile, String code) {
        if (code.isEmpty()) throw new StubServer.Fail("请输入验证码");
        if (!code.equals(db.sms.get(mobile + "|user"))) throw new StubServer.Fail("验证码不正确");
        db.sms.remove(mobile + "|user");
    }

    /** Banners of a position (0 home, 1 continent page, 3 exhibitions, 4 purchases, 5 brands) as BannerEntity.DataBean. */
    private static List<JsonObject> banners(Db db, int position) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : db.where("banner", x -> J.i(x, "status") == 1 && J.i(x, "position") == position))
            out.add(J.put(b.deepCopy(), "img", J.s(b, "image"), "url", J.i(b, "jump_type") == 4 ? J.s(b, "jump_value") : ""));
        return out;
    }

    /** Categories as TypeBean/HomeMenuBean.DataBean (every field present). */
    private static List<JsonObject> categories(Db db, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("category", p)) out.add(J.put(c.deepCopy(), "flag_text", "", "types_text", ""));
        return out;
    }

    /** True when the request has no [param], or row [x]'s [field] equals it. */
    private static boolean is(StubServer.Req r, JsonObject x, String param, String field) {
        return r.num(param, 0) == 0 || J.i(x, field) == r.num(param, 0);
    }

    /** A hot goods as the old catalogue's GoodsEntity.DataBean (every field present). */
    private static JsonObject oldGoods(Db db, JsonObject g) {
        JsonObject cat = db.get("category", J.i(g, "cid1"));
        JsonObject c1 = J.o("flag_text", "", "name", J.s(cat, "name"), "types_text", "");
        return J.o("id", J.i(g, "id"), "name", J.s(g, "name"), "brand_id", J.i(g, "brand_id"), "category_id", J.i(g, "cid1"),
                "category1", c1, "category2", J.o("flag_text", "", "name", "", "types_text", ""), "category2_id", 0,
                "category3", J.o("flag_text", "", "name", "", "types_text", ""), "category3_id", 0,
                "content", J.s(g, "goodscontent"), "createtime", J.i(g, "createtime"), "updatetime", J.i(g, "updatetime"),
                "goods_images", g.get("thumbnailimages"), "thumbnail_image", J.s(g, "thumbnailimage"),
                "goods_price", (int) Math.round(Double.parseDouble(Shop.price(db, g, true))),
                "goods_price_max", (int) Math.round(Double.parseDouble(Shop.price(db, g, false))),
                "recommend", String.valueOf(J.i(g, "is_recommond")), "sold_number", J.i(g, "sell_num"), "status", "normal");
    }

    private static Object brandApply(Db db, StubServer.Req r, JsonObject a) {
        int uid = r.uid();
        String mobile = r.need("mobile", "请输入联系电话");
        if (!mobile.matches("1\\d{10}")) throw new StubServer.Fail("联系电话不正确");
        if (db.get("country", r.num("country", 0)) == null) throw new StubServer.Fail("请选择国家");
        db.add("brand_apply", J.put(a, "user_id", uid, "country", r.num("country", 0), "name", r.need("name", "请输入联系人"),
                "mobile", mobile, "email", r.str("email"), "company", r.need("company", "请输入公司名称"), "code", r.str("code")));
        return r.ok("提交成功，请等待审核");
    }

    private static JsonObject brandApplyOut(Db db, JsonObject a) {
        return J.put(a.deepCopy(), "country", J.s(db.get("country", J.i(a, "country")), "name"),
                "create_time", J.time(J.i(a, "createtime")));
    }

    private static List<JsonObject> exhibitions(Db db, int type, int country) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db.where("exhibition", x -> (type == 0 || J.i(x, "exhibition_type") == type)
                && (country == 0 || J.i(x, "country_id") == country)))
            out.add(J.pick(e, "exhibition_id", "exhibition_title", "exhibition_img", "read_num", "create_time"));
        return out;
    }

    private static List<JsonObject> purchases(Db db, int type, int uid) {
        return db.newest("purchase", x -> (type == 0 || J.i(x, "purchase_type") == type) && (uid == 0 || J.i(x, "user_id") == uid));
    }

    private static long endTime(String day) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).parse(day).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new StubServer.Fail("结束时间格式不正确");
        }
    }

    /** SampleGoodsEntity: banners, sample bases and the sample goods (of one base, or all). */
    private static JsonObject samples(Db db, StubServer.Req r, int basicId) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : db.where("goods", x -> J.i(x, "basic_id") > 0 && (basicId == 0 || J.i(x, "basic_id") == basicId)))
            goods.add(oldGoods(db, g));
        JsonObject basic = basicId == 0 ? null : db.need("basic", basicId, "基地不存在");
        return J.o("bannerList", banners(db, 1), "basicList", db.all("basic"), "basicInfo", basic,
                "is_sample_base", J.objs(r.paged(goods), "data"), "is_sample_base_vr", new ArrayList<>());
    }
}
