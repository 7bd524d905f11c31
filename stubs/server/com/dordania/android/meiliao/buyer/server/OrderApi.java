package com.dordania.android.meiliao.buyer.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static com.dordania.android.meiliao.buyer.server.Store.array;
import static com.dordania.android.meiliao.buyer.server.Store.d;
import static com.dordania.android.meiliao.buyer.server.Store.fail;
import static com.dordania.android.meiliao.buyer.server.Store.n;
import static com.dordania.android.meiliao.buyer.server.Store.ok;
import static com.dordania.android.meiliao.buyer.server.Store.page;
import static com.dordania.android.meiliao.buyer.server.Store.pick;
import static com.dordania.android.meiliao.buyer.server.Store.put;
import static com.dordania.android.meiliao.buyer.server.Store.s;

/**
 * Cart, shipping addresses, orders (buy now, cart checkout, samples), payment requests,
 * shipping, receipt, refunds and inquiries of the stand-in server.
 * Order states as the list screens read them (payStatus, status): (0,0) unpaid, (1,0) paid,
 * (1,1) shipped, (1,2) received, (0,-1) cancelled; refunds: (2,2) refunding, (1,3) returning,
 * (3,2) refunded, (3,4) returned, (4,2) refused. Item refundStatus: 0 none, 1 asked, 2 agreed
 * (waiting for the goods), 3 goods sent back, 4 done, 5 refused.
 */
final class OrderApi implements StandInServer.Api {

    private static final String[] LINE = {"detailId", "productId", "productName", "productPic", "productUnit",
            "productPrice", "productNum", "discountPrice", "stocks", "minNum", "remark", "refundStatus", "productProps"};

    /** The merchant account this server takes WeChat payments on (the stand-in WeChat takes any). */
    static final String WX_APP_ID = "wx0standin0000000";
    static final String WX_MCH_ID = "1900000109";

    private final Store st;

