package com.dordania.android.meiliao.buyer.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static com.dordania.android.meiliao.buyer.server.Store.fail;
import static com.dordania.android.meiliao.buyer.server.Store.like;
import static com.dordania.android.meiliao.buyer.server.Store.n;
import static com.dordania.android.meiliao.buyer.server.Store.ok;
import static com.dordania.android.meiliao.buyer.server.Store.page;
import static com.dordania.android.meiliao.buyer.server.Store.pick;
import static com.dordania.android.meiliao.buyer.server.Store.put;
import static com.dordania.android.meiliao.buyer.server.Store.s;
import static com.dordania.android.meiliao.buyer.server.Store.split;

/**
 * Purchase requirements (求购), sellers' quotes on them, requirement collects and reports, the
 * buyer card, system messages and the requirement picture search of the stand-in server.
 * Requirement status: -1 refused, 0 waiting for review, 1 looking, 2 found. The stand-in has no
 * reviewer: a new requirement is published as looking (1).
 */
final class StockApi implements StandInServer.Api {

    private static final String[] REQUIRE_FIELDS = {"requireName", "requireNum", "requireUnit", "categoryId", "props",
            "productPics", "voiceUrl", "memo", "mobile"};

    private final Store st;

    StockApi(Store st) {
        this.st = st;
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.route) {
            case "productRequire/addRequire":
                return publish(r);
            case "productRequire/updateRequire":
                return update(r);
            case "productRequire/deleteRequire":
                return delete(r);
            case "productRequire/getDetail":
                return detail(r);
            case "productRequire/getRequire":
                return requires(r);
            case "productRequire/getList":
                return workspace(r);
            case "productRequire/addRequireUntruth":
                return report(r);
            case "collectRequire/add":
                return collect(r);
            case "cbir/appVisualSearchRequire":
                return picSearch(r);
            case "requireOrder/add":
            case "requireOrder/update":
                return quote(r, r.route.endsWith("add"));
            case "requireOrder/cancel":
            case "requireOrder/setTop":
                return ownQuote(r, r.route.endsWith("setTop"));
            case "requireOrder/get":
                return quotes(r);
            case "requireOrder/getDetail":
                return quoteDetail(r);
            case "userBase/GetDetailInfoForBuyer":
                return buyer(r);
            case "userBase/getSysMessage":
                return messages(r);
            case "userBase/updateSysMessage":
                return readMessage(r);
            default:
                return null;
        }
    }

    /** Leaves a system message for a user (msgType buyer / saler). */
    static void message(Store st, int userId, String msgType, String title, String content, String module, String businessId) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("msgType", msgType);
        m.addProperty("title", title);
        m.addProperty("msgContent", content);
        m.addProperty("img", "");
        m.addProperty("module", module);
        m.addProperty("businessId", businessId);
        m.addProperty("isRead", 0);
        m.addProperty("postTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()));
        st.add("sysMessage", "msgId", m);
    }

    // ------------------------------------------------------------------ requirements

    private JsonObject publish(Req r) {
        JsonObject user = st.get("user", "userId", r.i("userId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (r.s("requireName") == null || r.i("requireNum") == null || r.i("requireNum") <= 0) {
            return fail("请填写求购名称和数量");
        }
        JsonObject q = new JsonObject();
        q.addProperty("userId", n(user, "userId"));
        put(q, r, REQUIRE_FIELDS);
        q.addProperty("status", 1);
        q.addProperty("isTop", 0);
        q.addProperty("postTime", Store.now());
        q.addProperty("province", s(user, "province"));
        q.addProperty("city", s(user, "city"));
        st.add("require", "requireId", q);
        JsonObject o = ok();
        o.addProperty("requireId", n(q, "requireId"));
        return o;
    }

    private JsonObject own(Req r) {
        JsonObject q = st.get("require", "requireId", r.i("requireId"));
        return q != null && r.i("userId") != null && n(q, "userId") == r.i("userId") ? q : null;
    }

    /** action update (edit), setTop (to the top of the lists) or setFind (found). */
    private JsonObject update(Req r) {
        JsonObject q = own(r);
        if (q == null) {
            return fail("求购不存在");
        }
        String action = r.s("action", "update");
        if (action.equals("setTop")) {
            if (n(q, "status") != 1) {
                return fail("只能置顶找货中的求购");
            }
            q.addProperty("isTop", 1);
            q.addProperty("postTime", Store.now());
        } else if (action.equals("setFind")) {
            if (n(q, "status") != 1) {
                return fail("只能标记找货中的求购");
            }
            q.addProperty("status", 2);
            q.addProperty("isTop", 0);
        } else {
            if (r.s("requireName") == null) {
                return fail("请填写求购名称");
            }
            put(q, r, REQUIRE_FIELDS);
        }
        return ok();
    }

    private JsonObject delete(Req r) {
        JsonObject q = own(r);
        if (q == null) {
            return fail("求购不存在");
        }
        st.remove("require", q);
        for (JsonObject o : st.find("requireOrder", "requireId", n(q, "requireId"))) {
            st.remove("requireOrder", o);
        }
        for (JsonObject c : st.find("requireCollect", "requireId", n(q, "requireId"))) {
            st.remove("requireCollect", c);
        }
        return ok();
    }

    private List<JsonObject> activeQuotes(int requireId) {
        return st.find("requireOrder", "requireId", requireId, "status", 0);
    }

    private JsonObject shopOf(Integer userId) {
        List<JsonObject> l = st.find("shop", "userId", userId);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject detail(Req r) {
        JsonObject q = st.get("require", "requireId", r.i("requireId"));
        if (q == null) {
            return fail("求购不存在");
        }
        Integer viewer = r.i("userId");
        JsonObject o = pick(q, "requireId", "requireName", "requireNum", "requireUnit", "categoryId", "memo", "voiceUrl",
                "province", "city", "postTime", "status");
        o.addProperty("requirePics", s(q, "productPics"));
        JsonArray pics = new JsonArray();
        for (String url : split(s(q, "productPics"))) {
            JsonObject p = new JsonObject();
            p.addProperty("productPicUrl", url);
            p.addProperty("productPic40x40", url);
            pics.add(p);
        }
        o.add("pics", pics);
        o.addProperty("categoryName", s(st.get("category", "categoryId", n(q, "categoryId")), "categoryName"));
        o.add("requireProps", chosenProps(q));
        o.addProperty("isCollect", viewer != null && !st.find("requireCollect", "userId", viewer, "requireId", n(q, "requireId")).isEmpty() ? 1 : 0);
        JsonObject shop = shopOf(viewer);
        int myQuote = 0;
        for (JsonObject qo : activeQuotes(n(q, "requireId"))) {
            if (shop != null && n(qo, "shopId") == n(shop, "shopId")) {
                myQuote = n(qo, "orderId");
            }
        }
        o.addProperty("orderId", myQuote);
        o.add("userBase", userBase(n(q, "userId")));
        o.add("requireOrders", quoteItems(activeQuotes(n(q, "requireId"))));
        JsonObject reply = ok("requireBase", o);
        // StockDetailPresenter reads these two from the root of the reply
        reply.add("orderId", o.get("orderId"));
        reply.add("isCollect", o.get("isCollect"));
        return reply;
    }

    /** The requirement's chosen property values as Property items. */
    private JsonArray chosenProps(JsonObject q) {
        JsonArray out = new JsonArray();
        for (String pair : split(s(q, "props"))) {
            String[] two = pair.split(":");
            JsonObject p = two.length == 2 && two[0].matches("\\d+")
                    ? st.get("property", "propertyId", Integer.valueOf(two[0])) : null;
            if (p == null) {
                continue;
            }
            String name = two[1];
            for (JsonElement v : p.getAsJsonArray("values")) {
                if (s(v.getAsJsonObject(), "keyId").equals(two[1])) {
                    name = s(v.getAsJsonObject(), "keyName");
                }
            }
            JsonObject prop = pick(p, "propertyId", "propertyName", "propertyType");
            JsonObject value = new JsonObject();
            value.addProperty("keyId", Integer.valueOf(two[1]));
            value.addProperty("keyName", name);
            value.addProperty("select", true);
            JsonArray values = new JsonArray();
            values.add(value);
            prop.add("values", values);
            prop.addProperty("valuesName", name);
            out.add(prop);
        }
        return out;
    }

    private JsonObject userBase(int userId) {
        JsonObject u = st.get("user", "userId", userId);
        JsonObject o = pick(u, "userId", "userName", "nickName", "userMobile", "userFace", "company", "position");
        o.addProperty("address", s(u, "province") + s(u, "city") + s(u, "address"));
        o.addProperty("requireNum", String.valueOf(st.find("require", "userId", userId).size()));
        return o;
    }

    private boolean filter(JsonObject q, Req r) {
        if (!like(s(q, "requireName"), r.s("keyWord")) && !like(s(q, "memo"), r.s("keyWord"))) {
            return false;
        }
        Integer cat = r.i("categoryId");
        if (cat != null && cat > 0 && n(q, "categoryId") != cat
                && n(st.get("category", "categoryId", n(q, "categoryId")), "categoryParentId") != cat) {
            return false;
        }
        List<String> have = split(s(q, "props"));
        for (String want : split(r.s("props"))) {
            if (!have.contains(want)) {
                return false;
            }
        }
        return true;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        return ShopApi.sorted(ShopApi.sorted(rows, "postTime", false), "isTop", false);
    }

    /** A list item with the fields StockAll, StockMine and StockOrderAll read. */
    private JsonObject item(JsonObject q) {
        JsonObject o = pick(q, "requireId", "requireName", "requireNum", "requireUnit", "voiceUrl", "province", "city",
                "props", "postTime", "status");
        String pic = split(s(q, "productPics")).isEmpty() ? "" : split(s(q, "productPics")).get(0);
        o.addProperty("productPic", pic);
        o.addProperty("requirePic", pic);
        o.addProperty("categoryName", s(st.get("category", "categoryId", n(q, "categoryId")), "categoryName"));
        o.addProperty("orders", activeQuotes(n(q, "requireId")).size());
        o.addProperty("postTimeSpan", span(s(q, "postTime")));
        return o;
    }

    static String span(String time) {
        try {
            long ms = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            long min = Math.max(0, ms / 60000);
            if (min < 1) {
                return "刚刚";
            }
            if (min < 60) {
                return min + "分钟前";
            }
            if (min < 24 * 60) {
                return (min / 60) + "小时前";
            }
            return (min / (24 * 60)) + "天前";
        } catch (ParseException e) {
            return time;
        }
    }

    /** getRequire: with userId the user's own (by status), without it all published ones. */
    private JsonObject requires(Req r) {
        Integer userId = r.i("userId"), status = r.i("status");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject q : newestFirst(st.table("require"))) {
            boolean mine = userId != null ? n(q, "userId") == userId && (status == null || n(q, "status") == status)
                    : n(q, "status") == 1 || n(q, "status") == 2;
            if (mine && filter(q, r)) {
                rows.add(item(q));
            }
        }
        return ok("productRequires", page(rows, r));
    }

    /** getList: type all / recommended (the shop's main business) / collect / order (my quotes). */
    private JsonObject workspace(Req r) {
        Integer userId = r.i("userId");
        String type = r.s("type", "all");
        JsonObject shop = shopOf(userId);
        List<Integer> business = new ArrayList<Integer>();
        for (String pair : split(s(shop, "categoryProps"))) {
            String id = pair.substring(pair.indexOf(':') + 1);
            if (id.matches("\\d+")) {
                business.add(Integer.valueOf(id));
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject q : newestFirst(st.table("require"))) {
            int myQuote = 0;
            for (JsonObject qo : activeQuotes(n(q, "requireId"))) {
                if (shop != null && n(qo, "shopId") == n(shop, "shopId")) {
                    myQuote = n(qo, "orderId");
                }
            }
            boolean take;
            if (type.equals("collect")) {
                take = userId != null && !st.find("requireCollect", "userId", userId, "requireId", n(q, "requireId")).isEmpty();
            } else if (type.equals("order")) {
                take = myQuote > 0;
            } else if (type.equals("recommended")) {
                int cat = n(q, "categoryId");
                int parent = n(st.get("category", "categoryId", cat), "categoryParentId");
                take = n(q, "status") == 1 && (userId == null || n(q, "userId") != userId)
                        && (business.isEmpty() || business.contains(cat) || business.contains(parent));
            } else {
                take = n(q, "status") == 1 || n(q, "status") == 2;
            }
            if (take && filter(q, r)) {
                JsonObject o = item(q);
                o.addProperty("orderId", myQuote);
                rows.add(o);
            }
        }
        return ok("productRequires", page(rows, r));
    }

    private JsonObject report(Req r) {
        JsonObject q = st.get("require", "requireId", r.i("requireId"));
        if (q == null || st.get("user", "userId", r.i("userId")) == null) {
            return fail("求购不存在");
        }
        if (!st.find("requireReport", "userId", r.i("userId"), "requireId", r.i("requireId")).isEmpty()) {
            return fail("您已举报过该求购");
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("userId", r.i("userId"));
        rep.addProperty("requireId", r.i("requireId"));
        rep.addProperty("postTime", Store.now());
        st.add("requireReport", "id", rep);
        return ok();
    }

    /** Toggles the user's collect of a requirement. */
    private JsonObject collect(Req r) {
        JsonObject q = st.get("require", "requireId", r.i("requireId"));
        if (q == null || st.get("user", "userId", r.i("userId")) == null) {
            return fail("求购不存在");
        }
        List<JsonObject> had = st.find("requireCollect", "userId", r.i("userId"), "requireId", r.i("requireId"));
        JsonObject o = ok();
        if (had.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("userId", r.i("userId"));
            c.addProperty("requireId", r.i("requireId"));
            st.add("requireCollect", "id", c);
            o.addProperty("isCollect", 1);
        } else {
            st.remove("requireCollect", had.get(0));
            o.addProperty("isCollect", 0);
        }
        return o;
    }

    /** Requirements ranked by how close their first picture looks to the uploaded one. */
    private JsonObject picSearch(Req r) {
        long probe = ImageHash.of(r.s("sFile"), st);
        if (probe == ImageHash.NONE) {
            return fail("图片无法识别");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject q : st.table("require")) {
            List<String> pics = split(s(q, "productPics"));
            long h = pics.isEmpty() ? ImageHash.NONE : ImageHash.of(pics.get(0), st);
            if ((n(q, "status") == 1 || n(q, "status") == 2) && h != ImageHash.NONE
                    && ImageHash.distance(h, probe) <= ImageHash.MAX_DISTANCE) {
                JsonObject o = item(q);
                o.addProperty("distance", ImageHash.distance(h, probe));
                rows.add(o);
            }
        }
        return ok("productRequires", page(ShopApi.sorted(rows, "distance", true), r));
    }

    // ------------------------------------------------------------------ quotes

    private JsonArray quoteItems(List<JsonObject> quotes) {
        JsonArray a = new JsonArray();
        for (JsonObject qo : ShopApi.sorted(ShopApi.sorted(quotes, "postTime", false), "isTop", false)) {
            JsonObject shop = st.get("shop", "shopId", n(qo, "shopId"));
            JsonObject o = pick(qo, "orderId", "userId", "shopId", "shopTitle", "shopPic", "storeStatus", "price", "priceUnit",
                    "isSample", "pics", "postTime");
            o.addProperty("shopTel", s(shop, "shopTel"));
            o.addProperty("isCert", s(shop, "isCert"));
            o.addProperty("cert", "1".equals(s(shop, "isCert")));
            a.add(o);
        }
        return a;
    }

    /** A seller quotes on a requirement (one live quote per shop), or edits the quote. */
    private JsonObject quote(Req r, boolean add) {
        JsonObject shop = st.get("shop", "shopId", r.i("shopId"));
        if (shop == null || r.i("userId") == null || n(shop, "userId") != r.i("userId")) {
            return fail("请先开通店铺");
        }
        if (r.s("price") == null) {
            return fail("请填写报价");
        }
        JsonObject qo;
        if (add) {
            JsonObject q = st.get("require", "requireId", r.i("requireId"));
            if (q == null || n(q, "status") != 1) {
                return fail("该求购已结束");
            }
            if (n(q, "userId") == r.i("userId")) {
                return fail("不能给自己的求购报价");
            }
            for (JsonObject had : activeQuotes(n(q, "requireId"))) {
                if (n(had, "shopId") == n(shop, "shopId")) {
                    return fail("您已报过价");
                }
            }
            qo = new JsonObject();
            qo.addProperty("requireId", n(q, "requireId"));
            qo.addProperty("userId", r.i("userId"));
            qo.addProperty("shopId", n(shop, "shopId"));
            qo.addProperty("status", 0);
            qo.addProperty("isTop", 0);
        } else {
            qo = st.get("requireOrder", "orderId", r.i("orderId"));
            if (qo == null || n(qo, "shopId") != n(shop, "shopId") || n(qo, "status") != 0) {
                return fail("报价不存在");
            }
        }
        put(qo, r, "price", "priceUnit", "pics", "isSample", "storeStatus", "memo");
        qo.addProperty("shopTitle", r.s("shopTitle", s(shop, "shopTitle")));
        qo.addProperty("shopPic", r.s("shopPic", s(shop, "shopPic")));
        qo.addProperty("postTime", Store.now());
        if (add) {
            st.add("requireOrder", "orderId", qo);
            JsonObject q = st.get("require", "requireId", n(qo, "requireId"));
            message(st, n(q, "userId"), "buyer", "收到新报价", s(shop, "shopTitle") + " 对 " + s(q, "requireName") + " 报价 "
                    + s(qo, "price"), "requireView", s(q, "requireId"));
        }
        JsonObject o = ok();
        o.addProperty("orderId", n(qo, "orderId"));
        return o;
    }

    private JsonObject ownQuote(Req r, boolean top) {
        JsonObject qo = st.get("requireOrder", "orderId", r.i("orderId"));
        JsonObject shop = st.get("shop", "shopId", r.i("shopId"));
        if (qo == null || shop == null || n(qo, "shopId") != n(shop, "shopId") || n(qo, "status") != 0
                || n(shop, "userId") != (r.i("userId") == null ? -1 : r.i("userId"))) {
            return fail("报价不存在");
        }
        if (top) {
            qo.addProperty("isTop", 1);
            qo.addProperty("postTime", Store.now());
        } else {
            qo.addProperty("status", -1);
        }
        return ok();
    }

    private JsonObject quotes(Req r) {
        if (st.get("require", "requireId", r.i("requireId")) == null) {
            return fail("求购不存在");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : quoteItems(activeQuotes(r.i("requireId")))) {
            rows.add(e.getAsJsonObject());
        }
        return ok("requireOrders", page(rows, r));
    }

    private JsonObject quoteDetail(Req r) {
        JsonObject qo = st.get("requireOrder", "orderId", r.i("orderId", 0));
        if (qo == null || n(qo, "status") != 0) {
            return fail("报价不存在");
        }
        return ok("requireOrder", pick(qo, "orderId", "requireId", "userId", "shopId", "shopTitle", "shopPic", "storeStatus",
                "price", "priceUnit", "isSample", "memo", "pics"));
    }

    private JsonObject buyer(Req r) {
        JsonObject q = st.get("require", "requireId", r.i("requireId"));
        if (q == null) {
            return fail("求购不存在");
        }
        return ok("userBase", userBase(n(q, "userId")));
    }

    // ------------------------------------------------------------------ system messages

    private JsonObject messages(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : ShopApi.sorted(st.find("sysMessage", "userId", r.i("userId")), "msgId", false)) {
            if (r.s("msgType") == null || r.s("msgType").equals(s(m, "msgType"))) {
                rows.add(pick(m, "msgId", "title", "msgContent", "img", "module", "businessId", "isRead", "postTime"));
            }
        }
        return ok("sysMessages", page(rows, r));
    }

    private JsonObject readMessage(Req r) {
        JsonObject m = st.get("sysMessage", "msgId", r.i("msgId"));
        if (m == null || n(m, "userId") != (r.i("userId") == null ? -1 : r.i("userId"))) {
            return fail("消息不存在");
        }
        m.addProperty("isRead", 1);
        return ok();
    }
}