    OrderApi(Store st) {
        this.st = st;
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.route) {
            case "userCart/add":
                return cartAdd(r);
            case "userCart/get":
                return ok("userOrderItems", page(cart(r.i("userId")), r));
            case "userCart/getUserCartNum": {
                JsonObject o = ok();
                o.addProperty("num", st.find("cart", "userId", r.i("userId")).size());
                return o;
            }
            case "userCart/update":
                return cartUpdate(r);
            case "userCart/del":
                return cartDel(r);
            case "userCart/addOrder":
                return cartCheckout(r);
            case "userAddress/getList":
                return ok("userAddressItems", addresses(r.i("userId")));
            case "userAddress/getDefault":
                return defaultAddress(r.i("userId"));
            case "userAddress/Add":
            case "userAddress/update":
                return saveAddress(r, r.route.equals("userAddress/Add"));
            case "userAddress/del":
                return delAddress(r);
            case "userOrder/add":
                return addOrder(r);
            case "userOrder/addInquire":
                return inquire(r);
            case "userOrder/pay":
                return pay(r);
            case "userOrder/cancel":
                return cancel(r);
            case "userOrder/del":
                return delete(r);
            case "userOrder/alertDeliver":
                return remind(r);
            case "userOrder/addDeliver":
                return ship(r);
            case "userOrder/delayTime":
                return delay(r);
            case "userOrder/check":
                return receive(r);
            case "userOrder/getList":
                return list(r, false);
            case "userOrder/getMyOrder":
                return list(r, true);
            case "userOrder/getDetail":
            case "userOrder/getDetailByShop":
                return detail(r, r.route.endsWith("ByShop"));
            case "userOrder/getDeliverInfo":
            case "userOrder/getDeliverInfoByShop":
                return deliverInfo(r, r.route.endsWith("ByShop"));
            case "userOrder/getDeliverCompany":
                return companies(r);
            case "userOrder/addDeliverCompany":
                return addCompany(r);
            case "userOrder/getRefundReasonType":
                return ok("refundReasonTypeItems", array(st.table("refundReason")));
            case "userOrder/addRefund":
                return addRefund(r);
            case "userOrder/getRefundDetail":
            case "userOrder/getRefundDetailByShop":
                return refundDetail(r, r.route.endsWith("ByShop"));
            case "userOrder/cancelRefund":
                return cancelRefund(r);
            case "userOrder/supportRefund":
            case "userOrder/denyRefund":
            case "userOrder/checkRefund":
                return sellerRefund(r);
            case "userOrder/addRefundDeliver":
                return refundDeliver(r);
            case "userOrder/addRefundMediate":
                return mediate(r);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ goods lines

    /** Props as "p:k,p:k" sorted, to tell cart lines apart. */
    private static String propsKey(JsonArray props) {
        List<String> keys = new ArrayList<String>();
        for (JsonElement e : props) {
            keys.add(s(e.getAsJsonObject(), "propertyId") + ":" + s(e.getAsJsonObject(), "keyId"));
        }
        Collections.sort(keys);
        return keys.toString();
    }

    private static JsonArray props(JsonObject item) {
        return item.has("productProps") && item.get("productProps").isJsonArray()
                ? item.getAsJsonArray("productProps") : new JsonArray();
    }

    /** The SKU the props choose, or null. */
    private static JsonObject sku(JsonObject g, JsonArray props) {
        if (!g.has("productSkuItems") || props.size() == 0) {
            return null;
        }
        for (JsonElement e : g.getAsJsonArray("productSkuItems")) {
            JsonObject sku = e.getAsJsonObject();
            JsonArray sp = sku.has("props") ? sku.getAsJsonArray("props") : new JsonArray();
            if (sp.size() > 0 && propsKey(sp).equals(propsKey(props))) {
                return sku;
            }
        }
        return null;
    }

    /** Unit price of a goods for the props and quantity (SKU price, else wholesale tier, else base). */
    private static double unitPrice(JsonObject g, JsonArray props, int num, boolean sample) {
        if (sample) {
            return d(g, "SamplePrice");
        }
        JsonObject sku = sku(g, props);
        double price = sku != null && d(sku, "productPrice") > 0 ? d(sku, "productPrice") : d(g, "productPrice");
        if (g.has("wholesaleItems") && g.get("wholesaleItems").isJsonArray()) {
            int best = -1;
            for (JsonElement e : g.getAsJsonArray("wholesaleItems")) {
                JsonObject t = e.getAsJsonObject();
                if (n(t, "productNum") <= num && n(t, "productNum") > best) {
                    best = n(t, "productNum");
                    price = d(t, "wholesalePrice");
                }
            }
        }
        return price;
    }

    private static int stock(JsonObject g, JsonArray props) {
        JsonObject sku = sku(g, props);
        return sku != null ? n(sku, "productStock") : n(g, "stocks");
    }

    /** A cart or order line made from a goods and what the client sent (id, number, props, remark). */
    private JsonObject line(JsonObject g, JsonObject sent, boolean sample) {
        JsonArray props = props(sent);
        int num = Math.max(1, n(sent, "productNum"));
        JsonObject l = new JsonObject();
        l.addProperty("productId", n(g, "productId"));
        l.addProperty("productName", s(g, "productName"));
        l.addProperty("productPic", ShopApi.firstPic(g));
        l.addProperty("productImg", ShopApi.firstPic(g));
        l.addProperty("productUnit", s(g, "priceUnit"));
        l.addProperty("productPrice", unitPrice(g, props, num, sample));
        l.addProperty("productNum", num);
        l.addProperty("discountPrice", d(sent, "discountPrice"));
        l.addProperty("stocks", stock(g, props));
        l.addProperty("minNum", n(g, "minNum"));
        l.addProperty("remark", s(sent, "remark"));
        l.addProperty("refundStatus", 0);
        l.add("productProps", props);
        return l;
    }

    // ------------------------------------------------------------------ cart

    private JsonObject cartAdd(Req r) {
        Integer userId = r.i("userId");
        JsonArray items = r.arr("shopCartItems");
        if (st.get("user", "userId", userId) == null) {
            return fail("请先登录");
        }
        if (items.size() == 0) {
            return fail("请选择商品规格和数量");
        }
        for (JsonElement e : items) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject g = st.get("product", "productId", n(sent, "productId"));
            if (g == null) {
                return fail("商品不存在");
            }
            if (n(sent, "productNum") < 1) {
                return fail("请选择数量");
            }
        }
        for (JsonElement e : items) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject g = st.get("product", "productId", n(sent, "productId"));
            JsonObject had = cartLine(userId, n(g, "productId"), props(sent));
            if (had != null) {
                sent = sent.deepCopy();
                sent.addProperty("productNum", n(had, "productNum") + n(sent, "productNum"));
                st.remove("cart", had);
            }
            JsonObject l = line(g, sent, false);
            l.addProperty("userId", userId);
            l.addProperty("shopId", n(g, "shopId"));
            l.addProperty("addTime", Store.now());
            st.add("cart", "id", l);
            l.addProperty("detailId", n(l, "id"));
        }
        return ok();
    }

    private JsonObject cartLine(Integer userId, int productId, JsonArray props) {
        for (JsonObject l : st.find("cart", "userId", userId, "productId", productId)) {
            if (propsKey(props(l)).equals(propsKey(props))) {
                return l;
            }
        }
        return null;
    }

    /** The user's cart grouped by shop (UserOrder items). */
    private List<JsonObject> cart(Integer userId) {
        List<JsonObject> groups = new ArrayList<JsonObject>();
        for (JsonObject l : st.find("cart", "userId", userId)) {
            JsonObject group = null;
            for (JsonObject gr : groups) {
                if (n(gr, "shopId") == n(l, "shopId")) {
                    group = gr;
                }
            }
            if (group == null) {
                JsonObject shop = st.get("shop", "shopId", n(l, "shopId"));
                group = pick(shop, "shopId", "shopTitle", "shopPic");
                group.addProperty("discountAmount", 0);
                group.addProperty("expressAmount", 0);
                group.add("shopCartItems", new JsonArray());
                groups.add(group);
            }
            JsonObject g = st.get("product", "productId", n(l, "productId"));
            JsonObject item = pick(l, LINE);
            if (g != null) {
                item.addProperty("stocks", stock(g, props(l)));
                item.addProperty("productPrice", unitPrice(g, props(l), n(l, "productNum"), false));
            }
            group.getAsJsonArray("shopCartItems").add(item);
        }
        return groups;
    }

    /** Sets the number of the lines sent (one shop); answers the whole cart. */
    private JsonObject cartUpdate(Req r) {
        Integer userId = r.i("userId");
        for (JsonElement e : r.arr("shopCartItems")) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject l = cartLine(userId, n(sent, "productId"), props(sent));
            if (l == null) {
                return fail("购物车中没有该商品");
            }
            int num = n(sent, "productNum");
            if (num < 1) {
                return fail("数量至少为 1");
            }
            JsonObject g = st.get("product", "productId", n(l, "productId"));
            if (g != null && num > stock(g, props(l))) {
                return fail("库存不足");
            }
            l.addProperty("productNum", num);
            if (sent.has("remark")) {
                l.addProperty("remark", s(sent, "remark"));
            }
        }
        return ok("userOrderItems", array(cart(userId)));
    }

    /** Removes the lines sent (myCartItems per shop); answers the whole cart. */
    private JsonObject cartDel(Req r) {
        JsonArray shops = r.arr("myCartItems");
        if (shops.size() == 0) {
            return fail("请选择要删除的商品");
        }
        Integer userId = null;
        for (JsonElement e : shops) {
            JsonObject shop = e.getAsJsonObject();
            userId = n(shop, "userId");
            for (JsonElement ie : shop.has("shopCartItems") ? shop.getAsJsonArray("shopCartItems") : new JsonArray()) {
                JsonObject l = cartLine(userId, n(ie.getAsJsonObject(), "productId"), props(ie.getAsJsonObject()));
                if (l != null) {
                    st.remove("cart", l);
                }
            }
        }
        return ok("userOrderItems", array(cart(userId)));
    }

    // ------------------------------------------------------------------ addresses

    private JsonArray addresses(Integer userId) {
        JsonArray a = new JsonArray();
        for (JsonObject ad : ShopApi.sorted(st.find("address", "userId", userId), "isDefault", false)) {
            a.add(addressItem(ad));
        }
        return a;
    }

    /** UserAddressInfo: its setter names the flag "default". */
    private static JsonObject addressItem(JsonObject ad) {
        JsonObject o = pick(ad, "addressId", "userId", "contactName", "contactPhone", "province", "city", "county",
                "address", "isDefault");
        o.add("default", ad.get("isDefault"));
        return o;
    }

    private JsonObject defaultAddress(Integer userId) {
        for (JsonObject ad : st.find("address", "userId", userId)) {
            if (ad.get("isDefault").getAsBoolean()) {
                return ok("userAddress", addressItem(ad));
            }
        }
        return fail("请添加收货地址");
    }

    private JsonObject saveAddress(Req r, boolean add) {
        Integer userId = r.i("userId");
        if (st.get("user", "userId", userId) == null) {
            return fail("请先登录");
        }
        if (r.s("contactName") == null || r.s("contactPhone") == null || r.s("address") == null) {
            return fail("请填写收货人、电话和详细地址");
        }
        JsonObject ad;
        if (add) {
            ad = new JsonObject();
            ad.addProperty("userId", userId);
        } else {
            ad = st.get("address", "addressId", r.i("addressId"));
            if (ad == null || n(ad, "userId") != userId) {
                return fail("地址不存在");
            }
        }
        put(ad, r, "contactName", "contactPhone", "province", "city", "county", "address");
        boolean def = "true".equals(r.s("isDefault")) || "1".equals(r.s("isDefault"))
                || st.find("address", "userId", userId).isEmpty();
        if (def) {
            for (JsonObject other : st.find("address", "userId", userId)) {
                other.addProperty("isDefault", false);
            }
        }
        ad.addProperty("isDefault", def || (!add && ad.has("isDefault") && ad.get("isDefault").getAsBoolean()
                && r.s("isDefault") == null));
        if (add) {
            st.add("address", "addressId", ad);
        }
        JsonObject o = ok();
        o.addProperty("addressId", n(ad, "addressId"));
        return o;
    }

    private JsonObject delAddress(Req r) {
        JsonObject ad = st.get("address", "addressId", r.i("addressId"));
        if (ad == null || n(ad, "userId") != (r.i("userId") == null ? -1 : r.i("userId"))) {
            return fail("地址不存在");
        }
        st.remove("address", ad);
        List<JsonObject> rest = st.find("address", "userId", r.i("userId"));
        if (ad.get("isDefault").getAsBoolean() && !rest.isEmpty()) {
            rest.get(0).addProperty("isDefault", true);
        }
        return ok();
    }

    // ------------------------------------------------------------------ orders

    /**
     * Makes one order of one shop from the lines sent: checks user, address, goods of that shop
     * and stock, prices the lines, takes the stock. Answers the order or a refusal message.
     */
    private Object makeOrder(JsonObject in, int orderType) {
        Integer userId = n(in, "userId");
        JsonObject user = st.get("user", "userId", userId);
        JsonObject shop = st.get("shop", "shopId", n(in, "shopId"));
        JsonObject ad = st.get("address", "addressId", n(in, "addressId"));
        if (user == null) {
            return "请先登录";
        }
        if (shop == null) {
            return "店铺不存在";
        }
        if (ad == null || n(ad, "userId") != userId) {
            return "请选择收货地址";
        }
        JsonArray sent = in.has("shopCartItems") && in.get("shopCartItems").isJsonArray()
                ? in.getAsJsonArray("shopCartItems") : new JsonArray();
        if (sent.size() == 0) {
            return "请选择商品";
        }
        boolean sample = orderType == 1;
        JsonArray lines = new JsonArray();
        double goods = 0, discount = 0;
        for (JsonElement e : sent) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = st.get("product", "productId", n(item, "productId"));
            if (g == null || n(g, "shopId") != n(shop, "shopId")) {
                return "商品不存在";
            }
            if (sample && n(g, "isSample") != 1) {
                return "该商品不支持拿样";
            }
            JsonObject l = line(g, item, sample);
            if (n(l, "productNum") > stock(g, props(l))) {
                return "库存不足：" + s(g, "productName");
            }
            if (!sample && n(l, "productNum") < n(g, "minNum") && n(g, "priceType") == 1) {
                return "未达到起订量：" + s(g, "productName");
            }
            l.addProperty("detailId", lines.size() + 1);
            lines.add(l);
            goods += d(l, "productPrice") * n(l, "productNum");
            discount += d(l, "discountPrice");
        }
        discount = Math.max(discount, d(in, "orderDiscountAmount"));
        JsonObject set = st.get("sampleSetting", "shopId", n(shop, "shopId"));
        double express = sample ? d(set, "express") : d(in, "expressAmount");
        if (sample && set != null && n(set, "isClose") == 1) {
            return "该店铺暂停拿样";
        }
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject g = st.get("product", "productId", n(l, "productId"));
            JsonObject sku = sku(g, props(l));
            if (sku != null) {
                sku.addProperty("productStock", n(sku, "productStock") - n(l, "productNum"));
            }
            g.addProperty("stocks", n(g, "stocks") - n(l, "productNum"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (st.table("order").size() + 1));
        o.addProperty("userId", userId);
        o.addProperty("shopId", n(shop, "shopId"));
        o.addProperty("shopUserId", n(shop, "userId"));
        o.addProperty("orderType", orderType);
        o.addProperty("status", 0);
        o.addProperty("payStatus", 0);
        o.addProperty("payType", "");
        o.addProperty("discountAmount", discount);
        o.addProperty("expressAmount", express);
        // a sample order holds the amount the app showed and sent
        o.addProperty("orderAmount", sample ? d(in, "orderAmount") : Math.round((goods + express - discount) * 100) / 100.0);
        o.addProperty("remark", s(in, "remark"));
        o.addProperty("createTime", Store.now());
        o.addProperty("payTime", "");
        o.addProperty("deliverTime", "");
        o.addProperty("contactName", s(ad, "contactName"));
        o.addProperty("contactPhone", s(ad, "contactPhone"));
        o.addProperty("deliverAddress", s(ad, "province") + s(ad, "city") + s(ad, "county") + s(ad, "address"));
        o.add("items", lines);
        st.add("order", "orderId", o);
        return o;
    }

    private static JsonObject orderReply(JsonObject o, JsonObject shop) {
        JsonObject reply = ok();
        reply.addProperty("orderId", n(o, "orderId"));
        reply.addProperty("orderNo", s(o, "orderNo"));
        reply.addProperty("shopId", n(o, "shopId"));
        reply.addProperty("shopTitle", s(shop, "shopTitle"));
        reply.addProperty("orderAmount", d(o, "orderAmount"));
        reply.addProperty("createTime", s(o, "createTime"));
        reply.addProperty("currentTime", Store.now());
        return reply;
    }

    /** userOrder/add: buy now (orderType 2) or a sample (orderType 1), one shop. */
    private JsonObject addOrder(Req r) {
        Integer type = r.i("orderType");
        Object made = makeOrder(r.p, type == null ? 2 : type);
        if (made instanceof String) {
            return fail((String) made);
        }
        JsonObject o = (JsonObject) made;
        return orderReply(o, st.get("shop", "shopId", n(o, "shopId")));
    }

    /** userCart/addOrder: one order per shop of cartAddOrderItems; ordered lines leave the cart. */
    private JsonObject cartCheckout(Req r) {
        JsonArray shops = r.arr("cartAddOrderItems");
        if (shops.size() == 0) {
            return fail("请选择商品");
        }
        JsonArray ids = new JsonArray();
        List<JsonObject> made = new ArrayList<JsonObject>();
        for (JsonElement e : shops) {
            Object o = makeOrder(e.getAsJsonObject(), 2);
            if (o instanceof String) {
                for (JsonObject undo : made) {
                    restock(undo);
                    st.remove("order", undo);
                }
                return fail((String) o);
            }
            made.add((JsonObject) o);
            ids.add(n((JsonObject) o, "orderId"));
        }
        for (JsonObject o : made) {
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject l = cartLine(n(o, "userId"), n(e.getAsJsonObject(), "productId"), props(e.getAsJsonObject()));
                if (l != null) {
                    st.remove("cart", l);
                }
            }
        }
        JsonObject reply = orderReply(made.get(0), st.get("shop", "shopId", n(made.get(0), "shopId")));
        reply.add("orderIds", ids);
        return reply;
    }

    private void restock(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject g = st.get("product", "productId", n(l, "productId"));
            if (g != null) {
                JsonObject sku = sku(g, props(l));
                if (sku != null) {
                    sku.addProperty("productStock", n(sku, "productStock") + n(l, "productNum"));
                }
                g.addProperty("stocks", n(g, "stocks") + n(l, "productNum"));
            }
        }
    }

    /** Inquiry (booking) of goods that cannot be bought directly; the seller gets a message. */
    private JsonObject inquire(Req r) {
        JsonObject shop = st.get("shop", "shopId", r.i("shopId"));
        if (st.get("user", "userId", r.i("userId")) == null || shop == null) {
            return fail("参数错误");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : r.arr("shopCartItems")) {
            JsonObject g = st.get("product", "productId", n(e.getAsJsonObject(), "productId"));
            if (g == null || n(g, "shopId") != n(shop, "shopId")) {
                return fail("商品不存在");
            }
            lines.add(line(g, e.getAsJsonObject(), false));
        }
        if (lines.size() == 0) {
            return fail("请选择商品");
        }
        JsonObject q = new JsonObject();
        q.addProperty("userId", r.i("userId"));
        q.addProperty("shopId", n(shop, "shopId"));
        q.addProperty("remark", r.s("remark", ""));
        q.addProperty("postTime", Store.now());
        q.add("items", lines);
        st.add("inquire", "inquireId", q);
        StockApi.message(st, n(shop, "userId"), "saler", "新的询价", "有买家询价：" + s(lines.get(0).getAsJsonObject(), "productName"),
                "productView", s(lines.get(0).getAsJsonObject(), "productId"));
        return ok();
    }

    private JsonObject order(Req r) {
        return st.get("order", "orderId", r.i("orderId"));
    }

    private boolean isBuyer(JsonObject o, Req r) {
        return o != null && r.i("userId") != null && n(o, "userId") == r.i("userId");
    }

    private boolean isSeller(JsonObject o, Req r) {
        if (o == null) {
            return false;
        }
        boolean shopOk = r.i("shopId") == null || n(o, "shopId") == r.i("shopId");
        return shopOk && (r.i("userId") == null ? r.i("shopId") != null : n(o, "shopUserId") == r.i("userId"));
    }

    /**
     * Asks the payment of an unpaid order: answers the WeChat prepay data (mPrePayInfo). The order
     * stays unpaid until the payment provider reports it (see StandInServer.notifyPaid).
     */
    private JsonObject pay(Req r) {
        JsonObject o = order(r);
        if (!isBuyer(o, r)) {
            return fail("订单不存在");
        }
        if (n(o, "payStatus") != 0 || n(o, "status") != 0) {
            return fail("订单状态不可支付");
        }
        JsonObject p = new JsonObject();
        p.addProperty("code", 1);
        p.addProperty("msg", "");
        p.addProperty("payStatus", "0");
        p.addProperty("appId", WX_APP_ID);
        p.addProperty("appKey", "");
        p.addProperty("mchId", WX_MCH_ID);
        // The prepay id, nonce and sign are made up locally from random UUIDs, and no call goes to
        // WeChat Pay. In WeChat Pay, the prepay id comes back from its unified order call, and the
        // sign is computed over the sent fields with the merchant key.
        p.addProperty("prePayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
        p.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        p.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        p.addProperty("outTradeNo", s(o, "orderNo"));
        p.addProperty("trade_type", r.s("tradeType", "APP"));
        o.addProperty("prePayId", s(p, "prePayId"));
        return ok("mPrePayInfo", p);
    }

    /** The payment provider's notice: the order is paid. */
    static boolean markPaid(Store st, int orderId) {
        JsonObject o = st.get("order", "orderId", orderId);
        if (o == null || n(o, "payStatus") != 0 || n(o, "status") != 0) {
            return false;
        }
        o.addProperty("payStatus", 1);
        o.addProperty("payType", "WeChat");
        o.addProperty("payTime", Store.now());
        return true;
    }

    private JsonObject cancel(Req r) {
        JsonObject o = order(r);
        if (!isBuyer(o, r) && !isSeller(o, r)) {
            return fail("订单不存在");
        }
        if (n(o, "payStatus") != 0 || n(o, "status") != 0) {
            return fail("只能取消未付款的订单");
        }
        o.addProperty("status", -1);
        restock(o);
        return ok();
    }

    /** Hides a closed order from the buyer's or the seller's list. */
    private JsonObject delete(Req r) {
        JsonObject o = order(r);
        boolean buyer = isBuyer(o, r), seller = isSeller(o, r);
        if (!buyer && !seller) {
            return fail("订单不存在");
        }
        int status = n(o, "status"), pay = n(o, "payStatus");
        if (!(status == -1 || (pay == 1 && status == 2) || pay == 3 || pay == 4)) {
            return fail("订单未完成，不能删除");
        }
        o.addProperty(buyer ? "hiddenBuyer" : "hiddenSeller", true);
        return ok();
    }

    private JsonObject remind(Req r) {
        JsonObject o = order(r);
        if (!isBuyer(o, r)) {
            return fail("订单不存在");
        }
        if (n(o, "payStatus") != 1 || n(o, "status") != 0) {
            return fail("订单不是待发货状态");
        }
        o.addProperty("reminded", n(o, "reminded") + 1);
        StockApi.message(st, n(o, "shopUserId"), "saler", "买家提醒发货", "订单 " + s(o, "orderNo") + " 的买家提醒您尽快发货",
                "orderView", s(o, "orderId"));
        return ok();
    }

    private JsonObject ship(Req r) {
        JsonObject o = order(r);
        if (!isSeller(o, r)) {
            return fail("订单不存在");
        }
        if (n(o, "payStatus") != 1 || n(o, "status") != 0) {
            return fail("订单不是待发货状态");
        }
        if (r.s("deliverCompany") == null || r.s("deliverNo") == null) {
            return fail("请填写物流公司和运单号");
        }
        o.addProperty("deliverCompany", r.s("deliverCompany"));
        o.addProperty("deliverNo", r.s("deliverNo"));
        o.addProperty("deliverTime", Store.now());
        o.addProperty("status", 1);
        StockApi.message(st, n(o, "userId"), "buyer", "订单已发货", "订单 " + s(o, "orderNo") + " 已发货",
                "orderView", s(o, "orderId"));
        return ok();
    }

    /** Extends the receipt time of a shipped order, once. */
    private JsonObject delay(Req r) {
        JsonObject o = order(r);
        if (!isBuyer(o, r)) {
            return fail("订单不存在");
        }
        if (n(o, "payStatus") != 1 || n(o, "status") != 1) {
            return fail("订单不是待收货状态");
        }
        if (n(o, "delayed") > 0) {
            return fail("已经延长过收货时间");
        }
        o.addProperty("delayed", 1);
        return ok();
    }

    private JsonObject receive(Req r) {
        JsonObject o = order(r);
        if (!isBuyer(o, r)) {
            return fail("订单不存在");
        }
        if (n(o, "payStatus") != 1 || n(o, "status") != 1) {
            return fail("订单不是待收货状态");
        }
        o.addProperty("status", 2);
        o.addProperty("receiveTime", Store.now());
        return ok();
    }

    /** Buyer's (getList) or seller's (getMyOrder) orders with the filters sent, newest first. */
    private JsonObject list(Req r, boolean seller) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        String from = r.s("startTime"), to = r.s("endTime");
        for (JsonObject o : ShopApi.sorted(st.table("order"), "orderId", false)) {
            boolean mine = seller ? isSeller(o, r) && !o.has("hiddenSeller") : isBuyer(o, r) && !o.has("hiddenBuyer");
            String day = s(o, "createTime").substring(0, 10);
            if (mine && (r.i("status") == null || n(o, "status") == r.i("status"))
                    && (r.i("payStatus") == null || n(o, "payStatus") == r.i("payStatus"))
                    && (r.i("orderType") == null || n(o, "orderType") == r.i("orderType"))
                    && (from == null || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                    && (to == null || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)) {
                rows.add(orderInfo(o));
            }
        }
        return ok("userOrderItems", page(rows, r));
    }

    /** UserOrderInfo of a list. */
    private JsonObject orderInfo(JsonObject o) {
        JsonObject i = pick(o, "orderId", "userId", "shopId", "orderType", "status", "payStatus", "orderAmount", "expressAmount");
        i.addProperty("nickName", s(st.get("user", "userId", n(o, "userId")), "nickName"));
        i.addProperty("shopTitle", s(st.get("shop", "shopId", n(o, "shopId")), "shopTitle"));
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            items.add(pick(e.getAsJsonObject(), LINE));
        }
        i.add("shopCartItems", items);
        return i;
    }

    private JsonObject detail(Req r, boolean seller) {
        JsonObject o = order(r);
        if (seller ? !isSeller(o, r) : !isBuyer(o, r)) {
            return fail("订单不存在");
        }
        JsonObject shop = st.get("shop", "shopId", n(o, "shopId"));
        JsonObject item = pick(o, "orderId", "orderNo", "userId", "shopId", "shopUserId", "orderType", "status", "payStatus",
                "payType", "orderAmount", "discountAmount", "expressAmount", "remark", "createTime", "payTime", "deliverTime");
        item.addProperty("shopTitle", s(shop, "shopTitle"));
        item.addProperty("shopTel", s(shop, "shopTel"));
        item.addProperty("currentTime", Store.now());
        JsonArray details = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            details.add(pick(e.getAsJsonObject(), "detailId", "productId", "productName", "productImg", "productNum",
                    "productPrice", "refundStatus", "productProps"));
        }
        JsonObject reply = ok("userOrderItem", item);
        reply.add("userOrderDetailItem", details);
        reply.add("userOrderAddressItem", pick(o, "contactName", "contactPhone", "deliverAddress"));
        return reply;
    }

    /** The parcel's course as this server knows it: ordered, paid, shipped, received. */
    private JsonObject deliverInfo(Req r, boolean seller) {
        JsonObject o = order(r);
        if (seller ? !isSeller(o, r) : !isBuyer(o, r)) {
            return fail("订单不存在");
        }
        if (s(o, "deliverNo").isEmpty()) {
            return fail("订单尚未发货");
        }
        JsonArray steps = new JsonArray();
        if (o.has("receiveTime")) {
            steps.add(step(s(o, "receiveTime"), "买家已签收"));
        }
        steps.add(step(s(o, "deliverTime"), "卖家已发货，" + s(o, "deliverCompany") + " 运单号 " + s(o, "deliverNo")));
        if (!s(o, "payTime").isEmpty()) {
            steps.add(step(s(o, "payTime"), "买家已付款"));
        }
        steps.add(step(s(o, "createTime"), "买家已下单"));
        JsonObject info = pick(o, "deliverCompany", "deliverNo");
        info.addProperty("status", o.has("receiveTime") ? "已签收" : "运输中");
        info.add("deliverDataItems", steps);
        // LogisticsDetailPresenter reads the whole reply as the DeliverInfoItem: the fields go at
        // the top level too.
        JsonObject reply = ok("deliverInfoItem", info);
        for (java.util.Map.Entry<String, JsonElement> e : info.entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    private static JsonObject step(String time, String text) {
        JsonObject s = new JsonObject();
        s.addProperty("time", time);
        s.addProperty("context", text);
        return s;
    }

    private JsonObject companies(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : st.table("deliverCompany")) {
            if (n(c, "shopId") == 0 || (r.i("shopId") != null && n(c, "shopId") == r.i("shopId"))) {
                rows.add(pick(c, "companyId", "companyName"));
            }
        }
        return ok("companyItems", array(rows));
    }

    private JsonObject addCompany(Req r) {
        String name = r.s("deliverCompany");
        if (name == null || st.get("shop", "shopId", r.i("shopId")) == null) {
            return fail("请填写物流公司");
        }
        if (!st.find("deliverCompany", "companyName", name).isEmpty()) {
            return fail("物流公司已存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("companyName", name);
        c.addProperty("shopId", r.i("shopId"));
        st.add("deliverCompany", "companyId", c);
        return ok();
    }

    // ------------------------------------------------------------------ refunds

    private List<JsonObject> lines(JsonObject o, int detailId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : o.getAsJsonArray("items")) {
            if (detailId == 0 || n(e.getAsJsonObject(), "detailId") == detailId) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private void setRefundStatus(JsonObject o, JsonObject refund, int refundStatus) {
        refund.addProperty("refundStatus", refundStatus);
        for (JsonObject l : lines(o, n(refund, "detailId"))) {
            l.addProperty("refundStatus", refundStatus);
        }
    }

    /** A refund of a paid order (a line or, detailId 0, the whole order): refundType 1 money, 2 goods. */
    private JsonObject addRefund(Req r) {
        JsonObject o = order(r);
        if (!isBuyer(o, r)) {
            return fail("订单不存在");
        }
        if (n(o, "payStatus") != 1 || n(o, "status") < 0) {
            return fail("该订单不能退款");
        }
        int detailId = r.i("detailId") == null ? 0 : r.i("detailId");
        List<JsonObject> ls = lines(o, detailId);
        if (ls.isEmpty()) {
            return fail("订单商品不存在");
        }
        for (JsonObject l : ls) {
            if (n(l, "refundStatus") != 0 && n(l, "refundStatus") != 5) {
                return fail("已申请过退款");
            }
        }
        int type = r.i("refundType") == null ? 1 : r.i("refundType");
        double max = detailId == 0 ? d(o, "orderAmount") : d(ls.get(0), "productPrice") * n(ls.get(0), "productNum");
        double fee = r.d("refundFee", max);
        if (fee <= 0 || fee > max + 0.001) {
            return fail("退款金额不正确");
        }
        JsonObject f = new JsonObject();
        f.addProperty("orderId", n(o, "orderId"));
        f.addProperty("detailId", detailId);
        f.addProperty("userId", n(o, "userId"));
        f.addProperty("shopId", n(o, "shopId"));
        f.addProperty("refundType", type);
        f.addProperty("reasonType", r.s("reasonType", ""));
        f.addProperty("refundFee", fee);
        f.addProperty("totalFee", d(o, "orderAmount"));
        f.addProperty("refundDesc", r.s("refundDesc", ""));
        f.addProperty("pics", r.s("pics", ""));
        f.addProperty("received", r.s("status", "0"));
        f.addProperty("postTime", Store.now());
        f.addProperty("outRefundNo", "RF" + s(o, "orderNo"));
        f.addProperty("prevPayStatus", n(o, "payStatus"));
        f.addProperty("prevStatus", n(o, "status"));
        st.add("refund", "refundId", f);
        setRefundStatus(o, f, 1);
        o.addProperty("payStatus", type == 2 ? 1 : 2);
        o.addProperty("status", type == 2 ? 3 : 2);
        StockApi.message(st, n(o, "shopUserId"), "saler", "退款申请", "订单 " + s(o, "orderNo") + " 的买家申请退款",
                "orderView", s(o, "orderId"));
        return ok();
    }

    private JsonObject refund(JsonObject o, Integer detailId, Integer refundId) {
        JsonObject found = null;
        for (JsonObject f : st.find("refund", "orderId", n(o, "orderId"))) {
            if ((refundId != null && refundId > 0 && n(f, "refundId") == refundId)
                    || ((refundId == null || refundId <= 0) && (detailId == null || n(f, "detailId") == detailId
                    || n(f, "detailId") == 0))) {
                found = f;
            }
        }
        return found;
    }

    private JsonObject refundDetail(Req r, boolean seller) {
        JsonObject o = order(r);
        if (seller ? !isSeller(o, r) : !isBuyer(o, r)) {
            return fail("订单不存在");
        }
        JsonObject f = refund(o, r.i("detailId"), null);
        if (f == null) {
            return fail("没有退款记录");
        }
        JsonObject item = pick(f, "deliverCompany", "deliverNo", "denyDesc", "orderId", "outRefundNo", "pics", "postTime",
                "reasonType", "refundDesc", "refundFee", "refundId", "refundStatus", "refundType", "totalFee");
        item.addProperty("currentTime", Store.now());
        JsonArray steps = new JsonArray();
        if (!s(f, "deliverNo").isEmpty()) {
            steps.add(step(s(f, "deliverTime"), "买家已退货，" + s(f, "deliverCompany") + " 运单号 " + s(f, "deliverNo")));
        }
        item.add("deliverDataItems", steps);
        JsonObject back = new JsonObject();
        back.addProperty("contactName", s(f, "contactName"));
        back.addProperty("contactPhone", s(f, "contactPhone"));
        back.addProperty("deliverAddress", s(f, "province") + s(f, "city") + s(f, "county") + s(f, "address"));
        item.add("userOrderAddressItem", back);
        JsonArray details = new JsonArray();
        for (JsonObject l : lines(o, n(f, "detailId"))) {
            details.add(pick(l, "detailId", "productId", "productName", "productImg", "productNum", "productPrice",
                    "refundStatus", "productProps"));
        }
        item.add("userOrderDetailItem", details);
        return ok("refundItem", item);
    }

    /** The buyer withdraws an open or refused refund; the order goes back to its state. */
    private JsonObject cancelRefund(Req r) {
        JsonObject f = st.get("refund", "refundId", r.i("refundId"));
        JsonObject o = f == null ? null : st.get("order", "orderId", n(f, "orderId"));
        if (o == null || !isBuyer(o, r)) {
            return fail("退款不存在");
        }
        int rs = n(f, "refundStatus");
        if (rs != 1 && rs != 5) {
            return fail("退款处理中，不能撤销");
        }
        setRefundStatus(o, f, 0);
        o.addProperty("payStatus", n(f, "prevPayStatus"));
        o.addProperty("status", n(f, "prevStatus"));
        st.remove("refund", f);
        return ok();
    }

    /** Seller: agree (supportRefund), refuse (denyRefund) or confirm the goods came back (checkRefund). */
    private JsonObject sellerRefund(Req r) {
        JsonObject o = order(r);
        if (o == null || (r.i("shopId") != null && n(o, "shopId") != r.i("shopId"))) {
            return fail("订单不存在");
        }
        JsonObject f = refund(o, r.i("detailId"), r.i("refundId"));
        if (f == null) {
            return fail("退款不存在");
        }
        int rs = n(f, "refundStatus"), type = n(f, "refundType");
        String action = r.route.substring("userOrder/".length());
        if (action.equals("denyRefund")) {
            if (rs != 1) {
                return fail("退款不是待处理状态");
            }
            if (r.s("denyDesc") == null) {
                return fail("请填写拒绝原因");
            }
            f.addProperty("denyDesc", r.s("denyDesc"));
            setRefundStatus(o, f, 5);
            o.addProperty("payStatus", 4);
            o.addProperty("status", 2);
        } else if (action.equals("supportRefund")) {
            if (rs != 1) {
                return fail("退款不是待处理状态");
            }
            if (type == 2) {
                if (r.s("contactName") == null || r.s("address") == null) {
                    return fail("请选择退货地址");
                }
                put(f, r, "contactName", "contactPhone", "province", "city", "county", "address", "postCode");
                setRefundStatus(o, f, 2);
            } else {
                setRefundStatus(o, f, 4);
                o.addProperty("payStatus", 3);
                o.addProperty("status", 2);
                f.addProperty("refundTime", Store.now());
            }
        } else {
            if (rs != 3) {
                return fail("买家尚未退货");
            }
            setRefundStatus(o, f, 4);
            o.addProperty("payStatus", 3);
            o.addProperty("status", 4);
            f.addProperty("refundTime", Store.now());
        }
        StockApi.message(st, n(o, "userId"), "buyer", "退款进度", "订单 " + s(o, "orderNo") + " 的退款有新进度",
                "orderView", s(o, "orderId"));
        return ok();
    }

    /** The buyer sends the goods back (after the seller agreed to a return). */
    private JsonObject refundDeliver(Req r) {
        JsonObject o = order(r);
        if (!isBuyer(o, r)) {
            return fail("订单不存在");
        }
        JsonObject f = refund(o, r.i("detailId"), r.i("refundId"));
        if (f == null || n(f, "refundStatus") != 2) {
            return fail("卖家尚未同意退货");
        }
        if (r.s("deliverCompany") == null || r.s("deliverNo") == null) {
            return fail("请填写物流公司和运单号");
        }
        put(f, r, "deliverCompany", "deliverNo");
        f.addProperty("deliverPics", r.s("pics", ""));
        f.addProperty("deliverTime", Store.now());
        setRefundStatus(o, f, 3);
        return ok();
    }

    /** The buyer asks the platform to step in after a refusal. */
    private JsonObject mediate(Req r) {
        JsonObject o = order(r);
        if (!isBuyer(o, r)) {
            return fail("订单不存在");
        }
        JsonObject f = refund(o, r.i("detailId"), null);
        if (f == null || n(f, "refundStatus") != 5) {
            return fail("只有被拒绝的退款可以申请介入");
        }
        if (n(f, "mediate") == 1) {
            return fail("已申请平台介入");
        }
        f.addProperty("mediate", 1);
        f.addProperty("mediateTime", Store.now());
        return ok();
    }
}
